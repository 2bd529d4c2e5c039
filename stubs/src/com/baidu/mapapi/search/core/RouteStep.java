package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteStep: one step of a route,
 * with its instruction text.
 */
public class RouteStep {

	protected String instructions;

	public String getInstructions() {
		return instructions;
	}
}

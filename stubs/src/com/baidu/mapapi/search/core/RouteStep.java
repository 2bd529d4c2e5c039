package com.baidu.mapapi.search.core;

import java.io.Serializable;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteStep: one step of a route,
 * with its instruction text. Serializable, so that a RouteLine carries its steps through a Parcel.
 */
public class RouteStep implements Serializable {

	protected String instructions;

	protected RouteStep(String instructions) {
		this.instructions = instructions;
	}

	public String getInstructions() {
		return instructions;
	}
}

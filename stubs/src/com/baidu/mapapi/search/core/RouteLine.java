package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteLine: a route and its steps.
 * The stand-in's route search finds no route, so none is ever made.
 */
public class RouteLine<T extends RouteStep> {

	protected List<T> steps;

	public List<T> getAllStep() {
		return steps;
	}
}

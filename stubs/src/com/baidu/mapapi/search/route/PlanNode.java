package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.PlanNode: a route's start or end.
 */
public class PlanNode {

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode();
	}
}

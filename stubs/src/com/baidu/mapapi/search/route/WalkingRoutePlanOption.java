package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption.
 */
public class WalkingRoutePlanOption {

	public WalkingRoutePlanOption from(PlanNode from) {
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		return this;
	}
}

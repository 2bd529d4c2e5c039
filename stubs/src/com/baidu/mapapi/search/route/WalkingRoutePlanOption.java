package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRoutePlanOption: keeps the
 * points that the route search reads.
 */
public class WalkingRoutePlanOption {

	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}

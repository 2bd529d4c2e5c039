package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption.
 */
public class DrivingRoutePlanOption {

	public DrivingRoutePlanOption from(PlanNode from) {
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		return this;
	}
}

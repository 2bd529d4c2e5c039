package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRoutePlanOption.
 */
public class TransitRoutePlanOption {

	public TransitRoutePlanOption from(PlanNode from) {
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		return this;
	}
}

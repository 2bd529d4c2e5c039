package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteLine.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {

		/** 公交、地铁或步行 */
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		protected TransitRouteStepType stepType;

		public TransitRouteStepType getStepType() {
			return stepType;
		}
	}
}

package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteLine.
 */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<TransitStep> steps) {
		super(steps);
	}

	public static class TransitStep extends RouteStep {

		/** 公交、地铁或步行 */
		public enum TransitRouteStepType {
			BUSLINE, SUBWAY, WAKLING
		}

		protected TransitRouteStepType stepType;

		TransitStep(TransitRouteStepType stepType, String instructions) {
			super(instructions);
			this.stepType = stepType;
		}

		public TransitRouteStepType getStepType() {
			return stepType;
		}
	}
}

package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.DistanceUtil;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch. There is no
 * route service here: each search answers one straight line between the two points it is given,
 * its length from the app's DistanceUtil and its time from a plain speed per mode, as one step
 * of the mode's class whose instructions name the length, the time and the cinema. A missing point
 * or two equal points give RESULT_NOT_FOUND with no route lines. Results reach the listener on the
 * main thread after the call returns, as the SDK answers.
 */
public class RoutePlanSearch {

	/** km/h */
	private static final int BUS_SPEED = 20, CAR_SPEED = 40, WALK_SPEED = 5;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		TransitRouteResult result = new TransitRouteResult();
		double meters = distance(option.from, option.to);
		if (meters > 0) {
			result.lines = Collections.singletonList(new TransitRouteLine(Collections.singletonList(
					new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
							instructions("在" + option.city + "乘公交行驶", meters, BUS_SPEED)))));
		}
		return answer(result, result.lines);
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		DrivingRouteResult result = new DrivingRouteResult();
		double meters = distance(option.from, option.to);
		if (meters > 0) {
			result.lines = Collections.singletonList(new DrivingRouteLine(Collections.singletonList(
					new DrivingRouteLine.DrivingStep(instructions("驾车行驶", meters, CAR_SPEED)))));
		}
		return answer(result, result.lines);
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		WalkingRouteResult result = new WalkingRouteResult();
		double meters = distance(option.from, option.to);
		if (meters > 0) {
			result.lines = Collections.singletonList(new WalkingRouteLine(Collections.singletonList(
					new WalkingRouteLine.WalkingStep(instructions("步行", meters, WALK_SPEED)))));
		}
		return answer(result, result.lines);
	}

	public void destroy() {
		listener = null;
	}

	/** Metres in a straight line between the two points; 0 when one is missing. */
	private static double distance(PlanNode from, PlanNode to) {
		if (from == null || to == null) {
			return 0;
		}
		return DistanceUtil.getDistance(from.location.latitude, from.location.longitude, to.location.latitude,
				to.location.longitude);
	}

	/** e.g. "步行2.1公里，约26分钟，到达影院" */
	private static String instructions(String way, double meters, int kmPerHour) {
		long minutes = Math.max(1, Math.round(meters / 1000 / kmPerHour * 60));
		return String.format(Locale.CHINA, "%s%.1f公里，约%d分钟，到达影院", way, meters / 1000, minutes);
	}

	private boolean answer(final SearchResult result, List<?> lines) {
		result.error = lines == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (result instanceof TransitRouteResult) {
					listener.onGetTransitRouteResult((TransitRouteResult) result);
				} else if (result instanceof DrivingRouteResult) {
					listener.onGetDrivingRouteResult((DrivingRouteResult) result);
				} else {
					listener.onGetWalkingRouteResult((WalkingRouteResult) result);
				}
			}
		});
		return true;
	}
}

package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch. There is no
 * route service here: every search answers RESULT_NOT_FOUND with no route lines, to the listener
 * on the main thread after the call returns, as the SDK answers.
 */
public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		return answer(new TransitRouteResult());
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		return answer(new DrivingRouteResult());
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		return answer(new WalkingRouteResult());
	}

	public void destroy() {
		listener = null;
	}

	private boolean answer(final SearchResult result) {
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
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

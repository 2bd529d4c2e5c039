package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteLine: a route and its steps.
 * The stand-in's route search finds no route, so none is ever made. Parcelable as in the SDK, so an
 * Intent can carry it; it writes nothing, as it never leaves the process here.
 */
public class RouteLine<T extends RouteStep> implements Parcelable {

	protected List<T> steps;

	public List<T> getAllStep() {
		return steps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}

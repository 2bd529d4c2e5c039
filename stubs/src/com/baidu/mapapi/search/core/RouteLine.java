package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteLine: a route and its steps,
 * as the stand-in's route search computes them. Parcelable as in the SDK, so an Intent carries it
 * to the route screen: the line with its steps is written as one serialized object.
 */
public class RouteLine<T extends RouteStep> implements Parcelable, Serializable {

	protected List<T> steps;

	protected RouteLine(List<T> steps) {
		this.steps = steps;
	}

	public List<T> getAllStep() {
		return steps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Creator<RouteLine> CREATOR = new Creator<RouteLine>() {
		@Override
		public RouteLine createFromParcel(Parcel in) {
			return (RouteLine) in.readSerializable();
		}

		@Override
		public RouteLine[] newArray(int size) {
			return new RouteLine[size];
		}
	};
}

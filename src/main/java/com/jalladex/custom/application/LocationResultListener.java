/*
 * Handles each Baidu location result: saves a GPS or network fix into AppCache and posts it as
 * BAIDU_LOCATION on the event bus, or posts a failure city.
 */
package com.jalladex.custom.application;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位的结果：成功时存下城市、地址和经纬度，然后发 BAIDU_LOCATION 广播
 * （city、address、Longitude、Latitude）；失败时 city 为 "定位失败"。每次定位后停止定位服务，
 * 下次 start 再定位。
 */
class LocationResultListener implements BDLocationListener {

	final AppContext appContext;

	LocationResultListener(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping first means each start of the client yields one result.
		appContext.locationClient.stop();
		Bundle data = new Bundle();
		if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeNetWorkLocation)) {
			AppCache preferences = appContext.preferences;
			preferences.setCityNames(location.getCity());
			preferences.setCityAddress(location.getAddrStr());
			// Coordinates are stored as strings in AppCache but sent as doubles in the Bundle.
			preferences.setMyLat(String.valueOf(location.getLatitude()));
			preferences.setMyLon(String.valueOf(location.getLongitude()));
			data.putString("city", location.getCity());
			data.putString("address", location.getAddrStr());
			data.putDouble("Longitude", location.getLongitude());
			data.putDouble("Latitude", location.getLatitude());
		} else {
			data.putString("city", "定位失败");
		}
		// Posted on both branches, so listeners hear back after every locate.
		appContext.getEventBus().post("BAIDU_LOCATION", 0, data);
	}
}

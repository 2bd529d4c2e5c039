package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient. There is no positioning
 * here: a locate answers the position given to setPosition (by the start or a test), and with none
 * given it answers a failed location (TypeServerError). As in the SDK, start() locates once on a
 * client that is not started, requestLocation() answers 1 on a stopped client and 6 when asked
 * again within a second, and results reach the listeners on the main thread.
 */
public class LocationClient {

	private static BDLocation position;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private long lastRequestTime;

	/**
	 * The position every locate answers from now on; city and address are given only to a client
	 * whose option asks for the address.
	 */
	public static synchronized void setPosition(double latitude, double longitude, String city, String address) {
		position = new BDLocation();
		position.setLocType(BDLocation.TypeNetWorkLocation);
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		position.setCity(city);
		position.setAddrStr(address);
	}

	/**
	 * Back to no position: every locate fails.
	 */
	public static synchronized void clearPosition() {
		position = null;
	}

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			lastRequestTime = System.currentTimeMillis();
			locate();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		if (listeners.isEmpty()) {
			return 2;
		}
		long now = System.currentTimeMillis();
		if (now - lastRequestTime < 1000) {
			return 6;
		}
		lastRequestTime = now;
		locate();
		return 0;
	}

	private void locate() {
		final BDLocation location = new BDLocation();
		synchronized (LocationClient.class) {
			if (position != null) {
				location.setLocType(position.getLocType());
				location.setLatitude(position.getLatitude());
				location.setLongitude(position.getLongitude());
				if (option.isNeedAddress) {
					location.setCity(position.getCity());
					location.setAddrStr(position.getAddrStr());
				}
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}

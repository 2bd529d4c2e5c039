package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocationListener.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

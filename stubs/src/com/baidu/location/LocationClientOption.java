package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (the options the
 * app sets).
 */
public class LocationClientOption {

	boolean isNeedAddress;
	String coorType = "gcj02";

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}

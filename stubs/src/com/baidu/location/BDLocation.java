package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation: one location result
 * (type, coordinates, and with LocationClientOption.setIsNeedAddress(true) the city and address).
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType = TypeServerError;
	private double latitude = 4.9E-324;
	private double longitude = 4.9E-324;
	private String city;
	private String addrStr;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}
}

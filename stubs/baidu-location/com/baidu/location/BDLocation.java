/*
 * Stand-in for the Baidu location SDK (a device service with no served package): only the
 * members this app calls. A result of LocationClient.requestLocation.
 */
package com.baidu.location;

public class BDLocation {

	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;

	/** 无法获取有效定位 */
	public static final int TypeCriteriaException = 62;

	int locType = TypeCriteriaException;
	double latitude, longitude;
	float radius;
	String addrStr, province, city, district;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean hasRadius() {
		return radius > 0;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}

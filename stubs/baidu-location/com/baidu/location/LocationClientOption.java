/*
 * Stand-in for the Baidu location SDK (a device service with no served package): only the
 * members this app calls. The options are kept; the stand-in always answers from the device's
 * last known position.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	boolean openGps;
	String coorType, prodName, addrType;
	int priority;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}

/*
 * Stand-in for the Baidu location SDK (a device service with no served package): only the
 * members this app calls. The stand-in answers from the device's last known position (from GPS
 * too when setOpenGps is on); the other options are taken and not used.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setAddrType(String addrType) {
	}
}

/*
 * Stand-in for the Baidu location SDK (a device service with no served package): only the
 * members this app calls. See LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}

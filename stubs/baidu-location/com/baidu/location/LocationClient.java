/*
 * Stand-in for the Baidu location SDK (a device service with no served package): only the
 * members this app calls. It answers with the device's last known position from
 * android.location.LocationManager and its address from android.location.Geocoder.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private Context context;
	private LocationClientOption option = new LocationClientOption();
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Looks the position up off the main thread and hands it to the listeners on it. */
	public void requestLocation() {
		new Thread() {
			public void run() {
				final BDLocation result = locate();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (!started) {
							return;
						}
						for (BDLocationListener l : listeners) {
							l.onReceiveLocation(result);
						}
					}
				});
			}
		}.start();
	}

	private BDLocation locate() {
		BDLocation loc = new BDLocation();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			last = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null && option.openGps) {
				last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			last = null;
		}
		if (last == null) {
			return loc;
		}
		loc.latitude = last.getLatitude();
		loc.longitude = last.getLongitude();
		loc.radius = last.getAccuracy();
		try {
			List<Address> found = new Geocoder(context).getFromLocation(loc.latitude, loc.longitude, 1);
			if (found != null && !found.isEmpty()) {
				Address a = found.get(0);
				loc.province = a.getAdminArea();
				loc.city = a.getLocality();
				loc.district = a.getSubLocality();
				loc.addrStr = a.getAddressLine(0);
			}
		} catch (Exception e) {
			// 无地址信息时只给坐标
		}
		loc.locType = BDLocation.TypeNetWorkLocation;
		return loc;
	}
}

package com.student.mobile.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.R;

/** Job search screens: the device is in Hangzhou, and helpers to walk between the screens. */
@Config(shadows = JobSearchTestCase.HangzhouGeocoder.class)
public abstract class JobSearchTestCase extends AppTestCase {

	@Implements(Geocoder.class)
	public static class HangzhouGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("杭州市");
			return Collections.singletonList(a);
		}
	}

	/** The last known network position, which the location stand-in reads. */
	protected static void locate() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(30.27);
		l.setLongitude(120.15);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
	}

	/** The screen that the given one started last, created with its intent. */
	protected static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Hands the finished screen's result back to the one that opened it. */
	protected static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Waits for the list's rows from the portal. */
	protected static ListView loaded(Activity a, int listId) throws Exception {
		final ListView lv = (ListView) a.findViewById(listId);
		waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		return lv;
	}

	/** Taps the row that shows the text. */
	protected static void pick(Activity a, int listId, String text) {
		ListView lv = (ListView) a.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (shows(row, text)) {
				lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView) {
			return text.equals(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The search screen, opened from the main grid of a school user. */
	protected UserJobSearchActivity searchScreen() throws Exception {
		prefs().saveParam("UPDATEAPK", true);
		UserCenterPageMainActivity main = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		main.onItemClick(null, null, 3, 0);
		return open(main, UserJobSearchActivity.class);
	}

	/** The search screen once the location stand-in has given the city. */
	protected UserJobSearchActivity located() throws Exception {
		locate();
		UserJobSearchActivity a = searchScreen();
		waitFor(() -> prefs().getParam("LOCATIONCITY_CODE", 0L) != 0);
		return a;
	}

	protected static void confirm(Activity a) {
		click(a, R.id.actionbar_right);
	}
}

package com.student.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.util.SettingManagerUtils;

import portal.PortalServer;

/**
 * Base of the app's tests: the stub portal (stubs/server) in-process on a free port, the app
 * pointed at it through the JVM's proxy setting, fresh seed data for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static PortalServer portal;

	@Before
	public void startPortal() throws Exception {
		if (portal == null) {
			portal = PortalServer.create(0).start();
		}
		portal.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	/** Points the app at a port where nothing listens. */
	protected static void offline() throws Exception {
		ServerSocket s = new ServerSocket(0);
		s.close();
		System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
	}

	protected SettingManagerUtils prefs() {
		return new SettingManagerUtils(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** The activity that the given one started last, checked against the expected class. */
	protected static Intent started(Activity from, Class<?> expected) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !expected.getName().equals(i.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " but got " + i);
		}
		return i;
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (!v.performClick()) {
			throw new AssertionError("view " + id + " has no click listener");
		}
	}
}

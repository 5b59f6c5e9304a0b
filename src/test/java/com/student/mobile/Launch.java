package com.student.mobile;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Starts the app: the manifest's launcher activity under Robolectric, which is this app's host
 * here, and prints what the screen shows. The portal is reached through -Dhttp.proxyHost and
 * -Dhttp.proxyPort (see README). Not a test: CI runs only *Test classes.
 */
public class Launch {

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(Screen.class);
		for (Failure f : r.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screen {

		@Test
		public void show() throws Exception {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity a = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// A stored entry skips the start screen: follow it to the screen it opens.
			Intent next = shadowOf(a).getNextStartedActivity();
			if (a.isFinishing() && next != null) {
				print(a);
				a = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			print(a);
		}

		static void print(Activity a) {
			System.out.println("== " + a.getClass().getSimpleName());
			print(a, a.getWindow().getDecorView(), "  ");
		}

		static void print(Activity a, View v, String indent) {
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? a.getResources().getResourceEntryName(v.getId()) : null;
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				System.out.println(indent + "\"" + ((TextView) v).getText() + "\"" + (name != null ? "  (" + name + ")" : ""));
			} else if (v instanceof ImageView && name != null) {
				System.out.println(indent + "[" + name + "]" + (v.hasOnClickListeners() ? " (tap)" : ""));
			}
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					print(a, ((ViewGroup) v).getChildAt(i), indent);
				}
			}
		}
	}
}

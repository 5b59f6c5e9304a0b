/*
 * Tests cover the entry screen that chooses between platform and school login. A click stores the
 * chosen logo in the preferences and opens the next screen: login for the platform entry, the
 * school picker for the school entry when no school is stored. When a logo and a school URL are
 * already stored, the screen sets URL_IP from the URL, opens login at once and finishes.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCenterLogoMainActivityTest extends AppTestCase {

	@Test
	public void platformEntryIsStoredAndOpensLogin() {
		UserCenterLogoMainActivity a = Robolectric.setupActivity(UserCenterLogoMainActivity.class);
		click(a, R.id.sx5uuser);
		Intent i = started(a, UserCerterLandingActivity.class);
		assertEquals("sx5uuser", i.getStringExtra("USER_LOGO"));
		assertEquals("sx5uuser", prefs().getParam("USERLOGO", ""));
		assertTrue(a.isFinishing());
	}

	@Test
	public void schoolEntryWithoutSchoolOpensSchoolPicker() {
		UserCenterLogoMainActivity a = Robolectric.setupActivity(UserCenterLogoMainActivity.class);
		click(a, R.id.sxxtuser);
		started(a, UserSelectSchoolActivity.class);
		assertEquals("sxxtuser", prefs().getParam("USERLOGO", ""));
	}

	@Test
	public void storedEntrySkipsTheScreen() {
		prefs().saveParam("USERLOGO", "sxxtuser");
		prefs().saveParam("SchoolURL", "http://school-a.example");
		UserCenterLogoMainActivity a = Robolectric.setupActivity(UserCenterLogoMainActivity.class);
		Intent i = started(a, UserCerterLandingActivity.class);
		assertEquals("sxxtuser", i.getStringExtra("USER_LOGO"));
		assertEquals("http://school-a.example", Constants.URL_IP);
		assertTrue(a.isFinishing());
	}
}

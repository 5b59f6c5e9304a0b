/*
 * Covers sign-up by phone and by email and the login that follows. The tab screen is checked only
 * for switching tabs, and each tab's activity is built on its own. requestCode asks for a code and
 * reads the issued code from the portal's zcmCodes table, so the right code can be typed. fill
 * then completes the form and submits it. A successful sign-up stores the platform logo, no
 * password, and leads to the login screen.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCenterRegistrationActivityTest extends AppTestCase {

	// Robolectric does not start a TabActivity's content activities, so the tabs' screens are
	// driven on their own, as the tabs' intents name them.
	@Test
	public void tabsSwitchBetweenPhoneAndEmail() {
		UserCenterRegistrationActivity r = Robolectric.setupActivity(UserCenterRegistrationActivity.class);
		// The screen opens on the phone tab.
		assertEquals("A_TAB", r.getTabHost().getCurrentTabTag());
		// Clicking the email button switches to the email tab.
		r.findViewById(R.id.email_registration).performClick();
		assertEquals("B_TAB", r.getTabHost().getCurrentTabTag());
	}

	/** The phone tab with a number typed in and a code requested for it; returns the issued code. */
	private String requestCode(Activity phone, String mobile) throws Exception {
		type(phone, R.id.registration_phone, mobile);
		click(phone, R.id.obtain_registration_code);
		// The toast marks the end of the code request, so the code row exists by the time it is
		// read.
		waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		return portal.data.first("zcmCodes", "mobile", mobile).get("code").getAsString();
	}

	private static void fill(Activity phone, String code) {
		type(phone, R.id.registration_code, code);
		type(phone, R.id.phone_registration_pwd, "abc123");
		type(phone, R.id.phone_registration_confirm_pwd, "abc123");
		click(phone, R.id.phone_registration_but);
	}

	@Test
	public void registerByPhoneWithTheIssuedCodeThenLogIn() throws Exception {
		Activity phone = Robolectric.setupActivity(UserCenterPhoneRegistrationActivity.class);
		// The code typed is the one the portal issued for this number.
		fill(phone, requestCode(phone, "13912345678"));
		// Registration runs in the background, so the test waits until an activity has been
		// started.
		waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
		Intent next = started(phone, UserCerterLandingActivity.class);
		// A new account is stored as a platform user, and the password is not saved.
		assertEquals("sx5uuser", prefs().getParam("USERLOGO", ""));
		assertEquals("", prefs().getParam(Constants.KEY_PASSWORD, ""));
		// the login screen offers the new account; it logs in and is asked for its basic data
		UserCerterLandingActivity a = Robolectric.buildActivity(UserCerterLandingActivity.class, next).setup().get();
		// Only the password is typed; the account has to come from the intent the registration
		// screen started.
		type(a, R.id.editText_landing_password, "abc123");
		click(a, R.id.button_landing);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, UserCenterPageMainActivity.class);
		// The stored user id is the id of the row the registration created.
		assertEquals(portal.data.first("xqwyUsers", "mobile", "13912345678").get("id").getAsLong(),
				prefs().getParam(Constants.KEY_USERID, 0L));
		// FIRSTLOGIN is 1 for this new account, which is what asks it for its basic data.
		assertEquals(1, prefs().getParam("FIRSTLOGIN", 0));
	}

	@Test
	public void wrongCodeAndTakenEmailAreRefused() throws Exception {
		Activity phone = Robolectric.setupActivity(UserCenterPhoneRegistrationActivity.class);
		requestCode(phone, "13912345678");
		// A code other than the issued one is refused, and no user row is created.
		fill(phone, "000000");
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(portal.data.first("xqwyUsers", "mobile", "13912345678"));
		Activity email = Robolectric.setupActivity(UserCenterEmailRegistrationActivity.class);
		// This address already belongs to a fixture user, so the sign-up is refused.
		type(email, R.id.registration_email, "user1@example.com");
		type(email, R.id.email_registration_pwd, "abc123");
		type(email, R.id.email_registration_confirm_pwd, "abc123");
		click(email, R.id.email_registration_but);
		waitFor(() -> "该邮箱已注册".equals(ShadowToast.getTextOfLatestToast()));
		// The refused sign-up leaves exactly one row with this address.
		assertEquals(1, portal.data.where("xqwyUsers", "email", "user1@example.com").size());
	}

	@Test
	public void registerByEmailOpensTheLogin() throws Exception {
		Activity email = Robolectric.setupActivity(UserCenterEmailRegistrationActivity.class);
		type(email, R.id.registration_email, "wang@example.com");
		type(email, R.id.email_registration_pwd, "abc123");
		type(email, R.id.email_registration_confirm_pwd, "abc123");
		click(email, R.id.email_registration_but);
		waitFor(() -> shadowOf(email).peekNextStartedActivity() != null);
		// The login screen receives the platform logo in its USER_LOGO extra.
		assertEquals("sx5uuser", started(email, UserCerterLandingActivity.class).getStringExtra("USER_LOGO"));
		assertEquals(1, portal.data.where("xqwyUsers", "email", "wang@example.com").size());
		assertEquals("", prefs().getParam(Constants.KEY_PASSWORD, ""));
	}
}

/*
 * Covers login for both kinds of user. The kind comes from the USERLOGO preference that login
 * stores before building the screen and typing the account and password. A successful login opens
 * the main screen and stores the user id and related values. The password is kept only when
 * "remember" is ticked. Failures are told by toasts: school logins use string resources, platform
 * logins use literal text, and no user id is stored after them.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCerterLandingActivityTest extends AppTestCase {

	private UserCerterLandingActivity login(String userLogo, String account, String password) {
		// The stored logo decides which kind of login the screen performs.
		prefs().saveParam("USERLOGO", userLogo);
		Constants.setDomain("http://www.school-a.example");
		UserCerterLandingActivity a = Robolectric.setupActivity(UserCerterLandingActivity.class);
		type(a, R.id.editText_landing_accounts, account);
		type(a, R.id.editText_landing_password, password);
		return a;
	}

	private static String text(UserCerterLandingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void schoolUserLogsInAndIsRemembered() throws Exception {
		UserCerterLandingActivity a = login("sxxtuser", "student1", "123456");
		// Ticking "remember" is what makes the next visit fill in both fields.
		click(a, R.id.remember_password);
		click(a, R.id.button_landing);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("sxxtuser", started(a, UserCenterPageMainActivity.class).getStringExtra("USERLOGO"));
		assertEquals(1001L, prefs().getParam(Constants.KEY_USERID, 0L));
		// A school login also stores the teacher flag and the category ids.
		assertTrue(prefs().getParam(Constants.KEY_HAS_TEACHER, false));
		assertEquals("1101,1101", prefs().getParam(Constants.KEY_CATE_IDS, ""));
		// the next visit fills in both fields
		UserCerterLandingActivity b = Robolectric.setupActivity(UserCerterLandingActivity.class);
		assertEquals("student1", text(b, R.id.editText_landing_accounts));
		assertEquals("123456", text(b, R.id.editText_landing_password));
	}

	@Test
	public void platformUserLogsInByEmail() throws Exception {
		UserCerterLandingActivity a = login("sx5uuser", "user1@example.com", "123456");
		click(a, R.id.button_landing);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		started(a, UserCenterPageMainActivity.class);
		assertEquals(2001L, prefs().getParam(Constants.KEY_USERID, 0L));
		// An existing platform account gets FIRSTLOGIN 0, unlike a newly registered one.
		assertEquals(0, prefs().getParam("FIRSTLOGIN", -1));
		// not asked to remember it, so the password is not kept
		assertEquals("", prefs().getParam(Constants.KEY_PASSWORD, ""));
	}

	@Test
	public void wrongPasswordUnknownAccountAndEmptyFieldGetTheirMessages() throws Exception {
		UserCerterLandingActivity a = login("sxxtuser", "student1", "654321");
		click(a, R.id.button_landing);
		// A wrong password for a school user shows net_null7 and keeps the account typed in.
		waitForToast(a.getString(R.string.net_null7));
		assertEquals("student1", text(a, R.id.editText_landing_accounts));
		type(a, R.id.editText_landing_accounts, "nobody");
		type(a, R.id.editText_landing_password, "123456");
		click(a, R.id.button_landing);
		// An unknown school account shows net_null8.
		waitForToast(a.getString(R.string.net_null8));
		// Nothing is typed before this tap. The empty-field message is read at once, with no wait,
		// so the failed attempt must have left a field empty.
		click(a, R.id.button_landing);
		assertEquals(a.getString(R.string.user_center_landing_NO), ShadowToast.getTextOfLatestToast());
		click(login("sx5uuser", "13800000001", "654321"), R.id.button_landing);
		// Platform login failures show literal messages instead of resources.
		waitForToast("密码错误");
		click(login("sx5uuser", "13900000009", "123456"), R.id.button_landing);
		waitForToast("账号不存在");
		// None of the failed attempts stored a user id.
		assertEquals(0L, prefs().getParam(Constants.KEY_USERID, 0L));
	}
}

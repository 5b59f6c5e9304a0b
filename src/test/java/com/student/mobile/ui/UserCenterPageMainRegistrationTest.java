/*
 * Drives the campus recruitment tile for a set of fixture users, each of whom leads to a different
 * outcome. open stores the user id, builds the main screen, taps the tile at its index for that
 * kind of user and waits for mQueryRegistrationTask to finish. Each outcome is then read from the
 * latest dialog (confirm), the latest toast (toast), the next started activity and the stored
 * REGISTRATION_NUMBER. stored reads that value with a default of -1, so -1 means no state was
 * written.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

/** The main grid's campus recruitment entry: the user's sign-up status decides what opens. */
public class UserCenterPageMainRegistrationTest extends AppTestCase {

	/** Taps 校园招聘 on the grid of the given kind of user and waits for the status query. */
	private UserCenterPageMainActivity open(String logo, long userId) throws Exception {
		prefs().saveParam(Constants.KEY_USERID, userId);
		prefs().saveParam("UPDATEAPK", true);
		UserCenterPageMainActivity a = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", logo)).setup().get();
		// The tile's index depends on the grid: 6 in the nine-tile school grid, 4 in the six-tile
		// platform grid.
		int position = "sxxtuser".equals(logo) ? 6 : 4;
		((GridView) a.findViewById(R.id.usercenter_page_gridView)).performItemClick(null, position, position);
		// Waits on the activity's own query task, so this wait only ends after the tap has started
		// that task.
		waitFor(() -> a.mQueryRegistrationTask.getStatus() == AsyncTask.Status.FINISHED);
		return a;
	}

	/** Checks the dialog's message and taps its OK button. */
	private static void confirm(int message) {
		Dialog d = ShadowDialog.getLatestDialog();
		// The expected text is taken from the dialog's own context, so it matches whatever
		// language the resources resolve to.
		assertEquals(d.getContext().getString(message),
				((TextView) d.findViewById(R.id.Text_dialog_message)).getText().toString());
		d.findViewById(R.id.btn_dialog_ok).performClick();
		// Tapping OK must also dismiss the dialog.
		assertFalse(d.isShowing());
	}

	private static void toast(String text) throws Exception {
		// Polls, because the toast only appears after the background request that follows the
		// dialog.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private int stored() {
		return prefs().getParam("REGISTRATION_NUMBER", -1);
	}

	@Test
	public void readyUserOpensRegistrationAndIsRemembered() throws Exception {
		// User 1001 is already able to sign up: the screen opens directly and state 0 is stored.
		UserCenterPageMainActivity a = open("sxxtuser", 1001);
		started(a, UserCerterRegistrationActivity.class);
		assertEquals(0, stored());
		((GridView) a.findViewById(R.id.usercenter_page_gridView)).performItemClick(null, 6, 6);
		started(a, UserCerterRegistrationActivity.class);
	}

	@Test
	public void unconvertedSchoolUserIsConverted() throws Exception {
		// User 1002 has not been converted: the dialog asks for conversion, and OK sends the
		// request.
		open("sxxtuser", 1002);
		confirm(R.string.registration_not_conversion);
		toast("个人信息转换成功，并且已激活，请登录邮箱进行验证。");
		// The conversion is confirmed in the portal's user row, not only through the toast.
		assertTrue(portal.data.first("users", "id", "1002").get("converted").getAsBoolean());
		assertEquals(0, stored());
	}

	@Test
	public void aFailedQueryClosesTheLoadingDialog() throws Exception {
		// No user 9999 exists, so the status query fails.
		UserCenterPageMainActivity a = open("sxxtuser", 9999);
		// 4 is the loading dialog's id
		assertNull(shadowOf(a).getDialogById(4));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void unsynchronisedSchoolIsOnlyTold() throws Exception {
		// For user 1003 the school is not synchronised: the dialog is only informative, so nothing
		// starts and no state is stored (-1).
		UserCenterPageMainActivity a = open("sxxtuser", 1003);
		confirm(R.string.registration_not_synchronous);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals(-1, stored());
	}

	@Test
	public void userWithoutEmailAddsOne() throws Exception {
		// The email screen is built from the exact intent the main screen started, so it gets the
		// same extras.
		RegistrationNotEmailActivity e = Robolectric.buildActivity(RegistrationNotEmailActivity.class,
				started(open("sx5uuser", 1401), RegistrationNotEmailActivity.class)).setup().get();
		click(e, R.id.registration_dialog_ok);
		// An empty field is refused at once with a toast, with no wait, before any request is
		// made.
		assertEquals("请填写邮箱", ShadowToast.getTextOfLatestToast());
		// An address without @ makes the add fail, and state 3 is stored.
		type(e, R.id.registration_edit, "zhou.example.com");
		click(e, R.id.registration_dialog_ok);
		toast("邮箱添加失败");
		assertEquals(3, stored());
		// A valid address is saved on the user's row, one mail is queued to it, and state 0 is
		// stored.
		type(e, R.id.registration_edit, "zhou@example.com");
		click(e, R.id.registration_dialog_ok);
		toast("邮箱添加成功，并且已激活，请登录邮箱进行验证。");
		assertEquals(0, stored());
		assertEquals("zhou@example.com", portal.data.first("xqwyUsers", "id", "1401").get("email").getAsString());
		assertEquals(1, portal.data.where("mails", "to", "zhou@example.com").size());
	}

	@Test
	public void inactiveEmailGetsTheMailAgain() throws Exception {
		// User 1402 has an inactive email: OK on the dialog sends the activation mail again and
		// stores state 0.
		open("sx5uuser", 1402);
		confirm(R.string.registration_not_activation);
		toast("激活成功");
		assertEquals(0, stored());
		assertEquals(1, portal.data.where("mails", "to", "user1402@example.com").size());
	}
}

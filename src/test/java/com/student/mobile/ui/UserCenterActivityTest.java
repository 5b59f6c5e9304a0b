/*
 * Robolectric tests drive the user center screens end to end against the portal data and files
 * held by the base test case: viewing and editing personal data, entering it on first login,
 * changing the password, switching school, and the entry links and logout. Each screen is built
 * from the intent the previous one started, so extras pass along as in real navigation. Loading
 * and saving happen after setup returns, so the tests poll through waitFor with a condition (view
 * text, task status, dialog text, bitmap) before asserting. open must run first in every flow,
 * because it seeds the preferences the user center reads.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.MessageManager;
import com.student.mobile.model.Message;
import com.student.mobile.model.PersonalData;
import com.student.mobile.model.SelectSchool;
import com.student.mobile.util.Utils;


public class UserCenterActivityTest extends AppTestCase {

	/** What the login stores, then the user center as the main grid opens it, with the user's data loaded. */
	UserCenterActivity open(String userLogo, long userId, String name) throws Exception {
		// The logo and user id go into the preferences before the activity is built, so its setup
		// can read them; the intent carries the logo as well.
		prefs().saveParam("USERLOGO", userLogo);
		prefs().saveParam(Constants.KEY_USERID, userId);
		Constants.setDomain("http://www.school-a.example");
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent().putExtra("USERLOGO", userLogo)).setup().get();
		// The user's data arrives after setup returns; waiting for the name keeps later clicks
		// from acting on an empty screen.
		waitText(a, R.id.textView_user_name, name);
		return a;
	}

	/** The screen that the given one started last. */
	static <T extends Activity> T next(Activity from, Class<T> c) {
		// started gives the intent that from launched for c; building the new screen from it hands
		// over the same extras.
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String v) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.equals(text(a, id));
			}
		});
	}

	static String field(String table, long id, String name) {
		// Reads one column of the first portal row with that id, so assertions check what the
		// portal stored rather than what a screen shows.
		return portal.data.first(table, "id", String.valueOf(id)).get(name).getAsString();
	}

	static void waitDone(final AsyncTask<?, ?, ?> t) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// AsyncTask becomes FINISHED only after onPostExecute has run, so any dialog or
				// toast the task shows exists once this holds.
				return t.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
	}

	/** The message of the dialog shown last (EnterDialog). */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = (TextView) d.findViewById(R.id.Text_dialog_message);
		// The message is read by Text_dialog_message, or by Text_dialog_messagek when the first id
		// is absent; if neither exists, getText throws.
		return (t != null ? t : (TextView) d.findViewById(R.id.Text_dialog_messagek)).getText().toString();
	}

	static void waitDialog(final String v) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return v.equals(dialog());
			}
		});
	}

	static String row(Activity a, int i) {
		ListView l = (ListView) a.findViewById(R.id.listView_personaldate);
		// The row is built fresh from the adapter, so rows not laid out on screen can still be
		// read; the tests use position 1 for sex, 2 for birthday, 4 for address and 6 for school.
		return ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.textView_date)).getText().toString();
	}

	static void idleDialogTime() {
		// Advancing the main looper by exactly the display time runs the work the screens schedule
		// for when a dialog or toast ends, such as finishing after success.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS));
	}

	@Test
	public void schoolUserViewsPersonalData() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Width 7 is what waitForPicture checks, so a shown bitmap of that width can only have
		// come from this file, stored at user 1001's upload path.
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
		portal.files.put("/student/upload/1001.png", png.toByteArray());
		UserCenterActivity a = open("sxxtuser", 1001L, "张三");
		click(a, R.id.personal_but);
		UserCenterPersonalDataActivity p = next(a, UserCenterPersonalDataActivity.class);
		assertEquals("zhangsan@school-a.example", text(p, R.id.textView_user_name_emali));
		assertEquals("2001-03-15", row(p, 2));
		assertEquals("示范大学", row(p, 6));
		waitForPicture(p);
		// the picture is cached: the next view shows it without the portal
		portal.files.clear();
		click(a, R.id.personal_but);
		// A second personal data screen is built here, and with the portal files cleared its
		// picture can only come from the cache.
		waitForPicture(next(a, UserCenterPersonalDataActivity.class));
	}

	@Test
	public void personalDataWithoutABirthdayOpens() throws Exception {
		// Removing the key, rather than blanking it, checks that an absent birthday yields an
		// empty row instead of failing.
		portal.data.first("users", "id", "1001").remove("birthday");
		UserCenterActivity a = open("sxxtuser", 1001L, "张三");
		click(a, R.id.personal_but);
		assertEquals("", row(next(a, UserCenterPersonalDataActivity.class), 2));
	}

	static void waitForPicture(final Activity p) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ImageView head = (ImageView) p.findViewById(R.id.imageView_user_head);
				// Any drawable that is not a 7-pixel-wide bitmap, such as a default head image,
				// keeps the wait going.
				return head.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 7;
			}
		});
	}

	/**
	 * Path: user center, personal data, the right action bar button, then the update screen, each
	 * built from the intent the previous one started.
	 */
	static UserCenterUpdatePersonalDataActivity edit(UserCenterActivity a) {
		click(a, R.id.personal_but);
		UserCenterPersonalDataActivity p = next(a, UserCenterPersonalDataActivity.class);
		click(p, R.id.actionbar_right);
		return next(p, UserCenterUpdatePersonalDataActivity.class);
	}

	@Test
	public void schoolUserEditsPersonalDataAndSeesItNextTime() throws Exception {
		UserCenterActivity a = open("sxxtuser", 1001L, "张三");
		UserCenterUpdatePersonalDataActivity u = edit(a);
		assertEquals("2001-03-15", text(u, R.id.update_person_brithday));
		type(u, R.id.update_person_name, "张小三");
		((CheckBox) u.findViewById(R.id.update_person_sex1)).setChecked(true);
		type(u, R.id.update_person_phone, "13912345678");
		click(u, R.id.update_person_but);
		// mUpdateTask is the activity's own task; waiting for it puts the result dialog in place
		// before it is read.
		waitDone(u.mUpdateTask);
		assertEquals("个人资料修改成功", dialog());
		idleDialogTime();
		// On success the screen finishes itself once the dialog time has passed.
		assertTrue(u.isFinishing());
		waitText(a, R.id.textView_user_name, "张小三");
		click(a, R.id.personal_but);
		// The intent's PersonalData extra ("userdataq") shows that the user center reloaded the
		// saved data; the unchanged QQ 10001 shows that fields left alone are kept.
		PersonalData d = (PersonalData) started(a, UserCenterPersonalDataActivity.class).getSerializableExtra("userdataq");
		assertEquals("女", d.getSt_sex());
		assertEquals("13912345678", d.getMobileno());
		assertEquals("10001", d.getQq());
	}

	@Test
	public void malformedEmailIsRefusedAndAFailedSaveIsReported() throws Exception {
		UserCenterUpdatePersonalDataActivity u = edit(open("sxxtuser", 1001L, "张三"));
		type(u, R.id.update_person_email, "zhangsan.example.com");
		click(u, R.id.update_person_but);
		assertEquals("您输入的邮箱有误!!!", ShadowToast.getTextOfLatestToast());
		// A malformed email is refused on the device: a toast, no task created, and the portal's
		// email unchanged.
		assertNull(u.mUpdateTask);
		assertEquals("zhangsan@school-a.example", field("users", 1001, "email"));
		type(u, R.id.update_person_email, "zhangsan@example.com");
		// With the portal unreachable the save fails, and the screen stays open after the failure
		// dialog.
		offline();
		click(u, R.id.update_person_but);
		waitDone(u.mUpdateTask);
		assertEquals("个人资料修改失败", dialog());
		idleDialogTime();
		assertTrue(!u.isFinishing());
	}

	@Test
	public void platformUserFillsDataOnFirstLoginThenViewsIt() throws Exception {
		// FIRSTLOGIN = 1, in the preferences and in the intent, puts the screen in add mode: the
		// button reads 添加 and the save runs as mAddUserTask.
		prefs().saveParam("FIRSTLOGIN", 1);
		prefs().saveParam(Constants.KEY_USERID, 2001L);
		UserCenterUpdatePersonalDataActivity u = Robolectric.buildActivity(UserCenterUpdatePersonalDataActivity.class,
				new Intent().putExtra("USERLOGO", "sx5uuser").putExtra("FIRSTLOGIN", 1)).setup().get();
		assertEquals("添加", text(u, R.id.update_person_but));
		type(u, R.id.update_person_name, "李小四");
		type(u, R.id.update_person_qq, "654321");
		type(u, R.id.update_person_email, "li4@example.com");
		type(u, R.id.update_person_phone, "13800000001");
		type(u, R.id.update_person_address, "宁波市");
		click(u, R.id.update_person_brithday_but);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so (2000, 2, 5) is 5 March 2000 and the birthday row
		// below reads 2000-03-05.
		picker.updateDate(2000, 2, 5);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
		click(u, R.id.update_person_but);
		waitDone(u.mAddUserTask);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The default 1 makes a missing key fail; success must have written 0.
		assertEquals(0, prefs().getParam("FIRSTLOGIN", 1));
		UserCenterActivity a = open("sx5uuser", 2001L, "李小四");
		assertEquals("li4@example.com", text(a, R.id.textView_user_name_emali));
		click(a, R.id.personal_but);
		UserCenterPersonalDataActivity p = next(a, UserCenterPersonalDataActivity.class);
		// Sex was never touched, so the default 男 is saved.
		assertEquals("男", row(p, 1));
		assertEquals("2000-03-05", row(p, 2));
		assertEquals("宁波市", row(p, 4));
		// an account that never filled in its birthday
		assertEquals("", text(edit(open("sx5uuser", 1401L, "周宁")), R.id.update_person_brithday));
	}

	/**
	 * pw holds old, new and confirmation passwords in that order; fewer than three throws
	 * ArrayIndexOutOfBoundsException.
	 */
	UserCenterResetActivity reset(String userLogo, long userId, String name, String... pw) throws Exception {
		UserCenterActivity a = open(userLogo, userId, name);
		click(a, R.id.reset_but);
		UserCenterResetActivity r = next(a, UserCenterResetActivity.class);
		type(r, R.id.editText_password_old, pw[0]);
		type(r, R.id.editText_password_new, pw[1]);
		type(r, R.id.editText_password_confirm, pw[2]);
		click(r, R.id.button_password_refer);
		return r;
	}

	@Test
	public void schoolUserChangesPassword() throws Exception {
		// With password saving on, a successful change also stores the new password Base64-encoded
		// in the preferences.
		prefs().saveParam(Constants.KEY_SEVE_PASSWORD, 1);
		UserCenterResetActivity r = reset("sxxtuser", 1001L, "张三", "123456", "abc654321", "abc654321");
		waitDialog("密码修改成功");
		// 下次登录时应用发送的密码
		assertEquals(Utils.stringMD5("abc654321").toUpperCase(), field("users", 1001, "password"));
		idleDialogTime();
		assertTrue(r.isFinishing());
		assertEquals("abc654321", new String(Base64.decode(prefs().getParam(Constants.KEY_PASSWORD, ""), 0)));
	}

	@Test
	public void platformUserChangesPassword() throws Exception {
		reset("sx5uuser", 2001L, "李四", "123456", "abc654321", "abc654321");
		waitDialog("密码修改成功");
		// Platform accounts live in the xqwyUsers table, not users.
		assertEquals(Utils.stringMD5("abc654321").toUpperCase(), field("xqwyUsers", 2001, "password"));
		// the login screen does not remember it, so it is not kept
		idleDialogTime();
		// No KEY_SEVE_PASSWORD was set here, so nothing is stored.
		assertEquals("", prefs().getParam(Constants.KEY_PASSWORD, ""));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		reset("sxxtuser", 1001L, "张三", "111111", "abc654321", "abc654321");
		waitDialog("旧密码不正确");
		// A refused change leaves the hash of the original 123456.
		assertEquals(Utils.stringMD5("123456").toUpperCase(), field("users", 1001, "password"));
	}

	@Test
	public void mismatchedConfirmationIsRefused() throws Exception {
		reset("sx5uuser", 2001L, "李四", "123456", "abc654321", "abc654322");
		// The dialog is read without waiting: the mismatch is caught before any request.
		assertEquals("两次输入的新密码不一致", dialog());
	}

	@Test
	public void schoolUserSwitchesSchool() throws Exception {
		UserMoidySchoolActivity m = schoolScreen();
		// 杭州 lists two schools and the second, position 1, is picked.
		ListView list = pickSchool(m, "杭州", 2);
		click(m, R.id.school_btn);
		// OK on the confirmation dialog applies the switch and opens the login screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		started(m, UserCerterLandingActivity.class);
		String domain = ((SelectSchool) list.getAdapter().getItem(1)).getDomain();
		assertTrue(domain.startsWith("http://www.school-"));
		assertEquals(domain, prefs().getParam("SchoolURL", ""));
		// The chosen domain is both saved as SchoolURL and made the current URL_IP.
		assertEquals(domain, Constants.URL_IP);
	}

	@Test
	public void anotherCityDropsTheSchoolPickedBefore() throws Exception {
		UserMoidySchoolActivity m = schoolScreen();
		pickSchool(m, "杭州", 2);
		click(m, R.id.cityLayout);
		// receiveResult plays the city picker returning 宁波 under KEY_CITYNAME.
		shadowOf(m).receiveResult(started(m, UserSelectCityActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(Constants.KEY_CITYNAME, "宁波"));
		final ListView list = (ListView) m.findViewById(R.id.contact_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 宁波 lists one school, so a count of 1 means the new list replaced the old one.
				return list.getAdapter().getCount() == 1;
			}
		});
		click(m, R.id.school_btn);
		assertEquals("请选择学校", ShadowToast.getTextOfLatestToast());
		// The earlier pick is dropped: the button only shows a toast and starts nothing.
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	/** The school user's 修改学校 screen, opened from the user center. */
	UserMoidySchoolActivity schoolScreen() throws Exception {
		UserCenterActivity a = open("sxxtuser", 1001L, "张三");
		// Path: user center, school control screen, its more_contact_but, then the school picker.
		click(a, R.id.moidy_school);
		UserSchoolControlActivity c = next(a, UserSchoolControlActivity.class);
		click(c, R.id.more_contact_but);
		return next(c, UserMoidySchoolActivity.class);
	}

	/** Picks 浙江, then the city, waits for its schools and ticks the second. */
	static ListView pickSchool(UserMoidySchoolActivity m, String city, final int schools) throws Exception {
		click(m, R.id.stateLayout);
		// The province and city pickers are never built; their results are fed straight back to
		// the picker screen.
		shadowOf(m).receiveResult(started(m, UserSelectStateActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(Constants.KEY_PROVINCENAME, "浙江"));
		click(m, R.id.cityLayout);
		shadowOf(m).receiveResult(started(m, UserSelectCityActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(Constants.KEY_CITYNAME, city));
		final ListView list = (ListView) m.findViewById(R.id.contact_listview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == schools;
			}
		});
		// Position 1 and id 1 select the second row.
		list.performItemClick(null, 1, 1);
		return list;
	}

	@Test
	public void entriesAndSwitchUser() throws Exception {
		List<Message> unread = new ArrayList<Message>();
		for (int i = 1; i <= 2; i++) {
			Message msg = new Message();
			msg.setNoId(i);
			msg.setReceiveId("1001");
			unread.add(msg);
		}
		// 登录时从服务器取到的新消息
		MessageManager.getInstance().addAllMessage(RuntimeEnvironment.getApplication(), unread, 0L);
		UserCenterActivity a = open("sxxtuser", 1001L, "张三");
		assertEquals("2", text(a, R.id.textView_user_news_number));
		click(a, R.id.news_but);
		started(a, MessageActivity.class);
		click(a, R.id.position_linearLayout);
		next(a, UserCollectionPositionActivity.class);
		click(a, R.id.exit_account_but);
		// OK on the exit dialog logs out and opens the entry screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		UserCenterLogoMainActivity l = next(a, UserCenterLogoMainActivity.class);
		assertNull(shadowOf(l).getNextStartedActivity());
		// The default 1 makes a missing key fail; logout must have written a user id of 0.
		assertEquals(0L, prefs().getParam(Constants.KEY_USERID, 1L));
		// The user center finishes only once the main looper runs its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}

/*
 * Walks the internship application screens against the portal fixture: the record list, the
 * read-only record view, the position chooser with its details, the salary picker and the add/edit
 * form. Each screen is built from the intent the previous one started, and a picker's result is
 * handed back with receiveResult. login stores the user id and the school domain first. photo
 * stands in for the camera: it writes a small PNG at the output URI the form put in the camera
 * intent, then reports RESULT_OK. The form is checked both through its validation dialogs and
 * through the rows and files that end up in the portal.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication.Wrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCenterPracticeApplicationActivityTest extends AppTestCase {

	private void login(long userId) {
		prefs().saveParam(Constants.KEY_USERID, userId);
		// The domain is held statically in Constants, so each test sets it again rather than
		// depending on an earlier test.
		Constants.setDomain("http://www.school-a.example");
	}

	private static <T extends Activity> T build(Class<T> c, Intent i) {
		// Builds the activity and takes it through setup() in one step; a null intent is allowed.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Text_dialog_message)).getText().toString();
	}

	/**
	 * A null view is passed, with the position used as both position and id; the screens' item
	 * listeners only need the position.
	 */
	private static void itemClick(Activity a, int id, int position) {
		((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
	}

	/** Proof picture through the camera: the picture lands in the file the form passed. */
	private static void photo(UserCenterPracticeApplicationAddActivity f) throws Exception {
		// Storage is reported as mounted before the tap, because that is the state the form's
		// camera path runs in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(f, R.id.apple_enterprise_certificate);
		ShadowDialog.getLatestDialog().findViewById(R.id.Text_dialog_photograph).performClick();
		// The camera intent is taken off the queue so that its output URI and the intent itself
		// can be reused below.
		Intent cam = shadowOf(f).getNextStartedActivity();
		Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera app runs, so the test writes the picture itself: an 8x8 RGB PNG at the path
		// the form chose.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		// The result carries no data intent, so the form has to pick up the picture from its own
		// output file.
		shadowOf(f).receiveResult(cam, Activity.RESULT_OK, null);
	}

	@Test
	public void gridOpensRecordsAndPendingStateBlocksAdding() throws Exception {
		login(1001L);
		UserCenterPageMainActivity m = build(UserCenterPageMainActivity.class, new Intent().putExtra("USERLOGO", "sxxtuser"));
		// Index 2 in the school grid is the internship application tile.
		itemClick(m, R.id.usercenter_page_gridView, 2);
		final UserCenterPracticeApplicationActivity a = build(UserCenterPracticeApplicationActivity.class,
				started(m, UserCenterPracticeApplicationActivity.class));
		// User 1001 has two records; msg being set shows that the screen has finished loading.
		waitFor(() -> a.mList.size() == 2 && a.msg != null);
		assertEquals("Java开发实习生", a.mList.get(0).getPositionName());
		click(a, R.id.actionbar_right);
		// While a record is pending, adding is refused by a dialog, and no screen starts.
		assertTrue(dialogText().contains("已有一条待审核的实习申请"));
		assertNull(shadowOf(a).getNextStartedActivity());
		// the approved record: its approval shows, it cannot be edited
		itemClick(a, R.id.apply_record, 1);
		// The controller is kept so that the screen can be destroyed later.
		ActivityController<UserCenterPracticeApplicationSelectActivity> c = Robolectric.buildActivity(
				UserCenterPracticeApplicationSelectActivity.class, started(a, UserCenterPracticeApplicationSelectActivity.class)).setup();
		UserCenterPracticeApplicationSelectActivity s = c.get();
		assertEquals("同意实习", text(s, R.id.examination_approval_opinions));
		assertEquals("1500-1999", text(s, R.id.apple_details_internship_salary));
		// An approved record is read-only, so the edit action in the action bar is hidden.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.actionbar_right).getVisibility());
		// back closes it, and it no longer listens for the list's broadcast
		click(s, R.id.actionbar_left);
		c.destroy();
		// Each registered receiver is checked to see whether its class is nested inside the select
		// screen. This detects inner or anonymous receivers the screen registered and did not
		// unregister when it was destroyed.
		for (Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			assertNotSame(s.getClass(), w.getBroadcastReceiver().getClass().getEnclosingClass());
		}
	}

	@Test
	public void choosePositionAndApply() throws Exception {
		login(1002L);
		final UserCenterPracticeApplicationActivity a = build(UserCenterPracticeApplicationActivity.class, null);
		// User 1002 has no records, so the empty hint (textView) is visible.
		waitFor(() -> a.textView.getVisibility() == View.VISIBLE && a.msg != null);
		click(a, R.id.actionbar_right);
		final UserCenterChooseInternshipPositionActivity c = build(UserCenterChooseInternshipPositionActivity.class,
				started(a, UserCenterChooseInternshipPositionActivity.class));
		final AdapterView<?> list = (AdapterView<?>) c.findViewById(R.id.job_search_listview);
		waitFor(() -> list.getCount() == 3); // two positions of the school and the footer
		type(c, R.id.practice_keyword_search, "测试");
		click(c, R.id.practice_select);
		// The keyword leaves a single position, plus the footer.
		waitFor(() -> list.getCount() == 2);
		itemClick(c, R.id.job_search_listview, 0);
		UserCenterChooseInternshipPositionDetailsActivity d = build(UserCenterChooseInternshipPositionDetailsActivity.class,
				started(c, UserCenterChooseInternshipPositionDetailsActivity.class));
		assertEquals("杭州云帆科技有限公司", text(d, R.id.apple_enterprise_name_details));
		click(d, R.id.apple_next);
		final UserCenterPracticeApplicationAddActivity f = build(UserCenterPracticeApplicationAddActivity.class,
				started(d, UserCenterPracticeApplicationAddActivity.class));
		// The instructor is filled in from the fixture, not typed.
		assertEquals("陈老师", text(f, R.id.apple_instructo));
		type(f, R.id.apple_internship_program, "自动化测试");
		type(f, R.id.apple_treatment_internship, "包午餐");
		click(f, R.id.apple_internship_salary);
		// The salary picker is started for a result, so its intent is kept for handing the result
		// back.
		Intent pick = started(f, UserCenterSalaryRangeActivity.class);
		UserCenterSalaryRangeActivity r = build(UserCenterSalaryRangeActivity.class, pick);
		itemClick(r, R.id.job_search_listview, 3);
		// Robolectric does not pass results between activities, so the picker's result code and
		// data are given to the form here. Row 3 yields "2000-2999".
		shadowOf(f).receiveResult(pick, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("2000-2999", text(f, R.id.apple_internship_salary));
		photo(f);
		click(f, R.id.apple);
		// Submitting closes the form and the chooser, and the list reloads with the new record.
		waitFor(() -> f.isFinishing() && c.isFinishing() && a.mList.size() == 1);
		JsonObject row = portal.data.first("practiceApplies", "userId", "1002");
		// The salary is checked as the stored value, not as the range text the form shows.
		assertEquals(201133, row.get("salary").getAsInt());
		assertEquals(1202, row.get("positionId").getAsInt());
		assertEquals("包午餐", row.get("jobDesc").getAsString());
		// The certify path of the row must name a file the portal received, which shows that the
		// picture was uploaded.
		assertTrue(portal.files.containsKey(row.get("certify").getAsString()));
		assertEquals(View.GONE, a.textView.getVisibility());
		assertEquals("测试实习生", a.mList.get(0).getPositionName());
	}

	@Test
	public void formRefusesBeforeAnyCall() {
		login(1002L);
		UserCenterPracticeApplicationAddActivity f = build(UserCenterPracticeApplicationAddActivity.class,
				new Intent().putExtra(Constants.KEY_SAPPLY_CODE, 2));
		// Each tap shows only the first failing check. The order is: program, then proof picture,
		// then date period, then the safety checkbox.
		click(f, R.id.apple);
		assertEquals(f.getString(R.string.input_apple_internship_program), dialogText());
		type(f, R.id.apple_internship_program, "自动化测试");
		type(f, R.id.apple_treatment_internship, "包午餐");
		click(f, R.id.apple);
		assertEquals(f.getString(R.string.upload_practice_proves), dialogText());
		// Setting path directly stands in for a picture, without going through the camera.
		f.path = "/sdcard/proof.png";
		// An end date of 2020-01-01 is refused with the date-period message.
		type(f, R.id.apple_end_date, "2020-01-01");
		click(f, R.id.apple);
		assertEquals(f.getString(R.string.input_apple_Data_Period), dialogText());
		((CheckBox) f.findViewById(R.id.apple_safety_requirements)).setChecked(false);
		click(f, R.id.apple);
		assertEquals(f.getString(R.string.input_apple_isApply), dialogText());
		// The table still has its 2 fixture rows, so no refused tap sent a request.
		assertEquals(2, portal.data.table("practiceApplies").size());
	}

	@Test
	public void pendingRecordOpensFilledFormAndUpdates() throws Exception {
		login(1001L);
		final UserCenterPracticeApplicationActivity a = build(UserCenterPracticeApplicationActivity.class, null);
		waitFor(() -> a.mList.size() == 2);
		// Record 0 of user 1001 is the pending one, so the approval opinion section is hidden.
		itemClick(a, R.id.apply_record, 0);
		final UserCenterPracticeApplicationSelectActivity s = build(UserCenterPracticeApplicationSelectActivity.class,
				started(a, UserCenterPracticeApplicationSelectActivity.class));
		assertEquals(View.GONE, s.findViewById(R.id.examination_approval_opinions_linearLayout).getVisibility());
		// For a pending record, the action bar's right button opens the form already filled in.
		click(s, R.id.actionbar_right);
		final UserCenterPracticeApplicationAddActivity f = build(UserCenterPracticeApplicationAddActivity.class,
				started(s, UserCenterPracticeApplicationAddActivity.class));
		assertEquals("教务系统开发", text(f, R.id.apple_internship_program));
		assertEquals("2000-2999", text(f, R.id.apple_internship_salary));
		// Every field comes from the record, including the salary range and the start date.
		assertEquals("2027-03-01", text(f, R.id.apple_start_date));
		type(f, R.id.apple_treatment_internship, "餐补、交通补贴");
		photo(f);
		click(f, R.id.apple);
		final JsonObject row = portal.data.first("practiceApplies", "id", "1202");
		// row is the live object in the fixture, so the wait sees the certify value once the
		// update lands.
		waitFor(() -> f.isFinishing() && s.isFinishing() && row.has("certify"));
		assertEquals("餐补、交通补贴", row.get("jobDesc").getAsString());
		assertEquals(201133, row.get("salary").getAsInt());
		// The end date is not edited and must keep the record's value.
		assertEquals("2027-06-30", row.get("endDate").getAsString());
	}

	@Test
	public void recordWithItsProofUpdatesWithoutANewPicture() throws Exception {
		login(1001L);
		// The record already has a proof path, so the form can be saved without a new picture.
		portal.data.first("practiceApplies", "id", "1202").addProperty("certify", "/virtual/apply/1202/proof.png");
		final UserCenterPracticeApplicationActivity a = build(UserCenterPracticeApplicationActivity.class, null);
		waitFor(() -> a.mList.size() == 2);
		final UserCenterPracticeApplicationAddActivity f = build(UserCenterPracticeApplicationAddActivity.class,
				new Intent().putExtra(Constants.KEY_SAPPLY_CODE, 1).putExtra(Constants.KEY_SAPPLY, a.mList.get(0)));
		type(f, R.id.apple_treatment_internship, "交通补贴");
		click(f, R.id.apple);
		waitFor(() -> f.isFinishing());
		assertEquals("交通补贴", portal.data.first("practiceApplies", "id", "1202").get("jobDesc").getAsString());
	}
}

/*
 * Robolectric tests of internship reports against the in-process portal: the server list with
 * paging and its empty state, writing a report with a picture and the place, picking company and
 * position, title checks, drafts kept in SharedPreferences and then sent, deleted or ticked,
 * reading an approved report with its picture, and editing and deleting from the list. PlaceShadow
 * makes every position resolve to one fixed address, and login stores what a login and school pick
 * leave. Screens are chained with open and started, and results are handed back with
 * receiveResult. The counts rely on the portal's seed reports: seven rows, of which 1101 to 1103
 * belong to user 1001.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.model.Report;
import com.student.mobile.util.SharedPreferencesSeveObject;

/**
 * The geocoder shadow applies to every test in this class.
 */
@Config(shadows = ReportTest.PlaceShadow.class)
public class ReportTest extends AppTestCase {

	/** The device's geocoder: every place is the same street. */
	@Implements(Geocoder.class)
	public static class PlaceShadow {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("北京市");
			a.setLocality("北京市");
			a.setSubLocality("海淀区");
			// The line begins with "中国", while the tests expect the stored and shown address
			// without that prefix.
			a.setAddressLine(0, "中国北京市海淀区中关村大街1号");
			return Collections.singletonList(a);
		}
	}

	/** What the login and the school pick store for student1 (张三), whose internship is known. */
	@Before
	public void login() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		// The ids are the company id and the position id in that order, and the names follow the
		// same order.
		prefs().saveParam(Constants.KEY_CATE_IDS, "1101,1101");
		prefs().saveParam(Constants.KEY_CATE_NAMES, "北京星辰科技有限公司,Android开发实习生");
		Constants.setDomain("http://www.school-a.example");
		// The school id is read from the app's private files, not from the preferences.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("schoolId.txt", Context.MODE_PRIVATE);
		out.write("1".getBytes());
		out.close();
	}

	@Test
	public void listShowsTheServersReportsNewestFirstAndLoadsMore() throws Exception {
		// Twenty copies of report 1102, dated a few milliseconds apart and earlier than the seed
		// reports, so the newest seed report stays in row 0 and the user has 23 reports.
		for (int i = 0; i < 20; i++) {
			JsonObject r = portal.data.first("reports", "id", "1102").deepCopy();
			r.addProperty("REPORT_DATE", String.valueOf(1500000000000L + i));
			portal.data.insert("reports", r);
		}
		ListView lv = loadedList().findViewById(R.id.list_view);
		// The adapter's last row is the load-more footer, hence the minus one; the first page
		// shows 20 of the 23.
		assertEquals(20, lv.getAdapter().getCount() - 1);
		assertEquals("3月10日日报", row(lv, 0, R.id.tv_title));
		assertEquals("类型：日报", row(lv, 0, R.id.tv_cate));
		// Position 20 is the footer, right after the 20 rows.
		View footer = lv.getAdapter().getView(20, null, lv);
		footer.findViewById(R.id.btn_load_more).performClick();
		waitFor(() -> lv.getAdapter().getCount() - 1 == 23);
		// Once all 23 rows are shown, the footer hides.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void noReportsShowsTheEmptyState() throws Exception {
		// Replacing the table with an empty array leaves the list with no reports, so the
		// empty-state text shows.
		portal.data.root.add("reports", new JsonArray());
		ReportListActivity a = Robolectric.setupActivity(ReportListActivity.class);
		waitFor(() -> a.findViewById(R.id.notDate).getVisibility() == View.VISIBLE);
		assertEquals("暂无报告", ((TextView) a.findViewById(R.id.notDate)).getText().toString());
	}

	@Test
	public void writeAReportWithAPictureAndThePlace() throws Exception {
		// The fine location permission and a network fix with 30 m accuracy let the place dialog
		// find a location. A mounted external storage lets the editor give the camera an output
		// path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(39.98);
		here.setLongitude(116.31);
		here.setAccuracy(30);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		prefs().saveParam("UPDATEAPK", true);
		UserCenterPageMainActivity grid = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		((AdapterView<?>) grid.findViewById(R.id.usercenter_page_gridView)).performItemClick(null, 0, 0);
		// Grid item 0 opens the report list, and its right action-bar button starts a new report.
		ReportListActivity list = open(grid, ReportListActivity.class);
		click(list, R.id.actionbar_right);
		ReportAddFirstActivity first = open(list, ReportAddFirstActivity.class);
		// The first step is filled from the company and position names stored at login.
		assertEquals("北京星辰科技有限公司", text(first, R.id.tv_item_2));
		assertEquals("Android开发实习生", text(first, R.id.tv_item_3));
		// The type picker lists three entries, and index 1 is 周报.
		pick(first, R.id.item_1_layout, 3, 1);
		assertEquals("周报", text(first, R.id.tv_item_1));
		click(first, R.id.btn_next);

		ReportInsertOrEditActivity e = open(first, ReportInsertOrEditActivity.class);
		type(e, R.id.et_input1, "第三周实习周报");
		type(e, R.id.et_input2, "完成了报告模块，学会了上传图片。");
		click(e, R.id.btn_photograph);
		Intent camera = shadowOf(e).getNextStartedActivity();
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40×30 PNG is written to the path the camera intent names before RESULT_OK comes back,
		// so the editor finds a picture there.
		writePicture(new File(shot.getPath()));
		shadowOf(e).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The grid goes to 2 items after the one picture is added.
		assertEquals(2, ((AdapterView<?>) e.findViewById(R.id.grid_view)).getCount());

		click(e, R.id.actionbar_right);
		Intent ask = started(e, DialogActivity.class);
		DialogActivity place = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		// Waits until the place dialog has resolved the location through PlaceShadow.
		waitFor(() -> text(place, R.id.address).equals("北京市海淀区中关村大街1号"));
		click(place, R.id.btn_dialog_oks);
		shadowOf(e).receiveResult(ask, Activity.RESULT_OK, shadowOf(place).getResultIntent());

		// PATH_FILE is filled only after the picture upload, so the wait covers both the report
		// and its file.
		waitFor(() -> stored("第三周实习周报") != null && stored("第三周实习周报").get("PATH_FILE").getAsString().length() > 0);
		JsonObject r = stored("第三周实习周报");
		assertEquals("周报", r.get("REPORT_TYPE").getAsString());
		// E_REGID is the company id, the first of the stored ids.
		assertEquals(1101, r.get("E_REGID").getAsInt());
		assertEquals("北京市海淀区中关村大街1号", r.get("ADDRESS").getAsString());
		assertEquals("海淀区", r.get("DISTRICT").getAsString());
		// The stored path must name a file the portal actually received.
		assertTrue(portal.files.containsKey(r.get("PATH_FILE").getAsString()));
		assertTrue(titles(loadedList()).contains("第三周实习周报"));
	}

	@Test
	public void companyAndPositionComeFromTheServer() throws Exception {
		// The DRAFT extra opens the first step for a new report without the stored names being
		// required.
		ReportAddFirstActivity first = Robolectric.buildActivity(ReportAddFirstActivity.class,
				new Intent().putExtra("DRAFT", "DRAFT")).setup().get();
		// The company picker lists two entries. Picking index 1 changes the company and clears the
		// position, which must then be picked again from a one-entry list.
		pick(first, R.id.item_2_layout, 2, 1);
		assertEquals("京华软件股份有限公司", text(first, R.id.tv_item_2));
		assertEquals("", text(first, R.id.tv_item_3));
		pick(first, R.id.item_3_layout, 1, 0);
		assertEquals("产品助理", text(first, R.id.tv_item_3));
		pick(first, R.id.item_1_layout, 3, 0);
		click(first, R.id.btn_next);
		// The ids passed on are the new company 1102 and position 1103, in that order.
		assertEquals("1102,1103", started(first, ReportInsertOrEditActivity.class).getStringExtra(Constants.KEY_CATE_IDS));
	}

	@Test
	public void anEmptyTitleIsRefused() throws Exception {
		ReportInsertOrEditActivity e = editor();
		type(e, R.id.et_input2, "只有内容");
		click(e, R.id.actionbar_right);
		// An empty title stops the send with this dialog: no place dialog starts and the portal
		// keeps its seven reports.
		assertEquals("请输入标题", dialogText(R.id.Text_dialog_message));
		assertNull(shadowOf(e).getNextStartedActivity());
		assertEquals(7, portal.data.table("reports").size());
	}

	@Test
	public void aLongTitleIsRefusedWithItsExcess() throws Exception {
		ReportInsertOrEditActivity e = editor();
		// 68 characters against the reported excess of 8 means a limit of 60.
		type(e, R.id.et_input1, "题".repeat(68));
		type(e, R.id.et_input2, "内容");
		click(e, R.id.actionbar_right);
		assertEquals("标题超出8个字", dialogText(R.id.Text_dialog_message));
	}

	@Test
	public void aDraftIsKeptAndSentLater() throws Exception {
		ReportInsertOrEditActivity e = editor();
		type(e, R.id.et_input1, "没写完的日报");
		type(e, R.id.et_input2, "明天再补充。");
		click(e, R.id.actionbar_left);
		// Leaving with a title and content asks whether to keep a draft, and OK stores it, so
		// reportSize becomes 1.
		dialogClick(R.id.btn_dialog_ok);
		assertEquals(1, prefs().getParam("reportSize", 0));
		assertTrue(e.isFinishing());

		ReportListActivity list = loadedList();
		click(list, R.id.drafts);
		ReportDraftBoxlListActivity box = open(list, ReportDraftBoxlListActivity.class);
		ListView lv = box.findViewById(R.id.list_view);
		assertEquals("没写完的日报", row(lv, 0, R.id.tv_title));
		lv.performItemClick(null, 0, 0);
		ReportInsertOrEditActivity again = open(box, ReportInsertOrEditActivity.class);
		// The draft reopens with the content it was saved with.
		assertEquals("明天再补充。", text(again, R.id.et_input2));
		sendWithoutPlace(again);
		// Sending the draft stores it on the portal and removes it locally, so reportSize returns
		// to 0.
		waitFor(() -> stored("没写完的日报") != null && prefs().getParam("reportSize", -1) == 0);
		// Leaving the place out means no ADDRESS field is sent.
		assertFalse(stored("没写完的日报").has("ADDRESS"));
	}

	@Test
	public void aDraftWhoseSendFailsIsKeptUntilItIsSent() throws Exception {
		ReportDraftBoxlListActivity box = draftBox("草稿一", "草稿二");
		((ListView) box.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
		// The second draft is opened, so a failed send must not remove either draft.
		ReportInsertOrEditActivity e = open(box, ReportInsertOrEditActivity.class);
		offline();
		sendWithoutPlace(e);
		waitFor(() -> dialogText(R.id.Text_dialog_message).equals("提交失败"));
		assertEquals(2, prefs().getParam("reportSize", 0));

		// Pointing the proxy back at the portal restores the connection for the second send.
		System.setProperty("http.proxyPort", String.valueOf(portal.port()));
		// Advances the main looper by the result dialog's showing time before the same editor
		// sends again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS));
		sendWithoutPlace(e);
		// Only the sent draft is removed; the other stays as the sole stored report.
		waitFor(() -> stored("草稿二") != null && prefs().getParam("reportSize", -1) == 1);
		Report kept = (Report) new SharedPreferencesSeveObject(RuntimeEnvironment.getApplication())
				.getSharedPreferencesSeveListObject(0, new ArrayList<Object>(), "reportList", "report").get(0);
		assertEquals("草稿一", kept.getTitle());
	}

	@Test
	public void aRecycledRowKeepsTheTicksTheUserLeft() throws Exception {
		ReportDraftBoxlListActivity box = draftBox("草稿一", "草稿二");
		ListView lv = box.findViewById(R.id.list_view);
		// The view of row 0 is reused for row 1 below. The tick made on a fresh view of row 1 is
		// undone in the reused one, and the delete then finds nothing ticked, so both drafts
		// remain.
		View recycled = lv.getAdapter().getView(0, null, lv);
		((CheckBox) lv.getAdapter().getView(1, null, lv).findViewById(R.id.reportCheck)).setChecked(true);
		View row = lv.getAdapter().getView(1, recycled, lv);
		((CheckBox) row.findViewById(R.id.reportCheck)).setChecked(false);
		click(box, R.id.actionbar_right);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, prefs().getParam("reportSize", 0));
	}

	@Test
	public void aDraftIsDeleted() throws Exception {
		ListView lv = draftBox("草稿一", "草稿二").findViewById(R.id.list_view);
		View remove = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_remove);
		remove.performClick();
		// Cancel keeps both drafts, and OK removes row 0, so the second draft moves up to row 0.
		dialogClick(R.id.btn_dialog_cancel);
		assertEquals(2, prefs().getParam("reportSize", 0));
		remove.performClick();
		dialogClick(R.id.btn_dialog_ok);
		assertEquals(1, prefs().getParam("reportSize", 0));
		assertEquals("草稿二", row(lv, 0, R.id.tv_title));
	}

	@Test
	public void theTickedDraftsAreDeleted() throws Exception {
		ReportDraftBoxlListActivity box = draftBox("周一日报", "第五周周报", "四月月报");
		ListView lv = box.findViewById(R.id.list_view);
		// The first two of three drafts are ticked.
		for (int i = 0; i < 2; i++) {
			((CheckBox) lv.getAdapter().getView(i, null, lv).findViewById(R.id.reportCheck)).setChecked(true);
		}
		// The second delete click finds nothing ticked and must keep the one remaining draft.
		for (int i = 0; i < 2; i++) {
			click(box, R.id.actionbar_right);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, lv.getAdapter().getCount());
			assertEquals("四月月报", row(lv, 0, R.id.tv_title));
			assertEquals(1, prefs().getParam("reportSize", 0));
			Report kept = (Report) new SharedPreferencesSeveObject(RuntimeEnvironment.getApplication())
					.getSharedPreferencesSeveListObject(0, new ArrayList<Object>(), "reportList", "report").get(0);
			assertEquals("四月月报", kept.getTitle());
		}
	}

	/** Keeps these drafts as the editor does, then opens the draft box from the report list. */
	private ReportDraftBoxlListActivity draftBox(String... titles) throws Exception {
		List<Object> drafts = new ArrayList<Object>();
		for (String title : titles) {
			Report r = new Report();
			r.setTitle(title);
			r.setReportContent("内容");
			r.setReportType("日报");
			// REPORT_DATE is epoch milliseconds stored as text.
			r.setReportDate("1773136800000");
			r.setUserId(1001L);
			r.setShRegId(1);
			r.setCompanyId(1101L);
			r.setPositionId(1101L);
			r.setParticeEnterprise("北京星辰科技有限公司");
			r.setPracticePosition("Android开发实习生");
			drafts.add(r);
		}
		// Stored under the same preference keys the editor uses, with reportSize set to match the
		// list's length.
		new SharedPreferencesSeveObject(RuntimeEnvironment.getApplication()).SeveSharedPreferencesListObject(drafts,
				"reportList", "report");
		prefs().saveParam("reportSize", titles.length);
		ReportListActivity list = loadedList();
		click(list, R.id.drafts);
		return open(list, ReportDraftBoxlListActivity.class);
	}

	@Test
	public void readAnApprovedReportWithItsPictures() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// The portal serves a 40×30 PNG at the path that report 1101 now names.
		portal.files.put("/virtual/report/1101/1.png", png.toByteArray());
		portal.data.first("reports", "id", "1101").addProperty("PATH_FILE", "/virtual/report/1101/1.png");

		ReportListActivity list = loadedList();
		ListView lv = list.findViewById(R.id.list_view);
		// With the newest first, row 2 is the approved report 1101.
		lv.performItemClick(null, 2, 2);
		ReportDetailActivity d = open(list, ReportDetailActivity.class);
		assertEquals("第一周实习周报", text(d, R.id.tv_title));
		assertEquals("内容充实，继续保持。", text(d, R.id.tv_approval_opinion));
		assertEquals(View.VISIBLE, d.findViewById(R.id.approval_opinion_layout).getVisibility());
		click(d, R.id.actionbar_right);
		// An approved report refuses editing with this dialog, and nothing is started.
		assertEquals("该报告已审批，不能修改", dialogText(R.id.Text_dialog_message));
		assertNull(shadowOf(d).getNextStartedActivity());

		((AdapterView<?>) d.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		// The browser counts "1/1", hides its loading view, and shows a drawable 40 pixels wide,
		// matching the served PNG.
		ReportPicBrowser2Activity b = Robolectric
				.buildActivity(ReportPicBrowser2Activity.class, started(d, ReportPicBrowser2Activity.class)).setup().get();
		waitFor(() -> text(b, R.id.tv_pic_amount).equals("1/1") && b.findViewById(R.id.image) != null
				&& b.findViewById(R.id.loading).getVisibility() == View.GONE
				&& ((ImageView) b.findViewById(R.id.image)).getDrawable() != null);
		assertEquals(40, ((ImageView) b.findViewById(R.id.image)).getDrawable().getIntrinsicWidth());
		assertEquals(View.GONE, b.findViewById(R.id.bottom_bar_layout).getVisibility());
	}

	@Test
	public void editAndDeleteRefreshTheList() throws Exception {
		prefs().saveParam("locantion_check", 1);
		ReportListActivity list = loadedList();
		ListView lv = list.findViewById(R.id.list_view);
		// Row 0 is report 1103, a 日报, which the first step shows when opened for editing.
		lv.performItemClick(null, 0, 0);
		ReportDetailActivity d = open(list, ReportDetailActivity.class);
		click(d, R.id.actionbar_right);
		ReportAddFirstActivity first = open(d, ReportAddFirstActivity.class);
		assertEquals("日报", text(first, R.id.tv_item_1));
		click(first, R.id.btn_next);
		ActivityController<ReportInsertOrEditActivity> ec = Robolectric.buildActivity(ReportInsertOrEditActivity.class,
				started(first, ReportInsertOrEditActivity.class)).setup();
		type(ec.get(), R.id.et_input1, "3月10日日报（修改）");
		click(ec.get(), R.id.actionbar_right);
		// The portal's copy of report 1103 takes the new title.
		waitFor(() -> "3月10日日报（修改）".equals(portal.data.first("reports", "id", "1103").get("TITLE").getAsString()));
		// the result dialog closes the editor after its delay, once the answer has arrived
		waitFor(() -> {
			// Advancing the clock in 500 ms steps lets the result dialog's delay run out after the
			// answer arrives.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return ec.get().isFinishing();
		});
		// The editor is taken through pause, stop and destroy before the list and detail screens
		// are checked for the new title.
		ec.pause().stop().destroy();
		waitFor(() -> titles(list).contains("3月10日日报（修改）"));
		assertEquals("3月10日日报（修改）", text(d, R.id.tv_title));

		// The row index is looked up by title, since the list order depends on the report dates.
		int at = titles(list).indexOf("第二周实习周报");
		lv.getAdapter().getView(at, null, lv).findViewById(R.id.tv_remove).performClick();
		dialogClick(R.id.btn_dialog_ok);
		// After deleting report 1102, two rows plus the footer remain and the portal no longer has
		// it.
		waitFor(() -> lv.getAdapter().getCount() - 1 == 2);
		assertNull(portal.data.first("reports", "id", "1102"));
		assertEquals("删除报告成功", ShadowToast.getTextOfLatestToast());

		lv.getAdapter().getView(titles(list).indexOf("第一周实习周报"), null, lv).findViewById(R.id.tv_remove).performClick();
		// An approved report refuses deletion with this dialog.
		assertEquals("该报告已审核，不能删除", dialogText(R.id.Text_dialog_message));
	}

	private ReportListActivity loadedList() throws Exception {
		ReportListActivity a = Robolectric.setupActivity(ReportListActivity.class);
		ListView lv = a.findViewById(R.id.list_view);
		// More than one adapter row means at least one report has arrived beside the footer.
		waitFor(() -> lv.getAdapter().getCount() > 1);
		return a;
	}

	/** A new report, as the first step hands it on. */
	private ReportInsertOrEditActivity editor() {
		// The extras the first step passes on for a new 日报 with the stored company and position.
		Intent i = new Intent().putExtra("DRAFT", "DRAFT").putExtra(Constants.KEY_CATE_TYPE, "日报")
				.putExtra(Constants.KEY_CATE_IDS, "1101,1101")
				.putExtra(Constants.KEY_CATE_NAMES, "北京星辰科技有限公司,Android开发实习生");
		return Robolectric.buildActivity(ReportInsertOrEditActivity.class, i).setup().get();
	}

	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
	}

	/** Opens the picker behind a row of the first step and picks the item at index. */
	private static void pick(ReportAddFirstActivity first, int rowId, int count, int index) throws Exception {
		click(first, rowId);
		Intent i = started(first, ReportAddFirstSelectCateActivity.class);
		ReportAddFirstSelectCateActivity p = Robolectric.buildActivity(ReportAddFirstSelectCateActivity.class, i).setup().get();
		ListView lv = p.findViewById(R.id.list_view);
		// count is the number of entries the picker must show before index is tapped, which also
		// waits out its fetch.
		waitFor(() -> lv.getAdapter().getCount() == count);
		lv.performItemClick(null, index, index);
		// The picker's own result code and data are handed back to the first step.
		shadowOf(first).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/** Sends the editor's report, leaving the place out. */
	private static void sendWithoutPlace(ReportInsertOrEditActivity e) {
		click(e, R.id.actionbar_right);
		Intent ask = started(e, DialogActivity.class);
		DialogActivity place = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		click(place, R.id.check); // 不发送位置
		click(place, R.id.btn_dialog_oks);
		shadowOf(e).receiveResult(ask, Activity.RESULT_OK, shadowOf(place).getResultIntent());
	}

	private static JsonObject stored(String title) {
		// The first portal report of user 1001 with this title, or null.
		return portal.data.first("reports", "USERID", "1001", "TITLE", title);
	}

	private static List<String> titles(ReportListActivity a) {
		ListView lv = a.findViewById(R.id.list_view);
		List<String> out = new ArrayList<String>();
		// Stops before the last adapter row, which is the footer.
		for (int i = 0; i < lv.getAdapter().getCount() - 1; i++) {
			out.add(row(lv, i, R.id.tv_title));
		}
		return out;
	}

	private static String row(ListView lv, int position, int id) {
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText(int id) {
		TextView t = ShadowDialog.getLatestDialog().findViewById(id); // null while the loading dialog is the latest
		return t == null ? "" : t.getText().toString();
	}

	private static void dialogClick(int id) {
		// Clicks in the most recently shown dialog, which must contain the view.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static void writePicture(File f) throws Exception {
		// A black 40×30 PNG.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
	}
}

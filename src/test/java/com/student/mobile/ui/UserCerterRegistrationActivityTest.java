/*
 * Tests cover the registration host, whose three radio buttons switch tabs, together with the
 * search form each tab starts, the result list with its paging, and the detail screen's sign-up.
 * host() saves the user id and builds the host. form() clicks a radio button and builds that tab's
 * form from the tab's content intent, because Robolectric's TabHost does not launch it. query()
 * clicks the form's query button, builds the list from the intent that was started, and waits for
 * its registration task. Assertions read adapter rows built fresh, form text views, prefs and the
 * portal's signUps table.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alrivik.model.SysZdb;
import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCerterRegistrationActivityTest extends AppTestCase {

	@After
	public void pageSize() {
		// PAGE_SIZE is a static that listIsPagedAndShowsWhatTheUserSignedUpFor sets to 2;
		// restoring it after every test keeps it from leaking into the next one.
		Constants.PAGE_SIZE = 20;
	}

	private UserCerterRegistrationActivity host(long userId) {
		prefs().saveParam(Constants.KEY_USERID, userId);
		return Robolectric.buildActivity(UserCerterRegistrationActivity.class).setup().get();
	}

	/** The content intent of the host's current tab (Robolectric's TabHost starts no tab activity). */
	private static Intent tab(UserCerterRegistrationActivity a) {
		return shadowOf(shadowOf(a.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/** The search form of the kind the radio button picks, started as its tab starts it. */
	private <T extends Activity> T form(long userId, int radio, Class<T> cls) {
		UserCerterRegistrationActivity a = host(userId);
		a.findViewById(radio).performClick();
		// Building the form from the tab's own intent gives it the same extras the tab would pass,
		// such as "Industries".
		return Robolectric.buildActivity(cls, tab(a)).setup().get();
	}

	/** Queries from the form and waits for the list's first page. */
	private static UserCerterRegistrationListActivity query(Activity form) throws Exception {
		click(form, R.id.query_btn);
		UserCerterRegistrationListActivity l = Robolectric.buildActivity(UserCerterRegistrationListActivity.class,
				started(form, UserCerterRegistrationListActivity.class)).setup().get();
		return loaded(l);
	}

	private static UserCerterRegistrationListActivity loaded(UserCerterRegistrationListActivity l) throws Exception {
		// The list's data has arrived once mRegistrationTask reports FINISHED; callers wait for
		// this both after the first query and after a load-more click.
		waitFor(() -> l.mRegistrationTask.getStatus() == AsyncTask.Status.FINISHED);
		return l;
	}

	private static String row(UserCerterRegistrationListActivity l, int i, int id) {
		// Asks the adapter for a fresh row with no convertView, so a row can be read without the
		// ListView having laid out its children.
		return ((TextView) l.mAdapter.getView(i, null, l.listView).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns null when there is no dialog or it has no message view, so waitFor conditions
		// can poll it without throwing.
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.Text_dialog_message);
		return t == null ? null : t.getText().toString();
	}

	@Test
	public void eachRadioButtonShowsItsKind() {
		UserCerterRegistrationActivity a = host(1001);
		String[][] kinds = { { "A_TAB", "JobFairActivity" }, { "B_TAB", "BriefingSessionActivity" },
				{ "C_TAB", "MassRecruitmentActivity" } };
		int[] radios = { R.id.job_fair, R.id.briefing_session, R.id.mass_recruitment };
		// Before any radio button is clicked, the host shows C_TAB.
		assertEquals("C_TAB", a.getTabHost().getCurrentTabTag());
		for (int i = 0; i < 3; i++) {
			a.findViewById(radios[i]).performClick();
			assertEquals(kinds[i][0], a.getTabHost().getCurrentTabTag());
			// Removing ".ui." turns a short class name such as ".ui.JobFairActivity" into
			// "JobFairActivity".
			assertEquals(kinds[i][1], tab(a).getComponent().getShortClassName().replace(".ui.", ""));
			// Every tab's intent carries the placeholder "请选择行业" as its Industries extra.
			assertEquals("请选择行业", tab(a).getStringExtra("Industries"));
		}
	}

	@Test
	public void filterByCityIndustryAndDateListsTheMatchingEvents() throws Exception {
		MassRecruitmentActivity m = form(1001, R.id.mass_recruitment, MassRecruitmentActivity.class);
		SysZdb city = new SysZdb();
		city.setZhi("杭州市");
		city.setNoid(3331L);
		click(m, R.id.registration_city_but);
		// The region picker's result is a SysZdb holding the city name and code, stored under
		// KEY_REGIONNAME.
		shadowOf(m).receiveResult(started(m, UserAllRegionsActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(Constants.KEY_REGIONNAME, city));
		click(m, R.id.registration_industry_but);
		shadowOf(m).receiveResult(started(m, UserAllIndustriesActivity.class), Activity.RESULT_OK,
				new Intent().putExtra(Constants.KEY_INDUSTRIENAME, "IT/互联网"));
		click(m, R.id.registration_release_date_but);
		Intent request = started(m, UserCerterReleaseDateActivity.class);
		UserCerterReleaseDateActivity d = Robolectric.buildActivity(UserCerterReleaseDateActivity.class, request).setup().get();
		// Clicking row 4 of the date list produces the result shown as "近一周". The date screen's
		// own result intent is then fed back to the form.
		d.mListView.performItemClick(null, 4, 4);
		shadowOf(m).receiveResult(request, Activity.RESULT_OK, shadowOf(d).getResultIntent());
		assertEquals("杭州市 IT/互联网 近一周", text(m, R.id.registration_city) + " " + text(m, R.id.registration_industry)
				+ " " + text(m, R.id.registration_release_date));
		// Picking a city also stores its name in prefs under LOCATIONCITY.
		assertEquals("杭州市", prefs().getParam("LOCATIONCITY", ""));

		UserCerterRegistrationListActivity l = query(m);
		// 1408 is in 宁波 and 金融, 1409 was published 30 days ago
		assertEquals(1, l.mAdapter.getCount());
		assertEquals("赴沪IT企业应聘组团", row(l, 0, R.id.host_theme));
		assertEquals("应聘组团列表", l.mActionBarTitle.getText().toString());
	}

	@Test
	public void listIsPagedAndShowsWhatTheUserSignedUpFor() throws Exception {
		// With a page size of 2, the first page fills the list and adds a load-more footer. The
		// next page brings the third event, after which the footer is gone.
		Constants.PAGE_SIZE = 2;
		UserCerterRegistrationListActivity l = query(form(2001, R.id.job_fair, JobFairActivity.class));
		assertEquals(2, l.mAdapter.getCount());
		// User 2001 has signed up for the first event, so its button reads "已报名", while the second
		// still offers "报名".
		assertEquals("杭州春季大型招聘会 已报名", row(l, 0, R.id.host_theme) + " " + row(l, 0, R.id.registration_sign_up));
		assertEquals("报名", row(l, 1, R.id.registration_sign_up));
		assertEquals(1, l.listView.getFooterViewsCount());
		// listView.getAdapter() wraps the rows together with the footer, so position 2, just after
		// the two rows, is the footer holding btn_load_more.
		ListAdapter withFooter = l.listView.getAdapter();
		withFooter.getView(2, null, l.listView).findViewById(R.id.btn_load_more).performClick();
		loaded(l);
		assertEquals("宁波制造业专场招聘会", row(l, 2, R.id.host_theme));
		assertEquals(0, l.listView.getFooterViewsCount());
	}

	@Test
	public void noMatchingEventIsToldSo() throws Exception {
		BriefingSessionActivity b = form(1001, R.id.briefing_session, BriefingSessionActivity.class);
		// No briefing session matches this keyword, so the list stays empty and a "暂无相关信息" toast
		// is shown.
		type(b, R.id.registration_keyword_text, "招聘会");
		UserCerterRegistrationListActivity l = query(b);
		assertEquals(0, l.mAdapter.getCount());
		assertEquals("暂无相关信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void detailThenSignUpOnceOnly() throws Exception {
		UserCerterRegistrationListActivity l = query(form(1001, R.id.mass_recruitment, MassRecruitmentActivity.class));
		// The row's registration_but opens the detail screen for event 1407.
		l.mAdapter.getView(0, null, l.listView).findViewById(R.id.registration_but).performClick();
		UserCerterRegistrationListDetailedActivity d = Robolectric.buildActivity(
				UserCerterRegistrationListDetailedActivity.class, started(l, UserCerterRegistrationListDetailedActivity.class))
				.setup().get();
		assertEquals("赴沪IT企业应聘组团 杭州 2027-03-19 滨江学院 0571-88880000/jobs@school-b.example",
				text(d, R.id.one_cont) + " " + text(d, R.id.two_cont) + " " + text(d, R.id.four_cont) + " "
						+ text(d, R.id.enterprise_name) + " " + text(d, R.id.contact));
		click(d, R.id.registration_sign_up);
		waitFor(() -> "报名成功".equals(dialogText()));
		assertEquals("已报名", text(d, R.id.registration_sign_up));
		assertEquals(1, portal.data.where("signUps", "conferenceId", "1407", "userId", "1001").size());

		// A second sign-up for the same event shows "报名失败" and adds no row, so signUps still holds
		// exactly one row for user 1001 and event 1407.
		click(d, R.id.registration_sign_up);
		waitFor(() -> "报名失败".equals(dialogText()));
		assertEquals(1, portal.data.where("signUps", "conferenceId", "1407", "userId", "1001").size());
	}
}

/*
 * Tests drive the job result list reached from the search form: paging with load-more, the
 * recent-search record, the salary and company-size filters, the position, company and
 * all-postings screens, applying with a resume, and the apply-record list opened from the main
 * grid. results() runs the search from the located form with its defaults and waits for the list
 * to load. Applications are checked in the portal's applications table. Tests that shrink the
 * static PAGE_SIZE restore it to 20 in finally, so a failure does not leak it into later tests.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserJobSearchListActivityTest extends JobSearchTestCase {

	/** The results of the search screen's button: postings in Hangzhou of the default work type. */
	private UserJobSearchListActivity results() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.search_btn);
		UserJobSearchListActivity list = open(a, UserJobSearchListActivity.class);
		loaded(list, R.id.search_list_view);
		return list;
	}

	private static String dialogMessage() {
		TextView t = ShadowDialog.getLatestDialog() == null ? null
				: (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Text_dialog_message);
		// Returns null when there is no dialog or it lacks the message view, so waitFor can poll
		// it.
		return t == null ? null : t.getText().toString();
	}

	/** Picks the user's resume and hands it back to the position screen. */
	private static void applyWith(Activity from, String resume) throws Exception {
		UserCenterResumeListActivity r = open(from, UserCenterResumeListActivity.class);
		loaded(r, R.id.resume_list);
		pick(r, R.id.resume_list, resume);
		click(r, R.id.btn_dialog_ok);
		// back() hands the resume list's result to the screen that asked for it, which then sends
		// the application.
		back(from, r);
	}

	@Test
	public void resultsArePagedAndKeptInHistory() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.search_btn);
		// The page size is set after the click but before the list is built, so the list reads 2.
		// Five postings then arrive as pages of 2, 2 and 1.
		Constants.PAGE_SIZE = 2;
		try {
			UserJobSearchListActivity list = open(a, UserJobSearchListActivity.class);
			waitFor(() -> list.mList.size() == 2);
			click(list, R.id.btn_load_more);
			waitFor(() -> list.mList.size() == 4);
			click(list, R.id.btn_load_more);
			waitFor(() -> list.mList.size() == 5);
			click(list, R.id.actionbar_left_img);
			back(a, list);
		} finally {
			Constants.PAGE_SIZE = 20;
		}
		// The recent-search slot records the city plus work type and the total of 5 found.
		assertEquals("杭州市+顶岗实习", text(a, R.id.search_name0));
		assertEquals("共5个职位", text(a, R.id.job_number0));
		// 点最近搜索再查一次，按它的工作类型
		click(a, R.id.type_work_but);
		UserCenterTypeWorkActivity type = open(a, UserCenterTypeWorkActivity.class);
		pick(type, R.id.job_search_listview, "兼职");
		back(a, type);
		// Rerunning the recent search restores its own work type: type-work id "2" and "顶岗实习"
		// replace the "兼职" just picked.
		click(a, R.id.search_record_but0);
		assertEquals("杭州市", started(a, UserJobSearchListActivity.class).getStringExtra("city"));
		assertEquals("2", prefs().getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, ""));
		assertEquals("顶岗实习", text(a, R.id.type_work_text));
	}

	@Test
	public void aRecentSearchKeepsItsIndustry() throws Exception {
		UserJobSearchActivity a = located();
		pickIndustry(a, "计算机软件");
		click(a, R.id.search_btn);
		// the screen hands on one Intent for every search, so the first one's trade is read now
		Intent first = started(a, UserJobSearchListActivity.class);
		String trade = first.getStringExtra("trade");
		UserJobSearchListActivity list = Robolectric.buildActivity(UserJobSearchListActivity.class, first).setup().get();
		waitFor(() -> list.mList.size() > 0 || list.notData.getVisibility() == View.VISIBLE);
		click(list, R.id.actionbar_left_img);
		back(a, list);
		// 行业又改回不限，再点最近搜索
		pickIndustry(a, "计算机软件");
		// Picking the same industry again clears it, so the form shows "所有行业" while the recent
		// search still carries trade "1" and "计算机软件".
		assertEquals("所有行业", text(a, R.id.industrie_text));
		click(a, R.id.search_record_but0);
		Intent again = started(a, UserJobSearchListActivity.class);
		assertEquals("1", trade);
		assertEquals(trade, again.getStringExtra("trade"));
		assertEquals("计算机软件", again.getStringExtra("industrie"));
	}

	private static void pickIndustry(UserJobSearchActivity a, String name) throws Exception {
		click(a, R.id.industry_but);
		UserAllIndustriesActivity ind = open(a, UserAllIndustriesActivity.class);
		loaded(ind, R.id.job_search_listview);
		pick(ind, R.id.job_search_listview, name);
		confirm(ind);
		back(a, ind);
	}

	@Test
	public void emptyResultSaysSo() throws Exception {
		// Built from a hand-made intent; "潜水员" matches no posting, so the empty message is shown.
		UserJobSearchListActivity list = Robolectric.buildActivity(UserJobSearchListActivity.class, new Intent()
				.putExtra("keyType", 2).putExtra("enterpriseId", 0L).putExtra("practiceName", "潜水员")
				.putExtra("education", "不限").putExtra("enterpriseType", "").putExtra("function", "所有职能")
				.putExtra("city", "杭州市")).setup().get();
		waitFor(() -> list.notData.getVisibility() == View.VISIBLE);
		assertEquals("没有找到符合条件的职位", list.notData.getText().toString());
		// 满页之后再加载没有结果：列表还在，不说没有
		Constants.PAGE_SIZE = 1;
		try {
			UserJobSearchListActivity one = Robolectric.buildActivity(UserJobSearchListActivity.class,
					list.getIntent().putExtra("practiceName", "客户经理")).setup().get();
			waitFor(() -> one.mList.size() == 1);
			click(one, R.id.btn_load_more);
			waitFor(() -> one.mListView.getFooterViewsCount() == 0);
			assertEquals(View.GONE, one.notData.getVisibility());
		} finally {
			Constants.PAGE_SIZE = 20;
		}
	}

	@Test
	public void screenPicksNarrowTheList() throws Exception {
		UserJobSearchListActivity list = results();
		ListView lv = (ListView) list.findViewById(R.id.search_list_view);
		((CompoundButton) lv.getAdapter().getView(0, null, lv).findViewById(R.id.message_dot)).setChecked(true);
		click(list, R.id.actionbar_right_img);
		UserJobScreenConditionActivity screen = open(list, UserJobScreenConditionActivity.class);
		assertEquals("面议", text(screen, R.id.salary_range));
		click(screen, R.id.salary_range_but);
		UserCenterSalaryRangeActivity salary = open(screen, UserCenterSalaryRangeActivity.class);
		pick(salary, R.id.job_search_listview, "3000-4499");
		back(screen, salary);
		click(screen, R.id.company_size_but);
		UserCenterCompanySizeActivity size = open(screen, UserCenterCompanySizeActivity.class);
		pick(size, R.id.job_search_listview, "1000-5000人");
		back(screen, size);
		click(screen, R.id.seceen_btn);
		back(list, screen);
		waitFor(() -> list.mList.size() == 1);
		// Only one posting matches both the 3000-4499 salary and the 1000-5000 size.
		assertEquals("客户经理", list.mList.get(0).getPositionName());
		// 筛掉的职位不再勾选
		assertEquals(0, list.mAdapter.getCheckPosition().size());
	}

	@Test
	public void aFilterPickedWhileAPageLoadsIsApplied() throws Exception {
		Constants.PAGE_SIZE = 2;
		try {
			UserJobSearchListActivity list = results();
			click(list, R.id.actionbar_right_img);
			UserJobScreenConditionActivity screen = open(list, UserJobScreenConditionActivity.class);
			click(screen, R.id.salary_range_but);
			UserCenterSalaryRangeActivity salary = open(screen, UserCenterSalaryRangeActivity.class);
			pick(salary, R.id.job_search_listview, "3000-4499");
			back(screen, salary);
			click(screen, R.id.seceen_btn);
			// the next page is still loading when the filter comes back
			click(list, R.id.btn_load_more);
			back(list, screen);
			waitFor(() -> list.mList.size() == 2);
			assertEquals("Java开发工程师", list.mList.get(0).getPositionName());
			assertEquals("客户经理", list.mList.get(1).getPositionName());
		} finally {
			Constants.PAGE_SIZE = 20;
		}
	}

	@Test
	public void positionCompanyAndItsPostings() throws Exception {
		UserJobSearchListActivity list = results();
		pick(list, R.id.search_list_view, "Android开发");
		PositionDetailActivity detail = open(list, PositionDetailActivity.class);
		assertEquals("杭州云帆科技有限公司", text(detail, R.id.company_name));
		assertEquals("150-500人", text(detail, R.id.scale));
		click(detail, R.id.company_detail_but);
		CompanyDetailActivity company = open(detail, CompanyDetailActivity.class);
		assertEquals("计算机软件", text(company, R.id.industry));
		click(company, R.id.company_all_position_but);
		// With a page size of 1, the company's two postings arrive one at a time. A third load
		// finds none, which removes the footer while the empty textView stays hidden.
		Constants.PAGE_SIZE = 1;
		AllCompanyPositionActivity all;
		try {
			all = open(company, AllCompanyPositionActivity.class);
			waitFor(() -> all.mList.size() == 1);
			click(all, R.id.btn_load_more);
			waitFor(() -> all.mList.size() == 2);
			click(all, R.id.btn_load_more);
			waitFor(() -> all.mListView.getFooterViewsCount() == 0);
			assertEquals(View.GONE, all.textView.getVisibility());
		} finally {
			Constants.PAGE_SIZE = 20;
		}
		pick(all, R.id.job_search_listview, "Java开发工程师");
		detail = open(all, PositionDetailActivity.class);
		assertEquals("参与后台服务开发，熟悉Java与数据库。", text(detail, R.id.job_description));
		// A position opened from the company's postings hides personal_but.
		assertEquals(View.GONE, detail.personal_but.getVisibility());
	}

	@Test
	public void detailsListOpensAPosition() throws Exception {
		UserJobSearchListActivity list = results();
		click(list, R.id.detail);
		PositionDetailListActivity details = open(list, PositionDetailListActivity.class);
		pick(details, R.id.search_list_view, "客户经理");
		PositionDetailActivity detail = open(details, PositionDetailActivity.class);
		assertEquals("杭州钱塘银行股份有限公司", text(detail, R.id.company_name));
	}

	@Test
	public void applyIsRecordedOnceAndRefusedTwice() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		UserJobSearchListActivity list = results();
		pick(list, R.id.search_list_view, "会计");
		PositionDetailActivity detail = open(list, PositionDetailActivity.class);
		for (String message : new String[] { "申请职位成功", "一周内不能重复申请同一职位" }) {
			click(detail, R.id.apply_jobs);
			applyWith(detail, "张三的简历");
			waitFor(() -> message.equals(dialogMessage()));
			// 提示显示一段时间后自行关闭
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS));
		}
		JsonObject a = portal.data.first("applications", "userId", "1001");
		assertEquals(105, a.get("positionId").getAsInt());
		assertEquals(1, a.get("resumeId").getAsInt());
		assertEquals(1, portal.data.table("applications").size());
	}

	@Test
	public void severalCheckedResultsAreApplied() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 2001L);
		UserJobSearchListActivity list = results();
		ListView lv = (ListView) list.findViewById(R.id.search_list_view);
		for (int i = 0; i < 2; i++) {
			((CompoundButton) lv.getAdapter().getView(i, null, lv).findViewById(R.id.message_dot)).setChecked(true);
		}
		click(list, R.id.apply_jobs);
		// 再点一次取消所选的简历，确定时要求选择
		UserCenterResumeListActivity r = open(list, UserCenterResumeListActivity.class);
		loaded(r, R.id.resume_list);
		pick(r, R.id.resume_list, "李四的简历");
		pick(r, R.id.resume_list, "李四的简历");
		click(r, R.id.btn_dialog_ok);
		// OK with no resume selected is refused with a toast, and nothing is sent.
		assertEquals("请选择简历", ShadowToast.getTextOfLatestToast());
		click(list, R.id.apply_jobs);
		applyWith(list, "李四的简历");
		waitFor(() -> portal.data.table("applications").size() == 2);
		// Both checked postings are recorded under user 2001's resume 2.
		assertEquals(2, portal.data.where("applications", "userId", "2001", "resumeId", "2").size());
	}

	@Test
	public void withoutResumeNothingIsSent() throws Exception {
		// User 1002 has no resume, so the list shows "暂无简历" and OK is refused.
		prefs().saveParam(Constants.KEY_USERID, 1002L);
		UserJobSearchListActivity list = results();
		pick(list, R.id.search_list_view, "会计");
		PositionDetailActivity detail = open(list, PositionDetailActivity.class);
		click(detail, R.id.apply_jobs);
		UserCenterResumeListActivity r = open(detail, UserCenterResumeListActivity.class);
		waitFor(() -> r.notData.getVisibility() == View.VISIBLE);
		assertEquals("暂无简历", r.notData.getText().toString());
		click(r, R.id.btn_dialog_ok);
		assertEquals("请选择简历", ShadowToast.getTextOfLatestToast());
		back(detail, r);
		assertEquals(0, portal.data.table("applications").size());
	}

	@Test
	public void applyRecordListsAndOpensPositions() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		prefs().saveParam("UPDATEAPK", true);
		for (int p : new int[] { 101, 104 }) {
			JsonObject a = new JsonObject();
			a.addProperty("userId", 1001);
			a.addProperty("resumeId", 1);
			a.addProperty("positionId", p);
			// Position 101 belongs to enterprise 1 and 104 to enterprise 2.
			a.addProperty("eregid", p == 101 ? 1 : 2);
			a.addProperty("putTime", "2014-05-12 09:30:00");
			portal.data.insert("applications", a);
		}
		UserCenterPageMainActivity main = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		// Item 4 of the main grid opens the apply-record list.
		main.onItemClick(null, null, 4, 0);
		Constants.PAGE_SIZE = 1;
		try {
			UserApplyRecordActivity record = open(main, UserApplyRecordActivity.class);
			waitFor(() -> record.mList.size() == 1);
			// With one row loaded, position 1 is the footer, and clicking it starts no activity.
			record.mListView.performItemClick(null, 1, 1); // the footer row
			assertNull(shadowOf(record).getNextStartedActivity());
			click(record, R.id.btn_load_more);
			waitFor(() -> record.mList.size() == 2);
			// 满页之后再加载没有记录：记录还在，不说没有
			click(record, R.id.btn_load_more);
			waitFor(() -> record.mListView.getFooterViewsCount() == 0);
			assertEquals(View.GONE, record.noData.getVisibility());
			// "客户经理" comes first among the two records.
			assertEquals("客户经理", record.mList.get(0).getEposition().getPositionName());
			pick(record, R.id.job_search_listview, "Java开发工程师");
			PositionDetailActivity detail = open(record, PositionDetailActivity.class);
			assertEquals("杭州云帆科技有限公司", text(detail, R.id.company_name));
		} finally {
			Constants.PAGE_SIZE = 20;
		}
		// After both records are loaded, JobApplicationRecord holds 2.
		assertEquals(2, prefs().getParam("JobApplicationRecord", 0));
	}
}

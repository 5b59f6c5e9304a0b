/*
 * Tests drive the job-search form and its picker screens: location, region by province and city,
 * functions (at most five), industries, company nature, education, work type, and the keyword
 * search with its position and company tabs. Each picker is opened from the intent the form
 * started, an item is picked by its text and confirmed where needed, and back() hands the picker's
 * result to the screen below it. Assertions read the form's text views, prefs keys and the extras
 * of the intent handed to the result list. Tests that shrink the static PAGE_SIZE restore it to 20
 * in a finally block.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserJobSearchActivityTest extends JobSearchTestCase {

	@Test
	public void locationGivesTheCurrentCity() throws Exception {
		UserJobSearchActivity a = located();
		assertEquals("杭州市", text(a, R.id.region_text));
		// Locating saves the city code 3331 and the state code "33" in prefs along with the city
		// name.
		assertEquals(3331L, prefs().getParam("LOCATIONCITY_CODE", 0L));
		assertEquals("33", prefs().getParam("LOCATIONSTATE_CODE", ""));
	}

	@Test
	public void withoutLocationSearchIsRefused() throws Exception {
		UserJobSearchActivity a = searchScreen();
		// Without a location, the region shows "定位失败", and searching only repeats that as a toast
		// without starting the result list.
		assertEquals("定位失败", text(a, R.id.region_text));
		click(a, R.id.search_btn);
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void regionPickedInAProvince() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.region_but);
		UserAllRegionsActivity regions = open(a, UserAllRegionsActivity.class);
		loaded(regions, R.id.message_contact_listview);
		assertEquals("杭州市", text(regions, R.id.current_position));
		pick(regions, R.id.message_contact_listview, "浙江省");
		UserProvincesFindCityActivity cities = open(regions, UserProvincesFindCityActivity.class);
		loaded(cities, R.id.job_search_listview);
		pick(cities, R.id.job_search_listview, "宁波市");
		// Results are handed back in stack order: first from the cities screen to the regions
		// screen, then from regions to the form. The form then shows "宁波市" and stores code 3332.
		back(regions, cities);
		back(a, regions);
		assertEquals("宁波市", text(a, R.id.region_text));
		assertEquals(3332L, prefs().getParam("LOCATIONCITY_CODE", 0L));
	}

	@Test
	public void functionsPickedAndOneRemoved() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.function_but);
		UserAllFunctionsActivity all = open(a, UserAllFunctionsActivity.class);
		// The function groups load asynchronously; onChildClick is then called directly for group
		// 0, child 0.
		waitFor(() -> all.mAdapter.getGroupCount() == 3);
		all.onChildClick((ExpandableListView) all.findViewById(R.id.expandablelist), null, 0, 0, 0);
		UserFunctionsChildActivity child = open(all, UserFunctionsChildActivity.class);
		loaded(child, R.id.job_search_listview);
		pick(child, R.id.job_search_listview, "Java开发工程师");
		pick(child, R.id.job_search_listview, "Android开发");
		confirm(child);
		back(all, child);
		// The two picks carry over into the parent screen's top list. Picking "Android开发" there
		// removes it, leaving one function, which is also saved as ChildSize 1.
		assertEquals(2, all.top_adapter.getCount());
		pick(all, R.id.top_list, "Android开发");
		confirm(all);
		back(a, all);
		assertEquals("Java开发工程师", text(a, R.id.function_text));
		assertEquals(1, prefs().getParam("ChildSize", 0));
		// 再选行业与工作类型，职能、行业仍在
		click(a, R.id.industry_but);
		UserAllIndustriesActivity ind = open(a, UserAllIndustriesActivity.class);
		loaded(ind, R.id.job_search_listview);
		pick(ind, R.id.job_search_listview, "计算机软件");
		confirm(ind);
		back(a, ind);
		click(a, R.id.type_work_but);
		UserCenterTypeWorkActivity type = open(a, UserCenterTypeWorkActivity.class);
		pick(type, R.id.job_search_listview, "顶岗实习");
		back(a, type);
		assertEquals("Java开发工程师", text(a, R.id.function_text));
		assertEquals("计算机软件", text(a, R.id.industrie_text));
	}

	@Test
	public void atMostFiveFunctions() throws Exception {
		// Built directly with parent code 110 and positions 0/0, so no parent screens are needed.
		UserFunctionsChildActivity child = Robolectric.buildActivity(UserFunctionsChildActivity.class,
				new Intent().putExtra("parentNoid", 110L).putExtra("groupPosition", 0).putExtra("childPosition", 0))
				.setup().get();
		loaded(child, R.id.job_search_listview);
		// The sixth pick is refused with a toast, and the top list stays at 5.
		for (String f : new String[] { "Java开发工程师", "Android开发", "iOS开发", "前端开发", "测试工程师", "数据库管理员" }) {
			pick(child, R.id.job_search_listview, f);
		}
		assertEquals("最多只能选择5项", ShadowToast.getTextOfLatestToast());
		assertEquals(5, child.top_adapter.getCount());
	}

	@Test
	public void industriesPicked() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.industry_but);
		UserAllIndustriesActivity ind = open(a, UserAllIndustriesActivity.class);
		loaded(ind, R.id.job_search_listview);
		pick(ind, R.id.job_search_listview, "计算机软件");
		pick(ind, R.id.job_search_listview, "银行/金融");
		confirm(ind);
		back(a, ind);
		// Several industries are joined with a comma and no space.
		assertEquals("计算机软件,银行/金融", text(a, R.id.industrie_text));
	}

	@Test
	public void natureEducationAndWorkTypeComeBack() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.company_nature_but);
		UserAllCompanyPropertyActivity nature = open(a, UserAllCompanyPropertyActivity.class);
		loaded(nature, R.id.job_search_listview);
		pick(nature, R.id.job_search_listview, "国有企业");
		back(a, nature);
		click(a, R.id.education_but);
		UserAllRecordSchoolActivity edu = open(a, UserAllRecordSchoolActivity.class);
		loaded(edu, R.id.job_search_listview);
		pick(edu, R.id.job_search_listview, "本科");
		back(a, edu);
		click(a, R.id.type_work_but);
		UserCenterTypeWorkActivity type = open(a, UserCenterTypeWorkActivity.class);
		pick(type, R.id.job_search_listview, "兼职");
		back(a, type);
		assertEquals("国有企业", text(a, R.id.company_nature_text));
		assertEquals("本科", text(a, R.id.education_text));
		assertEquals("兼职", text(a, R.id.type_work_text));
		// 兼职不按职能、行业查找
		assertEquals("不限", text(a, R.id.function_text));
		// With "兼职" chosen, the function button shows "不限" and is no longer clickable.
		assertEquals(false, a.function_but.isClickable());
	}

	@Test
	public void keywordPositionOpensTheList() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.keyword_search_but);
		UserKeywordSearchActivity k = open(a, UserKeywordSearchActivity.class);
		type(k, R.id.keyword_text, "区块链");
		TextView none = k.position_not_data;
		// "区块链" matches no position, so the empty-state view becomes visible; typing "Java"
		// afterwards loads one position and hides it again.
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		type(k, R.id.keyword_text, "Java");
		loaded(k, R.id.position_search_list);
		assertEquals(1, k.positionList.size());
		assertEquals(View.GONE, none.getVisibility());
		pick(k, R.id.position_search_list, "Java开发工程师");
		Intent list = started(k, UserJobSearchListActivity.class);
		// Picking a position hands on keyType 2 with its name and the located city; picking a
		// company hands on keyType 1 instead.
		assertEquals(2, list.getIntExtra("keyType", 0));
		assertEquals("Java开发工程师", list.getStringExtra("practiceName"));
		assertEquals("杭州市", list.getStringExtra("city"));
		click(k, R.id.actionbar_left);
		back(a, k);
		assertEquals("Java开发工程师", text(a, R.id.keyword_search));
		// 再次打开时显示最近搜索的关键字
		click(a, R.id.keyword_search_but);
		k = open(a, UserKeywordSearchActivity.class);
		// The recent-search slot shows the typed keyword "Java", not the position name picked from
		// the results.
		assertEquals("Java", text(k, R.id.save_position_text1));
	}

	@Test
	public void aKeywordTypedWhileTheLastOneLoadsIsSearched() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.keyword_search_but);
		UserKeywordSearchActivity k = open(a, UserKeywordSearchActivity.class);
		type(k, R.id.keyword_text, "区块链");
		// The second keyword is typed without waiting for the first search, and the final results
		// must belong to "Java".
		type(k, R.id.keyword_text, "Java");
		loaded(k, R.id.position_search_list);
		assertEquals("Java开发工程师", k.positionList.get(0).getPracticeName());
		assertEquals(View.GONE, k.position_not_data.getVisibility());
	}

	@Test
	public void bothResultListsKeepTheirOwnFooter() throws Exception {
		// This enterprise's name contains "会计", so the company tab has a match alongside the
		// position results.
		JsonObject firm = new JsonObject();
		firm.addProperty("ERegid", 7);
		firm.addProperty("EName", "杭州会计服务有限公司");
		firm.addProperty("province", "浙江省");
		firm.addProperty("city", "杭州市");
		portal.data.insert("enterprises", firm);
		UserJobSearchActivity a = located();
		click(a, R.id.keyword_search_but);
		UserKeywordSearchActivity k = open(a, UserKeywordSearchActivity.class);
		Constants.PAGE_SIZE = 1;
		try {
			type(k, R.id.keyword_text, "会计");
			// With a page size of 1, two children are one result row plus the load-more footer.
			waitFor(() -> k.positionListView.getChildCount() == 2);
			k.tabHost.setCurrentTab(1);
			waitFor(() -> k.companyListView.getChildCount() == 2);
		} finally {
			Constants.PAGE_SIZE = 20;
		}
		// each list's last row is a footer that belongs to that list
		assertSame(k.positionListView, k.positionListView.getChildAt(1).getParent());
		assertSame(k.companyListView, k.companyListView.getChildAt(1).getParent());
	}

	@Test
	public void keywordCompaniesArePaged() throws Exception {
		UserJobSearchActivity a = located();
		click(a, R.id.keyword_search_but);
		UserKeywordSearchActivity k = open(a, UserKeywordSearchActivity.class);
		// Three companies match "杭州": two come on the first page and one after load-more.
		Constants.PAGE_SIZE = 2;
		try {
			k.tabHost.setCurrentTab(1);
			type(k, R.id.keyword_text, "杭州");
			waitFor(() -> k.companyList.size() == 2);
			click(k, R.id.btn_load_more);
			waitFor(() -> k.companyList.size() == 3);
		} finally {
			Constants.PAGE_SIZE = 20;
		}
		assertTrue(k.companyListView.isShown());
		pick(k, R.id.company_search_list, "杭州钱塘银行股份有限公司");
		Intent list = started(k, UserJobSearchListActivity.class);
		assertEquals(1, list.getIntExtra("keyType", 0));
		// The picked company's id is handed on as enterpriseId 2.
		assertEquals(2L, list.getLongExtra("enterpriseId", 0));
		// 清空关键字：收起结果，显示最近搜索
		type(k, R.id.keyword_text, "");
		assertFalse(k.companyListView.isShown());
		assertTrue(k.company_linearLayout.isShown());
		click(k, R.id.actionbar_left);
		back(a, k);
		assertEquals("杭州钱塘银行股份有限公司", text(a, R.id.keyword_search));
	}

	@Test
	public void searchHandsOnEveryCondition() throws Exception {
		// These prefs are saved before the form is built, so it starts with them. Unset function
		// and industry are handed on as "所有职能" and "所有行业".
		prefs().saveParam(Constants.KEY_KEYWORLD_EDUCATION, "本科");
		prefs().saveParam(Constants.KEY_KEYWORLD_ENTERPISETYPE, "国有企业");
		prefs().saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "客户经理");
		prefs().saveParam(Constants.KEY_KEYWORLD_KEYTYPE, 2);
		UserJobSearchActivity a = located();
		click(a, R.id.search_btn);
		Intent list = started(a, UserJobSearchListActivity.class);
		assertEquals(2, list.getIntExtra("keyType", 0));
		assertEquals("客户经理", list.getStringExtra("practiceName"));
		assertEquals("本科", list.getStringExtra("education"));
		assertEquals("国有企业", list.getStringExtra("enterpriseType"));
		assertEquals("所有职能", list.getStringExtra("function"));
		assertEquals("所有行业", list.getStringExtra("industrie"));
		assertEquals("杭州市", list.getStringExtra("city"));
	}
}

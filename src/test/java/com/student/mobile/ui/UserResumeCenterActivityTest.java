/*
 * Drives the resume center screen with Robolectric against the portal's test data. Each test
 * stores a user id and logo in preferences, opens the user center, and clicks the grid cell that
 * starts the resume center. It then waits until that screen's resume-list task has finished.
 * Assertions read the pager's fragments, the image layout and the portal's resumes table, so
 * refresh, hide and preview are checked both on screen and in stored data. The controller field
 * keeps the last screen opened so a test can recreate it.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.FragmentPagerAdapters;
import com.student.mobile.util.HttpUtils;

public class UserResumeCenterActivityTest extends AppTestCase {

	/**
	 * Set by open, so aRebuiltScreenShowsTheResumeAgain can recreate the same activity.
	 */
	private ActivityController<UserResumeCenterActivity> controller;

	/**
	 * The resume entry is grid position 5 for the logo "sxxtuser" and 3 for any other logo. The
	 * resume center is built from the intent that click started, so it gets the extras the real
	 * screen sent.
	 */
	private UserResumeCenterActivity open(long userId, String userLogo) throws Exception {
		prefs().saveParam(Constants.KEY_USERID, userId);
		prefs().saveParam("USERLOGO", userLogo);
		prefs().saveParam("UPDATEAPK", true);
		UserCenterPageMainActivity main = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", userLogo)).setup().get();
		GridView grid = (GridView) main.findViewById(R.id.usercenter_page_gridView);
		grid.performItemClick(null, "sxxtuser".equals(userLogo) ? 5 : 3, 0);
		controller = Robolectric.buildActivity(UserResumeCenterActivity.class,
				started(main, UserResumeCenterActivity.class)).setup();
		return loaded(controller.get());
	}

	/**
	 * Blocks until mResumeListTask reaches FINISHED, so the pages are built from the server's list
	 * before anything is asserted. It also runs after recreate, because the new instance starts
	 * its own task.
	 */
	private static UserResumeCenterActivity loaded(final UserResumeCenterActivity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.mResumeListTask.getStatus() == android.os.AsyncTask.Status.FINISHED;
			}
		});
		return a;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the adapter's item i cast to the fragment type. Its v field is the page view the
	 * tests read.
	 */
	private static UserOneResumeCenterFragments page(UserResumeCenterActivity a, int i) {
		return (UserOneResumeCenterFragments) ((FragmentPagerAdapters) ((ViewPager) a.findViewById(R.id.vPager))
				.getAdapter()).getItem(i);
	}

	/**
	 * Reads from the most recent dialog Robolectric recorded. findViewById gives null when that
	 * dialog has no view with this id.
	 */
	private static TextView dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		return (TextView) d.findViewById(id);
	}

	@Test
	public void schoolUserSeesOnePagePerResume() throws Exception {
		UserResumeCenterActivity a = open(1001, "sxxtuser");
		// User 1001 has two resumes, so there are two pages and two children in image_layout.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vPager)).getAdapter().getCount());
		assertEquals(2, a.image_layout.getChildCount());
		View v = page(a, 0).v;
		assertEquals("张三的简历", text(v, R.id.resume_name));
		assertEquals("对所有人公开", text(v, R.id.public_status));
		assertEquals("2014-05-10", text(v, R.id.update_date));
		assertEquals("80%", text(v, R.id.finish_state));
	}

	@Test
	public void aRebuiltScreenShowsTheResumeAgain() throws Exception {
		open(1001, "sxxtuser");
		// recreate destroys and rebuilds the activity. The fragment is looked up by the
		// "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives page 0,
		// which proves the restored fragment fills its view again.
		UserResumeCenterActivity again = loaded(controller.recreate().get());
		UserOneResumeCenterFragments restored = (UserOneResumeCenterFragments) again.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.vPager + ":0");
		assertEquals("张三的简历", text(restored.v, R.id.resume_name));
	}

	@Test
	public void platformUserListsHisResumes() throws Exception {
		UserResumeCenterActivity a = open(2001, "sx5uuser");
		assertEquals(1, a.image_layout.getChildCount());
		assertEquals("隐藏", text(page(a, 0).v, R.id.public_status));
	}

	@Test
	public void userWithoutResumeSeesEmptyState() throws Exception {
		// User 1002 has no resumes, so the empty text shows and no children are added.
		UserResumeCenterActivity a = open(1002, "sxxtuser");
		assertEquals(View.VISIBLE, a.textView.getVisibility());
		assertEquals(0, a.image_layout.getChildCount());
	}

	@Test
	public void refreshStoresTodayAndShowsIt() throws Exception {
		// Grid cell 0 on a page is the refresh action.
		final View v = page(open(1001, "sxxtuser"), 0).v;
		((GridView) v.findViewById(R.id.user_resume_gridView)).performItemClick(null, 0, 0);
		// Same yyyy-MM-dd form the page uses for update_date.
		final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return today.equals(text(v, R.id.update_date));
			}
		});
		assertEquals("刷新成功", dialogText(R.id.Text_dialog_message).getText().toString());
		// startsWith allows the stored updateDate to carry more than the date.
		assertTrue(portal.data.first("resumes", "id", "1").get("updateDate").getAsString().startsWith(today));
	}

	@Test
	public void refreshOfAResumeGoneFromTheServerFails() throws Exception {
		final View v = page(open(1001, "sxxtuser"), 0).v;
		// Deleting resume 1 after the page loaded makes the server side of the refresh fail while
		// the page still shows the old data.
		portal.data.table("resumes").remove(portal.data.first("resumes", "id", "1"));
		((GridView) v.findViewById(R.id.user_resume_gridView)).performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView t = dialogText(R.id.Text_dialog_message);
				// The null check covers a latest dialog without a message view.
				return t != null && "刷新失败".equals(t.getText().toString());
			}
		});
		// A failed refresh leaves the old date in place.
		assertEquals("2014-05-10", text(v, R.id.update_date));
	}

	@Test
	public void hidingAResumeIsStoredAndShown() throws Exception {
		final View v = page(open(1001, "sxxtuser"), 0).v;
		((GridView) v.findViewById(R.id.user_resume_gridView)).performItemClick(null, 2, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.hidden_layout).performClick();
		d.findViewById(R.id.btn_dialog).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "隐藏".equals(text(v, R.id.public_status));
			}
		});
		// In the portal's data, hidden is stored as publicLevel 2.
		assertEquals(2, portal.data.first("resumes", "id", "1").get("publicLevel").getAsInt());
	}

	@Test
	public void previewLoadsTheResumePage() throws Exception {
		UserResumeCenterActivity a = open(1001, "sxxtuser");
		((GridView) page(a, 0).v.findViewById(R.id.user_resume_gridView)).performItemClick(null, 1, 0);
		UserPreviewResumeActivity p = Robolectric.buildActivity(UserPreviewResumeActivity.class,
				started(a, UserPreviewResumeActivity.class)).setup().get();
		// Preview prefix, then resume id 1, then the eRegid and app parameters. The web view must
		// have loaded exactly this URL.
		String url = Constants.URL_MESSAGE_SELECT_PREVIEW_RESUME + "1&eRegid=888888&app=app";
		assertEquals(url, shadowOf(p.tipsWebView).getLastLoadedUrl());
		// Fetches the same URL to check that the portal serves a page with the resume's name,
		// school and major.
		String html = HttpUtils.httpGet(url, new HashMap<String, String>(), "UTF-8");
		assertTrue(html, html.contains("张三") && html.contains("示范大学") && html.contains("软件工程"));
	}
}

/*
 * Covers the alumni book: open logs in user 1001, taps the alumni tile and waits for the search
 * the screen starts when it is created. search clicks a control, unless the id is -1, then waits
 * for mAlumniTask to finish. pick opens a grade or class picker for a result, chooses a row and
 * hands the result back. names joins the username of every adapter row, so a list can be compared
 * as one string. PAGE_SIZE is static and is reset after each test because the paging test lowers
 * it.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCerterAlumniBookActivityTest extends AppTestCase {

	@After
	public void pageSize() {
		// PAGE_SIZE is static, so a value set in one test would otherwise carry over into the
		// tests after it.
		Constants.PAGE_SIZE = 20;
	}

	/** 张三 opens the alumni book from the main grid: his class is searched at once. */
	private UserCerterAlumniBookActivity open() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		prefs().saveParam("SchoolID", 1);
		// UPDATEAPK is stored as true along with the school and user before the main screen is
		// built.
		prefs().saveParam("UPDATEAPK", true);
		Constants.setDomain("http://www.school-a.example");
		UserCenterPageMainActivity main = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		((GridView) main.findViewById(R.id.usercenter_page_gridView)).performItemClick(null, 7, 0);
		return search(Robolectric.buildActivity(UserCerterAlumniBookActivity.class,
				started(main, UserCerterAlumniBookActivity.class)).setup().get(), -1);
	}

	/** Clicks the view (unless -1) and waits for the alumni page it loads. */
	private static UserCerterAlumniBookActivity search(final UserCerterAlumniBookActivity a, int id) throws Exception {
		// -1 means the search was already started elsewhere, such as on create, so nothing is
		// clicked.
		if (id != -1) {
			click(a, id);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The task field is null until a search starts, so it is checked before its status
				// is read.
				return a.mAlumniTask != null && a.mAlumniTask.getStatus() == AsyncTask.Status.FINISHED;
			}
		});
		return a;
	}

	private static String names(UserCerterAlumniBookActivity a) {
		String s = "";
		for (int i = 0; i < a.mAdapter.getCount(); i++) {
			// A null recycled view builds each row afresh. With no rows the result is "", and trim
			// removes the trailing space.
			s += ((TextView) a.mAdapter.getView(i, null, a.listView).findViewById(R.id.username)).getText() + " ";
		}
		return s.trim();
	}

	/** Picks the row of a picker screen started by the alumni book and hands its result back. */
	private static void pick(UserCerterAlumniBookActivity a, int layout, Class<? extends Activity> cls, final int row)
			throws Exception {
		click(a, layout);
		// The request is peeked rather than taken, so started can still find it; it is kept for
		// receiveResult.
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		final Activity p = Robolectric.buildActivity(cls, started(a, cls)).setup().get();
		final ListView list = (ListView) p.findViewById(R.id.formcustomspinner_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the picker has loaded more than row entries, so the chosen row
				// exists.
				return list.getAdapter().getCount() > row;
			}
		});
		list.performItemClick(null, row, 0);
		// Choosing a row must close the picker.
		assertTrue(p.isFinishing());
		shadowOf(a).receiveResult(request, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	@Test
	public void picksGradeThenClassAndSearchesThem() throws Exception {
		UserCerterAlumniBookActivity a = open();
		// Grade and class start from the user's own record, and his class is listed at once.
		assertEquals("2011级", a.gradeText.getText().toString());
		assertEquals("软件1班", a.classText.getText().toString());
		assertEquals("张三 李明 陈静", names(a));
		pick(a, R.id.gradeLayout, UserCerterGradeActivity.class, 1);
		assertEquals("2012级", a.gradeText.getText().toString());
		pick(a, R.id.classLayout, UserCerterClassActivity.class, 0);
		assertEquals("软件3班", a.classText.getText().toString());
		// A picked grade or class only takes effect once search is pressed.
		search(a, R.id.secrch_alumi_but);
		assertEquals("刘洋", names(a));
	}

	@Test
	public void searchesByNameAndShowsEmptyState() throws Exception {
		UserCerterAlumniBookActivity a = open();
		type(a, R.id.username, "李");
		// Part of a name is enough: "李" matches only 李明.
		assertEquals("李明", names(search(a, R.id.secrch_alumi_but)));
		type(a, R.id.username, "周婷");
		search(a, R.id.secrch_alumi_but);
		// No match shows the empty view in place of the list.
		assertEquals(View.VISIBLE, a.notdata.getVisibility());
		assertEquals(View.GONE, a.listView.getVisibility());
	}

	@Test
	public void loadsMoreByPages() throws Exception {
		Constants.PAGE_SIZE = 2;
		UserCerterAlumniBookActivity a = open();
		// With 3 alumni and a page size of 2, the first page is full, so the load-more footer
		// stays.
		assertEquals("张三 李明", names(a));
		assertEquals(1, a.listView.getFooterViewsCount());
		search(a, R.id.btn_load_more);
		assertEquals("张三 李明 陈静", names(a));
		// The second page holds only 1 row, fewer than a page, so the footer is removed.
		assertEquals(0, a.listView.getFooterViewsCount());
	}

	@Test
	public void detailsShowTheRecordAndCall() throws Exception {
		UserCerterAlumniBookActivity a = open();
		// The details open from the row's details layout, here for row 1.
		a.mAdapter.getView(1, null, a.listView).findViewById(R.id.details_layout).performClick();
		Activity d = Robolectric.buildActivity(UserCenterDetailsAlumniActivity.class,
				started(a, UserCenterDetailsAlumniActivity.class)).setup().get();
		assertEquals("李明", ((TextView) d.findViewById(R.id.details_username)).getText().toString());
		assertEquals("100002", ((TextView) d.findViewById(R.id.details_qq)).getText().toString());
		assertEquals("软件1班", ((TextView) d.findViewById(R.id.details_grade)).getText().toString());
		click(d, R.id.phoneLayout);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes straight to the alumnus's number through ACTION_CALL.
		assertEquals("tel:13900000002", call.getDataString());
	}

	@Test
	public void callButtonIsTheRowsCall() throws Exception {
		UserCerterAlumniBookActivity a = open();
		View row = a.mAdapter.getView(0, null, a.listView);
		View call = row.findViewById(R.id.make_phone_call);
		// The call icon sits inside message_layout and is not clickable itself, so a tap on it
		// goes to the row's layout.
		assertSame(row.findViewById(R.id.message_layout), call.getParent());
		assertFalse(call.isClickable());
	}

	@Test
	public void userWithoutRecordIsToldSoAndLoadingCloses() throws Exception {
		prefs().saveParam(Constants.KEY_USERID, 2001L);
		// User 2001 has no class record, so the first search finds nothing.
		Robolectric.setupActivity(UserCerterAlumniBookActivity.class);
		waitFor(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog has to be closed even though no data came back.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void alumnusWithoutPhoneCannotBeCalled() throws Exception {
		UserCerterAlumniBookActivity a = open();
		View row = a.mAdapter.getView(2, null, a.listView);
		// Row 2 has no phone, so its placeholder text shows and the call icon is gone.
		assertEquals("暂无联系方式", ((TextView) row.findViewById(R.id.phone)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.make_phone_call).getVisibility());
		row.findViewById(R.id.message_layout).performClick();
		// Tapping such a row starts no call and repeats the placeholder as a toast.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("暂无联系方式", ShadowToast.getTextOfLatestToast());
	}
}

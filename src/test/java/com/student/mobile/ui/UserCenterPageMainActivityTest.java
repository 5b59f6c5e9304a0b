/*
 * Exercises the main grid screen: open stores a user id and a campus-recruitment state, then
 * builds the activity with a USERLOGO extra. The grid shows a different set of tiles for each of
 * the two logo values, and checkGrid taps every tile in order and checks the screen it opens. The
 * exit test reads the stored user id after each way of leaving. drainTasks queues an empty
 * background task behind earlier ones, so the version check has finished before the update tip is
 * inspected.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserCenterPageMainActivityTest extends AppTestCase {

	private UserCenterPageMainActivity open(String userLogo) {
		// Stored before the activity is built, so the id is already in the preferences when
		// setup() runs the creation callbacks.
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		// the campus recruitment entry asks registration.do first unless a state is stored
		prefs().saveParam("REGISTRATION_NUMBER", 0);
		// setup() takes the activity through create, start and resume; get() returns the instance
		// so tests can read its views and fields.
		return Robolectric.buildActivity(UserCenterPageMainActivity.class, new Intent().putExtra("USERLOGO", userLogo))
				.setup().get();
	}

	/** Taps each tile in turn: its label and the screen it opens. */
	private void checkGrid(UserCenterPageMainActivity a, Object... tiles) {
		GridView grid = (GridView) a.findViewById(R.id.usercenter_page_gridView);
		// The arguments come in label/screen pairs, so 18 arguments mean a grid of 9 tiles.
		assertEquals(tiles.length / 2, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build a fresh tile, so the label
			// read is the one the adapter produces for position i.
			View tile = grid.getAdapter().getView(i, null, grid);
			assertEquals(tiles[2 * i], ((TextView) tile.findViewById(R.id.gridview_textView)).getText().toString());
			// The position is passed as both position and id, so a listener that reads either one
			// sees the same value.
			grid.performItemClick(tile, i, i);
			// Each tap is checked before the next, so a wrong mapping fails at the first tile that
			// opens the wrong screen.
			started(a, (Class<?>) tiles[2 * i + 1]);
		}
	}

	@Test
	public void schoolUsersNineEntries() {
		checkGrid(open("sxxtuser"), "日报周报", ReportListActivity.class, "个人中心", UserCenterActivity.class,
				"实习申请", UserCenterPracticeApplicationActivity.class, "职位搜索", UserJobSearchActivity.class,
				"申请记录", UserApplyRecordActivity.class, "简历中心", UserResumeCenterActivity.class,
				"校园招聘", UserCerterRegistrationActivity.class, "校友录", UserCerterAlumniBookActivity.class,
				"更多", UserCerterMoreActivity.class);
	}

	@Test
	public void platformUsersSixEntries() {
		// Compared with the school grid, this grid lacks the report, internship application and
		// alumni tiles, so 校园招聘 moves from index 6 to 4.
		checkGrid(open("sx5uuser"), "个人中心", UserCenterActivity.class, "职位搜索", UserJobSearchActivity.class,
				"申请记录", UserApplyRecordActivity.class, "简历中心", UserResumeCenterActivity.class,
				"校园招聘", UserCerterRegistrationActivity.class, "更多", UserCerterMoreActivity.class);
	}

	@Test
	public void exitButtonAndDoubleBackCloseTheAppAndForgetTheUser() {
		UserCenterPageMainActivity a = open("sxxtuser");
		click(a, R.id.actionbar_right);
		// The exit button only shows a confirmation dialog; nothing closes until its OK button is
		// tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		// Runs work posted to the main looper, so the finish and the preference write are done
		// before the assertions.
		shadowOf(a.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		// The default of -1 tells the two cases apart: reading 0 means the id was overwritten with
		// 0, not just removed.
		assertEquals(0L, prefs().getParam(Constants.KEY_USERID, -1L));
		// open stores 1001 again, so the second 0 check below shows that the back-key path clears
		// the id on its own.
		UserCenterPageMainActivity b = open("sxxtuser");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		b.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(b.getMainLooper()).idle();
		// A single back press must not close the screen; only the second press below does.
		assertFalse(b.isFinishing());
		b.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(b.getMainLooper()).idle();
		assertTrue(b.isFinishing());
		assertEquals(0L, prefs().getParam(Constants.KEY_USERID, -1L));
	}

	/** Runs the main looper until the background tasks started so far have finished (they run in turn). */
	private static void drainTasks() throws Exception {
		// An empty task: it can only finish after the tasks queued before it, because they run one
		// at a time.
		AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... v) {
				return null;
			}
		}.execute();
		waitFor(() -> marker.getStatus() == AsyncTask.Status.FINISHED);
	}

	@Test
	public void updateTipOnlyForANewerVersion() throws Exception {
		UserCenterPageMainActivity a = open("sxxtuser");
		drainTasks();
		// With the served version unchanged, the tip stays hidden and UPDATEAPK is written as
		// false.
		assertEquals(View.GONE, a.updateLayout.getVisibility());
		assertFalse(prefs().getParam("UPDATEAPK", false));
		// Changes the fixture data in place, so only activities built after this line receive the
		// newer versionName.
		portal.data.first("appVersion").addProperty("versionName", "v1.1");
		UserCenterPageMainActivity b = open("sxxtuser");
		drainTasks();
		assertEquals(View.VISIBLE, b.updateLayout.getVisibility());
		// The served name is kept under UPDATE_VERSION_NAME, alongside the visible tip.
		assertEquals("v1.1", prefs().getParam("UPDATE_VERSION_NAME", ""));
	}
}

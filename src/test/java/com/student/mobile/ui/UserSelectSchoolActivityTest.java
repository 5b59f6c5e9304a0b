/*
 * Drives the school picker screen. The province and city rows each start a list screen. pick
 * builds that screen from the started intent, selects a row, confirms, and hands the result back
 * with receiveResult in place of the framework's result delivery. A complete choice must start the
 * landing screen with LANDING_CODE 1 and store the school's URL, id and city. Missing choices must
 * show a toast instead.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

public class UserSelectSchoolActivityTest extends AppTestCase {

	/** Opens the list screen that the school screen started, picks a row, and hands the result back. */
	private void pick(UserSelectSchoolActivity school, Class<? extends Activity> cls, int row) throws Exception {
		// The same intent is passed to receiveResult so the result matches the request the school
		// screen made.
		Intent req = started(school, cls);
		Activity a = Robolectric.buildActivity(cls, req).setup().get();
		ListView list = (ListView) a.findViewById(R.id.message_contact_listview);
		// The list fills asynchronously. Waiting for more than row entries keeps the click off an
		// empty list.
		waitFor(() -> list.getCount() > row);
		list.performItemClick(null, row, row);
		click(a, R.id.message_confirm_btn);
		// Delivers RESULT_OK with the intent the list screen set as its result.
		shadowOf(school).receiveResult(req, Activity.RESULT_OK, shadowOf(a).getResultIntent());
	}

	@Test
	public void provinceCityAndSchoolLeadToLoginAtTheSchoolsDomain() throws Exception {
		UserSelectSchoolActivity a = Robolectric.setupActivity(UserSelectSchoolActivity.class);
		click(a, R.id.stateLayout);
		pick(a, UserSelectStateActivity.class, 1);
		assertEquals("浙江", a.state.getText().toString());
		click(a, R.id.cityLayout);
		pick(a, UserSelectCityActivity.class, 1);
		ListView schools = (ListView) a.findViewById(R.id.contact_listview);
		// City row 1 has exactly one school in the portal data.
		waitFor(() -> schools.getCount() == 1);
		schools.performItemClick(null, 0, 0);
		click(a, R.id.school_btn);
		assertEquals(1, started(a, UserCerterLandingActivity.class).getIntExtra("LANDING_CODE", 0));
		assertEquals("http://www.school-d.example", Constants.URL_IP);
		assertEquals("http://www.school-d.example", prefs().getParam("SchoolURL", ""));
		// The domain and id 4 belong to the chosen school in the portal data.
		assertEquals(4, prefs().getParam("SchoolID", 0));
		assertEquals("宁波", prefs().getParam("cityName", ""));
	}

	@Test
	public void anUntickedSchoolOrANewCityOrProvinceDropsTheSchool() throws Exception {
		UserSelectSchoolActivity a = Robolectric.setupActivity(UserSelectSchoolActivity.class);
		click(a, R.id.stateLayout);
		pick(a, UserSelectStateActivity.class, 1);
		click(a, R.id.cityLayout);
		pick(a, UserSelectCityActivity.class, 1);
		ListView schools = (ListView) a.findViewById(R.id.contact_listview);
		waitFor(() -> schools.getCount() == 1);
		schools.performItemClick(null, 0, 0);
		// A second click on the same row unticks the school, so confirm refuses with
		// select_school.
		schools.performItemClick(null, 0, 0);
		click(a, R.id.school_btn);
		assertEquals(a.getString(R.string.select_school), ShadowToast.getTextOfLatestToast());
		// The school is ticked again, then another city (row 0) is chosen, which drops it.
		schools.performItemClick(null, 0, 0);
		click(a, R.id.cityLayout);
		pick(a, UserSelectCityActivity.class, 0);
		click(a, R.id.school_btn);
		assertEquals(a.getString(R.string.select_school), ShadowToast.getTextOfLatestToast());
		// Changing the province drops the city too, so the toast asks for a city.
		click(a, R.id.stateLayout);
		pick(a, UserSelectStateActivity.class, 0);
		click(a, R.id.school_btn);
		assertEquals(a.getString(R.string.select_city), ShadowToast.getTextOfLatestToast());
		// 0 is the default passed in, so no school id was stored.
		assertEquals(0, prefs().getParam("SchoolID", 0));
	}

	@Test
	public void confirmWithoutProvinceIsRefused() {
		// With nothing picked, confirm asks for the province first.
		UserSelectSchoolActivity a = Robolectric.setupActivity(UserSelectSchoolActivity.class);
		click(a, R.id.school_btn);
		assertEquals(a.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
	}
}

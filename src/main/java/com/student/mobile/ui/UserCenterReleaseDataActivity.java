/*
 * Lets the user pick a release-date range from a fixed list and returns it to the calling
 * activity. init fills the list with eight ScreenObject entries and binds them to the adapter. A
 * tap on a new row marks it checked in the adapter, reads the chosen entry back, and returns its
 * name and id with RESULT_OK before finishing.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllReleaseDateAdapter;
import com.student.mobile.model.ScreenObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布日期
 *
 */
public class UserCenterReleaseDataActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	public Context mContext;
	public ListView mListView;
	public AllReleaseDateAdapter mAdapter;
	/**
	 * Index of the last row checked, or -1 when none is checked.
	 */
	public int mBeforeCityPosition = -1;
	public List<ScreenObject> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = UserCenterReleaseDataActivity.this;

		buildActionBar(this);
		myactionbar();
		init();
	}

	private void init() {
		mList = new ArrayList<ScreenObject>();

		// The all-dates entry uses id 0, which is sent back as an empty id string; the other
		// entries carry ids 170 to 176.
		ScreenObject screen0 = new ScreenObject(0, "所有日期");
		ScreenObject screen1 = new ScreenObject(170, "今天");
		ScreenObject screen2 = new ScreenObject(171, "近二天");
		ScreenObject screen3 = new ScreenObject(172, "近三天");
		ScreenObject screen4 = new ScreenObject(173, "近一周");
		ScreenObject screen5 = new ScreenObject(174, "近两周");
		ScreenObject screen6 = new ScreenObject(175, "一月内");
		ScreenObject screen7 = new ScreenObject(176, "两月内");

		mList.add(screen0);
		mList.add(screen1);
		mList.add(screen2);
		mList.add(screen3);
		mList.add(screen4);
		mList.add(screen5);
		mList.add(screen6);
		mList.add(screen7);

		mListView = (ListView) findViewById(R.id.job_search_listview);
		mAdapter = new AllReleaseDateAdapter(mContext, R.layout.message_recipient_select_item1, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

	}

	public void myactionbar() {
		// 标题栏
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.release_date);
	}

	@Override
	public void onClick(View v) {

		// Only the back button is handled; other ids fall through with no effect.
		switch (v.getId()) {

		case R.id.actionbar_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already checked unchecks it and resets the index without
		// returning a result.
		if (mBeforeCityPosition == position) { // 如果再次点击前面点击选中的，则置为未选
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeCityPosition = position;
			// The chosen entry's index comes from the adapter's checked position rather than from
			// the tapped position.
			int pos = mAdapter.getCheckRecordSchoolPosition();
			String name = mList.get(pos).getName();
			long noId = mList.get(pos).getNoid();
			// Example: tapping "今天" (id 170) returns "170", while "所有日期" (id 0) returns "".
			String noid = noId == 0 ? "" : noId + "";
			setResult(name,noid);
		}
	}
	
	/**
	 * Overload that sets RESULT_OK with the name and id extras and finishes, so the first new
	 * selection closes this screen.
	 */
	private void setResult(String name,String noid){
		Intent data = new Intent();
		data.putExtra(Constants.KEY_KEYWORLD_RELEASE_DATE, name);
		data.putExtra(Constants.KEY_KEYWORLD_RELEASE_DATEID, noid);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}

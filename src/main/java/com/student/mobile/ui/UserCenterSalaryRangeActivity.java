/*
 * Offers a fixed list of thirteen salary ranges, each paired with a numeric id, and hands the
 * chosen range back to the caller. `init` builds the list and adapter and pre-checks the first
 * row. Tapping a row other than the last one picked checks it, returns its label and id as string
 * extras with `RESULT_OK`, and finishes. Tapping the same row again only unchecks it, without
 * returning anything.
 */
package com.student.mobile.ui;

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

public class UserCenterSalaryRangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Last tapped row, or -1. It starts at -1 even though row 0 is pre-checked, so a first tap on
	 * row 0 still returns it.
	 */
	public int mBeforeCityPosition = -1;

	public Context mContext;

	/** ListView */
	public ListView mListView;

	/** ListViewAdapter */
	public AllReleaseDateAdapter mAdapter;

	public List<ScreenObject> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = this;
		buildActionBar(this);
		myactionbar();
		init();
	}

	private void init() {

		mList = new ArrayList<ScreenObject>();
		// Ids run from 201130 to 201142 in display order. The labels are returned exactly as
		// written here.
		ScreenObject screen1 = new ScreenObject(201130L, "面议");
		ScreenObject screen2 = new ScreenObject(201131L, "1500以下");
		ScreenObject screen3 = new ScreenObject(201132L, "1500-1999");
		ScreenObject screen4 = new ScreenObject(201133L, "2000-2999");
		ScreenObject screen5 = new ScreenObject(201134L, "3000-4499");
		ScreenObject screen6 = new ScreenObject(201135L, "4500-5999");
		ScreenObject screen7 = new ScreenObject(201136L, "6000-7999");
		ScreenObject screen8 = new ScreenObject(201137L, "8000-9999");
		ScreenObject screen9 = new ScreenObject(201138L, "10000-14999");
		ScreenObject screen10 = new ScreenObject(201139L, "15000-19999");
		ScreenObject screen11 = new ScreenObject(201140L, "20000-29999");
		ScreenObject screen12 = new ScreenObject(201141L, "30000-49999");
		ScreenObject screen13 = new ScreenObject(201142L, "50000以上");

		mList.add(screen1);
		mList.add(screen2);
		mList.add(screen3);
		mList.add(screen4);
		mList.add(screen5);
		mList.add(screen6);
		mList.add(screen7);
		mList.add(screen8);
		mList.add(screen9);
		mList.add(screen10);
		mList.add(screen11);
		mList.add(screen12);
		mList.add(screen13);

		mListView = (ListView) findViewById(R.id.job_search_listview);
		mAdapter = new AllReleaseDateAdapter(mContext, R.layout.message_recipient_select_item1, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Row 0 ("面议") appears checked when the screen opens.
		mAdapter.check(0, true);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.salary_range);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mBeforeCityPosition == position) {
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {

			mAdapter.check(position, true);
			mBeforeCityPosition = position;
			// The index comes from the adapter's recorded check and is used for both the name and
			// the id.
			int posit = mAdapter.getCheckRecordSchoolPosition();
			String name = mList.get(posit).getName();
			long noId = mList.get(posit).getNoid();
			String noid;
			// An id of 0 would be sent as an empty string. For example, 201133 is sent as
			// "201133".
			if(noId == 0){
				noid = "";
			}else {
				noid = noId+""; 
			}
			setResult(name,noid);

		}
	}

	/**
	 * Both extras are strings. The screen finishes right after setting the result.
	 */
	private void setResult(String name,String id) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_KEYWORLD_SALARY_RANGE, name);
		data.putExtra(Constants.KEY_KEYWORLD_SALARY_RANGEID, id);
		setResult(RESULT_OK, data);
		finish();
	}
}

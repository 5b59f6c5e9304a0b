/*
 * Offers a fixed list of company-size ranges and returns the chosen label to the calling screen as
 * an activity result. init builds the entries in display order, with ids 0 and 101 to 107, and
 * hands them to AllReleaseDateAdapter. onItemClick marks the tapped row through the adapter, reads
 * the checked index back from it, and finishes with that entry's name under
 * KEY_KEYWORLD_COMPANY_SIZE. Only the name is returned, never the id.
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

/** 公司规模选择页面 */
public class UserCenterCompanySizeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public Context mContext;
	public List<ScreenObject> mList;
	public AllReleaseDateAdapter mAdapter;
	public ListView mListView;

	/**
	 * Position of the row last checked, with -1 meaning none is checked.
	 */
	public int mBeforeCityPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = this;
		buildActionBar(this);// 初始化标题头
		myactionbar();
		init();
	}

	private void init() {
		mList = new ArrayList<ScreenObject>();
		// List order fixes the row positions, so position 0 is the unrestricted entry and position
		// 7 is the largest range.
		ScreenObject s0 = new ScreenObject(0L, "不限");
		ScreenObject s1 = new ScreenObject(101L, "少于50人");
		ScreenObject s2 = new ScreenObject(102L, "50-100人");
		ScreenObject s3 = new ScreenObject(103L, "150-500人");
		ScreenObject s4 = new ScreenObject(104L, "500-1000人");
		ScreenObject s5 = new ScreenObject(105L, "1000-5000人");
		ScreenObject s6 = new ScreenObject(106L, "5000-10000人");
		ScreenObject s7 = new ScreenObject(107L, "10000人以上");
		mList.add(s0);
		mList.add(s1);
		mList.add(s2);
		mList.add(s3);
		mList.add(s4);
		mList.add(s5);
		mList.add(s6);
		mList.add(s7);

		mListView = (ListView) findViewById(R.id.job_search_listview);
		mAdapter = new AllReleaseDateAdapter(mContext,
				R.layout.message_recipient_select_item1, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	public void myactionbar() {

		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);

		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.company_size);
	}

	/**
	 * 点击事件
	 * */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 再次点击已选中项则取消选中，否则选中并返回结果
		if (mBeforeCityPosition == position) {
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeCityPosition = position;
			// The label comes from the index the adapter recorded in check, not from the position
			// argument.
			int pos = mAdapter.getCheckRecordSchoolPosition();
			String text = mList.get(pos).getName();
			setResult(text);
		}
	}

	/**
	 * This private overload takes a String and wraps it in a RESULT_OK Intent for
	 * Activity.setResult(int, Intent), then closes the screen so the caller receives it.
	 */
	private void setResult(String text) {
		Intent i = new Intent();
		i.putExtra(Constants.KEY_KEYWORLD_COMPANY_SIZE, text);
		this.setResult(RESULT_OK, i);
		finish();
	}
}

/*
 * Lets the user pick job filter conditions (release date, salary range and company size) and hands
 * them back to the calling screen. Each row opens a picker activity for a result, and
 * onActivityResult keeps the returned id in a field and shows the returned label. The filter
 * button packs the release date id, the salary range id and the company size label text into an
 * intent and finishes with RESULT_OK. A broadcast receiver registered in onCreate and unregistered
 * in onDestroy closes the page whenever the exit action is sent.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;

/**
 * 招聘筛选条件页面
 * 
 */
public class UserJobScreenConditionActivity extends BaseActivity implements
		View.OnClickListener {
	public Context mContext;
	/**
	 * Preset salary range id that is returned when the user never picks a salary range; a reply
	 * from the salary picker overwrites it.
	 */
	public String salaryRangeId="201130";
	/**
	 * Filled only when the filter button is pressed, from the label text rather than from an id.
	 */
	public String companySize = null;
	/**
	 * Stays null, and is sent back as null, until the release date picker returns.
	 */
	public String releaseDateId = null;

	public RelativeLayout release_date_but;
	public RelativeLayout salary_range_but;
	public RelativeLayout company_size_but;
	public TextView release_date;
	public TextView salary_range;
	public TextView company_size;
	public TextView seceen_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_job_srceen);
		mContext = this;
		buildActionBar(this);
		myactionbar();
		init();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired; any
		// broadcast with the exit action finishes this page.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	private void init() {
		release_date_but = (RelativeLayout) findViewById(R.id.release_date_but);
		salary_range_but = (RelativeLayout) findViewById(R.id.salary_range_but);
		company_size_but = (RelativeLayout) findViewById(R.id.company_size_but);
		release_date = (TextView) findViewById(R.id.release_date);
		salary_range = (TextView) findViewById(R.id.salary_range);
		company_size = (TextView) findViewById(R.id.company_size);
		seceen_btn = (TextView) findViewById(R.id.seceen_btn);

		company_size_but.setOnClickListener(this);
		salary_range_but.setOnClickListener(this);
		release_date_but.setOnClickListener(this);
		seceen_btn.setOnClickListener(this);
	}

	/*********** 自定义标题栏 *************/
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		// Routes the back button into onClick, where actionbar_left finishes without setting a
		// result.
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.filter);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;

		case R.id.release_date_but:
			// Each picker is started for a result with its own request code, which
			// onActivityResult uses to tell the replies apart.
			Intent intent = new Intent(mContext,
					UserCenterReleaseDataActivity.class);
			this.startActivityForResult(intent,
					Constants.REQUEST_CODE_RELEASE_DATE);
			break;

		case R.id.salary_range_but:
			Intent intent1 = new Intent(mContext,
					UserCenterSalaryRangeActivity.class);
			this.startActivityForResult(intent1,
					Constants.REQUEST_CODE_SALARY_RANGE);
			break;

		case R.id.company_size_but:
			Intent intent2 = new Intent(mContext,
					UserCenterCompanySizeActivity.class);
			this.startActivityForResult(intent2,
					Constants.REQUEST_CODE_COMPANY_SIZE);
			break;

		case R.id.seceen_btn:
			// The label holds either its layout text or the last size the picker returned, and
			// that text is what goes back to the caller.
			companySize = (String) company_size.getText();
			setResult(releaseDateId, salaryRangeId, companySize);
			break;
		}
	}

	/**
	 * 返回的数据
	 * 
	 * @param releaseDateId
	 * @param salaryRangeId
	 * @param companySize
	 */
	private void setResult(String releaseDateId, String salaryRangeId,String companySize) {
		// Overloads the framework setResult: puts the three values under their keys, then calls
		// setResult(RESULT_OK, data) and finishes, so the caller's onActivityResult receives them.
		Intent data = new Intent();
		data.putExtra(Constants.KEY_KEYWORLD_RELEASE_DATEID, releaseDateId);
		data.putExtra(Constants.KEY_KEYWORLD_SALARY_RANGEID, salaryRangeId);
		data.putExtra(Constants.KEY_KEYWORLD_COMPANY_SIZE, companySize);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 接收子Activity页面返回的数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null || resultCode == RESULT_OK) { // 需判断是否返回有数据
			// The release date reply carries both a label and an id; only the id is kept for the
			// result, and the label goes on screen.
			if (requestCode == Constants.REQUEST_CODE_RELEASE_DATE) {
				String release_date_str = data.getSerializableExtra(Constants.KEY_KEYWORLD_RELEASE_DATE).toString();
				releaseDateId = data.getSerializableExtra(Constants.KEY_KEYWORLD_RELEASE_DATEID).toString();
				release_date.setText(release_date_str);
			}
			if (requestCode == Constants.REQUEST_CODE_SALARY_RANGE) {
				String salary_range_str = data.getSerializableExtra(Constants.KEY_KEYWORLD_SALARY_RANGE).toString();
				salaryRangeId = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_SALARY_RANGEID);
				salary_range.setText(salary_range_str);
			}
			if (requestCode == Constants.REQUEST_CODE_COMPANY_SIZE) {
				// The company size reply only updates the label, and companySize is read back from
				// that label when filtering.
				String company_size_str = data.getSerializableExtra(Constants.KEY_KEYWORLD_COMPANY_SIZE).toString();
				company_size.setText(company_size_str);
			}
		}
	}

}

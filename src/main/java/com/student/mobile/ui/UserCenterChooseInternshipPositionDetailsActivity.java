/*
 * Shows the details of one internship position and passes it on to the application-add screen when
 * the next button is tapped. The position arrives as a serialized EPracticeSh in the launching
 * Intent. onCreate fills the text views from it, and onClick forwards that same field. A receiver
 * for APPLY_DETAIL_AND_LIST_ACTION is registered in onCreate and removed in onDestroy, so this
 * screen closes itself whenever that broadcast is sent while it exists.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.alrivik.model.EPracticeSh;

import java.text.DateFormat;

/** 实习申请职位详情页 */
public class UserCenterChooseInternshipPositionDetailsActivity extends
		BaseActivity implements View.OnClickListener {

	public Context mContext;

	public TextView enterpriseName;
	public TextView postName;
	public TextView updateDate;
	public TextView releaseDate;
	public TextView internshipsNumber;
	public TextView internshipTreatment;
	public TextView workingPlace;
	public TextView degreeRequired;
	public TextView jobDescription;
	public TextView companyProfile;
	public TextView apply;

	/**
	 * Read once in onCreate under KEY_EPRACTICESH and may be null, in which case the views keep
	 * their layout text and onClick forwards null.
	 */
	public EPracticeSh ePracticeSh;// 要申请的职位信息 传递过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_apply_position_information_details);
		mContext = this;
		buildActionBar(this);
		setTitle();
		// Registration here and unregistration in onDestroy must stay paired, since unregistering
		// a receiver that was never registered throws IllegalArgumentException.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		registerReceiver(mRefreshUIReceiver, mIntentFilter);
		enterpriseName = (TextView) findViewById(R.id.apple_enterprise_name_details);
		postName = (TextView) findViewById(R.id.apple_details_position_name);
		updateDate = (TextView) findViewById(R.id.apple_details_updated_date);
		releaseDate = (TextView) findViewById(R.id.apple_details_release_date);
		internshipsNumber = (TextView) findViewById(R.id.apple_details_number_internships);
		internshipTreatment = (TextView) findViewById(R.id.apple_details_treatment_internship);
		workingPlace = (TextView) findViewById(R.id.apple_details_working_place);
		degreeRequired = (TextView) findViewById(R.id.apple_details_degree_required);
		jobDescription = (TextView) findViewById(R.id.apple_details_job_description);
		companyProfile = (TextView) findViewById(R.id.apple_details_company_profile);
		apply = (TextView) findViewById(R.id.apple_next);
		apply.setOnClickListener(this);

		ePracticeSh = (EPracticeSh) getIntent().getSerializableExtra(
				Constants.KEY_EPRACTICESH);
		buildActionBar(this);
		// All fields are filled only when the extra was present; there is no partial fill.
		if (ePracticeSh != null) {
			// MEDIUM style uses the device's default locale, so the update and release dates
			// appear in the local medium date format.
			DateFormat sdf = DateFormat
					.getDateInstance(DateFormat.MEDIUM);
			enterpriseName.setText(ePracticeSh.getEnterpriseName());
			postName.setText(ePracticeSh.getPositionName());
			updateDate.setText(sdf.format(ePracticeSh.getUpdateDate()));
			releaseDate.setText(sdf.format(ePracticeSh.getReleaseDate()));
			internshipsNumber.setText(ePracticeSh.getPracticeNum());
			internshipTreatment.setText(ePracticeSh.getSalary());
			workingPlace.setText(ePracticeSh.getCity());
			degreeRequired.setText(ePracticeSh.getEducation());
			jobDescription.setText(ePracticeSh.getPracticeAsk());
			companyProfile.setText(ePracticeSh.geteDesc());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	private void setTitle() {
		// Only the first action-bar layout is used here. The right button is hidden, and onClick
		// has no case for its id, so a tap on it would do nothing.
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText("实习申请职位详情");
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		// Both the position and the code 2 under KEY_SAPPLY_CODE go to the add screen.
		case R.id.apple_next://下一步
			Intent intent = new Intent(
					UserCenterChooseInternshipPositionDetailsActivity.this,
					UserCenterPracticeApplicationAddActivity.class);
			intent.putExtra(Constants.KEY_EPRACTICESH, ePracticeSh);
			intent.putExtra(Constants.KEY_SAPPLY_CODE, 2);
			// With CLEAR_TOP, if the add screen is already in the task, the activities above it
			// are cleared instead of a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;
		}
	}
	
	/**
	 * Any broadcast carrying APPLY_DETAIL_AND_LIST_ACTION closes this screen; the null check
	 * guards only the intent, not its action.
	 */
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
							Constants.APPLY_DETAIL_AND_LIST_ACTION)) {
				finish();
			}
		}
	};
	
}

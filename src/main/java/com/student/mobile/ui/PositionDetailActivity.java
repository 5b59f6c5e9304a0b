/*
 * Shows one job position passed in as a serialized Eposition and lets the user open its company,
 * list that company's positions, or apply with a chosen resume. onCreate copies the bean into the
 * views and keeps the ids the apply call needs. The apply button opens a resume picker, and
 * onActivityResult takes the chosen resume id and starts ApplyPositionTask. That task shows a
 * loading dialog, calls JobSearchListManager off the main thread, then shows a result dialog that
 * closes itself after a delay. Both dialogs go through the activity's managed
 * showDialog/onCreateDialog path, keyed by SELECT_REGION and SELECT_APPLY.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.JobSearchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.Eposition;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class PositionDetailActivity extends BaseActivity implements View.OnClickListener {
	public Context mContext;
	public TextView education;
	public TextView company_name;
	public TextView nature;
	public TextView scale;
	public TextView city;
	public TextView release_time;
	public TextView number;
	public TextView all_positions;
	public TextView address;
	public TextView job_description;
	public LinearLayout company_detail_but;
	public RelativeLayout personal_but;
	public Eposition bean;
	/**
	 * Holds the WHETHER_OR_NOT_SHOWN extra as text; it decides whether personal_but is shown and
	 * is forwarded unchanged to CompanyDetailActivity.
	 */
	public String flg;
	/**
	 * Set from the resume picker's result before each apply; 0 is treated as no resume.
	 */
	public long resumeId;
	public String eregId;
	public String positionId;
	/**
	 * Read once in onCreate from settings with 0 as the default, so a user id saved after this
	 * screen opened is not seen here.
	 */
	public long userId;
	public TextView apply_jobs;
	private static final int SELECT_REGION = 1;
	/**
	 * Result dialog id; it is removed around each showing so onCreateDialog rebuilds its text.
	 */
	private static final int SELECT_APPLY = 2;
	public SettingManagerUtils mUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.usercenter_position_details_layout);
		buildActionBar(this);
		mUtils = new SettingManagerUtils(mContext);
		myactionbar();
		// Both extras must be present, since the bean's getters and toString are called on them
		// without null checks.
		bean = (Eposition) getIntent().getSerializableExtra(Constants.KEY_BEAN);
		flg = getIntent().getSerializableExtra("WHETHER_OR_NOT_SHOWN").toString();
		userId = mUtils.getParam(Constants.KEY_USERID, 0L);
		positionId = bean.getPositionid().toString();
		eregId = bean.getEbasicInfo().getERegid().toString();
		String company_name = bean.getEbasicInfo().getEName();
		String nature = bean.getEbasicInfo().getEType();
		String scale = bean.getEbasicInfo().getESize();
		String city = bean.getWorkAddress();
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String release_time = sdf.format(bean.getRefreshDate());
		long needNum = bean.getNeedNum();
		String number;
		// A needed count of 0 is shown as a fixed word instead of the digit, e.g. 0 gives that
		// word and 3 gives "3".
		if(needNum==0){
			number = "若干";
		}else{
			number = Long.toString(needNum);
		}
		String description = bean.getPositionDesc();
		String address = bean.getEbasicInfo().getAddress();
		String education = bean.getEducation();
		company_detail_but = (LinearLayout) findViewById(R.id.company_detail_but);
		this.company_name = (TextView) findViewById(R.id.company_name);
		this.nature = (TextView) findViewById(R.id.nature);
		this.scale = (TextView) findViewById(R.id.scale);
		this.city = (TextView) findViewById(R.id.city);
		this.release_time = (TextView) findViewById(R.id.release_time);
		this.number = (TextView) findViewById(R.id.number);
		this.job_description = (TextView) findViewById(R.id.job_description);
		this.address = (TextView) findViewById(R.id.address);
		this.education = (TextView) findViewById(R.id.education);
		personal_but = (RelativeLayout) findViewById(R.id.personal_but);
		apply_jobs = (TextView) findViewById(R.id.apply_jobs);
		this.company_name.setText(company_name);
		this.nature.setText(nature);
		this.scale.setText(scale);
		this.city.setText(city);
		this.release_time.setText(release_time);
		this.number.setText(number);
		this.job_description.setText(description);
		this.address.setText(address);
		this.education.setText(education);
		// Only "true" or "false" (any case) changes visibility; any other value leaves
		// personal_but as the layout declares it.
		if (flg.equalsIgnoreCase("true")) {
			personal_but.setVisibility(View.VISIBLE);
		}
		if(flg.equalsIgnoreCase("false")){
			personal_but.setVisibility(View.GONE);
		}
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws.
		registerReceiver(broadcastReceiver, mIntentFilter);

		company_detail_but.setOnClickListener(this);
		personal_but.setOnClickListener(this);
		apply_jobs.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The exit broadcast closes this screen; the unread-count action is received but
			// nothing is done with it.
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			} else if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {

			}
		}
	};

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLayout3_1.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.job_details);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		Intent intent;
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.company_detail_but:
			intent = new Intent(PositionDetailActivity.this, CompanyDetailActivity.class);
			bundle = new Bundle();
			bundle.putSerializable(Constants.KEY_BEAN, bean);
			bundle.putSerializable("WHETHER_OR_NOT_SHOWN", flg);
			intent.putExtras(bundle);
			// With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and
			// the activities above it are closed, instead of a second copy being stacked.
			startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.personal_but:
			intent = new Intent(PositionDetailActivity.this, AllCompanyPositionActivity.class);
			bundle = new Bundle();
			bundle.putSerializable(Constants.KEY_BEAN, bean);
			intent.putExtras(bundle);
			startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.apply_jobs:
			intent = new Intent(mContext, UserCenterResumeListActivity.class);
			// The picked resume comes back in onActivityResult under REQUEST_CODE_SELECT_RESUME,
			// which continues the application.
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_RESUME);
			break;

		default:
			break;
		}

	}

	/**
	 * Written by the background task and read when the result dialog is built; it starts false and
	 * keeps its last value when there is no network.
	 */
	private boolean mInsertingResult = false;
	private ApplyPositionTask mApplyPositionTask;
	private EnterDialog mDialogLoading;
	private EnterDialog mDialogApplyingResult;

	private void initApplyPositionTask() {
		// A new task starts only if none exists or the last one is no longer RUNNING, so picking a
		// resume again during a request does nothing.
		if (mApplyPositionTask == null || mApplyPositionTask.getStatus() != AsyncTask.Status.RUNNING) {
			mApplyPositionTask = new ApplyPositionTask();
			mApplyPositionTask.execute();
		}
	}

	class ApplyPositionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first call builds the dialog through onCreateDialog; later calls reuse the
			// cached one because the success path only dismisses it and never removes it.
			showDialog(SELECT_REGION);
		}

		@Override
		public Void doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				mInsertingResult = JobSearchListManager.getInstance().applyPosition(resumeId, userId, positionId, eregId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Connectivity is checked again, so if it dropped during the request the offline toast
			// appears instead of the result.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// SELECT_APPLY is removed before each showing, so showDialog calls onCreateDialog
				// again and the message reflects the current mInsertingResult.
				removeDialog(SELECT_APPLY);
				showDialog(SELECT_APPLY);
				// The result dialog closes itself after KEY_DIALOG_TOAST_SHOWING_MILLIS and is
				// removed so no cached copy keeps the old message.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (mDialogApplyingResult != null && mDialogApplyingResult.isShowing()) {
							mDialogApplyingResult.dismiss();
							removeDialog(SELECT_APPLY);
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				removeDialog(SELECT_REGION);
				mApplyPositionTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	/**
	 * Reached from showDialog only when no dialog is cached for the id; each builder also shows
	 * its dialog and keeps it in a field for later dismissal.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		case SELECT_APPLY:
			dialog = buildDialogApplyResult();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;

		}
		return dialog;
	}

	// custom dialog
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	private EnterDialog buildDialogApplyResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(2);
		// A true result gives the success text; any false result shows the
		// can_not_apply_for_many_times_in_a_week message.
		builder.setMessage(mInsertingResult ? getString(R.string.report_dialog_apply_position_result_success) : getString(R.string.can_not_apply_for_many_times_in_a_week));
		mDialogApplyingResult = builder.create();
		mDialogApplyingResult.show();
		return mDialogApplyingResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The early return happens only when data is null and the result is not OK; non-null data
		// with any result code goes on to read KEY_RESUMES.
		if (data == null && resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_CODE_SELECT_RESUME:
			resumeId = (Long) data.getSerializableExtra(Constants.KEY_RESUMES);
			// Any zero id or empty id string stops with a failure toast before any request, e.g.
			// userId stays 0 when settings hold no KEY_USERID.
			if ((resumeId == 0) || (userId == 0) || (positionId.equals("")) || (eregId.equals(""))) {
				toast(R.string.report_dialog_apply_position_result_failure);
			} else {
				initApplyPositionTask();
			}
			break;
		default:
			break;
		}
	}

}

/*
 * Lists positions passed in as a serialized Eposition list, under a title and total count from the
 * intent, and applies to all checked positions with one resume. Tapping a row opens
 * PositionDetailActivity for that bean with its company-positions panel shown. The apply button
 * joins the checked positions' company and position ids into comma-separated strings and opens the
 * resume picker; onActivityResult then starts ApplyPositionTask with the chosen resume. That task
 * follows the same loading-then-result dialog sequence as the single-position screen, but its
 * result is one formatted message stating success or failure.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.SelectPositionDetailsListAdapter;
import com.student.mobile.business.JobSearchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.Eposition;

import java.util.ArrayList;

/**全部职位界面*/
public class PositionDetailListActivity extends BaseActivity implements
		View.OnClickListener {
	public Context mContext;
	public SelectPositionDetailsListAdapter mAdapter;
	public ListView mListView;
	public TextView apply_jobs;
	public TextView detail;
	public ArrayList<Eposition> mList;
	public String title = null;
	public int totalSize = 0;
	public String eregId;
	/**
	 * Boxed so the picker's result can be stored as is; it stays null until a resume is first
	 * chosen.
	 */
	public Long resumeId;
	public String positionId;
	private static final int SELECT_REGION = 1;
	private static final int SELECT_APPLY = 2;
	private SettingManagerUtils mUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_search_list_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		buildActionBar(this);
		mList = new ArrayList<Eposition>();
		// The empty list is replaced at once by the extra; KEY_BEAN_LIST, TOTALSIZE and TITLE must
		// all be present, since TOTALSIZE is unboxed to int.
		mList = (ArrayList<Eposition>) getIntent().getSerializableExtra(
				Constants.KEY_BEAN_LIST);
		totalSize = (Integer) getIntent().getSerializableExtra("TOTALSIZE");
		title = (String) getIntent().getSerializableExtra("TITLE");
		mListView = (ListView) findViewById(R.id.search_list_view);
		detail = (TextView) findViewById(R.id.detail);
		detail.setText("列表");
		apply_jobs = (TextView) findViewById(R.id.apply_jobs);
		mAdapter = new SelectPositionDetailsListAdapter(mContext, mList,
				R.layout.usercenter_position_details_item_layout);
		mListView.setAdapter(mAdapter);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		registerReceiver(broadcastReceiver, mIntentFilter);

		detail.setOnClickListener(this);
		apply_jobs.setOnClickListener(this);

		myactionbar();
		initListener();
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// position is used as an index into mList, the same list the adapter was given.
				Eposition bean = mList.get(position);
				if (bean != null) {
					Intent intent = new Intent(mContext,
							PositionDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(Constants.KEY_BEAN, bean);
					// Passed as the string "true", which PositionDetailActivity compares against
					// to show its company-positions panel.
					bundle.putSerializable("WHETHER_OR_NOT_SHOWN", "true");
					intent.putExtras(bundle);
					startActivity(intent);

				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			} else if (intent.getAction().equals(
					Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {

			}
		}
	};

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.GONE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.VISIBLE);
		mActionBarLayout3_1.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setVisibility(View.VISIBLE);
		mActionBarRightImg.setVisibility(View.INVISIBLE);
		mActionBarTitleHead.setVisibility(View.VISIBLE);
		mActionBarTitleFoot.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRightImg.setBackgroundResource(R.drawable.common_screen_btn);

		mActionBarLeftImg.setOnClickListener(this);
		mActionBarRightImg.setOnClickListener(this);
		mActionBarTitleHead.setText(title);
		// The footer shows the TOTALSIZE extra, not mList.size(), so it can differ from the number
		// of rows.
		mActionBarTitleFoot.setText("共" + totalSize + "个职位");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_img:
			finish();
			break;
		case R.id.apply_jobs:
			ArrayList<Eposition> mAdapterList= mAdapter.getCheckPosition();
			StringBuilder eregidSB = new StringBuilder();
			StringBuilder positionidSB = new StringBuilder();
			// isFirst stays false until the first id is written; every later id gets a leading
			// comma, e.g. checked positions with ids 5 and 9 give "5,9", and both strings keep the
			// same order.
			boolean isFirst = false;

			if (mAdapterList == null || mAdapterList.size() == 0) {
				toast(R.string.not_choose_position);
			} else {
					for (Eposition Eposition : mAdapterList) {
						if (isFirst) {
							eregidSB.append(",");
							positionidSB.append(",");
						} else {
							isFirst = true;
						}
						// The company id comes from getEregid on the position itself, not through
						// getEbasicInfo as on the detail screen.
						eregidSB.append(Eposition.getEregid());
						positionidSB.append(Eposition.getPositionid());
					}
					positionId = positionidSB.toString();
					eregId = eregidSB.toString();
					Intent intent = new Intent(mContext,
							UserCenterResumeListActivity.class);
					startActivityForResult(intent,
							Constants.REQUEST_CODE_SELECT_RESUME);				
			}
			break;
		case R.id.detail:
			finish();
			break;
		default:
			break;
		}

	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only null data together with a non-OK result returns early; other cases read
		// KEY_RESUMES.
		if (data == null && resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_CODE_SELECT_RESUME:
			resumeId = (Long) data.getSerializableExtra(Constants.KEY_RESUMES);
			// No id is checked before starting; positionId and eregId are the joined strings from
			// the last apply click.
			initApplyPositionTask();
			break;
		default:
			break;
		}
	}

	private boolean mInsertingResult = false;
	public ApplyPositionTask mApplyPositionTask;
	private EnterDialog mDialogLoading;
	private EnterDialog mDialogApplyingResult;

	private void initApplyPositionTask() {

		if (mApplyPositionTask == null
				|| mApplyPositionTask.getStatus() != AsyncTask.Status.RUNNING) {
			mApplyPositionTask = new ApplyPositionTask();
			mApplyPositionTask.execute();
		}
	}

	class ApplyPositionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		

		@Override
		public Void doInBackground(Void... params) {
			// Read from settings on each run, giving 0 when none is stored, and passed on
			// unchecked.
			long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				mInsertingResult = JobSearchListManager.getInstance()
						.applyPosition(resumeId, userId, positionId, eregId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Connectivity is checked again here to choose between the result dialog and the
			// offline toast.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// SELECT_APPLY is removed before each showing so that its text is rebuilt from the
				// latest mInsertingResult.
				removeDialog(SELECT_APPLY);
				showDialog(SELECT_APPLY);
				// Closes and removes the result dialog after KEY_DIALOG_TOAST_SHOWING_MILLIS.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (mDialogApplyingResult != null
								&& mDialogApplyingResult.isShowing()) {
							mDialogApplyingResult.dismiss();
							removeDialog(SELECT_APPLY);
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
			} else {
				// Without a network the loading dialog is dropped from the cache and a toast tells
				// the user.
				removeDialog(SELECT_REGION);
				mApplyPositionTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SELECT_REGION:
			// Shown directly by the builder and again by showDialog; it is cached after the first
			// build.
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
		// One formatted message takes the success or the failure word as its argument, chosen by
		// mInsertingResult.
		builder.setMessage(getString(
				R.string.report_dialog_apply_position_result,
				mInsertingResult ? getString(R.string.report_http_result_success)
						: getString(R.string.report_http_result_failure)));
		mDialogApplyingResult = builder.create();
		mDialogApplyingResult.show();
		return mDialogApplyingResult;
	}

}

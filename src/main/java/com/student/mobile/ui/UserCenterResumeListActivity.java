/*
 * Shows the user's resumes in a dialog-styled list and returns the one picked. `onCreate` sets up
 * the list and starts `ResumeListTask`, which shows loading dialog 1, fetches the resumes through
 * `JobSearchListManager` and copies them into `mList`, the list the adapter wraps. A tap toggles
 * the single selection through `mBeforeCityPosition` and `resumeId`. The OK button returns
 * `resumeId` under `KEY_RESUMES` with `RESULT_OK`, or shows a toast and finishes without a result
 * if nothing is chosen.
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
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ResumeListAdapter;
import com.student.mobile.business.JobSearchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SResume;

import java.util.ArrayList;
import java.util.List;

public class UserCenterResumeListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int SELECT_REGION = 1;

	/**
	 * Index of the checked row, or -1 when none is checked. It is kept in step with `resumeId`,
	 * where 0 means nothing is selected.
	 */
	private int mBeforeCityPosition = -1;

	public Context mContext;

	/** ListView */
	public ListView mListView;

	/** ListViewAdapter */
	public ResumeListAdapter mAdapter;

	public SettingManagerUtils mUtils;

	public TextView button_ok;

	private EnterDialog mDialogResumeLoading;

	public long resumeId;

	public TextView notData;

	/**
	 * The adapter holds this same list, so it is changed in place and then followed by
	 * `notifyDataSetChanged`.
	 */
	public List<SResume> mList;
	/** asyncTask */
	public ResumeListTask mResumeListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_ten_layout);
		init();
		initResumeListTask();

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				UserCenterResumeListActivity.this.finish();
			} else if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
			}
		}
	};

	private void init() {
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		button_ok = (TextView) findViewById(R.id.btn_dialog_ok);
		mListView = (ListView) findViewById(R.id.resume_list);
		notData = (TextView) findViewById(R.id.not_resume);
		mList = new ArrayList<SResume>();
		mAdapter = new ResumeListAdapter(mContext, R.layout.usercneter_select_resume_item, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		button_ok.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// `removeDialog(1)` is only called once the loading dialog has been built.
		if (mDialogResumeLoading != null) {
			removeDialog(1);
		}
		unregisterReceiver(broadcastReceiver);
	}

	private void initResumeListTask() {
		// An `AsyncTask` runs only once, so a fresh task is made unless the current one is still
		// running.
		if (mResumeListTask == null || mResumeListTask.getStatus() != AsyncTask.Status.RUNNING) {
			mResumeListTask = new ResumeListTask();
			mResumeListTask.execute();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SResume sResume = (SResume) ((Adapter) parent.getAdapter()).getItem(position);
		// Tapping the checked row again unchecks it and clears `resumeId`. Example: tap row 2 to
		// check it and take its id, tap row 2 again to get -1 and 0.
		if (mBeforeCityPosition == position) {
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
			resumeId = 0;
		} else {

			mAdapter.check(position, true);
			mBeforeCityPosition = position;
			resumeId = sResume.getResumeid();

		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:

			return buildDialogResumeLoading();

		default:
			return super.onCreateDialog(id);
		}
	}

	/** 创建等待框 */
	private EnterDialog buildDialogResumeLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(7);
		// Kept in a field so `onPostExecute` and `onDestroy` can dismiss or remove it. It is shown
		// only if the activity is not finishing.
		mDialogResumeLoading = builder.create();

		if (!((Activity) mContext).isFinishing()) {

			mDialogResumeLoading.show();
		}

		return mDialogResumeLoading;
	}

	class ResumeListTask extends AsyncTask<Void, Void, List<SResume>> {

		/**
		 * Code 0 means a list was loaded, -1 no network, -2 a null list and -3 an empty list.
		 */
		private int code = 0;
		List<SResume> list = new ArrayList<SResume>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		public List<SResume> doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
				list = JobSearchListManager.getInstance().getResumeList(userId);
				if (list == null) {
					code = -2;
				} else if (list != null && list.size() == 0) {
					code = -3;
				}
			} else {
				code = -1;
			}

			// When offline, this is still the initial empty list.
			return list;
		}

		@Override
		protected void onPostExecute(List<SResume> result) {
			super.onPostExecute(result);

			// When offline at this point, the dialog is removed and a toast is shown, and the list
			// is left unchanged.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogResumeLoading != null && mDialogResumeLoading.isShowing()) {
					mDialogResumeLoading.dismiss();
				}

				// The list is cleared first, so a failed or empty load leaves no stale rows behind
				// the "no resume" text.
				mList.clear();
				mAdapter.notifyDataSetChanged();

				if (!(code == 0 && result != null && result.size() > 0)) {
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_resume);
				} else {

					// Iterates the task's `list` field, which is the same object passed in as
					// `result`.
					for (SResume sResume : list) {

						mList.add(sResume);
					}

					mAdapter.notifyDataSetChanged();
				}

			} else {
				removeDialog(1);
				mResumeListTask.cancel(true);
				Toast.makeText(UserCenterResumeListActivity.this, R.string.user_center_select_im, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dialog_ok:
			if (resumeId != 0) {
				// Calls the private `long` overload below, which sets the extra and finishes.
				setResult(resumeId);
			} else {
				Toast.makeText(mContext, R.string.not_choose_resume, Toast.LENGTH_SHORT).show();
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Puts the resume id under `KEY_RESUMES`, returns `RESULT_OK` and closes the screen.
	 */
	private void setResult(long name) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_RESUMES, name);
		setResult(RESULT_OK, data);
		finish();
	}

}

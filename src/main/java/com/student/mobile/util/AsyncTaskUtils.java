/*
 * Signs the user up for one conference as soon as the object is built, because the constructor
 * starts QueryAsyncTask. The task shows a loading dialog, then calls RegisitrationManager with the
 * conference id, the stored user id and the contact details. It then shows a success or failure
 * dialog that closes itself after Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS. mRemovingResult
 * carries the outcome from the background step to the result dialog and the row update. mContext
 * must be an Activity.
 */
package com.student.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.RegistrationListAdapter;
import com.student.mobile.business.RegisitrationManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.EConference;

/**
 * 
 * ClassName: AsyncTaskUtils
 * @Description: 会议报名异步处理
 */
public class AsyncTaskUtils {

	public View view;
	private EnterDialog mDialogToastRemovingResult;
	private EnterDialog mDialogLoading;
	public Context mContext;
	public SettingManagerUtils mUtils;
	public QueryAsyncTask mQueryAsyncTask;
	public EConference registration;
	/**
	 * Stays false when there is no network, so the sign-up is then reported as failed.
	 */
	public boolean mRemovingResult = false;

	public AsyncTaskUtils(Context context, EConference registration,
			View view) {
		mContext = context;
		mUtils = new SettingManagerUtils(mContext);
		this.registration = registration;
		this.view = view;
		initTask();
	}

	/**
	 * Starts a new sign-up only when none is running; a finished task is replaced because an
	 * AsyncTask executes once.
	 */
	public void initTask() {
		if (mQueryAsyncTask == null
				|| mQueryAsyncTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryAsyncTask = new QueryAsyncTask();
			mQueryAsyncTask.execute();
		}
	}

	/**
	 * 
	 * @Description: 数据加载对话框
	 * @return
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
		builder.setTapy(3);
		builder.setMessage(mContext.getResources().getString(
				R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// Showing on a finishing Activity would fail, so the dialog is only shown while the
		// Activity is alive.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	/**
	 * 
	 * @Description: 报名结果对话框
	 * @return
	 */
	private EnterDialog buildDialgToastRemovingResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
		builder.setTapy(2);
		builder.setMessage(mRemovingResult ? "报名成功" : "报名失败");
		mDialogToastRemovingResult = builder.create();
		if (!((Activity) mContext).isFinishing()) {
			mDialogToastRemovingResult.show();
		}
		return mDialogToastRemovingResult;
	}

	class QueryAsyncTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			buildDialogLoading();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long conference_id = registration.getNoid();
				// Falls back to 0 when no user id is stored.
				long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
				int bm_type = 1;
				String contact = registration.getContactName();
				String link_type = registration.getContactType();
				mRemovingResult = RegisitrationManager.getInstance()
						.registrationSignUp(conference_id, userId, bm_type,
								contact, link_type);
			}
			return mRemovingResult;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The loading dialog is closed in every case, including when the network dropped and
			// no result dialog follows.
			mDialogLoading.dismiss();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				buildDialgToastRemovingResult();
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					public void run() {
						if (mDialogToastRemovingResult != null
								&& mDialogToastRemovingResult.isShowing()) {
							mDialogToastRemovingResult.dismiss();
						}
					}
				};
				handler.postDelayed(runnable,
						Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
				// On success, the row's sign-up label is restyled and relabelled, and the adapter
				// is told about this conference.
				if (mRemovingResult) {
					TextView textview = (TextView) view.findViewById(R.id.registration_sign_up);
					textview.setBackgroundResource(R.drawable.message_contacts_normal1);
					textview.setText("已报名");
					RegistrationListAdapter.idBool(registration);
				}

			}
		}
	}
}

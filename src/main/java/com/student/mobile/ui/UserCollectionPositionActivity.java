/*
 * Shows the saved-positions screen, with a back button that closes it and a delete button that
 * opens a confirmation dialog. Loading starts in onCreate through initTask, which runs
 * CollectionPositionTask behind a managed loading dialog. Both tasks follow the same pattern:
 * onPreExecute shows the loading dialog, doInBackground only checks network connectivity and
 * returns the SBasicInfo created with the task, and onPostExecute checks connectivity again to
 * either dismiss the dialog or remove it and show a toast. Both dialogs are built lazily by
 * onCreateDialog and kept in mDialogLoading and mDialogExit so the task and listener code can
 * dismiss them.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.alrivik.model.SBasicInfo;

/**
 * 收藏职位
 * 
 */

public class UserCollectionPositionActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Ids passed to showDialog/removeDialog and switched on in onCreateDialog; SELECT_REGION maps
	 * to the loading dialog, not to a region picker.
	 */
	private static final int SELECT_REGION = 1;
	private static final int DIALOG_EXIT = 2;
	public CollectionPositionTask mCollectionPosition;
	public DeleteCollectionPositionTask mDeleteCollectionPosition;
	private Context mContext;
	private EnterDialog mDialogExit, mDialogLoading;
	public TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_search_list_layout);
		mContext = this;
		init();
		buildActionBar(this);
		myactionbar();
		initTask();
	}

	public void init() {
		textView = (TextView) findViewById(R.id.apply_jobs);
		textView.setVisibility(View.GONE);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.GONE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.VISIBLE);
		mActionBarLayout3_1.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setVisibility(View.VISIBLE);
		mActionBarRightImg.setVisibility(View.VISIBLE);
		mActionBarTitleHead.setVisibility(View.VISIBLE);
		mActionBarTitleFoot.setVisibility(View.VISIBLE);

		mActionBarLeftImg.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRightImg
				.setBackgroundResource(R.drawable.common_btn_back_delete);
		mActionBarLeftImg.setOnClickListener(this);
		mActionBarRightImg.setOnClickListener(this);
		mActionBarTitleHead.setText(R.string.title_s7);
		// The count text is set once here; neither task in this class updates it.
		mActionBarTitleFoot.setText("您共收藏了0个职位");
	}

	private void initTask() {
		// An AsyncTask instance can execute only once, so a fresh task is created unless the
		// previous one is still RUNNING, which also stops overlapping loads.
		if (mCollectionPosition == null
				|| mCollectionPosition.getStatus() != AsyncTask.Status.RUNNING) {
			mCollectionPosition = new CollectionPositionTask();
			mCollectionPosition.execute();
		}
	}

	private void deleteTask() {
		if (mDeleteCollectionPosition == null
				|| mDeleteCollectionPosition.getStatus() != AsyncTask.Status.RUNNING) {
			mDeleteCollectionPosition = new DeleteCollectionPositionTask();
			mDeleteCollectionPosition.execute();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_img:
			finish();
			break;
		case R.id.actionbar_right_img:
			// Only opens the confirmation dialog; what happens next is decided by the listener in
			// buildDialogExit.
			showDialog(DIALOG_EXIT);
			break;

		default:
			break;
		}

	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		case DIALOG_EXIT:
			dialog = buildDialogExit();
			break;

		default:
			// Unknown ids fall back to the framework, which returns null for them.
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));

		mDialogLoading = builder.create();

		// Showing a window for an activity that is already finishing would fail, so the dialog is
		// then only created and returned.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}

		return mDialogLoading;
	}

	private EnterDialog buildDialogExit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						// removeDialog drops the cached instance, so the next
						// showDialog(DIALOG_EXIT) goes through onCreateDialog and builds a new
						// dialog.
						removeDialog(DIALOG_EXIT);
					}
					finish();
					break;
				case R.id.btn_dialog_cancel:
					// Cancel broadcasts the destroy action and closes the dialog, but this
					// activity stays open.
					sendBroadcast(new Intent(
							Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}
					break;
				default:
					break;
				}

			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_edit_exit));
		mDialogExit = builder.create();
		mDialogExit.show();
		return mDialogExit;
	}

	class CollectionPositionTask extends AsyncTask<Void, Void, SBasicInfo> {
		/**
		 * code is -1 when offline and -2 when basicInfo is null; onPostExecute does not read it
		 * and decides by testing connectivity again.
		 */
		private int code = 0;

		SBasicInfo basicInfo = new SBasicInfo();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public SBasicInfo doInBackground(Void... params) {
			// No request is made here; the task returns the SBasicInfo it was created with.
			if (!HttpUtils.isNetWorkConnected(mContext)) {
				code = -1;
			} else {
				if (basicInfo == null) {
					code = -2;
				}
			}
			return basicInfo;
		}

		@Override
		protected void onPostExecute(SBasicInfo result) {
			super.onPostExecute(result);

			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					// Only dismissed, not removed, so the cached loading dialog is reused by the
					// next showDialog(SELECT_REGION).
					mDialogLoading.dismiss();
				}

			} else {
				// Offline: the loading dialog is discarded from the dialog cache and the user gets
				// a connectivity toast.
				removeDialog(SELECT_REGION);
				toast(R.string.user_center_select_im);
			}

		}

	}

	class DeleteCollectionPositionTask
			extends
				AsyncTask<Void, Void, SBasicInfo> {
		private int code = 0;

		SBasicInfo basicInfo = new SBasicInfo();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public SBasicInfo doInBackground(Void... params) {
			if (!HttpUtils.isNetWorkConnected(mContext)) {
				code = -1;
			} else {
				if (basicInfo == null) {
					code = -2;
				}
			}
			return basicInfo;
		}

		@Override
		protected void onPostExecute(SBasicInfo result) {
			super.onPostExecute(result);

			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}

			} else {
				removeDialog(SELECT_REGION);
				// Offline: the task also marks itself cancelled through the field, which points to
				// this instance while it runs.
				mDeleteCollectionPosition.cancel(true);
				toast(R.string.user_center_select_im);
			}

		}

	}

}

/*
 * Runs the first step of adding or editing a report, where the user picks a category, a company
 * and a position on a separate selection screen. Company and position ids are kept in mItemIds,
 * and the display names are kept in three text views. In add mode the next button passes these
 * choices on to ReportInsertOrEditActivity and closes this screen. In edit mode the commit action
 * writes the choices into mEditReport and sends them in a background update, with progress and
 * result dialogs. All dialogs go through showDialog/onCreateDialog by numeric id, and the picks
 * are saved and restored across recreation.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.ReportInsertOrEditManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Report;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;

public class ReportAddFirstActivity extends BaseActivity implements OnClickListener{
	private static final String TAG = "ReportAddFirstActivity";
	/**
	 * Dialog ids used with showDialog, onCreateDialog and removeDialog; each id maps to one
	 * builder and one cached field.
	 */
	private static final int DIALOG_CANCEL = 1;
	private static final int DIALOG_SUBMITTING = 2;
	private static final int DIALOG_SELECT_CATE = 3;
	private static final int DIALOG_SELECT_COMPANY_FIRSTLY = 4;
	private static final int DIALOG_EDIT_CANCEL = 5;
	private static final int DIALOG_EDIT_SUBMITTING = 6;
	private static final int DIALOG_EDIT_SUBMITTING_RESULT = 7;
	/**
	 * Request codes for the selection screen. The same value is also sent as its KEY_CATE extra
	 * and routes the reply in onActivityResult.
	 */
	private static final int REQUESTCODE_CATE = 1;
	private static final int REQUESTCODE_COMPANY = 2;
	private static final int REQUESTCODE_POSITION = 3;
	public Context mContext;
	private SettingManagerUtils mUtils;
	/**
	 * True when editing an existing report (mEditReport), false when adding a new one; it decides
	 * which dialogs and submit path are used.
	 */
	private boolean mInsertOrEdit;
	private Report mEditReport;
	/**
	 * Taken from the launching intent's "DRAFT" extra and passed on unchanged to the next screen.
	 */
	public String draft=null;
	
	private View mItem1Layout;
	private TextView mItem1;
	private TextView mItem2;
	private TextView mItem3;
	
	private String mItem1Value;
	private String mItem2Value;
	private String mItem3Value;
	/**
	 * Index 0 holds the chosen company id and index 1 the position id, both as strings; saved and
	 * sent on as "company,position".
	 */
	private String[] mItemIds = new String[2];
	
	private Button mBtnNext;
	private EnterDialog mDialogCancel;
	private EnterDialog mDialogSubmitting;
	private EnterDialog mDialogSelectCate;
	private EnterDialog mDialogSelectCompanyFirstly;
	private EnterDialog mDialogEditCancel;
	private EnterDialog mDialogEditSubmitting;
	private EnterDialog mDialogEditSubmittingResult;
	private SubmittingTask mSubmittingTask;
	/**
	 * Server result written by the background task; any value above -1 is treated as success by
	 * the result dialog and the post-submit step.
	 */
	private long mSubmittingResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_add_first);
		LogUtils.d(TAG, "onCreate()");
		mContext = this;
		buildActionBar(this);
		// initVariable runs before the saved bundle is read, so values restored below override the
		// prefill from settings and the edited report.
		initVariable();
		LogUtils.d(TAG, "savedInstanceState: " + savedInstanceState);
		if(null != savedInstanceState) {
			mItem1.setText(savedInstanceState.getString("mItem1Value"));
			mItem2.setText(savedInstanceState.getString("mItem2Value"));
			mItem3.setText(savedInstanceState.getString("mItem3Value"));
			mInsertOrEdit = savedInstanceState.getBoolean(Constants.KEY_INSERT_OR_EDIT);
			mEditReport = (Report)savedInstanceState.getSerializable(Constants.KEY_BEAN);
			// Ids come back as one comma-joined string, e.g. "12,34" gives company "12" and
			// position "34".
			String mItemIds= savedInstanceState.getString(Constants.KEY_CATE_IDS);
			if(!TextUtils.isEmpty(mItemIds)){
				this.mItemIds[0] = mItemIds.split(",")[0];
				this.mItemIds[1] = mItemIds.split(",")[1];
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy()");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogUtils.d(TAG, "onConfigurationChanged()");
	}
	
	protected void onSaveInstanceState(android.os.Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtils.d(TAG, "onSaveInstanceState()");
		// Dialogs that are not on screen are dropped before the state is saved, so they are not
		// carried into the recreated activity.
		destroyDialog();
		if(null != outState) {
			mItem1Value = mItem1.getText().toString();
			mItem2Value = mItem2.getText().toString();
			mItem3Value = mItem3.getText().toString();
			LogUtils.d(TAG, "mItem1Value: " + mItem1Value + ", mItem2Value: "  + mItem2Value + ", mItem3Value: " + mItem3Value);
			// Empty names are left out of the bundle, so onCreate receives no key for a field that
			// was never chosen.
			if(!TextUtils.isEmpty(mItem1Value)) {
				outState.putString("mItem1Value", mItem1Value);
			}
			if(!TextUtils.isEmpty(mItem2Value)) {
				outState.putString("mItem2Value", mItem2Value);
			}
			if(!TextUtils.isEmpty(mItem3Value)) {
				outState.putString("mItem3Value", mItem3Value);
			}
			outState.putBoolean(Constants.KEY_INSERT_OR_EDIT, mInsertOrEdit);
			outState.putSerializable(Constants.KEY_BEAN, mEditReport);
			if(mItemIds[0] != null) {
				outState.putString(Constants.KEY_CATE_IDS, mItemIds[0]+","+mItemIds[1]);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selection screen replies with "id,name", e.g. "7,Acme" gives id "7" and the shown
		// text "Acme"; a cancelled or empty reply changes nothing.
		if(resultCode == RESULT_OK && null != data) {
			String result = data.getStringExtra(Constants.KEY_CATE);
			LogUtils.d(TAG, "result: " + result);
			if(!TextUtils.isEmpty(result)) {
				String[] ary = result.split(",");
				switch (requestCode) {
				case REQUESTCODE_CATE:
					// Only the category name is kept; its id is not stored.
					mItem1.setText(ary[1]);
					break;
					
				case REQUESTCODE_COMPANY:
					mItem2.setText(ary[1]);
					mItemIds[0] = ary[0];
					// A new company clears the shown position, because positions are picked within
					// a company.
					mItem3.setText("");
					break;
					
				case REQUESTCODE_POSITION:
					mItem3.setText(ary[1]);
					mItemIds[1] = ary[0];
					break;
					
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Sets up the action bar and views, then prefills the picks. Remembered company and position
	 * come first from settings, and in edit mode the report's own values then overwrite them.
	 */
	private void initVariable() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setImageResource(R.drawable.common_btn_cancel);
		mActionBarRight.setImageResource(R.drawable.common_btn_commit);
		mActionBarTitle.setText(getResources().getString(R.string.report_add_first_banner_title));
		
		mItem1Layout = findViewById(R.id.item_1_layout);
		mItem1 = (TextView)findViewById(R.id.tv_item_1);
		mItem2 = (TextView)findViewById(R.id.tv_item_2);
		mItem3 = (TextView)findViewById(R.id.tv_item_3);
		mBtnNext = (Button)findViewById(R.id.btn_next);
		mUtils = new SettingManagerUtils(mContext);
		mInsertOrEdit = getIntent().getBooleanExtra(Constants.KEY_INSERT_OR_EDIT, false);
		mEditReport =(Report)getIntent().getSerializableExtra(Constants.KEY_BEAN);
		draft =getIntent().getSerializableExtra("DRAFT").toString();
		LogUtils.d(TAG, "mInsertOrEdit: "+mInsertOrEdit);
		LogUtils.d(TAG, "mEditReport: " + mEditReport);
		// Replaces the title set a few lines above when in edit mode.
		mActionBarTitle.setText(getResources().getString(mInsertOrEdit ? R.string.report_edit_first_banner_title : R.string.report_add_first_banner_title));
		String cateIds = mUtils.getParam(Constants.KEY_CATE_IDS, "");
		String cateNames = mUtils.getParam(Constants.KEY_CATE_NAMES, "");
		LogUtils.d(TAG, "cateIds: " + cateIds + ", cateNames: " + cateNames);
		// Settings hold ids and names as parallel comma lists, e.g. ids "12,34" with names
		// "Acme,Clerk" fill company Acme (12) and position Clerk (34).
		if(!TextUtils.isEmpty(cateIds) && !TextUtils.isEmpty(cateNames)) {
			mItemIds[0] = cateIds.split(",")[0];
			mItemIds[1] = cateIds.split(",")[1];
			mItem2Value = cateNames.split(",")[0];
			mItem3Value = cateNames.split(",")[1];
			mItem2.setText(mItem2Value);
			mItem3.setText(mItem3Value);
		}
		
		
		 // In edit mode mEditReport must be non-null here, since its fields are read directly.
		 if(mInsertOrEdit){//修改数据初始化view
			mItem1Value= mEditReport.getReportType();
			mItem2Value= mEditReport.getParticeEnterprise();
			mItem3Value= mEditReport.getPracticePosition();
			mItemIds[0]=String.valueOf(mEditReport.getCompanyId());
			mItemIds[1]=String.valueOf(mEditReport.getPositionId());
			mItem1.setText(mItem1Value);
			mItem2.setText(mItem2Value);
			mItem3.setText(mItem3Value);
		}
		
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mItem1Layout.setOnClickListener(this);
		findViewById(R.id.item_2_layout).setOnClickListener(this);
		findViewById(R.id.item_3_layout).setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
	}
	
	/**
	 * Called by the legacy showDialog mechanism; the dialog it returns is cached per id until
	 * removeDialog(id), so a builder runs again only after a removal.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CANCEL:
			dialog = buildDialogCancel();
		break;

		case DIALOG_SUBMITTING:
			dialog = buildDialogCommit();
		break;
		
		case DIALOG_SELECT_CATE:
			dialog = buildDialogToastSelectCate();
		break;
		
		case DIALOG_SELECT_COMPANY_FIRSTLY:
			dialog = buildDialogToastSelectCompanyFirstly();
		break;
		
		case DIALOG_EDIT_CANCEL:
			dialog = buildDialogEditCancel();
		break;
		
		case DIALOG_EDIT_SUBMITTING:
			dialog = buildDialogSubmitting();
		break;
		
		case DIALOG_EDIT_SUBMITTING_RESULT:
			dialog = buildDialogSubmittingResult();
		break;
			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	};

	/**
	 * Confirms leaving an unsaved new report: OK closes the screen and discards the picks, while
	 * the other button only closes the dialog.
	 */
	private EnterDialog buildDialogCancel() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					mDialogCancel.dismiss();
					finish();
					break;
				case R.id.btn_dialog_cancel:
					mDialogCancel.dismiss();
					break;
				default:
					break;
				}
			} 
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_fitst_cancel));
		builder.setbutCancel(getString(R.string.report_dialog_report_add_fitst_commit_continue));
		mDialogCancel = builder.create();
		mDialogCancel.show();
		return mDialogCancel;
	}
	
	/**
	 * Shown by the commit action in add mode; it submits nothing. One button returns to editing,
	 * and the other closes the screen.
	 */
	private EnterDialog buildDialogCommit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok://continues
					mDialogSubmitting.dismiss();
					break;
				case R.id.btn_dialog_cancel://cancel
					mDialogSubmitting.dismiss();
					finish();
					break;
				default:
					break;
				}
			} 
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_fitst_commit));
		builder.setbutOK(getString(R.string.report_dialog_report_add_fitst_commit_continue));
		mDialogSubmitting = builder.create();
		mDialogSubmitting.show();
		return mDialogSubmitting;
	}
	
	/**
	 * Tells the user a category is required; shown by both the next button and execSubmitting when
	 * the category text is empty.
	 */
	private EnterDialog buildDialogToastSelectCate() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					mDialogSelectCate.dismiss();
					break;
				default:
					break;
				}
			} 
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_fitst_cate_is_empty));
		mDialogSelectCate = builder.create();
		mDialogSelectCate.show();
		return mDialogSelectCate;
	}
	
	private EnterDialog buildDialogToastSelectCompanyFirstly() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					mDialogSelectCompanyFirstly.dismiss();
					// Removing the cached dialog makes the next showDialog build it afresh.
					removeDialog(DIALOG_SELECT_COMPANY_FIRSTLY);
					break;
				default:
					break;
				}
			} 
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_add_fitst_select_company_firstly));
		mDialogSelectCompanyFirstly = builder.create();
		mDialogSelectCompanyFirstly.show();
		return mDialogSelectCompanyFirstly;
	}
	
	/**
	 * Asked on leaving an edited report: the commit button runs the same submit as the action bar,
	 * and the other leaves without sending.
	 */
	private EnterDialog buildDialogEditCancel() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok://commit
					mDialogEditCancel.dismiss();
					removeDialog(DIALOG_EDIT_CANCEL);
					execSubmitting();
					break;
				case R.id.btn_dialog_cancel://not commit
					mDialogEditCancel.dismiss();
					removeDialog(DIALOG_EDIT_CANCEL);
					finish();
					break;
				default:
					break;
				}
			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_not_commit_message));
		builder.setbutOK(getString(R.string.report_dialog_report_commit));
		builder.setbutCancel(getString(R.string.report_dialog_report_not_commit));
		mDialogEditCancel = builder.create();
		mDialogEditCancel.show();
		return mDialogEditCancel;
	}
	
	/**
	 * Progress dialog with no click handler; it is shown in onPreExecute and closed from
	 * onPostExecute.
	 */
	private EnterDialog buildDialogSubmitting() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.report_dialog_report_add_inserting));
		mDialogEditSubmitting = builder.create();
		mDialogEditSubmitting.show();
		return mDialogEditSubmitting;
	}
	
	/**
	 * The success or failure text is fixed when the dialog is built, so onPostExecute removes any
	 * cached copy before showing it again.
	 */
	private EnterDialog buildDialogSubmittingResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(2);
		builder.setMessage(getString(R.string.report_dialog_report_add_inserting_result, mSubmittingResult > -1L ? "成功" : "失败"));
		mDialogEditSubmittingResult = builder.create();
		mDialogEditSubmittingResult.show();
		return mDialogEditSubmittingResult;
	}
	
	/**
	 * Back is always consumed by returning true and opens the matching leave dialog instead of
	 * closing the screen; other keys go to the base class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_ = true;
		LogUtils.d(TAG, "dispatchKeyEvent()");
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(!mInsertOrEdit) {
				showDialog(DIALOG_CANCEL);
			} else {
				showDialog(DIALOG_EDIT_CANCEL);
			}
		} else {
			return_ = super.onKeyDown(keyCode, event);
		}
		return return_;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			if(!mInsertOrEdit) {
				showDialog(DIALOG_CANCEL);
			} else {
				showDialog(DIALOG_EDIT_CANCEL);
			}
		break;
			
		case R.id.actionbar_right:
			// Add mode only shows a dialog here; a new report is carried forward by the next
			// button instead.
			if(!mInsertOrEdit) {
				showDialog(DIALOG_SUBMITTING);
			} else {
				execSubmitting();
			}
		break;
			
		case R.id.item_1_layout:
				startActivityForResult(REQUESTCODE_CATE);
		break;
		
		case R.id.item_2_layout:
				startActivityForResult(REQUESTCODE_COMPANY);
		break;
			
		case R.id.item_3_layout:
				startActivityForResult(REQUESTCODE_POSITION);
			break;
			
		// Only the category is required; company and position are sent as they stand.
		case R.id.btn_next:
			mItem1Value = mItem1.getText().toString();
			mItem2Value = mItem2.getText().toString();
			mItem3Value = mItem3.getText().toString();
			if(TextUtils.isEmpty(mItem1Value)) {
				showDialog(DIALOG_SELECT_CATE);
			} else {
				// Clears dialogs that are not showing before this screen finishes and hands over
				// to the next one.
				destroyDialog();
				Intent intent = new Intent(ReportAddFirstActivity.this, ReportInsertOrEditActivity.class);
				intent.putExtra(Constants.KEY_INSERT_OR_EDIT, mInsertOrEdit);
				intent.putExtra(Constants.KEY_BEAN, mEditReport);
				intent.putExtra("DRAFT", draft);
				intent.putExtra(Constants.KEY_CATE_TYPE, mItem1Value);
				intent.putExtra(Constants.KEY_CATE_IDS, mItemIds[0]+","+mItemIds[1]);
				intent.putExtra(Constants.KEY_CATE_NAMES, mItem2Value+","+mItem3Value);
				// Passes position -1 to the next screen.
				intent.putExtra("position", -1);
				startActivity(intent);
				overridePendingTransition(R.anim.home_attention_in_leftright, R.anim.home_attention_out_leftright);
				// This screen is closed so that it does not stay behind the next one.
				finish();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Each dialog is removed only if it was built and is not on screen, so a dialog the user is
	 * looking at stays up.
	 */
	private void destroyDialog() {
		if(mDialogCancel != null && !mDialogCancel.isShowing()) {
			removeDialog(DIALOG_CANCEL);
		}
		if(mDialogSubmitting != null && !mDialogSubmitting.isShowing()) {
			removeDialog(DIALOG_SUBMITTING);
		}
		if(mDialogSelectCate != null && !mDialogSelectCate.isShowing()) {
			removeDialog(DIALOG_SELECT_CATE);
		}
		if(mDialogSelectCompanyFirstly != null && !mDialogSelectCompanyFirstly.isShowing()) {
			removeDialog(DIALOG_SELECT_COMPANY_FIRSTLY);
		}
		if(mDialogEditCancel != null && !mDialogEditCancel.isShowing()) {
			removeDialog(DIALOG_EDIT_CANCEL);
		}
		if(mDialogEditSubmitting != null && !mDialogEditSubmitting.isShowing()) {
			removeDialog(DIALOG_EDIT_SUBMITTING);
		}
		if(mDialogEditSubmittingResult != null && !mDialogEditSubmittingResult.isShowing()) {
			removeDialog(DIALOG_EDIT_SUBMITTING_RESULT);
		}
	}

	/**
	 * Overload that opens the selection screen; idx doubles as the request code and as the list
	 * type it shows.
	 */
	private void startActivityForResult(int idx) {
    	// A position list depends on the company, so asking for positions (3) with no company id
    	// shows a hint and opens nothing.
    	if(idx == 3 && TextUtils.isEmpty(mItemIds[0])) {
    		showDialog(DIALOG_SELECT_COMPANY_FIRSTLY);
    	} else {
    		Intent intent = new Intent(ReportAddFirstActivity.this, ReportAddFirstSelectCateActivity.class);
			intent.putExtra(Constants.KEY_CATE, idx);
			// The company id goes with every request and is null until a company is chosen.
			intent.putExtra(Constants.KEY_COMPANY_ID, mItemIds[0]);
			startActivityForResult(intent, idx);
			overridePendingTransition(R.anim.home_attention_in_leftright, R.anim.home_attention_out_leftright);
    	}
	}
	
	/**
	 * Copies the current picks into mEditReport and starts the update. mItemIds must hold
	 * parseable numbers at this point, e.g. "12" and "34" become 12L and 34L.
	 */
	private void execSubmitting() {
		mItem1Value = mItem1.getText().toString();
		mItem2Value = mItem2.getText().toString();
		mItem3Value = mItem3.getText().toString();
		if(TextUtils.isEmpty(mItem1Value)) {
			showDialog(DIALOG_SELECT_CATE);
		} else {
			mEditReport.setReportType(mItem1Value);
			mEditReport.setParticeEnterprise(mItem2Value);
			mEditReport.setPracticePosition(mItem3Value);
			mEditReport.setCompanyId(Long.parseLong(mItemIds[0]));
			mEditReport.setPositionId(Long.parseLong(mItemIds[1]));
			// While a task is running, further commits are ignored, so only one update is in
			// flight at a time.
			if(mSubmittingTask == null || mSubmittingTask.getStatus() != AsyncTask.Status.RUNNING) {
				mSubmittingTask = new SubmittingTask();
				mSubmittingTask.execute();
			}
		}
	}
	
	/**
	 * Runs the report update off the main thread and turns its result into dialogs, a broadcast
	 * and the closing of the screen.
	 */
	class SubmittingTask extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_EDIT_SUBMITTING);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			// The result is kept in a field instead of being returned, and onPostExecute reads it
			// after this method finishes.
			mSubmittingResult = ReportInsertOrEditManager.getInstance().update(ReportAddFirstActivity.this, Constants.URL_EDIT_REPORT, mEditReport);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Connectivity is checked only after the request has run; when it is missing, the
			// result is discarded and a toast is shown instead.
			if(HttpUtils.isNetWorkConnected(mContext)){
				if(mDialogEditSubmitting != null && mDialogEditSubmitting.isShowing()) {
					mDialogEditSubmitting.dismiss();
					removeDialog(DIALOG_EDIT_SUBMITTING);
				}
				removeDialog(DIALOG_EDIT_SUBMITTING_RESULT);
				showDialog(DIALOG_EDIT_SUBMITTING_RESULT);
				// On failure the result dialog stays up and the screen stays open, so the user can
				// retry.
				if(mSubmittingResult > -1L) {
					// After the delay the result dialog closes, and listeners get the updated
					// report by broadcast before this screen finishes.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if(mDialogEditSubmittingResult != null && mDialogEditSubmittingResult.isShowing()) {
								mDialogEditSubmittingResult.dismiss();
								removeDialog(DIALOG_EDIT_SUBMITTING_RESULT);
							}
							if(mSubmittingResult > -1L) {
								Intent intent = new Intent(Constants.REFRESH_DETAIL_AND_LIST_ACTION);
								intent.putExtra(Constants.KEY_BEAN, mEditReport);
								sendBroadcast(intent);
								finish();
							}
						}
					}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
				}				
			}else{//网络未连接
				removeDialog(DIALOG_EDIT_SUBMITTING);
				mSubmittingTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}
}

/*
 * Lists the signed-in user's internship application records and decides whether a new application
 * may be started. onCreate registers a broadcast receiver and starts two AsyncTasks. One task
 * fills mList for the adapter and toggles the "none" text. The other stores the server's state
 * code and message in rcode and msg. The add button reads rcode, so until the state task finishes,
 * the default 0 lets the user through. The APPLY_DETAIL_AND_LIST_ACTION broadcast clears the list
 * and reruns both tasks. The receiver is unregistered in onDestroy.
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
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllApplyRecordAdapter;
import com.student.mobile.business.UserCenterPracticeApplicationManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SApply;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResultNotData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserCenterPracticeApplicationActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public Context mContext;
	public SettingManagerUtils mUtils;
	public ListView mListView;
	public AllApplyRecordAdapter mAdapter;
	public List<SApply> mList;
	
	public UsercenterStateTask mUsercenterStateTask;
	public PracticeApplicationRecordTask mPracticeApplicationRecordTask;
	
	public TextView textView;
	
	public long state = 0;
	
	private static final int SELECT_STAT = 1;
	private static final int DIALOG_MUST_INPUT_TITLE = 2;
	
	private EnterDialog mDialogLoading;
	private EnterDialog mDialogMustInputTitle;
	/**
	 * A value of 0 allows a new application. Any other value makes the add button show msg in a
	 * dialog instead.
	 */
	public int rcode = 0;
	public String msg = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.usercenter_practice_application_main);
	    mContext = this;
	    buildActionBar(this);
	    setTitle();
	    IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		registerReceiver(mRefreshUIReceiver, filter);
		
		mUtils = new SettingManagerUtils(mContext);
		mList = new ArrayList<SApply>();
		
		mListView = (ListView) findViewById(R.id.apply_record);
		textView = (TextView) findViewById(R.id.not_apple);
		mListView.setOnItemClickListener(this);
		mAdapter = new AllApplyRecordAdapter(mContext, 
				R.layout.usercenter_practice_application_item, mList);
		mListView.setAdapter(mAdapter);
		initStateTask();
		initTask();
	}
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Cancelling the running record task stops its onPostExecute, so stale results cannot
			// be appended after the clear. Nulling the field makes initTask build a fresh task.
			if(intent != null && intent.getAction().equals(Constants.APPLY_DETAIL_AND_LIST_ACTION)){
				if (mPracticeApplicationRecordTask != null) {
					mPracticeApplicationRecordTask.cancel(false);
					mPracticeApplicationRecordTask = null;
				}
				mList.clear();
				mAdapter.notifyDataSetChanged();
				initTask();
				initStateTask();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	/**
	 * An AsyncTask can execute only once, so a new instance is created unless one is still
	 * running. This keeps two tasks from appending to mList at the same time.
	 */
	private void initTask() {
		if(mPracticeApplicationRecordTask == null || 
				mPracticeApplicationRecordTask.getStatus() != AsyncTask.Status.RUNNING ){
			 mPracticeApplicationRecordTask = new PracticeApplicationRecordTask();
			 mPracticeApplicationRecordTask.execute();
		}
	}	
	private void initStateTask() {
		if(mUsercenterStateTask == null || 
				mUsercenterStateTask.getStatus() != AsyncTask.Status.RUNNING ){
			 mUsercenterStateTask = new UsercenterStateTask();
			 mUsercenterStateTask.execute();
		}
	}
	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(R.string.practice_application));
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);	
		mActionBarLeft.setImageResource(R.drawable.common_btn_back);
		mActionBarRight.setImageResource(R.drawable.common_btn_add);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
	 switch (v.getId()) {
	 	case R.id.actionbar_left:
			finish();
			break;
		case R.id.actionbar_right:
			if(rcode == 0){
				Intent intent = new Intent(this, UserCenterChooseInternshipPositionActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				showDialog(DIALOG_MUST_INPUT_TITLE);
			}		
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// SApply is passed as an intent extra, so it must be Serializable or Parcelable for this
		// putExtra call to compile.
		SApply sApply = (SApply) parent.getAdapter().getItem(position);
		String title = "查看实习申请";
		Intent intent = new Intent(this, UserCenterPracticeApplicationSelectActivity.class);
		intent.putExtra(Constants.KEY_SAPPLY, sApply);
		intent.putExtra(Constants.KEY_TITLE, title);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		// showDialog calls this only when the id has no cached dialog. Each builder also calls
		// show() itself.
		switch (id) {
		case SELECT_STAT:
			dialog = buildDialogLoading();
			break;
		case DIALOG_MUST_INPUT_TITLE:
			dialog = buildDialogMustInputTitle();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}	
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
		builder.setTapy(3);
		builder.setMessage(mContext.getResources().getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// The dialog is shown only while the activity is not finishing, which avoids showing a
		// window for a closing activity.
		if(!((Activity)mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}		
	private EnterDialog buildDialogMustInputTitle() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, 
				new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							if(mDialogMustInputTitle != null && mDialogMustInputTitle.isShowing()) {
								mDialogMustInputTitle.dismiss();
								// Removing the dialog makes the next showDialog rebuild it, so the
								// message reflects the current msg instead of a cached one.
								removeDialog(DIALOG_MUST_INPUT_TITLE);
							}
							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		
		String title = null;
		 // For codes 1 to 5 the server message becomes the highlighted text. Other codes leave
		 // title null.
		 if(rcode == 1){
				title= msg;
			}
		 if(rcode == 2){
				title= msg;
			}
		 if(rcode == 3){
				title= msg;
			}
		 if(rcode == 4){
				title= msg;
			}
		 if(rcode == 5){
				title = msg;
			}
		 
		
		// The message sits in a red font tag between two string resources. Html.fromHtml turns the
		// result into styled text.
		builder.setMessage(Html.fromHtml(getString(R.string.stste_title_1) + " <font color='#d71345'> " + title + "</font>" + getString(R.string.stste_title_2)));
		mDialogMustInputTitle = builder.create();
		mDialogMustInputTitle.show();
		return mDialogMustInputTitle;
	}
	class PracticeApplicationRecordTask extends AsyncTask<Void, Void, List<SApply>>{
		List<SApply> list = new ArrayList<SApply>();
		@Override
		protected void onPreExecute() {
			showDialog(SELECT_STAT);
			super.onPreExecute();
		}	
		@Override
		protected List<SApply> doInBackground(Void... params) {
			// Without a network connection the initial empty list is returned, and onPostExecute
			// shows the "none" text.
			if(HttpUtils.isNetWorkConnected(mContext))
			{
				long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
				list = UserCenterPracticeApplicationManager.getInstance().getApplyInternshipRecord(userId);
			}			
			return list;
		}
		@Override
		protected void onPostExecute(List<SApply> result) {
			super.onPostExecute(result);
			removeDialog(SELECT_STAT);
			if(HttpUtils.isNetWorkConnected(mContext))
			{
				// Results are appended to mList rather than replacing it, so a refresh relies on
				// the receiver clearing the list first. A null or empty result shows the "none"
				// text.
				if(result != null && result.size() != 0) {
					Iterator<SApply> iterator = result.iterator();
					while(iterator.hasNext())
					{
						SApply sApply = iterator.next();
						mList.add(sApply);
					}
					textView.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				} else {
					textView.setVisibility(View.VISIBLE);
					
				}
			} else {
				textView.setVisibility(View.VISIBLE);
			}
		}
	}	
	class UsercenterStateTask extends AsyncTask<Void, Void, Long>{
		NewResultNotData<SUserXqwy> userXqwy = new NewResultNotData<SUserXqwy>();
		 private int code = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}	
		@Override
		public Long doInBackground(Void... params) {
			if(HttpUtils.isNetWorkConnected(mContext))
			{
				long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
				userXqwy = UserCenterPracticeApplicationManager.getInstance().getUsercenterState(userId);
				 if(state == 0){
                 	code = -2;
                  }else{
                 	code = -1;
                  }
				 
			}			
			return state;
		}
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
            if(HttpUtils.isNetWorkConnected(mContext))
			{
            	// rcode and msg change only when connected and the manager returned a result.
            	// Otherwise the previous values, initially 0 and null, stay in place.
            	if(userXqwy != null){
       			     rcode = userXqwy.getCode();
	        		 msg = userXqwy.getMessage();
   			}
			}			
		}
	}
}

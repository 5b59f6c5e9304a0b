/*
 * Loads the list of company property options in a background task and lets the user pick one to
 * return to the caller. QueryCompanyPropertyTask fetches the options, shows a loading dialog while
 * it runs, and refills mList, which the adapter displays. Tapping an item returns its trimmed
 * value as the activity result and finishes. A broadcast receiver registered in onCreate also
 * finishes the activity when the exit action arrives.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllCompanyPropertyAdapter;
import com.student.mobile.business.SelectCompanyPropertyManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.List;

public class UserAllCompanyPropertyActivity extends BaseActivity implements OnClickListener ,OnItemClickListener{

	private static final int SELECT_REGION = 0x1;
	private static final int DIALOG_LOADING = 0x1;
	
	private EnterDialog mDialogLoading;
	public QueryCompanyPropertyTask mQueryCompanyPropertyTask;
	private Context mContext;
	private AllCompanyPropertyAdapter mAdapter;
	private ListView mListView;
	private List<SysZdb> mList;
	/**
	 * Position of the last checked row, -1 when none; a second tap on the same row unchecks it.
	 */
	private int mBeforeCityPosition = -1;
	public SettingManagerUtils mUtils;
	public TextView notData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		mList = new ArrayList<SysZdb>();
		buildActionBar(this);

		myactionbar();

		// The task's onPostExecute runs on the main thread after onCreate returns, so mListView,
		// mAdapter and notData are assigned by the time results arrive.
		initTask();

		notData = (TextView) findViewById(R.id.message_not_data);
		mListView = (ListView) findViewById(R.id.job_search_listview);
		mAdapter = new AllCompanyPropertyAdapter(this, R.layout.message_recipient_select_item1,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the pair spans the activity's whole
		// life.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}
	
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)){
				finish();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	/**
	 * Starts a query only when none is running.
	 */
	private void initTask() {
		if (mQueryCompanyPropertyTask== null || mQueryCompanyPropertyTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryCompanyPropertyTask= new QueryCompanyPropertyTask();
			mQueryCompanyPropertyTask.execute();
		}
	}
	
	/**
	 * Shows the title and back button and hides the right button; the back button goes through
	 * onClick, which finishes.
	 */
	public void myactionbar() {

		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);

		mActionBarLeft.setVisibility(View.VISIBLE);// actionbar最左边的返回按钮是否显示
		mActionBarTitle.setVisibility(View.VISIBLE);// 标题栏的文字是否显示
		mActionBarRight.setVisibility(View.INVISIBLE);// 标题栏的右边按钮是否显示

		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);// 设置actionbar最左边的返回按钮的背景选择器
		mActionBarLeft.setOnClickListener(this);// 监听actionbar最左边的返回按钮的点击事件
		mActionBarTitle.setText(R.string.select_nature_company);// actionbar的标题

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if (mBeforeCityPosition == position) {
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeCityPosition = position;
			// The selected row comes from the adapter's checked state, not from position, before
			// its entry in mList is read.
			int pos = mAdapter.getCheckCompanyPropertyPosition();
			SysZdb companyProperty = mList.get(pos);
			setResult(companyProperty.getZhi().trim());
		}
	}
	
	/**
	 * Returns the chosen name under KEY_COMPANY_PROPERTYNAME with RESULT_OK and closes the picker.
	 */
	private void setResult(String name) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_COMPANY_PROPERTYNAME, name);
		setResult(RESULT_OK, data);
		finish();
	}


	/**
	 * code records the outcome: 0 means the list loaded, -1 means no network, -2 means the manager
	 * returned null and -3 means it returned an empty list.
	 */
	class QueryCompanyPropertyTask extends AsyncTask<Void, Void, List<SysZdb>> {

		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SysZdb> doInBackground(Void... params) {
			List<SysZdb> list = new ArrayList<SysZdb>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectCompanyPropertyManager.getInstance().getCompanyProperty();
				if (list == null) {
					code = -2;
				} else if (null != list && list.size() == 0) {
					code = -3;
				}
			} else {
				code = -1;
			}
			return list;
		}
		
		@Override
		protected void onPostExecute(List<SysZdb> result) {
			super.onPostExecute(result);
			// The network is checked again here instead of reading code, so if the connection came
			// back between the two checks, code is still -1 and the no-data message is shown.
			if (HttpUtils.isNetWorkConnected(mContext)) {

				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				/*
				 * 清除旧的数据
				 */
				mList.clear();
				// Clears old rows before the new ones are added, so a failed query leaves the list
				// empty.
				mAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {
					for (SysZdb region : result) {
						mList.add(region);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.not_nature_company), Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_nature_company);
				}
			} else {
				// Offline, the cached loading dialog is discarded rather than dismissed, so the
				// next showDialog rebuilds it.
				removeDialog(DIALOG_LOADING);
				mQueryCompanyPropertyTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Loading dialog with no click listener.
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// Not shown when the activity is already finishing, since showing a window for a finishing
		// activity can fail.
		if (!((Activity) this.mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

}

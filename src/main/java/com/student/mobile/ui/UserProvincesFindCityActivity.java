/*
 * Lets the user pick a city within a province passed in by the caller and returns the choice as an
 * activity result. On creation a background task fetches the province's cities. The list then
 * shows the caller-supplied state entry first, followed by the fetched cities. Tapping a new row
 * sets RESULT_OK with the selected SysZdb and finishes. An exit-action broadcast also closes the
 * screen, with its receiver registered in onCreate and removed in onDestroy.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllRegionsCityAdapter;
import com.student.mobile.business.SelectProvincesFindCityManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.List;

public class UserProvincesFindCityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private EnterDialog mDialogLoading;

	public TextView notData;
	private AllRegionsCityAdapter mAdapter;
	private ListView mListView;
	private Context mContext;
	/**判断标识*/
	private int mBeforeCityPosition = -1;
	/**加载结果 对话框*/
	private static final int DIALOG_LOADING = 1;
	/**
	 * Has the same value as DIALOG_LOADING, so showDialog(DIALOG_LOADING) is served by this case
	 * in onCreateDialog.
	 */
	private static final int SELECT_REGION = 1;
	/**
	 * Backs the adapter directly; it is filled only in onPostExecute, on the UI thread.
	 */
	private List<SysZdb> mList;
	/**上一个填写界面传递过来的省份的值 */
	public long province;
	/**前一个界面传递过来的state城市*/
	public SysZdb state;
	
	public Intent intent;
	
	/**查询信息的异步任务*/
	public QueryCompanyPropertyTask mQueryCompanyPropertyTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = this;
		mList = new ArrayList<SysZdb>();
		intent = getIntent();
		// Precondition: the caller must pass the province id as a Long, because the value is
		// unboxed into a primitive long.
		province = (Long) intent.getSerializableExtra(Constants.URL_PROVINCE_FIND_CITY_NAME);
		state = (SysZdb) intent.getSerializableExtra("STATE");
		
		buildActionBar(this);
		myactionbar();
		// The task is started before the list and adapter are set up. This is fine because
		// onPostExecute runs on the UI thread only after onCreate has returned.
		initTask();
		notData = (TextView) findViewById(R.id.message_not_data);
		mListView = (ListView)findViewById(R.id.job_search_listview);
		mAdapter = new AllRegionsCityAdapter(this,R.layout.message_recipient_select_item1,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		//广播接收器
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销广播
		unregisterReceiver(broadcastReceiver);
		
	}
	
	/**
	 * 广播接收器
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//接收广播
			if(intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)){
				finish();
			}
			
		}
	};
	private void initTask() {
		if (mQueryCompanyPropertyTask == null
				|| mQueryCompanyPropertyTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryCompanyPropertyTask = new QueryCompanyPropertyTask();
			mQueryCompanyPropertyTask.execute();
		}
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.search_city);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the selected row again unchecks it and resets the marker to -1 without
		// returning. Tapping any other row checks it and immediately returns that city.
		if (mBeforeCityPosition == position) {
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeCityPosition = position;

			int pos = mAdapter.getCheckRegionPosition();
			// The index comes from the adapter's checked position. Index 0 is the caller-supplied
			// state entry, so picking it returns that entry, not a fetched city.
			SysZdb city = mList.get(pos);
			setResult(city);
		}	
	}

	
	private void setResult(SysZdb sysZdb) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_PROVINCEFINDCITYNAME, sysZdb);
		// Returns RESULT_OK with the chosen SysZdb under KEY_PROVINCEFINDCITYNAME, then finishes.
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 请求网络的 进度条创建
	 * 
	 * @return Dialog
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this,null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing())
			mDialogLoading.show();
		return mDialogLoading;
	}

	class QueryCompanyPropertyTask extends
			AsyncTask<Void, Void, List<SysZdb>> {

		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SysZdb> doInBackground(Void... params) {
			// Starts from an empty list, so without a network the task returns an empty, non-null
			// list with code -1.
			List<SysZdb> list = new ArrayList<SysZdb>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectProvincesFindCityManager.getInstance()
						.getProvincesFindCity(province);
				// Code -2 means the manager returned null, and -3 means it returned an empty list.
				// onPostExecute lists rows only when the code is still 0.
				if (list == null) {
					code = -2;
				} else if (list != null && list.size() == 0) {
					code = -3;
				}
			} else {
				code = -1;// 网络异常
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SysZdb> result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}

				// The list is cleared and the adapter notified before repopulating, so old rows
				// disappear even when the error branch runs.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {
					// With three fetched cities the list holds four rows: the passed-in state at
					// index 0 and the cities at 1 to 3.
					mList.add(state);
					for (SysZdb region : result) {
						mList.add(region);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.not_select_city), Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_select_city);
				}
			} else {
				// Without a network the loading dialog is removed rather than just dismissed, and
				// the finished task is cancelled before the toast.
				removeDialog(DIALOG_LOADING);
				mQueryCompanyPropertyTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

}

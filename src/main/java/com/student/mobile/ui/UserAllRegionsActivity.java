/*
 * Lets the user pick a region and hands it back to the caller as a SysZdb extra under
 * Constants.KEY_REGIONNAME with RESULT_OK, then finishes. On create it asks for a location fix and
 * starts a background query for the state list. When the query ends, the state list is filled from
 * the server and the hot-city list from a fixed in-memory list. A network location fix shows the
 * city name and starts a second task that looks up that city's record and saves its noid as a
 * setting. Tapping a state that has children opens a city picker, and its answer is relayed back
 * the same way.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllRegionsCityAdapter;
import com.student.mobile.adapter.AllRegionsStateAdapter;
import com.student.mobile.business.SelectRegionManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.List;

public class UserAllRegionsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 对话框ID-加载
	 */
	private static final int         SELECT_REGION                    = 1;
	private Context                  mContext;
	/**
	 * State rows returned by the server; this list backs mStateAdapter and is refilled in
	 * QueryRegionsTask.onPostExecute.
	 */
	private List<SysZdb>             mList;
	private ListView                 mListView, mListView1;
	private AllRegionsCityAdapter    mCityAdapter;
	private AllRegionsStateAdapter   mStateAdapter;
	/**
	 * Position last checked in the hot-city list, -1 when none; a second tap on the same position
	 * unchecks instead of returning a region. mBeforeStatePosition does the same for the state list.
	 */
	private int                      mBeforeCityPosition              = -1;
	private int                      mBeforeStatePosition             = -1;
	public QueryRegionsTask          mQueryRegionsTask;
	/**
	 * Fixed hot-city entries built in onCreate; they only reach the screen once QueryRegionsTask
	 * copies them into mList1.
	 */
	private List<SysZdb>        mListTemp;
	/**
	 * Backs mCityAdapter and stays empty until the region query has finished.
	 */
	private List<SysZdb>        mList1;
	public TextView                  notData, current_position;
	private LocationClient           locationClient;
	/**
	 * Set by the location callback on the main thread and read by SelectCityTask in the
	 * background.
	 */
	public String                    address;
	private SelectCityTask           mSelectCityTask;
	private SettingManagerUtils      mUtils; 
	/**
	 * 对话框-加载
	 */
	private EnterDialog              mDialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_region_main);
		mContext = this;
		mUtils = new SettingManagerUtils(this);
		buildActionBar(this);
		myactionbar();	
		//百度定位调用
		registerLocation();
		//启动异步任务查询所有地区
		initTask();
		
		// These lists are created after initTask() has already started the query, which works
		// because onPostExecute is delivered on the main thread and cannot run until onCreate
		// returns.
		mList = new ArrayList<SysZdb>();
		mListTemp = new ArrayList<SysZdb>();
		mList1 = new ArrayList<SysZdb>();
		SysZdb city0 = new SysZdb();
		SysZdb city1 = new SysZdb();
		SysZdb city2 = new SysZdb();
		SysZdb city3 = new SysZdb();
		SysZdb city4 = new SysZdb();
		SysZdb city5 = new SysZdb();
		SysZdb city6 = new SysZdb();
		SysZdb city7 = new SysZdb();
		SysZdb city8 = new SysZdb();
		SysZdb city9 = new SysZdb();
		SysZdb city10 = new SysZdb();
		SysZdb city11 = new SysZdb();
		SysZdb city12 = new SysZdb();
		SysZdb city13 = new SysZdb();
		SysZdb city14 = new SysZdb();
		SysZdb city15 = new SysZdb();
		SysZdb city16 = new SysZdb();
		SysZdb city17 = new SysZdb();
		SysZdb city18 = new SysZdb();
		SysZdb city19 = new SysZdb();
		SysZdb city20 = new SysZdb();
		// Position 0 is a prompt entry with noid 0; the click handler does not treat it specially,
		// so tapping it returns it like any other city.
		city0.setZhi("请选择城市");
		city0.setNoid((long) 0);
		mListTemp.add(city0);
		city1.setZhi("广州市");
		city1.setNoid((long) 4431);
		mListTemp.add(city1);
		city2.setZhi("北京市");
		city2.setNoid((long) 11);
		mListTemp.add(city2);
		city3.setZhi("上海市");
		city3.setNoid((long) 31);
		mListTemp.add(city3);
		city4.setZhi("深圳市");
		city4.setNoid((long) 4432);
		mListTemp.add(city4);
		city5.setZhi("武汉市");
		city5.setNoid((long) 4231);
		mListTemp.add(city5);
		city6.setZhi("西安市");
		city6.setNoid((long) 6131);
		mListTemp.add(city6);
		city7.setNoid((long) 3532);
		city7.setZhi("厦门市");
		mListTemp.add(city7);
		city8.setNoid((long) 4433);
		city8.setZhi("珠海市");
		mListTemp.add(city8);
		city9.setNoid((long) 3331);
		city9.setZhi("杭州市");
		mListTemp.add(city9);
		city10.setNoid((long) 3231);
		city10.setZhi("南京市");
		mListTemp.add(city10);
		city11.setNoid((long) 5131);
		city11.setZhi("成都市");
		mListTemp.add(city11);
		city12.setNoid((long) 50);
		city12.setZhi("重庆市");
		mListTemp.add(city12);
		city13.setNoid((long) 12);
		city13.setZhi("天津市");
		mListTemp.add(city13);
		city14.setNoid((long) 4331);
		city14.setZhi("长沙市");
		mListTemp.add(city14);
		city15.setNoid((long) 4448);
		city15.setZhi("中山市");
		mListTemp.add(city15);
		city16.setNoid((long) 3731);
		city16.setZhi("济南市");
		mListTemp.add(city16);
		city17.setNoid((long) 5331);
		city17.setZhi("昆明市");
		mListTemp.add(city17);
		city18.setNoid((long) 3240);
		city18.setZhi("扬州市");
		mListTemp.add(city18);
		city19.setNoid((long) 4131);
		city19.setZhi("郑州市");
		mListTemp.add(city19);
		city20.setNoid((long) 3732);
		city20.setZhi("青岛市");
		mListTemp.add(city20);
		// Both adapters hold references to the lists, so later changes to mList and mList1 appear
		// after notifyDataSetChanged.
		mCityAdapter = new AllRegionsCityAdapter(this, R.layout.message_recipient_select_item1, mList1);
		mStateAdapter = new AllRegionsStateAdapter(this, R.layout.message_recipient_select_item1, mList);
		mListView = (ListView) findViewById(R.id.hot_city_listview);
		mListView.setAdapter(mCityAdapter);
		mListView1 = (ListView) findViewById(R.id.message_contact_listview);
		mListView1.setAdapter(mStateAdapter);
		notData = (TextView) findViewById(R.id.message_not_data);
		current_position=(TextView)findViewById(R.id.current_position);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int clickedPosition, long id) {
				// A second tap on the checked row only unchecks it; any other tap checks it and
				// returns that city at once.
				if (mBeforeCityPosition == clickedPosition) {
					mCityAdapter.check(clickedPosition, false);
					mBeforeCityPosition = -1;
				} else {
					mCityAdapter.check(clickedPosition, true);
					mBeforeCityPosition = clickedPosition;
					// The row is read back through the adapter's checked position rather than
					// clickedPosition, so the index into mList1 is whatever check() recorded.
					int position = mCityAdapter.getCheckRegionPosition();
					SysZdb sysZdb = mList1.get(position);
					setResult(sysZdb);
				}
			}
		});

		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mBeforeStatePosition == position) {
					mStateAdapter.check(position, false);
					mBeforeStatePosition = -1;
				} else {
					mStateAdapter.check(position, true);
					mBeforeStatePosition = position;
					int posi = mStateAdapter.getCheckRegionPosition();
					SysZdb sysZdb1 = mList.get(posi);
					// A state with children opens UserProvincesFindCityActivity, passing its noid
					// and the whole record under "STATE"; the picked city comes back in
					// onActivityResult. A state without children is returned directly.
					boolean  isParent=sysZdb1.getIsParent();
					if(isParent){
						long code = sysZdb1.getNoid();
						Intent intent = new Intent(UserAllRegionsActivity.this, UserProvincesFindCityActivity.class);
						intent.putExtra(Constants.URL_PROVINCE_FIND_CITY_NAME, code);
						intent.putExtra("STATE", sysZdb1);
						startActivityForResult(intent, Constants.REQUEST_CODE_PROVINCE_FIND_CITY);
					}else{
						setResult(sysZdb1);
					}
				}
			}
		});
		//接收退出信息
		IntentFilter mIntentFilter = new IntentFilter();
		// Registered here and unregistered in onDestroy, so another screen can close this one by
		// sending EXIT_ACTIVITY_ACTION.
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);
	}
	@SuppressWarnings("deprecation")
	private void registerLocation(){
		locationClient = new LocationClient(this);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		LocationClientOption option = new LocationClientOption();
		// GPS is enabled and addrType "all" asks for address details, so the result carries the
		// city name that is read below.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("LocationDemo");
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {

			public void onReceiveLocation(BDLocation location) {

				if (location != null) {
					// Only a network-type fix sets the city and starts the lookup; any other fix
					// type shows the failure text instead, and a null location leaves the label
					// unchanged.
					if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						address = location.getCity();
						initSelectCityTask();
					} else {
						address = "定位失败";
					}
					current_position.setText(address);
				}
			}
			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
		});
		// The client is started first, then a single fix is requested; results arrive in
		// onReceiveLocation.
		locationClient.start();
		locationClient.requestLocation();
	}
	/**
	 * 启动异步任务完成定位后的城市设置
	 */
	private void initSelectCityTask() {
		// 任务未在执行时才启动
		if (mSelectCityTask == null || mSelectCityTask.getStatus() != AsyncTask.Status.RUNNING) {
			mSelectCityTask = new SelectCityTask();
			mSelectCityTask.execute();
		}

	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};
	protected void onDestroy() {
		// Stopping the client here keeps location callbacks from touching views after the activity
		// is destroyed.
		locationClient.stop();
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	};

	/**
	 * action布局切换
	 */
	public void myactionbar() {
		// Works on the action-bar views inherited from BaseActivity; onCreate calls this right
		// after buildActionBar(this).
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.select_region);
	}

	private void initTask() {
		// 任务未在执行时才启动
		if (mQueryRegionsTask == null || mQueryRegionsTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryRegionsTask = new QueryRegionsTask();
			mQueryRegionsTask.execute();
		}
	}

	/**
	 * Only the back button is registered with this listener, and it simply closes the screen
	 * without a result.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Overloads Activity.setResult(int, Intent) by parameter type, and it always finishes the
	 * activity after storing the chosen region.
	 */
	private void setResult(SysZdb sysZdb) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_REGIONNAME, sysZdb);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 加载进度条
	 * 
	 * @return
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Reached through showDialog(SELECT_REGION); Activity caches the returned dialog until
		// removeDialog is called for the same id.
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
	 * 
	 * 加载Dialog
	 * 
	 * @return
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		// Kept in mDialogLoading so QueryRegionsTask.onPostExecute can dismiss it; it is shown
		// only while the activity is not finishing.
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	/**
	 * 异步查询所有的地区信息
	 *
	 */
	class QueryRegionsTask extends AsyncTask<Void, Void, List<SysZdb>> {
		/** 查询结果状态码 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public List<SysZdb> doInBackground(Void... params) {
			// code records the outcome: 0 means rows were found, -1 means no network, -2 means a
			// null reply and -3 means an empty list.
			List<SysZdb> region = new ArrayList<SysZdb>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// Returns before the server request if the task was cancelled while waiting to
				// start.
				if (this.isCancelled()) {
					return null;
				}
				region = SelectRegionManager.getInstance().getRegionName();
				if (region == null) {
					code = -2;
				} else if (region != null && region.size() == 0) {
					code = -3;
				}
			} else {
				code = -1;
			}
			return region;
		}

		@Override
		protected void onPostExecute(List<SysZdb> result) {
			super.onPostExecute(result);
			// Network state is checked again here instead of reading code, so a task that saw no
			// network (-1) but finds it back now takes the connected branch and shows the "no
			// data" message.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// 填充数据
				mList.clear();
				mStateAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {
					for (SysZdb region : result) {
						mList.add(region);
					}
				} else {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.not_select_city), Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_select_state);
				}
				// Hot cities are added whether or not the state query succeeded, so that list
				// still appears when the server returns nothing.
				for (SysZdb city : mListTemp) {
					mList1.add(city);
				}
				mCityAdapter.notifyDataSetChanged();
				mStateAdapter.notifyDataSetChanged();
			} else {
				// removeDialog drops the cached dialog, so a later showDialog builds a fresh one
				// through onCreateDialog.
				UserAllRegionsActivity.this.removeDialog(SELECT_REGION);
				mQueryRegionsTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	/**
	 * 根据定位城市查询城市编号并保存
	 *
	 */
	class SelectCityTask extends AsyncTask<Void, Void, SysZdb>{
		
		/**
		 * The result is kept in this field, and onPostExecute reads it from here rather than from
		 * its parameter; both hold the same value.
		 */
		SysZdb   sysZdb = null;
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public SysZdb doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// address holds the city name from the last network fix; without a network
				// connection or a name, the task returns null and nothing is saved.
				if (address != null) {
					sysZdb = SelectRegionManager.getInstance().getCityId(address);
        }
			}
			return sysZdb;
		}

		@Override
		protected void onPostExecute(SysZdb result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if(sysZdb != null){
            long cityId = sysZdb.getNoid();
            // Only the noid of the matched city is stored, under the "LOCATIONCITY_CODE" setting.
            mUtils.saveParam("LOCATIONCITY_CODE", cityId);
        }
			} 
		}
	}

	/**
	 * 处理从Activity返回信息到此Activity的意图判断
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            意图中的数据信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (data != null || resultCode == RESULT_OK) {
	        switch (requestCode) {
	            case Constants.REQUEST_CODE_PROVINCE_FIND_CITY:
	                     // The city picked in UserProvincesFindCityActivity is forwarded as this
	                     // activity's own result, which closes both pickers in turn.
	                     SysZdb sysZdb = (SysZdb) data.getSerializableExtra(Constants.KEY_PROVINCEFINDCITYNAME);
                  setResult(sysZdb);
	                 break;
	            default:
	                break;
	         }
	       }
	    }
}

/*
 * Job search screen that collects filter choices and launches a job list screen with them as
 * Intent extras. The filters are work type, region, function, industry, education, company nature
 * and keyword. On create it restores saved choices from SettingManagerUtils and
 * SharedPreferencesSeveObject and shows up to three stored history entries. It also starts a Baidu
 * location request; the callback fills the region text and runs SelectCityTask to store city and
 * state codes. Each filter row opens a picker with startActivityForResult on the shared intent,
 * and onActivityResult writes the returned label back. search() builds extras from the current
 * labels and stored params, while a history entry goes through getItem() then result().
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.SelectRegionManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Child;
import com.student.mobile.model.Industrie;
import com.student.mobile.model.SearchList;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;
import com.alrivik.model.SysZdb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作搜索页面
 */
public class UserJobSearchActivity extends BaseActivity implements
		OnClickListener {
	public RelativeLayout keyword_search_but;
	public RelativeLayout type_work_but;
	public RelativeLayout region_but;
	public RelativeLayout function_but;
	public RelativeLayout industry_but;
	public RelativeLayout education_but;
	public RelativeLayout company_nature_but;
	public TextView search_btn, empty_record_btn;
	public TextView keyword_search;
	public TextView typeWorkText;
	public TextView regionText;
	public TextView functionTextView;
	public TextView industrieTextView;
	public TextView educationText;
	public TextView companyNatureText;
	/**
	 * listDataList holds Child objects (functions), industrList holds Industrie objects and
	 * searchList holds SearchList history entries, each filled one index at a time by the
	 * preferences loader.
	 */
	public List<Object> industrList, listDataList, searchList;
	/**
	 * Filter values sent to the list screen: getItem() sets them from a history entry, onClick()
	 * refreshes city from the region label and search() sets trade to comma-joined industry ids.
	 */
	public String city, industrie, keyword, trade, education, enterpriseType,function,
			enterpriseName,typreWork,typreWorkId,typeWorkId;
	public String practiceName;
	public long enterpriseId;
	public String functionText, industrieText,typeWork;
	
	
	/**
	 * Kept so initSelectCityTask() can skip starting a second lookup while one is still running.
	 */
	private SelectCityTask mSelectCityTask;
	public String address;
	// 创建百度定位
	private LocationClient locationClient;
	/**
	 * Counts read from the "IndustriesSize", "ChildSize" and "searchSize" params; each gives how
	 * many indexes the loaders read.
	 */
	public int industrieSize, childSize,searchSize;
	public Context mContext;
	/**
	 * One Intent is reused for every screen launched from here, and putExtra only replaces keys it
	 * writes again. Extras set by an earlier call stay attached, so search() values such as
	 * "repuest_code" still ride along when result() reuses it.
	 */
	public Intent intent = new Intent();
	/**
	 * code is the Integer "repuest_code" extra received at launch and passed on by search();
	 * keyType comes from KEY_KEYWORLD_KEYTYPE, where 1 makes search() send the enterprise id and 2
	 * the keyword as practice name.
	 */
	public int code = 0,keyType;
	public SharedPreferencesSeveObject seveObject;
	private SettingManagerUtils mUtils;
	public LinearLayout not_search;//没有历史搜索记录
	/**
	 * Three fixed history slots; displayData() fills at most indexes 0 to 2 of searchList.
	 */
	public LinearLayout search_record_but0,search_record_but1,search_record_but2;
	public LinearLayout search_list;//历史搜索记录列表
	public ImageView close,search_image0,search_image1,search_image2;
	public TextView search_name0,search_name1,search_name2,
				    job_number0,job_number1,job_number2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_job_search);
		mContext = this;
		buildActionBar(UserJobSearchActivity.this);
		myactionbar(); // 引用标题栏
		registerLocation(); // 获取定位的城市名称
		listDataList = new ArrayList<Object>();
		industrList = new ArrayList<Object>();
		searchList = new ArrayList<Object>();
		mUtils = new SettingManagerUtils(this);
		// Both counts must be read before getFunctions() and getIndustries() below, because their
		// loops run up to these values.
		childSize = mUtils.getParam("ChildSize", 0);
		industrieSize = mUtils.getParam("IndustriesSize", 0);
		seveObject = new SharedPreferencesSeveObject(this);
		
		education = mUtils.getParam("education", "");
		typeWorkId = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "");
		typeWork = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORK, "");
		enterpriseType = mUtils.getParam(
				Constants.KEY_KEYWORLD_ENTERPISETYPE, "");
		// The launching Intent must carry an Integer "repuest_code" extra; if it is absent,
		// unboxing the null result throws NullPointerException.
		code = (Integer) getIntent().getSerializableExtra("repuest_code");
		keyword = mUtils.getParam(
				Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
		keyword_search = (TextView) findViewById(R.id.keyword_search);
		close = (ImageView) findViewById(R.id.close);
		keyword_search_but = (RelativeLayout) findViewById(R.id.keyword_search_but);
		type_work_but = (RelativeLayout) findViewById(R.id.type_work_but);
		region_but = (RelativeLayout) findViewById(R.id.region_but);
		function_but = (RelativeLayout) findViewById(R.id.function_but);
		industry_but = (RelativeLayout) findViewById(R.id.industry_but);
		education_but = (RelativeLayout) findViewById(R.id.education_but);
		company_nature_but = (RelativeLayout) findViewById(R.id.company_nature_but);
		typeWorkText = (TextView) findViewById(R.id.type_work_text);
		search_btn = (TextView) findViewById(R.id.search_btn);
		regionText = (TextView) findViewById(R.id.region_text);
		functionTextView = (TextView) findViewById(R.id.function_text);
		industrieTextView = (TextView) findViewById(R.id.industrie_text);
		educationText = (TextView) findViewById(R.id.education_text);
		companyNatureText = (TextView) findViewById(R.id.company_nature_text);
		search_image0 = (ImageView) findViewById(R.id.search_image0);
		search_image1 = (ImageView) findViewById(R.id.search_image1);
		search_image2 = (ImageView) findViewById(R.id.search_image2);
		not_search = (LinearLayout) findViewById(R.id.not_searche);
		search_list = (LinearLayout) findViewById(R.id.search_list);
		empty_record_btn = (TextView) findViewById(R.id.empty_record_btn);
		search_record_but0 = (LinearLayout) findViewById(R.id.search_record_but0);
		search_record_but1 = (LinearLayout) findViewById(R.id.search_record_but1);
		search_record_but2 = (LinearLayout) findViewById(R.id.search_record_but2);
		search_name0 = (TextView) findViewById(R.id.search_name0);
		search_name1 = (TextView) findViewById(R.id.search_name1);
		search_name2 = (TextView) findViewById(R.id.search_name2);
		job_number0 = (TextView) findViewById(R.id.job_number0);
		job_number1 = (TextView) findViewById(R.id.job_number1);
		job_number2 = (TextView) findViewById(R.id.job_number2);
		// getFunctions() sets functionText as a side effect, so it has to run before the label is
		// set.
		getFunctions();
		functionTextView.setText(functionText);
		getIndustries();
		industrieTextView.setText(industrieText);
		
		// getParam defaults to "", so an empty stored work type shows the default label and saves
		// id "2" with it; later reads of KEY_KEYWORLD_TYPE_WORKID then return "2".
		if(typeWork.trim().length() != 0 && typeWork != null){
			typeWorkText.setText(typeWork);
		}else{
			typeWorkText.setText("顶岗实习");
			mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "2");
			mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORK, "顶岗实习");
		}
		
		if (education.trim().length() != 0 && education != null) {
			educationText.setText(education);
		} else {
			educationText.setText("不限");
		}
		if (enterpriseType.trim().length() != 0 && enterpriseType != null) {
			companyNatureText.setText(enterpriseType);
		} else {
			companyNatureText.setText("不限");
		}
		if (keyword.trim().length() != 0 && keyword != null) {
			keyword_search.setText(keyword);
		} else {
			keyword_search.setText("请输入搜索的关键字");
		}
		// Loads and shows the stored history slots; searchList was just created empty above.
		displayData();
		
		close.setOnClickListener(this);
		keyword_search_but.setOnClickListener(this);
		region_but.setOnClickListener(this);
		function_but.setOnClickListener(this);
		type_work_but.setOnClickListener(this);
		industry_but.setOnClickListener(this);
		education_but.setOnClickListener(this);
		company_nature_but.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		empty_record_btn.setOnClickListener(this);
		
		//注册广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Registered here and unregistered in onDestroy(), so the exit broadcast can close this
		// screen.
		registerReceiver(broadcastReceiver, mIntentFilter);
		
		//选择实习生不需要选择职能跟行业不需要显示点击事件
		if ("3".equals(typeWorkId) || "4".equals(typeWorkId)) {
			function = "";
			trade = "";
			industrie = "";
			industrieTextView.setText("不限");
			industrieTextView.setTextColor(getResources().getColor(R.color._gray));
			functionTextView.setText("不限");
			functionTextView.setTextColor(getResources().getColor(R.color._gray));
			function_but.setClickable(false);
			function_but.setFocusable(false);
			industry_but.setClickable(false);
			industry_but.setFocusable(false);
		}
	}

	// 获取selectedList，用来保存被选中的值
	public String getFunctions() {
		listDataList.clear();
		if (childSize != 0) {
			for (int i = 0; i < childSize; i++) {
				try {
					listDataList = new SharedPreferencesSeveObject(this).getSharedPreferencesSeveListObject(i,
							listDataList, "base64", "child");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (Object child : listDataList) {
				// A comma goes before every name except the first.
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(((Child) child).getName());
			}
			functionText = result.toString();
		} else {
			functionText = "所有职能";
		}
		return functionText;

	}

	// 获取selectedIndustrie,用来保存被选中的值
	public String getIndustries() {
		industrList.clear();
		if (industrieSize != 0) {
			for (int i = 0; i < industrieSize; i++) {
				try {
					industrList = new SharedPreferencesSeveObject(this).getSharedPreferencesSeveListObject(i,
							industrList, "industrie", "child");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (Object industrie : industrList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(((Industrie) industrie).getName());
			}
			industrieText = result.toString();
		} else {
			industrieText = "所有行业";
		}
		return industrieText;
	}
	
	public void displayData(){
		// Only counts below 4 load anything; at 4 or more the panels keep their current visibility
		// and no slot is filled.
		searchSize = mUtils.getParam("searchSize", 0);
		if(searchSize < 4){//等于3次条历史记录
			try {
				for (int i = 0; i < searchSize; i++) {
					searchList = seveObject.getSharedPreferencesSeveListObject(i,searchList, "searchList", "child");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty list shows the no-history panel instead of the slots.
			if(searchList.size() != 0 && searchList != null){
				not_search.setVisibility(View.GONE);
				search_list.setVisibility(View.VISIBLE);
				empty_record_btn.setVisibility(View.VISIBLE);
				// All three slots are hidden first and then shown one per entry, so a list of two
				// entries leaves slot 2 hidden.
				search_record_but0.setVisibility(View.GONE);
				search_image0.setVisibility(View.GONE);
				search_record_but1.setVisibility(View.GONE);
				search_image1.setVisibility(View.GONE);
				search_record_but2.setVisibility(View.GONE);
				search_image2.setVisibility(View.GONE);
				for(int i=0;i<searchList.size();i++){
					SearchList list = (SearchList) searchList.get(i);
					
					if(i == 0){
						search_record_but0.setVisibility(View.VISIBLE);
						search_image0.setVisibility(View.VISIBLE);
						search_name0.setText(list.getSearchName().trim());
						job_number0.setText(list.getSearchNumber().trim());
						search_record_but0.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The entry is read from searchList at click time, and getItem()
								// copies its fields into the activity fields that result()
								// receives.
								getItem((SearchList) searchList.get(0));
								result(keyType, trade, education, enterpriseType, 
										enterpriseId, practiceName, function, city);
							}
						});
					}
					if(i == 1){
						search_record_but1.setVisibility(View.VISIBLE);
						search_image1.setVisibility(View.VISIBLE);
						search_name1.setText(list.getSearchName().trim());
						job_number1.setText(list.getSearchNumber().trim());
						search_record_but1.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getItem((SearchList) searchList.get(1));
								result(keyType, trade, education, 
										enterpriseType, enterpriseId, practiceName, function, city);
							}
						});
					}
					if(i == 2){
						search_record_but2.setVisibility(View.VISIBLE);
						search_image2.setVisibility(View.VISIBLE);
						search_name2.setText(list.getSearchName().trim());
						job_number2.setText(list.getSearchNumber().trim());
						search_record_but2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								getItem((SearchList) searchList.get(2));
								result(keyType, trade, education, enterpriseType, 
										enterpriseId, practiceName, function, city);
							}
						});
					}
				}
			}else{
				not_search.setVisibility(View.VISIBLE);
			}
		}
	
	}
	
	/**
	 * The parameters shadow the fields of the same names. keyType 1 clears practiceName before
	 * sending, and trade is cleared when the industrie field holds the no-filter label.
	 */
	public void result(int keyType,String trade,String education,String enterpriseType,
			long enterpriseId,String practiceName,String function,String city){
		if (keyType == 1) {
			practiceName = "";
		}
		// A stored "所有行业" label means no industry filter, so trade is sent empty.
		if("所有行业".equals(industrie)){
			trade = "";
		}
		// Extras are written over the shared intent, and the list screen result is handled by the
		// REQUEST_CODE_JOB_POSITION branch of onActivityResult().
		intent.setClass(UserJobSearchActivity.this,
				UserJobSearchListActivity.class);
		intent.putExtra(Constants.KEY_KEYWORLD_KEYTYPE, keyType);
		intent.putExtra(Constants.KEY_KEYWORLD_TRADE, trade);
		intent.putExtra(Constants.KEY_KEYWORLD_TRADE_NAME, industrie);
		intent.putExtra(Constants.KEY_KEYWORLD_EDUCATION, education);
		intent.putExtra(Constants.KEY_KEYWORLD_ENTERPISETYPE,enterpriseType);
		intent.putExtra(Constants.KEY_KEYWORLD_ENTERPTISEID, enterpriseId);
		intent.putExtra(Constants.KEY_KEYWORLD_PARCTICENAME, practiceName);
		intent.putExtra(Constants.KEY_KEYWORLD_FUNCTION, function);
		intent.putExtra(Constants.KEY_KEYWORLD_CITY, city);
		// Saving the entry's work type makes it the current work type here and on the next
		// onCreate().
		mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORKID, typreWorkId);
		mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORK, typreWork);
		typeWorkText.setText(typreWork);
		startActivityForResult(intent, Constants.REQUEST_CODE_JOB_POSITION);
	}

	/**
	 * Copies every filter of a history entry into the activity fields, including the work type
	 * pair that result() then saves.
	 */
	public void getItem(SearchList list){
		keyType = list.getKeyType();
		trade = list.getTrade();
		education = list.getEducation();
		industrie = list.getIndustrie();
		enterpriseType = list.getEnterpriseType();
		enterpriseId = list.getEnterpriseId();
		enterpriseName = list.getEnterpriseName();
		practiceName = list.getPracticeName();
		function = list.getFunction();
		city = list.getCity();
		typreWork = list.getTypeWork();
		typreWorkId = list.getTypeWorkId();
	}
	
	//广播
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Finishes this screen whenever the exit action is broadcast.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};
	//注销广播
	protected void onDestroy() {
		// Stops the location client before the activity goes away, so its callback no longer
		// writes to these views.
		locationClient.stop();
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
		
	/**
	 * Configures and starts the Baidu client; the location arrives later in onReceiveLocation().
	 */
	private void registerLocation() {
		locationClient = new LocationClient(this); // 实例化LocationClient类
		// 设置定位参数包
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.setProdName("LocationDemo"); // 设置产品线名称
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		// 注册监听函数 ，定位的地址
		locationClient.registerLocationListener(new BDLocationListener() {

			// 接收异步返回的定位结果，参数是BDLocation类型参数location
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					// Only a network-based fix counts as success; any other location type shows
					// the failure label, and onClick() then blocks searching.
					if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						// 系统返回的城市名称
						address = location.getCity();
						// The city name is saved before the city id lookup starts, and
						// SelectCityTask reads the address field set just above.
						mUtils.saveParam("LOCATIONCITY", address);
						initSelectCityTask();
					} else {
						address = "定位失败";
					}
					// 更新选择的城市
					regionText.setText(address);
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {
			}
		});
		locationClient.start();
		locationClient.requestLocation();
	}

	// 获取所选城市的ID
	private void initSelectCityTask() {
		// An AsyncTask instance can execute only once, so a new one is created whenever there is
		// none or the last one is no longer RUNNING.
		if (null == mSelectCityTask
				|| mSelectCityTask.getStatus() != Status.RUNNING) {
			mSelectCityTask = new SelectCityTask();
			mSelectCityTask.execute();
		}
	}

	// 获取所选城市ID类
	class SelectCityTask extends AsyncTask<Void, Void, SysZdb> {
		/**
		 * The lookup result is kept in this field, and onPostExecute() reads the field rather than
		 * its parameter.
		 */
		SysZdb sysZdb = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public SysZdb doInBackground(Void... params) {
			// 判断网络是否连接
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (address != null) {
					sysZdb = SelectRegionManager.getInstance()
							.getCityId(address);
				}
			}
			return sysZdb;
		}

		@Override
		protected void onPostExecute(SysZdb result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (sysZdb != null) {
					long cityId = sysZdb.getNoid();
					// The state id is the first two digits of the city id; for example 110100
					// gives "11". A city id with fewer than two digits would throw
					// StringIndexOutOfBoundsException here.
					String stateId = String.valueOf(cityId).substring(0, 2);
					mUtils.saveParam("LOCATIONCITY_CODE", cityId); // 保存城市ID
					mUtils.saveParam("LOCATIONSTATE_CODE", stateId);
				}
			}
		}
	}

	// 调用actonbar
	public void myactionbar() {
		// These action bar views come from BaseActivity; the left button is routed to onClick()
		// under actionbar_left.
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.job_search);
	}

	@Override
	public void onClick(View v) {
		// city is refreshed from the region label on every click, before any case runs.
		city = regionText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.close://关闭按钮
			// Clears the keyword and resets keyType and enterprise id to 0, so the next search()
			// sends neither an enterprise id nor a practice name.
			keyword_search.setText("请输入搜索的关键字");
			mUtils.saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
			mUtils.saveParam(Constants.KEY_KEYWORLD_KEYTYPE, 0);
			mUtils.saveParam(Constants.KEY_KEYWORLD_ENTERPTISEID, 0l);
			break;
		case R.id.keyword_search_but://关键字搜索
			// Searching is blocked while the region label shows the loading or failure text; the
			// nested checks compare against literal texts to pick the toast.
			if(city.equals(getString(R.string.address_loading)) || city.equals(getString(R.string.locate_failure))){
				if(city.equals("正在加载数据…")){
					toast(R.string.select_city);
				}
				if(city.equals("定位失败")){
					toast(R.string.locate_failure);
				}
			}else{
				// setClass comes before search() because search() adds its extras to this same
				// intent.
				intent.setClass(UserJobSearchActivity.this,	UserKeywordSearchActivity.class);
				search();
				startActivityForResult(intent,Constants.REQUEST_CODE_SELECT_KEYWORLD_SEARCH);
			}
			break;
		case R.id.region_but://地区
			intent.setClass(UserJobSearchActivity.this,
					UserAllRegionsActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_REGION);
			break;
		case R.id.function_but://职能
			intent.setClass(UserJobSearchActivity.this,
					UserAllFunctionsActivity.class);
			startActivityForResult(intent,
					Constants.REQUEST_CODE_SELECT_FUNCTION);
			break;
		case R.id.industry_but://行业
			intent.setClass(UserJobSearchActivity.this,
					UserAllIndustriesActivity.class);
			startActivityForResult(intent,
					Constants.REQUEST_CODE_SELECT_INDUSTRIE);
			break;
		case R.id.education_but://学历
			intent.setClass(UserJobSearchActivity.this,
					UserAllRecordSchoolActivity.class);
			startActivityForResult(intent,
					Constants.REQUEST_CODE_SELECT_EDUCATION);
			break;
		case R.id.company_nature_but://单位性质
			intent.setClass(UserJobSearchActivity.this,
					UserAllCompanyPropertyActivity.class);
			startActivityForResult(intent,
					Constants.REQUEST_CODE_SELECT_COMPANY_PROPERTY);
			break;
		case R.id.type_work_but://工作类型
			intent.setClass(UserJobSearchActivity.this,
					UserCenterTypeWorkActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_TYPE_WORK);
			break;
		case R.id.search_btn://查找按钮
			if(city.equals(getString(R.string.address_loading)) || city.equals(getString(R.string.locate_failure))){
				if(city.equals("正在加载数据…")){
					toast(R.string.select_city);
				}
				if(city.equals("定位失败")){
					toast(R.string.locate_failure);
				}
			}else{
				intent.setClass(UserJobSearchActivity.this,UserJobSearchListActivity.class);
				search();
				startActivityForResult(intent, Constants.REQUEST_CODE_JOB_POSITION);
			}
			break;
		case R.id.empty_record_btn://清空历史搜索记录
			// Goes through onCreateDialog() with DIALOG_DELETE.
			showDialog(DIALOG_DELETE);
			break;
		}
	}

	private EnterDialog mDialogToastRemoving;
	private static final int DIALOG_DELETE = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_DELETE:
			dialog = buildDialgToastRemoving();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	/**
	 * The builder's dialog is shown here and stored in mDialogToastRemoving so
	 * mDialogClickListener can dismiss it.
	 */
	private EnterDialog buildDialgToastRemoving(){
		EnterDialog.Builder builder = new EnterDialog.Builder(this, mDialogClickListener);
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.clean_all_searches));
		mDialogToastRemoving = builder.create();
		mDialogToastRemoving.show();
		return mDialogToastRemoving;
	}
	
	private View.OnClickListener mDialogClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.btn_dialog_ok: //清空
				// Clears the count, the in-memory list and the preferences file behind the
				// history; the toast appears only when that file existed.
				searchSize = 0;
				searchList.clear();
				mUtils.saveParam("searchSize", searchSize);
				File deleteSeve = new File("/data/data/" + getPackageName().toString()+ "/shared_prefs", "searchList.xml");
				if(deleteSeve.exists()){
					deleteSeve.delete();
					toast("删除成功");
				}
				not_search.setVisibility(View.VISIBLE);
				search_list.setVisibility(View.GONE);
				empty_record_btn.setVisibility(View.GONE);
				mDialogToastRemoving.dismiss();
				// removeDialog() drops the cached dialog, so the next clear request builds a new
				// one.
				removeDialog(DIALOG_DELETE);
				break;
			case R.id.btn_dialog_cancel: //取消
				mDialogToastRemoving.dismiss();
				removeDialog(DIALOG_DELETE);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing data Intent leaves every label unchanged.
		if (data != null && resultCode == Activity.RESULT_OK) {
			//地区
			if (requestCode == Constants.REQUEST_CODE_SELECT_REGION) {
				SysZdb sysZdb = (SysZdb) data.getSerializableExtra(Constants.KEY_REGIONNAME);
				if (sysZdb != null) {
					regionText.setText(sysZdb.getZhi());
					// Only the city code is saved here; the state code stays as SelectCityTask
					// last stored it.
					mUtils.saveParam("LOCATIONCITY_CODE", sysZdb.getNoid().longValue());
				}
			}
			//行业
			if (requestCode == Constants.REQUEST_CODE_SELECT_INDUSTRIE) {
				// An empty industry name shows the no-filter label. search() later sends this
				// label as the trade name, but it reads the industry ids from preferences.
				String industrieName = data.getSerializableExtra(Constants.KEY_INDUSTRIENAME).toString();
				if (industrieName.length() == 0) {
					industrieTextView.setText("所有行业");
				} else {
					industrieTextView.setText(industrieName);
				}
			}
			//学历
			if (requestCode == Constants.REQUEST_CODE_SELECT_EDUCATION) {
				String educationName = data.getSerializableExtra(Constants.KEY_EDUCATIONNAME).toString();
				// Education and company nature are also saved, so onCreate() and search() read
				// them back later.
				if (educationName != null && educationName.length() != 0) {
					educationText.setText(educationName);
					mUtils.saveParam(Constants.KEY_KEYWORLD_EDUCATION,educationName);
				}
			}
			//职能
			if (requestCode == Constants.REQUEST_CODE_SELECT_FUNCTION) {
				String functionName = data.getSerializableExtra(Constants.KEY_FUNCTIONNAME).toString();
				if (functionName.length() == 0) {
					functionTextView.setText("所有职能");
				} else {
					functionTextView.setText(functionName);
				}
			}
			//单位性质
			if (requestCode == Constants.REQUEST_CODE_SELECT_COMPANY_PROPERTY) {
				String companyPropertyName = data.getSerializableExtra(Constants.KEY_COMPANY_PROPERTYNAME).toString();
				if (companyPropertyName != null && companyPropertyName.length() != 0) {
					companyNatureText.setText(companyPropertyName);
					mUtils.saveParam(Constants.KEY_KEYWORLD_ENTERPISETYPE,companyPropertyName);
				}
			}
			//关键字搜索
			if (requestCode == Constants.REQUEST_CODE_SELECT_KEYWORLD_SEARCH) {
				String postionCompany = data.getSerializableExtra(
						Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY).toString();
				if (postionCompany != null && postionCompany.length() != 0) {
					keyword_search.setText(postionCompany);
					mUtils.saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, postionCompany);
				} else {
					keyword_search.setText("请输入搜索的关键字");
					mUtils.saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
				}
				// After a keyword search returns, the history list is reloaded from preferences
				// because that search may have added an entry.
				searchList.clear();
				displayData();
			}
			//工作类顶岗实习，全职
			if (requestCode == Constants.REQUEST_CODE_TYPE_WORK) {
				String typeWork = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_TYPE_WORK);
				typeWorkText.setText(typeWork);
				// The id is read from preferences, not from the result, so it reflects whatever
				// the work type picker saved.
				typeWorkId = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "");
				//选择实习生不需要选择职能跟行业
				if ("3".equals(typeWorkId) || "4".equals(typeWorkId)) {
					function = "";
					trade = "";
					industrie = "";
					industrieTextView.setText("不限");
					industrieTextView.setTextColor(getResources().getColor(R.color._gray));
					functionTextView.setText("不限");
					functionTextView.setTextColor(getResources().getColor(R.color._gray));
					function_but.setClickable(false);
					function_but.setFocusable(false);
					industry_but.setClickable(false);
					industry_but.setFocusable(false);
					
				} else {
					// Counts are re-read and the labels rebuilt because the function and industry
					// choices may have changed while the rows were disabled.
					childSize = mUtils.getParam("ChildSize", 0);
					industrieSize = mUtils.getParam("IndustriesSize", 0);
					getFunctions();
					functionTextView.setText(functionText);
					functionTextView.setTextColor(getResources().getColor(R.color.message_blue));
					getIndustries();
					industrieTextView.setText(industrieText);
					industrieTextView.setTextColor(getResources().getColor(R.color.message_blue));
					function_but.setClickable(true);
					function_but.setFocusable(true);
					industry_but.setClickable(true);
					industry_but.setFocusable(true);
				}
			}
			// The list screen may have stored a new history entry, so the slots are cleared and
			// reloaded.
			if (requestCode == Constants.REQUEST_CODE_JOB_POSITION) {
				searchList.clear();
				displayData();
			}
		}
	}

	/**
	 * Fills the shared intent with the current filters. trade is the comma-joined noid list of
	 * stored industries, so ids 3 and 7 give "3,7", and no stored industries gives null. The
	 * industry, education and function values are taken from the labels on screen. enterpriseId
	 * and practiceName depend on keyType: 1 sends the stored enterprise id and 2 sends the stored
	 * keyword. Any other keyType leaves them at 0 and null.
	 */
	public void search() {
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		industrieSize = mUtils.getParam("IndustriesSize", 0);
		if (industrieSize > 0) {
			industrList.clear();
			for (int i = 0; i < industrieSize; i++) {
				try {
					industrList = new SharedPreferencesSeveObject(this).getSharedPreferencesSeveListObject(i,
							industrList, "industrie", "child");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (Object industrie : industrList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(((Industrie) industrie).getNoid());
			}
			trade = result.toString();
		} else {
			trade = null;
		}
		// These locals shadow the fields, so only trade, enterpriseType and keyType fields change
		// here.
		String industrie = industrieTextView.getText().toString().trim();
		String education = educationText.getText().toString().trim();
		enterpriseType = mUtils.getParam(Constants.KEY_KEYWORLD_ENTERPISETYPE,"");
		long enterpriseId = 0L;
		String practiceName = null;
		keyType = mUtils.getParam(Constants.KEY_KEYWORLD_KEYTYPE, 0);
		if (keyType == 1) {// 企业
			enterpriseId = mUtils.getParam(Constants.KEY_KEYWORLD_ENTERPTISEID, 0l);
		} else if (keyType == 2) {
			practiceName = mUtils.getParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
		}
		String function = functionTextView.getText().toString().trim();
		intent.putExtra(Constants.KEY_KEYWORLD_KEYTYPE, keyType);
		intent.putExtra(Constants.KEY_KEYWORLD_TRADE, trade);
		intent.putExtra(Constants.KEY_KEYWORLD_EDUCATION, education);
		intent.putExtra(Constants.KEY_KEYWORLD_TRADE_NAME, industrie);
		intent.putExtra(Constants.KEY_KEYWORLD_ENTERPISETYPE, enterpriseType);
		intent.putExtra(Constants.KEY_KEYWORLD_ENTERPTISEID, enterpriseId);
		intent.putExtra(Constants.KEY_KEYWORLD_PARCTICENAME, practiceName);
		intent.putExtra(Constants.KEY_KEYWORLD_FUNCTION, function);
		intent.putExtra(Constants.KEY_KEYWORLD_CITY, city);
		// Passes on the request code this screen received in its own launch Intent.
		intent.putExtra("repuest_code", code);
	}
}

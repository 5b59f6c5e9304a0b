/*
 * Lets the user pick one city of the province named in the launching intent and returns its name
 * as the activity result. onCreate runs init, which builds the list, its adapter and the confirm
 * button and reads the province name, before initTask, because QueryCityTask reads provinceName
 * and fills mList. The task shows the loading dialog, fetches cities for the stored city name and
 * that province, then refills mList or shows the no-data text. Row taps toggle a checked row, and
 * confirm sends the trimmed city name back with RESULT_OK.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.SelectCityAdapter;
import com.student.mobile.business.SelectCityManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.SelectCity;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class UserSelectCityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int DIALOG_LOADING = 1;// 进度条
	/**
	 * Has the same value 1 as DIALOG_LOADING, so showDialog(SELECT_CITY) and
	 * removeDialog(SELECT_CITY) act on the dialog that onCreateDialog builds for DIALOG_LOADING.
	 */
	private static final int SELECT_CITY = 1;// 进度条

	private Context mContext;// 声明上下文命名实体
	private ListView mListView;// 声明列表
	/**
	 * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	private List<SelectCity> mList;// 声明集合
	private SelectCityAdapter mAdapter;// 城市列表适配器
	private TextView mConfirm;// 确定按钮
	private TextView notData;// 没有数据
	private QueryCityTask mQueryCityTask;// 声明异步线程进行跟访问服务器
	private EnterDialog mDialogLoading;// 声明EnterDialog类成员
	/**
	 * Null when the intent has no such extra; it is passed as it is to the city query.
	 */
	public String provinceName = null;// 省对象

	/* 默认没有选中城市，下标为-1 */
	private int mBeforeCityPosition = -1;// 上个城市的下标

	// 生命周期
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.message_recipient_select_main);
		init();
		this.buildActionBar(this);
		setTitle();
		this.initTask();// 启动异步线程跟访问服务器
	}

	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);// 显示标题栏
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(R.string.select_city1));
		mActionBarTitle.setVisibility(View.VISIBLE);// 显示标题
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);// 后退
	}

	/**
	 * Variant of setTitle that also gives the back arrow the common_btn_back background and shows
	 * the reset title text.
	 */
	public void myactionbar() {

		mActionBarLayout1.setVisibility(View.VISIBLE);// 显示标题栏
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.user_center_reset_title);
	}

	/**
	 * 加载城市列表(异步线程)
	 */
	private void initTask() {
		if (mQueryCityTask == null
				|| mQueryCityTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryCityTask = new QueryCityTask();
			mQueryCityTask.execute();// 执行异步，跟访问服务器
		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		mContext = this;// 实例化上下文
		mList = new ArrayList<SelectCity>();// 实例化存city 集合
		// 注册控件 get点击 方法
		mListView = (ListView) findViewById(R.id.message_contact_listview);
		mAdapter = new SelectCityAdapter(mContext,
				R.layout.message_recipient_select_item, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mConfirm = (TextView) findViewById(R.id.message_confirm_btn);
		mConfirm.setOnClickListener(this);
		// 获取父类传的省名
		Intent intent = getIntent();
		provinceName = intent.getStringExtra(Constants.URL_PARAMS_STATE_NAME);

		notData = (TextView) findViewById(R.id.message_not_data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		// 确定选择市
		case R.id.message_confirm_btn:
			// 判断是否选择了
			if (mBeforeCityPosition == -1) {
				// Confirming with no checked row only shows this hint and leaves the screen open.
				Toast.makeText(mContext,
						getResources().getString(R.string.select_city),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 存选中的市
			int pos = mAdapter.getCheckCityPosition();
			// The row to return comes from the adapter's checked position rather than
			// mBeforeCityPosition, and the name is trimmed of surrounding spaces.
			SelectCity city = mList.get(pos);
			// 调用方法 传回市
			setResult(city.getCityName().trim());
			break;
		}
	}

	// listView 点击
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击的与点中的是否相同
		if (mBeforeCityPosition == position) {
			// Tapping the tracked row again unchecks it and resets to -1, and tapping another row
			// checks it; for taps on rows 2, 2, 5 the tracked index goes 2, -1, 5.
			mAdapter.check(position, false);
			mBeforeCityPosition = -1;
		} else {
			mAdapter.check(position, true);
			// 记录点中的角标
			mBeforeCityPosition = position;
		}
	}

	// 入参为 页面切换传回市名
	private void setResult(String name) {
		// Wraps the city name in an Intent under KEY_CITYNAME, hands it with RESULT_OK to the
		// framework setResult and closes the screen.
		Intent data = new Intent();
		data.putExtra(Constants.KEY_CITYNAME, name);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;
		switch (id) {
		// Only the loading dialog is built here; other ids fall back to the framework default.
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// Shown immediately unless the activity is finishing; the same dialog is also returned for
		// showDialog to manage.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	// 异步跟访问服务器
	class QueryCityTask extends AsyncTask<Void, Void, List<SelectCity>> {
		/**
		 * 0 only when the manager returned at least one city; -1 means no network, -2 a null
		 * result and -3 an empty one.
		 */
		private int code = 0;// 结果码，0为成功

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			showDialog(SELECT_CITY);
		}

		@Override
		public List<SelectCity> doInBackground(Void... params) {
			// Starts as an empty list so the no-network path returns a non-null value; the manager
			// call may replace it with null.
			List<SelectCity> list = new ArrayList<SelectCity>();
			// The stored KEY_CITYNAME falls back to "0" when nothing is stored, and is sent
			// together with provinceName.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// 创建用户信息工具类
				SettingManagerUtils amanagerUtils = new SettingManagerUtils(
						mContext);
				// 取市名
				String cityName = amanagerUtils.getParam(
						Constants.KEY_CITYNAME, "0");
				// 调用方法 传递市名给服务器 并接收 服务器返回的值
				list = SelectCityManager.getInstance().getCityName(cityName,
						provinceName);
				// 无数据
				if (list == null) {
					code = -2;// 失败
				} else if (list != null && list.size() == 0) {
					code = -3;// 没有数据
				}
			} else {
				// 无网络
				code = -1;// 失败
			}
			return list;
		}

		// 结果加载视图
		@Override
		protected void onPostExecute(List<SelectCity> list) {
			// A second connectivity check on the main thread decides between the result path and
			// the no-network path, apart from code.
			super.onPostExecute(list);
			// 判断网络是否连接
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// 有网
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// 清空集合
				mList.clear();
				// Clearing and notifying first empties the list on screen, so a failed load shows
				// no earlier cities.
				mAdapter.notifyDataSetChanged();
				// Anything but a non-empty list ends in both the toast and the no-data text.
				if (code == 0 && list != null && list.size() > 0) {
					// 循环向集合中存数据
					for (SelectCity selectCity : list) {
						mList.add(selectCity);
					}
					// 刷新列表
					mAdapter.notifyDataSetChanged();
				} else {
					// 没数据
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.not_select_city),
							Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_select_city);
				}
			} else {
				// 无网
				removeDialog(SELECT_CITY);
				// The dialog is removed rather than dismissed, so the next showDialog rebuilds it
				// through onCreateDialog.
				mQueryCityTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

}

/*
 * Lets the user pick a province, then a city, then a school, and stores that choice. The province
 * and city come from two picker screens and arrive in onActivityResult. A city result starts
 * QuerySchoolTask, which fetches the schools for the current provinceName and cityName off the
 * main thread and refills schoolList, the list the adapter displays. Tapping a row toggles it and
 * records schoolId and schoolURL. The confirm button checks province, city, school and URL in that
 * order, then saves them, sets the domain in Constants and opens the landing screen. On start,
 * saved preferences restore an earlier choice and reload its school list.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.SelectSchoolAdapter;
import com.student.mobile.business.SelectSchoolManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.SelectSchool;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市和学校的页面
 * */
public class UserSelectSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	public int schoolId;// 学校id
	public boolean ischeck;
	/**
	 * Row index of the selected school, or -1 for none; tapping the same index again deselects it.
	 */
	private int mBeforeSchoolPosition = -1;
	/**
	 * The adapter is built on this list, so it is cleared and refilled in place and then followed
	 * by notifyDataSetChanged, never replaced.
	 */
	private List<SelectSchool> schoolList;
	public SelectSchoolAdapter mAdapter;
	public ListView schooListView;
	public TextView schoolItem;
	public TextView school_btn;
	public LinearLayout select_state;
	public LinearLayout select_city;
	private SettingManagerUtils managerUtils;
	public String provinceName = null;
	public String cityName = null;
	public SelectSchool school = null;
	public TextView state;
	public TextView city;
	public TextView notData;
	private QuerySchoolTask mQuerySchoolTask;
	private EnterDialog mDialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_school_layout);
		buildActionBar(this);
		init();
		buildActionBar(this);
		myactionbar();
	}

	// 设置标题栏
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeftText.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.GONE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarTitle.setText(R.string.select_school_title);
		mActionBarLeftText.setOnClickListener(this);
	}

	private void init() {

		mContext = this;
		managerUtils = new SettingManagerUtils(this);
		// Defaults of "" and 0 mean nothing was saved; the restore check below treats both as
		// absent.
		provinceNameSave = managerUtils.getParam("provinceName", "");
		cityNameSave = managerUtils.getParam("cityName", "");
		pos = managerUtils.getParam("SchoolPosition", 0);
		schoolId = managerUtils.getParam("SchoolID", 0);
		schoolList = new ArrayList<SelectSchool>();
		select_state = (LinearLayout) findViewById(R.id.stateLayout);
		select_state.setOnClickListener(this);
		select_city = (LinearLayout) findViewById(R.id.cityLayout);
		select_city.setOnClickListener(this);
		state = (TextView) findViewById(R.id.select_state_hint);
		city = (TextView) findViewById(R.id.select_city_hint);
		mAdapter = new SelectSchoolAdapter(mContext,
				R.layout.usercenter_select_item, schoolList);
		schoolItem = (TextView) findViewById(R.id.school_name);
		schooListView = (ListView) findViewById(R.id.contact_listview);
		schooListView.setOnItemClickListener(this);
		schooListView.setAdapter(mAdapter);
		school_btn = (TextView) findViewById(R.id.school_btn);
		school_btn.setOnClickListener(this);

		notData = (TextView) findViewById(R.id.not_data);
		notData.setVisibility(View.VISIBLE);
		notData.setText(R.string.not_data);

		// 如果已保存省、市和学校，直接查询学校列表
		if (!(provinceNameSave == null || provinceNameSave.length() == 0
				|| cityNameSave == null || cityNameSave.length() == 0 || schoolId == 0)) {
			// Restore runs only when province, city and a nonzero school id are all saved; a saved
			// city with SchoolID 0 leaves the screen empty with the no-data hint.
			provinceName = provinceNameSave;
			cityName = cityNameSave;
			schoolURL = managerUtils.getParam("SchoolURL", "");
			initTask();
			// The task runs asynchronously, so the school rows arrive later in onPostExecute; this
			// only marks the saved position in the adapter.
			mAdapter.check(pos, true);
			state.setText(provinceNameSave);
			city.setText(cityNameSave);
			notData.setVisibility(View.INVISIBLE);
		}

	}

	public String provinceNameSave = null;
	public String cityNameSave = null;
	public String schoolURL = null;
	/**
	 * One Intent is reused for every launch, so extras put on it earlier, such as the province
	 * name for the city picker, stay attached to later launches.
	 */
	public Intent intent = new Intent();
	public boolean bool = true;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.actionbar_left_text:

			// The text button returns to the logo screen and clears the saved USERLOGO value.
			Intent logoIntent = new Intent(mContext, UserCenterLogoMainActivity.class);
			startActivity(logoIntent);
			managerUtils.saveParam("USERLOGO", "");
			finish();
			break;
		case R.id.stateLayout:

			intent.setClass(mContext, UserSelectStateActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_STATE);
			break;

		case R.id.cityLayout:

			// The city picker is given the province through the Intent extra, so it cannot open
			// before a province is chosen.
			if (provinceName != null) {
				intent.putExtra(Constants.URL_PARAMS_STATE_NAME, provinceName);
				intent.setClass(mContext, UserSelectCityActivity.class);
				startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_CITY);
			} else {
				Toast.makeText(this, R.string.not_state, Toast.LENGTH_LONG)
						.show();
			}

			break;

		case R.id.school_btn:

			// The checks run in a fixed order, so the toast names the first missing step:
			// province, then city, then school, then URL.
			if (provinceName == null) {
				Toast.makeText(this, R.string.select_state, Toast.LENGTH_SHORT)
						.show();
			} else {

				if (cityName == null) {
					Toast.makeText(this, R.string.select_city,
							Toast.LENGTH_SHORT).show();
				} else {

					if (schoolId == 0) {
						Toast.makeText(this, R.string.select_school,
								Toast.LENGTH_SHORT).show();
					} else {
						if (schoolURL == null) {
							Toast.makeText(this, R.string.not_schoolURL,
									Toast.LENGTH_SHORT).show();
						} else {

							// init reads these four keys on the next start to restore the screen;
							// the id is also written as text to the private file schoolId.txt.
							managerUtils.saveParam("SchoolURL", schoolURL);
							managerUtils.saveParam("provinceName", provinceName);
							managerUtils.saveParam("cityName", cityName);
							managerUtils.saveParam("SchoolID", schoolId);
							save("schoolId.txt", Integer.toString(schoolId));
							// The chosen school's URL becomes the domain in Constants before the
							// landing screen starts.
							Constants.setDomain(schoolURL);
							intent.setClass(mContext, UserCerterLandingActivity.class);
							intent.putExtra("LANDING_CODE", 1);
							startActivity(intent);
							finish();
						}
					}
				}
			}

			break;
		}
	}

	private void initTask() {
		// A new task starts only when none is running; an AsyncTask instance can execute once, so
		// each run uses a fresh one.
		if (mQuerySchoolTask == null
				|| (mQuerySchoolTask.getStatus() != AsyncTask.Status.RUNNING)) {
			mQuerySchoolTask = new QuerySchoolTask();
			mQuerySchoolTask.execute();
		}
	}

	/**
	 * Time of the last back press that showed the exit hint.
	 */
	private long temptime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// A back press is consumed here (returns true). For example, a press at 0 ms shows the
		// hint, a press at 1500 ms finishes, and a press at 2500 ms would show the hint again;
		// other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

			//两次返回间隔超过2000毫秒时提示，否则退出

			if (System.currentTimeMillis() - temptime > 2000) {
                bool = true;
				Toast.makeText(this, R.string.usercenter_exit,Toast.LENGTH_SHORT).show();
				temptime = System.currentTimeMillis();
			} else {
                bool = true;
				finish();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public int pos;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long arg3) {
		// Deselecting sets schoolId to 0, which makes the confirm button ask for a school again.
		if (mBeforeSchoolPosition == position) {
			mAdapter.check(position, false);
			mBeforeSchoolPosition = -1;
			schoolId = 0;
		} else {
			mAdapter.check(position, true);
			mBeforeSchoolPosition = position;
			// The school is read at the adapter's checked position, while the tapped position is
			// what gets saved as SchoolPosition.
			int pos = mAdapter.getCheckSchoolPosition();
			//保存选择的学校的位置
			managerUtils.saveParam("SchoolPosition", position);
			//学校对象
			school = (SelectSchool) adapterView.getAdapter().getItem(pos);
			schoolId = school.getShRegid();
			/**
			 * 获取选择的学校的域名
			 * */
			try {
				// A null domain makes trim() throw. The catch clears the domain and
				// schoolURL.
				schoolURL = school.getDomain().trim();
				System.out.println("schoolURL: " + schoolURL);
			} catch (Throwable t) {
				school.setDomain(null);
				schoolURL = null;
				Toast.makeText(this, R.string.not_school_url, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Splits a long into 8 bytes, least significant first: 0x0102 gives 0x02, 0x01 and then six
	 * zeros, and -1 gives eight 0xFF bytes because >> keeps the sign.
	 */
	public static byte[] longToByte(long number) {
		long temp = number;
		byte[] b = new byte[8];
		for (int i = 0; i < b.length; i++) {
			b[i] = new Long(temp & 0xff).byteValue();
			temp = temp >> 8;
		}
		return b;
	}

	// 学校列表获取加载进度提示框
	private final static int DIALOG_LOADING = 1;
	/**
	 * Dialog ids passed to showDialog, dismissDialog and removeDialog.
	 */
	private final static int DIALOG_LOADING1 = 2;

	/**
	 * The framework calls this for a new id given to showDialog; any id other than the two loading
	 * ids gets the last loading dialog, which is null before one is built.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;
		case DIALOG_LOADING1:
			dialog = buildDialogLoading1();
			break;
		default:
			dialog = mDialogLoading;
		}
		return dialog;
	}

	// 提示加载中
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// The dialog is not shown while the activity is finishing.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	// 退出
	private EnterDialog.Builder builder;

	/**
	 * Exit confirmation dialog: OK finishes the activity and cancel dismisses the dialog.
	 */
	private EnterDialog buildDialogLoading1() {
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					UserSelectSchoolActivity.this.finish();
					break;
				case R.id.btn_dialog_cancel:
					UserSelectSchoolActivity.this.dismissDialog(DIALOG_LOADING1);
					break;
				}

			}
		};

		builder = new EnterDialog.Builder(this, onClickListener);
		builder.setTapy(0);
		builder.setMessage(getText(R.string.dialog_message).toString());
		builder.setTitle(getText(R.string.dialog_title).toString());

		EnterDialog tempdig = builder.create();
		return tempdig;
	}

	public void toastText(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}


	/**
	 * 接收RESULT数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry data are handled; any new province or city clears the
		// selected school, so an old id cannot be confirmed for a new place.
		if (data != null && resultCode == Activity.RESULT_OK) {
			// 省份或城市改变后清空已选的学校
			schoolId = 0;
			mBeforeSchoolPosition = -1;
			if (requestCode == Constants.REQUEST_CODE_SELECT_STATE) {
				provinceName = data.getSerializableExtra(Constants.KEY_PROVINCENAME).toString();
				state.setText(provinceName);
				// A new province invalidates the city and empties the list; no query starts,
				// because one needs a city.
				if (cityName != null) {
					city.setText(R.string.select_city);
					cityName = null;
				}
				// 清空学校列表
				if (schoolList != null) {

					schoolList.clear();
					schooListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_data);
				}
			}
			if (requestCode == Constants.REQUEST_CODE_SELECT_CITY) {

				cityName = data.getSerializableExtra(Constants.KEY_CITYNAME).toString();
				city.setText(cityName);
				// 清空学校列表
				if (schoolList != null) {

					schoolList.clear();
					schooListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_data);
				}
				// 初始化获取学校列表任务
				initTask();
				mAdapter.check(pos, false);
			}
		}
	}

	/**
	 * Fetches the school list; code stays 0 on success, or becomes -1 with no network, -2 for a
	 * null list, or -3 for an empty list.
	 */
	class QuerySchoolTask extends AsyncTask<Void, Void, List<SelectSchool>> {

		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);

		}

		@Override
		public List<SelectSchool> doInBackground(Void... params) {

			List<SelectSchool> list = new ArrayList<SelectSchool>();

			// Runs off the main thread and reads the activity's provinceName and cityName fields
			// at that moment.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectSchoolManager.getInstance().getSchoolName(
						cityName, provinceName);
				if (list == null) {
					code = -2;
				} else if (list != null && list.size() == 0) {
					code = -3;
				}
			} else {
				code = -1;
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<SelectSchool> result) {
			super.onPostExecute(result);

			// The network is checked again when the task finishes; if it is down, the result is
			// dropped, the loading dialog is removed and a toast is shown.
			if (HttpUtils.isNetWorkConnected(mContext)) {

				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}

				// Results are copied into schoolList, not assigned to it, because the adapter
				// holds that list object.
				schoolList.clear();
				mAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {

					for (SelectSchool school : result) {
						schoolList.add(school);
					}
					//有学校列表后不显示无数据
					if (schoolList != null && schoolList.size() > 0) {
						notData.setVisibility(View.INVISIBLE);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.not_select_school),
							Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_data);
				}

			} else {
				removeDialog(DIALOG_LOADING);
				mQuerySchoolTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}

	}


    /**
     * Writes the string with the platform default charset to a private app file, replacing its
     * earlier contents; an IOException ends the method without reporting anything.
     */
    public void save(String path, String string) {
        FileOutputStream outStream = null;
        try {
            outStream = openFileOutput(path, Context.MODE_PRIVATE);
            outStream.write(string.getBytes());
            outStream.close();
        } catch (IOException e) {
        }
    }

}

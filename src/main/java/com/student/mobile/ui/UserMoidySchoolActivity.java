/*
 * Lets the user change their school by picking a province, then a city, then a school from a list
 * loaded for that city. Province and city come back from picker activities through
 * onActivityResult. Each new province clears the city, school and list, and each new city clears
 * the school and starts QuerySchoolTask. The task fetches schools off the main thread and fills
 * schoolList, which backs the adapter. Tapping a school records its name and domain. Once all
 * three levels and a domain are set, the submit button shows a confirmation dialog that saves the
 * domain and moves on to the landing page.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.student.mobile.model.SelectState;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * @description 修改学校
 */
public class UserMoidySchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	/**
	 * Dialog ids for showDialog: 1 is the loading HUD shown during a school query, and 2 is the
	 * confirm-change dialog.
	 */
	private static final int DIALOG_LOADING = 1;
	private static final int DIALOG_LOADING1 = 2;
	public LinearLayout select_state;
	public LinearLayout select_city;
	public TextView state;
	public TextView city;
	public TextView school_btn;
	public TextView schoolItem;
	public TextView notData;
	public ListView schooListView;
	/**
	 * Position of the currently checked row, or -1 when none; it is reset whenever the list is
	 * cleared.
	 */
	private int mBeforeSchoolPosition = -1;
	public List<SelectState> stateList;

	private QuerySchoolTask mQuerySchoolTask;
	private SettingManagerUtils managerUtils;
	private List<SelectSchool> schoolList;
	public SelectSchoolAdapter mAdapter;
	public String provinceName = null;
	public String cityName = null;
	public String schoolName = null;
	public String schoolURL = null;
	public SelectSchool school = null;
	/**
	 * One intent shared by the state, city and confirm actions, so extras put on it earlier stay
	 * on it for later launches.
	 */
	public Intent intent=new Intent();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_school_layout);
		buildActionBar(this);
		init();
		buildActionBar(this);
		setTitle();
	}

	// 学校页面标题栏
	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);

		mActionBarTitle.setText(getResources().getString(R.string.modify_school));
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);
	}

	private void init() {
		mContext = this;
		managerUtils = new SettingManagerUtils(this);
		stateList = new ArrayList<SelectState>();
		schoolList = new ArrayList<SelectSchool>();

		select_state = (LinearLayout) findViewById(R.id.stateLayout);
		select_state.setOnClickListener(this);
		select_city = (LinearLayout) findViewById(R.id.cityLayout);
		select_city.setOnClickListener(this);
		state = (TextView) findViewById(R.id.select_state_hint);
		city = (TextView) findViewById(R.id.select_city_hint);
		mAdapter = new SelectSchoolAdapter(mContext, R.layout.usercenter_select_item, schoolList);
		schoolItem = (TextView) findViewById(R.id.school_name);
		schooListView = (ListView) findViewById(R.id.contact_listview);
		schooListView.setOnItemClickListener(this);
		schooListView.setAdapter(mAdapter);
		school_btn = (TextView) findViewById(R.id.school_btn);
		school_btn.setOnClickListener(this);
		notData = (TextView) findViewById(R.id.not_data);
		notData.setText(R.string.not_data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;

		case R.id.stateLayout:
			intent.setClass(mContext, UserSelectStateActivity.class);
			this.startActivityForResult(intent,Constants.REQUEST_CODE_SELECT_STATE);
			break;

		case R.id.cityLayout:
			// The city picker needs the province name as an extra, so it only opens after a
			// province has come back.
			if(provinceName!=null){
			intent.putExtra(Constants.URL_PARAMS_STATE_NAME, provinceName);
			intent.setClass(mContext, UserSelectCityActivity.class);
			this.startActivityForResult(intent,Constants.REQUEST_CODE_SELECT_CITY);
			}else{
				Toast.makeText(this, R.string.not_state, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.school_btn:
			// Checks run from province down to school, so the toast names the first missing level;
			// the confirm dialog appears only when a domain was also found.
			if (provinceName == null) {   //省份没有选择
				Toast.makeText(this, R.string.select_state, Toast.LENGTH_SHORT)
						.show();
			} else if (cityName == null) {   //城市没有选择
				Toast.makeText(this, R.string.select_city, Toast.LENGTH_SHORT)
						.show();
			} else if(schoolName==null){   //学校没有选择
				Toast.makeText(this, R.string.select_school, Toast.LENGTH_SHORT).show();
			}else{
				if(schoolURL==null){
					Toast.makeText(this,R.string.not_schoolURL, Toast.LENGTH_SHORT).show();
				}else{
					showDialog(DIALOG_LOADING1);
				}
			}
			break;
		}
	}

	/********************** 初始化 任务实例对象 *************************/
	private void initTask() {
		// Starts a new task unless one is still running, so repeated city picks during loading
		// don't fire overlapping queries; a new instance is needed because an AsyncTask can
		// execute only once.
		if (mQuerySchoolTask == null
				|| mQuerySchoolTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQuerySchoolTask = new QuerySchoolTask();
			mQuerySchoolTask.execute();
		}
	}

	/**************************** 点击项 *******************************/ 
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// Tapping the checked row again unchecks it; tapping another row checks it and takes the
		// school from the adapter's checked position.
		if (mBeforeSchoolPosition == position) {
			mAdapter.check(position, false);// 反选中(根据实际需求来...)
			mBeforeSchoolPosition = -1;
		}else{
			mAdapter.check(position, true);// 选中(根据实际需求来...)
			mBeforeSchoolPosition = position;
			 int pos=mAdapter.getCheckSchoolPosition();
			 school=schoolList.get(pos);
			 schoolName=school.getSchoolName().trim();
			 // Writes the school's registration id to the private file schoolId.txt, replacing any
			 // earlier content.
			 save("schoolId.txt",Long.toString(school.getShRegid()));
			 // getDomain().trim() throws if the school has no domain; the catch clears schoolURL,
			 // so the submit button then shows the missing-URL toast instead of the dialog.
			 try {
				 schoolURL=school.getDomain().trim();
			} catch (Throwable e) {
				school.setDomain(null);
				schoolURL = null;
				Toast.makeText(this, R.string.not_school_url, Toast.LENGTH_LONG).show();
			}
		}
	}

	/********************* 显示动画窗口 **********************/
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;

		case DIALOG_LOADING1:
			dialog = onCreateDialog1(id);
			break;

		default:
			// Any other id returns the last loading dialog built, which is null if none has been
			// built yet.
			dialog = mDialogLoading;
			break;
		}
		return dialog;
	}
	
	public void save(String path,String string){
		try {
			// MODE_PRIVATE overwrites the file on each call; an IOException is swallowed, so the
			// caller never learns of a failed write.
			FileOutputStream outStream =openFileOutput(path, Context.MODE_PRIVATE);
		outStream.write(string.getBytes());
		outStream.close();
		} catch (IOException e) {
		}
	}

	/*********** 创建一个动画HUD窗口 *********/
	private EnterDialog mDialogLoading;

	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// Besides being returned to showDialog, the dialog shows itself here if the activity is
		// not finishing.
		if (!((UserMoidySchoolActivity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	private EnterDialog.Builder builder;

	protected Dialog onCreateDialog1(int id) {
		// 确认修改学校
		builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:// 提交
					// On confirm, the domain is stored under SchoolURL and set on Constants before
					// the landing page opens, so later requests use the new school's domain.
					managerUtils.saveParam("SchoolURL", schoolURL);
					Constants.setDomain(schoolURL);
					intent.setClass(mContext,UserCerterLandingActivity.class);
					startActivity(intent);
					finish();
					break;
				case R.id.btn_dialog_cancel:// 取消
					// removeDialog drops the cached dialog, so the next
					// showDialog(DIALOG_LOADING1) builds a fresh one.
					removeDialog(DIALOG_LOADING1);
					break;
				}
			}
		});

		builder.setTapy(0);
		builder.setMessage(getText(R.string.notarize_modify_school).toString());
		builder.setTitle(getText(R.string.dialog_title).toString());
		return builder.create();

	}

	/** Toast 提示 */
	public void toastText(String messeage) {
		Toast.makeText(this, messeage, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 接收子Activity页面返回的数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) { // 需判断是否返回有数据
			if (requestCode == Constants.REQUEST_CODE_SELECT_STATE) { // 判断子Activity返回
				// A new province invalidates everything below it: city, school, checked row and
				// list are all reset, and the city label goes back to its prompt if a city had
				// been chosen.
				provinceName = data.getSerializableExtra(Constants.KEY_PROVINCENAME).toString(); // 接收子Activity返回的结果
				state.setText(provinceName);
				if(cityName!=null){
					city.setText(R.string.select_city);
				}
				cityName = null;
				schoolName = null;
				schoolURL = null;
				mBeforeSchoolPosition = -1;
				mAdapter.check(-1, false);
				if (schoolList != null) {
					schoolList.clear();
					schooListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					notData.setText(R.string.not_data);
				}
			} else if (requestCode == Constants.REQUEST_CODE_SELECT_CITY) {
				// A new city clears the school choice and list, then queries schools for this city
				// and the current province.
				cityName = data.getSerializableExtra(Constants.KEY_CITYNAME).toString(); // 接收子Activity返回的结果
				city.setText(cityName);
				schoolName = null;
				schoolURL = null;
				mBeforeSchoolPosition = -1;
				mAdapter.check(-1, false);
				if (schoolList != null) {
					schoolList.clear();
					schooListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					notData.setText(R.string.not_data);
				}
				initTask();
			}
		}
	}

	/********************** 查询学校 ******************************/
	class QuerySchoolTask extends AsyncTask<Void, Void, List<SelectSchool>> {
		/**
		 * Result status: 0 for success, -1 for no network, -2 when the manager returned null, -3
		 * for an empty list. Each run starts at 0, because initTask creates a new instance every
		 * time.
		 */
		private int code = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SelectSchool> doInBackground(Void... params) {
			List<SelectSchool> list = new ArrayList<SelectSchool>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectSchoolManager.getInstance().getSchoolName(cityName, provinceName);
				if (list == null) {// 获取信息失败
					code =-2;
				} else if(list!=null&&list.size()==0){//信息为空
					code =-3;
				}
			} else {// 没有网络
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SelectSchool> result) {
			super.onPostExecute(result);
			// The network is checked again here; if it dropped during the query, the HUD is
			// removed and a toast is shown even when results came back.
			if (HttpUtils.isNetWorkConnected(mContext)) {// 有网络
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				schoolList.clear();
				mAdapter.notifyDataSetChanged();
				// Results are copied into schoolList rather than replacing it, since the adapter
				// holds that same list. For example, code -3 with an empty list leaves the list
				// empty, keeps the not-data text and shows the no-school toast.
				if (code== 0&&result!=null&&result.size() > 0) {// 获取信息成功
					for (SelectSchool school : result) {
						schoolList.add(school);
					}
					if(schoolList!=null&&schoolList.size()>0){
						notData.setText("");
					}
					mAdapter.notifyDataSetChanged();
				} else {
					 Toast.makeText(mContext, mContext.getResources()
				      .getString(R.string.not_select_school), Toast.LENGTH_SHORT).show();
				}
			} else {// 没有网络
				removeDialog(DIALOG_LOADING);
				mQuerySchoolTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}
}

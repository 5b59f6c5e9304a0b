/*
 * Shows the signed-in user's alumni network. On creation it fetches the user's own profile and
 * takes region, school, profession, grade and class from the first record as the default filter.
 * It then pages in alumni that match that filter. PersonalInformationTask runs first and, on
 * success, starts AlumniTask, so the loading dialog opened by the first task is closed by the
 * second. Grade and class can be changed through picker activities whose results arrive in
 * onActivityResult. The search button restarts paging at page 1 with the current filters and the
 * typed name, and AlumniTask reads these activity fields on its background thread.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AlumniAdapter;
import com.student.mobile.business.SelectAlumniManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:人脉圈主页
 */
public class UserCerterAlumniBookActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 查询校友
	 */
	public TextView secrch_alumi_but;

	public ListView listView;

	public TextView notdata;

	// 年级名称
	public TextView gradeText;
	// 班级
	public TextView classText;

	/**
	 * Grade filter sent to the alumni query; the search button turns null or "不限" into an empty
	 * string before querying.
	 */
	public String grade;

	public String class_level;
	//用户名
	public EditText userName;

	//年级
	public RelativeLayout gradeLayout;
	//班级
	public RelativeLayout classLayout;

	public AlumniTask mAlumniTask;

	private View mFooterView;
	//点击更多
	private Button mFooterLoadingMore;
	private View mFooterLoadingLayout;

	/**
	 * Name filter for the alumni query; it is set to empty after the profile loads and re-read
	 * from the text box on every click.
	 */
	public String username;

	public long sh_regid;//大区
	public long college_id;//学校
	public long professional_id;//专业

	public Context mContext;
	//配置工具
	public SettingManagerUtils mUtils;

	/**
	 * Backing list of mAdapter; each successful AlumniTask appends one page here, and a new search
	 * clears it first.
	 */
	public ArrayList<SBasicInfo> mAlumniList;

	public AlumniAdapter mAdapter;

	public PersonalInformationTask mPersonalInformationTask;

	/**
	 * Profile records from PersonalInformationTask; only index 0 supplies region, school and
	 * profession, and onClick reads it again on every click once it is non-empty.
	 */
	public ArrayList<SBasicInfo> mCollegeList;

	public long userid=0;
	//页码
	public int pageNo=1;

	/**
	 * Id passed to showDialog; onCreateDialog builds mDialogLoading for it, and since this
	 * activity only dismisses the dialog, later showDialog calls reuse the cached one.
	 */
	private static final int DIALOG_LOADING = 1;
	private EnterDialog mDialogLoading;

	/***
	 * 接收
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// Finishes this screen when the exit action arrives; the receiver is registered in
		// onCreate and unregistered in onDestroy.
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			} else if (intent.getAction()
					.equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_alumni_book_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		buildActionBar(this);
		myactionbar();

		// These views must be found before initSpinner, which attaches the footer and adapter to
		// listView and starts the profile request.
		listView = (ListView) findViewById(R.id.search_alumi_view);
		secrch_alumi_but = (TextView) findViewById(R.id.secrch_alumi_but);
		userName=(EditText) findViewById(R.id.username);
		notdata = (TextView) findViewById(R.id.alumni_not_data);
		notdata.setVisibility(View.GONE);
		initSpinner();
		secrch_alumi_but.setOnClickListener(this);

		IntentFilter mIntentFilter = new IntentFilter();
		// 注册退出广播
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	private void initSpinner() {
		mAlumniList = new ArrayList<SBasicInfo>();
		mCollegeList = new ArrayList<SBasicInfo>();

		//加载布局
		mFooterView  = mInflater.inflate(R.layout.common_footer, null);

		mFooterLoadingMore = (Button)mFooterView.findViewById(R.id.btn_load_more);

		mFooterLoadingLayout=(View) mFooterView.findViewById(R.id.loading_layout);

		listView.addFooterView(mFooterView);

		mFooterView.setVisibility(View.GONE);

		//listview 的适配器
		mAdapter = new AlumniAdapter(mContext,R.layout.search_alumi_view_item,mAlumniList);
		listView.setAdapter(mAdapter);

		gradeLayout=(RelativeLayout) findViewById(R.id.gradeLayout);
		classLayout=(RelativeLayout) findViewById(R.id.classLayout);

		gradeText= (TextView) findViewById(R.id.grade);
		classText= (TextView) findViewById(R.id._class);

		gradeLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);

		// The stored id comes back as an object with 0l as its default; appending "" and parsing
		// turns it into a long.
		userid=Long.parseLong(mUtils.getParam(Constants.KEY_USERID, 0l)+"");

		// Starts the profile fetch; its success path then requests the first alumni page.
		initCollegeTask();

		mFooterLoadingMore.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public void myactionbar(){

		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLayout3_1.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		//返回键
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.usercenter_alumni);
	}
	
	private void initAlumniTask() {

		// Starts a page request unless one is already running, so extra load-more taps during a
		// load are ignored; a finished task is replaced because an AsyncTask instance can execute
		// only once.
		if (mAlumniTask == null || mAlumniTask.getStatus() != AsyncTask.Status.RUNNING) {
			mAlumniTask = new AlumniTask();
			mAlumniTask.execute();
		}
	}

	private void initCollegeTask() {
		if (mPersonalInformationTask == null || mPersonalInformationTask.getStatus() != AsyncTask.Status.RUNNING) {
			mPersonalInformationTask = new PersonalInformationTask();
			mPersonalInformationTask.execute();
		}
	}

	/**
	 * Loads the user's profile for userid; code records the outcome, with 0 for a non-empty list,
	 * -1 for no network, -2 for a null reply and -3 for an empty list.
	 */
	class PersonalInformationTask extends AsyncTask<Void, Void, List<SBasicInfo>> {
		
		private int code = 0;
		List<SBasicInfo> list = new ArrayList<SBasicInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On success this dialog stays up until AlumniTask's onPostExecute dismisses it.
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SBasicInfo> doInBackground(Void... params) {

			if (HttpUtils.isNetWorkConnected(mContext)) {
				//查询网络数据
				list = SelectAlumniManager.getInstance().getPersonalInformation(userid);
				if (list == null) {
					code = -2; // 连接服务器失败
				} else if (list != null && list.size() == 0) {
					code = -3; // 没有数据
				}
			} else {
				code = -1; // 无网络
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SBasicInfo> result) {
			super.onPostExecute(result);
			// Connectivity is checked again here instead of reading code, so the branch depends on
			// the network state when the result arrives.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (list != null && list.size() > 0) {
					//只取第一条记录
					for (SBasicInfo sc : list) {
						mCollegeList.add(sc);
					}
					sh_regid = mCollegeList.get(0).getShRegId();
					college_id = mCollegeList.get(0).getCollegeId();
					professional_id= mCollegeList.get(0).getProfessionId();
					grade= mCollegeList.get(0).getGrade();
					class_level=mCollegeList.get(0).getClassLevel();
					// The name filter is emptied so the first page is not narrowed by name.
					username="";
					gradeText.setText(grade);
					classText.setText(class_level);
					mFooterView.setVisibility(View.VISIBLE);
					initAlumniTask();
				} else {
					// With no profile, both labels show "不限", which the search button later treats
					// as no filter.
					mDialogLoading.dismiss();
					toast("没有数据");
					gradeText.setText("不限");
					classText.setText("不限");
				}
			} else {
				if(mDialogLoading!=null && mDialogLoading.isShowing()){
					mDialogLoading.dismiss();
				}
				toast(R.string.user_center_select_im);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Region, school and profession are taken from the first profile record, while grade and
		// class are read back from the labels, so a value picked in a picker activity becomes the
		// filter through its label.
		if (mCollegeList != null && mCollegeList.size() != 0) {
			sh_regid = mCollegeList.get(0).getShRegId();
			college_id = mCollegeList.get(0).getCollegeId();
			professional_id= mCollegeList.get(0).getProfessionId();
			grade=gradeText.getText().toString().trim();
			class_level=classText.getText().toString().trim();

		}
		username=userName.getText().toString().trim();
		switch (v.getId()) {
		//返回上一页
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.btn_load_more://底部显示更多
			initAlumniTask();
			break;
		case R.id.gradeLayout: //点击进入年级
		{
			Intent intent=new Intent(mContext,UserCerterGradeActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_GRADE);
			break;
		}
		case R.id.classLayout: //点击进入班级
			// The class picker opens only after the profile has loaded and a grade is set, because
			// UserCerterClassActivity needs these extras to query class levels.
			if(mCollegeList != null &&mCollegeList.size() != 0&&grade.length()!=0){
				Intent intent=new Intent(mContext,UserCerterClassActivity.class);
				//把一个变量传输到下一个页面
				intent.putExtra("sh_regid", sh_regid);
				intent.putExtra("college_id", college_id);
				//把一个变量传输到下一个页面
				intent.putExtra("professional_id", professional_id);
				intent.putExtra("grade", grade);
				startActivityForResult(intent, Constants.REQUEST_CODE_CLASS);
			}
			break;

		case R.id.secrch_alumi_but:// 查询
			// The "不限" label means no restriction, so it is sent as an empty string.
			if(grade == null || grade.equals("不限")){
				grade="";
			}
			if(class_level == null || class_level.equals("不限")){
				class_level="";
			}
			username = userName.getText().toString();
			// cancel(false) lets a running doInBackground finish, but AsyncTask then skips
			// onPostExecute, so a stale page is not appended; clearing the reference lets
			// initAlumniTask start a new task at once.
			if(mAlumniTask!=null)
			{
				mAlumniTask.cancel(false);
				mAlumniTask=null;
			}
			if(mAlumniList!=null)
			{
				mAlumniList.clear();
				mAdapter.notifyDataSetChanged();
			}

			mFooterView.setVisibility(View.VISIBLE);
			// A new search always starts again from the first page.
			pageNo=1;
			initAlumniTask();

			break;
		}
	}
	/**
	 * 将年级班级返回到这个页面
	 *  Description:
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// "GRADE" comes from the grade picker and "CLASS" from the class picker; updating the
		// labels matters because onClick reads the filters back from them.
		if (data != null || resultCode == RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_GRADE) {
				grade = data.getSerializableExtra("GRADE").toString();
				gradeText.setText(grade);
			}
			if (requestCode == Constants.REQUEST_CODE_CLASS) {
				class_level = data.getSerializableExtra("CLASS").toString();
				classText.setText(class_level);
			}

		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by showDialog the first time DIALOG_LOADING is requested.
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
	//加载动画
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		// Showing is skipped while the activity is finishing; the dialog is still returned and
		// cached.
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}
	// 获取校友异步
	class AlumniTask extends AsyncTask<Void, Void, List<SBasicInfo>> {
		/**
		 * Same outcome codes as PersonalInformationTask: 0 means a non-empty page, -1 no network,
		 * -2 a null reply and -3 an empty page.
		 */
		private int code = 0;
		List<SBasicInfo> list = new ArrayList<SBasicInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		public List<SBasicInfo> doInBackground(Void... params) {
			// Reads the shared filter fields and pageNo as they stand when the task runs.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				//包含年级，大区，学校，专业，班级，在返回的校友人脉里面去展示
				list = SelectAlumniManager.getInstance().getAlumni(sh_regid, college_id, professional_id, grade, class_level,username,pageNo);
				if (list == null) {
					code = -2; // 连接服务器失败
				} else if (list != null && list.size() == 0) {
					code = -3; // 没有数据
				}
			} else {
				code = -1; // 无网络
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SBasicInfo> result) {
			super.onPostExecute(result);
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if(mDialogLoading!=null && mDialogLoading.isShowing()){
					mDialogLoading.dismiss();
				}
				// The footer is shown with its loading layout first, and the branches below decide
				// whether it stays.
				mFooterView.setVisibility(View.VISIBLE);
				mFooterLoadingLayout.setVisibility(View.VISIBLE);
				mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
				if(code==0){
					notdata.setVisibility(View.GONE);
					//若不少于默认查询条数则显示加载更多
					if(list!=null&&list.size()<Constants.PAGE_SIZE){
						listView.removeFooterView(mFooterView);
					}else{
						mFooterLoadingLayout.setVisibility(View.GONE);
						listView.removeFooterView(mFooterView);
						listView.addFooterView(mFooterView);
					}

					listView.setVisibility(View.VISIBLE);

					// 在主线程加入新的一页，再刷新适配器
					mAlumniList.addAll(list);
					mAdapter.notifyDataSetChanged();
					// Advanced only after a page is added, so the next load-more requests the
					// following page.
					pageNo++;
				}else if(mAlumniList.isEmpty()){
					notdata.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}

			} else {
				if(mDialogLoading!=null && mDialogLoading.isShowing()){
					mDialogLoading.dismiss();
				}
				toast(R.string.user_center_select_im);
			}
		}
	}
	
}

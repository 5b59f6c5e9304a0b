/*
 * Lets a student create a new internship application or edit an existing one, then submits it with
 * an optional certificate picture. onCreate reads an integer mode from the launching intent: 1
 * fills the form from a serialized SApply for editing, and 2 fills it from an EPracticeSh with
 * today's date as both start and end. Dates come from two linked pickers, the salary range comes
 * back from another activity, and the picture comes from the camera or the gallery; each arrives
 * through onActivityResult. Submit validates the fields and then runs an AsyncTask that saves the
 * record and then posts the picture. After a successful save, or on cancel, the screen sends a
 * broadcast that its own receiver answers by finishing the activity.
 */
package com.student.mobile.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UserCenterPracticeApplicationManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.FileBean;
import com.student.mobile.util.FileUtils;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.PictureUtil;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.EPracticeSh;
import com.alrivik.model.SApply;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 实习申请新增
 */
public class UserCenterPracticeApplicationAddActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "UserCenterPracticeApplicationAddActivity";
	public SettingManagerUtils mUtils;
	public AddPracticeApplicationRecordTask mAddPracticeApplicationRecordTask;
	public UpdatePracticeApplicationRecordTask mUpdatePracticeApplicationRecordTask;
	public ImageView image;
	public Context mContext;
	public TextView enterprise,position,address,teacher,salary;
	public EditText program,treatment;
	public TextView startDate;
	public TextView endDate;								//开始，结束日期
	public CheckBox appleInsurance,appleSafetyRequirements;//购买保险
	public TextView apple;//确认申请
	public TextView appleCancel;//取消申请
	public TextView appleEnterpriseCertificate;//企业证明
	private static final int DIALOG_SELECT_PIC_SOURCE = 1;
	private static final int PICTURE_OPTION_PHOTOGRAPH = 1;
	private static final int PICTURE_OPTION_STORAGE = 2;
	private EnterDialog mDialogSelectPicSource;
	private EnterDialog mDialogInserting;
	private EnterDialog mDialogInsertingResult;
	/**
	 * Id returned by the add call, where any value above -1 counts as success. It is written on
	 * the background thread and read later by buildDialogInsertingResult, so it must be set before
	 * onPostExecute shows the result dialog.
	 */
	public long mInsertingResult;
	/**
	 * Result of the update call, used like mInsertingResult but read by buildDialogUpdateResult.
	 */
	public long mUpdateResult;
	private EnterDialog mDialogUpdateResult;
	/**
	 * Empty file that the camera is told to write into; onActivityResult takes the picture path
	 * from it, not from the returned intent.
	 */
	private File mLocalTmpFile;
	private String mLocalTmpFileName = "";
	/**
	 * Stays null until a picture is chosen, and each new choice replaces it. asyncTask accepts a
	 * comma-separated list, but this screen only ever stores a single path here.
	 */
	public String path = null;    //图片路径地址
	/**
	 * Static, so every instance of this screen shares it. asyncTask numbers the picture beans from
	 * this value and resets it to 1 afterwards.
	 */
	static int index = 1;//上传图片计数
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private EnterDialog mDialogInternshipProgram;
	private EnterDialog mDialogTreatmentInternship;
	private EnterDialog mDialogPracticeProves;
	private static final int DIALOG_INSERTING = 6;
	private static final int DIALOG_INSERTING_RESULT = 7;
	private static final int DIALOG_UPDATE_RESULT = 8;
	private static final int DIALOG_INTERNSHIP_PROGRAM = 3;// 实习项目
	private static final int DIALOG_TREATMENT_INTERNSHIP = 4;// 工作待遇
	private static final int DIALOG_PRACTICE_PROVES = 5;// 实习证明
	private static final int DIALOG_ISAPPLY = 9;// 免责条款
	private static final int DIALOG_DATA_PERIOD = 10;// 日期时间段

	public String project = null; //实习项目
	public String treatmentStr = null;//工作待遇
	public String start_date = null; //开始日期
	public String end_date = null; //结束日期
	public boolean isApply = false;          //点击申请
	public boolean insurance = false;      //购买保险
	/**
	 * Used until the salary range screen returns an id or an edited record supplies its own.
	 * Submit parses it with Long.valueOf, so it must stay numeric.
	 */
	public String salaryRangeId = "201130";
	
	/**
	 * A blank record in add mode; in edit mode onCreate replaces it with the record from the
	 * intent. Submit copies the form values into whichever object is current.
	 */
	public SApply sApply = new SApply(); 	//申请信息 实体类
	/**
	 * Set only in add mode and may be null; the add call receives it along with sApply.
	 */
	public EPracticeSh ePracticeSh ;       //简历实体类
	
	/**
	 * Month is zero-based, as in Calendar. These fields start at today and change only in the
	 * start picker.
	 */
	private int startYear;//开始年
	private int startMonth;//开始月
	private int startDay;//开始日
	/**
	 * onClick resets these to the start fields each time the end picker opens.
	 */
	private int endYear;//结束年
	private int endMonth;//结束月
	private int endDay;//结束日
	public RelativeLayout startRelativeLayout,endRelativeLayout;//开始，结束日期
	/**
	 * Binds the views and listeners, registers the close receiver, and fills the form according to
	 * key_code. key_code must be read before any submit, because submit routes on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_new_intern_application);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		buildActionBar(this);
		setTitle();
		// The receiver listens for the same action that this screen broadcasts after a successful
		// save or a cancel, so either of those closes the screen. onDestroy unregisters it to
		// match.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		registerReceiver(mRefreshUIReceiver, filter);
		
		enterprise = (TextView) findViewById(R.id.apple_name_enterprise);//合作企业
		position = (TextView) findViewById(R.id.apple_job_title);//职务
		address = (TextView) findViewById(R.id.apple_work_address);//工作地点
		teacher = (TextView) findViewById(R.id.apple_instructo);//指导老师
		program = (EditText) findViewById(R.id.apple_internship_program);//实习项目
		treatment = (EditText) findViewById(R.id.apple_treatment_internship);//工作待遇
		salary = (TextView) findViewById(R.id.apple_internship_salary);//月工作薪资收入（元）
		startDate = (TextView) findViewById(R.id.apple_start_date);//开始日期
		endDate = (TextView) findViewById(R.id.apple_end_date);//结束日期
		appleInsurance = (CheckBox) findViewById(R.id.apple_insurance);//购买保险
		appleSafetyRequirements = (CheckBox) findViewById(R.id.apple_safety_requirements);//免责条款
		apple = (TextView) findViewById(R.id.apple);//确认申请
		appleCancel = (TextView) findViewById(R.id.apple_cancel);//取消申请
		appleEnterpriseCertificate = (TextView) findViewById(R.id.apple_enterprise_certificate);//企业证明
		image=(ImageView) findViewById(R.id.enterprise_certificate_iamge);
		startRelativeLayout= (RelativeLayout) findViewById(R.id.apple_start_date_relativeLayout);
		endRelativeLayout=(RelativeLayout) findViewById(R.id.apple_end_date_relativeLayout);
		// Starts checked; submit refuses to proceed while it is unchecked.
		appleSafetyRequirements.setChecked(true);
		
		apple.setOnClickListener(this);
		appleCancel.setOnClickListener(this);
		salary.setOnClickListener(this);
		startRelativeLayout.setOnClickListener(this);
		endRelativeLayout.setOnClickListener(this);
		appleEnterpriseCertificate.setOnClickListener(this);
		
		// Seeds the start fields with today's date; in add mode both date labels are filled from
		// it.
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
		Date mydate=new Date();
		mycalendar.setTime(mydate);//sets the Calendar object to the mdate value
		//开始日期
		startYear=mycalendar.get(Calendar.YEAR);//obtain the current date
		startMonth=mycalendar.get(Calendar.MONTH);
		startDay=mycalendar.get(Calendar.DAY_OF_MONTH);

		// 1 means edit and 2 means add. Any other value leaves the form empty, and submit then
		// calls neither task.
		key_code = (Integer)getIntent().getSerializableExtra(Constants.KEY_SAPPLY_CODE);//得到code
		if(key_code==1){//修改实习申请
			sApply = (SApply)getIntent().getSerializableExtra(Constants.KEY_SAPPLY);//得到信息
			enterprise.setText(sApply.getEnterpriseName());
			position.setText(sApply.getPositionName());
			address.setText(sApply.getCity());
			teacher.setText(sApply.getTeacherName());
			program.setText(sApply.getProject());
			treatment.setText(sApply.getJobDesc());
			// Taken from the record, so saving without picking a new range keeps the old salary
			// id.
			salaryRangeId = sApply.getSalary().toString();
			salary.setText(sApply.getSalaryDsc());
			// Same pattern that dateJudgment parses, so the dates submitted unchanged from an
			// edited record pass the check.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			startDate.setText(simpleDateFormat.format(sApply.getBeginDate()));
			endDate.setText(simpleDateFormat.format(sApply.getEndDate()));
			// An isSafe value of 1 checks the insurance box; any other value leaves it unchecked.
			if( sApply.getIsSafe()==1){
				appleInsurance.setChecked(true);
			}else {
				appleInsurance.setChecked(false);
			}
			apple.setText("修改");
		}
		if(key_code==2){//新增实习申请
			ePracticeSh = (EPracticeSh) getIntent().getSerializableExtra(Constants.KEY_EPRACTICESH);//得到信息
			// When no EPracticeSh is passed, the enterprise, position, address and teacher labels
			// stay empty.
			if(ePracticeSh!=null){
				enterprise.setText(ePracticeSh.getEnterpriseName());
				position.setText(ePracticeSh.getPositionName());
				address.setText(ePracticeSh.getCity());
				teacher.setText(ePracticeSh.getInstructor());
			}
			// The zero-based month gets 1 added and is padded to two digits, and so is the day.
			// For example, month index 8 and day 5 become "09" and "05", matching the yyyy-MM-dd
			// parse.
			startDate.setText(startYear+"-"+((startMonth+1)<10?"0"+(startMonth+1):(startMonth+1))+"-"+(startDay<10?"0"+startDay:startDay));//显示日期
			endDate.setText(startYear+"-"+((startMonth+1)<10?"0"+(startMonth+1):(startMonth+1))+"-"+(startDay<10?"0"+startDay:startDay));//显示日期
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mRefreshUIReceiver);
	}
	
	/**
	 * Shows the first action bar layout with a title and a left button. The right button is
	 * hidden, and onClick has no case for its id.
	 */
	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText("新增实习申请");
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}
	public int key_code = 0;	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left://点击左边按钮
			finish();
			break;
		case R.id.apple_internship_salary://点击薪资月工作收入
			Intent intent = new Intent(mContext, UserCenterSalaryRangeActivity.class);
			// The chosen range arrives in onActivityResult under REQUEST_CODE_SALARY_RANGE.
			startActivityForResult(intent,Constants.REQUEST_CODE_SALARY_RANGE);
			break;
		case R.id.apple_start_date_relativeLayout://点击开始日期
			DatePickerDialog start_dpd=new DatePickerDialog(mContext, startDatelistener, startYear, startMonth, startDay);
			// isClick stops a second picker opening over the first; it is cleared when the picker
			// is dismissed, whether or not a date was set.
			start_dpd.setOnDismissListener(pickerDismissListener);
			if(!isClick){
				isClick=true;
				start_dpd.show();
			}
			break;
		case R.id.apple_end_date_relativeLayout://点击结束日期
			// The end picker always opens on the current start date, not on the end date picked
			// before.
			endYear=startYear;
			endMonth=startMonth;
			endDay=startDay;
			DatePickerDialog end_dpd=new DatePickerDialog(mContext, endDatelistener, endYear, endMonth, endDay);
			end_dpd.setOnDismissListener(pickerDismissListener);
			if(!isClick){
				isClick=true;
				end_dpd.show();
			}
			break;
		case R.id.apple_enterprise_certificate://点击企业证明-上传图片
			showDialog(DIALOG_SELECT_PIC_SOURCE);
			break;
		case R.id.apple://确认申请
			isApply = appleSafetyRequirements.isChecked();//免责条款 必须点击
			if(isApply){//是否点击免责条款选择框
				project = program.getText().toString().trim();
				treatmentStr =  treatment.getText().toString().trim();
				insurance = appleInsurance.isChecked();//购买保险
				start_date = startDate.getText().toString().trim();
				end_date = endDate.getText().toString().trim();
				
				// Stored as 1 or 0, the same values onCreate reads back to set the insurance box.
				long isSafe = 0; //购买保险
				if(insurance){
					isSafe = 1;
				}
				
				sApply.setProject(project);
				sApply.setJobDesc(treatmentStr);
				sApply.setIsSafe(isSafe);
				// Throws if salaryRangeId is not a number.
				sApply.setSalary(Long.valueOf(salaryRangeId));
				// path stays null until a picture is chosen from the camera or storage; without one
				// an edited record keeps its certify, and submission requires a certify.
				sApply.setCertify(path == null ? sApply.getCertify() : path);
				
				// An empty field, no certificate picture or a failed date check stops
				// submission. The reminder shown follows the order project, treatment,
				// certificate, dates.
				if(project.length() == 0 || treatmentStr.length() == 0 || start_date.length() == 0 || end_date.length() == 0 || sApply.getCertify() == null || !dateJudgment(end_date,start_date)) {//信息不全
					if(project.length() == 0){ //实习项目
						showDialog(DIALOG_INTERNSHIP_PROGRAM);
					}
					else if(treatmentStr.length() == 0){//工作待遇
						showDialog(DIALOG_TREATMENT_INTERNSHIP);
					}
					else if(sApply.getCertify() == null){//实习证明
						showDialog(DIALOG_PRACTICE_PROVES);
					}
					else if(!dateJudgment(end_date,start_date)){//实习时间
						showDialog(DIALOG_DATA_PERIOD);
					}
				}
				else{//信息完成
					// The record is only sent once every check above has passed, and key_code
					// picks between updating and adding.
					if(key_code==1){
						updateTask();//修改实习申请
					}
					if(key_code==2){
						initTask();//新增实习申请
					}	
				}
			}else{
				showDialog(DIALOG_ISAPPLY);//提醒，未点击免责条款
			}
			break;
		case R.id.apple_cancel://实习申请取消
			// This activity's own receiver also catches this broadcast, so cancel closes the
			// screen.
			Intent intentCance = new Intent(Constants.APPLY_DETAIL_AND_LIST_ACTION);
            sendBroadcast(intentCance);
			break;
		}
	}
	/**
	 * Set when a picker opens and cleared by pickerDismissListener, and also by the date-set
	 * callbacks.
	 */
	public boolean isClick=false;//避免二次出现对话框
	/**
	 * Runs for every way a picker can close, so the flag cannot stay set after Back or an outside
	 * tap.
	 */
	private DialogInterface.OnDismissListener pickerDismissListener = new DialogInterface.OnDismissListener() {
		public void onDismiss(DialogInterface dialog) {
			isClick=false;
		}
	};
	/**
	 * Stores the picked start date and rewrites both labels.
	 */
	private DatePickerDialog.OnDateSetListener startDatelistener=new DatePickerDialog.OnDateSetListener(){
		/**
		 * params：view：该事件关联的组件 
		 * params：myYear：当前选择的年 
		 * params：myMonth：当前选择的月 
		 * params：myday：当前选择的日
		 */
		public void onDateSet(DatePicker startDatePicker, int year, int month,
				int day) {
			startYear=year;
			startMonth=month;
			startDay=day;
			updateDate();
			isClick=false;//点击后，改变标记，允许再次进入
		}

		private void updateDate(){
			// The end label is reset to the new start date, so changing the start discards any end
			// date already picked.
			startDate.setText(startYear+"-"+((startMonth+1)<10?"0"+(startMonth+1):(startMonth+1))+"-"+(startDay<10?"0"+startDay:startDay));//显示日期
			endDate.setText(startYear+"-"+((startMonth+1)<10?"0"+(startMonth+1):(startMonth+1))+"-"+(startDay<10?"0"+startDay:startDay) );//初始结束日期等于开始日期
		}
	};
	//结束日期监听
	private DatePickerDialog.OnDateSetListener endDatelistener=new DatePickerDialog.OnDateSetListener(){
		/**
		 * params：view：该事件关联的组件 
		 * params：myYear：当前选择的年 
		 * params：myMonth：当前选择的月 
		 * params：myday：当前选择的日
		 */
		public void onDateSet(DatePicker endDatePicker, int year, int month,
							  int day) {
			// Only these fields and the end label change; the start fields and start label stay as
			// they are.
			endYear=year;
			endMonth=month;
			endDay=day;
			updateDate();
			isClick=false;//点击后，改变标记，允许再次进入
		}

		private void updateDate(){
			endDate.setText(endYear+"-"+((endMonth+1)<10?"0"+(endMonth+1):(endMonth+1))+"-"+(endDay<10?"0"+endDay:endDay));//显示日期
		}
	};
	/**
	 * @param date2
	 *            开始日期
	 * @param date1
	 *            可比的结束日期
	 * @return true 可以 false 时间设置有异常
	 */
	public static boolean dateJudgment(String date1, String date2) {
		Long c;
		boolean b = false;
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			// The difference in milliseconds is end minus start; a later start gives a negative
			// value.
			c = sf.parse(date1).getTime() - sf.parse(date2).getTime();

			// Integer division turns milliseconds into whole days. The same day gives 0 and
			// passes, 365 days passes, 366 days fails, and any negative difference fails.
			if (c >= 0 && c / 1000 / 60 / 60 / 24 <= 365) {
				b = true;
			} else {
				b = false;
			}
		} catch (ParseException e) {
			// A string that cannot be parsed leaves b false, so the dates count as invalid.
			e.printStackTrace();
		}
		return b;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data || resultCode == RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_SALARY_RANGE) {//薪资范围回调
				// The display text goes to the salary label, and the id is kept for submission.
				String salary_range_str = data.getSerializableExtra(Constants.KEY_KEYWORLD_SALARY_RANGE).toString();
				salaryRangeId = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_SALARY_RANGEID);
				salary.setText(salary_range_str);
			}
			switch (requestCode) {
				case PICTURE_OPTION_PHOTOGRAPH://拍照得到图片
					// The camera wrote into mLocalTmpFile through EXTRA_OUTPUT, so its path
					// becomes the picture path whatever the returned intent holds.
					if(mLocalTmpFile != null){
						path = mLocalTmpFile.getAbsolutePath();
						LogUtils.d(TAG, "from camera: " + path);
						if (!TextUtils.isEmpty(path)) {
							setImage(path,image);
						} else {
							toast(R.string.report_not_found_image);
						}
					}else{
						toast(R.string.report_not_found_image);
					}
					break;
				case PICTURE_OPTION_STORAGE://本地上传图片
					if(null != data){
						Uri uri = data.getData();
						// Gallery content URIs carry an authority; a URI without one is ignored
						// and leaves path unchanged.
						if (!TextUtils.isEmpty(uri.getAuthority())) {
							Cursor cursor = null;
							try {
								// Looks up the file path behind the content URI through the
								// MediaStore DATA column.
								cursor = getContentResolver().query(uri,
										new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
								if (null == cursor) {
									toast(R.string.report_not_found_image);
									// Returning inside the try still runs the finally block.
									return;
								}
								if (cursor.moveToFirst()) {
									// Replaces any earlier picture path with the gallery file.
									path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
									LogUtils.d(TAG, "from storage: " + path);
									if (!TextUtils.isEmpty(path)) {
										setImage(path,image);
									} else {
										toast(R.string.report_not_found_image);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if(null != cursor){
									cursor.close();
								}
							}
						}
					}
					break;
			}
		}
	}
	/**
	 * Finishes this screen whenever the shared apply action is broadcast, including the broadcasts
	 * this screen sends itself.
	 */
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(Constants.APPLY_DETAIL_AND_LIST_ACTION)) {
				finish();
			}
		}
	};
	private void initTask(){
		// A new task starts only if none exists or the last one is no longer running, so repeated
		// taps during a save do not send the record twice.
		if(mAddPracticeApplicationRecordTask == null || mAddPracticeApplicationRecordTask.getStatus() != AsyncTask.Status.RUNNING){
			mAddPracticeApplicationRecordTask =  new AddPracticeApplicationRecordTask();
			mAddPracticeApplicationRecordTask.execute();
		}
	}
	private void updateTask(){
		if(mUpdatePracticeApplicationRecordTask == null || mUpdatePracticeApplicationRecordTask.getStatus() != AsyncTask.Status.RUNNING){
			mUpdatePracticeApplicationRecordTask =  new UpdatePracticeApplicationRecordTask();
			mUpdatePracticeApplicationRecordTask.execute();
		}
	}

	/**
	 * Shows a progress dialog, saves the record on a background thread, posts the picture, and
	 * then reports the result.
	 */
	class AddPracticeApplicationRecordTask extends AsyncTask<Void, Void, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERTING);//提示正在新增
		}
		@Override
		protected Long doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				
				// Reads the user id from settings, which gives 0 when none is stored.
				long userId = mUtils.getParam(Constants.KEY_USERID, 0l);
				mInsertingResult = UserCenterPracticeApplicationManager.getInstance().getAddInternshipApplication(userId, start_date, end_date, sApply, ePracticeSh);
				if(mInsertingResult > -1){
					// The picture upload needs the new record id, so it runs only after a
					// successful save and on the same background thread. When path is null,
					// asyncTask does nothing.
					asyncTask(path,mInsertingResult);//上传图片
				}
			}
			// With no network neither call runs and the current field value is returned;
			// onPostExecute then only closes the progress dialog and shows a failure toast.
			return mInsertingResult;//返回新增的noid
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// The progress dialog is removed so that showDialog builds a fresh one next time.
			if (null != mDialogInserting && mDialogInserting.isShowing()) {
				mDialogInserting.dismiss();
				removeDialog(DIALOG_INSERTING);
			}
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// The result dialog's text is built from mInsertingResult when the dialog is
				// created, which happens here because the dialog was removed after its last use.
				showDialog(DIALOG_INSERTING_RESULT);
				// Closes and removes the result dialog after the configured delay, so the next
				// save rebuilds it with the new result.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (null != mDialogInsertingResult
								&& mDialogInsertingResult.isShowing()) {
							mDialogInsertingResult.dismiss();
							removeDialog(DIALOG_INSERTING_RESULT);
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);

				// On success the broadcast also reaches this screen's receiver, which finishes the
				// activity.
				if(result > -1){
					Intent intentAdd = new Intent(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		            sendBroadcast(intentAdd);
				}
			} else {
				// The network is checked again here, so a connection lost during the save shows a
				// toast instead of the result.
				toast(R.string.user_center_select_im);
			}
		}
	}
	
	/**
	 * Same flow as the add task, but it calls the update method with the edited sApply and no
	 * EPracticeSh.
	 */
	class UpdatePracticeApplicationRecordTask extends AsyncTask<Void, Void, Long> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_INSERTING);
		}
		@Override
		protected Long doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				long userId = mUtils.getParam(Constants.KEY_USERID, 0l);
				mUpdateResult = UserCenterPracticeApplicationManager.getInstance().getUpdateInternshipApplication(userId, start_date, end_date, sApply);
				if(mUpdateResult > -1){
					asyncTask(path,mUpdateResult);//上传图片
				}
			}
			return mUpdateResult;
		}
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Removing the managed dialog also dismisses it if it is showing.
			removeDialog(DIALOG_INSERTING);
			if (HttpUtils.isNetWorkConnected(mContext)) {
					showDialog(DIALOG_UPDATE_RESULT);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (null != mDialogUpdateResult
								&& mDialogUpdateResult.isShowing()) {
							mDialogUpdateResult.dismiss();
							removeDialog(DIALOG_UPDATE_RESULT);
						}
					}
				}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
				if(result > -1){
					Intent intentUpdate = new Intent(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		            sendBroadcast(intentUpdate);
				}
			} else {
				toast(R.string.user_center_select_im);
			}
		}
	}
	/**
	 * Each builder shows its own dialog before returning it. After a dismiss, each dialog is
	 * passed to removeDialog so that the next showDialog runs its builder again; otherwise the
	 * Activity would reuse the cached dialog with a stale message.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_SELECT_PIC_SOURCE:
			dialog = buildDialogSelectPicSource();
			break;
		case DIALOG_INTERNSHIP_PROGRAM://实习项目
			dialog = buildDialogInternshipProgram();
			break;
		case DIALOG_TREATMENT_INTERNSHIP://工作待遇
			dialog = buildDialogTreatmentInternship();
			break;
		case DIALOG_PRACTICE_PROVES://实习证明
			dialog = buildDialogPracticeProves();
			break;
		case DIALOG_INSERTING:
			dialog = buildDialogInserting();
			break;
		case DIALOG_INSERTING_RESULT:
			dialog = buildDialogInsertingResult();
			break;
		case DIALOG_UPDATE_RESULT:
			dialog = buildDialogUpdateResult();
			break;
		case DIALOG_ISAPPLY://免责条款
			dialog = buildDialogIsApply();
			break;
		case DIALOG_DATA_PERIOD://时间段
			dialog = buildDialogDataPeriod();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	//免责条款-对话框
	private EnterDialog buildDialogIsApply() {
		// Reminder shown when submit is tapped with the safety box unchecked.
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						if (null != mDialogIsApply && mDialogIsApply.isShowing()) {
							mDialogIsApply.dismiss();
							// Checking the box again on OK lets the next submit get past the
							// safety check.
							appleSafetyRequirements.setChecked(true);
							removeDialog(DIALOG_ISAPPLY);
						}
						break;

				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.input_apple_isApply));
		mDialogIsApply = builder.create();
		mDialogIsApply.show();
		return mDialogIsApply;
	}
	private EnterDialog mDialogIsApply;
	//时间段
	private EnterDialog buildDialogDataPeriod() {
		// Shown when dateJudgment rejects the chosen dates.
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						if (null != mDialogDataPeriod && mDialogDataPeriod.isShowing()) {
							mDialogDataPeriod.dismiss();
							removeDialog(DIALOG_DATA_PERIOD);
						}
						break;

				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.input_apple_Data_Period));
		mDialogDataPeriod = builder.create();
		mDialogDataPeriod.show();
		return mDialogDataPeriod;
	}
	private EnterDialog mDialogDataPeriod;


	private EnterDialog buildDialogSelectPicSource() {
		// Offers gallery, camera, or cancel. The first two start their picker before closing this
		// dialog.
		mDialogSelectPicSource = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, 4, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Text_dialog_locality:
					selectPicSource(PICTURE_OPTION_STORAGE);	//本地上传
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				case R.id.Text_dialog_photograph:
					selectPicSource(PICTURE_OPTION_PHOTOGRAPH);	//拍照上传
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				case R.id.Text_dialog_calcel:
					if (null != mDialogSelectPicSource && mDialogSelectPicSource.isShowing()) {
						mDialogSelectPicSource.dismiss();
						removeDialog(DIALOG_SELECT_PIC_SOURCE);
					}
					break;
				}
			}
		}).create();
		mDialogSelectPicSource.show();
		return mDialogSelectPicSource;
	}
	/**
	 * Launches the picture source; its result comes back in onActivityResult under the same option
	 * code.
	 */
	private void selectPicSource(int source) {
		switch (source) {
		case PICTURE_OPTION_PHOTOGRAPH:
			String state = Environment.getExternalStorageState(); 
			LogUtils.d(TAG, "state: " + state);
			 // The camera needs mounted external storage for its output file; otherwise only a
			 // toast appears.
			 if (state.equals(Environment.MEDIA_MOUNTED)) {  
				 // The current time in milliseconds gives each capture a distinct file name.
				 mLocalTmpFileName = String.valueOf(System.currentTimeMillis()) + ".png";
				 LogUtils.d(TAG, "mLocalTmpFileName: " + mLocalTmpFileName);
				 try {
					mLocalTmpFile = FileUtils.createNewFile(Constants.DATA_CACHE_PATH + mLocalTmpFileName);
					// The capture intent is only started when the file really exists; otherwise a
					// toast appears. Any exception is printed and nothing starts.
					if(mLocalTmpFile.exists()){
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);		//调用android自带的照相机
						Uri uri = Uri.fromFile(mLocalTmpFile);
						intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
						// The camera writes the full image to this file URI, which
						// onActivityResult later reads through mLocalTmpFile.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, PICTURE_OPTION_PHOTOGRAPH);
					}else{
						toast(R.string.report_sdcard_can_not_create_new_file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }else{
				 toast(R.string.report_sdcard_invalid);
			 } 
			break;
		case PICTURE_OPTION_STORAGE:
			 // Lets the user pick any image; the result is a content URI that onActivityResult
			 // turns into a file path.
			 Intent intent = new Intent();  
             intent.setAction(Intent.ACTION_PICK);  
             intent.setType("image/*"); // 设置文件类型  
             startActivityForResult(intent, PICTURE_OPTION_STORAGE); 
			break;
		}
	}
	/**
	 * The parameter hides the field path, so only the displayed URL gets a prefix and the stored
	 * path stays a raw file path for the upload.
	 */
	private void setImage(String path,ImageView imageView){
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		if (!TextUtils.isEmpty(path)) {
			// Paths that start with VIRTUAL_PREFIXX get URL_IP in front; every other non-empty
			// path gets KEY_PIC_PREFIX in front.
			if(path.startsWith(Constants.VIRTUAL_PREFIXX)){//从服务端获取的路径
				path = Constants.URL_IP+path;
			}else{
				path = Constants.KEY_PIC_PREFIX + path;
			}
		}
		LogUtils.d(TAG, "path: "+path);
		mImageLoader.displayImage(path, imageView, mOptions);
	}
	/**
	 * 将图片组装成Json后上传
	 * @param path 以","分隔的图片路径
	 * @param noid 申请记录id
	 */
	private void asyncTask(String path,long noid) {
		// Runs on the task's background thread. Builds {"id":noid,"list":[...]} from each existing
		// file in the comma-separated path and posts it. A null or empty path sends nothing.
		if (!TextUtils.isEmpty(path)) {
			String[] pathAry = path.split(",");
			Gson gson = new Gson();
			// The JSON is assembled by hand, and Gson only serializes each FileBean.
			String json = "{\"id\":"+noid+",\"list\":[";
			for (String spath : pathAry){
				LogUtils.d(TAG, "i: "+index);
				// Empty segments and files that no longer exist are skipped, and they use up no
				// index number.
				if (!TextUtils.isEmpty(spath)) {
					LogUtils.d(TAG, "spath: "+spath+", noid: "+noid);
					File file = new File(spath);
					if(file.exists()){
						//实例化文件Bean对象
						FileBean bean = new FileBean();
						//设置文件名
						bean.setFileName(file.getName());
						bean.setIndex(index);
						String content = PictureUtil.bitmapToString(spath);
						//设置文件内容
						bean.setFileContent(content);
						// The counter is only advanced for beans actually added. For example, two
						// existing files get indexes 1 and 2.
						index ++;
						//追加到json串中,多个图片情况下,他们之间用","隔开
						json = json+gson.toJson(bean)+",";
					}
				}
			}//for
			//顺序复原
			index = 1;
			//去掉json中最后一个","
			if (json.endsWith(",")) {
				json = json.substring(0, json.length()-1);
			}
			json = json+"]}";
			LogUtils.d(TAG, "组装后的Json:"+json);
			// The server reply is only logged, so a failed picture upload does not change the
			// reported save result.
			String resultJson =  HttpUtils.sendPost(Constants.URL_FIND_ADD_INTERNSHIP_APPLICATION_PIC, json);
			LogUtils.d(TAG, "resultJson:"+resultJson);
			System.gc();
		}
	}
	/**
	 * Reminder shown when the internship project field is empty.
	 */
	private EnterDialog buildDialogInternshipProgram() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						if (null != mDialogInternshipProgram && mDialogInternshipProgram.isShowing()) {
							mDialogInternshipProgram.dismiss();
							removeDialog(DIALOG_INTERNSHIP_PROGRAM);
						}
						break;

				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.input_apple_internship_program));
		mDialogInternshipProgram = builder.create();
		mDialogInternshipProgram.show();
		return mDialogInternshipProgram;
	}
	/**
	 * Reminder shown when the treatment field is empty.
	 */
	private EnterDialog buildDialogTreatmentInternship() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						if (null != mDialogTreatmentInternship && mDialogTreatmentInternship.isShowing()) {
							mDialogTreatmentInternship.dismiss();
							removeDialog(DIALOG_TREATMENT_INTERNSHIP);
						}
						break;

				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.input_apple_treatment_internship));
		mDialogTreatmentInternship = builder.create();
		mDialogTreatmentInternship.show();
		return mDialogTreatmentInternship;
	}
	/**
	 * Reminder shown when neither a new picture nor an existing certify value is present.
	 */
	private EnterDialog buildDialogPracticeProves() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_dialog_ok:
						if (null != mDialogPracticeProves && mDialogPracticeProves.isShowing()) {
							mDialogPracticeProves.dismiss();
							removeDialog(DIALOG_PRACTICE_PROVES);
						}
						break;

				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.upload_practice_proves));
		mDialogPracticeProves = builder.create();
		mDialogPracticeProves.show();
		return mDialogPracticeProves;
	}
	/**
	 * Built without a click listener, and stays up until onPostExecute dismisses and removes it.
	 */
	private EnterDialog buildDialogInserting() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.report_dialog_report_add_inserting));
		mDialogInserting = builder.create();
		mDialogInserting.show();
		return mDialogInserting;
	}

	private EnterDialog buildDialogInsertingResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, null);
		builder.setTapy(2);
		// The success or failure text is fixed when the dialog is built, which is why the dialog
		// is removed after every use.
		builder.setMessage(getString(R.string.apple1,mInsertingResult > -1 ? getString(R.string.report_http_result_success) : getString(R.string.report_http_result_failure)));
		mDialogInsertingResult = builder.create();
		mDialogInsertingResult.show();
		return mDialogInsertingResult;
	}

	/**
	 * Same as the insert result dialog, but uses mUpdateResult and the update message.
	 */
	private EnterDialog buildDialogUpdateResult() {
		EnterDialog.Builder builder = new EnterDialog.Builder(UserCenterPracticeApplicationAddActivity.this, null);
		builder.setTapy(2);
		builder.setMessage(getString(R.string.apple_update,mUpdateResult > -1 ? getString(R.string.report_http_result_success) : getString(R.string.report_http_result_failure)));
		mDialogUpdateResult = builder.create();
		mDialogUpdateResult.show();
		return mDialogUpdateResult;
	}
}

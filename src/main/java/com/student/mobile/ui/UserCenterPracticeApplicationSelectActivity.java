/*
 * Shows the details of one internship application passed in through the intent, and lets the
 * student open it for editing unless it has been approved. onCreate binds the views, reads the
 * title and the SApply extra, and sets up the action bar. It then fills the fields from the
 * SApply, revealing the approval rows and loading the certificate image only when those values
 * apply. The edit button starts the add screen in edit mode, and a broadcast receiver closes this
 * screen. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.alrivik.model.SApply;

import java.text.DateFormat;

/**
 * 实习申请--查看申请职位信息
 * 
 */
public class UserCenterPracticeApplicationSelectActivity extends
		BaseActivity implements View.OnClickListener {
	public Context mContext;
	public TextView enterpriseName, postName, internshipProgram, instructor,
			internshipSalary, startDate, endDate, workingPlace,
			internshipTreatment, approver, approvalDate, approvalOpinions;
	public LinearLayout approverLinearLayout, approvalDateLinearLayout,
			approvalOpinionsLinearLayout;
	public ImageView practiceProves;
	public SApply sApply;
	public String title;
	/**
	 * Copy of the application's check status, 0 when no SApply was passed; setTitle uses it to
	 * decide whether the edit button is shown.
	 */
	public int checkStatusCode = 0;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_apply_position_information_select_details);
		mContext = UserCenterPracticeApplicationSelectActivity.this;

		// 动态注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.APPLY_DETAIL_AND_LIST_ACTION);
		// Registered before any view is bound and unregistered in onDestroy. Receiving
		// APPLY_DETAIL_AND_LIST_ACTION closes this screen, so a later broadcast of that action
		// closes the detail page.
		registerReceiver(mRefreshUIReceiver, filter);

		enterpriseName = (TextView) findViewById(R.id.apple_enterprise_name_details);
		postName = (TextView) findViewById(R.id.apple_details_position_name);
		internshipProgram = (TextView) findViewById(R.id.apple_details_internship_program);
		instructor = (TextView) findViewById(R.id.apple_details_instructo);
		internshipSalary = (TextView) findViewById(R.id.apple_details_internship_salary);
		startDate = (TextView) findViewById(R.id.apple_details_start_date);
		endDate = (TextView) findViewById(R.id.apple_details_end_date);
		workingPlace = (TextView) findViewById(R.id.apple_details_working_place);
		internshipTreatment = (TextView) findViewById(R.id.apple_details_treatment_internship);
		approver = (TextView) findViewById(R.id.apple_details_approver);
		approvalDate = (TextView) findViewById(R.id.apple_details_approver_date);
		approvalOpinions = (TextView) findViewById(R.id.examination_approval_opinions);
		approverLinearLayout = (LinearLayout) findViewById(R.id.apple_details_approver_linearLayout);
		approvalDateLinearLayout = (LinearLayout) findViewById(R.id.apple_details_approver_date_linearLayout);
		approvalOpinionsLinearLayout = (LinearLayout) findViewById(R.id.examination_approval_opinions_linearLayout);
		practiceProves = (ImageView) findViewById(R.id.apply_practice_proves_iamge);
		title = (String) getIntent().getSerializableExtra(Constants.KEY_TITLE);
		sApply = (SApply) getIntent().getSerializableExtra(Constants.KEY_SAPPLY);
		// Must be set before setTitle below, because setTitle picks the right-hand button from
		// this value.
		checkStatusCode = sApply != null ? sApply.getCheckStatusCode() : 0;
		buildActionBar(this);
		setTitle();
		if (sApply != null) {
			// MEDIUM date style in the device's default locale, shared by the begin, end and check
			// dates.
			DateFormat sdf = DateFormat.getDateInstance(DateFormat.MEDIUM);
			enterpriseName.setText(sApply.getEnterpriseName());  //企业名称
			postName.setText(sApply.getPositionName());			// 岗位名称
			internshipProgram.setText(sApply.getProject()); //实习项目			 
			instructor.setText(sApply.getTeacherName()); // 指导老师 
			internshipSalary.setText(sApply.getSalaryDsc()); //实习薪资 
			startDate.setText(sdf.format(sApply.getBeginDate()));//开始时间
			endDate.setText(sdf.format(sApply.getEndDate())); //结束时间 
			workingPlace.setText(sApply.getCity()); //工作地点
			internshipTreatment.setText(sApply.getJobDesc()); //实习待遇
			int CheckStatusCode = sApply.getCheckStatusCode();
			String path = sApply.getCertify(); //实习凭证
			// Any status other than 0 (unprocessed) reveals the approver, date and opinion rows;
			// the approver shown is the application's teacher name.
			if (CheckStatusCode != 0) { // 审核不为未处理状态，显示审核状态项
				approverLinearLayout.setVisibility(View.VISIBLE);
				approvalDateLinearLayout.setVisibility(View.VISIBLE);
				approvalOpinionsLinearLayout.setVisibility(View.VISIBLE);
				approver.setText(sApply.getTeacherName());// 审核人
				approvalDate.setText(sdf.format(sApply.getCheckDate())); // 审核时间
				approvalOpinions.setText(sApply.getCheckDesc()); // 审核意见
			}
			
			// A null path skips loading, so the image view keeps its layout default; an empty path
			// still goes to setImage, where the loader shows the empty-URI placeholder.
			if(path != null) { //实习凭证
				setImage(path, practiceProves);
			}
			
		}
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(title);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		// Status 1 (approved) makes the edit button INVISIBLE, so it keeps its space but cannot be
		// tapped. Every other status, including 0 when no application was passed, shows the edit
		// icon.
		if (checkStatusCode == 1) { // 审核状态 已通过
			mActionBarRight.setVisibility(View.INVISIBLE);
		}else{
			mActionBarRight.setVisibility(View.VISIBLE);
			mActionBarRight.setImageResource(R.drawable.common_btn_edit);
		}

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
			// Reopens the add screen with this application and code 1. CLEAR_TOP removes
			// activities above an existing instance of that screen in the task; this screen itself
			// is not finished here.
			Intent intent = new Intent(mContext,UserCenterPracticeApplicationAddActivity.class);
			intent.putExtra(Constants.KEY_SAPPLY,sApply);
			intent.putExtra(Constants.KEY_SAPPLY_CODE, 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				// Only the action registered in onCreate reaches this receiver; it closes the
				// detail page.
				if (action.equals(Constants.APPLY_DETAIL_AND_LIST_ACTION)) {
					finish();
				}
			}

		}
	};
	
	/**
	 * Builds the display options on each call. They show ic_empty while loading or for an empty
	 * path and ic_error on failure, cache in memory and on disc, and decode as RGB_565 (two bytes
	 * per pixel).
	 */
	private void setImage(String path,ImageView imageView) {
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory().cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// A relative path is made absolute: one starting with VIRTUAL_PREFIXX gets URL_IP
		// prepended, any other gets KEY_PIC_PREFIX, so "a.jpg" becomes KEY_PIC_PREFIX + "a.jpg".
		if(!TextUtils.isEmpty(path)) {
			if(path.startsWith(Constants.VIRTUAL_PREFIXX)) {
				path = Constants.URL_IP+path;
			}else {
				path = Constants.KEY_PIC_PREFIX+path;
			}
		}
		mImageLoader.displayImage(path, imageView,mOptions);
	}
}

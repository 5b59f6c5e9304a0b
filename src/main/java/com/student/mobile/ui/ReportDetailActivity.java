/*
 * Shows the full details of one work report passed in through the intent and lets the user start
 * editing it unless it has already been reviewed. onCreate registers a broadcast receiver, builds
 * the action bar and views, then execInit copies the report's fields into the text views and
 * splits its picture paths into the grid. When an edited report is broadcast, the receiver swaps
 * in the new report, empties the picture list and runs execInit again. Tapping a picture opens a
 * read-only image browser; the edit button either shows a "cannot edit" dialog or opens
 * ReportAddFirstActivity in edit mode.
 */
package com.student.mobile.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportInsertOrEidtAdapter;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Report;
import com.student.mobile.util.DateUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询出单份工作报告的详细信息，点击进入可以修改工作报告，但是已审核的报告只可以查看不可以修改
 */
public class ReportDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ReportDetailActivity.class.getSimpleName();
	private static final int DIALOG_CANNOT_EDIT = 1;
	private TextView mTitle;
	private TextView mCate;
	private TextView mDate;
	private TextView mContent;
	private TextView mApprovalDate;
	private View mApprovalOpinionLayout;
	private TextView mApprovalOpinion;
	private GridView mGridView;
	private ReportInsertOrEidtAdapter mAdapter;
	private List<Report> mList;
	private Report mReport;
	private EnterDialog mDialogCannotEdit;

	// 当报告修改之后刷新上一个界面刷新以及刷新自己界面的广播
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction().equals(Constants.REFRESH_DETAIL_AND_LIST_ACTION)) {
				LogUtils.d(TAG, "receiver type REFRESH_DETAIL_AND_LIST_ACTION");

				// The broadcast carries the updated report, so the screen shows the edited data
				// without reloading it.
				Report report = (Report) intent.getSerializableExtra(Constants.KEY_BEAN);
				if (report != null) {
					mReport = report;
					// execInit only appends pictures to mList, so the old list must be emptied
					// first or every picture would appear twice.
					mList.clear();
					mAdapter.notifyDataSetChanged();
					execInit();
				}
			} else if (intent != null && intent.getAction().equals(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION)) {
				try {
					finish();
				} catch (Exception e) {
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.REFRESH_DETAIL_AND_LIST_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(mRefreshUIReceiver, filter);

		buildActionBar(this);
		initVariable();
		initListener();
		execInit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_CANNOT_EDIT:
			dialog = buildDialogCannotEdit();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 初始化变量
	 * 
	 */
	@SuppressLint({ "NewApi", "Recycle" })
	private void initVariable() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);

		mActionBarLeft.setImageResource(R.drawable.common_btn_back);
		mActionBarRight.setImageResource(R.drawable.common_btn_edit);
		mActionBarTitle.setText(getResources().getString(R.string.report_detail_banner_title));

		mReport = (Report) getIntent().getSerializableExtra(Constants.KEY_BEAN);
		LogUtils.d(TAG, "mReport: " + mReport);

		mTitle = (TextView) findViewById(R.id.tv_title);
		mCate = (TextView) findViewById(R.id.tv_cate);
		mDate = (TextView) findViewById(R.id.tv_date);
		mContent = (TextView) findViewById(R.id.tv_content);
		// A scrolling movement method lets long report text scroll inside the fixed-height view
		// set on the next line.
		mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		// The content area is 54% of the display height, e.g. a 1920-pixel display gives (int)
		// 1036.8 = 1036 pixels.
		mContent.setHeight((int) (getWindowManager().getDefaultDisplay().getHeight() * .54));
		mApprovalDate = (TextView) findViewById(R.id.tv_approval_opinion_date);
		mApprovalOpinionLayout = findViewById(R.id.approval_opinion_layout);
		mApprovalOpinion = (TextView) findViewById(R.id.tv_approval_opinion);
		mGridView = (GridView) findViewById(R.id.grid_view);

		mList = new ArrayList<Report>();
		mAdapter = new ReportInsertOrEidtAdapter(this, mList, R.layout.report_detail_pic_item);
		mGridView.setAdapter(mAdapter);

		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Every picture path goes to the browser as JSON together with the tapped
				// position, so it opens on that picture and can page through the rest; the false
				// flag makes it view-only.
				String mPicPathJson = JsonUtils.buildJsonByPicPath(mList);
				Intent intent = new Intent(ReportDetailActivity.this, ReportPicBrowser2Activity.class);
				intent.putExtra(Constants.KEY_BEAN, mPicPathJson);
				intent.putExtra(Constants.KEY_POSITION, position);
				intent.putExtra(Constants.KEY_CAN_EDIT_FLAG, false);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void execInit() {
		if (mReport != null) {
			mTitle.setText(mReport.getTitle());
			mCate.setText("报告类型：" + mReport.getReportType());
			// The report date is stored as a millisecond count in a string, parsed to a long and
			// shown as year-month-day.
			mDate.setText(DateUtils.millisecond2YMD(Long.parseLong(mReport.getReportDate())));
			mContent.setText(mReport.getReportContent());

			// 表示已审核
			if (mReport.getIfCheck() == 1) {
				mApprovalOpinionLayout.setVisibility(View.VISIBLE);
				mApprovalOpinion.setText(mReport.getFeedback());
			}

			String feedBackDate = mReport.getFeedbackDate();
			if (!TextUtils.isEmpty(feedBackDate)) {
				mApprovalDate.setText(feedBackDate);
			}

			String picPath = mReport.getPathFile();
			if (!TextUtils.isEmpty(picPath)) {
				// Picture paths are one comma-separated string, e.g. "a.jpg,b.jpg" becomes two
				// grid items, each a Report with id 0 and that path.
				String[] picAry = picPath.split(",");

				for (String str : picAry) {
					mList.add(new Report(0l, str));
				}
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.actionbar_right:
			// A reviewed report (ifCheck 1) can only be viewed, so the edit button shows a dialog
			// instead of opening the editor.
			if (mReport != null && mReport.getIfCheck() == 1) {
				showDialog(DIALOG_CANNOT_EDIT);
			} else {
				Intent intent = new Intent(this, ReportAddFirstActivity.class);
				// true opens the editor in edit mode with this report; category ids and names are
				// both passed as "-1,-1".
				intent.putExtra(Constants.KEY_INSERT_OR_EDIT, true);
				intent.putExtra(Constants.KEY_BEAN, mReport);
				intent.putExtra(Constants.KEY_CATE_TYPE, mReport.getReportType());
				intent.putExtra(Constants.KEY_CATE_IDS, "-1,-1");
				intent.putExtra(Constants.KEY_CATE_NAMES, "-1,-1");
				intent.putExtra("DRAFT", "");
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * “认为报告无法修改” 对话框
	 * 
	 * @return mDialogCannotEdit
	 */
	private EnterDialog buildDialogCannotEdit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					mDialogCannotEdit.dismiss();
					break;
				}
			}
		});
		builder.setTapy(1);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_detail_cannot_edit));
		// Kept in a field so the OK button listener above can dismiss this same dialog.
		mDialogCannotEdit = builder.create();
		mDialogCannotEdit.show();
		return mDialogCannotEdit;
	}
}

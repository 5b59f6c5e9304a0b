/*
 * Lets the user pick a report category value (company, position or industry) from a list and
 * returns the choice to the calling screen. onCreate reads the category number and company id from
 * the intent, sets up the action bar and list, then starts InitTask. For category 1 the task
 * builds items from a local string array; for any other category it loads them through
 * ReportAddFirstSelectCateManager from a URL chosen by the category. Tapping an item sets
 * RESULT_OK with a "noId,title" string and finishes.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportAddFirstSelectCateAdapter;
import com.student.mobile.business.ReportAddFirstSelectCateManager;
import com.student.mobile.model.Report;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择出报告所属类别界面，包括选择“公司名”、“岗位名”、“所属行业”
 */
public class ReportAddFirstSelectCateActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = ReportAddFirstSelectCateActivity.class.getSimpleName();
	public Context mContext;
	private String mUrl = "";
	private ListView mListView;
	private ReportAddFirstSelectCateAdapter mAdapter;
	private List<Report> mList;
	private int mPageNo = 1;
	private int mCateId;
	private String mCompanyId;
	private ReportAddFirstSelectCateManager mSelectCateManager;
	private InitTask mInitTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_add_first_select_cate);
		mContext = this;
		buildActionBar(this);
		initVariable();
		initListener();
		execInit();
	}

	/**
	 * 初始化变量
	 */
	@SuppressWarnings("deprecation")
	private void initVariable() {
		// Category number from the caller; it also selects the data source and, at offset mCateId
		// - 1, the title text.
		mCateId = getIntent().getIntExtra(Constants.KEY_CATE, 0);
		mCompanyId = getIntent().getStringExtra(Constants.KEY_COMPANY_ID);
		// An empty or missing company id becomes "-1", so Long.parseLong in InitTask gets a
		// parsable value (-1) instead of throwing.
		mCompanyId = TextUtils.isEmpty(mCompanyId) ? "-1" : mCompanyId;
		mSelectCateManager = ReportAddFirstSelectCateManager.getInstance();

		LogUtils.d(TAG, "mCateId: " + mCateId);
		LogUtils.d(TAG, "mCompanyId: " + mCompanyId);

		// Category 2 loads companies; every other category loads positions, although category 1
		// never uses the URL because its items are local.
		if (mCateId == 2) {
			mUrl = Constants.URL_GET_COMPANY;
		} else {
			mUrl = Constants.URL_GET_POSITION;
		}

		mListView = (ListView) findViewById(R.id.list_view);
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setImageResource(R.drawable.common_btn_back);
		String[] reportCates = getResources().getStringArray(R.array.report_select_report_cate_title);
		// The title array is indexed from zero, so category 1 uses the first title, category 2 the
		// second and so on.
		mActionBarTitle.setText(getResources().getString(R.string.report_add_first_select_cate_banner_title, reportCates[mCateId - 1]));
		mActionBarRight.setVisibility(View.INVISIBLE);

		mList = new ArrayList<Report>();
		mAdapter = new ReportAddFirstSelectCateAdapter(this, mList, R.layout.message_recipient_select_item);
		mListView.setAdapter(mAdapter);

		mActionBarLeft.setOnClickListener(this);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Report bean = (Report) parent.getAdapter().getItem(position);
				if (bean != null) {
					Intent intent = new Intent();
					// The result is one comma-joined string, e.g. noId 12 and title "Sales" give
					// "12,Sales", which the caller has to split.
					intent.putExtra(Constants.KEY_CATE, bean.getNoId() + "," + bean.getTitle());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void execInit() {
		// Category 1 is read from resources, so only the network-backed categories need a
		// connection before loading.
		if (mCateId != 1 && !HttpUtils.isNetWorkConnected(this)) {
			toast(R.string.report_not_found_network);
		} else if (mInitTask == null || mInitTask.getStatus() != AsyncTask.Status.RUNNING) {
			mInitTask = new InitTask();
			mInitTask.execute();
		}
	}

	/**
	 * 初始化数据任务
	 */
	class InitTask extends AsyncTask<Void, Void, Void> {

		private List<Report> list;

		@Override
		protected Void doInBackground(Void... params) {
			if (mCateId == 1) {
				list = new ArrayList<Report>();
				String[] items = getResources().getStringArray(R.array.report_select_report_cate_items);
				for (String s : items) {
					Report report = new Report();
					report.setTitle(s);
					list.add(report);
				}
			} else {
				// Network load of page mPageNo for this category, with the company id as a long to
				// narrow the results.
				list = mSelectCateManager.loadAll(ReportAddFirstSelectCateActivity.this, mUrl, mPageNo, mCateId,
						Long.parseLong(mCompanyId));
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The connection is checked again after loading, because it may have dropped while the
			// background work ran; category 1 always passes.
			if (mCateId == 1 || HttpUtils.isNetWorkConnected(mContext)) {
				if (list != null && list.size() > 0) {
					// The page counter advances only when a page returned items, so an empty or
					// failed load leaves it unchanged.
					mPageNo++;
					for (Report bean : list) {
						mList.add(bean);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				mInitTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		}
	}
}

/*
 * Shows the signed-in user's job application records as a list that loads one page per request. An
 * AsyncTask reads the stored user ID and the current page number, fetches that page, and appends
 * it on the main thread to the list behind the adapter. The footer button asks for the next page,
 * and the footer is dropped once a page comes back short or nothing was loaded. Tapping a record
 * opens its position detail. An exit broadcast, registered in onCreate and unregistered in
 * onDestroy, closes the screen.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.JobSearchApplicationListAdapter;
import com.student.mobile.business.ScreenJobSecrchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.EApplyResume;
import com.alrivik.model.Eposition;

import java.util.ArrayList;
import java.util.List;

/**
 * 求职申请
 * 自定义列表
 */
public class UserApplyRecordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserCerterMoreActivity";

	public SettingManagerUtils mUtils;

	public Context mContext;
	/**
	 * 分页
	 */
	public int			pageNo	= 1;
	/**
	 * 获取到的用户ID
	 */
	public long			userId	= 0;
	/**
	 * 显示数据
	 */
	public List<EApplyResume>	mList;
	/**
	 * 自定义适配器
	 */
	public JobSearchApplicationListAdapter		mAdapter;
	/**
	 * 显示数据
	 */
	public ListView				mListView;
	private EnterDialog			mDialogLoading;
	/**
	 * 底部布局
	 */
	private View				mFooterLoadingLayout;
	private Button				mFooterLoadingMore;
	/**
	 * One footer view holds both the loading layout and the load-more button; onPostExecute
	 * removes and re-adds it to show whether more pages remain.
	 */
	private View				mFooterView;

	/**
	 * 没有数据的时候显示
	 */
	public TextView noData;

	/** 退出广播监听器 */
	public BroadcastReceiver	broadcastReceiver	= new BroadcastReceiver() {
														@Override
														public void onReceive(Context context,
																		Intent intent) {
															if (intent.getAction().equals(
																			Constants.EXIT_ACTIVITY_ACTION)) {
																UserApplyRecordActivity.this.finish();
															}
														}
													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		mList = new ArrayList<EApplyResume>();
		buildActionBar(this);
		myactionbar();
		noData = (TextView) findViewById(R.id.message_not_data);
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
		mFooterLoadingMore = (Button) mFooterView.findViewById(R.id.btn_load_more);
		mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
		mListView = (ListView) findViewById(R.id.job_search_listview);
		// 自定义部分
		mAdapter = new JobSearchApplicationListAdapter(mContext, mList, R.layout.usercenter_application_record_list_item);
		// The footer is added before setAdapter, because older platform versions accept footers
		// only before the adapter is set.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		initListener();
		// The first page starts loading at once; later pages load only from the footer button.
		initScreenJobSearchListTask();
		// 注册广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(broadcastReceiver, mIntentFilter);
		mFooterLoadingMore.setOnClickListener(this);
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long arg3) {
				// Asking the AdapterView rather than mAdapter matters: the ListView wraps the
				// adapter once a footer is added, so a tap on the footer gives an item that is not
				// an EApplyResume, and the check returns early.
				Object item = adapterView.getAdapter().getItem(position);
				if (!(item instanceof EApplyResume)) {
					return;
				}
				Eposition bean = ((EApplyResume) item).getEposition();
				if (bean != null) {
					Intent intent = new Intent(mContext, PositionDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable(Constants.KEY_BEAN, bean);
					bundle.putSerializable("WHETHER_OR_NOT_SHOWN", "true");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/** 销毁广播 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 更新actionbar状态
	 */
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.GONE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.VISIBLE);
		mActionBarLayout3_1.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setVisibility(View.VISIBLE);
		mActionBarRightImg.setVisibility(View.INVISIBLE);
		mActionBarTitleHead.setVisibility(View.VISIBLE);
		mActionBarTitleFoot.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRightImg.setBackgroundResource(R.drawable.common_screen_btn);
		mActionBarLeftImg.setOnClickListener(this);
		
		mActionBarTitleHead.setText(R.string.Job_application_record);
		// Placeholder until the first load finishes; onPostExecute replaces it with the stored
		// total.
		mActionBarTitleFoot.setText("共0个记录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_left_img: // 返回上一页
				finish();
				break;
			case R.id.btn_load_more:
				destroyAllDialog();
				initScreenJobSearchListTask();
				break;
		}
	}

	private void destroyAllDialog() {
	}

	public SreenJobSearchListTask mSreenJobSearchListTask;

	private void initScreenJobSearchListTask() {
		// AsyncTask instances run only once, so each load needs a new task. A tap while a load is
		// running is ignored, which keeps two requests from fetching the same page.
		if (mSreenJobSearchListTask == null || mSreenJobSearchListTask.getStatus() != AsyncTask.Status.RUNNING) {
			mSreenJobSearchListTask = new SreenJobSearchListTask();
			mSreenJobSearchListTask.execute();
		}
	}

	/**
	 * 异步加载数据
	 * 
	 */
	class SreenJobSearchListTask extends AsyncTask<Void, Void, List<EApplyResume>> {
		
		/**
		 * Result code: 0 means a non-empty page, -1 no network, -2 a null result, -3 an empty
		 * page.
		 */
		private int code = 0;
		List<EApplyResume>	list	= new ArrayList<EApplyResume>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mFooterLoadingLayout.setVisibility(View.VISIBLE);
			mFooterLoadingMore.setText(getString(R.string.listview_footer_loading));
		}

		@Override
		public List<EApplyResume> doInBackground(Void... params) {
			// 判断网络是否处于连接状态
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// The stored user ID defaults to 0 when none is saved.
				userId = (long) mUtils.getParam(Constants.KEY_USERID, (long) 0);
				list = ScreenJobSecrchListManager.getInstance().getScreenSecrchList(userId, pageNo, mContext);
				if (list != null) {
					// The page number advances on any non-null result, even an empty one, so after
					// a failed request the next tap asks for the same page again: a null result on
					// page 2 leaves pageNo at 2.
					pageNo++;
				}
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
		protected void onPostExecute(List<EApplyResume> list) {
			super.onPostExecute(list);
			// 在主线程追加，列表的数据与其通知一起改变
			if (list != null) {
				for (EApplyResume mEApplyResume : list) {
					mList.add(mEApplyResume);
				}
			}
			// 判断网络是否处于连接状态
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				mFooterLoadingLayout.setVisibility(View.VISIBLE);
				mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
				// The count in the title comes from the "JobApplicationRecord" setting, not from
				// the size of mList.
				int size = (int) mUtils.getParam("JobApplicationRecord", 0);
				mActionBarTitleFoot.setText("共"+size+"个职位");
				// A page shorter than Constants.PAGE_SIZE is taken as the last one, so the footer
				// goes away and no further loads can start. Otherwise the footer is removed before
				// being added back, so it is never attached twice.
				if (list != null && list.size() < Constants.PAGE_SIZE) {
					mListView.removeFooterView(mFooterView);
				} else {
					mListView.removeFooterView(mFooterView);// 移除底部布局
					mListView.addFooterView(mFooterView);
				}
				// Runs for a nonzero code only while mList is empty, and removes the footer again
				// even if the branch above re-added it.
				if (code !=0 && mList.size() == 0) {
					noData.setVisibility(View.VISIBLE);
					mListView.removeFooterView(mFooterView);// 移除底部布局
					mActionBarTitleFoot.setText("共0个职位");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.no_job_application_record), Toast.LENGTH_SHORT).show();
				}
				//通知刷新界面
				mAdapter.notifyDataSetChanged();
			} else {
				// With no network, the adapter is still refreshed, so any items appended above
				// appear before the toast.
				mAdapter.notifyDataSetChanged();
				toast(R.string.user_center_select_im);
			}
		}
	}
}

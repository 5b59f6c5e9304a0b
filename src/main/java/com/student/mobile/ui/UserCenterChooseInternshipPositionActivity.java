/*
 * Lists the internship positions the user can apply for, filtered by the keyword box and loaded a
 * page at a time into mList by QueryPositionTask. The search button drops any running load and
 * starts again from page 1 with the current keyword. The footer button fetches the next page with
 * the keyword as it stands at that moment. Tapping a row opens the details screen with that
 * EPracticeSh, and an apply broadcast closes this screen.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllApplyPositionEnterpriseAdapter;
import com.student.mobile.business.UserCenterPracticeApplicationManager;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.EPracticeSh;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择实习岗位：可申请的岗位及所属企业，按关键字查询，分页加载
 */
public class UserCenterChooseInternshipPositionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private SettingManagerUtils mUtils;
	private EditText mKeyword;
	private ListView mListView;
	private TextView mNotData;
	private View mFooterView;
	private View mFooterLoadingLayout;
	private Button mFooterLoadingMore;
	private List<EPracticeSh> mList;
	private AllApplyPositionEnterpriseAdapter mAdapter;
	/**
	 * Next page to request; it advances only after a load that returned rows.
	 */
	private int mPageNo = 1;
	private QueryPositionTask mQueryTask;

	/**
	 * A saved or cancelled application closes this screen too.
	 */
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered for one action only, so any intent received closes the screen.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_job_site);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		buildActionBar(this);
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText("选择实习岗位");
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setImageResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);

		mKeyword = (EditText) findViewById(R.id.practice_keyword_search);
		findViewById(R.id.practice_select).setOnClickListener(this);
		mNotData = (TextView) findViewById(R.id.not_apple);
		mListView = (ListView) findViewById(R.id.job_search_listview);
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
		mFooterLoadingMore = (Button) mFooterView.findViewById(R.id.btn_load_more);
		mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
		mFooterLoadingMore.setOnClickListener(this);
		mList = new ArrayList<EPracticeSh>();
		mAdapter = new AllApplyPositionEnterpriseAdapter(mContext,
				R.layout.usercenter_practice_application_add_item, mList);
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mRefreshUIReceiver, new IntentFilter(Constants.APPLY_DETAIL_AND_LIST_ACTION));
		initTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	private void initTask() {
		if (mQueryTask == null || mQueryTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryTask = new QueryPositionTask();
			// The keyword is read and trimmed when the task starts, so loading more uses the box
			// as it is now, even if search wasn't pressed.
			mQueryTask.execute(mKeyword.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.practice_select:
			// 新的查询从第一页开始
			if (mQueryTask != null) {
				// cancel(true) interrupts the request and makes AsyncTask skip onPostExecute, so
				// the old page never reaches the cleared list.
				mQueryTask.cancel(true);
				mQueryTask = null;
			}
			// Reset before initTask so the new query asks for page 1.
			mPageNo = 1;
			mList.clear();
			mAdapter.notifyDataSetChanged();
			initTask();
			break;
		case R.id.btn_load_more:
			initTask();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no position behind it.
		if (position < mList.size()) {
			Intent intent = new Intent(this, UserCenterChooseInternshipPositionDetailsActivity.class);
			// putExtra requires EPracticeSh to be Serializable or Parcelable for this to compile.
			intent.putExtra(Constants.KEY_EPRACTICESH, mList.get(position));
			startActivity(intent);
		}
	}

	class QueryPositionTask extends AsyncTask<String, Void, List<EPracticeSh>> {
		/**
		 * false only when offline; a null from the manager while connected leaves it true, so no
		 * toast is shown.
		 */
		private boolean net = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mFooterLoadingLayout.setVisibility(View.VISIBLE);
			mFooterLoadingMore.setText(getString(R.string.listview_footer_loading));
		}

		@Override
		protected List<EPracticeSh> doInBackground(String... params) {
			if (!HttpUtils.isNetWorkConnected(mContext)) {
				net = false;
				return null;
			}
			long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
			// params[0] is the trimmed keyword; mPageNo is read here on the worker thread and
			// changed only on the UI thread.
			return UserCenterPracticeApplicationManager.getInstance().getInternshipPosition(userId,
					params[0], mPageNo);
		}

		@Override
		protected void onPostExecute(List<EPracticeSh> result) {
			super.onPostExecute(result);
			mFooterLoadingLayout.setVisibility(View.GONE);
			mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
			if (!net) {
				toast(R.string.user_center_select_im);
			} else if (result != null && result.size() > 0) {
				mPageNo++;
				mList.addAll(result);
			}
			// A page shorter than PAGE_SIZE is the last one, so the footer goes.
			mFooterView.setVisibility(result != null && result.size() == Constants.PAGE_SIZE ? View.VISIBLE
					: View.GONE);
			// Follows the whole list: after a new search it shows when the first page came back
			// empty or failed.
			mNotData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}
}

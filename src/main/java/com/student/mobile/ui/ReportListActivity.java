/*
 * Shows the current user's reports a page at a time: QueryReportTask fetches page mPageNo and
 * appends it to mList, which backs the adapter. A refresh broadcast cancels any load, clears the
 * list and starts again from page 1, and the exit broadcast closes the screen. Removal starts at
 * the adapter's onRemove, passes through a dialog built by buildDialog and ends in
 * RemoveReportTask, which drops the report from mList on success. The action bar opens a new
 * report, the drafts button reads saved drafts from preferences into the draft box, and the footer
 * button loads the next page.
 */
package com.student.mobile.ui;

import android.app.Dialog;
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

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportDraftBoxListAdapter;
import com.student.mobile.business.ReportListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Report;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报周报列表：分页加载、删除、查看详情、写新报告、草稿箱
 */
public class ReportListActivity extends BaseActivity implements View.OnClickListener,
		ReportDraftBoxListAdapter.OnRemoveListener, AdapterView.OnItemClickListener {

	/**
	 * Dialog ids for showDialog: an approved report gets a notice, and any other report gets a
	 * delete confirmation.
	 */
	private static final int DIALOG_APPROVED = 1;
	private static final int DIALOG_REMOVE = 2;

	private Context mContext;
	private SettingManagerUtils mUtils;
	private ListView mListView;
	private TextView mNotData;
	private View mFooterView;
	private View mFooterLoadingLayout;
	private Button mFooterLoadingMore;
	/**
	 * Typed as Object, yet only Reports are added; onItemClick and onRemove cast the entries back
	 * to Report.
	 */
	private List<Object> mList;
	private ReportDraftBoxListAdapter mAdapter;
	/**
	 * Page passed to loadAll. It advances only after a load that returned reports.
	 */
	private int mPageNo = 1;
	private QueryReportTask mQueryTask;
	private RemoveReportTask mRemoveTask;
	/** 待删除的报告 */
	private Report mRemoveReport;

	/**
	 * A saved or edited report reloads the list from the first page. Registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The constant is on the left, so an intent with no action can't throw here.
			if (Constants.EXIT_ACTIVITY_ACTION.equals(intent.getAction())) {
				finish();
			} else if (Constants.REFRESH_DETAIL_AND_LIST_ACTION.equals(intent.getAction())) {
				// cancel(false) lets a running request finish, but AsyncTask then skips
				// onPostExecute, so the stale page never lands in the cleared list.
				if (mQueryTask != null) {
					mQueryTask.cancel(false);
					mQueryTask = null;
				}
				// Reset before initTask so the reload asks for page 1.
				mPageNo = 1;
				mList.clear();
				mAdapter.notifyDataSetChanged();
				initTask();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_main);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		buildActionBar(this);
		myactionbar();

		mListView = (ListView) findViewById(R.id.list_view);
		mNotData = (TextView) findViewById(R.id.notDate);
		findViewById(R.id.drafts).setOnClickListener(this);
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
		mFooterLoadingMore = (Button) mFooterView.findViewById(R.id.btn_load_more);
		mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
		mFooterLoadingMore.setOnClickListener(this);
		mList = new ArrayList<Object>();
		mAdapter = new ReportDraftBoxListAdapter(this, mList, R.layout.report_list_item);
		// The footer is added before setAdapter, which older Android versions require.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		filter.addAction(Constants.REFRESH_DETAIL_AND_LIST_ACTION);
		registerReceiver(mRefreshUIReceiver, filter);
		initTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshUIReceiver);
	}

	private void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setImageResource(R.drawable.common_btn_back);
		mActionBarRight.setImageResource(R.drawable.common_btn_add);
		mActionBarTitle.setText(R.string.report_list_banner_title);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}

	/**
	 * At most one load runs at a time; a request made while one runs is dropped.
	 */
	private void initTask() {
		if (mQueryTask == null || mQueryTask.getStatus() != AsyncTask.Status.RUNNING) {
			// A new instance every time, because an AsyncTask can be executed only once.
			mQueryTask = new QueryReportTask();
			mQueryTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.actionbar_right:
			// 写新报告，可存为草稿
			startActivity(new Intent(this, ReportAddFirstActivity.class).putExtra("DRAFT", "DRAFT"));
			break;
		case R.id.drafts:
			// 草稿箱：读出保存的第0到reportSize-1条草稿
			ArrayList<Object> drafts = new ArrayList<Object>();
			// The saved draft count, 0 when none was stored; in that case the loop runs zero times
			// and the draft box gets an empty list.
			int reportSize = mUtils.getParam("reportSize", 0);
			SharedPreferencesSeveObject seveObject = new SharedPreferencesSeveObject(this);
			for (int i = 0; i < reportSize; i++) {
				// A draft that fails to read is logged, so one bad entry doesn't stop the others
				// from loading.
				try {
					seveObject.getSharedPreferencesSeveListObject(i, drafts, "reportList", "report");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			startActivity(new Intent(this, ReportDraftBoxlListActivity.class).putExtra(
					Constants.KEY_BEAN_REPORT_LIST, drafts));
			break;
		case R.id.btn_load_more:
			// Requests mPageNo, which already points past the last page appended.
			initTask();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row has no report behind it.
		if (position < mList.size()) {
			startActivity(new Intent(this, ReportDetailActivity.class).putExtra(Constants.KEY_BEAN,
					(Report) mList.get(position)));
		}
	}

	/**
	 * 已审核的报告不能删除，其余的先确认再删除
	 */
	@Override
	public void onRemove(int position) {
		// Kept in a field because the dialog's OK handler runs later and needs it.
		mRemoveReport = (Report) mList.get(position);
		showDialog(mRemoveReport.getIfCheck() == 1 ? DIALOG_APPROVED : DIALOG_REMOVE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_APPROVED:
			// The first argument sets the builder's tapy: 1 for the approved notice, 0 for the
			// delete confirmation.
			return buildDialog(1, R.string.report_dialog_report_approved, id);
		case DIALOG_REMOVE:
			return buildDialog(0, R.string.report_dialog_report_unapproved, id);
		}
		return super.onCreateDialog(id);
	}

	/**
	 * OK on the remove dialog starts the removal. The dialog is removed after each use so it is
	 * built again next time.
	 */
	private EnterDialog buildDialog(int tapy, int messageId, final int id) {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(id);
				// Only OK on the remove dialog deletes; OK on the approved notice just closes it,
				// and OK while a delete is running is ignored.
				if (v.getId() == R.id.btn_dialog_ok && id == DIALOG_REMOVE
						&& (mRemoveTask == null || mRemoveTask.getStatus() != AsyncTask.Status.RUNNING)) {
					mRemoveTask = new RemoveReportTask();
					// The task keeps its own reference, so a later onRemove can't change which
					// report it removes.
					mRemoveTask.execute(mRemoveReport);
				}
			}
		});
		builder.setTapy(tapy);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(messageId));
		return builder.create();
	}

	/**
	 * 分页加载报告
	 */
	class QueryReportTask extends AsyncTask<Void, Void, List<Report>> {
		/**
		 * 0 means the request ran, -1 means no network, and -2 means the manager returned null.
		 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mFooterLoadingLayout.setVisibility(View.VISIBLE);
			mFooterLoadingMore.setText(getString(R.string.listview_footer_loading));
		}

		@Override
		protected List<Report> doInBackground(Void... params) {
			List<Report> list = null;
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// 0 when no user id is stored; the request is still sent with it.
				long userId = mUtils.getParam(Constants.KEY_USERID, 0L);
				list = ReportListManager.getInstance().loadAll(mContext, Constants.URL_GET_REPORTS,
						userId, mPageNo);
				if (list == null) {
					code = -2;
				}
			} else {
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Report> result) {
			super.onPostExecute(result);
			mFooterLoadingLayout.setVisibility(View.GONE);
			mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
			// On either failure the result is null, so the footer is hidden below and no more
			// button is offered until a refresh.
			if (code == -1) {
				toast(R.string.report_not_found_network);
			} else if (code == -2) {
				toast(R.string.report_dialog_donot_get_value);
			} else if (result.size() > 0) {
				mPageNo++;
				mList.addAll(result);
			}
			// A page shorter than PAGE_SIZE is the last one, so the footer goes.
			mFooterView.setVisibility(result != null && result.size() == Constants.PAGE_SIZE ? View.VISIBLE
					: View.GONE);
			// The empty notice follows the whole list, so if a later page fails, the earlier
			// reports stay on show.
			mNotData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除报告，成功后从列表中去掉
	 */
	class RemoveReportTask extends AsyncTask<Report, Void, Long> {
		private Report report;

		@Override
		protected Long doInBackground(Report... params) {
			// Saved so onPostExecute removes this exact instance.
			report = params[0];
			if (!HttpUtils.isNetWorkConnected(mContext)) {
				return -1L;
			}
			return ReportListManager.getInstance().remove(mContext, Constants.URL_DELETE_REPORTS,
					report.getNoId());
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			// 0 or more counts as success and any negative value as failure; for example, -1 from
			// the offline check fails.
			boolean success = result > -1;
			if (success) {
				// Report doesn't override equals, so this removes the same object the dialog
				// picked; if a refresh reloaded the list in the meantime, the new instances stay.
				mList.remove(report);
				mNotData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}
			// The toast shows either way; only the inserted success or failure word changes.
			toast(getString(R.string.report_dialog_report_removing_result, getString(success
					? R.string.report_http_result_success : R.string.report_http_result_failure)));
		}
	}
}

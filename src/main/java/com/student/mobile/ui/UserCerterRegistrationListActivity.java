/*
 * Shows a paged list of registration events, filtered by the category, city, title, industry and
 * release-date values in the launching intent, and fetches each page off the main thread. onStart
 * resets to page 1 and starts a RegistrationTask. The task captures the current page number and
 * fetches that page for the stored user. Back on the main thread it appends the results, advances
 * pageNo and decides whether the load-more footer stays. The footer button calls initTask again
 * for the next page, a loading dialog built through onCreateDialog covers each request, and an
 * exit-action broadcast finishes the screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.RegistrationListAdapter;
import com.student.mobile.business.RegisitrationManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.EConference;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名活动列表
 */

public class UserCerterRegistrationListActivity extends BaseActivity implements
		View.OnClickListener {

	public Context mContext;

	/**
	 * Next page to request, starting at 1. It advances only in onPostExecute, when the network was
	 * up and the returned list was non-null. No network or a null list leaves it unchanged, so the
	 * same page is asked for again on the next load.
	 */
	public int pageNo = 1;

	public ListView listView;

	public RegistrationListAdapter mAdapter;

	public List<EConference> mList;

	public RegistrationTask mRegistrationTask;

	public SettingManagerUtils mUtils;
	
	private static final int SELECT_STAT = 1;

	/**
	 * Category code, forwarded both to the adapter and to the list request.
	 */
	public String cType = null;

	/**
	 * Filter values read once from the intent in onCreate and sent unchanged with every page
	 * request.
	 */
	public String industrieText = null;
	public String city = null;
	public String release_date = null;
	public String titleStr = null;
	public long userId = 0;
	public String title;
	public TextView notData;

	private View mFooterLoadingLayout;

	private Button mFooterLoadingMore;

	private View mFooterView;

	private EnterDialog mDialogLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_center_list_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		// title must be read before myactionbar runs, because the bar title is built from it.
		// Every extra read in onCreate must be present, or the toString call throws.
		title = getIntent().getSerializableExtra(Constants.REQUEST_REGISTRATION)
				.toString();
		// Falls back to 0 when no user id is stored.
		userId = mUtils.getParam(Constants.KEY_USERID, 0l);
		buildActionBar(this);
		myactionbar();
		cType = getIntent().getSerializableExtra("REGISTRATIONCODE")
				.toString();
		city = getIntent().getSerializableExtra("REGISTRATION_CITY").toString();
		titleStr = getIntent().getSerializableExtra("REGISTRATIONTITLE")
				.toString();
		industrieText = getIntent().getSerializableExtra("REGISTRATION_INDUSTRY").toString();
		release_date=getIntent().getSerializableExtra("REGISTRATION_RELEASE_DATE").toString();
		mList = new ArrayList<EConference>();
		notData = (TextView) findViewById(R.id.registration_data);

		// 尾部添加
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
		mFooterLoadingMore = (Button) mFooterView
				.findViewById(R.id.btn_load_more);
		mFooterLoadingLayout = (View) mFooterView
				.findViewById(R.id.loading_layout);
		// The footer stays hidden until a page has loaded.
		mFooterView.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.registration_list);

		mAdapter = new RegistrationListAdapter(mContext,
				R.layout.registration_center_list_item_layout, mList, title, cType);

		// The footer is attached before setAdapter, which older platform versions require for a
		// footer to appear.
		listView.addFooterView(mFooterView);
		listView.setAdapter(mAdapter);

		mFooterLoadingMore.setOnClickListener(this);

		// 注册一个广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the receiver lasts as long as this
		// activity instance.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {

				UserCerterRegistrationListActivity.this.finish();

			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground restarts at page 1 with an empty list, so results are
		// never appended twice. A request still running from before is cancelled so that its page
		// is not added to the new list.
		if (mRegistrationTask != null) {
			mRegistrationTask.cancel(false);
			mRegistrationTask = null;
		}
		pageNo = 1;
		if (mList != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}

		initTask();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the intent that started the activity. When the fromService flag is set, the user
		// id is re-read from stored settings.
		boolean boo = getIntent().getBooleanExtra("fromService", false);
		if (boo) {
			mUtils = new SettingManagerUtils(mContext);
			userId = mUtils.getParam(Constants.KEY_USERID, 0l);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Does the same refresh as onResume, but for an intent delivered to the already-open
		// activity.
		boolean boo = intent.getBooleanExtra("fromService", false);
		if (boo) {
			System.out.println("点击状态栏，而且应用处于打开状态");
			mUtils = new SettingManagerUtils(mContext);
			userId = mUtils.getParam(Constants.KEY_USERID, 0l);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 功能说明：显示标题
	 */
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);

		mActionBarTitle.setVisibility(View.VISIBLE);

		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);

		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);

		mActionBarTitle.setText(title
				+ mContext.getResources().getString(R.string.registration_list));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_load_more:
			// Removes any earlier loading dialog, so that showDialog builds a fresh one for the
			// next page.
			destroyAllDialog();
			initTask();
			break;
		case R.id.actionbar_left:
			// Resets the stored APP_OPEN flag to 0 before leaving.
			mUtils.saveParam("APP_OPEN", 0);
			finish();
			break;
		}

	}

	
	/**
	 * 功能说明：关闭弹出窗口
	 */
	private void destroyAllDialog() {
		if (mDialogLoading != null) {
			// SELECT_STAT is the loading dialog built by onCreateDialog.
			removeDialog(SELECT_STAT);
		}

	}

	private void initTask() {
		// A tap on load more while a page is still loading does nothing, because only one RUNNING
		// task is allowed.
		if (mRegistrationTask == null || mRegistrationTask.getStatus() != AsyncTask.Status.RUNNING) {
			mRegistrationTask = new RegistrationTask();
			mRegistrationTask.execute();
		}
	}

	/**
	 * 数据异步加载
	 * 
	 */
	class RegistrationTask extends AsyncTask<Void, Void, List<EConference>> {
		/**
		 * Result code set in doInBackground: 0 means items were returned, -1 no network, -2 a null
		 * list from the server call, -3 an empty list.
		 */
		private int code = 0;
		/**
		 * The page is captured when the task is constructed, so later changes to pageNo can't
		 * change which page this task fetches or what it advances pageNo to.
		 */
		private final int page = pageNo;
		List<EConference> list = new ArrayList<EConference>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_STAT);
		}

		@Override
		protected List<EConference> doInBackground(Void... params) {
			boolean b = HttpUtils.isNetWorkConnected(mContext);
			if (b) {
				 list = RegisitrationManager.getInstance()
						.getRegistrationList(userId, cType, city, titleStr,
								industrieText, release_date, page);
				if (list == null) {
					code = -2;
				} else if (list != null) {
					if (list.size() == 0) {
						code = -3;
					}
				}
			} else {
				code = -1;
			}
			return list;

		}

		@Override
		protected void onPostExecute(List<EConference> result) {
			super.onPostExecute(result);
			// Without a network only the dialog is removed, with no toast and no page change.
			if (code != -1) {
				removeDialog(SELECT_STAT);
				if (result != null) {
					// For example, a task built for page 2 sets pageNo to 3, so the next tap asks
					// for page 3. An empty list advances the page as well; a null list does not.
					pageNo = page + 1;
				}
				if (result != null && result.size() > 0) {
					notData.setVisibility(View.GONE);
					mFooterLoadingLayout.setVisibility(View.VISIBLE);
					mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
					// list and result are the same object here. A short page, say 7 items when
					// PAGE_SIZE is 10, counts as the last one, so the footer is removed. A full
					// page re-adds the footer at the end, showing the load-more button and hiding
					// its spinner.
					if (list != null && list.size() < Constants.PAGE_SIZE) {
						listView.removeFooterView(mFooterView);
					} else {
						listView.removeFooterView(mFooterView);
						listView.addFooterView(mFooterView);
						mFooterView.setVisibility(View.VISIBLE);
						mFooterLoadingLayout.setVisibility(View.GONE);
					}
					// 在主线程加入新的一页，再刷新适配器
					mList.addAll(result);
					mAdapter.notifyDataSetChanged();
				} else {
					// Reached for both a null list and an empty one.
					toast(R.string.registration_not_data);
				}
			} else {
				removeDialog(SELECT_STAT);
			}
		}
	}
	
	/**
	 * Called through showDialog. SELECT_STAT maps to the loading dialog, and any other id falls
	 * back to the platform.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SELECT_STAT:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Keeps the dialog in mDialogLoading so that destroyAllDialog can tell one has been built. The
	 * dialog is shown here only while the activity is not finishing.
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(mContext, null);
		// 加载中样式
		builder.setTapy(3);
		builder.setMessage(mContext.getResources().getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		if(!((Activity)mContext).isFinishing()){
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

}

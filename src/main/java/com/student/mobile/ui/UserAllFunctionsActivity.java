/*
 * Lets the user choose job functions and returns the chosen names to the caller. A background task
 * loads a two-level function tree into the expandable list. The top list shows the chosen entries,
 * which are persisted in shared preferences as a count under "ChildSize" plus base64-encoded
 * objects under "child". Tapping a child whose isParent is set opens UserFunctionsChildActivity
 * for a result, and the chosen list is then reloaded from storage. Back and confirm both join the
 * stored names with commas, return them and finish; an exit-action broadcast also finishes the
 * screen.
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllFunctionsAdapter;
import com.student.mobile.adapter.Selected_FunctionsAdapter;
import com.student.mobile.business.SelectFunctionManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Child;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择职能界面
 *
 */
public class UserAllFunctionsActivity extends BaseActivity implements
		View.OnClickListener, OnChildClickListener {

	public Context mContext;

	public ListView top_listView;

	public TextView top_button;

	public TextView textView;

	public ExpandableListView expandableListView;

	public Selected_FunctionsAdapter top_adapter;

	public AllFunctionsAdapter mAdapter;

	private final static int SELECT_REGION = 1;

	public QueryFunctionTask mQueryFunctionTask;

	public EnterDialog mDialogLoading;

	// 0 表示已选列表展开，1 表示已选列表收起

	private int item = 0;

	private List<SysZdb> mList;

	/**
	 * Holds one inner list per group in mList, in the same order, so onChildClick can index it
	 * with groupPosition and childPosition.
	 */
	private List<List<SysZdb>> childList;

	public int mBeforeCityPosition = -1;

	/**
	 * Holds Child objects (the click handlers cast to Child), and the top adapter was handed this
	 * list when it was created.
	 */
	private List<Object> listDataList;

	public SettingManagerUtils mUtils;

	/**
	 * Holds the stored count read by getData, which bounds how many indices it loads.
	 */
	public int childSize = 0;

	/**
	 * Maps a Child's position to whether it is chosen; it is static and replaced with an empty map
	 * on every onCreate.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	public ListView mListView;

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_expandable);
		this.mContext = this;
		this.mUtils = new SettingManagerUtils(mContext);
		isSelected = new HashMap<Integer, Boolean>();
		mList = new ArrayList<SysZdb>();
		childList = new ArrayList<List<SysZdb>>();
		listDataList = new ArrayList<Object>();
		buildActionBar(this);
		myactionbar();
		// Starting the fetch before the views are looked up is fine: onPostExecute runs on the
		// main thread, so it cannot run until onCreate has returned.
		initTask();
		top_listView = (ListView) findViewById(R.id.top_list);
		top_button = (TextView) findViewById(R.id.top_listBut);

		/**
		 * 自定义ListView的adapter适配器
		 */
		top_adapter = new Selected_FunctionsAdapter(this,
				R.layout.usercenter_select_industries_functions_item,listDataList);
		top_listView.setAdapter(top_adapter);

		top_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Child child = (Child) parent.getAdapter().getItem(
								position);
						// Clears the selection flag, drops the entry, then rewrites storage so the
						// stored count and objects match the list that is left.
						int pos = child.getPosition();
						isSelected.put(pos, false);
						listDataList.remove(child);
						saveData();
						top_adapter.notifyDataSetChanged();
					}
				});
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelist);
		textView = (TextView) findViewById(R.id.message_not_data);
		mAdapter = new AllFunctionsAdapter(this, mList, childList);
		expandableListView.setAdapter(mAdapter);
		expandableListView.setOnChildClickListener(this);
		top_button.setOnClickListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	/**
	 * The count is written even if the object write throws, and getData trusts that count to
	 * decide how many indices to read.
	 */
	public void saveData() {
		mUtils.saveParam("ChildSize", listDataList.size());
		SharedPreferencesSeveObject seveObject = new SharedPreferencesSeveObject(
				this);
		try {
			seveObject.SeveSharedPreferencesListObject(listDataList,
					"base64", "child");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads index 0 to count-1 one call at a time, e.g. a count of 3 reads indices 0, 1 and 2. A
	 * failing index is printed and skipped. Callers clear listDataList first so stored entries are
	 * not added twice.
	 */
	public void getData() {
		childSize = mUtils.getParam("ChildSize", 0);
		for (int i = 0; i < childSize; i++) {
			try {
				listDataList = new SharedPreferencesSeveObject(this)
						.getSharedPreferencesSeveListObject(i, listDataList,
								"base64", "child");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRight.setBackgroundResource(R.drawable.report_btn_confirm);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mActionBarTitle.setText(R.string.function_interface);

	}

	/**
	 * A new task is made because an AsyncTask instance can only execute once; none is started
	 * while one is still running.
	 */
	private void initTask() {
		if (mQueryFunctionTask == null
				|| mQueryFunctionTask.getStatus() != android.os.AsyncTask.Status.RUNNING) {
			mQueryFunctionTask = new QueryFunctionTask();
			mQueryFunctionTask.execute();
		}
	}

	class QueryFunctionTask extends AsyncTask<Void, Void, List<SysZdb>> {

		/**
		 * Ends as 0 on success, -1 with no network, -2 when the manager returns null, and -3 when
		 * it returns an empty list.
		 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);// 显示
		}

		@Override
		public List<SysZdb> doInBackground(Void... params) {
			List<SysZdb> list = new ArrayList<SysZdb>();
			// With no connection an empty list is returned, not null.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectFunctionManager.getInstance().getFunctionName();
				if (list == null) {
					code = -2;
				} else {
					if (list != null && list.size() == 0) {
						code = -3;
					}
				}
			} else {
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SysZdb> result) {
			super.onPostExecute(result);
			// The network is checked again here, so if the connection drops during the fetch, a
			// successful result is thrown away and the not-connected branch runs instead.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				// 关闭加载对话框
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}

				mList.clear();
				mAdapter.notifyDataSetChanged();

				if (code == 0 && result != null && result.size() > 0) {
					for (SysZdb sz : result) {
						mList.add(sz);
						List<SysZdb> sy = (List<SysZdb>) sz.getSubList();
						// Only noid, zhi and isParent are copied into fresh objects; other fields
						// of the sub-entries are not carried over.
						ArrayList<SysZdb> childTemp = new ArrayList<SysZdb>();
						for (int j = 0; j < sy.size(); j++) {
							SysZdb people = new SysZdb();
							people.setNoid(sy.get(j).getNoid());
							people.setZhi(sy.get(j).getZhi());
							people.setIsParent(sy.get(j).getIsParent());
							childTemp.add(people);
						}
						childList.add(childTemp);
					}
					// Loads the stored selections only after the tree has arrived, so both lists
					// show up together.
					getData();
					top_listView.setVisibility(View.VISIBLE);
					top_adapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
				} else {
					// Covers both the -2 and -3 cases: a toast plus a visible no-data message.
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.not_function),
							Toast.LENGTH_SHORT).show();
					textView.setVisibility(View.VISIBLE);
					textView.setText(R.string.not_function);
				}
			} else {
				removeDialog(SELECT_REGION);
				mQueryFunctionTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			result();
			break;
		case R.id.actionbar_right:
			result();
			break;
		case R.id.top_listBut:
			// Reloads from storage, so the top list reflects choices saved by the child screen.
			listDataList.clear();
			getData();
			System.out.println(listDataList.size());
			if (listDataList.size() == 0) {
				toast(R.string.not_select_function);
			}
			// item toggles between 0 (list shown) and 1 (list hidden) on each press.
			if (item == 1) {
				top_listView.setVisibility(View.VISIBLE);
				item = 0;
			} else {
				top_listView.setVisibility(View.GONE);
				item = 1;
			}
			break;
		}
	}

	/**
	 * Rebuilds the list from storage and joins the names, e.g. stored "A" and "B" give "A,B";
	 * nothing stored gives an empty string.
	 */
	public void result() {
		listDataList.clear();
		getData();
		StringBuilder result = new StringBuilder();
		boolean flag = false;
		for (Object child : listDataList) {
			if (flag) {
				result.append(",");
			} else {
				flag = true;
			}
			result.append(((Child) child).getName());
		}
		String value = result.toString();
		setResult(value);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Entries with isParent false do nothing here. Returning false leaves the click to the
		// list's default handling.
		SysZdb child = childList.get(groupPosition).get(childPosition);
		boolean isParent = child.getIsParent();
		if (isParent) {
			long parentNoid = child.getNoid();
			Intent intent = new Intent(UserAllFunctionsActivity.this,
					UserFunctionsChildActivity.class);
			intent.putExtra(Constants.URL_PARAMS_FUNCTION_CHILD_NAME,
					parentNoid);
			// The group and child positions go along so the child screen can tell which entry it
			// was opened from.
			intent.putExtra("groupPosition", groupPosition);
			intent.putExtra("childPosition", childPosition);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_FUNCTION);
		}
		return false;
	}

	/**
	 * This overload returns the joined names under KEY_FUNCTIONNAME with RESULT_OK and closes the
	 * screen.
	 */
	private void setResult(String name) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_FUNCTIONNAME, name);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * The dialog is kept in mDialogLoading so onPostExecute can dismiss it, and it is shown only
	 * while the activity is not finishing.
	 */
	private EnterDialog buildDialogLoading() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Exits only when there is no data and resultCode is not -1 (RESULT_OK). A RESULT_OK with
		// null data, or any result carrying data, still reloads.
		if (data == null && resultCode != -1) {
			return;
		}
		switch (requestCode) {
		case Constants.REQUEST_CODE_SELECT_FUNCTION:
			// The child screen saves the selection to storage, so the list is cleared and read
			// again rather than updated from the intent.
			listDataList.clear();
			getData();
			top_listView.setVisibility(View.VISIBLE);
			top_adapter.notifyDataSetChanged();
			break;
		}
	}
}

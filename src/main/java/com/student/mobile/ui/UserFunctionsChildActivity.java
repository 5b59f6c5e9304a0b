/*
 * Lets the user pick child functions under one parent entry, identified by a parent id plus group
 * and child positions passed in the Intent. QueryCityTask loads the children for that parent into
 * mList. isSelected maps each row position to its checked state, and listDataList holds the
 * selected Child objects shown in the top list. The selection is restored from SharedPreferences
 * on create; when the user confirms, duplicates are removed and the selection is saved back before
 * the screen finishes with RESULT_OK, so a caller reads the result from preferences rather than
 * from the returned Intent. Up to five entries can be selected, and an EXIT_ACTIVITY_ACTION
 * broadcast closes the screen.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllIndustriesAdapter;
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
 * 子职能
 * 
 * 
 */

@SuppressWarnings("unchecked")
public class UserFunctionsChildActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int SELECT_REGION = 1;
	private static final int DIALOG_EXIT = 2;
	public TextView top_button, notData;
	/**
	 * groupPosition and childPosition come from the Intent and tag every Child created here;
	 * childSize is the number of selections saved by saveDate.
	 */
	public int groupPosition, childPosition, childSize;

	public Selected_FunctionsAdapter top_adapter;
	public SharedPreferences mySharedPreferences;

	/** 职能列表父节点id */
	public long parentNoid;

	/** 选择职能选择数 */
	public int checkNum;

	public SettingManagerUtils mUtils;

	/**
	 * toggle state of the selected list: 1 shows it on the next click, 0 hides it
	 */
	private int item = 1;

	/** 查询职能列表 */
	public QueryCityTask mQueryCityTask;

	private Context mContext;
	private EnterDialog mDialogExit, mDialogLoading;
	private List<SysZdb> mList;
	private ListView mListView;
	private List<Object> listDataList;
	private AllIndustriesAdapter mAdapter;
	private ListView top_listView;

	/**
	 * Static and replaced in every onCreate; it is handed to AllIndustriesAdapter, so row check
	 * marks follow this map rather than the CheckBox views alone.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_child);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		// Read before loading, this value bounds the restore loop below and gates the restore in
		// QueryCityTask.onPostExecute; a first visit gives 0.
		childSize = mUtils.getParam("ChildSize", 0);
		mList = new ArrayList<SysZdb>();
		listDataList = new ArrayList<Object>();
		isSelected = new HashMap<Integer, Boolean>();
		// The Intent must carry all three extras, since unboxing a missing one into a primitive
		// field throws.
		parentNoid = (Long) getIntent().getSerializableExtra(
				Constants.URL_PARAMS_FUNCTION_CHILD_NAME);
		groupPosition = (Integer) getIntent().getSerializableExtra(
				"groupPosition");
		childPosition = (Integer) getIntent().getSerializableExtra(
				"childPosition");
		buildActionBar(this);
		// Starting the task before the adapters exist is safe because onPostExecute runs on the
		// main thread only after onCreate returns.
		initTask();
		myactionbar();

		top_listView = (ListView) findViewById(R.id.top_list);
		top_button = (TextView) findViewById(R.id.top_listBut);
		top_button.setText("已选职能");

		mAdapter = new AllIndustriesAdapter(this,
				R.layout.usercenter_select_industries_functions_child, mList,
				isSelected);
		mListView = (ListView) findViewById(R.id.job_search_listview);
		mListView.setAdapter(mAdapter);

		top_adapter = new Selected_FunctionsAdapter(this,
				R.layout.usercenter_select_industries_functions_item,
				listDataList);
		top_listView.setAdapter(top_adapter);
		notData = (TextView) findViewById(R.id.message_not_data);

		top_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tapped entry is always removed from the selection, but its row check is
				// cleared only when the entry belongs to this same group/child pair, since its
				// stored position refers to another parent's list otherwise.
				Child child = (Child) parent.getAdapter().getItem(position);

				int pos = child.getPosition();
				if (child.getGroupPosition() == groupPosition
						&& child.getChildPosition() == childPosition) {
					isSelected.put(pos, false);
				}
				listDataList.remove(child);
				top_adapter.notifyDataSetChanged();
				mAdapter.notifyDataSetChanged();
			}

		});

		// Indices 0..childSize-1 match how saveDate stores the list. Each call returns the list
		// with entry i added, and a failing entry is logged and skipped.
		for (int i = 0; i < childSize; i++) {
			try {
				listDataList = new SharedPreferencesSeveObject(this)
						.getSharedPreferencesSeveListObject(i, listDataList,
								"base64", "child");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		top_button.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);

		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRight.setBackgroundResource(R.drawable.report_btn_confirm);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mActionBarTitle.setText(R.string.select_function);

	}

	private void initTask() {
		if (mQueryCityTask == null
				|| mQueryCityTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryCityTask = new QueryCityTask();
			mQueryCityTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			showDialog(DIALOG_EXIT);
			break;
		case R.id.actionbar_right:
			saveDate();
			setResult();
			break;
		case R.id.top_listBut:
			// An empty selection only triggers a hint toast; the top list is still toggled.
			if (listDataList.size() == 0) {
				toast(R.string.not_select_function);
			}

			if (item == 1) {
				top_listView.setVisibility(View.VISIBLE);
				item = 0;
			} else {
				top_listView.setVisibility(View.GONE);
				item = 1;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The Intent carries no extras; the selection is handed over through the preferences written
	 * by saveDate.
	 */
	private void setResult() {

		Intent data = new Intent();

		setResult(RESULT_OK, data);

		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		top_listView.setVisibility(View.VISIBLE);

		AllIndustriesAdapter.ViewHolder holder = (AllIndustriesAdapter.ViewHolder) view
				.getTag();// 取得ViewHolder对象

		boolean isChenck = holder.check.isChecked();
		// A sixth selection is refused, but unchecking is always allowed; for example, with 5
		// entries selected a tap on an unchecked row shows the toast and changes nothing.
		if (!isChenck && listDataList.size() >= 5) {
			toast(R.string.options);

		} else {
			String contactName = (String) holder.contactName.getText();
			// The CheckBox is toggled first, and its new state decides whether the entry is added
			// or removed.
			holder.check.toggle();// 改变CheckBox的状态
			isChenck = holder.check.isChecked();// 这个变量用于判断CheckBox的状态

			// With an empty selection, only a check can change anything, so the new entry is added
			// only when the box became checked.
			if (listDataList == null || listDataList.size() == 0) {
				if (isChenck) {
					Child child = new Child();
					child.setNoid(mList.get(position).getNoid());
					child.setName(contactName);
					child.setPosition(position);
					child.setCheck(isChenck);
					child.setGroupPosition(groupPosition);
					child.setChildPosition(childPosition);

					isSelected.put(position, isChenck);// 执行更新数据
					if (isChenck) {
						checkNum++;
						listDataList.add(child);
					} else {
						checkNum--;
						listDataList.remove(child);
					}
				}

			} else {

				// On uncheck, entries whose trimmed name equals the tapped row's trimmed name are
				// dropped from the selection.
				for (int i = listDataList.size() - 1; i >= 0; i--) {
					String title = ((Child) listDataList.get(i)).getName()
							.trim();

					if (contactName.trim().equals(title)) {
						if (!isChenck) {
							listDataList.remove(i);
						}
					}
				}

				// Built for both outcomes: added when checked, or passed to remove when unchecked;
				// stale entries with the same name were already dropped by the loop above.
				Child child = new Child();
				child.setNoid(mList.get(position).getNoid());
				child.setName(contactName);
				child.setPosition(position);
				child.setCheck(isChenck);
				child.setGroupPosition(groupPosition);
				child.setChildPosition(childPosition);

				isSelected.put(position, isChenck);// 执行更新数据
				if (isChenck) {
					checkNum++;
					listDataList.add(child);
				} else {
					checkNum--;
					listDataList.remove(child);
				}
			}
			// Only the top list is refreshed here; the row adapter shows the toggled CheckBox
			// directly.
			top_adapter.notifyDataSetChanged();

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case SELECT_REGION:
			dialog = buildDialogLoading();
			break;
		case DIALOG_EXIT:
			dialog = buildDialogExit();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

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

	private EnterDialog buildDialogExit() {
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}

					// Choosing OK saves and returns the selection like the confirm button, while
					// cancel discards it and just finishes.
					saveDate();
					setResult();
					break;
				case R.id.btn_dialog_cancel:
					sendBroadcast(new Intent(
							Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
					if (mDialogExit != null && mDialogExit.isShowing()) {
						mDialogExit.dismiss();
						removeDialog(DIALOG_EXIT);
					}

					finish();
					break;
				default:
					break;
				}

			}
		});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_edit_exit));
		mDialogExit = builder.create();
		mDialogExit.show();
		return mDialogExit;
	}

	private void saveDate() {
		try {

			// Keeps the first entry for each exact name; j-- re-checks the index that shifted down
			// after a removal. Example: [A,B,A,A] becomes [A,B].
			for (int i = 0; i < listDataList.size(); i++) {
				Child child = (Child) listDataList.get(i);
				String childName = child.getName();

				for (int j = i + 1; j < listDataList.size(); j++) {
					Child temp = (Child) listDataList.get(j);
					String tempName = temp.getName();
					if (childName.equals(tempName)) {
						listDataList.remove(j--);
					}

				}
			}

			// The saved count equals the deduplicated size, so the next onCreate reads exactly the
			// stored entries.
			mUtils.saveParam("ChildSize", listDataList.size());
			SharedPreferencesSeveObject seveObject = new SharedPreferencesSeveObject(
					this);

			seveObject.SeveSharedPreferencesListObject(listDataList, "base64",
					"child");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the child entries of parentNoid. code is -1 when offline, -2 for a null result and -3
	 * for an empty one; onPostExecute shows rows only when code is 0.
	 */
	class QueryCityTask extends AsyncTask<Void, Void, List<SysZdb>> {
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public List<SysZdb> doInBackground(Void... params) {
			List<SysZdb> list = new ArrayList<SysZdb>();
			if (!HttpUtils.isNetWorkConnected(mContext)) {
				code = -1;

			} else {
				// Blocking lookup, which runs on the background thread so the main thread is not
				// blocked.
				list = SelectFunctionManager.getInstance().getFunctionChildName(
						parentNoid);

				if (list == null) {
					code = -2;

				} else if (list != null && list.size() == 0) {
					code = -3;
				}
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<SysZdb> result) {
			super.onPostExecute(result);

			// Connectivity is checked again instead of reading code, so a connection lost after
			// loading takes the offline path.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// The old rows are cleared before refilling, so a repeated load does not append
				// duplicates.
				mList.clear();
				mAdapter.notifyDataSetChanged();

				if (code == 0 && result != null && result.size() > 0) {
					for (int i = 0; i < result.size(); i++) {
						SysZdb region = result.get(i);

						mList.add(region);
						// Every row starts unchecked by index, so restored entries below can
						// overwrite matching positions.
						isSelected.put(i, false);

					}

					// Restores check marks only for saved entries that belong to this group/child
					// pair; for example, a saved Child with matching pair and position 2 marks row
					// 2.
					if (childSize > 0) {
						for (Object child : listDataList) {
							int childPos = ((Child) child)
									.getChildPosition();
							int groupPos = ((Child) child)
									.getGroupPosition();
							int pos = ((Child) child).getPosition();

							if (groupPos == groupPosition
									&& childPos == childPosition) {
								isSelected.put(pos, true);
							}
						}
						top_adapter.notifyDataSetChanged();
					}

					mAdapter.notifyDataSetChanged();
				} else {

					// Covers null, empty and failed results with the same toast and an empty-state
					// message.
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.not_select_city),
							Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_function);
				}

			} else {
				removeDialog(SELECT_REGION);
				// Offline: the dialog is removed from the cache and the task marks itself
				// cancelled before the connectivity toast.
				mQueryCityTask.cancel(true);
				toast(R.string.user_center_select_im);
			}

		}

	}
}

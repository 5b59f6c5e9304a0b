/*
 * Shows a list of provinces loaded off the main thread and returns the chosen one to the caller.
 * At start, QueryStateTask asks SelectStateManager for provinces, passing the saved province name,
 * or "0" if none is saved, and copies them into mList, the list the adapter displays. Tapping a
 * row toggles a single selection tracked by mBeforeStatePosition. Confirm takes the checked row's
 * province name, trims it, and finishes with RESULT_OK and the name under
 * Constants.KEY_PROVINCENAME. The left action-bar button finishes without setting a result.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.SelectStateAdapter;
import com.student.mobile.business.SelectStateManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.SelectState;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份页面
 * */
public class UserSelectStateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private static final int SELECT_STAT = 1;

	// 状态和适配器
	private TextView mConfirm;
	private SelectStateAdapter mAdapter;
	private ListView mListView;
	private List<SelectState> mList;
	/**
	 * Tapped row index, or -1 when none is selected; confirm refuses to return until a row is
	 * selected.
	 */
	private int mBeforeStatePosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_recipient_select_main);
		init();
		buildActionBar(this);
		setTitle();
		// init has already created mList, mAdapter and notData, which the task's onPostExecute
		// uses.
		initTask();
	}

	// 设置标题窗
	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(R.string.select_state1));
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
	}

	private QueryStateTask mQueryStateTask;

	/**
	 * 获取信息
	 */
	private void initTask() {
		// A new task starts only when none is running; a finished AsyncTask cannot be executed
		// again.
		if (mQueryStateTask == null
				|| (mQueryStateTask.getStatus() != AsyncTask.Status.RUNNING)) {
			mQueryStateTask = new QueryStateTask();
			mQueryStateTask.execute();
		}
	}

	private TextView notData;

	public void init() {
		mContext = this;
		mList = new ArrayList<SelectState>();
		mListView = (ListView) findViewById(R.id.message_contact_listview);
		mAdapter = new SelectStateAdapter(mContext,
				R.layout.message_recipient_select_item, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mConfirm = (TextView) findViewById(R.id.message_confirm_btn);
		notData = (TextView) findViewById(R.id.message_not_data);
		//设置监听
		mConfirm.setOnClickListener(this);

	}

	/**
	 * 单击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:

			finish();
			break;
		case R.id.message_confirm_btn:

			if (mBeforeStatePosition == -1) {//尚未选择省份
				Toast.makeText(mContext,
						getResources().getString(R.string.select_state),
						Toast.LENGTH_SHORT).show();
			} else {
				//取得PROVINCE名字
				int pos = mAdapter.getCheckStatePosition();
				// The province comes from the adapter's checked position, and it is trimmed before
				// it is returned.
				SelectState state = mList.get(pos);
				setResult(state.getProvinceName().trim());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * LIST 的ITEM单击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long l) {
		// A second tap on the same row clears the selection and resets the position to -1.
		if (mBeforeStatePosition == position) {
			mAdapter.check(position, false);
			mBeforeStatePosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeStatePosition = position;
		}
	}

	/**
	 * 返回选择的省份名
	 */
	private void setResult(String selectInfo) {
		// The caller reads the name from this Intent under KEY_PROVINCENAME in its
		// onActivityResult.
		Intent intent = new Intent();
		intent.putExtra(Constants.KEY_PROVINCENAME, selectInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private EnterDialog mDialogLoading;
	private static final int DIALOG_LOADING = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;

		default:
			// Other ids fall back to the base implementation.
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

	/**
	 * 获取信息
	 * */
	class QueryStateTask extends AsyncTask<Void, Void, List<SelectState>> {

		/**
		 * Stays 0 on success, or becomes -1 with no network, -2 for a null list, or -3 for an
		 * empty list.
		 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SelectState> doInBackground(Void... params) {

			List<SelectState> list = new ArrayList<SelectState>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				//获取保存的省份名
				SettingManagerUtils settingManagerUtils = new SettingManagerUtils(mContext);
				// The default of "0" is passed when no province has been saved.
				String provinceName=settingManagerUtils.getParam(Constants.KEY_PROVINCENAME, "0");
				//根据SELECTSTATEMANAGER的GETPROVINCENAME()获取data，将data保存到list
				list = SelectStateManager.getInstance().getProvinceName(provinceName);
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
		protected void onPostExecute(List<SelectState> result) {
			super.onPostExecute(result);

			// The network is checked again at completion; if it is down, the rows are not applied,
			// and the dialog is removed instead of dismissed.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}

				mList.clear();
				mAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {

					for (SelectState state : result) {
						mList.add(state);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.not_select_state),
							Toast.LENGTH_SHORT).show();
					// On failure the empty list stays on screen with a not-found message in
					// notData.
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.not_select_state);
				}

			} else {
				// Without a network, the loading dialog is removed, the task is cancelled, and a
				// toast is shown.
				removeDialog(DIALOG_LOADING);
				mQueryStateTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}

	}

}

/*
 * Shows a list of recipients loaded for the stored user id and lets the user pick one, then
 * returns its id and name to the calling activity. onCreate connects the list view and adapter to
 * the shared mList and starts QueryRecipientTask. That task shows a loading dialog, loads the list
 * off the main thread and refills mList when it finishes. Row taps toggle a single checked
 * position kept in mBeforeRecipientPosition, and the confirm button reads the adapter's checked
 * position to build the result intent.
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
import com.student.mobile.adapter.RecipientSelectAdapter;
import com.student.mobile.business.RecipientSelectManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Recipient;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class RecipientSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = RecipientSelectActivity.class
			.getSimpleName();
	private Context mContext;
	private ListView mListView;
	private TextView mConfirm;
	
	private RecipientSelectAdapter mAdapter;
	private List<Recipient> mList;
    private QueryRecipientTask mQueryRecipientTask;
	/**
	 * Position of the row last checked by onItemClick; -1 means nothing is selected, and onClick
	 * then refuses to confirm and shows a toast instead.
	 */
	private int mBeforeRecipientPosition = -1;
	private EnterDialog mDialogLoading;
	private TextView notData;
	private static final int DIALOG_LOADING = 1;

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_recipient_select_main);

		init();
		buildActionBar(this);
		setTitle();
		// The query starts only after init, because the task's completion writes into mList and
		// the adapter created there.
		initTask();

	}

	private void init() {
		mContext = this;
		mList = new ArrayList<Recipient>();
		mListView = (ListView) findViewById(R.id.message_contact_listview);
		mAdapter = new RecipientSelectAdapter(mContext,
				R.layout.message_recipient_select_item, mList);
		notData = (TextView) findViewById(R.id.message_not_data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mConfirm = (TextView) findViewById(R.id.message_confirm_btn);
		mConfirm.setOnClickListener(this);
	}

	private void setTitle() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(
				R.string.message_title_select_recipient));
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);

	}

	/**
	 * A new query starts unless one is still running, so a call made during a running load does
	 * nothing.
	 */
	private void initTask() {
		if (mQueryRecipientTask == null
				|| mQueryRecipientTask.getStatus() != AsyncTask.Status.RUNNING) {
			mQueryRecipientTask = new QueryRecipientTask();
			mQueryRecipientTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.message_confirm_btn:
			if (mBeforeRecipientPosition == -1) {
				Toast.makeText(
						mContext,
						getResources().getString(
								R.string.message_toast_select_recipient),
						Toast.LENGTH_SHORT).show();
			} else {
				// The row index comes from the adapter's own checked position;
				// mBeforeRecipientPosition here only decides whether anything is selected at all.
				final int pos = mAdapter.getCheckRecipientPosition();
				final Recipient recipient = mList.get(pos);
				setResult(recipient.getId(), recipient.getName());
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Tapping the selected row again clears it: tap row 3 twice and mBeforeRecipientPosition
		// goes from -1 to 3 and back to -1, so confirm then shows the toast.
		if (mBeforeRecipientPosition == position) {
			mAdapter.check(position, false);
			mBeforeRecipientPosition = -1;
		} else {
			mAdapter.check(position, true);
			mBeforeRecipientPosition = position;
		}
	}

	/**
	 * Returns the choice under Constants.KEY_RECIPIENT_ID and KEY_RECIPIENT_NAME with RESULT_OK
	 * and closes the screen.
	 */
	private void setResult(long id, String name) {
		Intent data = new Intent();
		data.putExtra(Constants.KEY_RECIPIENT_ID, id);
		data.putExtra(Constants.KEY_RECIPIENT_NAME, name);
		setResult(RESULT_OK, data);
		finish();
	}

	/** {@inheritDoc} */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * The built dialog is kept in mDialogLoading so onPostExecute can dismiss it, and it is shown
	 * here unless the activity is already finishing.
	 */
	private EnterDialog buildDialogLoading() {
		final EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing())
			mDialogLoading.show();
		return mDialogLoading;
	}

	class QueryRecipientTask extends AsyncTask<Void, Void, List<Recipient>> {
		/**
		 * Outcome of the load: 0 is success, -1 means no network, -2 means the manager returned
		 * null and -3 means an empty list; onPostExecute fills the list only when it is 0.
		 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);
		}

		@Override
		protected List<Recipient> doInBackground(Void... params) {
			List<Recipient> list = new ArrayList<Recipient>();
			if (HttpUtils.isNetWorkConnected(mContext)) {
				SettingManagerUtils settingManagerUtils = new SettingManagerUtils(
						mContext);
				// Falls back to user id 0 when none has been saved.
				long userId = settingManagerUtils.getParam(Constants.KEY_USERID, 0l);
				list = RecipientSelectManager.getInstance().getRecipientList(userId);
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
		protected void onPostExecute(List<Recipient> result) {
			super.onPostExecute(result);
			// Network state is checked again here rather than read from code. If the connection
			// was down during the load but is up now, code is -1 with an empty list, so the
			// no-data message appears.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				// Clearing mList before refilling means a failed or empty load leaves the list
				// blank instead of keeping earlier rows.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				if (code == 0 && result != null && result.size() > 0) {
					for (final Recipient recipient : result) {
						mList.add(recipient);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(
							mContext,
							mContext.getResources().getString(
									R.string.message_recipient_null),
							Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
					notData.setText(R.string.message_recipient_null);
				}
			} else {
				// With no network the dialog is removed through the activity's managed-dialog
				// calls instead of being dismissed through mDialogLoading.
				removeDialog(DIALOG_LOADING);
				mQueryRecipientTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}
}

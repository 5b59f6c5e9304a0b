/*
 * Shows a server-provided list of schooling levels and returns the one the user taps to the
 * caller. QueryRecordSchoolTask loads the entries in the background while a loading dialog is
 * shown, then fills mList for AllRecordSchoolAdapter. onItemClick marks the row through the
 * adapter, reads its value back by the adapter's checked position and finishes with it as the
 * result. An EXIT_ACTIVITY_ACTION broadcast closes the screen.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllRecordSchoolAdapter;
import com.student.mobile.business.SelectRecordSchoolManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: <Record school choose class>
 */
public class UserAllRecordSchoolActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Dialog id used with showDialog and onCreateDialog for the loading dialog.
     */
    private final static int SELECT_REGION = 1;
    private ListView mListView;
    private AllRecordSchoolAdapter mAdapter;
    private List<SysZdb> mList;
    public QueryRecordSchoolTask mQueryRecordSchoolTask;
    private Context mContext;
    /**
     * Index of the last checked row, -1 when none; a second tap on the same row unchecks it.
     */
    private int mBeforeCityPosition = -1;
    public TextView notData;

    /** Loading dialog **/
    private EnterDialog mDialogLoading;
    private static final int DIALOG_LOADING = 1;
    public SettingManagerUtils mUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_select_job_search_main);
        mContext = this;
        mList = new ArrayList<SysZdb>();
        buildActionBar(this);
        mUtils = new SettingManagerUtils(mContext);
        myactionbar();
        // The task starts before the adapter exists; only onPreExecute runs synchronously, and
        // onPostExecute runs on the main thread after onCreate returns.
        initTask();
        notData = (TextView) findViewById(R.id.message_not_data);
        mListView = (ListView) findViewById(R.id.job_search_listview);
        mAdapter = new AllRecordSchoolAdapter(
                UserAllRecordSchoolActivity.this,
                R.layout.message_recipient_select_item1, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, so the receiver is registered only while
        // the activity exists.
        registerReceiver(broadcastReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void initTask() {
        if (mQueryRecordSchoolTask == null
                || mQueryRecordSchoolTask.getStatus() != AsyncTask.Status.RUNNING) {
            mQueryRecordSchoolTask = new QueryRecordSchoolTask();
            mQueryRecordSchoolTask.execute();

        }
    }

    public void myactionbar() {
        mActionBarLayout1.setVisibility(View.VISIBLE);
        mActionBarLayout2.setVisibility(View.GONE);
        mActionBarLeft.setVisibility(View.VISIBLE);
        mActionBarRight.setVisibility(View.INVISIBLE);
        mActionBarTitle.setVisibility(View.VISIBLE);
        mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
        mActionBarLeft.setOnClickListener(this);
        mActionBarTitle.setText(R.string.select_schooling);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                // Back finishes without calling setResult, so the caller gets the default
                // RESULT_CANCELED.
                finish();
                break;
        }
    }

    /**
     * Returns the chosen value under KEY_EDUCATIONNAME with RESULT_OK and closes the screen.
     */
    private void setResult(String recordSchoolName) {
        Intent data = new Intent();
        data.putExtra(Constants.KEY_EDUCATIONNAME, recordSchoolName);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        if (mBeforeCityPosition == position) {
            mAdapter.check(position, false);
            mBeforeCityPosition = -1;
        } else {
            mAdapter.check(position, true);
            mBeforeCityPosition = position;
            // The value is read back through the adapter's checked position and trimmed, so a zhi
            // of " X " returns "X"; setResult then finishes, so one tap on a new row completes the
            // selection.
            int pos = mAdapter.getCheckRecordSchoolPosition();
            SysZdb s = mList.get(pos);
            String zhi = s.getZhi().trim();
            setResult(zhi);
        }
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
                break;
        }
        return dialog;
    }

    private EnterDialog buildDialogLoading() {
        // Builds the loading dialog with no click listener and shows it unless the activity is
        // finishing.
        EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.meesage_loading_text));

        mDialogLoading = builder.create();
        if (!((Activity) mContext).isFinishing()) {
            mDialogLoading.show();
        }
        return mDialogLoading;
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.EXIT_ACTIVITY_ACTION)) {
                finish();
            }
        }
    };

    /**
     * code carries the outcome to onPostExecute: 0 success, -1 no network, -2 null result, -3
     * empty result.
     */
    class QueryRecordSchoolTask extends AsyncTask<Void, Void, List<SysZdb>> {
        private int code = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(SELECT_REGION);
        }

        @Override
        public List<SysZdb> doInBackground(Void... params) {
            // Starts empty so the offline path returns a non-null list.
            List<SysZdb> mListPrent = new ArrayList<SysZdb>();
            // judge network state
            if (HttpUtils.isNetWorkConnected(mContext)) {
                mListPrent = SelectRecordSchoolManager.getInstance()
                        .getRecordSchool();
                // null: request failed; empty: no entries returned
                if (mListPrent == null) {
                    code = -2;
                } else if (mListPrent != null && mListPrent.size() == 0) {
                    code = -3;
                }
            } else {
                code = -1;
            }
            return mListPrent;
        }

        @Override
        protected void onPostExecute(List<SysZdb> result) {
            super.onPostExecute(result);
            // Connectivity is checked again here; the branch depends on this check, not on code.
            if (HttpUtils.isNetWorkConnected(mContext)) {
                if (mDialogLoading != null && mDialogLoading.isShowing())
                    mDialogLoading.dismiss();
                // Clearing before refilling keeps rows from being listed twice.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                if (code == 0 && result != null && result.size() > 0) {
                    for (SysZdb region : result) {
                        mList.add(region);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // Reached when connected now but code is not 0 or no rows arrived; e.g. the
                    // fetch found no network (-1) but it returned before this point.
                    Toast.makeText(
                            mContext,
                            mContext.getResources().getString(
                                    R.string.not_record_school),
                            Toast.LENGTH_SHORT).show();
                    notData.setVisibility(View.VISIBLE);
                    notData.setText(R.string.not_record_school);
                }

            } else {
                // Offline: removeDialog discards the loading dialog and a toast reports the
                // network state.
                removeDialog(SELECT_REGION);
                mQueryRecordSchoolTask.cancel(true);
                UserAllRecordSchoolActivity.this
                        .toast(R.string.user_center_select_im);
            }
        }
    }

}

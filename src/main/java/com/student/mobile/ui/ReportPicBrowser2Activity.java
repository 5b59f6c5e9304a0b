/*
 * Shows a swipeable gallery of pictures parsed from a JSON intent extra and lets the user mark
 * pictures for removal before confirming. InitTask parses the JSON and fills mList, which the
 * pager adapter displays, and the page listener keeps mScreen on the visible page. The close
 * button asks for confirmation and then runs RemoveTask, which drops mScreen from mList and
 * records it in mRemoveIds. Cancel clears both and reloads from the same JSON. Confirm broadcasts
 * mRemoveIds and finishes.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportPic2Adapter;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.JsonUtils.PicPathOS;
import com.student.mobile.util.JsonUtils.PicPathPager;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportPicBrowser2Activity extends Activity implements OnClickListener {

    private static final String TAG = ReportPicBrowser2Activity.class.getSimpleName();

    /**
     * Dialog ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int DIALOG_NORMAL = 1;
    private static final int DIALOG_TOAST = 2;

    private EnterDialog mDialogNormal;
    private EnterDialog mDialogToast;
    /**
     * Kept for the whole lifetime so the cancel button can re-parse the same data.
     */
    private String mPicPathJson;
    /**
     * Shared with the adapter by reference; InitTask appends to it, RemoveTask removes from it and
     * cancel clears it.
     */
    private List<PicPathOS> mList;
    private TextView mPicAmount;

    private ViewPager mPager;
    private ReportPic2Adapter mAdapter;

    private InitTask mInitTask;
    private RemoveTask mRemoveTask;

    private boolean mCanEditFlag;
    /**
     * Comma-terminated indices of removed pages, e.g. removing page 2 and then page 0 gives
     * "2,0,".
     */
    private StringBuffer mRemoveIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_pic_browser);

        initVariable();
        initListener();

        execInit();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish(), so confirm and back both leave with the same slide animation.
        this.overridePendingTransition(R.anim.home_attention_in_rightleft, R.anim.home_attention_out_rightleft);
    }

    /**
     * Called by showDialog only the first time an id is used; later calls reuse the cached dialog
     * until removeDialog discards it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case DIALOG_NORMAL:
                dialog = buildDialogNormal();
                break;
            case DIALOG_TOAST:
                dialog = buildDialgToast();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Confirmation dialog for deleting the current picture: OK dismisses it and starts RemoveTask,
     * cancel only dismisses.
     */
    private EnterDialog buildDialogNormal() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this, new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_dialog_ok:
                        mDialogNormal.dismiss();
                        execRemove();
                        break;
                    case R.id.btn_dialog_cancel:
                        mDialogNormal.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setTapy(0);
        builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
        builder.setMessage(getString(R.string.report_dialog_delete_pic_message));
        mDialogNormal = builder.create();
        // The builders show the dialog themselves as well as returning it to onCreateDialog.
        mDialogNormal.show();

        return mDialogNormal;
    }

    private EnterDialog buildDialgToast() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.report_dialog_delete_pic_deleting));
        mDialogToast = builder.create();
        mDialogToast.show();

        return mDialogToast;
    }

    private void initVariable() {
        mPicPathJson = getIntent().getStringExtra(Constants.KEY_BEAN);
        LogUtils.d(TAG, "mPicPathJson: " + mPicPathJson);

        LogUtils.d(TAG, "mScreen: " + mScreen);
        // Starting page index from the caller, defaulting to 0.
        mScreen = getIntent().getIntExtra(Constants.KEY_POSITION, 0);

        mCanEditFlag = getIntent().getBooleanExtra(Constants.KEY_CAN_EDIT_FLAG, true);

        mPicAmount = (TextView) findViewById(R.id.tv_pic_amount);
        mPager = (ViewPager) findViewById(R.id.pager);
        // Shows 0 of 0 until InitTask has filled the list.
        setIndicator(0, 0);

        mRemoveIds = new StringBuffer();

        mList = new ArrayList<PicPathOS>();
        mAdapter = new ReportPic2Adapter(this, mList, R.layout.report_pic_item_2);
        mPager.setAdapter(mAdapter);
        // The pager is still empty here, so InitTask selects mScreen again once pages exist.
        mPager.setCurrentItem(mScreen);

        // Read-only callers get no bottom bar, so none of the cancel, close or confirm paths can
        // run.
        if (!mCanEditFlag) {
            findViewById(R.id.bottom_bar_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_cancel).setOnClickListener(this);
            findViewById(R.id.btn_close).setOnClickListener(this);
            findViewById(R.id.btn_confirm).setOnClickListener(this);
        }
    }

    private void initListener() {
        mPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Starts a new parse only when no InitTask is running, so repeated cancel taps do not add the
     * pictures twice in parallel.
     */
    private void execInit() {
        if (mInitTask == null || mInitTask.getStatus() != AsyncTask.Status.RUNNING) {
            mInitTask = new InitTask();
            mInitTask.execute();
        }
    }

    private void execRemove() {
        if (mRemoveTask == null || mRemoveTask.getStatus() != AsyncTask.Status.RUNNING) {
            mRemoveTask = new RemoveTask();
            mRemoveTask.execute();
        }
    }

    /**
     * Parses off the main thread and publishes the result to mList on the main thread.
     */
    class InitTask extends AsyncTask<Void, Void, Void> {

        private List<PicPathOS> list;

        @Override
        protected Void doInBackground(Void... params) {
            PicPathPager pager = JsonUtils.parseJsonByPicPath(mPicPathJson);
            if (pager != null) {
                list = pager.getList();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Without a network the parsed list is discarded and the pager stays empty, even
            // though the data came from the intent.
            if (HttpUtils.isNetWorkConnected(ReportPicBrowser2Activity.this)) {
                if (list != null && list.size() > 0) {
                    for (PicPathOS p : list) {
                        mList.add(p);
                    }

                    // The indicator is 1-based: starting at index 2 of 5 pictures shows 3 of 5.
                    setIndicator(mScreen + 1, mList.size());
                    mAdapter.notifyDataSetChanged();
                    mPager.setCurrentItem(mScreen);
                }
            } else {
                mInitTask.cancel(true);
                Toast.makeText(ReportPicBrowser2Activity.this, R.string.user_center_select_im, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Removal is local only: the list is shortened in onPreExecute and the pager is rebuilt in
     * onPostExecute.
     */
    class RemoveTask extends AsyncTask<Void, Void, Void> {

        private int mIdx;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DIALOG_TOAST);
            LogUtils.d(TAG, "RemoveTask onPreExecute() mScreen: " + mScreen);
            mList.remove(mScreen);
            // The recorded index is the page position at the time of removal, counted in the list
            // as already shortened by earlier removals.
            mRemoveIds.append(mScreen).append(",");
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // mList and mRemoveIds already hold the removal, so the pager is rebuilt from the
            // shortened list with or without a network. The adapter is rebuilt and the listener
            // re-attached, because notifyDataSetChanged alone keeps the old pages.
            mPager.removeAllViews();
            mPager.setAdapter(null);
            mAdapter = new ReportPic2Adapter(ReportPicBrowser2Activity.this, mList, R.layout.report_pic_item_2);
            mPager.setAdapter(mAdapter);
            mPager.setOnPageChangeListener(onPageChangeListener);
            // With 3 pictures and page 2 removed, the new adapter has 2 pages, ViewPager clamps
            // item 2 to 1, and mScreen becomes 1, giving 2 of 2.
            mPager.setCurrentItem(mScreen);
            mScreen = mPager.getCurrentItem();

            // An emptied list shows 0 of 0 rather than a 1-based page.
            if (mList != null && mList.size() > 0) {
                mIdx = mScreen + 1;
            } else {
                mIdx = 0;
            }

            setIndicator(mIdx, mList.size());

            if (HttpUtils.isNetWorkConnected(ReportPicBrowser2Activity.this)) {
                if (mDialogToast != null && mDialogToast.isShowing()) {
                    mDialogToast.dismiss();
                }
            } else {
                // removeDialog discards the cached dialog, so the next showDialog builds a fresh
                // one; online, the cached one is only dismissed and reused.
                removeDialog(DIALOG_TOAST);
                mRemoveTask.cancel(true);
                Toast.makeText(ReportPicBrowser2Activity.this, R.string.user_center_select_im, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Fills the amount text from a format string with the current page i and the total j.
     */
    private void setIndicator(int i, int j) {
        mPicAmount.setText(getString(R.string.report_pic_amount, i, j));
    }

    /**
     * Index of the visible page; RemoveTask removes the item at this index.
     */
    private int mScreen = 0;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {
            LogUtils.d(TAG, "position: " + position);
            mScreen = position;
            setIndicator(position + 1, mList.size());
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Restores the state at launch: no removals, the original start page, and the list
                // reloaded from mPicPathJson.
                mRemoveIds = new StringBuffer();
                mList.clear();
                mAdapter.notifyDataSetChanged();

                mScreen = getIntent().getIntExtra(Constants.KEY_POSITION, 0);
                setIndicator(0, 0);

                execInit();
                break;

            case R.id.btn_close:
                // The confirmation dialog is offered only when there is something left to remove.
                if (null != mList && mList.size() > 0) {
                    showDialog(DIALOG_NORMAL);
                } else {
                    Toast.makeText(this, getString(R.string.report_dialog_delete_pic_no_data), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_confirm:
                // The receiver gets the removed indices under KEY_POSITION as a string such as
                // "2,0,".
                Intent intent = new Intent(Constants.REFRESH_ALBUM_ACTION);
                intent.putExtra(Constants.KEY_POSITION, mRemoveIds.toString());
                sendBroadcast(intent);
                finish();
                break;
        }
    }

}

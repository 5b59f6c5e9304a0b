/*
 * Shows the draft reports passed in through the launching intent and lets the user delete the
 * checked drafts, or a single draft, or open one for editing. Each deletion writes the remaining
 * list back through SharedPreferencesSeveObject, stores its count under "reportSize", and then
 * broadcasts DESTROY_DRAFT_BOX_ACTION. mRefreshUIReceiver in this same activity catches that
 * broadcast and refreshes the adapter. Dialogs are requested with showDialog using the int ids
 * below and are built in onCreateDialog.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.ReportDraftBoxListAdapter;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Report;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;

import java.util.Collections;
import java.util.List;

 // 草稿箱
public class ReportDraftBoxlListActivity extends BaseActivity implements
		View.OnClickListener, ReportDraftBoxListAdapter.OnRemoveListener,
		AdapterView.OnItemClickListener {
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog to pick which EnterDialog to
     * build.
     */
    private static final int SELECT_REGION = 1;
    private static final int SELECT_APPLY = 2;
    private static final int DIALOG_TOAST_REMOVING_RESULT = 3;
    private static final int DIALOG_UNAPPROVED = 4;
    /**
     * Picks the success or failure text in the apply-result dialog.
     */
    private boolean mInsertingResult = false;
    private EnterDialog mDialogLoading,
    					mDialogApplyingResult,
    					mDialogToastRemovingResult,
    					mDialogUnapproved;
    public TextView drafts;
    public ListView mListView;

    public Context mContext;
    /**
     * Draft list from the intent extra. When non-empty it is handed to the adapter, and it is the
     * list that deletions change and write back.
     */
    public List<Object> saveReport;
    public TextView notDate;
    public SharedPreferencesSeveObject seveObject;
    private SettingManagerUtils mUtils;
    public ReportDraftBoxListAdapter mAdapter;
    /**
     * Report chosen in onRemove. It is removed from saveReport once the user confirms the
     * unapproved dialog.
     */
    public Report mItemReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.report_main);
      mContext = this;
      mUtils=new SettingManagerUtils(mContext);
      mListView = (ListView) findViewById(R.id.list_view);
      drafts = (TextView)findViewById(R.id.drafts);
      drafts.setVisibility(View.GONE);

      buildActionBar(this);
      myactionbar();
      
      // The extra may be absent, giving null. In that case, as with an empty list, no adapter is
      // created, mAdapter stays null and only notDate is shown.
      saveReport = (List<Object>) getIntent().getSerializableExtra(Constants.KEY_BEAN_REPORT_LIST);
      notDate = (TextView)findViewById(R.id.notDate);
      seveObject = new SharedPreferencesSeveObject(mContext);
      if (saveReport != null && saveReport.size() > 0) {
    	  mAdapter = new ReportDraftBoxListAdapter(this,saveReport,R.layout.report_draft_box_list_item);
    	  mListView.setAdapter(mAdapter);
      }else{
    	  notDate.setVisibility(View.VISIBLE);
      }
      mListView.setOnItemClickListener(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction(Constants.DESTROY_DRAFT_BOX_ACTION);
      filter.addAction(Constants.EXIT_ACTIVITY_ACTION);
      // Both receivers share this filter, and each one checks the action it handles. Each
      // registration here is matched by an unregister call in onDestroy.
      registerReceiver(broadcastReceiver, filter);
      // Registered with the same filter as broadcastReceiver, so it also receives
      // EXIT_ACTIVITY_ACTION and ignores it.
      registerReceiver(mRefreshUIReceiver, filter);
    }

    /**
     * Finishes the activity on EXIT_ACTIVITY_ACTION. Any other action does nothing here.
     */
    public BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
                finish();
            } else if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
            }
        }
   };
   
   private BroadcastReceiver mRefreshUIReceiver=new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Reacts only to the deletion broadcast sent from onClick and from the delayed
            // runnable. If the list is now empty it shows the empty-state text, then redraws the
            // rows.
            if (intent != null && intent.getAction().equals(Constants.DESTROY_DRAFT_BOX_ACTION)) {
                if (saveReport == null || saveReport.size() == 0) {
                    notDate.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    
 	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(mRefreshUIReceiver);
    }
	/**
	 * Uses the action bar fields set up by buildActionBar, so onCreate must call
	 * buildActionBar(this) first. Both icons route to onClick.
	 */
	public void myactionbar(){
    	mActionBarLayout1.setVisibility(View.VISIBLE);
    	mActionBarLayout2.setVisibility(View.GONE);
    	
    	mActionBarLeft.setVisibility(View.VISIBLE);
    	mActionBarRight.setVisibility(View.VISIBLE);
    	mActionBarTitle.setVisibility(View.VISIBLE);
    	
    	
    	mActionBarLeft.setImageResource(R.drawable.common_btn_back);   
    	mActionBarRight.setImageResource(R.drawable.common_btn_delete);
    	mActionBarTitle.setText(getResources().getString(R.string.report_list_draft_box_title));
    	
    	mActionBarLeft.setOnClickListener(this);
    	mActionBarRight.setOnClickListener(this);
    	
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
               break;
            case R.id.actionbar_right:
                //删除草稿箱数据
                if (saveReport != null && saveReport.size() != 0) {
                    // Reloads the drafts from stored preferences before deleting. The list is
                    // cleared, then read back one index at a time from 0 to reportSize-1, each
                    // call's return replacing saveReport. A failing index is printed and the loop
                    // moves on.
                    saveReport.clear();
                    int reportSize = mUtils.getParam("reportSize", 0);
                    for (int i = 0; i < reportSize; i++) {
                        try {
                            saveReport = seveObject.getSharedPreferencesSeveListObject(i, saveReport, "reportList", "report");
                          } catch (Exception e) {
                            e.printStackTrace();
                          }
                    }
                    
                    // Positions checked in the adapter. Null means nothing is selected and gives
                    // the not_detele_reoprt toast.
                    List<Integer> list = mAdapter.getCheckPosition();
                    if(list !=null){
                        int tempSize = saveReport.size();
                        // When the checked count equals the list size, every draft is selected and
                        // the whole list is cleared at once. Example: 3 drafts with 3 checked
                        // clears all.
                        if(tempSize == list.size()){
                            saveReport.clear();
                        }else{
                            // Highest position first, so each removal leaves the ones still to
                            // come where they were.
                            Collections.sort(list, Collections.reverseOrder());
                            // Example: checked [1, 3] sorts to [3, 1]. Index 3 goes first and then
                            // index 1. In ascending order, removing 1 would shift the old index 3
                            // down to 2.
                            for(Integer position:list){
                                // The cast picks remove(int index); without it remove(Object)
                                // would look for an Integer element.
                                saveReport.remove((int)position);
                            }
                        }
  
                      int size = saveReport.size();
                      // Stores the new count so the next reload reads exactly that many entries.
                      mUtils.saveParam("reportSize", size);
                      try {
                        seveObject.SeveSharedPreferencesListObject(saveReport, "reportList", "report");
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                      list.clear();
                      
                      // Picked up by mRefreshUIReceiver, which redraws the list or shows the empty
                      // text.
                      sendBroadcast(new Intent(Constants.DESTROY_DRAFT_BOX_ACTION));
                    }else{
                        toast(R.string.not_detele_reoprt);
                    }
                } else {
                    toast(R.string.not_reoprt );
                }
               break;
            default:
               break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case SELECT_REGION:
                dialog = buildDialogLoading();
                break;
            case SELECT_APPLY:
                dialog = buildDialogApplyResult();
                break;
            case DIALOG_TOAST_REMOVING_RESULT:
                dialog = buildDialgToastRemovingResult();
                break;
            case DIALOG_UNAPPROVED:
                dialog = buildDialogUnapproved();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    private EnterDialog buildDialogLoading() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this,null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.meesage_loading_text));
        mDialogLoading = builder.create();
        // Skips showing when the activity is finishing, since a window cannot be shown for a
        // closing activity.
        if(!((Activity)mContext).isFinishing()){
            mDialogLoading.show();
        }

        return mDialogLoading;
    }
    
    private EnterDialog buildDialogApplyResult() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this,null);
        builder.setTapy(2);
        // The result word (success or failure) is formatted into the apply-position message.
        builder.setMessage(getString(R.string.report_dialog_apply_position_result,
                mInsertingResult ? getString(R.string.report_http_result_success)
                    : getString(R.string.report_http_result_failure)));
        mDialogApplyingResult = builder.create();
        mDialogApplyingResult.show();

        return mDialogApplyingResult;
    }

    private EnterDialog buildDialgToastRemovingResult() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this,null);
        builder.setTapy(2);
        builder.setMessage("删除成功");
        mDialogToastRemovingResult = builder.create();
        mDialogToastRemovingResult.show();

        return mDialogToastRemovingResult;
    }
    private EnterDialog buildDialogUnapproved() {
        // Confirm dialog for deleting one draft. OK removes mItemReport, saves the list and count,
        // shows the result dialog, and after a delay closes it and broadcasts the refresh. Cancel
        // only dismisses.
        EnterDialog.Builder builder = new EnterDialog.Builder(this,new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.btn_dialog_ok:
                    mDialogUnapproved.dismiss();
                    // Removes by object equality, so it targets the report picked in onRemove
                    // rather than an index.
                    saveReport.remove(mItemReport);
                    mUtils.saveParam("reportSize", saveReport.size());
                    try {
                        seveObject.SeveSharedPreferencesListObject(saveReport, "reportList", "report");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showDialog(DIALOG_TOAST_REMOVING_RESULT);
                    // Delayed by KEY_DIALOG_TOAST_SHOWING_MILLIS so the result message stays
                    // visible before the list refreshes.
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            if(mDialogToastRemovingResult != null&&mDialogToastRemovingResult.isShowing()){
                                // removeDialog rather than dismiss, so the next showDialog with
                                // this id rebuilds it through onCreateDialog.
                                removeDialog(DIALOG_TOAST_REMOVING_RESULT);
                            }
                            // Sent whether or not the result dialog was still showing, so the list
                            // always refreshes after a confirmed delete.
                            sendBroadcast(new Intent(Constants.DESTROY_DRAFT_BOX_ACTION));
                          }
                         
                      }, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
                    break;
                case R.id.btn_dialog_cancel:
                    mDialogUnapproved.dismiss();
                    break;
                }
                
            }
        });
        builder.setTapy(0);
        builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
        builder.setMessage(getString(R.string.report_dialog_report_unapproved));
        mDialogUnapproved = builder.create();
        mDialogUnapproved.show();

        return mDialogUnapproved;
    }

    @Override
    public void onRemove(int position) {
        if(saveReport !=null&&saveReport.size() >0){
            mItemReport = (Report) saveReport.get(position);
            if(mItemReport != null){
                showDialog(DIALOG_UNAPPROVED);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Adapter adapter = parent.getAdapter();
        Report mreport= (Report) adapter.getItem(position);
        Intent intent=new Intent(mContext, ReportInsertOrEditActivity.class);
        intent.putExtra("report", mreport);
        intent.putExtra("position",position);
        intent.putExtra("DRAFT","DRAFT_BOXL");
        startActivity(intent);
        finish();
    }
}

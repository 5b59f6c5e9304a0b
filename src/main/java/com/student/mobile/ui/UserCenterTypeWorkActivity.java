/*
 * Shows a fixed list of three work types and, when the user picks one, returns its name and
 * numeric code to the caller as an Activity result. It also stores both values through
 * SettingManagerUtils under the same two keys. onCreate builds the action bar before init fills
 * the list. onItemClick remembers the last tapped row in mBeforeCityPosition, so a second tap on
 * that same row unchecks it instead of returning a result.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllReleaseDateAdapter;
import com.student.mobile.model.ScreenObject;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作类型选择Activity;
 */
public class UserCenterTypeWorkActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /** 上下文对象 */
    public Context mContext;

    public SettingManagerUtils mUtils;

    public List<ScreenObject> mList;
    
    /**
     * Index of the row currently checked, or -1 when none; onItemClick compares against it to
     * choose between unchecking and selecting.
     */
    public int mBeforeCityPosition = -1;

    public AllReleaseDateAdapter mAdapter;
    
    public ListView mListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_select_job_search_main);
        this.mContext = this;
        mUtils = new SettingManagerUtils(mContext);
        buildActionBar(this);
        myactionbar();
        init();
    }

    /**
     * 数据的初始化
     */
    private void init() {
        // The list is built in display order, so a row index from onItemClick maps directly to an
        // element of mList.
        mList = new ArrayList<ScreenObject>();
        ScreenObject so1 = new ScreenObject(3, "兼职");
        ScreenObject so2 = new ScreenObject(4, "暑假工");
        ScreenObject so3 = new ScreenObject(2, "顶岗实习");
        mList.add(so1);
        mList.add(so2);
        mList.add(so3);
        mListView = (ListView) findViewById(R.id.job_search_listview);
        mAdapter = new AllReleaseDateAdapter(mContext, R.layout.message_recipient_select_item1, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    /**
     * 设置标题栏的样式;
     */
    public void myactionbar() {
        this.mActionBarLayout1.setVisibility(View.VISIBLE);
        this.mActionBarLayout2.setVisibility(View.GONE);
        this.mActionBarLeft.setVisibility(View.VISIBLE);
        this.mActionBarRight.setVisibility(View.INVISIBLE);
        this.mActionBarTitle.setVisibility(View.VISIBLE);
        this.mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
        this.mActionBarLeft.setOnClickListener(this);
        this.mActionBarTitle.setText(R.string.type_of_work);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                // Leaving through the back button closes the screen without calling setResult, so
                // the caller gets no selection.
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(mBeforeCityPosition == position){
                // Tapping the row that is already checked unchecks it and clears the tracked
                // position, and no result is returned.
                mAdapter.check(position, false);
                mBeforeCityPosition = -1;
            }else{
                mAdapter.check(position, true);
                mBeforeCityPosition = position;
                // Name and code are read from the adapter's recorded check position rather than
                // from the clicked position directly.
                int pos = mAdapter.getCheckRecordSchoolPosition();
                String name = mList.get(pos).getName();
                long noId = mList.get(pos).getNoid();
                String noid = "";
                // A code of 0 is sent as an empty string; any other code is converted to text,
                // e.g. 3 becomes "3".
                if(noId == 0){
                    noid = "";
                }else{
                    noid = noId+"";
                }
                setResult(name,noid);
                
            }
       
       
    }

    private void setResult(String name,String noid) {
        Intent data = new Intent();
        data.putExtra(Constants.KEY_KEYWORLD_TYPE_WORK, name);
        data.putExtra(Constants.KEY_KEYWORLD_TYPE_WORKID, noid);
        
        // The same two keys are also written through mUtils, so the selection is stored as well as
        // returned.
        mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORK, name);
        mUtils.saveParam(Constants.KEY_KEYWORLD_TYPE_WORKID, noid);
        
        // finish follows immediately, so choosing a row both sets RESULT_OK with the two extras
        // and closes the screen.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}

/*
 * Shows a paged list of job positions that match a set of search criteria, and lets the user apply
 * to the positions they check. When the saved APP_OPEN flag is 0, the criteria come from the
 * launching intent and from saved settings; otherwise they come from defaults plus a saved city
 * and release time. onCreate turns placeholder choices into empty strings and builds a title from
 * the criteria. JobSearchListTask fetches one page per run through JobSearchListManager, appends
 * the rows to mList, advances pageNo, shows or hides the load-more footer and records the search
 * in a short history kept in shared preferences. Screen-condition results clear the list and
 * restart paging from page 1; applying joins the checked ids, asks for a resume in another
 * activity, then ApplyPositionTask sends the application and shows a result dialog that closes
 * itself after a delay.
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
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.SearchPositionListAdapter;
import com.student.mobile.business.JobSearchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.SearchList;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;
import com.alrivik.model.Eposition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserJobSearchListActivity extends BaseActivity implements View.OnClickListener
{
    public TextView aPPlyText;
    /** 申请职位成功时为true */
    private boolean mInsertingResult = false;
    /**
     * Assigned the first time managed dialog 1 is built; destroyAllDialog uses a non-null value to
     * decide whether there is a loading dialog to remove.
     */
    private EnterDialog mDialogLoading;
    private EnterDialog mDialogApplyingResult;
    private static final int SELECT_REGION = 1;
    /**
     * Managed dialog id for the apply-result dialog; the loading dialog is shown and removed under
     * the literal id 1.
     */
    private static final int SELECT_APPLY = 2;
    public SearchPositionListAdapter mAdapter;
    /**
     * Rows loaded so far, appended one page at a time in the order they arrive; emptied when new
     * screen conditions arrive or a refresh broadcast is received.
     */
    public List<Eposition> mList;
    private JobSearchListTask mJobSearchListTask;
    private ApplyPositionTask mApplyPositionTask;
    private View mFooterLoadingLayout;
    private Button mFooterLoadingMore;
    private View mFooterView;
    private Context mContext;
    private SettingManagerUtils mUtils;
    public ListView mListView;
    /**
     * Number of the next page to request; starts at 1 and is reset to 1 whenever the list is
     * cleared.
     */
    public int pageNo = 1;
    public int keyType = 0;
    public String trade = null;
    public String education = null;
    public String enterpriseType = null;
    public long enterpriseId = 0;
    public String enterptiseName = null;
    public String practiceName = null;
    public String function = null;
    public String city = null;
    public String industrie = null;
    public String keyword_search = null;
    public ImageView checkBox;
    public TextView notData;
    public String title = null;
    /**
     * Read from the saved TotalSize setting after a non-empty page, then used in the action-bar
     * footer and passed to the detail list.
     */
    public int totalSize = 0;
    public String releaseTime = null;
    public String salaryRangeId = null;
    public String typeWorkId = null;
    public String typeWork = null;
    public String companySize = null;
    public long resumeId = 0;
    public long userId = 0;
    /**
     * Comma-joined ids of the checked positions, filled by the apply button and read by
     * ApplyPositionTask after a resume is chosen; eregId holds the matching ids in the same order.
     */
    public String positionId;
    public String eregId;
    public TextView detail;
    /**
     * Stays 0 until screen conditions come back; while it is 0, every non-empty page also records
     * the search in the history.
     */
    public int number_ = 0;
    /**
     * Saved search history of SearchList entries; onPostExecute keeps it at three entries by
     * dropping the oldest before it adds a new one.
     */
    public List<Object> searchList;
    public int searchSize;
    public SharedPreferencesSeveObject seveObject;
    /**
     * Saved APP_OPEN flag. At 0 the criteria come from the intent; any other value uses defaults.
     * The back button resets the flag to 0.
     */
    public int code = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_search_list_layout);
        mContext = this;
        mUtils = new SettingManagerUtils(this);
        // Stays 0 when no user id is saved, and onActivityResult refuses to apply while it is 0.
        userId = mUtils.getParam(Constants.KEY_USERID, (long)0);
        buildActionBar(UserJobSearchListActivity.this);
        mList = new ArrayList<Eposition>();
        searchList = new ArrayList<Object>();
        searchSize = mUtils.getParam("searchSize", 0);
        seveObject = new SharedPreferencesSeveObject(mContext);
        code = mUtils.getParam("APP_OPEN", 0);
        try {
            // Restores searchSize history entries, one index at a time, under the key "searchList"
            // and element key "child"; each call returns the list to use next. An exception stops
            // the restore at that point but the screen still opens.
            for (int i = 0; i < searchSize; i++) {
                String obj = "child";
                searchList = seveObject.getSharedPreferencesSeveListObject(i,
                        searchList, "searchList", obj);
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (code == 0) {
            // The casts unbox the extras, so keyType and enterpriseId need these extras to be
            // present in the intent.
            keyType = (Integer)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_KEYTYPE);
            trade = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_TRADE);
            education = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_EDUCATION);
            enterpriseType = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_ENTERPISETYPE);
            enterpriseId = (Long)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_ENTERPTISEID);
            enterptiseName = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_ENTERPTISENAME);
            practiceName = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_PARCTICENAME);
            function = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_FUNCTION);
            city = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_CITY);
            industrie = (String)getIntent().getSerializableExtra(
                    Constants.KEY_KEYWORLD_TRADE_NAME);
            keyword_search = mUtils.getParam(
                    Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");

            // typeWork is read only in this branch; in the other branch it stays null, so
            // showTitle leaves it out.
            typeWorkId = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "");
            typeWork = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORK, "");
            // When typeWorkId is "3" or "4", function, trade and industrie are emptied, so they
            // neither reach the request nor appear in the title.
            if ("3".equals(typeWorkId) || "4".equals(typeWorkId)) {
               function =""; trade="";industrie="";
           }
            // The saved keyword is kept only when both an enterprise id and a practice name were
            // passed in.
            if (enterpriseId == 0 || practiceName == null) {
                keyword_search = "";
            }
        }else{
                // Defaults for a reopened screen: every criterion is empty except the city and
                // release time, which come from saved settings.
                keyType = 0;
                trade ="";
                education="";
                enterpriseType="";
                enterpriseId=0;
                practiceName="";
                function="";
                city=mUtils.getParam("REPUEST_CITY","");
                industrie="";
                keyword_search = "";
                releaseTime=mUtils.getParam("REPUEST_RELEASETIME","");
                salaryRangeId="";
                typeWorkId="";
                companySize="";
        }
       
        // Placeholder labels are mapped to "" so that both the request and showTitle treat them as
        // unset.
        if (city.equals("定位失败") || city.equals("正在加载数据...")) {
            city = "";
        }
        if (education.equals("不限")) {
            education = "";
        }
        if (enterpriseType.equals("不限")) {
            enterpriseType = "";
        }
        if (function.equals("所有职能")) {
            function = "";
        }
        if (practiceName == null) {
            practiceName = "";
        }
        // With keyType 1 the practice name is dropped from the request and from the title.
        if (keyType == 1) {
            practiceName = "";
        }
        // Only trade is emptied for the all-industries label; industrie keeps the label, and
        // showTitle skips it.
        if (industrie != null) {
            if (industrie.length() != 0) {
                if (industrie.equals("所有行业")) {
                    trade = "";
                }
            }
        }
        myactionbar();
        
        // Built once from the criteria set above; screen conditions change only release time,
        // salary and company size, which showTitle does not use, so the title stays valid after
        // filtering.
        title = showTitle();
        
        mFooterView = mInflater.inflate(R.layout.common_footer, null);
        mFooterLoadingMore = (Button)mFooterView
                .findViewById(R.id.btn_load_more);
        mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
        mListView = (ListView)findViewById(R.id.search_list_view);
        mAdapter = new SearchPositionListAdapter(this, mList,
                R.layout.usercenter_search_list_item);
        // On older platform versions, ListView accepts a footer only before setAdapter, because it
        // wraps the adapter at that point.
        mListView.addFooterView(mFooterView);// 先添加到adapter，然后再设置adapter
        mListView.setAdapter(mAdapter);
        aPPlyText = (TextView)findViewById(R.id.apply_jobs);
        notData = (TextView)findViewById(R.id.notData);
        detail = (TextView)findViewById(R.id.detail);
        aPPlyText.setOnClickListener(this);
        detail.setOnClickListener(this);
        mFooterLoadingMore.setOnClickListener(this);
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(broadcastReceiver, mIntentFilter);
        initListener();
        // Loads page 1 with the criteria gathered above.
        initJobSearchListTask();// 在这个线程中调用网络请求，获取条件的数据。
    }
    
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
    
    
    /**
     * Switches the shared action bar to the layout with back and filter buttons; the footer text
     * starts at zero positions until a page arrives.
     */
    public void myactionbar() {
        mActionBarLayout1.setVisibility(View.GONE);
        mActionBarLayout2.setVisibility(View.GONE);
        mActionBarLayout3.setVisibility(View.VISIBLE);
        mActionBarLayout3_1.setVisibility(View.VISIBLE);
        mActionBarLeftImg.setVisibility(View.VISIBLE);
        mActionBarRightImg.setVisibility(View.VISIBLE);
        mActionBarTitleHead.setVisibility(View.VISIBLE);
        mActionBarTitleFoot.setVisibility(View.GONE);

        mActionBarLeftImg
                .setBackgroundResource(R.drawable.common_btn_back);
        mActionBarRightImg
                .setBackgroundResource(R.drawable.common_screen_btn);
        mActionBarLeftImg.setOnClickListener(this);
        mActionBarRightImg.setOnClickListener(this);
        // 标题头

        mActionBarTitleHead.setText(R.string.job_search);
        mActionBarTitleFoot.setText("共0个职位");
    }
    
    
    private void initListener()
    {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long arg3)
            {
                // The adapter here wraps mAdapter with the footer. addFooterView(View) gives the
                // footer no data object, so tapping the footer returns null and no detail screen
                // opens.
                Eposition bean = (Eposition)adapterView.getAdapter().getItem(
                        position);
                if (bean != null)
                {
                    Intent intent = new Intent(UserJobSearchListActivity.this,
                            PositionDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constants.KEY_BEAN, bean);
                    bundle.putSerializable("WHETHER_OR_NOT_SHOWN", "true");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Closes this screen when the app broadcasts the exit action.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION))
            {
                finish();
            }
        }
    };
    
    /** 收到刷新广播时清空列表并重新加载 */
    private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Resets paging to page 1 and empties the rows. Removing the footer and adding it
            // again puts it back at the end even if an earlier short page removed it.
            if (intent != null && intent.getAction().equals(Constants.REFRESH_DETAIL_AND_LIST_ACTION))
            {
                destroyAllDialog();
                pageNo = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                try {
                    mListView.removeFooterView(mFooterView);
                    mListView.addFooterView(mFooterView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initJobSearchListTask();
            }
        }
    };
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
        
        case R.id.actionbar_left_img: {// 返回
            // Resets the APP_OPEN flag so that the next launch takes its criteria from the intent
            // again.
            mUtils.saveParam("APP_OPEN", 0);    
            setResult();
        }
            break;
        case R.id.actionbar_right_img: {
            // The filter screen opens only when some rows are loaded; its result is handled under
            // REQUEST_CODE_JOB_SCREEN_CONDITION.
            if (mList.size() != 0) {
                Intent intent = new Intent(mContext,
                        UserJobScreenConditionActivity.class);
                startActivityForResult(intent,
                        Constants.REQUEST_CODE_JOB_SCREEN_CONDITION);
            }else{
                toast("搜索列表为空");
            }
        }
            break;
        case R.id.btn_load_more:
            // Loads the page in pageNo; a tap while a load is running is ignored by
            // initJobSearchListTask.
            destroyAllDialog();
            initJobSearchListTask();
            break;
            
        case R.id.apply_jobs: {
            ArrayList<Eposition> positions = mAdapter
                    .getCheckPosition();
            StringBuilder eregidBuilder = new StringBuilder();
            StringBuilder positionidBuilder = new StringBuilder();
            // Builds the two id strings in the same order, so the nth entries belong together; for
            // example, checked positions 11 and 12 with eregids 5 and 7 give "11,12" and "5,7".
            if (positions != null && positions.size() != 0) {
                boolean flag = false;
                for (Eposition pos : positions) {
                    if (flag) {
                        eregidBuilder.append(",");
                        positionidBuilder.append(",");
                    } else {
                        flag = true;
                    }

                    eregidBuilder.append(pos.getEbasicInfo().getERegid());
                    positionidBuilder.append(pos.getPositionid());
                }
                positionId = positionidBuilder.toString();
                eregId = eregidBuilder.toString();
                Intent intent = new Intent(
                        mContext,
                        UserCenterResumeListActivity.class);
                // The chosen resume comes back in onActivityResult, which starts the apply task.
                startActivityForResult(intent,Constants.REQUEST_CODE_SELECT_RESUME);
            } else {
                toast(R.string.not_choose_position);
            }
        }
            break;
        case R.id.detail: {
            if (mList.size()!=0) {
                Intent intent = new Intent(mContext,
                        PositionDetailListActivity.class);
                // Passes only the rows loaded so far, together with the total count and title for
                // display.
                intent.putExtra(Constants.KEY_BEAN_LIST, (Serializable)mList);
                intent.putExtra("TOTALSIZE", totalSize);
                intent.putExtra("TITLE", title);
                startActivity(intent);
            }else{
                toast("搜索列表为空");
            }
        }
            break;
        default: {
            break;
        }
        }
    }

    private void setResult()
    {
        Intent data = new Intent();
        // Returns RESULT_OK with an empty intent before closing.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
    
    
    /** 销毁所有的对话框 */
    private void destroyAllDialog()
    {
        // Only the loading dialog (id 1) is removed, so the next showDialog(1) builds it again.
        if (mDialogLoading != null)
        {
            removeDialog(1);
        }
    }
    
    
    private void initJobSearchListTask()
    {
        // An AsyncTask runs only once, so each load uses a new instance; a load that is still
        // running is left alone and no second one starts.
        if ((mJobSearchListTask == null)
                || (mJobSearchListTask.getStatus() != AsyncTask.Status.RUNNING))
        {
            mJobSearchListTask = new JobSearchListTask();
            mJobSearchListTask.execute();
        }
    }
    
    
    private void initApplyPositionTask()
    {
        // Same guard as for the search task, so a second apply cannot start while one is still in
        // progress.
        if ((mApplyPositionTask == null)
                || (mApplyPositionTask.getStatus() != AsyncTask.Status.RUNNING))
        {
            mApplyPositionTask = new ApplyPositionTask();
            mApplyPositionTask.execute();
        }
    }
    
    
    /**
     * Called by showDialog the first time an id is shown, or again after removeDialog; id 1 is the
     * loading dialog and SELECT_APPLY the result dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case 1 :
                dialog = buildDialogLoading();
                break;
            case SELECT_APPLY :
                dialog = buildDialogApplyResult();
                break;
            default :
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    
    /**
     * 创建一个加载时等待的对话框。
     */
    private EnterDialog buildDialogLoading()
    {
        EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.meesage_loading_text));
        mDialogLoading = builder.create();
        // The builder shows the dialog itself, but skips this while the activity is finishing.
        if (!((Activity)mContext).isFinishing())
        {
            mDialogLoading.show();
        }
        return mDialogLoading;
    }
    
    
    private EnterDialog buildDialogApplyResult()
    {
        EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(2);
        // The message is fixed from mInsertingResult when the dialog is built, which is why
        // onPostExecute removes it after each display.
        builder.setMessage(mInsertingResult
                ? getString(R.string.report_dialog_apply_position_result_success)
                : getString(R.string.can_not_apply_for_many_times_in_a_week));
        mDialogApplyingResult = builder.create();
        mDialogApplyingResult.show();
        return mDialogApplyingResult;
    }
    
    
    /** 返回标题 */
    public String showTitle()
    {
        // Joins the set criteria in a fixed order (city, enterprise name, practice name, function,
        // industry, education, enterprise type, work type) with "+". Each part adds "+" only when
        // a later part will follow, so there is never a trailing "+"; for example, city "A" with
        // function "B" and nothing else gives "A+B". It returns "" when no criterion is set.
        StringBuilder result = new StringBuilder();
        if (city != null)
        {
            if (!(city.length() == 0))
            {
                if (!city.equals("定位失败"))
                {
                    result.append(city);
                    // The conditions list every later part with the same emptiness and placeholder
                    // tests used where that part is appended.
                    if (((enterptiseName != null)
                            && (!"".equals(enterptiseName)))
                            || (!(practiceName == null)
                            && !practiceName.equals(""))
                            || ((function != null)
                            && (!function.equals("所有职能")
                            && (!(function.length() == 0))))
                            || ((industrie != null)
                            && (!industrie.equals("所有行业")
                            && !(industrie.length() == 0)))
                            || ((education != null)
                            && (!education.equals("不限") && !(education.length() == 0)))
                            || ((enterpriseType != null)
                            && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0)))
                            || ((typeWork != null)
                            && (!typeWork.equals("不限") && !(typeWork.length() == 0))))
                    {
                        result.append("+");
                    }
                }
            }
        }
        // The enterprise name is appended even when the city part was empty or skipped.
        if ((enterptiseName != null) && (!"".equals(enterptiseName)))
        {
            result.append(enterptiseName);
            if (!(practiceName == null) && !practiceName.equals("")
                    || (function != null)
                    && (!function.equals("所有职能") && !(function.length() == 0))
                    || (industrie != null)
                    && (!industrie.equals("所有行业") && !(industrie.length() == 0))
                    || (education != null)
                    && (!education.equals("不限") && !(education.length() == 0))
                    || (enterpriseType != null)
                    && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0))
                    || (typeWork != null)
                    && (!typeWork.equals("不限") && !(typeWork.length() == 0)))
            {
                result.append("+");
            }
        }
        if (practiceName != null)
        {
            if ((practiceName.length() != 0) && !practiceName.equals(""))
            {
                result.append(practiceName);
                if (((function != null) && (!function.equals("所有职能") && !(function.length() == 0)))
                        || ((industrie != null)
                                && (!industrie.equals("所有行业") && !(industrie.length() == 0)))
                        || ((education != null) && (!education.equals("不限") && !(education.length() == 0)))
                        || ((enterpriseType != null) && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0)))
                        || ((typeWork != null) && (!typeWork.equals("不限") && !(typeWork.length() == 0))))
                {
                    result.append("+");
                }
            }
        }
        if ((function != null) && (!function.equals("所有职能") && !(function.length() == 0)))
        {
            result.append(function);
            if (((industrie != null)
                    && (!industrie.equals("所有行业")
                            && !(industrie.length() == 0)) || ((education != null)
                            && (!education.equals("不限") && !(education.length() == 0)))
                            || ((enterpriseType != null) && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0))) || ((typeWork != null)
                            && (!typeWork.equals("不限") && !(typeWork.length() == 0)))))
            {
                result.append("+");
            }
        }
        if ((industrie != null) && (!industrie.equals("所有行业") && !(industrie.length() == 0)))
        {
            result.append(industrie);
            if ((education != null)
                    && (!education.equals("不限") && !(education.length() == 0))
                    || ((enterpriseType != null)
                            && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0))) || ((typeWork != null)
                    && (!typeWork.equals("不限") && !(typeWork.length() == 0)))) {
                result.append("+");
            }
        }
        if ((education != null)
                && (!education.equals("不限") && !(education.length() == 0))) {
            result.append(education);
            if (((enterpriseType != null)
                    && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0))) 
                    || ((typeWork != null) && (!typeWork.equals("不限") && !(typeWork.length() == 0)))) {
                result.append("+");
            }
        }
        if ((enterpriseType != null) && (!enterpriseType.equals("不限") && !(enterpriseType.length() == 0))) {
            result.append(enterpriseType);
            if ((typeWork != null) && (!typeWork.equals("不限") && !(typeWork.length() == 0))) {
                result.append("+");
            }
        }
        if ((typeWork != null) && (!typeWork.equals("不限") && !(typeWork.length() == 0))) {
            result.append(typeWork);
        }
        return result.toString();
    }
   
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Either a data intent or RESULT_OK is enough to enter this block.
        if(data!=null || resultCode == Activity.RESULT_OK){
           if(requestCode == Constants.REQUEST_CODE_SELECT_RESUME){
               // Unboxes the chosen resume id, so this path needs the picker to return
               // KEY_RESUMES.
               resumeId = (Long) data.getSerializableExtra(Constants.KEY_RESUMES);
               // Applies only when a resume, a user and both id strings are present; otherwise it
               // shows the failure toast without calling the server.
               if(resumeId!=0 && userId!=0 && (!positionId.equals("")) && (!eregId.equals(""))){
                   initApplyPositionTask();
               }else{
                   toast(R.string.report_dialog_apply_position_result_failure);
               }
           }
        
           if(requestCode == Constants.REQUEST_CODE_JOB_SCREEN_CONDITION){
             // Setting number_ stops later pages from writing to the search history.
             number_ = 1;
             mList.clear();
             // Clears the checked selections along with the rows, so stale checks cannot be
             // applied to the new results.
             mAdapter.getCheckPosition().clear();
             mListView.removeFooterView(mFooterView);
             mAdapter.notifyDataSetChanged();
             mListView.addFooterView(mFooterView);
             
             releaseTime = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_RELEASE_DATEID);
             salaryRangeId = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_SALARY_RANGEID);
             companySize = (String) data.getSerializableExtra(Constants.KEY_KEYWORLD_COMPANY_SIZE);
             pageNo = 1;
             // A page still loading belongs to the old criteria, so it is dropped.
             if (mJobSearchListTask != null) {
                 // cancel(false) lets the background work finish, but AsyncTask then calls
                 // onCancelled instead of onPostExecute, so those rows never reach mList. Clearing
                 // the field lets initJobSearchListTask start a new task, because a cancelled task
                 // reports RUNNING until it ends.
                 mJobSearchListTask.cancel(false);
                 mJobSearchListTask = null;
             }
             initJobSearchListTask();
           }
        }
    }
    
    /**
     * Sends one application for resumeId, userId and the joined id strings, with the loading
     * dialog shown in between and a result dialog afterwards.
     */
    class ApplyPositionTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows the loading dialog under id 1, the same id destroyAllDialog removes.
            showDialog(1);
        }
        
        
        @Override
        public Void doInBackground(Void... arg0)
        {
            // Without a network the call is skipped and mInsertingResult keeps its previous value.
            if (HttpUtils.isNetWorkConnected(mContext))
            {
                mInsertingResult = JobSearchListManager.getInstance()
                        .applyPosition(resumeId,userId,positionId,eregId);
            }
            return null;
        }
        
        
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Network state is checked again here; the result dialog appears only while the device
            // is still connected.
            if (HttpUtils.isNetWorkConnected(mContext))
            {
                if ((mDialogLoading != null) && mDialogLoading.isShowing())
                {
                    mDialogLoading.dismiss();
                }
                showDialog(SELECT_APPLY);
                // Closes the result dialog after KEY_DIALOG_TOAST_SHOWING_MILLIS and removes it,
                // so the next apply builds a new dialog with the new result.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 对话框不为空且显示，则进行取消操作
                        if ((mDialogApplyingResult != null)
                                && mDialogApplyingResult.isShowing())
                        {
                            mDialogApplyingResult.dismiss();
                            removeDialog(SELECT_APPLY);
                        }
                    }
                }, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
            }
            else
            {
                // Removes the loading dialog so that the next apply builds it again.
                removeDialog(1);
                mApplyPositionTask.cancel(true);
                toast(R.string.user_center_select_im);
            }
        }
    }
    
    /**
     * Fetches page pageNo with the current criteria, then appends the rows and updates the footer,
     * titles and search history on the main thread.
     */
    class JobSearchListTask extends AsyncTask<Void, Void, List<Eposition>>
    {
        /**
         * Result status: 0 means rows arrived, -1 no network, -2 the manager returned null, -3 an
         * empty page. It hides the activity's field of the same name.
         */
        private int code = 0;
        List<Eposition> list = new ArrayList<Eposition>();

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows the footer's loading state while the request runs.
            mFooterLoadingLayout.setVisibility(View.VISIBLE);
            mFooterLoadingMore.setText(getString(R.string.listview_footer_loading));
        }
        
        
        @Override
        public List<Eposition> doInBackground(Void... arg0)
        {
            if (HttpUtils.isNetWorkConnected(mContext))
            {
                // These steps turn null and placeholder filter values into "". Because they write
                // to the activity's fields, every later page sends the normalized values.
                if (releaseTime == null) {
                    releaseTime = "";
                }else  if (releaseTime.length() == 0) {
                    releaseTime = "";
                }
                
                if (releaseTime.equals("所有日期")) {
                    releaseTime = "";
                }
                
                if (salaryRangeId == null) {
                    salaryRangeId = "";
                }else if (salaryRangeId.length() == 0) {
                    salaryRangeId = "";
                }
                
                if (salaryRangeId.equals("不限")) {
                    salaryRangeId = "";
                }
                
                if (typeWorkId == null) {
                    typeWorkId = "";
                }else if (typeWorkId.length() == 0) {
                    typeWorkId = "";
                }
                
                // The work-type id is cleared when the label is the no-limit placeholder, even if
                // an id was stored.
                if ("不限".equals(typeWork)) {
                    typeWorkId = "";
                }
                
                if (companySize == null) {
                    companySize = "";
                }else if (companySize.length() == 0) {
                    companySize = "";
                }
                
                if (companySize.equals("不限")) {
                    companySize = "";
                }
                // The manager is called with pageNo as it stands; it is advanced only in
                // onPostExecute.
                list = JobSearchListManager.getInstance().getJobSearchList(mContext,
                                                keyType,
                                                trade,
                                                education,
                                                enterpriseType,
                                                enterpriseId,
                                                practiceName,
                                                function,
                                                city,
                                                releaseTime,
                                                salaryRangeId,
                                                typeWorkId,
                                                companySize,
                                                pageNo);
                // list starts as an empty ArrayList, so without a network it stays empty rather
                // than null.
                if (list == null) {
                    code = -2;
                }else{
                    if ((list != null) && list.size() == 0) {
                        code = -3;
                    }
                }
             }else{
                 code = -1;
             }
            return list;
        }
        
        
        @Override
        protected void onPostExecute(List<Eposition> result)
        {
            super.onPostExecute(result);
            // 在主线程追加，列表的数据与其通知一起改变
            if (list != null) {
                // pageNo advances only when a result came back, so a failed page is requested
                // again with the same number. A dropped load does not advance it.
                if (code != -1) {
                    pageNo++;
                }
                // Rows are appended after those already shown, keeping the server's order within
                // the page.
                Iterator<Eposition> it = list.iterator();
                while (it.hasNext()) {
                    Eposition eposition = (Eposition) it.next();
                    mList.add(eposition);
                }
                mAdapter.notifyDataSetChanged();
            }
            if (HttpUtils.isNetWorkConnected(mContext))
            {
                if ((mDialogLoading != null) && mDialogLoading.isShowing())
                {
                    mDialogLoading.dismiss();
                }
                notData.setVisibility(View.GONE);
                mFooterLoadingLayout.setVisibility(View.VISIBLE);
                mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
                // 根据返回的结果的长度。
                if ((list != null) && (list.size() < Constants.PAGE_SIZE))
                {
                    // A page with fewer than PAGE_SIZE rows is taken as the last one, so the
                    // load-more footer is removed.
                    mListView.removeFooterView(mFooterView);
                }
                else
                {
                    // A full page, or a null result from the manager, puts the footer back at the
                    // end, so the user can load the next page or retry.
                    mListView.removeFooterView(mFooterView);
                    mListView.addFooterView(mFooterView);
                }
                mAdapter.notifyDataSetChanged();
                if ((list != null) && (list.size() > 0))
                {
                    // The total count comes from the saved TotalSize setting.
                    totalSize = mUtils.getParam("TotalSize", 0);
                    // When number_ is 0, the titles are updated and the search is recorded in the
                    // history on every non-empty page; on later pages the title is already in the
                    // history, so only its count changes.
                    if (number_ == 0) {
                        mActionBarTitleFoot.setText(
                                "共"+totalSize+
                                "个职位");
                        SearchList search = new SearchList();
                        if (title.length() == 0) {
                            mActionBarTitleHead.setText("所有职位");
                            search.setSearchName("所有职位");
                        }else{
                            mActionBarTitleHead.setText(title);
                        }
                        search.setSearchName(title);
                        search.setSearchNumber("共"+totalSize+
                                "个职位");
                        search.setKeyType(keyType);
                        search.setTrade(trade);
                        search.setEducation(education);
                        search.setEnterpriseType(enterpriseType);
                        search.setEnterpriseId(enterpriseId);
                        search.setEnterpriseName(enterptiseName);
                        search.setPracticeName(practiceName);
                        search.setFunction(function);
                        search.setCity(city);
                        search.setIndustrie(industrie);
                        search.setTypeWork(typeWork);
                        search.setTypeWorkId(typeWorkId);
                        // An entry with the same title has its count updated and nothing is added.
                        // Otherwise the new entry is added, and if three are already held, the
                        // oldest at index 0 is dropped first; for example, [A,B,C] plus D gives
                        // [B,C,D].
                        if (searchList.size() != 0) {
                        
                                int c = 0;
                                for (int i = 0; i < searchList.size(); i++) {
                                    SearchList searchList_ = (SearchList)searchList.get(i);
                                    String searchName = searchList_.getSearchName();
                                    String searchNumber = searchList_.getSearchNumber();
                                    if (title.equals(searchName)) {
                                        c= 1;
                                        if (!searchNumber.equals("共"+totalSize+
                                                "个职位")) {
                                            searchList_.setSearchNumber("共"+totalSize+
                                                    "个职位");
                                        }
                                    }
                                }
                                if (c == 0) {
                                    if (searchList.size() < 3) {
                                        searchList.add(search);
                                    }else{
                                        searchList.remove(0);
                                        searchList.add(search);
                                    }
                                }
                        }else{
                            searchList.add(search);
                        }
                        // The size is saved first, because onCreate uses it to know how many
                        // entries to restore.
                        mUtils.saveParam("searchSize", searchList.size());
                        try {
                          String key ="searchList";
                          String keyElement = "child";
                            seveObject.SeveSharedPreferencesListObject(searchList, key, keyElement);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        mActionBarTitleFoot.setText(
                                "共"+totalSize+
                                "个职位");
                        if (title.length() == 0) {
                            mActionBarTitleHead.setText("所有职位");
                        }else{
                            mActionBarTitleHead.setText(title);
                        }
                        
                    }
                }
                else
                {
                    // An empty or failed page hides the loading footer. The "no positions" text
                    // shows only while the list holds no rows.
                    mFooterLoadingLayout.setVisibility(View.GONE);
                    notData.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
                    notData.setText(R.string.not_position);
                }
            }
            else
            {
                // With no network at completion, the rows received are kept, the footer offers
                // more again and a toast is shown.
                mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
                mJobSearchListTask.cancel(true);
                toast(R.string.user_center_select_im);
            }
        }
    }
    
    
}

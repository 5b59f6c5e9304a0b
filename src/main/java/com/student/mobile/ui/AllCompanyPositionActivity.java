/*
 * Shows a paged list of positions fetched for the single enterprise whose Eposition record started
 * the screen. onCreate takes that record's enterprise registration id as a search filter, builds
 * the list with a load-more footer, registers the exit receiver and starts the first fetch.
 * AllPositionListTask asks JobSearchListManager for page pageNo off the main thread, then appends
 * the rows to mList and sets the footer's state. Tapping the footer button runs a new task for the
 * next page, and tapping a row opens PositionDetailActivity for that position.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.AllCompanyPositionAdapter;
import com.student.mobile.business.JobSearchListManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.Eposition;

import java.util.ArrayList;
import java.util.List;

public class AllCompanyPositionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	public Context mContext;
	public ListView mListView;
	public TextView textView;
	private View mFooterLoadingLayout;
	private View mFooterView;
	private Button mFooterLoadingMore;
	
	private EnterDialog mDialogLoading;
	/**
	 * The next page to request; it starts at 1 and moves forward only after a non-empty page.
	 */
	public int pageNo = 1;
	public List<Eposition> mList;
	public AllCompanyPositionAdapter mAdapter;
	public AllPositionListTask mAllPositionListTask;
	public SettingManagerUtils mUtils;
	public Eposition bean;
	
	/**
	 * Search filters passed on every fetch. In this class only enterpriseId and typeWork are ever
	 * assigned, so the rest keep these empty defaults; industrie and keyword_search are not among
	 * the arguments sent.
	 */
	public String trade = ""; // 行业
	public String education = ""; // 学历
	public String enterpriseType = ""; // 企业性质
	public long enterpriseId = 0;
	public String practiceName = "";
	public String function = ""; // 职能
	public int keyType = 1;
	public String city = ""; // 城市
	public String industrie = ""; // 所属行业
	public String keyword_search = "";
	public String releaseTime = ""; //发布日期
	public String salaryRangeId = ""; // 收入
	public String typeWork  = ""; // 工作类型
	public String companySize = ""; //企业规模

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_main);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		mList = new ArrayList<Eposition>();
		
		// Requires the starting intent to carry an Eposition under Constants.KEY_BEAN; if it is
		// absent, bean is null and the next line throws.
		bean = (Eposition) getIntent().getSerializableExtra(Constants.KEY_BEAN);
		enterpriseId = bean.getEbasicInfo().getERegid();
		// 工作种类
        typeWork = mUtils.getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "");
		
		buildActionBar(this);
		myactionbar();
		textView = (TextView) findViewById(R.id.message_not_data);
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
        mFooterLoadingMore = (Button) mFooterView.findViewById(R.id.btn_load_more);
        mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
		mListView = (ListView) findViewById(R.id.job_search_listview);
		mAdapter = new AllCompanyPositionAdapter(this, R.layout.usercenter_company_all_position_item_layout, mList);
		// Added before setAdapter, the order that older ListView versions require for footers.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mFooterLoadingMore.setOnClickListener(this);
		
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		Context mContext = AllCompanyPositionActivity.this;
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		mContext.registerReceiver(broadcastReceiver, mIntentFilter);
		initAllPositionListTask();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        AllCompanyPositionActivity.this.unregisterReceiver(broadcastReceiver);
    }
	
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.GONE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.VISIBLE);
		mActionBarLayout3_1.setVisibility(View.VISIBLE);
		mActionBarLeftImg.setVisibility(View.VISIBLE);
		mActionBarTitleHead.setVisibility(View.VISIBLE);
		mActionBarTitleFoot.setVisibility(View.GONE);
		mActionBarLeftImg.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeftImg.setOnClickListener(this);
		mActionBarTitleHead.setText(R.string.company_all_position);
		mActionBarTitleFoot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_img:
			finish();
			break;
		// Load-more: drops any loading dialog, then fetches page pageNo.
		case R.id.btn_load_more:
			destroyAllDialog();
			initAllPositionListTask();
			break;
		default:
            break;
		}
	}
	
	private void initAllPositionListTask() {
        // Starts a task only when none is running, so repeated taps cannot send two requests for
        // the same pageNo or append a page twice.
        if ((mAllPositionListTask == null) || mAllPositionListTask.getStatus() != AsyncTask.Status.RUNNING) {
            mAllPositionListTask = new AllPositionListTask();
            mAllPositionListTask.execute();
        }
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
        case 1:
        	dialog = buildDialogLoading();
        	break;
        default:
        	dialog = super.onCreateDialog(id);
        	break;
		}
		return dialog;
	}
	
	/**
	 * 加载提示
	 */
    private EnterDialog buildDialogLoading() {
        EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.meesage_loading_text));
        mDialogLoading = builder.create();
        // Shows the dialog itself as well as returning it, but skips showing it while the activity
        // is finishing.
        if (!((Activity) mContext).isFinishing()) {
            mDialogLoading.show();
        }
        return mDialogLoading;
    }
	
	/**
     * 销毁对话框
     */
    private void destroyAllDialog() {
        // removeDialog(1) runs only once the dialog has been built at least once.
        if (mDialogLoading != null) {
            removeDialog(1);
        }
    }
	
	class AllPositionListTask extends AsyncTask<Void, Void, List<Eposition>> {
	    
	    /**
	     * Overwritten by doInBackground and read directly by onPostExecute, which uses this field
	     * rather than its result argument; both refer to the same list.
	     */
	    List<Eposition> list = new ArrayList<Eposition>();
        /**
         * 0 means success; -1 means no network, -2 a null reply and -3 an empty page.
         */
        private int code = 0;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mFooterLoadingLayout.setVisibility(View.VISIBLE);
            mFooterLoadingMore.setText(getString(R.string.listview_footer_loading));
        }

        @Override
        public List<Eposition> doInBackground(Void... params) {
        	boolean isnet = HttpUtils.isNetWorkConnected(mContext);
            if (isnet) {
                
                list = JobSearchListManager.getInstance().getJobSearchList(mContext, keyType,
                        trade, education, enterpriseType, enterpriseId, practiceName, function, city, releaseTime, salaryRangeId, typeWork, companySize, pageNo);
                
                if (list != null && list.size() > 0) {
                    // Advanced here on the background thread. A null or empty reply leaves it
                    // unchanged, so the same page is requested again. For example, after pages 1
                    // and 2 both return rows, pageNo is 3.
                    pageNo++;
                }
                if (list == null) {
                    code = -2;
                } else {
                    if ((list != null) && (list.size() == 0)) {
                        code = -3;
                    }                
                }
            } else {
                code = -1;
            }
            return list;
        }
        
        @Override
        protected void onPostExecute(List<Eposition> result) {
            super.onPostExecute(result);
            // 在主线程追加，列表的数据与其通知一起改变
            if (list != null) {
                for (Eposition bean : list) {
                    mList.add(bean);
                }
                mAdapter.notifyDataSetChanged();
            }
            
            // Network is checked again after the fetch. If it dropped meanwhile, the task is
            // cancelled and a toast appears.
            boolean isnet = HttpUtils.isNetWorkConnected(mContext);
            if (isnet) {
                if (mDialogLoading != null && mDialogLoading.isShowing()) {
                    mDialogLoading.dismiss();
                }
                mFooterLoadingLayout.setVisibility(View.VISIBLE);
                mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
                // A page shorter than Constants.PAGE_SIZE is taken as the last one, and the footer
                // is removed. A full page or a null reply hides only the spinner and keeps the
                // load-more button, so the user can request again.
                if (list != null && list.size() < Constants.PAGE_SIZE) {  // listSize 不足分页长度隐藏尾部
                    mListView.removeFooterView(mFooterView);
                } else {
                    mFooterLoadingLayout.setVisibility(View.GONE);
                }
                if (list != null && list.size() > 0) {
                	// The total is read from the stored "TotalSize" setting, which this class
                	// never writes; it shows 0 when that setting is absent.
                	int num = mUtils.getParam("TotalSize", 0);
                	mActionBarTitleFoot.setText("总共" + num + "个职位");
                	mAdapter.notifyDataSetChanged();
                } else if (mList.size() == 0) {
                	textView.setVisibility(View.VISIBLE);
					textView.setText(R.string.company_not_position);
                }
            } else {
                removeDialog(1);
                mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
                mAllPositionListTask.cancel(true);
                toast(R.string.user_center_select_im);
            }
        }
	};

	private static final int SELECT_REGION = 1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads through the parent's adapter, which wraps mAdapter once a footer is added. The
		// footer row yields null, so the check below ignores taps on it.
		Eposition bean = (Eposition) parent.getAdapter().getItem(position);
		if (bean != null) {
			Intent intent = new Intent(this, PositionDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.KEY_BEAN, bean);
			// The flag is stored as the String "false", not as a boolean.
			bundle.putSerializable("WHETHER_OR_NOT_SHOWN", "false");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
                // 关闭该界面
                AllCompanyPositionActivity.this.finish();
            } else if (intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
            }
        }
    };
    
    private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(Constants.REFRESH_DETAIL_AND_LIST_ACTION)) {
                // 刷新职位列表界面
                AllCompanyPositionActivity.this.destroyAllDialog();
                // Resets paging to the first page and empties the list before the new fetch, so
                // refreshed results are not appended to the old ones.
                pageNo = 1;
                mList.clear();
                mAdapter.notifyDataSetChanged();
                try {
                    // Removing and then adding leaves exactly one footer, whether or not a short
                    // page had already removed it. Failures here are only logged, so the refetch
                    // still runs.
                    mListView.removeFooterView(mFooterView);
                    mListView.addFooterView(mFooterView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initAllPositionListTask();
            }
        }
    };
}

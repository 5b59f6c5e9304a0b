/*
 * Shows a keyword box over two tabs that list matching positions and companies, each a paged list
 * filled by a background task. A text change or a tab switch cancels running tasks, resets the
 * active tab's page number and list, and starts a new query. Each task's onPostExecute appends its
 * page, advances the page number and shows or removes a load-more footer. Picking a row saves the
 * choice in settings and calls search(), which opens the job search list with the filters from the
 * launching intent and records the typed keyword in a history kept in preferences. The back button
 * returns the last saved name as the activity result.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.KeywordSearchCompanyAdapter;
import com.student.mobile.adapter.KeywordSearchPositionAdapter;
import com.student.mobile.business.CompanyAndPositionManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.vo.EnterpriseVO;
import com.alrivik.vo.PracticeVO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserKeywordSearchActivity extends BaseActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener,View.OnFocusChangeListener {
    /**
     * Holds this activity; the tasks use it for settings and the network check, and loadArray and
     * saveArray use it to open the history preferences.
     */
    private Context  mContext;
    /** 加载数据进度条 */
    private EnterDialog mDialogLoading;
    /** 指导老师提示 */
    private EnterDialog mDialogHasTeacher;
    /** 删除全部记录*/
    private EnterDialog mDialogToastRemoving;
	/**
	 * Both are children of mFooterView, the position list's footer; the company footer's children
	 * are looked up with findViewById each time they are needed.
	 */
	private Button mFooterLoadingMore;
	private View mFooterLoadingLayout;
	private View mFooterView;
	/** The company list's footer: a view can be the footer of one list only. */
	private View mCompanyFooterView;
	/**
	 * Five history rows per tab. Row n of each tab shows history entry n-1, so the position tab
	 * and the company tab always offer the same entries.
	 */
	public LinearLayout save_position_data1,save_position_data2,save_position_data3,save_position_data4,save_position_data5,
	save_company_data1,save_company_data2,save_company_data3,save_company_data4,save_company_data5;
	/**
	 * Search history, newest first. The row listeners read it by index when clicked, so a tap uses
	 * whatever the list holds at that moment.
	 */
	public List<String> mlist;
	public LinearLayout position_linearLayout, company_linearLayout,
	position_empty_record,company_empty_record,position_search_record_list,company_search_record_list;

	public ListView positionListView, companyListView;
    public TabHost tabHost;
    public KeywordSearchPositionAdapter positionAdapter;
	public KeywordSearchCompanyAdapter companyAdapter;
	public List<PracticeVO> positionList;
	public List<EnterpriseVO> companyList;
	public EditText keyword_text;
	/** 记录上次选中项的位置 */
    private int mBeforeCityPosition = -1;
	/**
	 * Kept so cancelTasks can stop a running query and initPositionTask can tell whether one is
	 * still running.
	 */
	private PositionTask mPositionTask;
	private CompanyTask mCompanyTask;
	public TextView position_not_data,company_not_data,
	save_position_text1,save_position_text2,save_position_text3,save_position_text4,save_position_text5,
	save_company_text1,save_company_text2,save_company_text3,save_company_text4,save_company_text5;
	private SettingManagerUtils mUtils;
	/**
	 * keywordStr is the current query text; both tasks read it from their worker threads. keyword
	 * holds the name the back button returns.
	 */
	public String   keywordStr,keyword;
	private static final int SELECT_REGION = 1;
	/** 已经有指导老师提示 */
	private static final int DIALOG_HAS_TEACHER = 2;
	/** 清空搜索记录 */
	private static final int DIALOG_DELETE = 3;
	/**
	 * Count of stored history entries. It is read from the "Status_size" setting and reset to 0 by
	 * delect().
	 */
	public int size = 0;
	/**
	 * 1 after a company pick, 2 after a position pick; search() uses it to choose which name and
	 * enterprise id to save and pass on.
	 */
	public int keyType = 0;
	/**
	 * Set to 1 on the position tab and 2 on the company tab by onTabChanged; delect() checks it.
	 */
	public int deleteDialog = 1;

	public String trade = null;
	public String education = null;
	public String enterpriseType = null;
	public long enterpriseId = 0;
	public String enterpriseName = null;
	public String practiceName = null;
	public String function = null;
	public String city = null;
	public String industrie = null;
	public String keyword_search = null;
	/** 默认选中Item显示职位搜索列表 */
	private int onClickItem;
	View homePage, positionTab;
	View companyTab;
	/** 标题 */
	String[] title = { "\u804c\u4f4d\u540d\u79f0", "\u4f01\u4e1a\u540d\u79f0" };
	/**
	 * tabIds[i] is the content view of tab i, paired by index with title[i]. The title strings
	 * also serve as the tab tags that onTabChanged compares against.
	 */
	int[] tabIds = { R.id.tab1, R.id.tab2 };
	/**
	 * Built while the fields still hold null, so both slots start empty; onCreate fills each slot
	 * with an inflated indicator view.
	 */
	View[] tabs = { positionTab, companyTab };
	/**
	 * Read from the launch extra "repuest_code" and passed on unchanged in search(). The tasks
	 * declare their own code fields, which hide this one inside them.
	 */
	public int code = 0;
	/**
	 * Each counter starts at 1, returns to 1 on every new query, and grows only when a task gets a
	 * non-empty page. If page 1 returns 3 rows, positionPageNo becomes 2, and the next load-more
	 * asks for page 2.
	 */
	public int positionPageNo = 1,companyPageNo = 1;
	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			// Cancelling first keeps a late page from the previous keyword from being appended to
			// the list that is cleared next.
			cancelTasks();
			keywordStr = keyword_text.getText().toString().trim();
				// A non-empty text starts a query only on the visible tab (onClickItem 0 is
				// positions, 1 is companies), and only if it differs from one fixed literal.
				// Typing "java" on the company tab sets companyPageNo to 1, empties companyList
				// and starts a CompanyTask for page 1.
				if(keywordStr.length()!=0){
					if(!keywordStr.equals("\u8bf7\u8f93\u5165\u641c\u7d22\u7684\u5173\u952e\u5b57")){
						if (onClickItem == 0) {
							positionPageNo = 1;
							if (positionList != null) {
								positionList.clear();
							}
							initPositionTask();
							// Notifying right after the clear shows an empty list while the task
							// runs.
							positionAdapter.notifyDataSetChanged();
						}
						if (onClickItem == 1) {
							companyPageNo = 1;
							if (companyList != null) {
								companyList.clear();
							}
							initCompanyTask();
							companyAdapter.notifyDataSetChanged();
						}
					}
				}else{
					// Empty text resets both tabs: it hides the result lists, shows both panels,
					// detaches both footers and empties both lists and their adapters.
					positionListView.setVisibility(View.GONE); 
					companyListView.setVisibility(View.GONE); 
					company_linearLayout.setVisibility(View.VISIBLE);
					position_linearLayout.setVisibility(View.VISIBLE);
					positionListView.removeFooterView(mFooterView);
					companyListView.removeFooterView(mCompanyFooterView);
					positionList.clear();
					companyList.clear();
					positionAdapter.notifyDataSetChanged();
					companyAdapter.notifyDataSetChanged();
					
				}
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_keyword_search_layout);
		mContext = this;
		// Assigned before obtain(), which reads a setting through mUtils.
		mUtils = new SettingManagerUtils(this);
		positionList = new ArrayList<PracticeVO>();
		companyList = new ArrayList<EnterpriseVO>();
		mlist = new ArrayList<String>();
		buildActionBar(this);
		myactionbar();
		obtain();
		keyword_text = (EditText) findViewById(R.id.keyword_text);
		mFooterView = mInflater.inflate(R.layout.common_footer, null);
		mCompanyFooterView = mInflater.inflate(R.layout.common_footer, null);
		mFooterLoadingMore = (Button) mFooterView.findViewById(R.id.btn_load_more);
		mFooterLoadingLayout = mFooterView.findViewById(R.id.loading_layout);
		positionListView = (ListView) findViewById(R.id.position_search_list);
		companyListView = (ListView) findViewById(R.id.company_search_list);
		// Each list has its own footer view. It is attached before setAdapter so the lists wrap
		// their adapters for it, then hidden until the first query finishes.
		positionListView.addFooterView(mFooterView);
		companyListView.addFooterView(mCompanyFooterView);
		mFooterView.setVisibility(View.GONE);
		mCompanyFooterView.setVisibility(View.GONE);
		position_linearLayout = (LinearLayout) findViewById(R.id.position_linearLayout);
		company_linearLayout = (LinearLayout) findViewById(R.id.company_linearLayout);
		position_not_data = (TextView) findViewById(R.id.position_not_data);
		company_not_data = (TextView) findViewById(R.id.company_not_data);
		position_linearLayout.setVisibility(View.VISIBLE);
		company_linearLayout.setVisibility(View.VISIBLE);
		// The adapters wrap the same list objects the tasks append to, so notifyDataSetChanged is
		// enough to show a new page.
		positionAdapter = new KeywordSearchPositionAdapter(this,R.layout.message_recipient_select_item, positionList);
		companyAdapter = new KeywordSearchCompanyAdapter(this,R.layout.message_recipient_select_item, companyList);
		positionListView.setAdapter(positionAdapter);
		companyListView.setAdapter(companyAdapter);
		//**************TAB注册
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		Intent intent = getIntent();
		// The launching intent must carry "repuest_code" as an Integer, because a missing extra
		// would make the unboxing throw.
		code = (Integer) intent.getSerializableExtra("repuest_code");
		// For each of the two tabs, this inflates an indicator, sets its title text, and adds a
		// spec whose tag is the title and whose content is tabIds[i].
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = LayoutInflater.from(this).inflate(
					R.layout.usercenter_keyword_search_mini_layout, null);
			TextView text = ((TextView) tabs[i].findViewById(R.id.tab_lable));
			text.setText(title[i]);
			text.setTextSize(18);
			text.setTextColor(0xFF000000);
			tabHost.addTab(tabHost.newTabSpec(title[i]).setIndicator(tabs[i])
					.setContent(tabIds[i]));
		}
		// The first tab is selected before the listener is attached, so this selection starts no
		// query.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(this);
		// 单击事件处理
		mFooterLoadingMore.setOnClickListener(this);
		mCompanyFooterView.findViewById(R.id.btn_load_more).setOnClickListener(this);
		positionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The footer row has no position behind it.
				if (position >= positionList.size()) {
					return;
				}
				// Tapping the checked row again unchecks it and resets the stored position to -1,
				// while tapping another row checks that row. In both cases the row's name is taken
				// and search() starts.
				if (mBeforeCityPosition == position) {
					positionAdapter.check(position, false);
					mBeforeCityPosition = -1;
				} else {
					positionAdapter.check(position, true);
					mBeforeCityPosition = position;
				}
				// The name comes from the row's view holder, not from positionList.
				KeywordSearchPositionAdapter.PostionViewHolder holder = (KeywordSearchPositionAdapter.PostionViewHolder) view.getTag();
				practiceName = (String) holder.contactName.getText();
				keyType = 2;
				// keyType is saved in settings before search(), which puts it in the intent as
				// well.
				mUtils.saveParam(Constants.KEY_KEYWORLD_KEYTYPE, keyType);
				search();
			}
		});
		companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer row has no company behind it.
				if (position >= companyList.size()) {
					return;
				}
				// The picked company's id and name come from the list element, and search() saves
				// them.
				EnterpriseVO enter = companyList.get(position);
				enterpriseId = enter.getNoid();
				enterpriseName = enter.getEnterpriseName();
				keyType = 1;
				mUtils.saveParam(Constants.KEY_KEYWORLD_KEYTYPE, keyType);
				search();
			}
		});
		// Attached last among the view setup, because afterTextChanged uses the lists, adapters
		// and panels set up above.
		keyword_text.addTextChangedListener(mTextWatcher);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// The exit receiver is registered here and unregistered in onDestroy.
		registerReceiver(broadcastReceiver, mIntentFilter);
		// Number of history entries to load; loadArray reads that many keys.
		size = mUtils.getParam("Status_size", 0);
		position_search_record_list = (LinearLayout) findViewById(R.id.position_search_record_list);
		company_search_record_list = (LinearLayout) findViewById(R.id.company_search_record_list);
		position_empty_record = (LinearLayout) findViewById(R.id.position_empty_record);
		company_empty_record = (LinearLayout) findViewById(R.id.company_empty_record);
		
		save_position_data1 = (LinearLayout) findViewById(R.id.save_position_data1);
		save_position_data2 = (LinearLayout) findViewById(R.id.save_position_data2);
		save_position_data3 = (LinearLayout) findViewById(R.id.save_position_data3);
		save_position_data4 = (LinearLayout) findViewById(R.id.save_position_data4);
		save_position_data5 = (LinearLayout) findViewById(R.id.save_position_data5);

		save_company_data1 = (LinearLayout) findViewById(R.id.save_company_data1);
		save_company_data2 = (LinearLayout) findViewById(R.id.save_company_data2);
		save_company_data3 = (LinearLayout) findViewById(R.id.save_company_data3);
		save_company_data4 = (LinearLayout) findViewById(R.id.save_company_data4);
		save_company_data5 = (LinearLayout) findViewById(R.id.save_company_data5);

		save_position_text1 = (TextView) findViewById(R.id.save_position_text1);
		save_position_text2 = (TextView) findViewById(R.id.save_position_text2);
		save_position_text3 = (TextView) findViewById(R.id.save_position_text3);
		save_position_text4 = (TextView) findViewById(R.id.save_position_text4);
		save_position_text5 = (TextView) findViewById(R.id.save_position_text5);

		save_company_text1 = (TextView) findViewById(R.id.save_company_text1);
		save_company_text2 = (TextView) findViewById(R.id.save_company_text2);
		save_company_text3 = (TextView) findViewById(R.id.save_company_text3);
		save_company_text4 = (TextView) findViewById(R.id.save_company_text4);
		save_company_text5 = (TextView) findViewById(R.id.save_company_text5);
		
		position_empty_record.setOnClickListener(this);
		company_empty_record.setOnClickListener(this);
		// History rows are set up only when the stored count is positive. Indexes 0 to 4 have
		// rows, so with size 7 the first five entries are shown and the last two are not.
		if (size > 0) {
			mlist = loadArray(size);
			if (mlist != null) {
				position_search_record_list.setVisibility(View.VISIBLE);
				company_search_record_list.setVisibility(View.VISIBLE);
				position_empty_record.setVisibility(View.VISIBLE);
				company_empty_record.setVisibility(View.VISIBLE);
				// Each index shows the matching row on both tabs with the same text. Tapping a row
				// writes its entry into keyword_text, which fires afterTextChanged and queries the
				// current tab.
				for (int i = 0; i < size; i++) {
					if (i == 0) {
						save_position_data1.setVisibility(View.VISIBLE);
						save_company_data1.setVisibility(View.VISIBLE);
						save_position_data1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(0) .toString());
							}
						});
						save_company_data1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(0) .toString());
							}
						});
						save_position_text1.setText(mlist.get(i).toString());
						save_company_text1.setText(mlist.get(i).toString());
					}
					if (i == 1) {
						save_position_data2.setVisibility(View.VISIBLE);
						save_company_data2.setVisibility(View.VISIBLE);
						save_position_data2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(1) .toString());
							}
						});
						save_company_data2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(1) .toString());
							}
						});
						save_position_text2.setText(mlist.get(i).toString());
						save_company_text2.setText(mlist.get(i).toString());
					}
					if (i == 2) {
						save_position_data3.setVisibility(View.VISIBLE);
						save_company_data3.setVisibility(View.VISIBLE);
						save_position_data3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(2) .toString());
							}
						});
						save_company_data3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(2) .toString());
							}
						});
						save_position_text3.setText(mlist.get(i).toString());
						save_company_text3.setText(mlist.get(i).toString());
					}
					if (i == 3) {
						save_position_data4.setVisibility(View.VISIBLE);
						save_company_data4.setVisibility(View.VISIBLE);
						save_position_data4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(3) .toString());
							}
						});
						save_company_data4.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(3) .toString());
							}
						});
						save_position_text4.setText(mlist.get(i).toString());
						save_company_text4.setText(mlist.get(i).toString());
					}
					if (i == 4) {
						save_position_data5.setVisibility(View.VISIBLE);
						save_company_data5.setVisibility(View.VISIBLE);
						save_position_data5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(4) .toString());
							}
						});
						save_company_data5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								keyword_text.setText(mlist.get(4) .toString());
							}
						});
						save_position_text5.setText(mlist.get(i).toString());
						save_company_text5.setText(mlist.get(i).toString());
					}
				}
			}
		}
	}
	
	/**
	 * On the delete key with empty trimmed text, this resets both tabs the same way
	 * afterTextChanged does for empty text. That covers a delete on an already empty box, where
	 * the text does not change and the watcher is not called. The check runs for key down and key
	 * up.
	 */
	@Override
	public  boolean dispatchKeyEvent (KeyEvent event){
		if(event.getKeyCode()==KeyEvent.KEYCODE_DEL){
			keywordStr = keyword_text.getText().toString().trim();
			if(keywordStr.length()==0){
				positionListView.setVisibility(View.GONE); 
				companyListView.setVisibility(View.GONE); 
				company_linearLayout.setVisibility(View.VISIBLE);
				position_linearLayout.setVisibility(View.VISIBLE);
				positionListView.removeFooterView(mFooterView);
				companyListView.removeFooterView(mCompanyFooterView);
				positionList.clear();
				companyList.clear();
				positionAdapter.notifyDataSetChanged();
				companyAdapter.notifyDataSetChanged();
			}
		}
		// Every event still goes on to super, so the EditText receives the key.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Reads keys "Status_0" up to "Status_" + (size-1) from the "Status_size" preferences file in
	 * mode 0, which is private mode. A missing key yields a null entry. With size 3, the keys read
	 * are Status_0, Status_1 and Status_2.
	 */
	public List<String> loadArray(int size) {
		SharedPreferences sp = mContext.getSharedPreferences("Status_size", 0);
		List<String> sKey = new ArrayList<String>();
		sp.edit();
		sKey.clear();
		for (int i = 0; i < size; i++) {
			sKey.add(sp.getString("Status_" + i, null));
		}
		return sKey;
	}

	/**
	 * Writes each element at its index, so the newest keyword goes to Status_0, and stores size+1
	 * as the count through mUtils. The return value is the result of commit(), which reports
	 * whether the write succeeded.
	 */
	public boolean saveArray(List<String> sKey, int size) {
		SharedPreferences sp = mContext.getSharedPreferences("Status_size", 0);
		SharedPreferences.Editor mEdit1 = sp.edit();
		mUtils.saveParam("Status_size", size + 1);
		for (int i = 0; i < sKey.size(); i++) {
			mEdit1.remove("Status_" + i);
			mEdit1.putString("Status_" + i, sKey.get(i));
		}
		return mEdit1.commit();
	}

	/**
	 * Shows only the first action bar layout, with a back button on the left, a title, and an
	 * invisible right button.
	 */
	public void myactionbar(){
		mActionBarLayout1.setVisibility(View.VISIBLE);
	    mActionBarLayout2.setVisibility(View.GONE);
	    mActionBarLayout3.setVisibility(View.GONE);
	    mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		// 点击返回事件
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.keyworld_select);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击标题栏返回按钮事件
		case R.id.actionbar_left:
			// This returns whatever search() last saved, which is the company name after a company
			// pick and the position name after a position pick.
			keyword = mUtils.getParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
			setResult(keyword);
			break;
		// Load-more requests the next page for both tabs. Each init call does nothing while its
		// task is still running.
		case R.id.btn_load_more:
			destroyAllDialog();
			initPositionTask();
			initCompanyTask();
			break;
		// Both clear buttons open the same confirm dialog; delect() then checks deleteDialog to
		// decide what to clear.
		case R.id.position_empty_record:
			showDialog (DIALOG_DELETE);
			break;
		case R.id.company_empty_record:
			showDialog (DIALOG_DELETE);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回搜索关键字并关闭页面
	 * 
	 * @param name
	 */
	private void setResult(String name) {
		// Returns the name under KEY_KEYWORLD_SEARCH_POSTION_COMPANY with RESULT_OK and closes the
		// screen.
		Intent data = new Intent();
		data.putExtra(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, name);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Clears the history. It sets the count to 0, empties mlist, saves the count, deletes the
	 * preferences file, and hides both clear buttons and all ten rows. Both branches do the same
	 * work, and any other deleteDialog value clears nothing.
	 */
	public void delect() {
		// The path points at the "Status_size" preferences file under the app's data directory,
		// the store that loadArray and saveArray use.
		File file = new File("/data/data/" + getPackageName().toString()
				+ "/shared_prefs", "Status_size.xml");
		if (deleteDialog == 1) {
			size = 0;
			mlist.clear();
			mUtils.saveParam("Status_size", size);
			if (file.exists()) {
				file.delete();
				// The toast appears only when the file existed and delete() was called.
				toast("\u5220\u9664\u6210\u529f");
			}
			position_empty_record.setVisibility(View.GONE);
			company_empty_record.setVisibility(View.GONE);
			save_position_data1.setVisibility(View.GONE);
			save_company_data1.setVisibility(View.GONE);
			save_position_data2.setVisibility(View.GONE);
			save_company_data2.setVisibility(View.GONE);
			save_position_data3.setVisibility(View.GONE);
			save_company_data3.setVisibility(View.GONE);
			save_position_data4.setVisibility(View.GONE);
			save_company_data4.setVisibility(View.GONE);
			save_position_data5.setVisibility(View.GONE);
			save_company_data5.setVisibility(View.GONE);
		}
		if (deleteDialog == 2) {
			size = 0;
			mlist.clear();
			mUtils.saveParam("Status_size", size);
			if (file.exists()) {
				file.delete();
				toast("\u5220\u9664\u6210\u529f");
			}
			position_empty_record.setVisibility(View.GONE);
			company_empty_record.setVisibility(View.GONE);
			save_position_data1.setVisibility(View.GONE);
			save_company_data1.setVisibility(View.GONE);
			save_position_data2.setVisibility(View.GONE);
			save_company_data2.setVisibility(View.GONE);
			save_position_data3.setVisibility(View.GONE);
			save_company_data3.setVisibility(View.GONE);
			save_position_data4.setVisibility(View.GONE);
			save_company_data4.setVisibility(View.GONE);
			save_position_data5.setVisibility(View.GONE);
			save_company_data5.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the text untrimmed, unlike the watcher. It cancels running tasks, records the tab in
	 * deleteDialog and onClickItem, resets that tab's page to 1, and queries if there is text.
	 * Switching to the company tab with "java" typed clears companyList and starts CompanyTask for
	 * page 1.
	 */
	@Override
	public void onTabChanged(String tabId) {
		keywordStr = keyword_text.getText().toString();
		cancelTasks();
		// tabId is the spec tag, which is title[0] for positions or title[1] for companies.
		if (tabId.equalsIgnoreCase("\u804c\u4f4d\u540d\u79f0")) {
			deleteDialog = 1;
			onClickItem = 0;
			positionPageNo = 1;
			if(keywordStr.length()==0||keywordStr==null){
				position_linearLayout.setVisibility(View.VISIBLE);
			}else{
				if(!keywordStr.equals("\u8bf7\u8f93\u5165\u641c\u7d22\u7684\u5173\u952e\u5b57")){
					if (positionList != null) {
						positionList.clear();
					}
					initPositionTask();
					positionAdapter.notifyDataSetChanged();
				}else{
					position_linearLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (tabId.equalsIgnoreCase("\u4f01\u4e1a\u540d\u79f0")) {
			deleteDialog = 2;
			onClickItem = 1;
			companyPageNo = 1;
			if(keywordStr.length()==0||keywordStr==null){
				company_linearLayout.setVisibility(View.VISIBLE);
			}else{
				if(!keywordStr.equals("\u8bf7\u8f93\u5165\u641c\u7d22\u7684\u5173\u952e\u5b57")){
					if (companyList != null) {
						companyList.clear();
					}
					initCompanyTask();
					companyAdapter.notifyDataSetChanged();
				}else{
					company_linearLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	/** Drops the queries still running, so their pages land in no list that a new query cleared. */
	private void cancelTasks() {
		if (mPositionTask != null) {
			// cancel(false) lets doInBackground finish, but AsyncTask then skips onPostExecute.
			// Setting the field to null lets the next init call create a new task.
			mPositionTask.cancel(false);
			mPositionTask = null;
		}
		if (mCompanyTask != null) {
			mCompanyTask.cancel(false);
			mCompanyTask = null;
		}
	}
	private void initPositionTask() {
		// An AsyncTask instance can only be executed once, so a new one is made each time. While
		// one is still running, the call does nothing, so a load-more tap asks for no page twice.
		if (mPositionTask == null
				|| mPositionTask.getStatus() != AsyncTask.Status.RUNNING) {
			mPositionTask = new PositionTask();
			mPositionTask.execute();
		}
	}
	/**
	 * Same rule as initPositionTask, for the company query.
	 */
	private void initCompanyTask() {
		if (mCompanyTask == null
				|| mCompanyTask.getStatus() != AsyncTask.Status.RUNNING) {
			mCompanyTask = new CompanyTask();
			mCompanyTask.execute();
		}
	}
	
    /**
     * Builds a dialog for showDialog. Each builder also calls show() itself, and removeDialog is
     * called on dismissal so the next showDialog builds a fresh one.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {

    	Dialog dialog = null;
        switch (id) {
        // 加载数据
        case 1:
            dialog = buildDialogLoading();
            break;
            // 已经有指导老师警告框
        case DIALOG_HAS_TEACHER:
            dialog = buildDialogHasTeacher();
            break;
            // 清空搜索记录
        case DIALOG_DELETE:
        	dialog = buildDialgToastRemoving();
        	break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * 创建一个加载中的dialog
     * 
     * @return
     */
    private EnterDialog buildDialogLoading() {

        final EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
        builder.setTapy(3);
        builder.setMessage(getString(R.string.meesage_loading_text));

        mDialogLoading = builder.create();
        // The loading dialog is shown only while the activity is not finishing, because a dialog
        // cannot be shown over a window that is going away.
        if(!((Activity)mContext).isFinishing()) {
        		mDialogLoading.show();
        }
        return mDialogLoading;
    }

    /**
     * 创建一个提示有指导老师的提示dialog
     * 
     * @return
     */
    private EnterDialog buildDialogHasTeacher() {

        final EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                // OK dismisses the dialog and removes it, so the next showDialog builds it again.
                case R.id.btn_dialog_ok:
                    mDialogHasTeacher.dismiss();
                    removeDialog(DIALOG_HAS_TEACHER);
                    break;
                default:
                    break;
                }

            }
        });
        builder.setTapy(1);
        builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
        builder.setMessage(getString(R.string.report_dialog_report_add_has_no_teacher));

        mDialogHasTeacher = builder.create();
        mDialogHasTeacher.show();

        return mDialogHasTeacher;
    }
    /**
     * 创建一个提示删除搜索记录的提示dialog
     * 
     * @return
     */
    private EnterDialog buildDialgToastRemoving() {
        final EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                // OK runs delect() before dismissing, and cancel only dismisses; both remove the
                // dialog afterwards.
                case R.id.btn_dialog_ok:
                    delect();
                    mDialogToastRemoving.dismiss();
                    removeDialog(DIALOG_DELETE);
                    break;
                case R.id.btn_dialog_cancel:
                    mDialogToastRemoving.dismiss();
                    removeDialog(DIALOG_DELETE);
                    break;
                default:
                    break;
                }
            }
        });
        builder.setTapy(0);
        builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
        builder.setMessage(getString(R.string.clean_all_searches));
        mDialogToastRemoving = builder.create();
        mDialogToastRemoving.show();
        return mDialogToastRemoving;
    }

    /**
     * 销毁加载中和指导老师提示的dialog
     */
    private void destroyAllDialog() {

        // Calls removeDialog for each dialog field that has been set. The fields are never set
        // back to null.
        if (mDialogLoading != null) {
            removeDialog(1);
        }

        if (mDialogHasTeacher != null) {
            removeDialog(DIALOG_HAS_TEACHER);
        }
    }
	/**
	 * 职位查询
	 */
	class PositionTask extends AsyncTask<Void, Void, List<PracticeVO>> {

		private int code = 0;
		List<PracticeVO> list = new ArrayList<PracticeVO>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 后台查询职位
		@Override
		public List<PracticeVO> doInBackground(Void... params) {
			// This runs on a worker thread but reads keywordStr, positionPageNo and city at that
			// moment. The page is appended to positionList in onPostExecute, which a cancelled
			// task skips.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				SettingManagerUtils mUtil = new SettingManagerUtils(mContext);
				// The work-type filter comes from settings, with "" as the default.
				String typeWorkId = mUtil.getParam(Constants.KEY_KEYWORLD_TYPE_WORKID, "");
				list = CompanyAndPositionManager.getInstance().getPosition(
						keywordStr, positionPageNo, typeWorkId, city);
				// -2 查询失败
				if (list == null) {
					code = -2;
				} else if (list != null && list.size() == 0) {
					// -3 没有搜索到结果
					code = -3;
				}
			} else {
				// -1 无网络
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<PracticeVO> result) {
			super.onPostExecute(result);
			// Rows are appended even when the page is empty. The page number advances only when
			// rows came back, so after an empty page the next request asks for the same page.
			if (list != null) {
				for (final PracticeVO bean : list) {
					positionList.add(bean);
				}
				if (list.size() > 0) {
					positionPageNo++;
				}
			}
			// The network is checked again on the UI thread. When offline, only the toast runs,
			// and rows appended above are not yet shown through the adapter.
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				mFooterView.setVisibility(View.VISIBLE);
				mFooterLoadingLayout.setVisibility(View.VISIBLE);
				mFooterLoadingMore.setText(getString(R.string.listview_footer_more));
				// 查询成功
				if (code == 0) {
					if (list != null
							&& list.size() < Constants.PAGE_SIZE) {
						positionListView.removeFooterView(mFooterView);
					} else {
						mFooterLoadingLayout.setVisibility(View.GONE);
						positionListView.removeFooterView(mFooterView);
						positionListView.addFooterView(mFooterView);
					}
					position_not_data.setVisibility(View.GONE);
					positionListView.setVisibility(View.VISIBLE);
					positionAdapter.notifyDataSetChanged();
				} else {
					// Any nonzero code hides the list and shows the no-data text, including -3
					// from an empty later page.
					position_not_data.setVisibility(View.VISIBLE);
					position_linearLayout.setVisibility(View.VISIBLE);
					positionListView.setVisibility(View.GONE);
				}
			} else {
				// 没网络
				toast(R.string.user_center_select_im);
			}
		}
	}
	/**
	 * 招聘企业查询
	 */
	class CompanyTask extends AsyncTask<Void, Void, List<EnterpriseVO>> {

		private int code = 0;
		List<EnterpriseVO> list = new ArrayList<EnterpriseVO>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 后台查询企业并追加到列表
		@Override
		public List<EnterpriseVO> doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				new SettingManagerUtils(mContext);
				list = CompanyAndPositionManager.getInstance().getCompany(keywordStr, companyPageNo, city);
				// -2 查询失败
				if (list == null) {
					code = -2;
				} else if (list != null && list.size() == 0) {
					// -3 没有搜索到结果
					code = -3;
				}
			} else {
				// -1 无网络
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<EnterpriseVO> result) {
			super.onPostExecute(result);
			if (list != null) {
				for (final EnterpriseVO bean : list) {
					companyList.add(bean);
				}
				// As with positions, only a non-empty page advances companyPageNo.
				if (list.size() > 0) {
					companyPageNo++;
				}
			}
			if (HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				mCompanyFooterView.setVisibility(View.VISIBLE);
				mCompanyFooterView.findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
				((Button) mCompanyFooterView.findViewById(R.id.btn_load_more)).setText(getString(R.string.listview_footer_more));
				// 查询成功
				if (code == 0) {
					// Success hides the panel so the result list takes its place.
					company_linearLayout.setVisibility(View.GONE);
					if (list != null
							&& list.size() < Constants.PAGE_SIZE) {
						// A page shorter than PAGE_SIZE ends paging, and a full page keeps the
						// footer button at the end of the list.
						companyListView.removeFooterView(mCompanyFooterView);
					} else {
						mCompanyFooterView.findViewById(R.id.loading_layout).setVisibility(View.GONE);
						companyListView.removeFooterView(mCompanyFooterView);
						companyListView.addFooterView(mCompanyFooterView);
					}
					companyListView.setVisibility(View.VISIBLE);
					companyAdapter.notifyDataSetChanged();
				} else {
					company_not_data.setVisibility(View.VISIBLE);
					company_linearLayout.setVisibility(View.VISIBLE);
					companyListView.setVisibility(View.GONE);
				}
			} else {
				// 没网络
				toast(R.string.user_center_select_im);
			}
		}
	}

	/**
	 * Clears the hint while keyword_text has focus and restores the job_search_select hint when
	 * focus leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			keyword_text.setHint("");
        } else {
        	keyword_text.setHint(R.string.job_search_select);
        }
	}
	
	/**
	 * Reads the search filters from the launching intent. enterpriseId is unboxed from a Long, so
	 * that extra must be present. The tasks and search() use city.
	 */
	public void obtain(){
		Intent intent = getIntent();
		trade = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_TRADE);
		education = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_EDUCATION);
		enterpriseType = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_ENTERPISETYPE);
		enterpriseId = (Long) intent.getSerializableExtra(Constants.KEY_KEYWORLD_ENTERPTISEID);
		practiceName = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_PARCTICENAME);
		function = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_FUNCTION);
		city = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_CITY);
		industrie = (String) intent.getSerializableExtra(Constants.KEY_KEYWORLD_TRADE_NAME);
		// The last saved name, with "" when none is stored.
		keyword_search = mUtils.getParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, "");
	}
	
	/**
	 * When city equals either the loading resource string or the failure resource string, search()
	 * only toasts and does not navigate. Each toast appears only when city also equals the literal
	 * it is compared with. Otherwise it opens the job search list.
	 */
	public void search(){
		if(city.equals(getString(R.string.address_loading))||city.equals(getString(R.string.locate_failure))){
			if (city.equals("\u6b63\u5728\u52a0\u8f7d\u6570\u636e\u2026")) {
				toast(R.string.select_city);
			}
			if(city.equals("\u5b9a\u4f4d\u5931\u8d25")){
				toast(R.string.locate_failure);
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(mContext, UserJobSearchListActivity.class);
			// A company pick clears practiceName and saves the enterprise id and name. A position
			// pick sets the id to 0 and saves the position name. The saved name is what the back
			// button later returns.
			if (keyType == 1) {
				practiceName = "";
				mUtils.saveParam(Constants.KEY_KEYWORLD_ENTERPTISEID, enterpriseId);
				mUtils.saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, enterpriseName);
			}
			if (keyType == 2) {
				enterpriseId = 0;
				mUtils.saveParam(Constants.KEY_KEYWORLD_ENTERPTISEID, enterpriseId);
				mUtils.saveParam(Constants.KEY_KEYWORLD_SEARCH_POSTION_COMPANY, practiceName);
			}
			intent.putExtra(Constants.KEY_KEYWORLD_KEYTYPE, keyType);
			intent.putExtra(Constants.KEY_KEYWORLD_TRADE, trade);
			intent.putExtra(Constants.KEY_KEYWORLD_EDUCATION, education);
			intent.putExtra(Constants.KEY_KEYWORLD_TRADE_NAME, industrie);
			intent.putExtra(Constants.KEY_KEYWORLD_ENTERPISETYPE, enterpriseType);
			intent.putExtra(Constants.KEY_KEYWORLD_ENTERPTISEID, enterpriseId);
			intent.putExtra(Constants.KEY_KEYWORLD_ENTERPTISENAME, enterpriseName);
			intent.putExtra(Constants.KEY_KEYWORLD_PARCTICENAME, practiceName);
			intent.putExtra(Constants.KEY_KEYWORLD_FUNCTION, function);
			intent.putExtra(Constants.KEY_KEYWORLD_CITY, city);
			// Passes on the code received at launch.
			intent.putExtra("repuest_code", code);
			// 记录搜索关键字，最近的在前
			if (!mlist.contains(keywordStr)) {
				mlist.add(0, keywordStr);
				saveArray(mlist, size++);
			}
			startActivityForResult(intent, Constants.REQUEST_CODE_JOB_POSITION);
		}
	}
	
	/**
	 * Closes this screen when the exit action is broadcast.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}
		}
	};

	/** 刷新列表：重置页码并重新查询职位和企业 */
	private BroadcastReceiver mRefreshUIReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets both tabs to page 1 with empty lists and starts both queries again.
			if (intent != null && intent.getAction().equals(Constants.REFRESH_DETAIL_AND_LIST_ACTION)) {
				destroyAllDialog();
				positionPageNo = 1;
				companyPageNo = 1;
				positionList.clear();
				companyList.clear();
				positionAdapter.notifyDataSetChanged();
				companyAdapter.notifyDataSetChanged();
				// The footers are removed and added again inside a try, so an exception from them
				// only prints a stack trace, and both queries still start.
				try {
					positionListView.removeFooterView(mFooterView);
					positionListView.addFooterView(mFooterView);
					companyListView.removeFooterView(mCompanyFooterView);
					companyListView.addFooterView(mCompanyFooterView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				initPositionTask();
				initCompanyTask();
			}
		}
	};

	/**
	 * Unregisters the exit receiver registered in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
}

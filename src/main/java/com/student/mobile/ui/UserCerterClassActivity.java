/*
 * Lets the user pick a class level for the region, school, profession and grade passed in by the
 * caller, and returns the chosen name. onCreate reads those extras and starts LevelTask, which
 * fills mLevelList behind the list adapter while a loading dialog is shown. Tapping an unchecked
 * row checks it, then finishes the screen and returns the level name under the "CLASS" extra,
 * which UserCerterAlumniBookActivity reads in onActivityResult.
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
import android.widget.Toast;

import com.student.mobile.R;
import com.student.mobile.adapter.ClassLevleSpinnerAdapter;
import com.student.mobile.business.SelectAlumniManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取班级
 */
public class UserCerterClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 上下文
	 */
	public Context mContext;
	public ArrayList<SBasicInfo> mLevelList;
	public LevelTask mLevelTask;
	public ClassLevleSpinnerAdapter mAdapter;
	public ListView mListView;

	public long college_id;
	public long profession_id ;
	public String grade;

	public long sh_regid;//大区

	/**
	 * Position of the checked row, or -1 when none is checked.
	 */
	private int mBeforeStatePosition = -1;
	/**
	 * 配置工具类
	 */
	public SettingManagerUtils mUtils;
	private static final int DIALOG_LOADING = 1;
	private EnterDialog mDialogLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formcustomspinner);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		/******************************* 列表初始化 ********************************/
		mLevelList = new ArrayList<SBasicInfo>();
		/******************************* Adapter初始化  ********************************/
		mListView = (ListView)findViewById(R.id.formcustomspinner_list);
		mAdapter = new ClassLevleSpinnerAdapter(mContext, R.layout.diagle, mLevelList);
		mListView.setAdapter(mAdapter);
		
		/******************************* 获取班级异步请求 ********************************/
		sh_regid=(Long)getIntent().getSerializableExtra("sh_regid");
		college_id = (Long)getIntent().getSerializableExtra("college_id");
		profession_id = (Long)getIntent().getSerializableExtra("professional_id");
		grade = getIntent().getSerializableExtra("grade").toString();
		initLevelTask();
		
		/******************************* Adapter点击事件的设置 ********************************/
		mListView.setOnItemClickListener(this);
	}
	
	//查询班级方法
    private void initLevelTask() {
        // Starts the query unless one is still running; a finished task is replaced because an
        // AsyncTask instance can execute only once.
        if (mLevelTask == null || mLevelTask.getStatus() != AsyncTask.Status.RUNNING) {
        	mLevelTask = new LevelTask();
        	mLevelTask.execute();
        }
    }
    
    /**
     * code is 0 for a non-empty list, -1 for no network, -2 for a null reply and -3 for an empty
     * list.
     */
    class LevelTask extends AsyncTask<Void, Void, List<SBasicInfo>> {
		
		private int code = 0;
		List<SBasicInfo> list = new ArrayList<SBasicInfo>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each branch of onPostExecute calls removeDialog, so the cached dialog is discarded
			// and the next showDialog builds a new one.
			showDialog(DIALOG_LOADING);
		}

		@Override
		public List<SBasicInfo> doInBackground(Void... params) {
			
			if (HttpUtils.isNetWorkConnected(mContext)) {
				//查询网络数据
				list = SelectAlumniManager.getInstance().getClassLevel(sh_regid, college_id, profession_id, grade);
				if (list == null) {
					code = -2; // 连接服务器失败
				} else if (list != null && list.size() == 0) {
					code = -3; // 没有数据
				}
			} else {
				code = -1; // 无网络
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<SBasicInfo> result) {
			super.onPostExecute(result);
			// Only the no-network code takes the failure branch. An empty list (-3) adds no rows,
			// while a null reply (-2) adds a single "不限" row so that no restriction can still be
			// picked.
			if (code != -1) {
				if (list != null) {
					removeDialog(DIALOG_LOADING);
					for (SBasicInfo sc : list) {
						mLevelList.add(sc);
					}
					mAdapter.notifyDataSetChanged();
				} else {
					removeDialog(DIALOG_LOADING);
					//没数据时显示不限
					SBasicInfo sc=new SBasicInfo();
					sc.setClassLevel("不限");
					mLevelList.add(sc);
					mAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				removeDialog(DIALOG_LOADING);
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
    
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the checked row again unchecks it and returns nothing; any other row is checked
		// and returned at once.
		if(mBeforeStatePosition == position){
				mAdapter.check(position, false);
				mBeforeStatePosition = -1;
		}else{
			mAdapter.check(position, true);
			mBeforeStatePosition = position;
			// The returned level is taken from the adapter's checked position rather than directly
			// from the tapped position.
			int pos = mAdapter.getCheckStatePosition();
			SBasicInfo sBasicInfo = mLevelList.get(pos);
			setResult(sBasicInfo.getClassLevel().trim());
		} 
	}
	
	/**
	 * Returns the name to the caller with RESULT_OK and closes this screen.
	 */
	private void setResult(String name) {
		Intent data = new Intent(); // 新建Intent对象
		data.putExtra("CLASS", name); // 将结果保存在键值对中(String identifier, String value)
		setResult(RESULT_OK, data); // 设置结果并返回
		finish(); // 关闭页面
	}

}

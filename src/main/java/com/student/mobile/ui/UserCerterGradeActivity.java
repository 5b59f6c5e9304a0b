/*
 * Shows a single-choice list of grades for the school id stored under "SchoolID", loads them off
 * the main thread and hands the picked name back to the caller. onCreate binds mLevelList to the
 * adapter and starts LevelTask. The task shows the loading dialog, fetches the grades, then
 * appends them to that same shared list and refreshes the adapter. A tap checks a row, and its
 * trimmed name goes back as the "GRADE" extra with RESULT_OK before the activity finishes.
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
import com.student.mobile.adapter.GradeSpinnerAdapter;
import com.student.mobile.business.SelectAlumniManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SCollegeAndGrade;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类名 ：UserCerterGradeActivity 类别 ：Activity 类描述 ：年级选择列表
 */
public class UserCerterGradeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Dialog id used by showDialog and removeDialog; onCreateDialog maps it to the loading dialog.
	 */
	private static final int DIALOG_LOADING = 0x01;
	/**
	 * Position of the row last checked, or -1 when none; tapping that same position again unchecks
	 * it.
	 */
	private int mBeforeStatePosition = -1;
	// spinner显示的listview
	public ListView mListView;
	// spinner需要显示的数据源
	public GradeSpinnerAdapter mAdapter;
	// 网络请求数据源
	public LevelTask mLevelTask;
	// 数据源列表
	public ArrayList<SCollegeAndGrade> mLevelList;
	public Context mContext;
	public long sh_regid;
	public SettingManagerUtils mUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formcustomspinner);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		// School id with a default of 0; it is the only argument of the grade request.
		this.sh_regid = mUtils.getParam("SchoolID", 0);
		mLevelList = new ArrayList<SCollegeAndGrade>();
		mListView = (ListView) findViewById(R.id.formcustomspinner_list);
		// The adapter is given mLevelList itself, so LevelTask only appends to that list and calls
		// notifyDataSetChanged.
		mAdapter = new GradeSpinnerAdapter(mContext, R.layout.diagle, mLevelList);
		mListView.setAdapter(mAdapter);
		initLevelTask();
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 描述：初始化请求网络数据
	 */
	private void initLevelTask() {
		// A new fetch starts only when none is running, so the loading dialog and the grades are
		// not added twice.
		if (mLevelTask == null || mLevelTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLevelTask = new LevelTask();
			mLevelTask.execute();
		}
	}

	/**
	 * 异步请求数据
	 */
	class LevelTask extends AsyncTask<Void, Void, List<SCollegeAndGrade>> {
		/**
		 * Outcome set in doInBackground and read in onPostExecute: 0 data, -1 no network, -2 null
		 * list, -3 empty list.
		 */
		private int code = 0;
		List<SCollegeAndGrade> list=new ArrayList<SCollegeAndGrade>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_LOADING);

		}

		@Override
		public List<SCollegeAndGrade> doInBackground(Void... params) {
			if (HttpUtils.isNetWorkConnected(mContext)) {
				list = SelectAlumniManager.getInstance().getLevel(sh_regid);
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
		protected void onPostExecute(List<SCollegeAndGrade> result) {
			super.onPostExecute(result);
			// Only -1 takes the network-failure branch; an empty list (-3) goes through the loop
			// and adds nothing.
			if (code != -1) {
				if(list!=null){
					removeDialog(DIALOG_LOADING);
					for (SCollegeAndGrade sc : list) {
						mLevelList.add(sc);
					}
					mAdapter.notifyDataSetChanged();
				}else{
					removeDialog(DIALOG_LOADING);
					SCollegeAndGrade sc = new SCollegeAndGrade();
					sc.setName("不限");
					mLevelList.add(sc);
					mAdapter.notifyDataSetChanged();
					Toast.makeText(mContext, "没有数据",Toast.LENGTH_SHORT).show();
				}
			} else {
				removeDialog(DIALOG_LOADING);
				Toast.makeText(mContext, "网络连接失败",Toast.LENGTH_SHORT).show();
			}
			
			
		}
	}

	/**
	 * Called the first time showDialog uses an id; DIALOG_LOADING builds the loading dialog and
	 * any other id goes to the base class.
	 */
	@Override
	protected Dialog onCreateDialog( final int id )
	{
		Dialog mEnterDialog;
		switch ( id )
		{
			case DIALOG_LOADING:
				mEnterDialog = buildDialogLoading();
				break;
			
			default:
				mEnterDialog = super.onCreateDialog( id );
		}
		return mEnterDialog;
	}

	private EnterDialog mDialogLoading;

	private EnterDialog buildDialogLoading()
	{
		EnterDialog.Builder builder = new EnterDialog.Builder( this, null );
		builder.setTapy( 3 );
		builder.setMessage( getString( R.string.meesage_loading_text ) );
		mDialogLoading = builder.create();
		if ( !( (Activity) mContext ).isFinishing() )
			mDialogLoading.show();
		return mDialogLoading;
	}

	/*
	 * 
	 * 描述：选择一条item
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// 选择一条item
		if ( mBeforeStatePosition == position )
		{
			// A second tap on the checked row only clears it; nothing is returned and the activity
			// stays open.
			mAdapter.check( position, false );
			mBeforeStatePosition = -1;
		}
		else
		{
			mAdapter.check( position, true );
			mBeforeStatePosition = position;
			// The checked position is read back from the adapter and looked up in mLevelList, the
			// list the adapter shows.
			int pos = mAdapter.getCheckStatePosition();
			SCollegeAndGrade sCollegeAndGrade = mLevelList.get( pos );
			setResult( sCollegeAndGrade.getName().trim() );
		}
	}

	/**
	 * 描述：设置返回数据
	 * 
	 * @param name
	 */
	private void setResult( String name )
	{
		Intent data = new Intent();
		data.putExtra( "GRADE", name );
		setResult( RESULT_OK, data );
		finish();
	}
}

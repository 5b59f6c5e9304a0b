/*
 * Lets the user pick up to five industries from a server-provided list, or the single "unlimited"
 * entry (noid 0), and returns the chosen names to the caller. QueryCityTask fills mList in the
 * background. The static isSelected map, keyed by row index, drives the checkboxes in the main
 * list. industrList holds the current choices and feeds the top list. Earlier choices are restored
 * from preferences in onCreate and re-marked once the list arrives. saveDate stores the choices,
 * joins their names and finishes through setResult.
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
import com.student.mobile.adapter.AllIndustriesAdapter;
import com.student.mobile.adapter.Selected_IndustriesAdapter;
import com.student.mobile.business.SelectIndustrieManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Industrie;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** 
 * @Description: select industries list
 */
public class UserAllIndustriesActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * These ids are passed to showDialog and switched on in onCreateDialog; SELECT_REGION builds
	 * the loading dialog.
	 */
	private final static int SELECT_REGION = 1;
	private final static int DIALOG_EXIT = 2;
	private ListView mListView;
	private AllIndustriesAdapter mAdapter ;
	/**
	 * Only QueryCityTask.onPostExecute fills this list, so a row's index here is the position each
	 * Industrie records.
	 */
	private List<SysZdb> mList;
	public QueryCityTask mQueryCityTask;
	private Context mContext;
	/**Loading dialog**/
	private EnterDialog mDialogLoading;
	private EnterDialog mDialogExit;
	public int childSize;
	public TextView  notData,top_button;
	public SettingManagerUtils mUtils;
	/**
	 * Maps a row index to its checked flag and is handed to AllIndustriesAdapter to draw
	 * checkboxes; being static, one map is shared by every instance and is recreated in onCreate.
	 */
	public static HashMap<Integer,Boolean> isSelected;
	private int checkNum;
	/**
	 * The current selection as Industrie objects, shown by top_adapter: specific industries
	 * (capped at five by onItemClick) or the "unlimited" entry.
	 */
	private List<Object> industrList;
	private ListView top_listView;
	public Selected_IndustriesAdapter top_adapter;
	/**
	 * Visibility toggle for the top list: 1 means the next tap on top_button shows it, 0 means it
	 * hides it.
	 */
	private int item=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_select_job_search_child);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		mList = new ArrayList<SysZdb>();
		industrList= new ArrayList<Object>();
		isSelected= new HashMap<Integer,Boolean>();
		buildActionBar(this);
		myactionbar();
		// The task starts before the adapters exist; execute runs only onPreExecute synchronously,
		// and onPostExecute runs on the main thread after onCreate returns, when mAdapter is set.
		initTask();
		// Number of selections saved by saveDate on an earlier visit; 0 when none were saved,
		// which skips the restore loop.
		childSize= mUtils.getParam("IndustriesSize",0);
		top_listView=(ListView)findViewById(R.id.top_list);
		top_button=(TextView)findViewById(R.id.top_listBut);
		top_button.setText("已选行业");
		mListView=(ListView)findViewById(R.id.job_search_listview);	
		mAdapter= new AllIndustriesAdapter(UserAllIndustriesActivity.this,R.layout.usercenter_select_industries_functions_child,mList,isSelected);
		mListView.setAdapter(mAdapter);
		notData= (TextView)findViewById(R.id.message_not_data);
		top_adapter=new Selected_IndustriesAdapter(UserAllIndustriesActivity.this,R.layout.usercenter_select_industries_functions_item,industrList);
		top_listView.setAdapter(top_adapter);
		top_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
		        // Tapping a chosen entry deselects it: its recorded row position is unmarked so
		        // the main list unticks that row, then both lists redraw.
		        Industrie inusu=(Industrie) parent.getAdapter().getItem(position);
		        int pos=inusu.getPosition();
		        isSelected.put(pos, false);
		        industrList.remove(inusu);
		        mAdapter.notifyDataSetChanged();
		        top_adapter.notifyDataSetChanged();
			}
 
			});
		
		// Restores saved selections one index at a time; a failing entry is logged and skipped so
		// the others still load.
		for(int i=0;i<childSize;i++){
			try {
				industrList=new SharedPreferencesSeveObject(UserAllIndustriesActivity.this).getSharedPreferencesSeveListObject(i, industrList,"industrie","child");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
		top_button.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; an EXIT_ACTIVITY_ACTION broadcast finishes
		// this screen while it exists.
		registerReceiver(broadcastReceiver, mIntentFilter);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	public void myactionbar()
	{
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.VISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarRight.setBackgroundResource(R.drawable.report_btn_confirm);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setOnClickListener(this);
		mActionBarTitle.setText(R.string.select_industry);
	}
	
	private void initTask()
	{
		if(mQueryCityTask == null || mQueryCityTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			mQueryCityTask = new QueryCityTask();
			mQueryCityTask.execute();
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.actionbar_left:
				// Back opens the exit dialog, which asks whether to save before leaving.
				showDialog(DIALOG_EXIT);
				break;
			case R.id.actionbar_right:
				saveDate();
				break;
			case R.id.top_listBut:
				// An empty selection only adds a toast; the top list is still toggled.
				if(industrList.size()==0)
					toast(R.string.not_select_industrList);
				if(item==1){
					top_listView.setVisibility(View.VISIBLE);
					item=0;
				}else{
					top_listView.setVisibility(View.GONE);
					item=1;
				}
				break;
		}
	}

	/**
	 * Returns the joined names under KEY_INDUSTRIENAME with RESULT_OK and closes the screen; both
	 * save paths end here.
	 */
	private void setResult(String industriesName){
		
		Intent data = new Intent();
		data.putExtra(Constants.KEY_INDUSTRIENAME, industriesName);
		setResult( RESULT_OK, data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The label and checkbox come from the row's ViewHolder, so name is the shown text and
		// isChenck is the state before this tap.
		top_listView.setVisibility(View.VISIBLE);
		SysZdb s=(SysZdb) parent.getAdapter().getItem(position);
		AllIndustriesAdapter.ViewHolder viewHolder= (AllIndustriesAdapter.ViewHolder) view.getTag();
		String name=(String) viewHolder.contactName.getText();
		long noid=s.getNoid();
		boolean isChenck=viewHolder.check.isChecked();
		int i=0;
		int industriePoaition=0;
		long industrieId=0;
		Industrie industrie;
		//choosing a specific industry drops the "unlimited" entry (noid 0)
		if(noid!=0){
		Iterator<Object> iterator=industrList.iterator();
		while(iterator.hasNext()){
			Industrie o=(Industrie)iterator.next();
			industrieId= o.getNoid();
				industriePoaition=o.getPosition();
			// The unlimited row is also unmarked, so its checkbox unticks on the next redraw.
			if(industrieId==0){
				iterator.remove();
				isSelected.put(industriePoaition, false);
			}
		  }
		}
		// choose  industries function.
		if(noid!=0 ){
				if(isChenck==false){
					// Selection cap: with five industries already chosen, tapping a sixth unticked
					// row only shows the options toast and changes nothing.
					if(industrList.size()<5){
						// After the toggle isChenck is true, so the new entry is added with its
						// noid, name and row position, and the row is marked checked.
						viewHolder.check.toggle();
						isChenck=viewHolder.check.isChecked();
						if(industrList==null||industrList.size()==0){
							if(isChenck==true){
								industrie= new Industrie();
								industrie.setNoid(noid);
								industrie.setName(name);
								industrie.setPosition(position);
								industrie.setCheck(isChenck);
								isSelected.put(position, isChenck);
								if(isChenck==true){
									++checkNum;
									 industrList.add(industrie);
							        }
						    else{
						    	checkNum--;
						    	industrList.remove(industrie);
							    }
					        }
						}else
							  {
							  for(i=0;i<industrList.size();i++){
								 String inname=((Industrie)industrList.get(i)).getName().trim();
								 if(name.contains(inname)){
									if(isChenck==false){
										industrList.remove(i);
									}
								 }
							   }
						
							industrie= new Industrie();
							industrie.setNoid(noid);
							industrie.setName(name);
							industrie.setPosition(position);
							industrie.setCheck(isChenck);
							isSelected.put(position, isChenck);
							if(isChenck==true){
								++checkNum;
								industrList.add(industrie);
							 }
							else{
								checkNum--;
								industrList.remove(industrie);
							}
						  }
						mAdapter.notifyDataSetChanged();
						top_adapter.notifyDataSetChanged();
				  }
					else 
						toast(R.string.options);
				}	
				else if(isChenck==true){
					// Unticking a chosen row: after the toggle isChenck is false, so the row is
					// unmarked and its entry removed.
					viewHolder.check.toggle();
					isChenck=viewHolder.check.isChecked();
					if(industrList==null||industrList.size()==0){
						if(isChenck==true){
							industrie= new Industrie();
							industrie.setNoid(noid);
							industrie.setName(name);
							industrie.setPosition(position);
							industrie.setCheck(isChenck);
							isSelected.put(position, isChenck);
							if(isChenck==true){
								++checkNum;
								 industrList.add(industrie);
							}
							else{
						    	checkNum--;
						    	industrList.remove(industrie);
						    }
					   }
				     }else{
				    	 // Removes each entry whose trimmed name equals the tapped label; i--
				    	 // re-checks the index the next entry shifted into, so adjacent duplicates
				    	 // are all dropped.
				    	 for(i=0;i<industrList.size();i++){
				    		 String inname=((Industrie)industrList.get(i)).getName().trim();
				    		 if(name.trim().equals(inname)){
				    			 if(isChenck==false){
				    				 industrList.remove(i);
				    				 i--;
				    			 }
				    		 }
						 }
				    	 	industrie = new Industrie();
				    	 	industrie.setNoid(noid);
				    	 	industrie.setName(name);
				    	 	industrie.setPosition(position);
				    	 	industrie.setCheck(isChenck);
				    	 	isSelected.put(position, isChenck);
				    	 	if(isChenck==true){
				    	 		++checkNum;
				    	 		industrList.add(industrie);
				    	 	}
						 else{
							checkNum--;
							industrList.remove(industrie);
						  }
				    	 }
					mAdapter.notifyDataSetChanged();
					top_adapter.notifyDataSetChanged();
				}
			//choose unlimited
		}else {
				// Choosing "unlimited" replaces every specific choice with the single unlimited
				// entry.
				if(isChenck==false){
						viewHolder.check.toggle();
						isChenck=viewHolder.check.isChecked();
						if(industrList==null||industrList.size()==0){
						industrList.clear();
						industrie = new Industrie();
				    	 	industrie.setNoid(noid);
				    	 	industrie.setName(name);
				    	 	industrie.setPosition(position);
				    	 	industrie.setCheck(isChenck);
				    	 	industrList.add(industrie);
				    	 	isSelected.put(position, true);
						}else{
							// Specific rows are unmarked before the list is cleared, or their
							// checkboxes would stay ticked with no entry behind them; e.g. chosen
							// rows 2 and 5 both become false and the list ends as just the
							// unlimited entry.
							for(i=0;i<industrList.size();i++){
							  industrieId= ((Industrie)industrList.get(i)).getNoid();
							  industriePoaition=((Industrie)industrList.get(i)).getPosition();
							  if(industrieId!=0){
									isSelected.put(industriePoaition, false);
							  }
							}
							  industrList.clear();
							  industrie = new Industrie();
					    	  industrie.setNoid(noid);
					    	  industrie.setName(name);
					    	  industrie.setPosition(position);
					    	  industrie.setCheck(isChenck);
					    	  industrList.add(industrie);
					    	  isSelected.put(position, true);
						}
			   }else if( isChenck==true){
				   		// Tapping a ticked unlimited row unticks it; the else branch then empties
				   		// the selection and unmarks that row.
				   		viewHolder.check.toggle();
						isChenck=viewHolder.check.isChecked();
					if(isChenck==true){
						industrie = new Industrie();
						industrie.setNoid(noid);
						industrie.setName(name);
						industrie.setPosition(position);
						industrie.setCheck(isChenck);
						industrList.add(industrie);
						isSelected.put(position, true);
				}else{
						industrList.clear();
						isSelected.put(position, false);
				}
		    }
			mAdapter.notifyDataSetChanged();
			top_adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch(id)
		{
			case SELECT_REGION:
				dialog = buildDialogLoading();
				
				break;
			case DIALOG_EXIT:
				dialog = buildDialogExit();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	private EnterDialog buildDialogLoading()
	{
		// Builds the loading dialog with no click listener and shows it at once unless the
		// activity is already finishing.
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		
		mDialogLoading = builder.create();
		if (!((Activity) mContext).isFinishing()) {
			mDialogLoading.show();
		}
		return mDialogLoading;
	}
	
	private EnterDialog buildDialogExit()
	{
		EnterDialog.Builder builder = new EnterDialog.Builder(this, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					// OK dismisses, then saves; saveDate itself calls finish through setResult, so
					// the result is set before the later finish.
					case R.id.btn_dialog_ok:
						if (mDialogExit != null && mDialogExit.isShowing())
						{
							mDialogExit.dismiss();
							removeDialog(DIALOG_EXIT);
						}
						saveDate();
						finish();
						break;
					case R.id.btn_dialog_cancel:
						// Cancel keeps this screen open, sends
						// DESTROY_REPORTADDFIRSTACTIVITY_ACTION and closes the dialog;
						// removeDialog makes the next showDialog(DIALOG_EXIT) build a new one.
						sendBroadcast(new Intent(Constants.DESTROY_REPORTADDFIRSTACTIVITY_ACTION));
						if (mDialogExit != null && mDialogExit.isShowing())
						{
							mDialogExit.dismiss();
							removeDialog(DIALOG_EXIT);
						}
						break;
					default:
					break;
					}
				}
			});
		builder.setTapy(0);
		builder.setTitle(getString(R.string.report_dialog_delete_pic_title));
		builder.setMessage(getString(R.string.report_dialog_report_edit_exit));
		mDialogExit = builder.create();
		mDialogExit.show();
		return mDialogExit;
	}
	
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals(Constants.EXIT_ACTIVITY_ACTION))
			{
				finish();
			}
		}
	};
	
	/**
	 * code carries the fetch outcome from doInBackground to onPostExecute: 0 success, -1 no
	 * network, -2 null result, -3 empty result.
	 */
	class QueryCityTask extends AsyncTask<Void, Void, List<SysZdb>>
	{
		private int code = 0;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(SELECT_REGION);
		}

		@Override
		public List<SysZdb> doInBackground(Void... params)
		{
			// Starts empty so the offline path returns a non-null list.
			List<SysZdb> mListPrent = new ArrayList<SysZdb>();
			//judge the network state.
			if(HttpUtils.isNetWorkConnected(mContext))
			{
				mListPrent = SelectIndustrieManager.getInstance().getIndustrieName();
				//null: request failed; empty: no industries returned
				if(mListPrent == null)
				{
					code = -2;
				}else if(mListPrent != null && mListPrent.size() == 0){
					code = -3;
				}
			}else{
				code = -1;
			}
			return mListPrent;
		}

		@Override
		protected void onPostExecute(List<SysZdb> result)
		{
			super.onPostExecute(result);
			// Connectivity is checked again; if it dropped after the fetch, the result is
			// discarded and the offline branch runs.
			if(HttpUtils.isNetWorkConnected(mContext))
			{
				if (mDialogLoading != null && mDialogLoading.isShowing())
					mDialogLoading.dismiss();
				mList.clear();
				mAdapter.notifyDataSetChanged();
				if(code ==0 && result != null && result.size() > 0)
				{
					for (int i=0 ;i<result.size();i++)
					{
						SysZdb region = result.get(i);
						mList.add(region);
						// Each loaded row starts unchecked before restored selections are applied.
						isSelected.put(i, false);
					}
					// Restored entries re-mark their saved positions; as these are row indices,
					// they match the right rows only if the server returns the list in the same
					// order as when they were saved.
					if(childSize>0){
						for(Object obj:industrList){
							int check=((Industrie)obj).getPosition();
							isSelected.put(check, true);
						}
						
					  top_adapter.notifyDataSetChanged();	
						
					
					}
					mAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.not_industrie), Toast.LENGTH_SHORT).show();
					notData.setVisibility(View.VISIBLE);
			    	notData.setText(R.string.not_industrie);
				}
				
			}else{
				// removeDialog discards the loading dialog, so a later showDialog(SELECT_REGION)
				// would build it again.
				removeDialog(SELECT_REGION);
				mQueryCityTask.cancel(true);
				UserAllIndustriesActivity.this.toast(R.string.user_center_select_im);
			}
		}
	}
	
	public void saveDate(){
		try {
			// The stored count is what onCreate reads back as childSize to know how many entries
			// to restore; a storage failure is logged and the result is still returned.
			mUtils.saveParam("IndustriesSize", industrList.size());
			SharedPreferencesSeveObject severColloge= new SharedPreferencesSeveObject(UserAllIndustriesActivity.this);
			severColloge.SeveSharedPreferencesListObject(industrList,"industrie","child");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isFirst=false;
		// Joins names with commas and no trailing separator: entries A, B, C give "A,B,C"; an
		// empty selection gives "".
		StringBuilder sb = new StringBuilder();
		
		for (Object obj:industrList){
			if (isFirst)
			{
				sb.append(",");
			} else
			{
				isFirst = true;
			}
			sb.append(((Industrie)obj).getName());
		}
		setResult(sb.toString());
	}
}

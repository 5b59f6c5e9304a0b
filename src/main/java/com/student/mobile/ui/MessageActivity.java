/*
 * Shows one row per conversation partner, built from locally stored messages, and keeps that list
 * current. onCreate shows a loading dialog and starts a worker thread that fetches new messages
 * for the signed-in user and stores them. That thread then posts to the main-thread handler, which
 * runs QueryMessageTask to load a page from local storage and group it by partner. The refresh
 * broadcasts, including the one sent after messages are marked read, re-run the same task. mList
 * is shared with the adapter and is rebuilt in place on each load.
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
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.MessageAdapter;
import com.student.mobile.business.MessageManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.ResponseMessage;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 组织站内信
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * TAG
	 */
	private static final String TAG = MessageActivity.class.getSimpleName();

	/**
	 * Id passed to showDialog, onCreateDialog and removeDialog for the loading dialog.
	 */
	private static final int DIALOG_LOADING = 1;

	/**
	 * 上下文
	 */
	private Context mContext;

	/**
	 * ListView
	 */
	private ListView mListView;

	/**
	 * 
	 * 最新消息列表
	 */
	private List<com.student.mobile.model.Message> mList;
	/**
	 * 站内信Adpter
	 */
	private MessageAdapter mAdapter;
	/**
	 * Page index passed to loadAll. It is incremented after each load that returns rows, so the
	 * next load asks for the following page.
	 */
	private int mPageNo = 0;
	/**
	 * 站内信查询线程
	 */
	private QueryMessageTask mMessageTask;

	
	/**
	 * Kept so that onPostExecute can dismiss the dialog once the list is ready.
	 */
	private EnterDialog mDialogLoading;
	/**
	 * BroadcastReceiver
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions lead to the same reload. initTask drops the request if a query is
			// already running.
			if (intent.getAction().equals(Constants.REFRESH_MESSAGE_LIST_ACTION)) {
				initTask();
			} else if(intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)) {
				initTask();
			}						
		}

	};
	

	/**
	 * The handler is created with the activity on the main thread, so initTask, and with it
	 * AsyncTask.execute, runs there even when the request comes from a worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				initTask();
			}
		}
	};
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		buildActionBar(this);
		setTitle();
		// init must run before the receiver is registered and before the check starts, because
		// both can reach initTask, which fills mList and mAdapter.
		this.init();
		registerReceiver();
		checkNewMessage(true);
	}

	 /**
	  * Unregistered in onDestroy.
	  */
	 private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.REFRESH_MESSAGE_LIST_ACTION);
        filter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
        this.registerReceiver(receiver, filter);
	 }
	 
	 /**
	  * At most one query runs at a time. A finished task is replaced because an AsyncTask instance
	  * can execute only once.
	  */
	 private void initTask() {
		 if (this.mMessageTask == null
					|| this.mMessageTask.getStatus() != AsyncTask.Status.RUNNING) {
				this.mMessageTask = new QueryMessageTask();
				this.mMessageTask.execute();
			}
	 }
	 
	/**
	 * The adapter holds a reference to mList, so onPostExecute clears and refills this same list
	 * instead of replacing it.
	 */
	private void init() {
		this.mContext = this;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<com.student.mobile.model.Message>();
		this.mListView = (ListView) this.findViewById(R.id.message_listview);

		this.mAdapter = new MessageAdapter(this.mContext,
				R.layout.message_item, this.mList);
		this.mListView.setAdapter(this.mAdapter);
		this.mListView.setOnItemClickListener(this);
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {
		// Uses the action bar views set up by buildActionBar, so onCreate calls that first.
		this.mActionBarLayout1.setVisibility(View.VISIBLE);
		this.mActionBarLayout2.setVisibility(View.GONE);

		this.mActionBarTitle.setText(this.getResources().getString(
				R.string.message_title));
		this.mActionBarTitle.setVisibility(View.VISIBLE);

		this.mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		this.mActionBarLeft.setVisibility(View.VISIBLE);
		this.mActionBarLeft.setOnClickListener(this);
		this.mActionBarRight.setBackgroundResource(R.drawable.message_btn_write_message);
		this.mActionBarRight.setVisibility(View.VISIBLE);
		this.mActionBarRight.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			// 返回上级
			this.finish();
			break;
			case R.id.actionbar_right:
				this.startActivity(new Intent(mContext, NewMessageActivity.class));
				break;
	
		case R.id.btn_load_more:
			// 获取最新消息
			initTask();
			break;
		}
	}

	

	/**
	 * Runs on the worker thread of checkNewMessage. It waits in one-second steps, recursing once
	 * per step, until KEY_CHECK_NEW_MESSAGE_FLAG reads false.
	 */
	private void checkLoadDataFlag() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		SettingManagerUtils smu = new SettingManagerUtils(mContext);
		boolean flag = smu.getParam(Constants.KEY_CHECK_NEW_MESSAGE_FLAG,
				false);
		if (flag) {
			checkLoadDataFlag();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long arg3) {
		// A row's message may have been sent or received by the current user. For example, if user
		// 7 received it from user 12, receiveId "7" matches, so the thread opens with partner 12.
		com.student.mobile.model.Message message = mList.get(position);
		String receiveId = message.getReceiveId();
		String receiveName = message.getReceiveName();
		SettingManagerUtils smu = new SettingManagerUtils(mContext);
		long userId = smu.getParam(Constants.KEY_USERID, 0L);
		if (receiveId.equals(String.valueOf(userId))) {
			receiveId = String.valueOf(message.getUserId());
			receiveName = message.getUserName();
		}
		// Runs on its own thread, so the detail screen opens without waiting for the server.
		updateReadMessage(userId, receiveId);

		Intent intent = new Intent();
		intent.setClass(mContext, MessageDetailsActivity.class);
		intent.putExtra(Constants.KEY_RECIPIENT_ID, receiveId);
		intent.putExtra(Constants.KEY_RECIPIENT_NAME, receiveName);
		this.startActivity(intent);
	}
	
	private void updateReadMessage(final long userId, final String receiveId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseMessage responseMessage = MessageManager.getInstance().updateReadMessage(userId, receiveId);
				// The local copy is marked read, and the refresh broadcast sent, only after the
				// server answers "success". That broadcast makes this activity's receiver reload
				// the list.
				if (responseMessage != null && responseMessage.getResult().equals("success")) {
					// 更新本地数据库
					MessageManager.getInstance().updateReadMessage(mContext, userId, receiveId);
					// 更新未读消息数
					sendBroadcast(new Intent(Constants.REFRESH_UNREAD_MESSAGE_COUNT));
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		this.unregisterReceiver(receiver);
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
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
		this.mDialogLoading = builder.create();
		// Skips show while the activity is finishing, but still returns the dialog to
		// onCreateDialog.
		if(!((Activity) this.mContext).isFinishing()) {
			this.mDialogLoading.show();
		}
		return this.mDialogLoading;
	}
	
	/**
	 * 更新本地数据库
	 */
	private void checkNewMessage(final boolean isShow) {
		// isShow is true only for the call from onCreate. The call from an empty load passes
		// false, so no second dialog appears.
		if(isShow) {
			showDialog(DIALOG_LOADING);
		}
		new Thread(new Runnable() {
			public void run() {
				SettingManagerUtils smu = new SettingManagerUtils(mContext);
				long mUserId = smu.getParam(Constants.KEY_USERID, 0L);
				boolean flag = smu.getParam(
						Constants.KEY_CHECK_NEW_MESSAGE_FLAG, false);
				// Waits while another check is marked as in progress before fetching.
				if (flag) {
					checkLoadDataFlag();
				}
				// A check started by an empty load asks for another load only when new messages
				// were stored, so an empty mailbox does not reload without end.
				boolean added = false;
				// A user id of 0, meaning none is stored, skips the fetch entirely.
				if (mUserId > 0) {
					// 获取最大消息ID
					long maxId = smu.getParam(Constants.MESSAGE_CURRENT_NO_ID,
							0l);
					LogUtils.i(TAG, "checkNewMessage() maxId=" + maxId);
					// The stored id is reset to 0 by an empty load in doInBackground, which makes
					// this fetch start from the stored baseline again.
					if (maxId >= 0) {
						// 获取最新消息
                        List<com.student.mobile.model.Message> list = MessageManager.getInstance().getNewMessage(mUserId, maxId);
                        if (list != null && list.size() != 0) {
                            MessageManager.getInstance().addAllMessage(mContext, list, 1L);
                            sendBroadcast(new Intent(Constants.REFRESH_UNREAD_MESSAGE_COUNT));
                            added = true;
                        }
					}
				}	
				// The call from onCreate always leads to one list load, even when nothing new
				// arrived.
				if (isShow || added) {
					sendHandler();
				}
			}
		}).start();
	}
	/**
	 * Posting message 1 moves the reload from the worker thread onto the handler's main thread.
	 */
	private void sendHandler() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	/**
	 * 站内信查询线程
	 */
	class QueryMessageTask extends
			AsyncTask<Void, Void, List<com.student.mobile.model.Message>> {
		/**
		 * Set to -1 when the network is down at load time, and read in onPostExecute to pick the
		 * toast.
		 */
		private int code = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<com.student.mobile.model.Message> doInBackground(Void... params) {
			List<com.student.mobile.model.Message> list = null;
			if (HttpUtils.isNetWorkConnected(mContext)) {
				SettingManagerUtils smu = new SettingManagerUtils(
						mContext);
				// Reads page mPageNo of locally stored messages.
				list = MessageManager.getInstance().loadAll(mContext, mPageNo);
				if (list == null || list.size() == 0) {
					long mUserId = smu.getParam(Constants.KEY_USERID, 0L);
					if (mUserId > 0) {
						// When nothing is stored locally, the saved highest id is reset to 0 and a
						// fetch is started. checkNewMessage returns at once with its own thread,
						// so the second loadAll may still see nothing; fetched messages then
						// arrive through the handler's later reload.
						smu.saveParam(Constants.MESSAGE_CURRENT_NO_ID, 0L);
						checkNewMessage(false);
						list = MessageManager.getInstance().loadAll(mContext, mPageNo);
					}
				}
			} else {
				code = -1;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<com.student.mobile.model.Message> result) {
			super.onPostExecute(result);
			// The network is checked again here, because it may have dropped since doInBackground
			// ran.
			if(HttpUtils.isNetWorkConnected(mContext)) {
				if (mDialogLoading != null && mDialogLoading.isShowing()) {
					mDialogLoading.dismiss();
				}
				removeDialog(DIALOG_LOADING);
				// The old rows are removed and the adapter notified before the list is rebuilt.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				// map keeps each partner's newest message, and unreadMap counts that partner's
				// unread messages sent to the user.
				Map<Long, com.student.mobile.model.Message> map= new HashMap<Long, com.student.mobile.model.Message>();
				 Map<Long, Integer> unreadMap= new HashMap<Long, Integer>();
				if (code == 0 && result != null && result.size() > 0) {
					mPageNo++;
					SettingManagerUtils settingManagerUtils = new SettingManagerUtils(
							mContext);
					long userIdInt = settingManagerUtils.getParam(
							Constants.KEY_USERID, 0L);
					long userId = Long.parseLong(String.valueOf(userIdInt));
					for (com.student.mobile.model.Message message : result) {
						// Example for user 7: a message from 7 to 12 at time 100 and an unread
						// message from 12 to 7 at time 150 leave map[12] holding the second
						// message and unreadMap[12] at 1. Messages neither from nor to the user
						// are ignored.
						if (message.getUserId() == userId) {
							Long id = Long.valueOf(message.getReceiveId());
							com.student.mobile.model.Message temp = map.get(id);
							if(temp != null) {
								if(message.getSendTime() > temp.getSendTime()) {
									map.put(id, message);
								}
							} else {
								map.put(id, message);
							}
						} else if (Long.parseLong(message.getReceiveId()) == userId) {
							Long id = message.getUserId();
							com.student.mobile.model.Message temp = map.get(id);
							if(temp != null) {
								if(message.getSendTime() > temp.getSendTime()) {
									map.put(id, message);
								}
							} else {
								map.put(id, message);
							}
							if(message.getIfRead() == 0) {
								Integer unreadCount = unreadMap.get(id);
								if(unreadCount != null) {
									unreadMap.put(id, unreadCount+1);
								} else {
									unreadMap.put(id, 1);
								}
							}
						}
					}
					// Each partner's newest message becomes one row, carrying its unread count, or
					// 0 when that partner has none.
					Iterator<Long> iterator = map.keySet().iterator();
					 while (iterator.hasNext()) {
						 Long id =  iterator.next();
						 com.student.mobile.model.Message mess = map.get(id);
						 Integer unreadCount = unreadMap.get(id);
						 if(unreadCount!=null){
						mess.setUnreadCount(unreadCount);}
						 else{
							 mess.setUnreadCount(0);
							 }
						 mList.add(mess);
					 }
					Utils.sort(mList, 0);
					mAdapter.notifyDataSetChanged();
				} else {
					// Reached when the load found no rows or the network was down during
					// doInBackground; the two cases get different toasts.
					if (code == -1) {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.message_network_null),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								mContext,
								mContext.getResources().getString(
										R.string.message_null),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// The network dropped after loading. The dialog is removed and nothing is shown in
				// the list.
				removeDialog(DIALOG_LOADING);
				mMessageTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}

}

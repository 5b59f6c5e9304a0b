/*
 * Shows the conversation with one recipient and posts outgoing messages. onCreate takes the
 * recipient from the intent, or from a pending message handed over in extras, then loads the
 * thread with QueryMessageTask and posts any handed-over message. A send stores the message
 * locally with a sending status, then posts it on a worker thread and records success or failure
 * through MessageManager. After that it signals the main-thread handler, which reruns the query.
 * mIsSend tells that next query to skip the loading dialog, and mRefreshPending queues one more
 * query when a refresh arrives while one is running.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.adapter.MessageDetailsAdapter;
import com.student.mobile.business.MessageManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.ResponseMessage;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = MessageDetailsActivity.class.getSimpleName();
	
	private Context mContext;
	private EditText mContent;
	private TextView mSending;
	/**
	 * Holds whether the input box was empty at the last text change, so the send button background
	 * is swapped only when emptiness actually changes.
	 */
	private boolean mContentIsNull = true;
	//是否正在发送
	private boolean mIsSend = false;
	private MessageDetailsAdapter mAdapter;
	private ListView mListView;
	//收件人ID
	private String mReceiveId;
	//收件人姓名
	private String mReceiveName;
	/**
	 * Backing list shared with mAdapter; each query clears and refills it in place so the adapter
	 * sees the new contents.
	 */
	private List<com.student.mobile.model.Message> mList;
	private QueryMessageTask mMessageTask;
	//查询进行中时是否又请求了刷新
	private boolean mRefreshPending = false;
	private EnterDialog mDialogLoading;
	private final static int DIALOG_LOADING = 1;
	
	/**
	 * Keys for intent extras and for the send request parameters; they are the same strings
	 * NewMessageActivity uses when it hands over a new message.
	 */
	public static final String	MSG = "MSG";//消息内容
	public static final String	USERID = "USERID";//发送人ID
	public static final String	USERNAME = "USERNAME";//发送人姓名
	public static final String	NO_ID = "NO_ID";//消息ID
	public static final String	SENDTIME = "SENDTIME";//发送时间
	public static final String	IF_TEACHER = "IF_TEACHER";//身份
	public static final String	RECEIVEID = "RECEIVEID";//收件人Id
	public static final String	RECEIVENAME = "RECEIVENAME";//收件人姓名
	
	/**
	 * Message handed over through extras; it stays null when the NO_ID extra is missing or not
	 * positive, and send ignores null.
	 */
	private com.student.mobile.model.Message mMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_main);
		
		mReceiveId = getIntent().getStringExtra(Constants.KEY_RECIPIENT_ID);
		mReceiveName = getIntent().getStringExtra(Constants.KEY_RECIPIENT_NAME);
		// Runs before the check because a handed-over message replaces the recipient ID and name
		// with its own RECEIVEID and RECEIVENAME extras.
		getNewMessage();
		// Without both a recipient ID and name there is nothing to query, so the screen closes at
		// once.
		if(mReceiveId == null || "".equals(mReceiveId) || mReceiveName == null || "".equals(mReceiveName)){
			finish();
			return;
		}
		
		LogUtils.d(TAG, "mReceiveId:" + mReceiveId + " , mReceiveName:" + mReceiveName);
		
		buildActionBar(this);
		setTitle();
		init();
		initTask();
		// Posts the handed-over message to the server; with no such message the started thread
		// does nothing.
		send(mMessage);
	}
	
	private void getNewMessage(){
		// A NO_ID of 0, or no extra at all, means no pending message was handed over.
		long noId = getIntent().getLongExtra(NO_ID, 0);
		if(noId > 0){
			mMessage = new com.student.mobile.model.Message();
			mMessage.setNoId(noId);
			mMessage.setUserId(getIntent().getLongExtra(USERID, 0));
			mMessage.setUserName(getIntent().getStringExtra(USERNAME));
			mMessage.setMsg(getIntent().getStringExtra(MSG));
			mMessage.setSendTime(getIntent().getLongExtra(SENDTIME, 0));
			mMessage.setIfTeacher(getIntent().getIntExtra(IF_TEACHER, 0));
			mMessage.setReceiveId(getIntent().getStringExtra(RECEIVEID));
			mMessage.setReceiveName(getIntent().getStringExtra(RECEIVENAME));
			mReceiveId = mMessage.getReceiveId();
			mReceiveName = mMessage.getReceiveName();
		}
	}
	
	private void initTask(){
		// A new query starts only when none is running, so a refresh asked for during a running
		// query is run again once that query finishes.
		if(mMessageTask == null || mMessageTask.getStatus() != AsyncTask.Status.RUNNING){
			mRefreshPending = false;
			mMessageTask = new QueryMessageTask();
			mMessageTask.execute();
		}else{
			mRefreshPending = true;
		}
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		mContext = this;
		mInflater = LayoutInflater.from(mContext);
		mList = new ArrayList<com.student.mobile.model.Message>();
		mSending = (TextView) findViewById(R.id.message_sending);
		mContent = (EditText) findViewById(R.id.message_edittext_content);
		mListView = (ListView) findViewById(R.id.message_details_listview);
		mAdapter = new MessageDetailsAdapter(mContext, R.layout.message_details_item, mList);
		mListView.setAdapter(mAdapter);
		mSending.setOnClickListener(this);
		
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing "a" into an empty box sets the pressed background once, more
				// characters change nothing, and deleting back to empty restores the normal
				// background.
				String content = mContent.getText().toString();
				if(!TextUtils.isEmpty(content)){
					if(mContentIsNull){
						mContentIsNull = false;
						mSending.setBackgroundResource(R.drawable.message_send_btn_bg_pressed);
					}
				}else if(!mContentIsNull){
					mContentIsNull = true;
					mSending.setBackgroundResource(R.drawable.message_send_btn_bg_normal);
				}
			}
		});
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle(){
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(mReceiveName);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarLeft.setOnClickListener(this);
		mActionBarRight.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.message_sending :
			sendMessage();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 发送消息
	 */
	private void sendMessage(){
		// The text is captured before the box is cleared so the worker thread sends what was
		// typed; empty text only clears the box and sends nothing.
		final String content = mContent.getText().toString();
		mContent.setText("");
		if(content != null && !"".equals(content)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					SettingManagerUtils settingManagerUtils = new SettingManagerUtils(mContext);
					// The local ID is the stored maximum plus 10000 and is written back as the new
					// maximum, e.g. a stored 5 gives ID 10005 and the stored value becomes 10005.
					long currentMaxId = settingManagerUtils.getParam(Constants.MESSAGE_CURRENT_MAX_NO_ID, (long) 0);
					long noId = 10000 + currentMaxId;
					settingManagerUtils.saveParam(Constants.MESSAGE_CURRENT_MAX_NO_ID, noId);
					long userId = settingManagerUtils.getParam(Constants.KEY_USERID, (long) 0);
					String userName = settingManagerUtils.getParam(Constants.KEY_USERNAME, "");
					com.student.mobile.model.Message message = new com.student.mobile.model.Message();
					message.setNoId(noId);
					message.setUserId(userId);
					message.setUserName(userName);
					message.setReceiveId(mReceiveId);
					message.setReceiveName(mReceiveName);
					message.setMsg(content);
					message.setSendTime(System.currentTimeMillis());
					message.setIfTeacher(2);
					message.setStatus(Constants.MESSAGE_SEND_STATUS_SENDING);//消息发送状态
					message.setIfRead(1);
					
					// Saved locally with the sending status before the network call, so the
					// refresh signalled next shows it immediately and send later updates the same
					// record by its local ID.
					MessageManager.getInstance().addMessage(mContext, message);
					mIsSend = true;
					sendHandler();
					send(message);
				}
			}).start();
		}
	}
	
	/**
	 * Posts a message on its own thread with the same key names as the extras. Success means a
	 * non-null response whose result is "success"; then the local record found by noId gets the
	 * default status and the server's ID. Any other outcome marks it failed with ID 0, and either
	 * way a refresh is signalled.
	 */
	private void send(final com.student.mobile.model.Message message){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(message != null){
					Map<String, String> params = new HashMap<String, String>();
					params.put(USERID, String.valueOf(message.getUserId()));
					params.put(USERNAME, message.getUserName());
					params.put(MSG, message.getMsg());
					params.put(IF_TEACHER, String.valueOf(message.getIfTeacher()));
					params.put(RECEIVEID, message.getReceiveId());
					params.put(RECEIVENAME, message.getReceiveName());
					ResponseMessage response = MessageManager.getInstance().sendMessage(params);
					if(response != null && response.getResult().equals("success")){
						long newId = response.getId();
						SettingManagerUtils settingManagerUtils = new SettingManagerUtils(mContext);
						MessageManager.getInstance().updateMessage(mContext, message.getNoId(), Constants.MESSAGE_SEND_STATUS_DEFAULT, newId);
					}else{
						MessageManager.getInstance().updateMessage(mContext, message.getNoId(), Constants.MESSAGE_SEND_STATUS_FAIL, 0);
					}
					// Set before signalling so the query that follows this send skips the loading
					// dialog.
					mIsSend = true;
					sendHandler();
				}
			}
		}).start();
	}
	
	//通知主线程刷新消息列表
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Code 1 is the only one sent, by sendHandler and by onPostExecute; going through
			// initTask keeps a second query from starting while one runs.
			if(msg.what == 1){
				initTask();
			}
		};
	};
	
	/**
	 * Callable from worker threads because the refresh is handed to the main-thread handler; the
	 * broadcast announces the change to any registered receiver of REFRESH_MESSAGE_LIST_ACTION.
	 */
	private void sendHandler(){
		android.os.Message msg = handler.obtainMessage();
		msg.what = 1;
        handler.sendMessage(msg);
        sendBroadcast(new Intent(Constants.REFRESH_MESSAGE_LIST_ACTION));
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch (id) {
		case DIALOG_LOADING:
			dialog = buildDialogLoading();
			break;
		default :
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Shows the dialog itself unless the activity is finishing, and keeps it in mDialogLoading so
	 * onPostExecute can dismiss it.
	 */
	private EnterDialog buildDialogLoading(){
		EnterDialog.Builder builder = new EnterDialog.Builder(this, null);
		builder.setTapy(3);
		builder.setMessage(getString(R.string.meesage_loading_text));
		
		mDialogLoading = builder.create();
		
		if(!((Activity)mContext).isFinishing()){
			mDialogLoading.show();
		}
		
		return mDialogLoading;
	}
	
	/**
	 * Loads the thread for mReceiveId off the main thread and replaces the list contents with the
	 * result.
	 */
	class QueryMessageTask extends AsyncTask<Void, Void, List<com.student.mobile.model.Message>>{
		
		/**
		 * Records whether this particular run showed the loading dialog, since mIsSend is consumed
		 * in onPreExecute.
		 */
		private boolean mShowLoading = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//如果是发送消息，则不显示loading
			if(!mIsSend){
				mShowLoading = true;
				showDialog(DIALOG_LOADING);
			}else{
				// The flag is consumed here, so only the one query right after a send skips the
				// dialog. onPostExecute dismisses the dialog whenever this query showed it.
				mIsSend = false;
			}
		}
		@Override
		protected List<com.student.mobile.model.Message> doInBackground(Void... params) {
			List<com.student.mobile.model.Message> list = MessageManager.getInstance().getMessageDetails(mContext, mReceiveId);
			return list;
		}

		@Override
		protected void onPostExecute(List<com.student.mobile.model.Message> result) {
			super.onPostExecute(result);
			// The rerun is posted instead of called directly because the task still counts as
			// running until onPostExecute returns, so initTask would only set the pending flag
			// again.
			if(mRefreshPending){
				handler.sendEmptyMessage(1);
			}
			if(HttpUtils.isNetWorkConnected(mContext)) {
				//如果是发送消息，则不显示loading
				if(mShowLoading){
					if(mDialogLoading != null && mDialogLoading.isShowing()){
						mDialogLoading.dismiss();
					}
					removeDialog(DIALOG_LOADING);
				}
				// The list is emptied before the result is checked, so an empty result leaves the
				// screen blank and shows a toast; otherwise scrolling to getCount brings the last
				// message into view.
				mList.clear();
				mAdapter.notifyDataSetChanged();
				
				if(result != null && result.size() > 0){
					for (com.student.mobile.model.Message message : result) {
						mList.add(message);
					}
					mAdapter.notifyDataSetChanged();
					mListView.setSelection(mAdapter.getCount());
				}else{//没有消息
					Toast.makeText(mContext, mContent.getResources().getString(R.string.message_null), Toast.LENGTH_SHORT).show();
				}
			}else{
				// Offline, the loaded result is discarded: the dialog is removed and a toast is
				// shown instead.
				removeDialog(DIALOG_LOADING);
				mMessageTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}
}

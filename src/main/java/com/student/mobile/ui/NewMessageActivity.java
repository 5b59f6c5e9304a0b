/*
 * Composes a first message. The user picks a recipient in RecipientSelectActivity, types text and
 * taps send. SendMessageTask checks that a recipient and text exist and stores the message locally
 * with a sending status under a new local ID. When the network is connected, it opens
 * MessageDetailsActivity with that message in extras and closes this screen, and that screen posts
 * it to the server. A missing recipient or missing text leads to a toast instead.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.MessageManager;
import com.student.mobile.model.Message;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;

public class NewMessageActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String TAG = NewMessageActivity.class.getSimpleName();
	
	private Context mContext;
	private EditText mContent;
	private TextView mSending;
	private ImageView mAddContact;
	private Button mRecipientName;
	private TextView mRecipientHint;
	private String mCheckRecipientId;
	private String mCheckRecipientName;
	/**
	 * A first tap on the recipient chip marks it selected; a second tap removes the recipient.
	 */
	private boolean mCheckRecipient = false;
	private boolean mContentIsNull = true;
	
	/**
	 * These must stay equal to the keys MessageDetailsActivity reads when rebuilding the
	 * handed-over message.
	 */
	public static final String	MSG = "MSG";//消息内容
	public static final String	USERID = "USERID";//发送人ID
	public static final String	USERNAME = "USERNAME";//发送人姓名
	public static final String	NO_ID = "NO_ID";//消息ID
	public static final String	SENDTIME = "SENDTIME";//发送时间
	public static final String	IF_TEACHER = "IF_TEACHER";//身份
	public static final String	RECEIVEID = "RECEIVEID";//收件人Id
	public static final String	RECEIVENAME = "RECEIVENAME";//收件人姓名
	
	private SendMessageTask mSendMessageTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_new_message_main);
		
		buildActionBar(this);
		setTitle();
		init();
	}
	
	
	private void init(){
		mContext = this;
		mAddContact = (ImageView) findViewById(R.id.message_add_contact);
		mAddContact.setOnClickListener(this);
		mContent = (EditText) findViewById(R.id.message_edittext_content);
		mSending = (TextView) findViewById(R.id.message_sending);
		mSending.setOnClickListener(this);
		mRecipientHint = (TextView) findViewById(R.id.message_recipient_hint);
		mRecipientName = (Button) findViewById(R.id.message_recipient);
		mRecipientName.setOnClickListener(this);
		
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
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
	
	private void setTitle(){
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(R.string.message_new_message));
		mActionBarTitle.setVisibility(View.VISIBLE);
		
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);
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
		case R.id.message_recipient :
			if(!mCheckRecipient){
				mCheckRecipient = true;
				mRecipientName.setBackgroundResource(R.drawable.message_contacts_pressed);
			}else{
				// Second tap: the recipient is cleared and the hint comes back in place of the
				// chip.
				mCheckRecipient = false;
				mCheckRecipientId = "";
				mCheckRecipientName = "";
				mRecipientName.setVisibility(View.GONE);
				mRecipientHint.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.message_add_contact :
			// Opening the picker drops the chip's selected state; the chosen recipient comes back
			// through onActivityResult.
			mCheckRecipient = false;
			Intent intent = new Intent();
			intent.setClass(mContext, RecipientSelectActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_RECIPIENT);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 发送消息
	 */
	private void sendMessage(){
		// Taps while a send task is running are ignored, so one tap burst cannot store the message
		// twice.
		if(mSendMessageTask == null || mSendMessageTask.getStatus() != AsyncTask.Status.RUNNING){
			mSendMessageTask = new SendMessageTask();
			mSendMessageTask.execute();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null){
			if(resultCode == RESULT_OK){
				// The picker returns a long ID and a name; only a positive ID with a non-empty
				// name is accepted and kept as a string. Otherwise the chip is hidden, but any
				// earlier choice stays in the fields.
				long recipientId = data.getLongExtra(Constants.KEY_RECIPIENT_ID, (long)0);
				String recipientName = data.getStringExtra(Constants.KEY_RECIPIENT_NAME);
				if(recipientId > 0 && recipientName != null && !"".equals(recipientName)){
					mCheckRecipientId = String.valueOf(recipientId);
					mCheckRecipientName = recipientName;
					mRecipientName.setVisibility(View.VISIBLE);
					mRecipientName.setText(mCheckRecipientName);
					mRecipientName.setBackgroundResource(R.drawable.message_contacts_normal);
					mRecipientHint.setVisibility(View.GONE);
				}else{
					mRecipientName.setVisibility(View.GONE);
				}
			}
		}
	}
	
	class SendMessageTask extends AsyncTask<Void, Message, Message>{
		
		/**
		 * Set in doInBackground only when recipient and text are both present; onPostExecute uses
		 * it to choose between handing over and a toast.
		 */
		private boolean flag = false;
		private String content;
		private long noId;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The text is read here on the main thread because doInBackground runs on a worker
			// thread and must not touch views.
			content = mContent.getText().toString();
		}
		
		@Override
		protected Message doInBackground(Void... params) {
			Message message = null;
			//给收件人发消息时，选中添加的收件人，并输入消息内容，点击发送，可将消息发送出去
			if(!TextUtils.isEmpty(mCheckRecipientId) && !TextUtils.isEmpty(mCheckRecipientName) && !TextUtils.isEmpty(content)){
				flag = true;
				SettingManagerUtils settingManagerUtils = new SettingManagerUtils(mContext);
				long currentMaxId = settingManagerUtils.getParam(Constants.MESSAGE_CURRENT_MAX_NO_ID, (long) 0);
				// The local ID is the stored maximum plus one and is written back, e.g. a stored
				// 41 gives ID 42 and the stored value becomes 42.
				noId = 1 + currentMaxId;
				settingManagerUtils.saveParam(Constants.MESSAGE_CURRENT_MAX_NO_ID, noId);
				long userId = settingManagerUtils.getParam(Constants.KEY_USERID, (long) 0);
				String userName = settingManagerUtils.getParam(Constants.KEY_USERNAME, "");
				message = new Message();
				message.setNoId(noId);
				message.setUserId(userId);
				message.setUserName(userName);
				message.setReceiveId(mCheckRecipientId);
				message.setReceiveName(mCheckRecipientName);
				message.setMsg(content);
				message.setSendTime(System.currentTimeMillis());
				message.setIfTeacher(2);
				message.setStatus(Constants.MESSAGE_SEND_STATUS_SENDING);//消息发送状态
				message.setIfRead(1);
				// Saved before leaving this screen so the details screen's first query already
				// lists it with the sending status.
				MessageManager.getInstance().addMessage(mContext, message);
			}
			
			return message;
		}
		
		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			// Offline, the task cancels itself and shows a toast; the details screen is not
			// opened.
			if(HttpUtils.isNetWorkConnected(mContext)){
				//给收件人发消息时，选中添加的收件人，并输入消息内容，点击发送，可将消息发送出去
				if(flag){
					mContent.setText("");
					Intent intent = new Intent();
					intent.setClass(mContext, MessageDetailsActivity.class);
					intent.putExtra(USERID, result.getUserId());
					intent.putExtra(USERNAME, result.getUserName());
					intent.putExtra(MSG, result.getMsg());
					intent.putExtra(SENDTIME, result.getSendTime());
					intent.putExtra(IF_TEACHER, result.getIfTeacher());
					intent.putExtra(RECEIVEID, result.getReceiveId());
					intent.putExtra(RECEIVENAME, result.getReceiveName());
					// A positive NO_ID makes MessageDetailsActivity rebuild the message from these
					// extras and post it.
					intent.putExtra(NO_ID, noId);
					startActivity(intent);
					
					// This screen closes so that going back from the conversation skips it.
					finish();
				}else if(TextUtils.isEmpty(mCheckRecipientId) || TextUtils.isEmpty(mCheckRecipientName)){
					Toast.makeText(mContext, getResources().getString(R.string.message_toast_add_recipient), Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(content)){
					Toast.makeText(mContext, getResources().getString(R.string.message_toast_add_content), Toast.LENGTH_SHORT).show();
				}
			}else{
				mSendMessageTask.cancel(true);
				toast(R.string.user_center_select_im);
			}
		}
	}
}

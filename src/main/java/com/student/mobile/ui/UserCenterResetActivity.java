/*
 * Lets a signed-in user change their password. The three fields are checked locally, and a message
 * dialog (id 1) is built from the current `mass` text and `layout` type. Depending on the
 * `USERLOGO` extra, one of two AsyncTasks sends the change through `UserDataManager`, and its
 * result is turned into a follow-up dialog or toast. On success the stored password is updated
 * after a delay and the screen finishes. An exit broadcast also finishes the screen.
 */
package com.student.mobile.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UserDataManager;
import com.student.mobile.customview.EnterDialog;
import com.student.mobile.model.Landing;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResult;

import java.util.List;

public class UserCenterResetActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "UserCenterResetActivity";
	private EditText mPasswordOld;
	private EditText mPasswordNew;
	private EditText mPasswordConfirm;
	private SettingManagerUtils managerUtils;
	private Landing landing;
	private UserDataManager dataManager;
	//记录新密码
	private String Rnewpassword;
	//记录旧密码
	private String Oldpassword;
	private EnterDialog.Builder builder;
	/**
	 * Text for dialog id 1. It is only read when `onCreateDialog` builds the dialog, so it must be
	 * set before a `removeDialog(1)`/`showDialog(1)` pair.
	 */
	private String mass = "";
	/**
	 * Dialog type passed to `setTapy`. It is 1 by default, 3 while a request runs and 2 for some
	 * result dialogs, and it is put back to 1 once those close.
	 */
	private int layout = 1;
	//查看登陆模式
	public String userLogo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_reset_layout);
		buildActionBar(this);
		myactionbar();
		 
		// The caller must supply the `USERLOGO` extra, because `toString` is called on it
		// directly. Its value picks which reset task runs.
		userLogo = getIntent().getSerializableExtra("USERLOGO").toString();
		//旧密码
		mPasswordOld = (EditText) findViewById(R.id.editText_password_old);
		//新密码
		mPasswordNew = (EditText) findViewById(R.id.editText_password_new);
		//确认密码
		mPasswordConfirm = (EditText) findViewById(R.id.editText_password_confirm);
		managerUtils = new SettingManagerUtils(this);
		dataManager = UserDataManager.getInstance();
		// Registered here and unregistered in `onDestroy`; the two calls must stay paired.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		//广播接收器
		registerReceiver(broadcastReceiver, mIntentFilter );
	}
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)){
				UserCenterResetActivity.this.finish();
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in `onCreate`. Without it the receiver would outlive the
		// activity.
		unregisterReceiver(broadcastReceiver);
	}
	
	/* Action Bar */
	public void myactionbar(){
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.user_center_reset_title);
	}
	
	/**
	 * Action bar 的点击监听器事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/* 按钮点击事件 */
	public void onclick(View v) {
		// 判断手机网络是否可用
		if(v.getId() == R.id.button_password_refer && HttpUtils.isNetWorkConnected(this)){
			resetpassword();
		}else{
			toastText(getText(R.string.net_null2)+"");
		}
	}
	/* 确认按钮点击判断 */
	private void resetpassword() {
		//移除对话框内容
		removeDialog(1);
		//验证旧密码是否为空
		if (mPasswordOld.getText().toString().trim().equals("")) {
			mass = (String) getText(R.string.user_center_reset_passwordolnew);
			showDialog(1);
		} else if (mPasswordNew.getText().toString().trim().equals("") || mPasswordConfirm.getText().toString().trim().equals("")) {
			mass = (String) getText(R.string.user_center_reset_passwordoldlu);
			showDialog(1);
		} else if (mPasswordNew.getText().toString().trim().length()>=6 && mPasswordNew.getText().toString().trim().length()<=12) {
			if (String.valueOf(mPasswordNew.getText().toString().trim()).equals(String.valueOf(mPasswordConfirm.getText().toString().trim()))) {
				// Uses the untrimmed field length. For example, 12 characters plus 10 spaces
				// passed the trimmed check but is 22 here, so it gets the toast.
				if(mPasswordNew.length()>=6&&mPasswordNew.length()<=20){
					Rnewpassword=String.valueOf(mPasswordNew.getText().toString().trim());
					Oldpassword=String.valueOf(mPasswordOld.getText().toString().trim());
					// Type 3 marks the waiting dialog shown while the request runs.
					layout = 3;
					mass=(String) getText(R.string.user_center_reset_masi);
					showDialog(1);
					
					// The two values differ, so at most one task starts. Any other value starts
					// neither.
					if("sxxtuser".equals(userLogo))
					{
						new InitTask().execute();
					}
					
					if("sx5uuser".equals(userLogo))
					{
						new InitXQ5UTask().execute();
					}
					
				}else{
					toastText(getString(R.string.net_null9));
				}
				  
			}else{
				mass=(String) getText(R.string.user_center_reset_passwordlanci);
				showDialog(1);
			} 
		} else {
			mass=(String) getText(R.string.user_center_reset_passwordoldlu_lenght);
			showDialog(1);
		}
	}
	//弹出toast
	private void toastText(String string) {
		//设置toast大短
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
	/**
	 * dialog dialog点击事件
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		builder = new EnterDialog.Builder(UserCenterResetActivity.this,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.btn_dialog_ok:
							removeDialog(1);
							break;
						default:
							break;
						}
					}
				});
		builder.setTapy(layout);
		builder.setMessage(mass);
		builder.setTitle(getText(R.string.dialog_reset_title)+"");
		return builder.create();
	}
	
	/**
	 * Sends the new and old passwords, Base64 encoded, with the stored user id to `URL_GET_RESET`.
	 * The reply is stored in `landing`.
	 */
	class InitTask extends AsyncTask<Void,Void,Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Base64 编码
			String basepassword = Base64.encodeToString(	Rnewpassword.getBytes(),Base64.DEFAULT);
			//旧密码
			String basepasswordold = Base64.encodeToString(Oldpassword.getBytes(),Base64.DEFAULT);
			
			// Falls back to 0 when no user id has been saved.
			long userid = managerUtils.getParam(Constants.KEY_USERID, 0L);
			landing = dataManager.useralterdata(UserCenterResetActivity.this, Constants.URL_GET_RESET, userid, basepassword, basepasswordold);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Network is checked again on the UI thread. With no connection the dialog is removed
			// and `user_center_select_im` is shown, and a null reply shows `net_null6`.
			if(HttpUtils.isNetWorkConnected(UserCenterResetActivity.this)){
				if (landing != null&&HttpUtils.isNetWorkConnected(UserCenterResetActivity.this)) {
					//判断返还码				
					if(landing.getResult().equals("success")){
						removeDialog(1);
						mass=(String) getText(R.string.user_center_reset_passwordOk);
						//弹出框
						showDialog(1);
						// The success dialog stays up for `KEY_DIALOG_TOAST_SHOWING_MILLIS`. After
						// that the stored password is updated and the screen finishes.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								removeDialog(1);
								// Encodes the confirm field the same way as the request.
								// Validation has already made it equal to the new password.
								String basepassword = Base64.encodeToString(String.valueOf(mPasswordConfirm.getText().toString().trim()).getBytes(),Base64.DEFAULT);
								// Kept only when the login screen remembers the password.
								managerUtils.saveParam(Constants.KEY_PASSWORD, managerUtils.getParam(Constants.KEY_SEVE_PASSWORD, 0) == 1 ? basepassword : "");
								layout = 1;
								finish();
							}
						}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
					}else{

						// A user id other than -1 gets the wrong-password message (type 1). A -1
						// gets the "does not exist" dialog (type 2), which is removed after the
						// delay.
						if (landing != null&&landing.getUser_id()!=-1) {
							layout = 1;
							removeDialog(1);
							mass=(String) getText(R.string.user_center_reset_passwordeore);
							showDialog(1);
						} else {
							layout = 2;
							//弹出不存在
							mass=(String) getText(R.string.user_center_reset_passwordNo);
						    showDialog(1);
						    new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									removeDialog(1);
									layout = 1;
								}
							}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
						}
					}				
				}else {
					removeDialog(1);
					toastText(getText(R.string.net_null6)+"");
				}				
			}else{
				removeDialog(1);
				toast(R.string.user_center_select_im);
			}
		};
	}
	
	
	//添加星校5U
		class InitXQ5UTask extends AsyncTask<Void,Void,Void>
		{
			/**
			 * Starts as an empty result and is replaced by the return value of
			 * `useralterXQ5Udata`.
			 */
			NewResult<List<SUserXqwy>> sUserXqwys = new NewResult<List<SUserXqwy>>();
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				long userid = managerUtils.getParam(Constants.KEY_USERID, 0L);
				// Passes the passwords as entered, without the Base64 step that `InitTask` uses.
				sUserXqwys = dataManager.useralterXQ5Udata(UserCenterResetActivity.this, Constants.URL_GET_XQ5U_RESET, userid, Rnewpassword, Oldpassword);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(HttpUtils.isNetWorkConnected(UserCenterResetActivity.this)){
					if (sUserXqwys != null&&HttpUtils.isNetWorkConnected(UserCenterResetActivity.this)) {
						int code= sUserXqwys.getCode();
						String message = sUserXqwys.getMessage();
						List<SUserXqwy> data = sUserXqwys.getData();
						//判断返还码				
						if(code==0){
							removeDialog(1);
							layout=2;
							mass=(String) getText(R.string.user_center_reset_passwordOk);
							showDialog(1);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									removeDialog(1);
									String basepassword = Base64.encodeToString(String.valueOf(mPasswordConfirm.getText().toString().trim()).getBytes(),Base64.DEFAULT);
									// Kept only when the login screen remembers the password.
									managerUtils.saveParam(Constants.KEY_PASSWORD, managerUtils.getParam(Constants.KEY_SEVE_PASSWORD, 0) == 1 ? basepassword : "");
									layout = 1;
									finish();
								}
							}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);						 
						}else{ 
							// The three checks below have exclusive conditions, so exactly one
							// runs for each nonzero code.
							if(code==2){
								layout=1;
								removeDialog(1);
								mass=(String) getText(R.string.user_center_reset_passwordeore);
								showDialog(1);
							}
							if(code!=2&&code!=3){
								layout=1;
								removeDialog(1);
								toastText(getText(R.string.net_null6)+"");
							}
							if(code==3){
								layout=2;
								mass=(String) getText(R.string.user_center_reset_passwordNo);
							    showDialog(1);
							    new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										removeDialog(1);
										layout = 1;
									}
								}, Constants.KEY_DIALOG_TOAST_SHOWING_MILLIS);
							}
						}				
					}else {
						removeDialog(1);
						toastText(getText(R.string.net_null6)+"");
					}				
				}else{
					removeDialog(1);
					toast(R.string.user_center_select_im);
				}
			};
		}
}

/*
 * Runs phone-number registration: the user asks for an SMS verification code, then submits phone,
 * code and password to create an account. onClick validates the fields and starts one of two
 * AsyncTasks. Each task reads the views on the UI thread, calls UserRegistrationManager in the
 * background, and toasts the server message. The code request sends and then updates currentTime,
 * so a later request carries the value returned by the earlier one. A successful registration
 * stores the credentials through SettingManagerUtils and hands over to the landing activity.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UserRegistrationManager;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResultNotData;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserCenterPhoneRegistrationActivity extends BaseActivity implements View.OnClickListener{
   	
	public Context mContext;
	public EditText phoneView;
	public EditText codeView;
	public EditText pwdView;
	public EditText confirmPwdView;
	public TextView registration_but;
	public Button obtain_registration_code;
	public String phone;
	public String code;
	public String pwd;
	public String confirmPwd;
	
	/**
	 * Sent with each code request; it starts at "0" and is replaced by the message of a code-0
	 * reply.
	 */
	public String currentTime="0";
	
	public SettingManagerUtils mUtils;
	public UserRegistrationManager dataManager;
	
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_phone_registration_layout);
		mContext=this;
		mUtils = new SettingManagerUtils(this);
		dataManager=UserRegistrationManager.getInstance();
		
		phoneView=(EditText) findViewById(R.id.registration_phone);
		codeView=(EditText) findViewById(R.id.registration_code);
		pwdView=(EditText) findViewById(R.id.phone_registration_pwd);
		confirmPwdView=(EditText) findViewById(R.id.phone_registration_confirm_pwd);
		
		registration_but=(TextView) findViewById(R.id.phone_registration_but);
		obtain_registration_code=(Button) findViewById(R.id.obtain_registration_code);
	
		registration_but.setOnClickListener(this);
		obtain_registration_code.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.obtain_registration_code:
			phone=phoneView.getText().toString().trim();
			if(phone.length()==0){
				toast("请输入手机号码!!");
			}else{
			 // The button stays disabled until timeVoid's timer re-enables it, so only one
			 // countdown normally runs at a time.
			 obtain_registration_code.setClickable(false);
	         obtain_registration_code.setBackgroundResource(R.drawable.message_send_btn_bg_normal);
	         new Sx5uGetRegistrationCodeTask().execute();
	         timeVoid(); 
			}
			
			break;
		case R.id.phone_registration_but:
			phone=phoneView.getText().toString().trim();
			code=codeView.getText().toString().trim();
			pwd=pwdView.getText().toString().trim();
			confirmPwd=confirmPwdView.getText().toString().trim();
			
			// Emptiness checks run before format checks, so the user sees the most basic problem
			// first. For example, a valid phone with the code "12345" passes the empty checks and
			// is rejected by the length check.
			if(phone.length()==0){
				toast("请输入手机号码!!");
			}else if(code.length()==0){
				toast("请输入验证码!!");
			}else if(pwd.length()==0){
				toast("请输入登录密码!!");
			}else if(confirmPwd.length()==0){
				toast("请输入确认密码!!");
			}else if(!isMobileNO(phone)){
				toast("您输入的手机号码格式有误!!");
			}else if(code.length()!=6){
				toast("您输入验证码不正确!!");
			}else if(!(pwd.equals(confirmPwd))){
				toast("您输入的密码不一致!!");
			}else{
				new Sx5uInitTask().execute();
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 *  五分钟后发送验证码的按钮重新可以点
	 */
	public void timeVoid(){
		//设置计时器，5分钟后可以点击验证码
		   Timer timer = new Timer();
		   // The task runs on the Timer's own thread, so the button change is posted with
		   // runOnUiThread. Cancelling the timer afterwards ends that thread after its single
		   // firing.
		   TimerTask tt = new TimerTask() {
			     @Override
			     public void run() {
			        	runOnUiThread(new Runnable() {
			        		@Override
			        		public void run() {
			        			obtain_registration_code.setClickable(true);
			        			obtain_registration_code.setBackgroundResource(R.drawable.message_send_btn_bg_selected);
			        		}
			        	});
			         timer.cancel(); 
			     } 
		    }; 
		   timer.schedule(tt, 300000); 
	}
    /**
	 * Base64编码
	 * @param account
	 * @param password
	 */
   private void sevePassword(String account, String password) {
		// Both values are Base64-encoded, so any code that reads KEY_ACCOUNTS or KEY_PASSWORD back
		// must decode them.
		String baseaccounts = Base64.encodeToString(account.getBytes(),
				Base64.DEFAULT);
		String basepassword = Base64.encodeToString(password.getBytes(),
				Base64.DEFAULT);
		mUtils.saveParam(Constants.KEY_ACCOUNTS, baseaccounts);
		// The password is kept only when the login screen remembers it.
		mUtils.saveParam(Constants.KEY_PASSWORD, mUtils.getParam(Constants.KEY_SEVE_PASSWORD, 0) == 1 ? basepassword : "");
	}
    
   
   class Sx5uGetRegistrationCodeTask extends AsyncTask<Void, Void, Void>{
	   NewResultNotData<SUserXqwy> userXqwy = new NewResultNotData<SUserXqwy>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The phone field is read again on the UI thread because doInBackground must not touch
			// views.
			phone=phoneView.getText().toString().trim();
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			userXqwy=dataManager.getRegistrationCode(phone,currentTime);
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
            removeDialog(1);
			if(userXqwy !=null){
				int code=userXqwy.getCode();
				String msg=userXqwy.getMessage();
			    if(code==0){
			    	// Keeps the server's reply for the next code request.
			    	currentTime=msg;
			    	toast("获取验证码成功");
			    }
			    // Codes 1 to 5 only show the server message. Any other code, or a null result,
			    // shows nothing.
			    if(code==1){
			    	toast(msg);
			    }
			    if(code==2){
			    	toast(msg);
			    }
			    if(code==3){
			    	toast(msg);
			    } 
			    if(code==4){
			    	toast(msg);
			    } 
			    if(code==5){
			    	toast(msg);
			    } 
			    }
			}

		}
	    
   class Sx5uInitTask extends AsyncTask<Void, Void, Void>{
	   NewResultNotData<SUserXqwy> userXqwy = new NewResultNotData<SUserXqwy>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Phone, password and code are read again here, so the values sent are the current
			// field contents, not those checked in onClick.
			phone=phoneView.getText().toString().trim();
			pwd=pwdView.getText().toString().trim();
			code=codeView.getText().toString().trim();
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			userXqwy=dataManager.getPhoneRegistration(phone,pwd,code);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			removeDialog(1);
			if(userXqwy !=null){
				int code=userXqwy.getCode();
				String msg=userXqwy.getMessage();
			    if(code==0){
			    	toast(msg);
			    	// On success it stores the credentials, marks the user type and first login,
			    	// and opens the landing screen. finish() removes this screen from the back
			    	// stack.
			    	sevePassword(phone,pwd);
						mUtils.saveParam(
								"USERLOGO", "sx5uuser");
						mUtils.saveParam("FIRSTLOGIN",
								1);
						Intent intent = new Intent();
						intent.putExtra("USER_LOGO", "sx5uuser");
						intent.setClass(mContext,
								UserCerterLandingActivity.class);
						startActivity(intent);
						finish();
			    }
			    if(code==1){
			    	toast(msg);
			    }
			    if(code==2){
			    	toast(msg);
			    }
			    if(code==3){
			    	toast(msg);
			    } 
			    if(code==4){
			    	toast(msg);
			    } 
			    if(code==5){
			    	toast(msg);
			    } 
			    }
			}

		}

	// 验证手机号码是否正确,正则表达式
		public boolean isMobileNO(String mobiles) {
		// The pattern accepts 11 digits starting with 13x, 18x, or 15x where x is any digit except
		// 4. For example, "15812345678" matches and "15412345678" does not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}

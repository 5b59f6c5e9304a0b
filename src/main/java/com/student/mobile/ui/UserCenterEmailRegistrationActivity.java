/*
 * Runs the email sign-up flow. A tap on the button checks the email and both password fields, then
 * starts Sx5uInitTask, which sends the email and password to UserRegistrationManager off the UI
 * thread. When the result code is 0, the task stores the account, marks the user kind as sx5uuser,
 * opens UserCerterLandingActivity and closes this screen. The email and pwd fields are shared by
 * the click handler and every stage of the task.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.UserRegistrationManager;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResultNotData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 电子邮箱注册界面
 */
public class UserCenterEmailRegistrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity so the inner task can use it as the Intent context; inside the task,
     * this refers to the task.
     */
    public Context mContext;
    
    public EditText emailView;
    public EditText pwdView;
    public EditText confirmPwdView;

    public String email;
    public String pwd;
    public String confirmPwd;
    
    public TextView registration_but;
    public SettingManagerUtils mUtils;   // SharedPreferences
    
    //数据操作类
    public UserRegistrationManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_email_registration_layout);

        mContext = this;
        mUtils = new SettingManagerUtils(this);
        //数据操作类
        dataManager =UserRegistrationManager.getInstance();
        
        // All views are bound before the listener is set, and the button is the only view this
        // handler reacts to.
        emailView = (EditText) findViewById(R.id.registration_email);
        pwdView = (EditText) findViewById(R.id.email_registration_pwd);
        confirmPwdView = (EditText) findViewById(R.id.email_registration_confirm_pwd);
        
        registration_but = (TextView)findViewById(R.id.email_registration_but);
        registration_but.setOnClickListener(this);
    }
 

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_registration_but:
            	// Trimming makes input that holds only spaces count as empty, and it strips spaces
            	// around the password before it is compared or sent.
            	email = emailView.getText().toString().trim();
            	pwd = pwdView.getText().toString().trim();
            	confirmPwd = confirmPwdView.getText().toString().trim();
            	// The checks run in order and each break ends the handler, so only the first
            	// missing field's toast is shown.
            	if(email.length()== 0){
            		toast("请输入电子邮箱!!");
            		break;
            	}
            	if(pwd.length()== 0){
            		toast("请输入登录密码!!");
            		break;
            	}
            	if(confirmPwd.length()== 0){
            		toast("请输入确认密码!!");
            		break;
            	}
            	//email
            	if(isMobileNO(email)){
            		if(pwd.equals(confirmPwd)){
            			// Each valid tap creates a new task, because an AsyncTask instance can
            			// execute only once.
            			new Sx5uInitTask().execute();
            		}else{
            			toast("您输入的密码不一致!!");
            		}
            	}else{
            		toast("您输入的邮箱格式有误!!");
            	}
        }
    }

    
    /**
     * 保存账号和密码到sp文件
     * @param accounts 账号
     * @param password 密码
     */
    private void sevePassword(String accounts,String password){
    	 // Base64.DEFAULT wraps output into lines and ends it with a newline, so the stored value
    	 // must be decoded rather than compared as typed.
    	 String baseaccounts = Base64.encodeToString(accounts.getBytes(), Base64.DEFAULT);
    	 String basepassword = Base64.encodeToString(password.getBytes(), Base64.DEFAULT);
    	 mUtils.saveParam(Constants.KEY_ACCOUNTS, baseaccounts);
    	 // The password is kept only when the login screen remembers it.
    	 mUtils.saveParam(Constants.KEY_PASSWORD, mUtils.getParam(Constants.KEY_SEVE_PASSWORD, 0) == 1 ? basepassword : "");
    }
    
    //验证邮箱
    public boolean isMobileNO(String mobiles){
    	String str = "^([a-zA-Z0-9_.+-])+@([a-zA-Z0-9_-])+(\\.([a-zA-Z0-9_-])+)+$";
    	Pattern p = Pattern.compile(str);
    	Matcher m = p.matcher(mobiles);
    	return m.matches();
    }
     
    
    /**
     * 邮箱注册
     *
     */
    class Sx5uInitTask extends AsyncTask<Void, Void, Void> {
    	/**
    	 * Starts as an empty result. doInBackground replaces it with whatever the manager returns,
    	 * which may be null, so every reader checks for null first.
    	 */
    	NewResultNotData<SUserXqwy> userXqwy = new NewResultNotData<SUserXqwy>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        	// The fields are read again on the UI thread so that doInBackground, which runs on a
        	// worker thread, uses values captured before the background work starts.
        	email = emailView.getText().toString().trim();
        	pwd = pwdView.getText().toString().trim();
        	confirmPwd = confirmPwdView.getText().toString().trim();
        }

        @Override
        protected Void doInBackground(Void... params) {
        	//获取电子信箱注册
        	userXqwy = dataManager.getEmailRegistration(email, pwd);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if(userXqwy!=null){
                int code = userXqwy.getCode();
                String msg = userXqwy.getMessage();
                if(code == 0){
                	 toast(msg);
                }
                if(code == 1){
               	 toast(msg);
                }
                if(code == 2){
                	 toast(msg);
               }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //进度取消
            removeDialog(1);
            
            if(userXqwy!=null){
            	   int code = userXqwy.getCode();
                   String msg = userXqwy.getMessage();
                   // Code 0 is the only success path. Codes 1 and 2 only show the server message,
                   // and any other code shows nothing.
                   if(code == 0){
                	   toast(msg);
                	   //保存密码和账号
                	   sevePassword(email, pwd);
                	   // With USERLOGO set to sx5uuser, UserCenterLogoMainActivity goes straight
                	   // to the landing screen on its next launch.
                	   mUtils.saveParam("USERLOGO", "sx5uuser");
                  		mUtils.saveParam("FIRSTLOGIN", 1);
                  		
                  		Intent intent = new Intent();
                  		intent.putExtra("USER_LOGO", "sx5uuser");
                  		intent.setClass(mContext, UserCerterLandingActivity.class);
                  		startActivity(intent);
                  	    // Finishing removes the registration screen, so Back from the landing
                  	    // screen does not return here.
                  	    finish();
                   }
                   if(code == 1){
                  	 toast(msg);
                   }
                   if(code == 2){
                   	 toast(msg);
                  }
            }
        }
    }

}

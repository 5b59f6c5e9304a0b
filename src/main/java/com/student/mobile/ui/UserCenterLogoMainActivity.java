/*
 * Entry screen that picks one of two login kinds, sx5uuser or sxxtuser, and stores the choice
 * under USERLOGO. On create, a stored non-blank choice redirects at once and finishes this screen,
 * so the choice buttons appear only when nothing is stored. For sxxtuser, a stored SchoolURL is
 * passed to Constants.setDomain before the landing screen opens; without one, the user is sent to
 * UserSelectSchoolActivity.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.util.SettingManagerUtils;

/**
 * 登录视图
 */
public class UserCenterLogoMainActivity extends Activity implements
		View.OnClickListener {
	public ImageView sx5uuser,sxxtuser;
	
	public SettingManagerUtils managerUtils;
	
	
	//学校地址
    public String schoolURL = null;
    
    /**
     *     sx5uuser 平台用户
     *     sxxtuser 学校
     */
    public String userLogo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.usercenter_logo_layout);
		
		managerUtils = new SettingManagerUtils(this);

		/**
		 * 登录入口有两个：平台用户、学校
		 */
		sx5uuser = (ImageView) findViewById(R.id.sx5uuser);
		sxxtuser = (ImageView) findViewById(R.id.sxxtuser);
		sx5uuser.setOnClickListener(this);
		sxxtuser.setOnClickListener(this);
		
		Log.e("UserCenterLogoMainActivity", "----------------------------"+Formatter.formatFileSize(this, 1024*1024));
		
		/**
		 * 获取上次访问页面
		 */
		userLogo = managerUtils.getParam("USERLOGO", "");
		// A null or blank stored value means no earlier choice, so the layout stays on screen for
		// the user to pick.
		if(userLogo!=null&&userLogo.trim().length()!=0){
			Intent intent = new Intent();
			
			if("sx5uuser".equals(userLogo)){
				managerUtils.saveParam("USERLOGO", "sx5uuser");
				intent.putExtra("USER_LOGO", "sx5uuser");
				intent.setClass(this, UserCerterLandingActivity.class);
				startActivity(intent);
			}
			
			if("sxxtuser".equals(userLogo)){
				managerUtils.saveParam("USERLOGO", "sxxtuser");
				schoolURL = managerUtils.getParam("SchoolURL", "");
				if(schoolURL!=null&&schoolURL.trim().length()!=0){
					// The domain is set from the stored school address before the landing screen
					// is started.
					Constants.setDomain(schoolURL);
					intent.putExtra("USER_LOGO", "sxxtuser");
					intent.setClass(this, UserCerterLandingActivity.class);
					startActivity(intent);
				}else{
					startActivity(new Intent(UserCenterLogoMainActivity.this,UserSelectSchoolActivity.class));
				}
			}
			// Runs for any non-blank stored value, so this screen never stays open after a
			// redirect.
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.sx5uuser:
			// The choice is saved before navigating, so the next launch takes the automatic
			// redirect in onCreate.
			managerUtils.saveParam("USERLOGO", "sx5uuser");
			intent.putExtra("USER_LOGO", "sx5uuser");
			intent.setClass(this, UserCerterLandingActivity.class);
			startActivity(intent);
			
			finish();
			
			break;
			
		case R.id.sxxtuser:
			
			managerUtils.saveParam("USERLOGO", "sxxtuser");
			schoolURL = managerUtils.getParam("SchoolURL", "");
			// Uses the same SchoolURL check as onCreate. A school address must be stored before
			// sxxtuser can reach the landing screen.
			if(schoolURL!=null&&schoolURL.trim().length()!=0){
				Constants.setDomain(schoolURL);
				intent.putExtra("USER_LOGO", "sxxtuser");
				intent.setClass(this, UserCerterLandingActivity.class);
				startActivity(intent);
			}else{
				
				intent.putExtra("USER_LOGO", "sxxtuser");
				startActivity(new Intent(UserCenterLogoMainActivity.this,UserSelectSchoolActivity.class));
			}
			
			finish();
			break;
		}
	}

}

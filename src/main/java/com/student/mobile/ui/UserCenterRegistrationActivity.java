/*
 * Registration screen that hosts the phone and email sign-up activities as two tabs of a TabHost.
 * Two radio buttons switch between the tabs by tag, and the action bar's left image closes the
 * screen. onCreate attaches the radio listeners and builds the tabs before it checks the phone
 * button. That order matters: the check fires onCheckedChanged, which selects "A_TAB" and would
 * reach a null mTabHost if setupIntent had not run.
 */
package com.student.mobile.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.student.mobile.R;

/***
 * 注册页面
 */
public class UserCenterRegistrationActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TabHost mTabHost;
	private Intent mAIntent;
	private Intent mBIntent;
	public ImageView imageLeft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_registration_layout);
		imageLeft=(ImageView) findViewById(R.id.registration_actionbar_left);
		imageLeft.setOnClickListener(this);
		mAIntent = new Intent(UserCenterRegistrationActivity.this,
				UserCenterPhoneRegistrationActivity.class);
		mBIntent = new Intent(UserCenterRegistrationActivity.this,
				UserCenterEmailRegistrationActivity.class);
		((RadioButton) findViewById(R.id.phone_registration))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.email_registration))
				.setOnCheckedChangeListener(this);

		setupIntent();
		((RadioButton) findViewById(R.id.phone_registration)).setChecked(true);
	}

	/**
	 * 监听RadioButton的切换事件
	 */

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the other button also fires this callback; ignoring it means each switch acts
		// once, for the newly checked button.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.phone_registration:
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.email_registration:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			default:
				break;
			}
		}
	}

	private void setupIntent() {
		mTabHost = getTabHost();

		TabHost localTabHost = mTabHost;
		// The tags must match those used in onCheckedChanged, or the radio buttons would select no
		// tab.
		localTabHost.addTab(buildTabSpec("A_TAB", "手机注册", mAIntent));
		localTabHost.addTab(buildTabSpec("B_TAB", "邮箱注册", mBIntent));
	}

	/**
	 * 创建TabSpec
	 */

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, final Intent content) {
		// setContent(Intent) runs the given activity inside the tab rather than using a view.
		return mTabHost.newTabSpec(tag).setIndicator(resLabel)
				.setContent(content);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.registration_actionbar_left:
			finish();
			break;

		default:
			break;
		}

	}

}

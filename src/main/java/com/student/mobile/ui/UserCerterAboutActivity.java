/*
 * Shows the about screen: a back-only action bar and one text line with the app name, " v" and the
 * version string from UserCerterMoreActivity.getVersion. Its receiver is registered in onCreate
 * for Constants.EXIT_ACTIVITY_ACTION and unregistered in onDestroy, so an exit broadcast finishes
 * this screen along with any others listening for it.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;

/*
 * 关于平台：应用名称和版本
 */
public class UserCerterAboutActivity extends BaseActivity implements View.OnClickListener {

	// 收到退出广播时关闭
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_about_layout);
		buildActionBar(this);
		// INVISIBLE on the right button, rather than GONE, keeps that button's space in the action
		// bar while hiding it.
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.about_title);
		((TextView) findViewById(R.id.versionName)).setText(getString(R.string.app_name) + " v"
				+ UserCerterMoreActivity.getVersion(this));
		// This registration pairs with the unregisterReceiver call in onDestroy; if onDestroy
		// dropped that call, Android would report the receiver as leaked when the activity is
		// destroyed.
		registerReceiver(broadcastReceiver, new IntentFilter(Constants.EXIT_ACTIVITY_ACTION));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, and the id check keeps any other
		// view from closing the screen.
		if (v.getId() == R.id.actionbar_left) {
			finish();
		}
	}
}

/*
 * Shows the school screen with a fixed heading and an action bar with a back arrow, and opens
 * UserMoidySchoolActivity when the modify-school button is pressed; onCreate calls buildActionBar
 * before setTitle, which sets up the inherited action bar views.
 */
package com.student.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.student.mobile.R;

public class UserSchoolControlActivity extends BaseActivity implements
		View.OnClickListener {

	public TextView contact_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_moidy_school_layout);
		contact_title = (TextView) findViewById(R.id.moidy_school_title);
		contact_title.setText(R.string.modify_school);

		this.buildActionBar(this);
		setTitle();
	}

	private void setTitle() {
		// Only the first bar layout is shown; the right button is INVISIBLE, so it is hidden but
		// still takes space.
		mActionBarLayout1.setVisibility(View.VISIBLE);// 显示标题栏
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarTitle.setText(getResources().getString(R.string.title_s4));
		mActionBarTitle.setVisibility(View.VISIBLE);// 显示标题
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarLeft.setOnClickListener(this);// 后退
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.actionbar_left: // 返回
			this.finish();
			break;

		}
	}

	/**
	 * Separate from the onClick listener method above; it acts only on the more_contact_but id.
	 */
	public void onclick(View v) {

		switch (v.getId()) {
		case R.id.more_contact_but:// 修改学校
			Intent intents = new Intent(this, UserMoidySchoolActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
			// UserMoidySchoolActivity in the task instead of stacking a second copy.
			intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 跳转
			startActivity(intents);
			break;
		}

	}

}

/*
 * Shows one alumnus's name, phone, class level and QQ from an SBasicInfo passed under the extra
 * key "SBasicInfo", and calls the phone number when its row is tapped. The phone field read in
 * onCreate is the one onClick uses. A null number therefore shows the placeholder text on screen
 * and, when tapped, a toast instead of a call.
 */
package com.student.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.student.mobile.R;
import com.alrivik.model.SBasicInfo;

/** 校友信息详细信息页面 */
public class UserCenterDetailsAlumniActivity extends BaseActivity implements
		View.OnClickListener {
	public Context mContext;

	public TextView details_username;
	public TextView details_phone;
	public TextView details_grade;
	public TextView details_QQ;
	public LinearLayout phoneLayout;

	public SBasicInfo basicInfo;

	public String username;
	public String phone;
	public String grade;
	public String QQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_details_alumni_layout);
		mContext = this;
		buildActionBar(this);
		myactionbar();

		details_username = (TextView) findViewById(R.id.details_username);
		details_phone = (TextView) findViewById(R.id.details_phone);
		details_grade = (TextView) findViewById(R.id.details_grade);
		details_QQ = (TextView) findViewById(R.id.details_qq);
		phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		phoneLayout.setOnClickListener(this);

		// The extra is read without a check, so every caller must supply it under this exact key.
		basicInfo = (SBasicInfo) getIntent().getSerializableExtra(
				"SBasicInfo");
		username = basicInfo.getStName();
		phone = basicInfo.getMobileno();
		QQ = basicInfo.getQq();
		grade = basicInfo.getClassLevel();
		details_username.setText(username);
		// Only a null number gets the placeholder; any other value is shown as stored.
		if (phone != null) {
			details_phone.setText(phone);
		} else {
			details_phone.setText("暂无联系方式");
		}
		details_grade.setText(grade);
		details_QQ.setText(QQ);
	}

	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);

		mActionBarLayout2.setVisibility(View.GONE);
		// This screen also hides action-bar layouts 3 and 3_1, which the sibling screens leave
		// untouched.
		mActionBarLayout3.setVisibility(View.GONE);
		mActionBarLayout3_1.setVisibility(View.GONE);

		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.usercenter_alumni);
	}

	/**
	 * 点击事件
	 * */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		case R.id.phoneLayout:
			if (phone != null) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent phone_intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				mContext.startActivity(phone_intent);
			} else {
				Toast.makeText(mContext, "暂无联系方式",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

}

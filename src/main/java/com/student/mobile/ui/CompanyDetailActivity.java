/*
 * Company detail screen. onCreate reads an Eposition from the KEY_BEAN extra, fills the text views
 * from its getEbasicInfo() fields, and sets up action-bar layout 1 with a back button. A receiver
 * registered in onCreate and unregistered in onDestroy closes the screen on EXIT_ACTIVITY_ACTION.
 * The all-positions row forwards the same bean to AllCompanyPositionActivity, and the
 * WHETHER_OR_NOT_SHOWN extra decides whether that row shows.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.alrivik.model.Eposition;

/****
 * 企业详情
 */

public class CompanyDetailActivity extends BaseActivity implements
		View.OnClickListener {
	public RelativeLayout all_position;
	public TextView company_name;
	public TextView nature;
	public TextView scale;
	public TextView industry;
	public TextView address;
	public TextView company_introduction;
	public String flg; 

	public Eposition bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_company_details_layout);

		// The bean extra is required; every value shown below is read through it.
		bean = (Eposition) getIntent().getSerializableExtra(Constants.KEY_BEAN);
		// buildActionBar must follow setContentView so the action-bar ids resolve inside this
		// layout.
		buildActionBar(this);
		myactionbar();

		// These locals shadow the view fields of the same names; the this. prefix below is what
		// selects the fields.
		String company_name = bean.getEbasicInfo().getEName();
		String nature = bean.getEbasicInfo().getEType();
		String scale = bean.getEbasicInfo().getESize();
		String industry = bean.getEbasicInfo().getTrade();
		String address = bean.getEbasicInfo().getAddress();
		String company_introduction = bean.getEbasicInfo().getDesc();

		all_position = (RelativeLayout) findViewById(R.id.company_all_position_but);
		this.company_name = (TextView) findViewById(R.id.company_name);
		this.nature = (TextView) findViewById(R.id.nature);
		this.scale = (TextView) findViewById(R.id.scale);
		this.industry = (TextView) findViewById(R.id.industry);
		this.address = (TextView) findViewById(R.id.address);
		this.company_introduction = (TextView) findViewById(R.id.company_introduction);

		this.company_name.setText(company_name);
		this.nature.setText(nature);
		this.scale.setText(scale);
		this.industry.setText(industry);
		this.address.setText(address);
		this.company_introduction.setText(company_introduction);
		
		all_position.setOnClickListener(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		mIntentFilter.addAction(Constants.REFRESH_UNREAD_MESSAGE_COUNT);
		// Registration here pairs with unregisterReceiver in onDestroy; dropping either side leaks
		// the receiver or makes unregistering throw.
		registerReceiver(broadcastReceiver, mIntentFilter);
		
		
		// Only "true" or "false", in any case, change visibility; any other value leaves the row
		// as the layout declares it.
		flg = getIntent().getSerializableExtra("WHETHER_OR_NOT_SHOWN").toString(); 
		
		if(flg.equalsIgnoreCase("true")){
			all_position.setVisibility(View.VISIBLE);
		}
		if(flg.equalsIgnoreCase("false")){
			all_position.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows layout 1 only; the right icon is INVISIBLE rather than GONE, so it keeps its space in
	 * the bar.
	 */
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		
		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);
		mActionBarTitle.setVisibility(View.VISIBLE);
		
		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		// The back icon shares this screen's click listener, whose actionbar_left case calls
		// finish().
		mActionBarLeft.setOnClickListener(this);
		mActionBarTitle.setText(R.string.company_details);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_all_position_but:
			Intent intent = new Intent(CompanyDetailActivity.this,AllCompanyPositionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(Constants.KEY_BEAN, bean);
			intent.putExtras(bundle);
			// With FLAG_ACTIVITY_CLEAR_TOP, if AllCompanyPositionActivity is already in the task,
			// the activities above it are closed rather than another copy being stacked.
			startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.actionbar_left:
			finish();
			break;
		}
	}

	/**
	 * The refresh action passes the filter but has no handling; only the exit action finishes the
	 * screen.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {
				finish();
			}else if(intent.getAction().equals(Constants.REFRESH_UNREAD_MESSAGE_COUNT)){
			}
		}
	};

}

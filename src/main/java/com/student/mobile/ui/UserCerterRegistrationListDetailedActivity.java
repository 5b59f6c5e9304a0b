/*
 * Shows the details of one registration event passed in the intent and lets the user sign up for
 * it. onCreate reads the event, the screen title and a category code, binds the views, and marks
 * the sign-up button as joined when the event says so. It then calls init, which chooses which
 * rows and labels to fill by matching the category code against three exact strings; any other
 * code fills no rows. Tapping sign-up passes the event and the tapped view to AsyncTaskUtils, and
 * an exit-action broadcast finishes the screen.
 */
package com.student.mobile.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.model.EConference;
import com.student.mobile.util.AsyncTaskUtils;
import com.alrivik.model.EBasicInfo;
import com.alrivik.model.ShSchool;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class UserCerterRegistrationListDetailedActivity extends BaseActivity implements View.OnClickListener{
	
	public Context mContext;
	/**
	 * Event taken from the ECONFERENCE extra. It must be present, because isJoinBool is called on
	 * it immediately.
	 */
	public EConference registration;
	public String title;
	public String cType;
	public TextView one_title;
	public TextView one_cont;
	public TextView two_title;
	public TextView two_cont;
	public TextView three_title;
	public TextView three_cont;
	public TextView four_title;
	public TextView four_cont;
	public LinearLayout end_linearLayout;
	public LinearLayout contact_linearLayout;
	public TextView profile;
	public TextView enterprise_title;
	public TextView enterprise_name;
	public TextView contact_name;
	public TextView contact;
	public TextView detailed_singup;
	/**
	 * Both flags are set from isJoinBool on the same event.
	 */
	public boolean isBool=false;
	public boolean isBoolean=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_center_list_detail_layout);
		mContext=this;
		title = getIntent().getSerializableExtra(Constants.REQUEST_REGISTRATION).toString();
		registration = (EConference) getIntent().getSerializableExtra("ECONFERENCE");
		isBoolean = registration.isJoinBool();
		// The category code must be present; init compares it with exact strings.
		cType=getIntent().getSerializableExtra("REGISTRATIONCODE").toString();
		buildActionBar(this);
		myactionbar();
		one_title = (TextView) findViewById(R.id.one_title);
		one_cont=(TextView) findViewById(R.id.one_cont);
		two_title=(TextView) findViewById(R.id.two_title);
		two_cont=(TextView) findViewById(R.id.two_cont);
		three_title=(TextView) findViewById(R.id.three_title);
		three_cont=(TextView) findViewById(R.id.three_cont);
		four_title=(TextView) findViewById(R.id.four_title);
		four_cont=(TextView) findViewById(R.id.four_cont);
		
		end_linearLayout=(LinearLayout) findViewById(R.id.end_linearLayout);
		contact_linearLayout=(LinearLayout) findViewById(R.id.contact_linearLayout);
		
		profile=(TextView) findViewById(R.id.profile_cont);
		enterprise_title=(TextView) findViewById(R.id.enterprise_title);
		enterprise_name=(TextView) findViewById(R.id.enterprise_name);
		contact_name=(TextView) findViewById(R.id.contact_name);
		contact=(TextView) findViewById(R.id.contact);
		detailed_singup=(TextView) findViewById(R.id.registration_sign_up);
		
		
		
		isBool=registration.isJoinBool();
		// When the event is joined, the button shows the signed-up text and the normal-state
		// background. Otherwise the text and background from the layout remain. The click listener
		// is set in both cases.
		if (isBool) {
			detailed_singup.setText("已报名");
			detailed_singup.setBackgroundResource(R.drawable.message_contacts_normal1);
		}else if (isBoolean) {
			detailed_singup.setText("已报名");
			detailed_singup.setBackgroundResource(R.drawable.message_contacts_normal1);
		}
		init();
		detailed_singup.setOnClickListener(this);
		
		// 注册一个广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.EXIT_ACTIVITY_ACTION);
		registerReceiver(broadcastReceiver, mIntentFilter);
		
	}
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.EXIT_ACTIVITY_ACTION)) {

				UserCerterRegistrationListDetailedActivity.this.finish();

			}
		}
	};
 /**
  * Fills the rows from the event according to the category code. The match is exact, quotes
  * included. '1' and '3' each fill three rows and the profile. '4','5' also shows the end and
  * contact blocks and fills a fourth row. A code such as "'1','3'" matches none of the three, so
  * every row keeps its layout text.
  */
 private void init(){
	 // Dates are printed in the yyyy-MM-dd pattern, using a formatter created on each call.
	 DateFormat simpleDateF=new SimpleDateFormat("yyyy-MM-dd");
	 int publis_type;
	 EBasicInfo eb;
	 ShSchool sh;
	 if (cType.equals("'1'")) {
		 if (registration!=null) {
			 publis_type=registration.getPublistType();
			 // Publish type 1 shows an enterprise name and 2 a school name; any other value leaves
			 // the first row as laid out. A missing enterprise or school produces empty text.
			 if (publis_type == 1) {
				 one_title.setText("企业：");
				 eb=registration.getEbasicInfo();
				 one_cont.setText(eb==null ? "" : eb.getEName());
				 
			 }
			 if (publis_type == 2) {
				 one_title.setText("学校：");
				 sh=registration.getSchool();
				 String sh_name;
				 if (sh==null) {
					 sh_name="";
				} else {
					sh_name=sh.getSchoolname();
				}
				 one_cont.setText(sh_name);
			 }
			 
			 two_title.setText("地点：");
			 two_cont.setText(registration.getAddress());
			 three_title.setText("日期：");
			 three_cont.setText(simpleDateF.format(registration.getBeginDate()));
			 profile.setText(registration.getContent());
		 }
		
	}
	 if (cType.equals("'3'")) {
		 if (registration!=null) {
			 one_title.setText("标题：");
			 one_cont.setText(registration.getTitle());
			 two_title.setText("地点：");
			 two_cont.setText(registration.getAddress());
			 three_title.setText("日期：");
			 three_cont.setText(simpleDateF.format(registration.getBeginDate()));
			 profile.setText(registration.getContent());
		 }
		
	}
	 // This category fills four rows: title, city, start date and end date. The publisher goes
	 // into the enterprise row instead of the first row.
	 if (cType.equals("'4','5'")) {
		 end_linearLayout.setVisibility(View.VISIBLE);
		 contact_linearLayout.setVisibility(View.VISIBLE);
		 publis_type=registration.getPublistType();
		 if (registration!=null) {
			 one_title.setText("标题：");
				 one_cont.setText(registration.getTitle());
				 two_title.setText("所在城市：");
				 two_cont.setText(registration.getCity());
				 three_title.setText("开始时间：");
				 three_cont.setText(simpleDateF.format(registration.getBeginDate()));
				 four_title.setText("结束时间：");
				 four_cont.setText(simpleDateF.format(registration.getEndDate()));
				 profile.setText(registration.getContent());
				 
				 if (publis_type == 1) {
					 enterprise_title.setText("企业：");
					 eb=registration.getEbasicInfo();
					 String enterprise;
					 if (eb==null) {
						enterprise="";
					} else {
						enterprise=eb.getEName();
					}
					 enterprise_name.setText(enterprise);
				 }
				 if (publis_type == 2) {
					 enterprise_title.setText("学校：");
					 sh=registration.getSchool();
					 String sh_name;
					 if (sh==null) {
						 sh_name="";
					} else {
						sh_name=sh.getSchoolname();
					}
					 enterprise_name.setText(sh_name);
				 }
				 contact_name.setText(registration.getContactName());
				 // Joins the contact type and mail with a slash. Type A with mail B gives "A/B",
				 // either one alone gives just that value, and neither gives an empty string.
				 StringBuilder contact=new StringBuilder();
				 String contactType = registration.getContactType();
				 String email = registration.getMail();
				 
				 if(contactType != null){
					 contact.append(contactType);
					 if(email != null){
						 contact.append("/");
						 contact.append(email);
					 }
				 }
				 else if(email != null){
					 contact.append(email);
				 }
				 // The local builder shadows the field, so the field has to be reached through
				 // this.
				 this.contact.setText(contact);
		}
	}
	 
 }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}
	
	public void myactionbar() {
		mActionBarLayout1.setVisibility(View.VISIBLE);
		mActionBarLayout2.setVisibility(View.GONE);
		mActionBarLayout3.setVisibility(View.GONE);

		mActionBarTitle.setVisibility(View.VISIBLE);

		mActionBarLeft.setVisibility(View.VISIBLE);
		mActionBarRight.setVisibility(View.INVISIBLE);

		mActionBarLeft.setBackgroundResource(R.drawable.common_btn_back);
		mActionBarLeft.setOnClickListener(this);

		// title must already be set, because the bar title is built from it.
		mActionBarTitle.setText(title
				+ mContext.getResources().getString(R.string.registration_detailed));
	}
	
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.actionbar_left:
			finish();
			break;
		// The sign-up work happens in AsyncTaskUtils' constructor, which receives the event and
		// the tapped view. This activity does not keep the object.
		case R.id.registration_sign_up:
			//报名
			new AsyncTaskUtils(mContext, registration, v);
			
			break;

		default:
			break;
		}
		 if (v.getId()==R.id.actionbar_left) {
			 finish();
		}
		
	}
	
}

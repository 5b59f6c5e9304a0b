/*
 * Job-fair search form, following the same flow on the same layout as BriefingSessionActivity.
 * onCreate fills city and industry from intent extras, each row opens a picker for a result, and
 * onActivityResult stores the pick in the shared fields and labels. The query button sends the
 * collected filters to UserCerterRegistrationListActivity. It differs in the type code '3' and the
 * job_fair label passed under REQUEST_REGISTRATION.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.util.SettingManagerUtils;
import com.alrivik.model.SysZdb;

public class JobFairActivity extends Activity implements View.OnClickListener {

	public TextView registration_city;
	public TextView registration_industry;
	public TextView registration_release_date;
	public TextView query_btn;
	public TextView title;
	public RelativeLayout registration_city_but;
	public RelativeLayout registration_industry_but;
	public RelativeLayout registration_release_date_but;
	
	public String industrieText = null;
	public String city = null;
	public String release_date_id = "";
	public String release_date = "";
	
	public String titleStr = "";
	/**
	 * Sent under REGISTRATIONCODE with its single quotes kept; the briefing form sends '1'.
	 */
	public String REGISTRATIONCODE = "'3'";
	
	public SettingManagerUtils mUtils;
	public Context mContext;
	public int code = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_center_item_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(mContext);
		long userId = mUtils.getParam(Constants.KEY_USERID, 0L);// 用户ID
		System.out.println("JobFairActivity---------------+++++++-------------------"+userId);
		// toString() on these extras means the caller must put both Industries and CITY; an empty
		// string passes no selection.
		industrieText = getIntent().getSerializableExtra("Industries").toString();
		city = getIntent().getSerializableExtra("CITY").toString();
		code = mUtils.getParam("APP_OPEN", 0);
		registration_city_but = (RelativeLayout) findViewById(R.id.registration_city_but);
		registration_industry_but = (RelativeLayout) findViewById(R.id.registration_industry_but);
		registration_release_date_but = (RelativeLayout) findViewById(R.id.registration_release_date_but);
		title = (TextView) findViewById(R.id.registration_keyword_text);
		registration_city = (TextView) findViewById(R.id.registration_city);
		registration_industry = (TextView) findViewById(R.id.registration_industry);
		registration_release_date = (TextView) findViewById(R.id.registration_release_date);
		query_btn = (TextView) findViewById(R.id.query_btn);
		
		// The starting title text; it is cleared when APP_OPEN is 1 and read again from the view
		// on query, so only the query-time text reaches the list.
		titleStr = title.getText().toString();
		// An empty city shows the hint and stays "", so an unchanged row sends "" as the city; the
		// same holds for industry below.
		if (city.length() == 0) {
			registration_city.setHint("请选择城市");
			city = "";
		}else{
		registration_city.setText(city);
		}
		if (industrieText.length() == 0) {
			registration_industry.setHint("请选择行业");
			industrieText = "";
		}else{
		registration_industry.setText(industrieText);
		}
		// With APP_OPEN equal to 1, the date row hints 今天 and release_date_id starts at "0", so a
		// query without a date pick sends "0".
		if (code == 1) {
			title.setHint("请输入标题");
			titleStr = "";
			registration_release_date.setHint("今天");
			release_date_id = "0";
		}
		
		registration_city_but.setOnClickListener(this);
		registration_industry_but.setOnClickListener(this);
		registration_release_date_but.setOnClickListener(this);
		query_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each picker is launched for a result under its own request code, which onActivityResult
		// uses to route the reply.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.registration_city_but: //城市
			intent.setClass(this, UserAllRegionsActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_REGION);
			break;
		case R.id.registration_industry_but: //行业
			intent.setClass(this, UserAllIndustriesActivity.class);
			startActivityForResult(intent, Constants.REQUEST_CODE_SELECT_INDUSTRIE);
			break;
		case R.id.registration_release_date_but: //发布日期
			Intent intent1 = new Intent(mContext, UserCerterReleaseDateActivity.class);
			startActivityForResult(intent1, Constants.REQUEST_CODE_GRADE);
			break;
		case R.id.query_btn: // 查询按钮	
			Intent intent2 = new Intent(mContext, UserCerterRegistrationListActivity.class);
			// Values equal to a hint text are sent as empty filters; e.g. city "请选择城市" becomes ""
			// and industry "所有行业" becomes "".
			titleStr = title.getText().toString().trim();
			if(titleStr.equals("请输入标题")){
				titleStr ="";
			}
			
			if(city.equals("请选择城市")){
				city="";
			}
			
			if(industrieText.equals("请选择行业") || industrieText.equals("所有行业")){
				industrieText="";
			}
			
			// Only the id is cleared here, since the id is what the query sends.
			if(release_date.equals("请选择发布日期")){
				release_date_id = "";
			}
			
			intent2.putExtra("REGISTRATIONTITLE",titleStr);
			intent2.putExtra("REGISTRATIONCODE", REGISTRATIONCODE);
			intent2.putExtra("REGISTRATION_CITY", city);
			intent2.putExtra("REGISTRATION_INDUSTRY", industrieText);
			intent2.putExtra("REGISTRATION_RELEASE_DATE", release_date_id);
			intent2.putExtra(Constants.REQUEST_REGISTRATION,mContext.getResources().getString(R.string.job_fair));
			// onActivityResult has no branch for REQUEST_CODE_REGISTRATION, so whatever the list
			// screen returns changes nothing here.
			startActivityForResult(intent2, Constants.REQUEST_CODE_REGISTRATION);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 有返回数据或结果为RESULT_OK时处理
		if (data != null || resultCode == RESULT_OK) {
			if (requestCode == Constants.REQUEST_CODE_SELECT_REGION) {
				SysZdb message = (SysZdb) data.getSerializableExtra(Constants.KEY_REGIONNAME);
				if(message!=null){
					city = message.getZhi();
					mUtils.saveParam("LOCATIONCITY", city);// 保存选择的城市信息
					registration_city.setText(city);
					// The city name and its getNoid() code are saved as a pair, under LOCATIONCITY
					// and LOCATIONCITY_CODE.
					mUtils.saveParam("LOCATIONCITY_CODE", message.getNoid().longValue()); 
				}
			}
			if(requestCode == Constants.REQUEST_CODE_SELECT_INDUSTRIE){
				industrieText = data.getSerializableExtra(Constants.KEY_INDUSTRIENAME).toString();
				registration_industry.setText(industrieText);
			}
			if (requestCode == Constants.REQUEST_CODE_GRADE) {
				release_date = data.getSerializableExtra("GRADE").toString();
				// GRADE is the label shown in the row; GRADE_ID is the value the query sends.
				release_date_id = data.getSerializableExtra("GRADE_ID").toString();
				registration_release_date.setText(release_date);
			}
		}
	}

}

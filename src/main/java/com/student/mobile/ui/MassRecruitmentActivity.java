/*
 * Collects city, industry, release-date and title filters and opens the registration list screen
 * with them. onCreate reads the starting city and industry from the launching Intent, reads the
 * saved "APP_OPEN" setting, and fills the labels. Each filter row opens a picker through
 * startActivityForResult, and onActivityResult writes the picked value back into the shared fields
 * and labels. The query button reads those same fields, blanks any that still hold prompt text,
 * and passes them as extras to UserCerterRegistrationListActivity.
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

public class MassRecruitmentActivity extends Activity implements View.OnClickListener{
	public RelativeLayout registration_city_but;
	public RelativeLayout registration_industry_but;
	public RelativeLayout registration_release_date_but;
	public TextView registration_city;
	public TextView registration_industry;
	public TextView registration_release_date;
	public TextView title;
	public TextView query_btn;
	
	public String industrieText =null;
	
	public String city = null;
	/**
	 * release_date_id is the value the query sends. release_date only holds the picked label,
	 * which is compared against the prompt text before sending.
	 */
	public String release_date_id = "";
	public String release_date = "";
	
	
	public Context mContext;
	
	public String titleStr = "";
	/**
	 * A fixed, quoted, comma-separated value that every query passes unchanged as the
	 * REGISTRATIONCODE extra.
	 */
	public String REGISTRATIONCODE = "'4','5'";
	public int code = 0;
	
	public SettingManagerUtils mUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_center_item_layout);
		
		mContext = this;
		mUtils= new SettingManagerUtils(mContext);
		 mUtils.getParam(Constants.KEY_USERID,0L);
		// Both "Industries" and "CITY" extras must be present, though they may be empty.
		// getSerializableExtra returns null for a missing key, and calling toString() on it would
		// throw.
		industrieText = this.getIntent().getSerializableExtra("Industries").toString();
		city = this.getIntent().getSerializableExtra("CITY").toString();
		 code = mUtils.getParam("APP_OPEN",0);
		registration_city_but = (RelativeLayout)findViewById(R.id.registration_city_but);
		registration_industry_but = (RelativeLayout)findViewById(R.id.registration_industry_but);
		registration_release_date_but = (RelativeLayout)findViewById(R.id.registration_release_date_but);
		
		title = (TextView)findViewById(R.id.registration_keyword_text);
		registration_city = (TextView)findViewById(R.id.registration_city);
		registration_industry= (TextView)findViewById(R.id.registration_industry);
		registration_release_date = (TextView)findViewById(R.id.registration_release_date);
		query_btn = (TextView)findViewById(R.id.query_btn);
		// An empty value shows the prompt as a hint. Otherwise the passed value is displayed and
		// stays in the field as the default query filter.
		if(city.length()==0){
			registration_city.setHint("请选择城市");
			
		}else{
			
			registration_city.setText(city);
		}
		
		if(industrieText.length()==0){
			registration_industry.setHint("请选择行业");
			
		}else{
			
			registration_industry.setText(industrieText);
			
		}
		// Only when the saved "APP_OPEN" value is 1 does the date start as id "0" with a hint. In
		// every other case release_date_id stays "" until a date is picked.
		if(code==1){
			title.setHint("请输入标题");
			titleStr="";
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
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.registration_city_but:
		
			intent.setClass(this, UserAllRegionsActivity.class);		
			// Each picker uses its own request code so that its reply reaches the matching branch
			// in onActivityResult.
			this.startActivityForResult(
					intent, Constants.REQUEST_CODE_SELECT_REGION);			
			break;
		case R.id.registration_industry_but:
			intent.setClass(this, UserAllIndustriesActivity.class);
			this.startActivityForResult(
					intent, Constants.REQUEST_CODE_SELECT_INDUSTRIE);
			break;

		
		case R.id.registration_release_date_but:
			Intent intent1 = new Intent(mContext,UserCerterReleaseDateActivity.class);	
			this.startActivityForResult(
					intent1, Constants.REQUEST_CODE_GRADE);
			break;
		case R.id.query_btn:
			Intent intent2 = new Intent(mContext,UserCerterRegistrationListActivity.class);
			 titleStr = title.getText().toString().trim();
		        
		      // Any filter still equal to its prompt text is sent as an empty string. The second
		      // industry string is blanked the same way, so it also means no industry filter.
		      if(titleStr.equals("请输入标题")){
		    	  
		      	titleStr="";
		      }
		      
		      if(city.equals("请选择城市")){
		    	  city="";
		      }
		      if(industrieText.equals("请选择行业")||industrieText.equals("所有行业")){
		    	 
		    	  industrieText = "";
		      }
		      if(release_date.equals("请选择发布日期")){
		    	  release_date_id="";
		      }
		
			intent2.putExtra("REGISTRATIONTITLE", titleStr);// 搜索关键字
			// The city and industry sent here are whatever onCreate or onActivityResult last
			// stored in the fields.
			intent2.putExtra("REGISTRATIONCODE", REGISTRATIONCODE);
			intent2.putExtra("REGISTRATION_CITY", city);
			intent2.putExtra("REGISTRATION_INDUSTRY", industrieText);
			intent2.putExtra("REGISTRATION_RELEASE_DATE", release_date_id);
			intent2.putExtra(Constants.REQUEST_REGISTRATION, mContext.getResources().getString(
					R.string.mass_recruitment));
			this.startActivityForResult(intent2,
					Constants.REQUEST_CODE_REGISTRATION);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early only when there is no data and the result is not RESULT_OK (-1). The
		// branches below read their extras from data.
		if (data == null && resultCode != -1) {
			return;
		}
		if (requestCode == Constants.REQUEST_CODE_SELECT_REGION) {
			SysZdb zdb = (SysZdb) data
					.getSerializableExtra(Constants.KEY_REGIONNAME);
			if(zdb != null){
				
				this.city = zdb.getZhi();
				// The picked city is also persisted, with its name under LOCATIONCITY and its
				// numeric id under LOCATIONCITY_CODE, so the choice reaches beyond this screen.
				mUtils.saveParam("LOCATIONCITY", city);
				this.registration_city.setText(city);
				mUtils.saveParam("LOCATIONCITY_CODE", zdb.getNoid().longValue());
				
			}
			
		}
		
		if (requestCode == Constants.REQUEST_CODE_SELECT_INDUSTRIE) {
			String text = data.getSerializableExtra(Constants.KEY_INDUSTRIENAME).toString();
			this.industrieText = text;
			this.registration_industry.setText(text);
		}
		
		
		
		if (requestCode == Constants.REQUEST_CODE_GRADE) {
			// The readable label goes to the view, and the id goes to the query.
			this.release_date = data.getSerializableExtra("GRADE").toString();
			this.release_date_id = data.getSerializableExtra("GRADE_ID").toString();
			this.registration_release_date.setText(release_date);
			}
	
	}
	
}

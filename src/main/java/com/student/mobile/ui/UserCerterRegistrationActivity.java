/*
 * Hosts three tabs of recruitment listings and gives each the saved city and a comma-joined list
 * of saved industries as extras. onCreate reads the city, the industry count and the stored
 * industry objects from preferences. When APP_OPEN is 1, it clears them and writes the empty list
 * back. The tab intents are copies of one base intent with only the target class changed, and the
 * radio buttons switch tabs by tag.
 */
package com.student.mobile.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.student.mobile.R;
import com.student.mobile.model.Industrie;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.SharedPreferencesSeveObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab host with a tab for each kind (MassRecruitmentActivity, JobFairActivity,
 * BriefingSessionActivity), each run with the city and industries as extras.
 */
public class UserCerterRegistrationActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener{

	private TabHost mTabHost;
	private Intent mCIntent;
	public Context mContext;
	private SettingManagerUtils mUtils;
	public List<Object> industrList;
	public ImageView actionbar;
	public String city;
	public int industrieSize = 0;
	public String industrieText = "";
	/**
	 * Value of the APP_OPEN setting; 1 triggers the reset of the saved city and industries.
	 */
	public int code = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_center_layout);
		mContext = this;
		mUtils = new SettingManagerUtils(UserCerterRegistrationActivity.this);
		industrList = new ArrayList<Object>();
		city = mUtils.getParam("LOCATIONCITY", "");
		// The stored count is loaded first, as getIndustries reads items by index up to it.
		industrieSize = mUtils.getParam("IndustriesSize", 0);
		industrieText = getIndustries();
		
		code = mUtils.getParam("APP_OPEN", 0);
		if(code == 1){
			industrieSize = mUtils.getParam("IndustriesSize", 0);
			industrieText = "";
			city = "";
			mUtils.saveParam("IndustriesSize", 0);
			industrList.clear();
			// Writes the cleared list back, which again stores a count of 0.
			saveDate();
		}
		actionbar = (ImageView)findViewById(R.id.registration_actionbar_left);
		actionbar.setOnClickListener(this);
		// Base intent holding the shared extras; setupIntent copies it for the other two tabs.
		mCIntent = new Intent(UserCerterRegistrationActivity.this,MassRecruitmentActivity.class);
		mCIntent.putExtra("CITY", city);
		mCIntent.putExtra("Industries", industrieText);
		((RadioButton) findViewById(R.id.mass_recruitment)).
		setOnCheckedChangeListener(UserCerterRegistrationActivity.this);
		((RadioButton) findViewById(R.id.job_fair)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.briefing_session)).setOnCheckedChangeListener(this);
		setupIntent();
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so a switch between buttons changes the tab once, for the
		// newly checked one.
		if(isChecked)
		{
			switch (buttonView.getId()) {
			case R.id.job_fair:
				mTabHost.setCurrentTabByTag("A_TAB");
				break;

			case R.id.briefing_session:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;

			case R.id.mass_recruitment:
				mTabHost.setCurrentTabByTag("C_TAB");
				break;
				
			default:
				break;
			}
		}
	}
	
	private void setupIntent() {
		mTabHost = getTabHost();
		TabHost localTabHost = mTabHost;
		// Added first, so C_TAB is shown at start; new Intent(mCIntent) copies the extras and
		// setClass changes only the target.
		localTabHost.addTab(buildTabSpec("C_TAB", "应聘组团", mCIntent));
		localTabHost.addTab(buildTabSpec("A_TAB", "招聘会", new Intent(mCIntent).setClass(this, JobFairActivity.class)));
		localTabHost.addTab(buildTabSpec("B_TAB", "宣讲会", new Intent(mCIntent).setClass(this, BriefingSessionActivity.class)));
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel,
			Intent content) {
		return this.mTabHost.newTabSpec(tag).setIndicator(resLabel)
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
	
	public String getIndustries(){
		String industrieTextStr = "";
		if(industrieSize != 0)
		{
			// Each call's result replaces industrList; a failing index is printed and leaves the
			// list as it was.
			for (int i = 0; i < industrieSize; i++) {
				try {
					industrList = new SharedPreferencesSeveObject(this).getSharedPreferencesSeveListObject(i, industrList, "industrie", "child");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// flag puts a comma before every name but the first, so names A, B, C give A,B,C; each
			// element is cast to Industrie.
			boolean flag = false;
			StringBuilder result = new StringBuilder();
			for (Object e : industrList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(((Industrie)e).getName());
			}
			industrieTextStr = result.toString();
			return industrieTextStr;
		}else{
			// A count of 0 gives placeholder text instead of an empty string.
			industrieTextStr = "请选择行业";
		}
		
		return industrieTextStr;
	}
	
	public void saveDate(){
		try {
    		// The count is stored as the list size, so a later getIndustries reads exactly this
    		// many items; any exception is printed and swallowed.
    		mUtils.saveParam("IndustriesSize", industrList.size());
    		SharedPreferencesSeveObject seveObject = new SharedPreferencesSeveObject(this);
			seveObject.SeveSharedPreferencesListObject(industrList, "industrie", "child");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

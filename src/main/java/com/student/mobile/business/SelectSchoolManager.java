/*
 * Searches schools by place. getSchoolName posts a city name and a province name and parses the
 * reply into SelectSchool entries. It returns null when the reply is null or empty.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.model.SelectSchool;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectSchoolManager {
	public static SelectSchoolManager manager = null;

	public static SelectSchoolManager getInstance() {
		if (manager == null) {
			manager = new SelectSchoolManager();
		}
		return manager;
	}

	/**
	 * 返回搜索学校列表的名字
	 * 
	 * @param cityName
	 * @param provinceName
	 * @return
	 */
	public List<SelectSchool> getSchoolName(String cityName, String provinceName) {
		List<SelectSchool> schoolList = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both names are added without String.valueOf, so null arguments reach BasicNameValuePair
		// as null. The keys are the same city and state keys used by the region and city lookups.
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_CITY_NAME,
				cityName));
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_STATE_NAME,
				provinceName));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECTSCHOOL_LIST, params);
		schoolList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectSchoolList(json);
		return schoolList;
	}
}

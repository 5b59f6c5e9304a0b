/*
 * Looks up the cities of a province. getCityName posts the province name under the
 * Constants.URL_PARAMS_STATE_NAME key and parses the reply into SelectCity entries. It returns
 * null when the reply is null or empty.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.model.SelectCity;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectCityManager {
	public static SelectCityManager manager = null;

	public static SelectCityManager getInstance() {
		if (manager == null) {
			manager = new SelectCityManager();
		}
		return manager;
	}

	/**
	 * 返回城市列表的名字（仅按省份查询）
	 * 
	 * @param city
	 * @param provinceName
	 * @return
	 */
	public List<SelectCity> getCityName( String city, String provinceName) {
		List<SelectCity> cityList = null;

		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// provinceName is added as is, without String.valueOf, so a null name reaches
		// BasicNameValuePair as null.
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_STATE_NAME,
				provinceName));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECTCITY_LIST, params);
		cityList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectCitysList(json);
		return cityList;
	}
}

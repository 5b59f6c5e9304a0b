/*
 * Provides two region lookups that share one instance. getRegionName fetches the whole
 * administrative region list with no parameters. getCityId posts an address text under the city
 * name key to resolve one SysZdb entry.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.SysZdb;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectRegionManager {
	public static SelectRegionManager manager = null;

	public static SelectRegionManager getInstance() {
		if (manager == null) {
			manager = new SelectRegionManager();
		}
		return manager;
	}

	/**
	 * 返回行政区列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getRegionName() {
		List<SysZdb> shRegionList = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_REGION_LIST, params);
		shRegionList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectRegionList(json);
		return shRegionList;
	}

	/**
	 * 查询城市id
	 * 
	 * @return
	 */
	public SysZdb getCityId(String address) {
		SysZdb sysZdb = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The address is added unchanged, so the server receives exactly the text the caller
		// passed.
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_CITY_NAME,
				address));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_REGION_ID, params);
		// This returns a single object, not a list: null when the reply is null or empty,
		// otherwise whatever parseSelectCityById builds.
		sysZdb = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectCityById(json);
		return sysZdb;
	}

}

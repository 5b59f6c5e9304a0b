/*
 * Lists the cities of a chosen province. The numeric province id is posted under
 * Constants.URL_PROVINCE_FIND_CITY_NAME, and the reply is parsed into SysZdb entries.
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

public class SelectProvincesFindCityManager {
	public static SelectProvincesFindCityManager manager = null;

	public static SelectProvincesFindCityManager getInstance() {
		if (manager == null) {
			manager = new SelectProvincesFindCityManager();
		}
		return manager;
	}

	/*
	 * 选择省份显示所有的城市列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getProvincesFindCity(long province) {
		List<SysZdb> provincesFindCityList = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The id is sent as decimal text; for example, province 31 is posted as "31".
		params.add(new BasicNameValuePair(Constants.URL_PROVINCE_FIND_CITY_NAME,
				String.valueOf(province)));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_PROVINCE_FIND_CITY_LIST, params);
		// A null or empty reply gives null without calling parseSelectProvincesFindCityList, so
		// callers must check for null.
		provincesFindCityList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectProvincesFindCityList(json);
		return provincesFindCityList;
	}

}

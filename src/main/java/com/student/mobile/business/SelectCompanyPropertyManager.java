/*
 * Fetches the full list of company property entries with one post that has no parameters. The
 * reply is parsed into SysZdb items, or null is returned when it is null or empty.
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

public class SelectCompanyPropertyManager {
	public static SelectCompanyPropertyManager manager = null;

	public static SelectCompanyPropertyManager getInstance() {
		if (manager == null) {
			manager = new SelectCompanyPropertyManager();
		}
		return manager;
	}

	/**
	 * 返回公司属性列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getCompanyProperty() {
		List<SysZdb> companyPropertyList = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_COMPANY_PROPERTY_LIST, params);
		companyPropertyList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectCompanyPropertyList(json);

		return companyPropertyList;
	}
}

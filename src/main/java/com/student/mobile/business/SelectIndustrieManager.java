/*
 * Fetches the industry list with one post that has no parameters, and parses the reply into SysZdb
 * entries with parseSelectIndustrieList.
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

public class SelectIndustrieManager {
	public static SelectIndustrieManager manager = null;

	public static SelectIndustrieManager getInstance() {
		// The object is created on the first call; every later call returns that same object.
		if (manager == null) {
			manager = new SelectIndustrieManager();
		}
		return manager;
	}

	/**
	 * 返回所属行业列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getIndustrieName() {
		List<SysZdb> industrieList = null;

		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_INDUSTRIE_LIST, params);
		// A null or empty reply text gives null, so callers must check for null before iterating.
		industrieList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectIndustrieList(json);

		return industrieList;
	}
}

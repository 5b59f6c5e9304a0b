/*
 * Loads job function categories in two levels. getFunctionName posts with no parameters for the
 * top-level list, and getFunctionChildName posts a parent id to get that parent's children. Both
 * parse into SysZdb lists and return null when the reply is null or empty.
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

public class SelectFunctionManager {
	public static SelectFunctionManager manager = null;

	public static SelectFunctionManager getInstance() {
		if (manager == null) {
			manager = new SelectFunctionManager();
		}
		return manager;
	}

	/**
	 * 返回职能分类列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getFunctionName() {
		List<SysZdb> functionList = null;

		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_FUNCTION_LIST, params);
		functionList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectFunctionList(json);
		return functionList;

	}

	/**
	 * 返回职能二级分类列表的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getFunctionChildName(long parentNoid) {
		List<SysZdb> childList = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The parent id goes out as decimal text under the
		// Constants.URL_PARAMS_FUNCTION_CHILD_NAME key; for example, 12 becomes "12".
		params.add(new BasicNameValuePair(
				Constants.URL_PARAMS_FUNCTION_CHILD_NAME, String
						.valueOf(parentNoid)));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_CHILD_FUNCTION_LIST, params);
		// Child replies use parseSelectFunctionListist, a different parser from the top-level
		// parseSelectFunctionList.
		childList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectFunctionListist(json);
		return childList;
	}

}

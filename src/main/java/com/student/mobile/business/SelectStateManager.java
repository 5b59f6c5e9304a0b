/*
 * Fetches the list of SelectState entries for a province name by posting the name to the
 * state-list URL and parsing the JSON reply, with one lazily created shared instance serving
 * callers.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.model.SelectState;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 城市草单业务类
 */
public class SelectStateManager {
	public static SelectStateManager manager = null;

	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static SelectStateManager getInstance() {
		if (manager == null) {
			manager = new SelectStateManager();
		}
		return manager;
	}

	/**
	 * 获取城市草单
	 * 
	 * @return
	 */
	public List<SelectState> getProvinceName(String provinceName) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_STATE_NAME,
				provinceName));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECTSTATE_LIST, params);
		// An empty or null response yields null rather than an empty list; otherwise the result is
		// whatever JsonUtils parses from the reply.
		return TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectStatesList(json);
	}
}

/*
 * Fetches one page of apply-record entries for a user in the bottom filter search. It posts the
 * user id, page number and fixed page size, then parses the reply with parseScreenSelectList,
 * which also receives the Context.
 */
package com.student.mobile.business;

import android.content.Context;
import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.EApplyResume;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScreenJobSecrchListManager {
	public static ScreenJobSecrchListManager manager = null;

	public static ScreenJobSecrchListManager getInstance() {
		if (manager == null) {
			manager = new ScreenJobSecrchListManager();
		}
		return manager;
	}

	/**
	 * 底部筛选搜索
	 * 
	 * @param userid
	 * @param pageNo
	 * @param context
	 */
	public List<EApplyResume> getScreenSecrchList(long userid, int pageNo,
			Context context) {
		List<EApplyResume> list = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", String.valueOf(userid)));
		params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
		params.add(new BasicNameValuePair("limit", String
				.valueOf(Constants.PAGE_SIZE)));
		// No exception is caught here, so anything thrown by the request or the parser reaches the
		// caller.
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_APPLY_RECORD_POSITION, params);
		// TextUtils.isEmpty is true for both null and "", so a missing or blank reply yields null
		// without calling the parser.
		list = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseScreenSelectList(json, context);

		return list;
	}
}

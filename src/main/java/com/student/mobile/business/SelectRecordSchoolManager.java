/*
 * Fetches the education level list with one post that has no parameters, and parses it with
 * parseSelectRecordSchoolList into SysZdb entries.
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

public class SelectRecordSchoolManager {
	public static SelectRecordSchoolManager manager = null;

	public static SelectRecordSchoolManager getInstance() {
		// The object is created once, on the first call, and reused afterwards.
		if (manager == null) {
			manager = new SelectRecordSchoolManager();
		}
		return manager;
	}

	/**
	 * 返回学历列表 的名字
	 * 
	 * @return
	 */
	public List<SysZdb> getRecordSchool() {
		List<SysZdb> recordSchool = null;

		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_EDUCATION_LIST, params);
		// A null or empty reply gives null without parsing, so callers must check for null before
		// use.
		recordSchool = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectRecordSchoolList(json);

		return recordSchool;
	}

}

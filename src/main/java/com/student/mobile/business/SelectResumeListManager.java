/*
 * Handles a user's resumes: listing them, refreshing one by id, and setting who may view one. Each
 * method posts ids to a Constants URL. It returns null when the reply is null or empty, and
 * otherwise a JsonUtils result. The list call picks its endpoint from the userLogo text.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.SResume;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectResumeListManager {
	public static SelectResumeListManager manager = null;

	public static SelectResumeListManager getInstance() {
		if (manager == null) {
			manager = new SelectResumeListManager();
		}
		return manager;
	}

	/**
	 * 返回简历列表
	 * 
	 * @return
	 */
	public List<SResume> getSelectResumeList(long userId, String userLogo) {
		List<SResume> resumeList = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,
				String.valueOf(userId)));
		String json = null;
		// Exact, case-sensitive matches pick one of two endpoints; the two literals differ, so at
		// most one post runs.
		if ("sxxtuser".equals(userLogo)) {
			json = HttpUtils.httpPost(
					Constants.URL_MESSAGE_SELECT_RESUMES_CENTER_LIST,
					params);
		}
		if ("sx5uuser".equals(userLogo)) {
			json = HttpUtils.httpPost(
					Constants.URL_MESSAGE_SELECT_XQ5U_RESUMES_CENTER_LIST,
					params);

		}
		// If userLogo matches neither literal, or is null, json stays null and the method returns
		// null without sending any request.
		resumeList = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectResumeList(json);
		return resumeList;
	}

	/**
	 * 刷新简历
	 * 
	 * @param resumeId
	 * @return
	 */
	public SResume getSelectResume(long resumeId) {
		SResume selectRresume = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_RESUME_ID,
				String.valueOf(resumeId)));
		// The refresh call posts only the resume id and returns one SResume built by
		// parseSelectResume.
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_REFRESH_RESUME, params);
		selectRresume = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectResume(json);
		return selectRresume;
	}
	
	/**
	 *  简历 谁可以看
	 * 
	 * @param resumeId
	 * @param publicLevelId
	 * @return
	 */
	public SResume setHowResume(long resumeId, int publicLevelId) {
		SResume selectRresume = null;
		// 设置请求参数项
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_RESUME_ID,
				String.valueOf(resumeId)));
		// publicLevelId is sent as decimal text under "publicLevel"; the reply is parsed by
		// parseSetPublic into an SResume.
		params.add(new BasicNameValuePair("publicLevel", String
				.valueOf(publicLevelId)));
		String json = HttpUtils.httpPost(
				Constants.URL_MESSAGE_SELECT_SETTING_PUBLICLEVEL, params);
		selectRresume = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSetPublic(json);
		return selectRresume;
	}
}

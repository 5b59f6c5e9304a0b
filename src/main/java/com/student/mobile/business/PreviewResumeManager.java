/*
 * Fetches one resume's preview data by posting its resume id to a fixed URL. The JSON reply is
 * parsed into an SBasicInfo, and an empty reply gives null. The single instance is created on the
 * first getInstance call and kept in a public static field.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.SBasicInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PreviewResumeManager {

	public static PreviewResumeManager manager = null;
	
	public static PreviewResumeManager getInstance(){
		if(manager == null){
			manager = new PreviewResumeManager();
		}
		return manager;
	}
	
	/**
	 * 
	 * 
	 * 方法描述：获取预览简历信息
	 * @param resumeId
	 * @return
	 */
	public SBasicInfo getPreviewResume(long resumeId){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_RESUME_ID,String.valueOf(resumeId)));
		
		// The only parameter sent is the resume id, as a decimal string.
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_SELECT_PREVIEW_RESUME, params);
		
		// Callers must handle null, which stands for an empty server reply.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parsePreviewResume(returnJson);
	}
}

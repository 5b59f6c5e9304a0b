/*
 * Fetches job-related data from the server over HTTP POST. It runs a filtered, paged job search,
 * lists a user's resumes and submits an application with a chosen resume. Each call builds
 * name-value form parameters, posts them to a fixed URL and hands a non-empty reply to a JsonUtils
 * parser. An empty reply becomes null, or false for the application. One shared instance is
 * created on the first getInstance call.
 */
package com.student.mobile.business;

import android.content.Context;
import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.Eposition;
import com.alrivik.model.SResume;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JobSearchListManager {

	/**
	 * This field is public, so it can be read or replaced from outside getInstance.
	 */
	public static JobSearchListManager manager = null;
	
	public static JobSearchListManager getInstance(){
		if(manager == null){
			manager = new JobSearchListManager();
		}
		return manager;
	}
	
	/**
	 * 
	 * 
	 * 方法描述：获取招聘信息列表
	 * @param practiceName
	 * @return
	 */
	public List<Eposition> getJobSearchList(Context context,int keyType,String trade,String education,
			String enterpriseType,long enterpriseId,String practiceName,String function,String city,
			String publishDate,String salaryRangeId,String positionType,String eSize,int pageNo){
		// Every filter is sent as a string. A null String argument becomes the text "null", and
		// the numeric keyType and enterpriseId are sent as their decimal digits.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_KEYTYPE,String.valueOf(keyType)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_TRADE,String.valueOf(trade)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_EDUCATION,String.valueOf(education)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_ENTERPISETYPE,String.valueOf(enterpriseType)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_ENTERPTISEID,String.valueOf(enterpriseId)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_PARCTICENAME,String.valueOf(practiceName)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_FUNCTION,String.valueOf(function)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_CITY,String.valueOf(city)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_PUTDATE,String.valueOf(publishDate)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_SALARY,String.valueOf(salaryRangeId)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_POSITIONTYPE,String.valueOf(positionType)));
		params.add(new BasicNameValuePair(Constants.KEY_KEYWORLD_ESIZE,String.valueOf(eSize)));
		
		// The page number is sent as given, and the page size is always Constants.PAGE_SIZE.
		params.add(new BasicNameValuePair("pageNo",String.valueOf(pageNo)));
		
		params.add(new BasicNameValuePair("limit",String.valueOf(Constants.PAGE_SIZE)));
		
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_SELECT_JOB_POSITION_LIST, params);
		
		// Unlike the other parsers here, the job search parser also receives the context.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseSelectJobSearchList(returnJson, context);
	
	}
	
	/**
	 * 
	 * 
	 * 方法描述：获取简历列表
	 * @param userId
	 * @return
	 */
	public List<SResume> getResumeList(long userId){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The resumes are looked up by user id only.
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,String.valueOf(userId)));
		
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_SELECT_ALL_RESUME_LIST, params);
		
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseSelectJobResumeList(returnJson);
	}
	
	
	/**
	 * Sends the user, the resume, the position and the eregid value to the apply endpoint, and
	 * reports the parsed result as a boolean.
	 */
	public boolean applyPosition(long resumeId,long userId,String positionId,String eregid){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,String.valueOf(userId)));
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_RESUME_ID,String.valueOf(resumeId)));
		params.add(new BasicNameValuePair("positionId",String.valueOf(positionId)));
		params.add(new BasicNameValuePair("eregid",String.valueOf(eregid)));
		
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_APPLY_POSITION, params);
		// An empty reply counts as false, the same value a parsed rejection would return.
		return TextUtils.isEmpty(returnJson) ? false : JsonUtils.parseapplyPosition(returnJson);
	}
}

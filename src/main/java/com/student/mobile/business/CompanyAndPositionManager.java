/*
 * Runs two paged keyword searches over HTTP POST, one for positions and one for companies, and
 * turns the JSON reply into lists. Each call builds form parameters that end with the page number
 * and the fixed page size Constants.PAGE_SIZE. It posts them to a fixed URL and parses the reply.
 * An empty reply yields null instead of a list. A single instance is created on the first
 * getInstance call and reused after that.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.vo.EnterpriseVO;
import com.alrivik.vo.PracticeVO;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CompanyAndPositionManager {


	/**
	 * This field is public, so other code can read it or replace the shared instance directly.
	 */
	public static CompanyAndPositionManager manager = null;
	
	public static CompanyAndPositionManager getInstance(){
		if(manager == null){
			manager = new CompanyAndPositionManager();
		}
		return manager;
	}
	
	/**
	 * 
	 * 
	 * 方法描述：搜索更多
	 * @param practiceName  关键字
	 * @param pageNo 
	 * @param typeWorkId 职位
	 * @param city 地区
	 * @return
	 */
	public List<PracticeVO> getPosition(String practiceName,int pageNo,String typeWorkId,String city){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// String.valueOf on a null String gives the text "null", so a null keyword, type or city
		// is sent as that literal word.
		params.add(new BasicNameValuePair("practiceName",String.valueOf(practiceName)));
		
		params.add(new BasicNameValuePair("positionType",String.valueOf(typeWorkId)));
		
		params.add(new BasicNameValuePair("city",String.valueOf(city)));
		
		params.add(new BasicNameValuePair("pageNo",String.valueOf(pageNo)));
		
		params.add(new BasicNameValuePair("limit",String.valueOf(Constants.PAGE_SIZE)));
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_SELECT_KEYWORLD_POSITION_LIST, params);
		// null signals an empty reply, so callers must check for null before using the list.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseSelectPositionList(returnJson);
		
	}
	
	/**
	 * 
	 * 
	 * 方法描述：获取相关企业列表
	 * @param enterpriseName //关键字
	 * @param pageNo //页码
	 * @param city // 地区
	 * @return
	 */
	public List<EnterpriseVO> getCompany(String enterpriseName,int pageNo,String city){
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("enterpriseName",String.valueOf(enterpriseName)));
		
		params.add(new BasicNameValuePair("city",String.valueOf(city)));
		
		params.add(new BasicNameValuePair("pageNo",String.valueOf(pageNo)));
		
		params.add(new BasicNameValuePair("limit",String.valueOf(Constants.PAGE_SIZE)));
		
		// Same paging parameters as the position search, but without a position type, and sent to
		// the company search URL.
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_SELECT_KEYWORLD_COMPAYN_LIST, params);
		
		// An empty reply gives null, otherwise the company list parsed from the JSON.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseSelectCompanyList(returnJson);
	}
}

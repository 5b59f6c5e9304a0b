/*
 * Wraps the registration endpoints behind one shared object. Each method packs its arguments into
 * form parameters, posts them with HttpUtils.httpPost to a URL from Constants, and hands the reply
 * text to a JsonUtils parser. No state is kept between requests, so the calls can be made in any
 * order. Every method catches any Exception, prints its stack trace and returns its starting
 * value: -1 for the status query, false for the boolean calls and null for the list query.
 */
package com.student.mobile.business;

import com.student.mobile.Constants;
import com.student.mobile.model.EConference;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisitrationManager {
	public static RegisitrationManager manager = null;

	public static RegisitrationManager getInstance() {
		// The object is created only while the field is still null, so later calls get back the
		// same object.
		if (manager == null) {
			manager = new RegisitrationManager();
		}
		return manager;
	}

	/**
	 * 查询该用户的注册状态
	 * 
	 * @param userId
	 * @return 出错时返回 -1
	 */
	public int getRegisitration(long userId) {
		// This stays -1 if the request or the parse throws, because the assignment below is then
		// never reached.
		int status = -1;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_FINDSIGNUP, params);
			status = JsonUtils.parseRegistration(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 为用户添加认证邮箱
	 * 
	 * @param userId
	 * @param email
	 * @return
	 */
	public boolean regisitrationAddEmail(long userId, String email) {
		boolean redirectUrl = false;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			// String.valueOf on a null String yields the text "null", so a null email is posted as
			// those four characters rather than left out.
			params.add(new BasicNameValuePair("email", String.valueOf(email)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_ADDMAIL, params);
			// Only a successful parse can make the result true; a failed post or parse leaves the
			// false set above.
			redirectUrl = JsonUtils.parseRegistrationBool(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return redirectUrl;
	}

	/**
	 * 通过邮箱来发送认证
	 * 
	 * @param userId
	 * @return
	 */
	public boolean regisitrationSendEmail(long userId) {
		boolean redirectUrl = false;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_SENDMAIL, params);
			redirectUrl = JsonUtils.parseRegistrationBool(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return redirectUrl;
	}

	/**
	 * 用户状态转换
	 * 
	 * @param userId
	 * @return
	 */
	public boolean regisitrationConversion(long userId) {
		boolean redirectUrl = false;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_USERCONVERSION, params);
			// This follows the same post-then-parse pattern as the email calls, but goes to the
			// user conversion endpoint with only the user id.
			redirectUrl = JsonUtils.parseRegistrationBool(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return redirectUrl;
	}

	/**
	 * 获取用户已注册会议的会议集合
	 * 
	 * @param userId
	 * @param cType
	 * @param city
	 * @param title
	 * @param industrieText
	 * @param release_date
	 * @param pageNo
	 * @return
	 */
	public List<EConference> getRegistrationList(long userId, String cType,
			String city, String title, String industrieText,
			String release_date, int pageNo) {
		// This stays null if the request or parse throws, so callers should check for null before
		// using the list.
		List<EConference> list = null;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			// Each text filter goes through String.valueOf, so a null filter is sent as the text
			// "null" rather than omitted.
			params.add(new BasicNameValuePair("cType", String.valueOf(cType)));
			params.add(new BasicNameValuePair("city", String.valueOf(city)));
			params.add(new BasicNameValuePair("title", String.valueOf(title)));
			params.add(new BasicNameValuePair("industrie", String
					.valueOf(industrieText)));
			params.add(new BasicNameValuePair("release_date", String
					.valueOf(release_date)));
			// pageNo picks the page and limit is fixed at Constants.PAGE_SIZE, so the caller
			// cannot set the page size.
			params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
			params.add(new BasicNameValuePair("limit", String
					.valueOf(Constants.PAGE_SIZE)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_REGISTRATIONLIST, params);
			list = JsonUtils.parseRegistrationList(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 预约会议
	 * 
	 * @param conference_id
	 * @param userId
	 * @param bm_type
	 * @param contact
	 * @param link_type
	 * @return
	 */
	public boolean registrationSignUp(long conference_id, long userId,
			int bm_type, String contact, String link_type) {
		boolean result = false;
		try {
			// 设置请求参数项
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The sign-up request carries the conference id, user id, bm_type code and contact
			// details. Numbers become decimal text, and a null contact or link_type becomes
			// "null".
			params.add(new BasicNameValuePair("conference_id", String
					.valueOf(conference_id)));
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			params.add(new BasicNameValuePair("bm_type", String
					.valueOf(bm_type)));
			params.add(new BasicNameValuePair("contact",
					String.valueOf(contact)));
			params.add(new BasicNameValuePair("link_type", String
					.valueOf(link_type)));
			String json = HttpUtils.httpPost(
					Constants.URL_REGISTRATION_REGISTRATIONSIGNUP, params);
			// This is true only when the parser reports true; an exception anywhere leaves it
			// false.
			result = JsonUtils.parseRegistrationBool(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

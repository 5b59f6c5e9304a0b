/*
 * Serves the lookups used to find alumni: departments for a user, the level list for a school
 * registration id, and classes for a college, profession and grade. A final paged alumni search
 * filters by all of those plus a user name. Each method posts its parameters to its own Constants
 * URL. It returns null when the reply text is null or empty, and otherwise whatever the JsonUtils
 * parser gives. No state is kept between calls.
 */
package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.SBasicInfo;
import com.alrivik.model.SCollegeAndGrade;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SelectAlumniManager {
	public static SelectAlumniManager manager = null;

	public static SelectAlumniManager getInstance() {

		if (manager == null) {
			manager = new SelectAlumniManager();
		}
		return manager;
	}

	/**
	 * 个人信息 学院
	 * 
	 * @param userid
	 * @return
	 */
	public List<SBasicInfo> getPersonalInformation(long userid) {

		List<SBasicInfo> list = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", String.valueOf(userid)));
		String json = HttpUtils.httpPost(
				Constants.URL_FIND_DEPARTMENTS, params);
		// Three of the four lookups, this one included, share parseGetUserdataList and return
		// SBasicInfo lists; only getLevel uses parseSelectDepartmentList.
		list = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseGetUserdataList(json);

		return list;
	}

	/**
	 * 专业
	 * 
	 * @param sh_regid
	 * @return
	 */
	public List<SCollegeAndGrade> getLevel(long sh_regid) {
		List<SCollegeAndGrade> list = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// sh_regid, as decimal text, is the only parameter that selects this list.
		params.add(new BasicNameValuePair("sh_regid", String
				.valueOf(sh_regid)));
		String json = HttpUtils.httpPost(
				Constants.URL_FIND_LEVEL, params);
		list = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseSelectDepartmentList(json);
		return list;
	}

	/**
	 * 班级
	 * 
	 * @param sh_regid
	 * @param college_id
	 * @param professionalId
	 * @param grade
	 * @return
	 */
	public List<SBasicInfo> getClassLevel(long sh_regid, long college_id,
			long professionalId, String grade) {
		List<SBasicInfo> list = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sh_regid", String
				.valueOf(sh_regid)));
		params.add(new BasicNameValuePair("college_id", String
				.valueOf(college_id)));
		// The Java argument professionalId is sent under the key "profession_id", so renaming the
		// argument does not change the name on the wire.
		params.add(new BasicNameValuePair("profession_id", String
				.valueOf(professionalId)));
		// grade is a String passed through String.valueOf, so null becomes the text "null".
		params.add(new BasicNameValuePair("grade", String.valueOf(grade)));
		String json = HttpUtils.httpPost(
				Constants.URL_FIND_CLASS_LEVLE, params);
		list = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseGetUserdataList(json);
		return list;
	}

	/**
	 * 校友
	 * 
	 * @param sh_regid
	 * @param college_id
	 * @param professionalId
	 * @param grade
	 * @param class_level
	 * @param username
	 * @param pageNo
	 * @return
	 */
	public List<SBasicInfo> getAlumni(long sh_regid, long college_id,
			long professionalId, String grade, String class_level,
			String username, int pageNo) {
		List<SBasicInfo> list = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("sh_regid", String
				.valueOf(sh_regid)));
		params.add(new BasicNameValuePair("college_id", String
				.valueOf(college_id)));
		params.add(new BasicNameValuePair("profession_id", String
				.valueOf(professionalId)));
		params.add(new BasicNameValuePair("grade", String.valueOf(grade)));
		params.add(new BasicNameValuePair("class_level", String
				.valueOf(class_level)));

		// The search name is posted under the camel-case key "userName", next to the snake_case
		// keys above.
		params.add(new BasicNameValuePair("userName", String
				.valueOf(username)));
		params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
		// Results are paged with pageNo and a fixed limit of Constants.PAGE_SIZE, matching the
		// other paged requests in these managers.
		params.add(new BasicNameValuePair("limit", String
				.valueOf(Constants.PAGE_SIZE)));
		String json = HttpUtils.httpPost(
				Constants.URL_ALUMNI_INFORMATION, params);
		list = TextUtils.isEmpty(json) ? null : JsonUtils
				.parseGetUserdataList(json);

		return list;
	}

}

/*
 * Wraps the internship server calls: application records, practice state, position search, and
 * adding or updating an application. Each method builds form parameters, posts them through
 * HttpUtils to a Constants URL and parses the reply with JsonUtils. The methods share no state
 * beyond the lazily created instance. Each catches every exception, logs it, and returns its
 * default: null for the three lookups and 0 for add and update.
 */
package com.student.mobile.business;

import com.student.mobile.Constants;
import com.student.mobile.util.FileUtils;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.EPracticeSh;
import com.alrivik.model.SApply;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResultNotData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实习 实习状态，实习申请，实习记录
 */
public class UserCenterPracticeApplicationManager {

	public static UserCenterPracticeApplicationManager manager = null;

	/**
	 * Creates the shared instance on the first call and returns it afterwards.
	 */
	public static UserCenterPracticeApplicationManager getInstance() {

		if (manager == null) {
			manager = new UserCenterPracticeApplicationManager();
		}
		return manager;
	}

	/**
	 * 实习申请记录
	 * 
	 * @param userId
	 * @return
	 */
	public List<SApply> getApplyInternshipRecord(long userId) {
		// Stays null when the request or the parsing throws, so callers get null on network or
		// parse failure.
		List<SApply> mSApply = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			String json = HttpUtils.httpPost(
					Constants.URL_FIND_APPLY_INTERNSHIP_RECORD, params);
			mSApply = JsonUtils.parseApplyRecordList(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSApply;
	}

	/**
	 * 实习状态
	 * 
	 * @param userId
	 * @return
	 */
	public NewResultNotData<SUserXqwy> getUsercenterState(long userId) {

		// Returned unchanged from parseGetXQ5U, or null if any step throws.
		NewResultNotData<SUserXqwy> mSUser = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			String json = HttpUtils.httpPost(
					Constants.URL_FIND_USERCENTER_STATE, params);
			mSUser = JsonUtils.parseGetXQ5U(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSUser;
	}

	/**
	 * 查询实习岗位
	 * 
	 * @param userId
	 * @return
	 */
	public List<EPracticeSh> getInternshipPosition(long userId,
			String keyword_search, int pageNo) {

		List<EPracticeSh> mEPracticeSh = null;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			// String.valueOf turns a null keyword into the text "null", which is what the server
			// then receives.
			params.add(new BasicNameValuePair("keyword", String
					.valueOf(keyword_search)));
			// Paging uses the caller's page number with the fixed Constants.PAGE_SIZE as the
			// limit.
			params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
			params.add(new BasicNameValuePair("limit", String
					.valueOf(Constants.PAGE_SIZE)));
			String json = HttpUtils.httpPost(
					Constants.URL_FIND_INTERNSHIP_POSITION, params);
			mEPracticeSh = JsonUtils.parseInternshipPosition(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mEPracticeSh;
	}

	/**
	 * 实习申请，添加
	 * 
	 * @param userId
	 * @return
	 */
	public long getAddInternshipApplication(long userId, String start_date,
			String end_date, SApply sApply, EPracticeSh ePracticeSh) {

		// Holds the value from parseInternship; it stays 0 when any step throws, including a null
		// sApply or ePracticeSh.
		long FALG = 0;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			// Teacher and position come from the chosen posting; salary and the remaining fields
			// come from the application form.
			params.add(new BasicNameValuePair("teacherId", String
					.valueOf(ePracticeSh.getInstructorId())));
			params.add(new BasicNameValuePair("positionId", String
					.valueOf(ePracticeSh.getPositionId())));
			params.add(new BasicNameValuePair("salaryId", String
					.valueOf(sApply.getSalary())));
			params.add(new BasicNameValuePair("ifsafe", String.valueOf(sApply
					.getIsSafe())));
			params.add(new BasicNameValuePair("project", String.valueOf(sApply
					.getProject())));
			params.add(new BasicNameValuePair("treatment", String
					.valueOf(sApply.getJobDesc())));
			params.add(new BasicNameValuePair("start_date", String
					.valueOf(start_date)));
			params.add(new BasicNameValuePair("end_date", String
					.valueOf(end_date)));
			// The certificate value from the form goes through FileUtils.encode before it is sent
			// as path_file.
			params.add(new BasicNameValuePair("path_file", FileUtils
					.encode(sApply.getCertify())));  
			String json = HttpUtils.httpPost(
					Constants.URL_FIND_ADD_INTERNSHIP_APPLICATION, params);
			FALG = JsonUtils.parseInternship(json); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FALG;
	}

	/**
	 * 实习申请，更新
	 * 
	 * @param userId
	 * @return
	 */
	public long getUpdateInternshipApplication(long userId, String start_date,
			String end_date, SApply sApply) {

		// Holds the parsed result, or 0 if building, sending or parsing fails.
		long FALG = 0;
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The existing record is identified by its noid; unlike the add call, no teacher or
			// position id is sent.
			params.add(new BasicNameValuePair("noid", String.valueOf(sApply
					.getNoId())));
			params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
			params.add(new BasicNameValuePair("salaryId", String.valueOf(sApply.getSalary())));
			params.add(new BasicNameValuePair("ifsafe", String.valueOf(sApply
					.getIsSafe())));
			params.add(new BasicNameValuePair("project", String.valueOf(sApply
					.getProject())));
			params.add(new BasicNameValuePair("treatment", String
					.valueOf(sApply.getJobDesc())));
			params.add(new BasicNameValuePair("start_date", String
					.valueOf(start_date)));
			params.add(new BasicNameValuePair("end_date", String
					.valueOf(end_date)));
			params.add(new BasicNameValuePair("path_file", FileUtils
					.encode(sApply.getCertify()))); 
			String json = HttpUtils.httpPost(
					Constants.URL_FIND_UPDATE_INTERNSHIP_APPLICATION, params);
			FALG = JsonUtils.parseInternship(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FALG;
	}
}

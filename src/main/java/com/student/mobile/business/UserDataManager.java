/*
 * Forwards user-account requests to UserCenterData: login, fetching and updating personal data,
 * changing the password and checking for an app update. Each method creates a new UserCenterData,
 * passes the URL and arguments through, and returns its result unchanged. The Context parameters
 * are accepted but never used. The pairs of methods differ only in result shape: plain models or a
 * long versus NewResult lists of XQ5U types.
 */
package com.student.mobile.business;

import android.content.Context;

import com.student.mobile.dao.UserCenterData;
import com.student.mobile.model.Landing;
import com.student.mobile.model.PersonalData;
import com.student.mobile.model.UpdateApk;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResult;

import java.util.List;

/**
 * 用户信息验证，保存用户信息
 */
public class UserDataManager {
	private static UserDataManager instance;

	private UserDataManager() {

	}

	public static UserDataManager getInstance() {
		if (instance == null) {
			// Locks on the ReportListManager class object; the second null check inside the block
			// keeps two threads that both passed the first check from each creating an instance.
			synchronized (ReportListManager.class) {
				if (instance == null) {
					instance = new UserDataManager();
				}
			}
		}
		return instance;
	}

	// 登录
	public Landing landingAll(Context context, String URL, String StudentNo,
			String password) {
		UserCenterData ucData = new UserCenterData();
		// Returns the Landing from UserCenterData as is; no local validation of student number or
		// password is done.
		return ucData.landingloadAll(URL, StudentNo, password);
	}

	// 登录，返回基本信息列表
	public NewResult<List<SBasicInfoXqwy>> landingXQ5U(Context context,
			String URL, String StudentNo, String password) {
		UserCenterData ucData = new UserCenterData();
		return ucData.landingloadXQ5U(URL, StudentNo, password);
	}

	// 更新个人信息
	public NewResult<List<SUserXqwy>> updateUserXq5uData(Context mContext,
			String URL, long userId, String nameStr, String sexStr,
			String brithdayStr, String qqStr, String emailStr, String phoneStr,
			String addressStr) {
		UserCenterData ucData = new UserCenterData();
		return ucData.updateUserXq5uData(URL, userId, nameStr, sexStr,
				brithdayStr, qqStr, emailStr, phoneStr, addressStr);
	}

	// 获取用户信息_联网获取
	public PersonalData userdataAll(Context context, String URL, long userId) {
		UserCenterData ucData = new UserCenterData();
		return ucData.userdataAll(URL, userId);
	}

	// 获取用户信息_联网获取，返回基本信息列表
	public NewResult<List<SBasicInfoXqwy>> XQ5uUserdataAll(Context context,
			String URL, long userId) {
		UserCenterData ucData = new UserCenterData();
		return ucData.XQ5UUserdataAll(URL, userId);
	}

	// 更新个人信息
	public long updateUserData(Context mContext, String URL, long userId,
			String nameStr, String sexStr, String brithdayStr, String qqStr,
			String emailStr, String phoneStr, String addressStr) {
		UserCenterData ucData = new UserCenterData();
		// Returns the long produced by UserCenterData for the update request.
		return ucData.UpdateUserData(URL, userId, nameStr, sexStr,
				brithdayStr, qqStr, emailStr, phoneStr, addressStr);
	}

	// 修改密码
	public Landing useralterdata(Context context, String URL, long studentNo,
			String pwd, String oldpwd) {
		UserCenterData ucData = new UserCenterData();
		// The student number is passed as the user id to the password call, along with the new and
		// old passwords.
		return ucData.landingalterpassword(URL, studentNo, pwd, oldpwd);
	}

	// 修改密码，返回用户列表
	public NewResult<List<SUserXqwy>> useralterXQ5Udata(Context context,
			String URL, long userId, String pwd, String oldpwd) {
		UserCenterData ucData = new UserCenterData();
		return ucData.landingalterXQ5UPassword(URL, userId, pwd, oldpwd);
	}

	// 更新版本检查
	public UpdateApk UpdateApplication(Context context, String URL,
			String versionName) {
		UserCenterData ucData = new UserCenterData();
		// Sends the current version name so the server side can decide whether an UpdateApk is
		// returned.
		return ucData.UpdateApplication(URL, versionName);
	}
}

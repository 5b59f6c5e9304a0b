/*
 * Client calls for the user centre: logging in, loading and editing a user's profile, changing a
 * password and checking for an app update. Each method builds form pairs, posts them with
 * HttpUtils.httpPost and logs the reply. If the reply is not empty, it is parsed with a JsonUtils
 * method. Several methods come in pairs that post the same keys but read the reply into different
 * types, such as Landing versus a NewResult of SBasicInfoXqwy lists. No fields are shared between
 * calls apart from the log tag.
 */
package com.student.mobile.dao;

import android.os.Build;
import android.text.TextUtils;

import com.student.mobile.model.Landing;
import com.student.mobile.model.PersonalData;
import com.student.mobile.model.UpdateApk;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户中心 Dao
 */
public class UserCenterData {

    /**
     * The tag reads ReportListDao, so log lines from this class are filed under the same tag as
     * that class.
     */
    private static final String TAG = "ReportListDao";

    public Landing landingloadAll(String url, String userId, String passwordNo) {
        // Returns null when the response is null or empty (TextUtils.isEmpty covers both) or when
        // anything throws. The same rule holds for every method here except UpdateUserData (-1).
        Landing list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account", userId));
            params.add(new BasicNameValuePair("pwd", passwordNo));
            // The platform release string gets an "android:" prefix, so a device reporting release
            // 11 sends android:11. It is added to the form parameters under the key User-agent.
            String userAgent = "android:" + Build.VERSION.RELEASE;
            params.add(new BasicNameValuePair("User-agent",userAgent));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetlanding(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Posts exactly the same account, pwd and User-agent fields as landingloadAll. Only the parser
     * differs: parseGetXQ5U2 returns the NewResult form instead of a Landing.
     */
    public NewResult<List<SBasicInfoXqwy>> landingloadXQ5U(String url, String userId, String passwordNo) {
        NewResult<List<SBasicInfoXqwy>> list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("account", userId));
            params.add(new BasicNameValuePair("pwd", passwordNo));
            String userAgent = "android:" + Build.VERSION.RELEASE;
            params.add(new BasicNameValuePair("User-agent",userAgent));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetXQ5U2(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Sends the same single userId field as userdataAll, but parses the reply with parseGetXQ5U2,
     * the same parser as the login variant above.
     */
    public NewResult<List<SBasicInfoXqwy>> XQ5UUserdataAll(String url, long userId) {
        NewResult<List<SBasicInfoXqwy>> list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetXQ5U2(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 加载用户资料
     * @param url
     * @param userId
     * @return 异常或无返回(null) | 成功(PersonalData)
     */
    public PersonalData userdataAll(String url, long userId) {
        PersonalData list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetUserdata(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 修改用户资料
     *
     * @return 异常或无返回(null) | 成功(解析结果)
     */
    public NewResult<List<SUserXqwy>> updateUserXq5uData(String url, long userId,String nameStr,String sexStr,String brithdayStr,String qqStr,String emailStr,String phoneStr,String addressStr) {

        NewResult<List<SUserXqwy>> list = null;
        try {
            // All eight values go through String.valueOf, so a null string argument is posted as
            // the four-letter text "null" rather than being left out of the request.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
            params.add(new BasicNameValuePair("userName", String.valueOf(nameStr)));
            params.add(new BasicNameValuePair("phone", String.valueOf(phoneStr)));
            params.add(new BasicNameValuePair("qq", String.valueOf(qqStr)));
            params.add(new BasicNameValuePair("sex", String.valueOf(sexStr)));
            params.add(new BasicNameValuePair("brithday", String.valueOf(brithdayStr)));
            params.add(new BasicNameValuePair("email", String.valueOf(emailStr)));
            params.add(new BasicNameValuePair("address", String.valueOf(addressStr)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);

            if (!TextUtils.isEmpty(json)) {
                // parseGetXQ5U1 is shared with landingalterXQ5UPassword, so both calls read their
                // reply into the same NewResult type.
                list = JsonUtils.parseGetXQ5U1(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 修改用户资料
     *
     * @return (-1:异常或无返回 | 其他:解析结果)
     */

    public long UpdateUserData(String url, long userId,String nameStr,String sexStr,String brithdayStr,String qqStr,String emailStr,String phoneStr,String addressStr) {
        // Failure here is -1 rather than null. An empty reply also leaves -1, so the caller cannot
        // tell an empty reply from an exception.
        long list = -1;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
            params.add(new BasicNameValuePair("userName", String.valueOf(nameStr)));
            params.add(new BasicNameValuePair("phone", String.valueOf(phoneStr)));
            params.add(new BasicNameValuePair("qq", String.valueOf(qqStr)));
            params.add(new BasicNameValuePair("sex", String.valueOf(sexStr)));
            params.add(new BasicNameValuePair("brithday", String.valueOf(brithdayStr)));
            params.add(new BasicNameValuePair("email", String.valueOf(emailStr)));
            params.add(new BasicNameValuePair("address", String.valueOf(addressStr)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);

            if (!TextUtils.isEmpty(json)) {
                // The profile-update reply is read with parseInternship, and its long result is
                // returned unchanged.
                list = JsonUtils.parseInternship(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 修改密码
     * @param url
     * @param userId
     * @return 异常或无返回(null) | 成功(解析结果)
     */
    public NewResult<List<SUserXqwy>> landingalterXQ5UPassword(String url, long userId, String passwordNo, String oldpasswod) {
        NewResult<List<SUserXqwy>> list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // This variant sends the passwords under newpassword and oldpassword.
            // landingalterpassword below uses pwd and oldpwd for the same two values.
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
            params.add(new BasicNameValuePair("newpassword", passwordNo));
            params.add(new BasicNameValuePair("oldpassword", oldpasswod));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetXQ5U1(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 修改密码
     * @param url
     * @param userId
     * @return 异常或无返回(null) | 成功(Landing)
     */
    public Landing landingalterpassword(String url, long userId, String passwordNo, String oldpasswod) {
        Landing list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
            // The new password goes under pwd, the same key the login call uses, and the old one
            // under oldpwd. The reply is read as a Landing, just like a login reply.
            params.add(new BasicNameValuePair("pwd", passwordNo));
            params.add(new BasicNameValuePair("oldpwd", oldpasswod));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                 list = JsonUtils.parseGetlanding(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 检查应用更新
     * @param url
     * @param versionCode
     * @return 异常或无返回(null) | 成功(UpdateApk)
     */
    public UpdateApk UpdateApplication(String url, String versionCode) {

        UpdateApk list = null;
        try {
            LogUtils.d(TAG, "versionCode: " + versionCode);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // versionCode is already a String, so String.valueOf only changes a null into the text
            // "null". The value reaches the server under currentVersion.
            params.add(new BasicNameValuePair("currentVersion", String.valueOf(versionCode)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            if (!TextUtils.isEmpty(json)) {
                list = JsonUtils.parseGetUpdateApk(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}

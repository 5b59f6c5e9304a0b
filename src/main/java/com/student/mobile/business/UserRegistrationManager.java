/*
 * Sends the three registration requests (phone sign-up, email sign-up and fetching a phone sign-up
 * code) as form-encoded POSTs and turns each reply into a NewResultNotData<SUserXqwy>. Callers get
 * the one shared object from getInstance and then call any method; the methods keep no state
 * between calls. Each method builds its own NameValuePair list, posts it with HttpUtils.httpPost
 * to a URL from Constants, and parses the reply text with JsonUtils.parseGetXQ5U.
 */
package com.student.mobile.business;

import android.os.Build;
import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.alrivik.model.SUserXqwy;
import com.alrivik.result.NewResultNotData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用户注册API业务管理类
 */
public class UserRegistrationManager {

    /**
     * Lazily created single instance, assigned only inside the locked block of getInstance.
     */
    private static UserRegistrationManager instance = null;

    /**
     * 私有构造方法
     */
    private UserRegistrationManager() {
    }

    /**
     * 获取UserRegistrationManager实例（单例模式）
     */
    public static UserRegistrationManager getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both passed the outer test from each creating an
        // object.
        if (instance == null) {
            synchronized (ReportListManager.class) {
                if (instance == null) {
                    instance = new UserRegistrationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 手机注册机接口
     */
    public NewResultNotData<SUserXqwy> getPhoneRegistration(String account,
            String pwd, String code) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("pwd", pwd));
        // User-agent travels as an ordinary form field, not as an HTTP header, and its value is
        // "android:" followed by the platform release string.
        params.add(new BasicNameValuePair("User-agent", "android:"
                + android.os.Build.VERSION.RELEASE));
        // The verification code the user received is sent under the key zcnumber.
        params.add(new BasicNameValuePair("zcnumber", code));

        String str = HttpUtils.httpPost(
                Constants.URL_GET_PHONE_USER_REGISTRATION, params);

        // TextUtils.isEmpty treats null and "" alike, so a failed or empty reply returns null
        // without parsing, and callers must handle null as well as a parsed result.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NewResultNotData<SUserXqwy> result = JsonUtils.parseGetXQ5U(str);
        return result;
    }

    /**
     * 邮箱注册机接口
     */
    public NewResultNotData<SUserXqwy> getEmailRegistration(String account,
            String pwd) {
        // Same request shape as phone registration but with no code field, posted to the email
        // registration URL.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        params.add(new BasicNameValuePair("pwd", pwd));
        params.add(new BasicNameValuePair("User-agent", "android:"
                + android.os.Build.VERSION.RELEASE));

        String str = HttpUtils.httpPost(
                Constants.URL_GET_EMAIL_USER_REGISTRATION, params);

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NewResultNotData<SUserXqwy> result = JsonUtils.parseGetXQ5U(str);
        return result;
    }

    /**
     * 手机注册获取验证码
     */
    public NewResultNotData<SUserXqwy> getRegistrationCode(String account,
            String currentTime) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", account));
        // currentTime is passed through exactly as given; this method neither formats nor checks
        // it.
        params.add(new BasicNameValuePair("currentTime", currentTime));

        String str = HttpUtils.httpPost(
                Constants.URL_GET_PHONE_REGISTRATION_CODE, params);

        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NewResultNotData<SUserXqwy> result = JsonUtils.parseGetXQ5U(str);
        return result;
    }
}

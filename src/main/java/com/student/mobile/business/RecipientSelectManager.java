package com.student.mobile.business;

import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.model.Recipient;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the list of possible message recipients for a user by posting the user id to a fixed
 * URL. The JSON reply is parsed into Recipient objects, and an empty reply yields null. One shared
 * instance is created on the first getInstance call.
 */
public class RecipientSelectManager {

	public static RecipientSelectManager manager = null;
	
	public static RecipientSelectManager getInstance(){
		if(manager == null){
			manager = new RecipientSelectManager();
		}
		return manager;
	}
	
	/**
	 * 从网络获取备选收件人列表
	 * @param userId
	 * @return
	 */
	public List<Recipient> getRecipientList(long userId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,String.valueOf(userId)));
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_RECEIVER_LIST, params);
		// null means the reply was empty, otherwise the result is the parsed recipient list.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseRecipientList(returnJson);
	}
}

/*
 * Combines server calls for messages with local storage of them. The network methods post or get
 * form parameters and parse the JSON reply, returning null when the reply is empty. These cover a
 * list page, new messages, sending and marking as read. The local methods each create a new
 * MessageDao on the given Context and pass their arguments through to it for saving, updating,
 * deleting, paging, details and unread counts. updateReadMessage is overloaded: the
 * userId/receiveId form calls the server, and the form that takes a Context changes local storage
 * only.
 */
package com.student.mobile.business;

import android.content.Context;
import android.text.TextUtils;

import com.student.mobile.Constants;
import com.student.mobile.dao.MessageDao;
import com.student.mobile.model.Message;
import com.student.mobile.model.ResponseMessage;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageManager {
	/**
	 * The log tag is the simple class name.
	 */
	private static final String TAG = MessageManager.class.getSimpleName(); 
	public static MessageManager manager = null;
	
	public static MessageManager getInstance(){
		if(manager == null){
			manager = new MessageManager();
		}
		return manager;
	}
	
	/**
	 * 从网络获取信息列表
	 * @param userId
	 * @param pageNo 
	 * @return
	 */
	public List<Message> getMessageList(long userId, int pageNo){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,String.valueOf(userId)));
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_PAGE_NO,String.valueOf(pageNo)));
		String returnJson = HttpUtils.httpPost(Constants.URL_MESSAGE_LIST, params);
		// This is the server page of messages, while loadAll reads pages from local storage.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseMessageList(returnJson);
	}
	
	public List<Message> getNewMessage(long userId, long maxMsgId){
		LogUtils.i(TAG,"getNewMessage() userId="+userId+" , maxMsgId="+maxMsgId); 
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID,String.valueOf(userId)));
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_MSG_ID,String.valueOf(maxMsgId)));
		String returnJson = HttpUtils.httpPost(Constants.URL_NEW_MESSAGE, params);
		// Both an empty reply and the literal "[]" give null, so callers see null rather than an
		// empty list when nothing new comes back.
		return !TextUtils.isEmpty(returnJson) && !returnJson.equals("[]") ? JsonUtils.parseMessageList(returnJson) : null;
	}
	
	public void addAllMessage(Context context, List<Message> messageList, long time){
		// A new DAO is created for each call, and nothing is cached between calls.
		MessageDao messageDao = new MessageDao(context);
		messageDao.addAllMessage(messageList, time);
	}
	
	public void addMessage(Context context, Message message){
		MessageDao messageDao = new MessageDao(context);
		messageDao.addMessage(message);
	}
	
	public void updateMessage(Context context, long oldId, int status ,long newId){
		MessageDao messageDao = new MessageDao(context);
		messageDao.updateMessage(oldId,status,newId);
	}
	
	public List<Message>loadAll(Context context, int pageNo){
		MessageDao messageDao = new MessageDao(context);
		// The offset is pageNo times PAGE_SIZE, so pages start at 0. For example, with a page size
		// of 10, page 2 starts at row 20.
		return messageDao.loadAll((pageNo)*Constants.PAGE_SIZE, Constants.PAGE_SIZE);
	}
	/**
	 * 
	 * 方法描述：得到邮件详情
	 * 
	 * @param receiveId 收件人Id,用于过滤，得到与用户相关的信息
	 * @return
	 */
	public List<Message>getMessageDetails(Context context, String receiveId){
		MessageDao messageDao = new MessageDao(context);
		return messageDao.getMessageDetails(receiveId);
	}
	
	
	/**
	 * 
	 * 方法描述：提交信息
	 * @param textMap
	 * @return
	 */
	 public ResponseMessage sendMessage (Map<String, String> textMap) {
	        // Unlike the other server calls here, this one uses GET with the map as parameters and
	        // UTF-8 as the charset.
	        String json = HttpUtils.httpGet(Constants.URL_MESSAGE_SUBMIT_MESSAGE, textMap, "UTF-8");
	        return TextUtils.isEmpty(json) ? null : JsonUtils.parseMessageSend(json);
	    }
		
	//返回未读邮件数量
	public int getUnReadMessageCount(Context context, String receiveId){
		// The count is read from local storage only, with no server call.
		MessageDao messageDao = new MessageDao(context);
		return messageDao.getUnReadMessageCount(receiveId);
	}
	
	public ResponseMessage updateReadMessage(long userId,String receiveId){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_USER_ID, String.valueOf(userId)));
		params.add(new BasicNameValuePair(Constants.URL_PARAMS_RECEIVE_ID, receiveId));
		// Logs both parameter names with their values before posting.
		LogUtils.d(TAG,"params: "+Constants.URL_PARAMS_USER_ID+":"+userId+", "+Constants.URL_PARAMS_RECEIVE_ID+" : "+receiveId);
		String returnJson = HttpUtils.httpPost(Constants.URL_UPDATE_READ_MESSAGE, params);
		// The reply is parsed with the same parser as sendMessage into a ResponseMessage, or null
		// if the reply is empty.
		return TextUtils.isEmpty(returnJson) ? null : JsonUtils.parseMessageSend(returnJson);
	}
	
	public void updateReadMessage(Context context, long userId,String receiveId){
		MessageDao messageDao = new MessageDao(context);
		// This overload changes only the local records. The server-side overload above must be
		// called separately.
		messageDao.updateReadMessage(userId,receiveId);
	}
	
	public void deleteOneMessage(Context context, long oldId){
		MessageDao messageDao = new MessageDao(context);
		messageDao.deleteOneMessage(oldId);
	}
}

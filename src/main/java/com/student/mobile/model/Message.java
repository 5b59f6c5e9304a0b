/*
 * Serializable bean for one message between a sender and a receiver, carrying ids, names, title,
 * text, send time, school id, send status, read, teacher and own-message flags, and an unread
 * count. Every field has a plain getter and setter that stores the value as given, with no checks
 * and no derived values.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 消息；列对应 MessageDao 的 message 表
 */
public class Message implements Serializable {

	/**
	 * Fixed at 1, so Java serialization still accepts stored or passed copies after fields are
	 * added or removed; changing this value would make older copies fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private long noId; // 消息Id
	private long userId; // 发送者ID
	private String userName; // 发送者名字
	/**
	 * A String, while the sender's userId is a long; nothing here converts between the two.
	 */
	private String receiveId; // 接收者ID
	private String receiveName; // 接收者名字
	private String msg; // 消息内容
	/**
	 * These int flags take any value; no range check happens here.
	 */
	private int ifRead; // 是否已读
	private int ifTeacher; // 是否是老师
	private String title; // 标题
	private long sendTime; // 发送时间 (毫秒)
	private long shRegId; // 学校ID
	private int status; // 发送状态 Constants.MESSAGE_SEND_STATUS_*
	private int messageFlag; // 是否是自己发送的消息
	private int unreadCount; // 未读数量

	public long getNoId() {
		return noId;
	}

	public void setNoId(long noId) {
		this.noId = noId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getReceiveId() {
		return receiveId;
	}

	public void setReceiveId(String receiveId) {
		this.receiveId = receiveId;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getIfRead() {
		return ifRead;
	}

	public void setIfRead(int ifRead) {
		this.ifRead = ifRead;
	}

	public int getIfTeacher() {
		return ifTeacher;
	}

	public void setIfTeacher(int ifTeacher) {
		this.ifTeacher = ifTeacher;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getShRegId() {
		return shRegId;
	}

	public void setShRegId(long shRegId) {
		this.shRegId = shRegId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMessageFlag() {
		return messageFlag;
	}

	public void setMessageFlag(int messageFlag) {
		this.messageFlag = messageFlag;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

}

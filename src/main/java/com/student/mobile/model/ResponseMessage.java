/*
 * Read-only result of a request: a result string and the new message id, exposed through getters
 * only.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 发送消息等的返回结果 {"result":"success","id":..}
 */
public class ResponseMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String result;
	private long id; // 新消息ID

	public String getResult() {
		return result;
	}

	public long getId() {
		return id;
	}

}

/*
 * T fixes the payload type. Because code is a primitive int, a response that leaves it unset still
 * reads as 0, the success value.
 */
package com.alrivik.result;

/**
 * 平台接口返回结果 {"code":..,"message":..,"data":..}, code 0 为成功
 */
public class NewResult<T> {

	private int code;

	private String message;

	private T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

}

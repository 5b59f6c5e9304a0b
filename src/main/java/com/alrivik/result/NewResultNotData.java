/*
 * Code and message only, read through getters; an unset int code reads 0, the success value.
 */
package com.alrivik.result;

/**
 * 平台接口返回结果，不带数据 {"code":..,"message":..}, code 0 为成功
 */
public class NewResultNotData<T> {

	private int code;

	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}

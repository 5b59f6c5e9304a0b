/*
 * Read-only success flag plus a typed value; an unset success reads false.
 */
package com.alrivik.result;

/**
 * 接口返回结果 {"success":..,"value":..}
 */
public class Result<T> {

	private boolean success;

	private T value;

	public boolean isSuccess() {
		return success;
	}

	public T getValue() {
		return value;
	}

}

/*
 * Forwards debug, info and error messages to android.util.Log only while Constants.DEBUG is true;
 * callers still build each message string when logging is off.
 */
package com.student.mobile.util;

import android.util.Log;

import com.student.mobile.Constants;

/**
 * 日志工具，Constants.DEBUG 为 false 时不输出
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (Constants.DEBUG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (Constants.DEBUG)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Constants.DEBUG)
			Log.e(tag, msg);
	}
}

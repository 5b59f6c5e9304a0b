/*
 * Reads and writes typed values in one SharedPreferences file named by Constants.PREFS_NAME. Each
 * getParam overload returns the stored value or the given default. Each saveParam overload commits
 * one key synchronously and returns whether the write reached storage. Debug logging depends on
 * Constants.DEBUG.
 */
package com.student.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.student.mobile.Constants;

public class SettingManagerUtils {

	private static final String TAG =  SettingManagerUtils.class.getSimpleName();

	public SharedPreferences mSettings;

	public Context context;

	/** 构造 */
	public SettingManagerUtils(Context context) {
		this.context = context;
		if (Constants.DEBUG) {
			Log.i(TAG, "SettingManager()");
		}
		// Mode 0 is Context.MODE_PRIVATE; the preferences object is fetched once here and reused
		// by every call.
		mSettings = context.getSharedPreferences(Constants.PREFS_NAME, 0);
	}

	/** 取boolean数据 */
	public boolean getParam(String key, boolean defvalue) {
		if (Constants.DEBUG) {
			Log.i(TAG, "getParam()");
		}
		return mSettings.getBoolean(key, defvalue);
	}

	/**  取int数据 */
	public int getParam(String key, int defvalue) {
		if (Constants.DEBUG) {
			Log.i(TAG, "getParam()");
		}
		return mSettings.getInt(key, defvalue);
	}
	
	/** 取long数据 */
	public long getParam(String key, long defvalue) {
		if (Constants.DEBUG) {
			Log.i(TAG, "getParam()");
		}
		System.out.println("context----"+context);
		// Reading a key stored under a different type throws ClassCastException rather than
		// returning the default.
		return mSettings.getLong(key, defvalue);
	}

	/**  取string数据 */
	public String getParam(String key, String defvalue) {
		if (Constants.DEBUG) {
			Log.i(TAG, "getParam()");
		}
		return mSettings.getString(key, defvalue);
	}

	/**  存boolean数据 */
	public synchronized boolean saveParam(String key, boolean value) {
		if (Constants.DEBUG) {
			Log.i(TAG, "saveParam()");
		}
		// A fresh editor per call; synchronized serializes saves through the same instance, and
		// commit blocks until the value is written.
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/** 存int数据 */
	public synchronized boolean saveParam(String key, int value) {
		if (Constants.DEBUG) {
			Log.i(TAG, "saveParam()");
		}
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(key, value);
		return editor.commit();
	}
	
	/** 存long数据 */
	public synchronized boolean saveParam(String key, long value) {
		if (Constants.DEBUG) {
			Log.i(TAG, "saveParam()");
		}
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	/** 存string数据 */
	public synchronized boolean saveParam(String key, String value) {
		if (Constants.DEBUG) {
			Log.i(TAG, "saveParam()");
		}
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(key, value); 
		return editor.commit();
	}

}

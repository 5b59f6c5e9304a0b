/*
 * Opens the app's SQLite file and, when the file is first created, runs a table-creation statement
 * read from a string resource.
 */
package com.student.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.student.mobile.Constants;
import com.student.mobile.R;

public class DatabaseHelper extends SQLiteOpenHelper{
	
	private final String TAG = DatabaseHelper.class.getSimpleName();
	
	private static final String DB_FILE = "xq5u.db";
	private static final int VERSION = 1;
	
	/**
	 * Kept only so onCreate can read that statement from resources.
	 */
	private Context mContext;
	
	public DatabaseHelper(Context context) {
		super(context, DB_FILE, null, VERSION);
		this.mContext = context;
	}

	/**
	 * SQLiteOpenHelper calls this once, when the file is first created; any failure in the
	 * statement is printed and swallowed rather than passed on.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		if (Constants.DEBUG)
			Log.d(TAG, "DatabaseHelper.onCreate().");
		try {
			String s1 = mContext.getResources().getString(R.string.MESSAGE_TABLE_MESSAGE);
			if (Constants.DEBUG)
				Log.d(TAG, s1);
			db.execSQL(s1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs; it changes no tables when VERSION is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (Constants.DEBUG)
			Log.d(TAG, "DatabaseHelper.onUpgrade().");
	}
	
}

/*
 * Shared entry point for listing and removing reports. Each call builds a new ReportListDao and
 * returns its result unchanged, so the manager holds nothing beyond its single instance.
 */
package com.student.mobile.business;

import android.content.Context;

import com.student.mobile.dao.ReportListDao;
import com.student.mobile.model.Report;

import java.util.List;

public class ReportListManager {
	private static ReportListManager instance;

	private ReportListManager() {
	};

	/**
	 * 懒汉模式单例（双重检查）
	 * 
	 * @return
	 */
	public static ReportListManager getInstance() {
		if (instance == null) {
			synchronized (ReportListManager.class) {
				// A thread that waited on the lock checks again here, so it does not create a
				// second instance.
				if (instance == null) {
					instance = new ReportListManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 获得所有报告的操作逻辑
	 * 
	 * @param context
	 *            上下文对象
	 * @param action
	 *            请求地址
	 * @return 结果集合
	 */
	public List<Report> loadAll(Context context, String action, long user_id,
			int pageNo) {
		return new ReportListDao().loadAll(action, user_id, pageNo);
	}

	public long remove(Context context, String action, long report_id) {
		return new ReportListDao().remove(action, report_id);
	}

}

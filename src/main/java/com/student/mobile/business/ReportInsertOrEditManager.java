package com.student.mobile.business;

import android.content.Context;

import com.student.mobile.dao.ReportInsertOrEditDao;
import com.student.mobile.model.IdeaReport;
import com.student.mobile.model.Report;

/**
 * Forwards inserts and updates to a new ReportInsertOrEditDao for each call. The long returned is
 * the DAO's result, unchanged.
 */
public class ReportInsertOrEditManager {
	private static ReportInsertOrEditManager instance;

	private ReportInsertOrEditManager() {
	};

	/**
	 * 懒汉模式单例（双重检查）
	 * 
	 * @return
	 */
	public static ReportInsertOrEditManager getInstance() {
		// Locks only while the instance is still null, and checks again inside so that only one
		// instance is ever built.
		if (instance == null) {
			synchronized (ReportInsertOrEditManager.class) {
				if (instance == null) {
					instance = new ReportInsertOrEditManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 新增报告
	 * 
	 * @param context
	 * @param action
	 * @param report
	 * @param locantion_check
	 * @return
	 */
	public long insert(Context context, String action, Report report,
			int locantion_check) {
		return new ReportInsertOrEditDao().insert(action, report,
				locantion_check);
	}

	/**
	 * 修改
	 * 
	 * @param context
	 * @param action
	 * @param report
	 * @param locantion_check
	 * @return
	 */
	public long update(Context context, String action, Report report,
			int locantion_check) {
		// Differs from the three-argument update only in passing locantion_check on to the DAO.
		return new ReportInsertOrEditDao().update(action, report,
				locantion_check);
	}
	/**
	 * 修改
	 * 
	 * @param context
	 * @param action
	 * @param report
	 * @return
	 */
	public long update(Context context, String action, Report report) {
		return new ReportInsertOrEditDao().update(action, report);
	}


	/**
	 * 新增小灵感
	 * 
	 * @param context
	 *            上下文对象
	 * @param action
	 *            请求地址
	 * @return
	 */
	public long insert(Context context, String action, IdeaReport report) {
		// The overload is chosen by argument type: an IdeaReport goes here, a Report goes to the
		// insert above.
		return new ReportInsertOrEditDao().insert(action, report);
	}

}

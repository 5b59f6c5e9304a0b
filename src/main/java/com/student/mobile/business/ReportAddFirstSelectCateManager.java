/*
 * Acts as a singleton front for loading reports: loadAll passes the address, page, category id and
 * company id to a new ReportAddFirstSelectCateDao and returns its list unchanged.
 */
package com.student.mobile.business;

import android.content.Context;

import com.student.mobile.dao.ReportAddFirstSelectCateDao;
import com.student.mobile.model.Report;

import java.util.List;

public class ReportAddFirstSelectCateManager {
	private static ReportAddFirstSelectCateManager instance;
	private ReportAddFirstSelectCateManager(){};

	/**
	 * 懒汉模式单例（双重检查）
	 * @return
	 */
	public static ReportAddFirstSelectCateManager getInstance(){
		if (instance == null) {
			// The outer null check skips locking once the instance exists; the inner check stops
			// two threads that both saw null from each building one.
			synchronized (ReportAddFirstSelectCateManager.class) {
				if (instance == null) {
					instance = new ReportAddFirstSelectCateManager();
				}
			}
		}
		return instance;
	}



	/**
	 * 获得所有报告的操作逻辑
	 * @param context 上下文对象
	 * @param action 请求地址
	 * @return 结果集合
	 */
	public List<Report> loadAll(Context context, String action, int pageNo, int cate_id, long companyId) {
		return new ReportAddFirstSelectCateDao().loadAll(action, pageNo, cate_id, companyId);
	}



}

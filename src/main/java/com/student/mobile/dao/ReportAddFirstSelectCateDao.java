/*
 * Fetches a page of selectable Report entries from a server: it posts pageNo and pid (as EREGID)
 * to the given URL through HttpUtils.httpPost, logs the JSON reply and hands it with typeId to
 * JsonUtils.parseGetCompanyOrGetPosition. The two loadAll overloads take the same steps, one with
 * int ids and one with long ids.
 */
package com.student.mobile.dao;

import com.student.mobile.model.Report;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportAddFirstSelectCateDao {
	
	private final static String TAG = ReportAddFirstSelectCateDao.class.getSimpleName();
	
	public ReportAddFirstSelectCateDao() {
	}
	
	/**
	 * 获取选择器
	 * @param url
	 * @return
	 */
	public List<Report> loadAll(String url, int pageNo, int typeId, int pid) {
		// typeId is not sent to the server; it only goes to the parser. Any failure in the request
		// or parsing is printed and null is returned.
		List<Report> schoolPositionCates = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
			nameValuePairs.add(new BasicNameValuePair("EREGID", String.valueOf(pid)));
			String json = HttpUtils.httpPost(url, nameValuePairs);
			LogUtils.d(TAG, "json: "+json);
			schoolPositionCates = JsonUtils.parseGetCompanyOrGetPosition(json, typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return schoolPositionCates;
	}
	
	/**
	 * 获取选择器
	 * @param url
	 * @return
	 */
	public List<Report> loadAll(String url, int pageNo, long typeId, long pid) {
		// Same steps as the int overload; the long pid goes out as its decimal string, for example
		// 12 as "12".
		List<Report> schoolPositionCates = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
			nameValuePairs.add(new BasicNameValuePair("EREGID", String.valueOf(pid)));
			String json = HttpUtils.httpPost(url, nameValuePairs);
			LogUtils.d(TAG, "json: "+json);
			schoolPositionCates = JsonUtils.parseGetCompanyOrGetPosition(json, typeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return schoolPositionCates;
	}
	
}

/*
 * Fetches a page of a user's reports and deletes a single report by id. Both methods post form
 * parameters with HttpUtils.httpPost and parse the reply with JsonUtils, catching failures and
 * turning them into a null list or -1.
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

/**
 * 日报周报、意见或建议 Dao
 */
public class ReportListDao {

    private static final String TAG = "ReportListDao";

    /**
     * 加载全部
     * @param url
     * @param userId
     * @return 异常(null) | 成功(List<Report>)
     */
    public List<Report> loadAll(String url, long userId, int pageNo) {
        // Null on any exception. The reply is not checked for emptiness first, so an empty or null
        // reply goes to parseGetReports unchanged.
        List<Report> list = null;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", String.valueOf(userId)));
            params.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            list = JsonUtils.parseGetReports(json);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除一条日报、周报、意见或建议
     * @param url
     * @param id 编号
     * @return -1:异常 | 其他:服务端返回结果
     */
    public long remove(String url, long id) {
        long rowCount = -1;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("id", String.valueOf(id)));

            String json = HttpUtils.httpPost(url, params);
            LogUtils.d(TAG, "json: " + json);
            // Uses the same parser as the report insert and update calls in ReportInsertOrEditDao,
            // so the row count follows that parser's result format.
            rowCount = JsonUtils.parseRemoveReport(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowCount;
    }
}

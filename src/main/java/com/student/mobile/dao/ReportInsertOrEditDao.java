/*
 * Sends report and idea records to a server. Each method turns a model object into form name/value
 * pairs, posts them with HttpUtils.httpPost, logs the raw reply, and hands it to a JsonUtils
 * parser whose long result is returned. The only state the methods share is the log tag, so they
 * can be called in any order. Text fields are passed through FileUtils.encode, while numeric ids
 * are sent as plain decimal text with String.valueOf. A result of -1 means the object was null or
 * something threw; any other value comes straight from the parser, and the doc comments read 0 as
 * a failed operation.
 */
package com.student.mobile.dao;

import com.student.mobile.model.IdeaReport;
import com.student.mobile.model.Report;
import com.student.mobile.util.FileUtils;
import com.student.mobile.util.HttpUtils;
import com.student.mobile.util.JsonUtils;
import com.student.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新增或修改日报周报、意见或建议 Dao
 */
public class ReportInsertOrEditDao {

    /**
     * Log tag taken from the class's simple name, so renaming the class also renames the tag that
     * these debug lines are filed under.
     */
    private static final String TAG = ReportInsertOrEditDao.class.getSimpleName();

    /**
     * 新增  日报周报、意见或建议另一个传参类
     *
     * @param url 日报周报、意见或建议
     * @param e
     * @return (0:操作失败 | -1:对象为空或异常 | 成功:返回记录ID)
     */
    public long insert(String url, IdeaReport e) {
        // Starts at -1 and is replaced only when the parser returns normally. A null object, or an
        // exception thrown while logging, encoding, posting or parsing, leaves -1 as the result.
        long id = -1;
        if(e != null) {
            try {
                LogUtils.d(TAG, "USERID: " + e.getUserId());
                LogUtils.d(TAG, "SH_REGID: " + e.getShRegId());

                // The contact value is logged under the TITLE label but posted under the
                // replyTarget key.
                LogUtils.d(TAG, "TITLE: " + e.getContact());
                LogUtils.d(TAG, "REPORT_CONTENT: " + e.getReportContent());

                // Only four fields are sent for this model: two ids as plain text and two encoded
                // text fields. The keys here are lower camel case, unlike the upper-case keys used
                // for Report.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", String.valueOf(e.getUserId())));
                params.add(new BasicNameValuePair("shRegid", String.valueOf(e.getShRegId())));

                params.add(new BasicNameValuePair("replyTarget", FileUtils.encode(e.getContact())));
                params.add(new BasicNameValuePair("reportContent", FileUtils.encode(e.getReportContent())));


                // httpPost returns the reply body as a string. It is logged in full before
                // parsing, so a bad reply still shows up in the debug log when the parser throws.
                String json = HttpUtils.httpPost(url, params);
                LogUtils.d(TAG, "json: " + json);

                // This method uses parseRemoveIdeaReport rather than the Report parser used by the
                // other methods. Whatever long it yields is returned unchanged.
                id = JsonUtils.parseRemoveIdeaReport(json);
            } catch(Exception ex) {
                // The exception is printed and swallowed, so the caller only sees the -1 default
                // and has to treat it as the error signal.
                ex.printStackTrace();
            }
        }

        return id;
    }


    /**
     * 新增
     *
     * @param url 日报周报、意见或建议
     * @param e
     * @return (0:操作失败 | -1:对象为空或异常 | 成功:返回记录ID)
     */
    public long insert(String url, Report e, int locantion_check) {
        // Same -1 default as the idea insert: it survives a null report and any exception,
        // including one raised by the parser after the post succeeded.
        long id = -1;
        if(e != null) {
            try {
                // Every field is logged in its raw form before encoding, so the log shows the
                // values as the caller set them rather than as they are posted.
                LogUtils.d(TAG, "USERID: " + e.getUserId());
                LogUtils.d(TAG, "EREGID: " + e.getCompanyId());
                LogUtils.d(TAG, "POSITIONID: " + e.getPositionId());
                LogUtils.d(TAG, "PARTICE_ENTERPRISE: " + e.getParticeEnterprise());
                LogUtils.d(TAG, "PARTICE_POSITION: " + e.getPracticePosition());
                LogUtils.d(TAG, "SH_REGID: " + e.getShRegId());

                LogUtils.d(TAG, "TITLE: " + e.getTitle());
                LogUtils.d(TAG, "REPORT_TYPE: " + e.getReportType());
                LogUtils.d(TAG, "REPORT_CONTENT: " + e.getReportContent());
                LogUtils.d(TAG, "REPORT_DATE: " + e.getReportDate());
                LogUtils.d(TAG, "PATH_FILE: " + e.getPathFile());
                LogUtils.d(TAG, "ADDRESS: " + e.getAddress());
                LogUtils.d(TAG, "LONGITUDE: " + e.getLongitude());
                LogUtils.d(TAG, "LATITUDE: " + e.getLatitude());
                LogUtils.d(TAG, "HASRADIUS: " + e.getHasRadius());
                LogUtils.d(TAG, "RADIUS: " + e.getRadius());
                LogUtils.d(TAG, "PROVINCE: " + e.getProvince());
                LogUtils.d(TAG, "CITY: " + e.getCity());
                LogUtils.d(TAG, "DISTRICT: " + e.getDistrict());

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Only a value of exactly 1 adds the eight location fields. A value of 0, 2 or any
                // other number posts the report without them, so a caller that wants location
                // stored must pass 1.
                if (locantion_check==1){
                    params.add(new BasicNameValuePair("ADDRESS", FileUtils.encode(e.getAddress())));
                    params.add(new BasicNameValuePair("LONGITUDE", FileUtils.encode(e.getLongitude())));
                    params.add(new BasicNameValuePair("LATITUDE", FileUtils.encode(e.getLatitude())));
                    // HASRADIUS and RADIUS go through String.valueOf, while the other six location
                    // fields go through FileUtils.encode.
                    params.add(new BasicNameValuePair("HASRADIUS", String.valueOf(e.getHasRadius())));
                    params.add(new BasicNameValuePair("RADIUS", String.valueOf(e.getRadius())));
                    params.add(new BasicNameValuePair("PROVINCE", FileUtils.encode(e.getProvince())));
                    params.add(new BasicNameValuePair("CITY", FileUtils.encode(e.getCity())));
                    params.add(new BasicNameValuePair("DISTRICT", FileUtils.encode(e.getDistrict())));
                }
                // When location pairs are present they come first in the list. These core fields
                // are added in both cases, after any location pairs.
                params.add(new BasicNameValuePair("USERID", String.valueOf(e.getUserId())));
                params.add(new BasicNameValuePair("EREGID", String.valueOf(e.getCompanyId())));
                params.add(new BasicNameValuePair("POSITIONID", String.valueOf(e.getPositionId())));
                params.add(new BasicNameValuePair("PARTICE_ENTERPRISE", FileUtils.encode(e.getParticeEnterprise())));
                params.add(new BasicNameValuePair("PARTICE_POSITION", FileUtils.encode(e.getPracticePosition())));
                params.add(new BasicNameValuePair("SH_REGID", String.valueOf(e.getShRegId())));

                params.add(new BasicNameValuePair("TITLE", FileUtils.encode(e.getTitle())));
                params.add(new BasicNameValuePair("REPORT_TYPE", FileUtils.encode(e.getReportType())));
                params.add(new BasicNameValuePair("REPORT_CONTENT", FileUtils.encode(e.getReportContent())));
                params.add(new BasicNameValuePair("REPORT_DATE", FileUtils.encode(e.getReportDate())));
                params.add(new BasicNameValuePair("PATH_FILE", FileUtils.encode(e.getPathFile())));

                String json = HttpUtils.httpPost(url, params);
                LogUtils.d(TAG, "json: " + json);

                // The same parseRemoveReport parser serves this insert, both update overloads here
                // and ReportListDao.remove, so a change to its result format affects all four
                // calls.
                id = JsonUtils.parseRemoveReport(json);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return id;
    }

    /**
     * 修改
     *
     * @param url 日报周报、意见或建议
     * @param e
     * @return (0:操作失败 | -1:对象为空或异常 | 成功:返回记录ID)
     */
    public long update(String url, Report e, int locantion_check) {
        // Same -1 default and the same catch-and-print failure handling as the inserts.
        long id = -1;
        if(e != null) {
            try {
                LogUtils.d(TAG, "NOID: " + e.getNoId());
                LogUtils.d(TAG, "USERID: " + e.getUserId());
                LogUtils.d(TAG, "EREGID: " + e.getCompanyId());
                LogUtils.d(TAG, "POSITIONID: " + e.getPositionId());
                LogUtils.d(TAG, "PARTICE_ENTERPRISE: " + e.getParticeEnterprise());
                LogUtils.d(TAG, "PARTICE_POSITION: " + e.getPracticePosition());
                LogUtils.d(TAG, "SH_REGID: " + e.getShRegId());

                LogUtils.d(TAG, "TITLE: " + e.getTitle());
                LogUtils.d(TAG, "REPORT_TYPE: " + e.getReportType());
                LogUtils.d(TAG, "REPORT_CONTENT: " + e.getReportContent());
                LogUtils.d(TAG, "REPORT_DATE: " + e.getReportDate());
                LogUtils.d(TAG, "PATH_FILE: " + e.getPathFile());
                LogUtils.d(TAG, "ADDRESS: " + e.getAddress());
                LogUtils.d(TAG, "LONGITUDE: " + e.getLongitude());
                LogUtils.d(TAG, "LATITUS: " + e.getLatitude());
                LogUtils.d(TAG, "HASRADIUS: " + e.getHasRadius());
                LogUtils.d(TAG, "RADIUS: " + e.getRadius());
                LogUtils.d(TAG, "PROVINCE: " + e.getProvince());
                LogUtils.d(TAG, "CITY: " + e.getCity());
                LogUtils.d(TAG, "DISTRICT: " + e.getDistrict());

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                // Same rule as in insert: the location fields are posted only when the flag equals
                // 1, and they are placed ahead of the core fields.
                if (locantion_check==1){
                    params.add(new BasicNameValuePair("ADDRESS", FileUtils.encode(e.getAddress())));
                    params.add(new BasicNameValuePair("LONGITUDE", FileUtils.encode(e.getLongitude())));
                    params.add(new BasicNameValuePair("LATITUDE", FileUtils.encode(e.getLatitude())));
                    params.add(new BasicNameValuePair("HASRADIUS", String.valueOf(e.getHasRadius())));
                    params.add(new BasicNameValuePair("RADIUS", String.valueOf(e.getRadius())));
                    params.add(new BasicNameValuePair("PROVINCE", FileUtils.encode(e.getProvince())));
                    params.add(new BasicNameValuePair("CITY", FileUtils.encode(e.getCity())));
                    params.add(new BasicNameValuePair("DISTRICT", FileUtils.encode(e.getDistrict())));
                }
                // NOID is the one field this update sends that the Report insert does not. It is
                // placed first among the core fields.
                params.add(new BasicNameValuePair("NOID", String.valueOf(e.getNoId())));
                params.add(new BasicNameValuePair("USERID", String.valueOf(e.getUserId())));
                params.add(new BasicNameValuePair("EREGID", String.valueOf(e.getCompanyId())));
                params.add(new BasicNameValuePair("POSITIONID", String.valueOf(e.getPositionId())));
                params.add(new BasicNameValuePair("PARTICE_ENTERPRISE", FileUtils.encode(e.getParticeEnterprise())));
                params.add(new BasicNameValuePair("PARTICE_POSITION", FileUtils.encode(e.getPracticePosition())));
                params.add(new BasicNameValuePair("SH_REGID", String.valueOf(e.getShRegId())));

                params.add(new BasicNameValuePair("TITLE", FileUtils.encode(e.getTitle())));
                params.add(new BasicNameValuePair("REPORT_TYPE", FileUtils.encode(e.getReportType())));
                params.add(new BasicNameValuePair("REPORT_CONTENT", FileUtils.encode(e.getReportContent())));
                params.add(new BasicNameValuePair("REPORT_DATE", FileUtils.encode(e.getReportDate())));
                params.add(new BasicNameValuePair("PATH_FILE", FileUtils.encode(e.getPathFile())));

                String json = HttpUtils.httpPost(url, params);
                LogUtils.d(TAG, "json: " + json);

                id = JsonUtils.parseRemoveReport(json);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return id;
    }


    /**
     * 修改（不带定位信息）
     */
    public long update(String url, Report e) {
        // Behaves like the three-argument update called with a flag other than 1: it sends the
        // same core fields including NOID and no location fields. Its log also skips the location
        // getters.
        long id = -1;
        if(e != null) {
            try {
                LogUtils.d(TAG, "NOID: " + e.getNoId());
                LogUtils.d(TAG, "USERID: " + e.getUserId());
                LogUtils.d(TAG, "EREGID: " + e.getCompanyId());
                LogUtils.d(TAG, "POSITIONID: " + e.getPositionId());
                LogUtils.d(TAG, "PARTICE_ENTERPRISE: " + e.getParticeEnterprise());
                LogUtils.d(TAG, "PARTICE_POSITION: " + e.getPracticePosition());
                LogUtils.d(TAG, "SH_REGID: " + e.getShRegId());

                LogUtils.d(TAG, "TITLE: " + e.getTitle());
                LogUtils.d(TAG, "REPORT_TYPE: " + e.getReportType());
                LogUtils.d(TAG, "REPORT_CONTENT: " + e.getReportContent());
                LogUtils.d(TAG, "REPORT_DATE: " + e.getReportDate());
                LogUtils.d(TAG, "PATH_FILE: " + e.getPathFile());

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("NOID", String.valueOf(e.getNoId())));
                params.add(new BasicNameValuePair("USERID", String.valueOf(e.getUserId())));
                params.add(new BasicNameValuePair("EREGID", String.valueOf(e.getCompanyId())));
                params.add(new BasicNameValuePair("POSITIONID", String.valueOf(e.getPositionId())));
                params.add(new BasicNameValuePair("PARTICE_ENTERPRISE", FileUtils.encode(e.getParticeEnterprise())));
                params.add(new BasicNameValuePair("PARTICE_POSITION", FileUtils.encode(e.getPracticePosition())));
                params.add(new BasicNameValuePair("SH_REGID", String.valueOf(e.getShRegId())));

                params.add(new BasicNameValuePair("TITLE", FileUtils.encode(e.getTitle())));
                params.add(new BasicNameValuePair("REPORT_TYPE", FileUtils.encode(e.getReportType())));
                params.add(new BasicNameValuePair("REPORT_CONTENT", FileUtils.encode(e.getReportContent())));
                params.add(new BasicNameValuePair("REPORT_DATE", FileUtils.encode(e.getReportDate())));
                params.add(new BasicNameValuePair("PATH_FILE", FileUtils.encode(e.getPathFile())));

                String json = HttpUtils.httpPost(url, params);
                LogUtils.d(TAG, "json: " + json);

                id = JsonUtils.parseRemoveReport(json);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return id;
    }


}

/*
 * Converts JSON text from the server into the app's model objects and, in two places, turns report
 * lists into JSON. Most parsers follow one path: reject null or empty text, let Gson map the text
 * onto a wrapper (a paged pager class, a Result or NewResult envelope, or a bare array), check a
 * success flag or list, then copy selected fields into fresh model objects or return the parsed
 * list. The private nested classes mirror the server's field names so Gson can fill them by
 * reflection, and the parsers translate them into the model types. Several parsers also write a
 * total count into settings through SettingManagerUtils, and a few read single keys with org.json
 * instead of Gson.
 */
package com.student.mobile.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.student.mobile.model.EConference;
import com.student.mobile.model.IdeaReport;
import com.student.mobile.model.Landing;
import com.student.mobile.model.Message;
import com.student.mobile.model.PersonalData;
import com.student.mobile.model.Recipient;
import com.student.mobile.model.Report;
import com.student.mobile.model.ResponseMessage;
import com.student.mobile.model.SelectCity;
import com.student.mobile.model.SelectSchool;
import com.student.mobile.model.SelectState;
import com.student.mobile.model.UpdateApk;
import com.alrivik.model.EApplyResume;
import com.alrivik.model.EPracticeSh;
import com.alrivik.model.Eposition;
import com.alrivik.model.SApply;
import com.alrivik.model.SBasicInfo;
import com.alrivik.model.SBasicInfoXqwy;
import com.alrivik.model.SCollegeAndGrade;
import com.alrivik.model.SResume;
import com.alrivik.model.SUserXqwy;
import com.alrivik.model.SysZdb;
import com.alrivik.result.NewResult;
import com.alrivik.result.NewResultNotData;
import com.alrivik.result.Pagination;
import com.alrivik.result.Result;
import com.alrivik.vo.EnterpriseVO;
import com.alrivik.vo.PracticeVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Log tag for every LogUtils call here, taken from the class name so it follows a rename.
	 */
	private static final String TAG = JsonUtils.class.getSimpleName();

	/**
	 * Compared with the result key of CommonResult; the match is exact and case-sensitive, so
	 * "SUCCESS" counts as failure.
	 */
	private static final String RESULT_SUCCESS = "success";

	/**
	 * json转为Landing 解析登陆json
	 * 
	 * @param json
	 * @return
	 */
	public static Landing parseGetlanding(String json) {

		// A plain Gson is used because no Date adapter is needed here; the whole text maps onto
		// Landing, and Gson returns null for null or empty text.
		Gson gson = new Gson();
		Landing pager = gson.fromJson(json, Landing.class);
		// The null branch only logs; the caller still gets null and must check it.
		if (pager != null) {
			LogUtils.d(TAG, "解析登陆");
		} else {

			LogUtils.d(TAG, "解析失败");
		}
		return pager;
	}

	/**
	 * 解析个人账号数据
	 * 
	 * @param json
	 * @return
	 */
	public static NewResultNotData<SUserXqwy> parseGetXQ5U(String json) {
		// The Date adapter is registered so Date fields in SUserXqwy are read through
		// DateJsonSerializer instead of Gson's default date parsing.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();
		// The anonymous TypeToken subclass keeps the generic argument at run time; passing the raw
		// envelope class alone would leave SUserXqwy unknown and nested objects would come back as
		// maps.
		NewResultNotData<SUserXqwy> result = gson.fromJson(json,
				new TypeToken<NewResultNotData<SUserXqwy>>() {
				}.getType());

		// No envelope check here; the caller reads the success state from the returned wrapper,
		// and null or empty text yields null.
		return result;
	}

	/**
	 * json转为list 修改密码
	 * 
	 * @param json
	 * @return
	 */
	public static NewResult<List<SUserXqwy>> parseGetXQ5U1(String json) {
		// Same builder as above; the envelope carries a list of SUserXqwy rather than a single
		// one.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();
		NewResult<List<SUserXqwy>> result = gson.fromJson(json,
				new TypeToken<NewResult<List<SUserXqwy>>>() {
				}.getType());

		return result;
	}

	/**
	 * json转为list 基础信息
	 * 
	 * @param json
	 * @return
	 */
	public static NewResult<List<SBasicInfoXqwy>> parseGetXQ5U2(String json) {
		// Same pattern with SBasicInfoXqwy items; their Date fields go through DateJsonSerializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();
		NewResult<List<SBasicInfoXqwy>> result = gson.fromJson(json,
				new TypeToken<NewResult<List<SBasicInfoXqwy>>>() {
				}.getType());

		return result;
	}

	/**
	 * json转为PersonalData 解析个人数据接口
	 * 
	 * @param json
	 * @return
	 */
	public static PersonalData parseGetUserdata(String json) {

		// Unlike parseGetlanding, a null result is returned without any log line.
		Gson gson = new Gson();
		PersonalData pager = gson.fromJson(json, PersonalData.class);
		if (pager != null) {
			LogUtils.d(TAG, "解析成功");
		}
		return pager;
	}

	/**
	 * json转为UpdateApk 获取版本号
	 * 
	 * @param json
	 * @return
	 */
	public static UpdateApk parseGetUpdateApk(String json) {

		// No null or empty check; Gson itself returns null for null or empty text, and malformed
		// text throws JsonSyntaxException to the caller.
		Gson gson = new Gson();
		UpdateApk pager = gson.fromJson(json, UpdateApk.class);
		return pager;
	}

	/**
	 * Item of the top-level JSON array read by parseSelectCitysList; Gson fills fields by name, so
	 * cityName must match the JSON key exactly.
	 */
	private class CityOS {
		public String cityName;

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
	}

	/**
	 * Item read by parseSelectSchoolList; schoolName, domain and shRegid are JSON keys, and a
	 * missing shRegid leaves the int at 0.
	 */
	private class SchoolOS {
		public String schoolName;

		public String getSchoolName() {
			return schoolName;
		}

		public String domain;

		public int shRegid;

		public int getShRegid() {
			return shRegid;
		}

		public void setShRegid(int shRegid) {
			this.shRegid = shRegid;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}
	}

	/**
	 * Item read by parseSelectStatesList, keyed by provinceName.
	 */
	private class StateOS {
		public String provinceName;

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
	}

	/**
	 * Item read by parseRecipientList; the upper-case field names are the JSON keys, so renaming
	 * them breaks parsing.
	 */
	private class RecipientOS {
		private long ID;
		private String USERNAME;

		public long getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getUSERNAME() {
			return USERNAME;
		}

		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}
	}

	/**
	 * One entry of the list in MessagePager; every field name, TITLE included, is a JSON key
	 * matched verbatim, and absent numeric keys stay 0.
	 */
	private class MessageOS {
		private long NOID; // 消息id
		private long USERID; // 发送者ID
		private String MSG; // 消息内容
		private long SH_REGID; // 学校ID
		private long SENDTIME; // 发送时间
		private String USERNAME; // 发送者名字
		private String RECEIVENAME; // 接受者名字
		/**
		 * Kept as a String, unlike the numeric USERID, and passed through as text to
		 * Message.setReceiveId.
		 */
		private String RECEIVEID; // 接受者ID
		private int IF_READ; // 是否已读
		private int IF_TEACHER;// 是否是老师

		public int getIF_TEACHER() {
			return IF_TEACHER;
		}

		public void setIF_TEACHER(int iF_TEACHER) {
			IF_TEACHER = iF_TEACHER;
		}

		public long getNOID() {
			return NOID;
		}

		public void setNOID(long nOID) {
			NOID = nOID;
		}

		public String getMSG() {
			return MSG;
		}

		public void setMSG(String mSG) {
			MSG = mSG;
		}

		public long getSH_REGID() {
			return SH_REGID;
		}

		public void setSH_REGID(long sH_REGID) {
			SH_REGID = sH_REGID;
		}

		public long getSENDTIME() {
			return SENDTIME;
		}

		public void setSENDTIME(long sENDTIME) {
			SENDTIME = sENDTIME;
		}

		public String getRECEIVENAME() {
			return RECEIVENAME;
		}

		public void setRECEIVENAME(String rECEIVENAME) {
			RECEIVENAME = rECEIVENAME;
		}

		public String getRECEIVEID() {
			return RECEIVEID;
		}

		public void setRECEIVEID(String rECEIVEID) {
			RECEIVEID = rECEIVEID;
		}

		public int getIF_READ() {
			return IF_READ;
		}

		public void setIF_READ(int iF_READ) {
			IF_READ = iF_READ;
		}

		// get
		public String getUSERNAME() {
			return USERNAME;
		}

		// set
		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}

		// get
		public String getTITLE() {
			return TITLE;
		}

		// set
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}

		private String TITLE; // 标题

		// get
		public long getUSERID() {
			return USERID;
		}

		// set
		public void setUSERID(long uSERID) {
			USERID = uSERID;
		}
	}

	/**
	 * One weekly-report row inside GetReportsPager; field names, including the FEEDBAK_DATE and
	 * PARTICE spellings, must stay identical to the server keys or those values silently stay null
	 * or 0.
	 */
	private class GetReportsOS {
		private long NOID; // 周报ID
		private int SH_REGID; // 学校ID
		private long USERID; // 用户ID
		private String PARTICE_ENTERPRISE; // 实习企业
		private String PARTICE_POSITION; // 实习专业
		private String TITLE; // 题目
		private String REPORT_TYPE; // 周报类型
		private String REPORT_CONTENT; // 周报内容
		/**
		 * Text that parseGetReports converts with Long.valueOf for sorting, so it must hold a
		 * whole number.
		 */
		private String REPORT_DATE; // 周报日期
		private String USERNAME; // 姓名
		private String FEEDBACK; // 反馈信息
		private String FEEDBAK_DATE;
		private int IFCHECK; // 是否已处理
		private String PATH_FILE; // 文件路径
		private int E_REGID;// 企业id
		private long POSITION_ID;

		public long getPOSITION_ID() {
			return POSITION_ID;
		}

		public void setPOSITION_ID(long pOSITION_ID) {
			POSITION_ID = pOSITION_ID;
		}

		public String getFEEDBAK_DATE() {
			return FEEDBAK_DATE;
		}

		public void setFEEDBAK_DATE(String fEEDBAK_DATE) {
			FEEDBAK_DATE = fEEDBAK_DATE;
		}

		public String getPATH_FILE() {
			return PATH_FILE;
		}

		public void setPATH_FILE(String pATH_FILE) {
			PATH_FILE = pATH_FILE;
		}

		// get
		public long getNOID() {
			return NOID;
		}

		// set
		public void setNOID(long nOID) {
			NOID = nOID;
		}

		// get
		public int getSH_REGID() {
			return SH_REGID;
		}

		// set
		public void setSH_REGID(int sH_REGID) {
			SH_REGID = sH_REGID;
		}

		// get
		public int getIFCHECK() {
			return IFCHECK;
		}

		// set
		public void setIFCHECK(int iFCHECK) {
			IFCHECK = iFCHECK;
		}

		// get
		public String getREPORT_TYPE() {
			return REPORT_TYPE;
		}

		// set
		public void setREPORT_TYPE(String rEPORT_TYPE) {
			REPORT_TYPE = rEPORT_TYPE;
		}

		// get
		public String getUSERNAME() {
			return USERNAME;
		}

		// set
		public void setUSERNAME(String uSERNAME) {
			USERNAME = uSERNAME;
		}

		// get
		public String getPARTICE_POSITION() {
			return PARTICE_POSITION;
		}

		// set
		public void setPARTICE_POSITION(String pARTICE_POSITION) {
			PARTICE_POSITION = pARTICE_POSITION;
		}

		// get
		public String getREPORT_DATE() {
			return REPORT_DATE;
		}

		// set
		public void setREPORT_DATE(String rEPORT_DATE) {
			REPORT_DATE = rEPORT_DATE;
		}

		// get
		public String getREPORT_CONTENT() {
			return REPORT_CONTENT;
		}

		// set
		public void setREPORT_CONTENT(String rEPORT_CONTENT) {
			REPORT_CONTENT = rEPORT_CONTENT;
		}

		// get
		public long getUSERID() {
			return USERID;
		}

		// set
		public void setUSERID(long uSERID) {
			USERID = uSERID;
		}

		// get
		public String getPARTICE_ENTERPRISE() {
			return PARTICE_ENTERPRISE;
		}

		// set
		public void setPARTICE_ENTERPRISE(String pARTICE_ENTERPRISE) {
			PARTICE_ENTERPRISE = pARTICE_ENTERPRISE;
		}

		// get
		public String getTITLE() {
			return TITLE;
		}

		// set
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}

		// get
		public String getFEEDBACK() {
			return FEEDBACK;
		}

		// set
		public void setFEEDBACK(String fEEDBACK) {
			FEEDBACK = fEEDBACK;
		}

		// get
		public int getE_REGID() {
			return E_REGID;
		}

		// set
		public void setE_REGID(int e_REGID) {
			E_REGID = e_REGID;
		}
	}

	/**
	 * Holder for a file's metadata and raw bytes; being public and static, it can be created
	 * without a JsonUtils instance.
	 */
	public static class FileOS {
		private String fileName; // 文件名
		private String fileType; // 文件类型
		private String fileContent; // 文件键值
		private String fileLevel; // 附件权限
		private byte[] content; // 文件内容

		public byte[] getContent() {
			return content;
		}

		public void setContent(byte[] content) {
			this.content = content;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public String getFileType() {
			return fileType;
		}

		public void setFileType(String fileType) {
			this.fileType = fileType;
		}

		public String getFileContent() {
			return fileContent;
		}

		public void setFileContent(String fileContent) {
			this.fileContent = fileContent;
		}

		public String getFileLevel() {
			return fileLevel;
		}

		public void setFileLevel(String fileLevel) {
			this.fileLevel = fileLevel;
		}
	}

	/**
	 * Row shared by company and position lists; parseGetCompanyOrGetPosition picks which id and
	 * name pair to read by its category argument.
	 */
	private class GetCompanyOrGetPositionOS {

		private int E_REGID; // 企业ID
		private String E_NAME; // 企业名称

		private int POSITION_ID; // 专业id
		private String PRACTICE_NAME; // 专业名称

		public int getE_REGID() {
			return E_REGID;
		}

		public void setE_REGID(int e_REGID) {
			E_REGID = e_REGID;
		}

		public String getE_NAME() {
			return E_NAME;
		}

		public void setE_NAME(String e_NAME) {
			E_NAME = e_NAME;
		}

		public int getPOSITION_ID() {
			return POSITION_ID;
		}

		public void setPOSITION_ID(int pOSITION_ID) {
			POSITION_ID = pOSITION_ID;
		}

		public String getPRACTICE_NAME() {
			return PRACTICE_NAME;
		}

		public void setPRACTICE_NAME(String pRACTICE_NAME) {
			PRACTICE_NAME = pRACTICE_NAME;
		}
	}

	/**
	 * Serialized by the buildJsonByPicPath methods as an object with id and path keys; id is the
	 * index of the source item in the input list, not a server id.
	 */
	public static class PicPathOS {
		private int id;
		private String path;

		public PicPathOS(int id, String path) {
			this.id = id;
			this.path = path;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}

	/**
	 * 
	 * @param mes
	 * @return
	 */
	public static String buildJsonByPicPath(List<Report> mes) {
		// Null or empty input yields an empty string, not JSON, so callers must handle ""
		// separately from a list with count 0.
		if (mes == null || mes.size() == 0) {
			return "";
		}
		List<PicPathOS> list = new ArrayList<PicPathOS>();
		Report msg = null;
		for (int i = 0; i < mes.size(); i++) {
			msg = mes.get(i);
			// Skips placeholder entries, those whose noId is -1 and whose path is the text "-1";
			// both must hold, so a real path with noId -1 is still kept.
			if (msg.getNoId() == -1 && "-1".equals(msg.getPathFile())) {
				continue;
			}
			// The loop index is stored, so gaps remain: for reports [a, placeholder, b] the list
			// holds ids 0 and 2 while count is 2.
			list.add(new PicPathOS(i, msg.getPathFile()));
		}

		// Gson writes the map as a JSON object with count and list keys; HashMap gives no key
		// order, so readers must look keys up by name.
		Map<Object, Object> keyMap = new HashMap<Object, Object>();
		keyMap.put("count", list.size());
		keyMap.put("list", list);
		Gson gson = new Gson();
		String json = gson.toJson(keyMap);
		LogUtils.d(TAG, "buildJsonByPicPath() json: " + json);

		return json;

	}

	/**
	 * 
	 * @param mes
	 * @return
	 */
	public static String buildJsonByPicPath1(List<IdeaReport> mes) {
		// Same as buildJsonByPicPath but for IdeaReport items; the output shape, the placeholder
		// rule and the log label are identical.
		if (mes == null || mes.size() == 0) {
			return "";
		}
		List<PicPathOS> list = new ArrayList<PicPathOS>();
		IdeaReport msg = null;
		for (int i = 0; i < mes.size(); i++) {
			msg = mes.get(i);
			if (msg.getNoId() == -1 && "-1".equals(msg.getPathFile())) {
				continue;
			}
			list.add(new PicPathOS(i, msg.getPathFile()));
		}

		Map<Object, Object> keyMap = new HashMap<Object, Object>();
		keyMap.put("count", list.size());
		keyMap.put("list", list);
		Gson gson = new Gson();
		String json = gson.toJson(keyMap);
		LogUtils.d(TAG, "buildJsonByPicPath() json: " + json);

		return json;

	}

	/**
	 * Target for parseJsonByPicPath; only the list key of the built JSON is read back, and count
	 * is ignored because no field matches it.
	 */
	public class PicPathPager {
		private List<PicPathOS> list = new ArrayList<PicPathOS>();

		public List<PicPathOS> getList() {
			return list;
		}

		public void setList(List<PicPathOS> list) {
			this.list = list;
		}
	}

	public static PicPathPager parseJsonByPicPath(String json) {
		// Empty or null text returns null rather than an empty pager, so the empty-string output
		// of buildJsonByPicPath comes back as null.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		// Each list entry becomes a PicPathOS with the id and path written by buildJsonByPicPath.
		PicPathPager request = gson.fromJson(json, PicPathPager.class);
		return request;

	}

	/**
	 * 解析周报列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Report> parseGetReports(String json) {
		List<Report> msgs = null;
		// Null or empty text gives null, while a parsed response with no rows gives an empty list,
		// so callers can tell the two apart.
		if (TextUtils.isEmpty(json))
			return null;

		// Collections.emptyList() is immutable, so callers must not add to the list returned on
		// the early exits below.
		msgs = Collections.emptyList();

		Gson gson = new Gson();
		// The text must be a JSON object whose list key holds the report rows; page_no and
		// total_page are read into the pager but not passed on.
		GetReportsPager pager = gson.fromJson(json, GetReportsPager.class);
		if (pager == null)
			return msgs;
		List<GetReportsOS> list = pager.getList();
		GetReportsOS mo = null;
		if (list == null || list.size() <= 0)
			return msgs;
		// A fresh ArrayList is needed here because rows are added and then reordered in place.
		msgs = new ArrayList<Report>();
		for (GetReportsOS os : list) {
			Report msg = new Report();

			mo = os;
			// Each server row is copied field by field into a Report; FEEDBAK_DATE maps to
			// feedbackDate and E_REGID to companyId.
			msg.setNoId(mo.getNOID());
			msg.setShRegId(mo.getSH_REGID());
			msg.setUserId(mo.getUSERID());
			msg.setParticeEnterprise(mo.getPARTICE_ENTERPRISE());
			msg.setPracticePosition(mo.getPARTICE_POSITION());
			msg.setTitle(mo.getTITLE());
			msg.setReportType(mo.getREPORT_TYPE());
			msg.setReportContent(mo.getREPORT_CONTENT());
			msg.setReportDate(mo.getREPORT_DATE());
			msg.setUserName(mo.getUSERNAME());
			msg.setFeedback(mo.getFEEDBACK());
			msg.setFeedbackDate(mo.getFEEDBAK_DATE());
			msg.setIfCheck(mo.getIFCHECK());
			msg.setPathFile(mo.getPATH_FILE());
			msg.setCompanyId(mo.getE_REGID());
			msg.setPositionId(mo.getPOSITION_ID());

			msgs.add(msg);
		}

		// 按时间顺序
		int size = msgs.size();
		// Sorts by report date, newest first: pass i fixes position size-1-i by swapping in any
		// earlier item with a smaller date, so the smallest remaining date sinks to the end.
		// Example with dates [5, 9, 7]: pass 0 swaps 7 and 5 to give [7, 9, 5], pass 1 swaps 9 and
		// 7 to give [9, 7, 5]. Both items are re-read on each inner step because a swap changes
		// what the fixed position holds.
		for (int i = 0; i < size; i++) {
			for (int j = i + 1; j < size; j++) {
				Report m1 = msgs.get(size - i - 1);

				Report m2 = msgs.get(size - j - 1);

				// A null or non-numeric date makes Long.valueOf throw NumberFormatException out of
				// this method, since nothing here catches it.
				long time1 = Long.valueOf(m1.getReportDate());

				long time2 = Long.valueOf(m2.getReportDate());

				// Equal dates are not swapped, so ties keep whatever order the earlier swaps left
				// them in.
				if (time1 > time2) {

					msgs.set(size - i - 1, m2);

					msgs.set(size - j - 1, m1);

				}

			}

		}

		return msgs;
	}

	/**
	 * 解析删除周报状态
	 * 
	 * @param json
	 * @return
	 */
	public static long parseRemoveReport(String json) {
		// Result codes: a positive USERID in the response is returned as is, otherwise 0 when
		// result is "success", otherwise -1. For {"USERID":0,"result":"success"} the answer is 0;
		// for {"result":"fail"} it is -1.
		long result = -1;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			CommonResult comRet = gson.fromJson(json, CommonResult.class);
			if (comRet == null)
				return result;

			// USERID takes priority over the result text, so a response with USERID 12 returns 12
			// whatever result says.
			if (comRet.getUSERID() > 0) {
				result = comRet.getUSERID();
			} else {
				if (RESULT_SUCCESS.equals(comRet.getResult())) {
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * 解析删除新消息状态
	 * 
	 * @param json
	 * @return
	 */
	public static long parseRemoveIdeaReport(String json) {
		// Same codes as parseRemoveReport but keyed on noid: positive noid, then 0 for "success",
		// then -1 for empty input, a null parse or any other result.
		long result = -1;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			CommonResult comRet = gson.fromJson(json, CommonResult.class);
			if (comRet == null)
				return result;

			if (comRet.getNoid() > 0) {
				result = comRet.getNoid();
			} else {
				if (RESULT_SUCCESS.equals(comRet.getResult())) {
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * 解析删除新消息状态
	 * 
	 * @param json
	 * @return
	 */
	public static String parseRemoveString(String json) {
		// Returns the url key when it is present and non-empty; in every other case, including a
		// "success" result without url, the method returns null.
		String result = null;
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			CommonResult comRet = gson.fromJson(json, CommonResult.class);
			if (comRet == null)
				return result;

			if (comRet.getUrl() != null && comRet.getUrl().length() != 0) {
				result = comRet.getUrl();
			} else {
				if (RESULT_SUCCESS.equals(comRet.getResult())) {
				}
			}
		}
		return result;
	}

	/**
	 * Shared target for the three parseRemove methods; each reads only the keys it needs, and
	 * missing numeric keys read as 0, which those methods treat as absent.
	 */
	private class CommonResult {
		private long noid;
		private long USERID;
		private String result;
		public String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		// get
		public long getNoid() {
			return noid;
		}

		// set
		public void setNoid(long noid) {
			this.noid = noid;
		}

		// get
		public String getResult() {
			return result;
		}

		// set
		public void setResult(String result) {
			this.result = result;
		}

		// get
		public long getUSERID() {
			return USERID;
		}

		// set
		public void setUSERID(long uSERID) {
			USERID = uSERID;
		}
	}

	/**
	 * Paged envelope for weekly reports: page_no, total_page and list are the JSON keys, and
	 * parseGetReports reads only list.
	 */
	private class GetReportsPager {
		private int page_no;
		private int total_page;
		private List<GetReportsOS> list = new ArrayList<GetReportsOS>();

		public int getPage_no() {
			return page_no;
		}

		public void setPage_no(int page_no) {
			this.page_no = page_no;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}

		public List<GetReportsOS> getList() {
			return list;
		}

		public void setList(List<GetReportsOS> list) {
			this.list = list;
		}
	}

	/**
	 * 解析企业或专业列表
	 */
	public static List<Report> parseGetCompanyOrGetPosition(String json,
			int cateId) {
		// The int and long overloads share this logic; Java picks one by the static type of the
		// argument, and both treat 2 as the company category.
		List<Report> msgs = null;
		if (TextUtils.isEmpty(json))
			return null;

		msgs = Collections.emptyList();

		Gson gson = new Gson();
		GetCompanyOrGetPositionPager pager = gson.fromJson(json,
				GetCompanyOrGetPositionPager.class);
		if (pager == null)
			return msgs;
		List<GetCompanyOrGetPositionOS> list = pager.getList();
		GetCompanyOrGetPositionOS mo = null;
		if (list == null || list.size() <= 0)
			return msgs;
		msgs = new ArrayList<Report>();
		for (GetCompanyOrGetPositionOS os : list) {
			Report msg = new Report();

			mo = os;
			// Category 2 copies the company id and name; any other value, including 0 or
			// negatives, copies the position id and practice name, so the Report reuses noId and
			// title for either kind.
			if (cateId == 2) {
				msg.setNoId(mo.getE_REGID());
				msg.setTitle(mo.getE_NAME());
			} else {
				msg.setNoId(mo.getPOSITION_ID());
				msg.setTitle(mo.getPRACTICE_NAME());
			}
			msgs.add(msg);

		}
		return msgs;
	}

	public static List<Report> parseGetCompanyOrGetPosition(String json,
			long cateId) {
		// Same body as the int overload; the long category is compared with 2, so 2L selects
		// companies.
		List<Report> msgs = null;
		if (TextUtils.isEmpty(json))
			return null;

		msgs = Collections.emptyList();

		Gson gson = new Gson();
		GetCompanyOrGetPositionPager pager = gson.fromJson(json,
				GetCompanyOrGetPositionPager.class);
		if (pager == null)
			return msgs;
		List<GetCompanyOrGetPositionOS> list = pager.getList();
		GetCompanyOrGetPositionOS mo = null;
		if (list == null || list.size() <= 0)
			return msgs;
		msgs = new ArrayList<Report>();
		for (GetCompanyOrGetPositionOS os : list) {
			Report msg = new Report();

			mo = os;
			if (cateId == 2) {
				msg.setNoId(mo.getE_REGID());
				msg.setTitle(mo.getE_NAME());
			} else {
				msg.setNoId(mo.getPOSITION_ID());
				msg.setTitle(mo.getPRACTICE_NAME());
			}
			msgs.add(msg);

		}
		return msgs;
	}

	/**
	 * Paged envelope whose list rows are GetCompanyOrGetPositionOS; only list is read by the two
	 * parsers above.
	 */
	private class GetCompanyOrGetPositionPager {
		private int page_no;
		private int total_page;
		private List<GetCompanyOrGetPositionOS> list = new ArrayList<GetCompanyOrGetPositionOS>();

		public int getPage_no() {
			return page_no;
		}

		public void setPage_no(int page_no) {
			this.page_no = page_no;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}

		public List<GetCompanyOrGetPositionOS> getList() {
			return list;
		}

		public void setList(List<GetCompanyOrGetPositionOS> list) {
			this.list = list;
		}
	}

	/**
	 * 解析收件人列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Recipient> parseRecipientList(String json) {
		List<Recipient> recipients = null;
		// Expects a top-level JSON array, not an object; an object makes Gson throw because the
		// target type is a list.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<RecipientOS>>() {
		}.getType();
		// LinkedList matches the declared TypeToken; the elements are then copied into an
		// ArrayList of Recipient.
		LinkedList<RecipientOS> users = gson.fromJson(json, listType);
		// A JSON null yields null; an empty array yields an empty list.
		if (users != null) {
			recipients = new ArrayList<Recipient>();

			Iterator<RecipientOS> iter = users.iterator();
			while (iter.hasNext()) {
				RecipientOS os = iter.next();
				Recipient recipient = new Recipient();
				recipient.setId(os.getID());
				recipient.setName(os.getUSERNAME());
				recipients.add(recipient);
			}
		}

		return recipients;
	}

	/**
	 * 解析本人收到的消息列表
	 * 
	 * @param json
	 * @return
	 */
	public static List<Message> parseMessageList(String json) {
		List<Message> msgs = null;
		if (TextUtils.isEmpty(json))
			return null;

		// Any exception, including malformed JSON, is caught and printed, so this method returns
		// null on a failed parse, or a partly filled list if a row fails after earlier ones were
		// added.
		try {
			Gson gson = new Gson();
			MessagePager pager = gson.fromJson(json, MessagePager.class);
			// A missing pager or list returns null here, not an empty list, unlike
			// parseGetReports.
			if (pager == null)
				return msgs;
			List<MessageOS> list = pager.getList();
			if (list == null)
				return msgs;
			msgs = new ArrayList<Message>();
			for (MessageOS os : list) {
				Message msg = new Message();

				msg.setNoId(os.getNOID());
				msg.setUserId(os.getUSERID());
				msg.setUserName(os.getUSERNAME());
				msg.setReceiveId(os.getRECEIVEID());
				msg.setReceiveName(os.getRECEIVENAME());
				msg.setIfRead(os.getIF_READ());
				msg.setIfTeacher(os.getIF_TEACHER());
				msg.setMsg(os.getMSG());
				msg.setSendTime(os.getSENDTIME());
				msg.setTitle(os.getTITLE());
				msg.setShRegId(os.getSH_REGID());
				msgs.add(msg);
				// Logs every message through its toString, so a long list produces one log line
				// per item.
				LogUtils.d(TAG, "Message: " + msg.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return msgs;
	}

	/**
	 * 解析发送消息状态
	 * 
	 * @param json
	 * @return
	 */
	public static ResponseMessage parseMessageSend(String json) {
		// Empty text returns null before Gson is called; otherwise the whole object maps onto
		// ResponseMessage and malformed text throws.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		ResponseMessage responseMessage = gson.fromJson(json,
				ResponseMessage.class);

		return responseMessage;
	}

	/**
	 * Paged envelope for messages; parseMessageList uses only its list.
	 */
	private class MessagePager {
		private int page_no;
		private int total_page;
		private List<MessageOS> list = new ArrayList<MessageOS>();

		public int getPage_no() {
			return page_no;
		}

		public void setPage_no(int page_no) {
			this.page_no = page_no;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}

		public List<MessageOS> getList() {
			return list;
		}

		public void setList(List<MessageOS> list) {
			this.list = list;
		}
	}

	/**
	 * 解析选择省份
	 */
	public static List<SelectState> parseSelectStatesList(String json) {
		List<SelectState> selectStates = null;
		// Expects a top-level array of objects with a provinceName key; each becomes a SelectState
		// holding only that name.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<StateOS>>() {
		}.getType();
		LinkedList<StateOS> users = gson.fromJson(json, listType);

		if (users != null) {
			selectStates = new ArrayList<SelectState>();

			Iterator<StateOS> iter = users.iterator();
			while (iter.hasNext()) {
				StateOS os = iter.next();
				SelectState ss = new SelectState();
				ss.setProvinceName(os.getProvinceName());
				selectStates.add(ss);
			}

		}

		return selectStates;
	}

	/**
	 * 解析城市
	 * 
	 * @param json
	 * @return
	 */
	public static List<SelectCity> parseSelectCitysList(String json) {
		List<SelectCity> selectCitys = null;
		// Same pattern as the province list, copying only cityName into each SelectCity.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<CityOS>>() {
		}.getType();
		LinkedList<CityOS> users = gson.fromJson(json, listType);

		if (users != null) {
			selectCitys = new ArrayList<SelectCity>();

			Iterator<CityOS> iter = users.iterator();
			while (iter.hasNext()) {
				CityOS os = iter.next();
				SelectCity sc = new SelectCity();
				sc.setCityName(os.getCityName());
				selectCitys.add(sc);
			}

		}

		return selectCitys;
	}

	/**
	 * 解析选择学校
	 */
	public static List<SelectSchool> parseSelectSchoolList(String json) {
		List<SelectSchool> selectSchools = null;
		// Copies schoolName, domain and shRegid from each array item into a new SelectSchool.
		if (TextUtils.isEmpty(json))
			return null;
		Gson gson = new Gson();
		Type listType = new TypeToken<LinkedList<SchoolOS>>() {
		}.getType();
		LinkedList<SchoolOS> users = gson.fromJson(json, listType);

		if (users != null) {
			selectSchools = new ArrayList<SelectSchool>();

			Iterator<SchoolOS> iter = users.iterator();
			while (iter.hasNext()) {
				SchoolOS os = iter.next();
				SelectSchool scl = new SelectSchool();
				scl.setSchoolName(os.getSchoolName());
				scl.setDomain(os.getDomain());
				scl.setShRegid(os.getShRegid());
				selectSchools.add(scl);
			}

		}

		return selectSchools;
	}

	/**
	 * 解析地区选择
	 */

	public static List<SysZdb> parseSelectRegionList(String result) {

		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		// Reads a Result envelope with a success flag and a value list; non-empty text must parse
		// to an object, since result2 is dereferenced at once.
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		// When success is false the method returns null even if value holds items; when success is
		// true but value is null it also returns null.
		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				// Fresh SysZdb copies keep only noid, isParent and zhi; any other field of the
				// parsed item is dropped.
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setIsParent(values.getIsParent());
					sZdb.setZhi(values.getZhi());
					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析选择根据市查到区
	 */

	public static List<SysZdb> parseSelectProvincesFindCityList(String result) {

		// Same steps and copied fields as parseSelectRegionList.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setIsParent(values.getIsParent());
					sZdb.setZhi(values.getZhi());
					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析根据id查询城市名
	 */

	public static SysZdb parseSelectCityById(String result) {

		SysZdb sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		// The value here is a single SysZdb rather than a list, and the parsed object itself is
		// returned without copying.
		Result<SysZdb> result2 = gson.fromJson(result,
				new TypeToken<Result<SysZdb>>() {
				}.getType());

		boolean success = result2.isSuccess();
		SysZdb valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = valuesSysZdbs;

			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析分类列表选择
	 */

	public static List<SysZdb> parseSelectFunctionList(String result) {

		// Same envelope handling as the region list, but each copy also takes subList; the
		// sub-list object is shared with the parsed item, not copied.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setIsParent(values.getIsParent());
					sZdb.setZhi(values.getZhi());
					sZdb.setSubList(values.getSubList());

					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析子分类列表选择
	 */

	public static List<SysZdb> parseSelectFunctionListist(String result) {

		// Like parseSelectFunctionList without subList, so nested items are dropped from each
		// copy.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setIsParent(values.getIsParent());
					sZdb.setZhi(values.getZhi());
					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析行业列表选择
	 */

	public static List<SysZdb> parseSelectIndustrieList(String result) {

		// Copies only noid and zhi; isParent stays at whatever a new SysZdb holds.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setZhi(values.getZhi());

					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析本科以上院校选择
	 */
	public static List<SysZdb> parseSelectRecordSchoolList(String result) {

		// Same two-field copy as the industry list: noid and zhi.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setZhi(values.getZhi());

					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析公司属性列表
	 */
	public static List<SysZdb> parseSelectCompanyPropertyList(String result) {

		// Same two-field copy again, noid and zhi, for the company property list.
		List<SysZdb> sysZdbs = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new Gson();
		Result<List<SysZdb>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SysZdb>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SysZdb> valuesSysZdbs = result2.getValue();

		if (success) {

			if (valuesSysZdbs != null) {
				sysZdbs = new ArrayList<SysZdb>();
				for (SysZdb values : valuesSysZdbs) {
					SysZdb sZdb = new SysZdb();
					sZdb.setNoid(values.getNoid());
					sZdb.setZhi(values.getZhi());

					sysZdbs.add(sZdb);

				}
			}

		} else {

			sysZdbs = null;
		}
		return sysZdbs;
	}

	/**
	 * 解析岗位列表
	 */
	public static List<PracticeVO> parseSelectPositionList(String result) {

		List<PracticeVO> companyVos = null;
		if (TextUtils.isEmpty(result))
			return null;

		// The empty list set here is replaced on both branches, so the method returns either the
		// page's list or null.
		companyVos = new ArrayList<PracticeVO>();
		Gson gson = new Gson();

		// The value is a Pagination page; a true success flag requires a non-null value, since its
		// fields are read without a check.
		Result<Pagination<PracticeVO>> result2 = gson.fromJson(result,
				new TypeToken<Result<Pagination<PracticeVO>>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			Pagination<PracticeVO> valuesPositionvo = result2.getValue();
			int page_no = valuesPositionvo.getPage_no();
			int total_size = valuesPositionvo.getTotal_page();
			// Returns the parsed page list itself; page_no and total_page are read but not passed
			// to the caller.
			companyVos = valuesPositionvo.getList();

		} else {

			companyVos = null;
		}
		return companyVos;
	}

	/**
	 * 解析公司列表
	 */
	public static List<EnterpriseVO> parseSelectCompanyList(String result) {

		List<EnterpriseVO> enterpriseVos = null;
		if (TextUtils.isEmpty(result))
			return null;

		// Same paged parsing as parseSelectPositionList, for EnterpriseVO items.
		enterpriseVos = new ArrayList<EnterpriseVO>();
		Gson gson = new Gson();

		Result<Pagination<EnterpriseVO>> result2 = gson.fromJson(result,
				new TypeToken<Result<Pagination<EnterpriseVO>>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			Pagination<EnterpriseVO> valuesEnterprisevo = result2.getValue();
			int page_no = valuesEnterprisevo.getPage_no();
			int total_size = valuesEnterprisevo.getTotal_page();
			enterpriseVos = valuesEnterprisevo.getList();

		} else {

			enterpriseVos = null;
		}
		return enterpriseVos;
	}

	/**
	 * 解析职位搜索列表
	 */
	public static List<Eposition> parseSelectJobSearchList(String result,
			Context context) {

		// The settings helper is built before the empty check, so it is constructed even for empty
		// text.
		SettingManagerUtils settingManagerUtils = new SettingManagerUtils(
				context);

		List<Eposition> epositions = null;
		if (TextUtils.isEmpty(result))
			return null;

		epositions = new ArrayList<Eposition>();

		// Date fields in Eposition go through DateJsonSerializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<Pagination<Eposition>> result2 = gson.fromJson(result,
				new TypeToken<Result<Pagination<Eposition>>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			Pagination<Eposition> valuesPositionvo = result2.getValue();
			int page_no = valuesPositionvo.getPage_no();
			int total_page = valuesPositionvo.getTotal_page();
			int TotalSize = valuesPositionvo.getTotalSize();
			// Stores the server's total item count under the key TotalSize, overwriting the last
			// stored value on each successful parse; a failed parse leaves it unchanged.
			settingManagerUtils.saveParam("TotalSize", TotalSize);
			epositions = valuesPositionvo.getList();

		} else {

			epositions = null;
		}
		return epositions;
	}

	/**
	 * 解析最新职位列表
	 */
	public static List<Eposition> parseSelectAllPositionList(String result,
			Context context) {

		SettingManagerUtils settingManagerUtils = new SettingManagerUtils(
				context);

		List<Eposition> epositions = null;
		if (TextUtils.isEmpty(result))
			return null;

		epositions = new ArrayList<Eposition>();

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<Pagination<Eposition>> result2 = gson.fromJson(result,
				new TypeToken<Result<Pagination<Eposition>>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			Pagination<Eposition> valuesPositionvo = result2.getValue();
			int page_no = valuesPositionvo.getPage_no();
			int total_page = valuesPositionvo.getTotal_page();
			// Unlike the job search parser, this stores the number of items on the current page,
			// not the server total, so the page list must be present.
			int TotalSize = valuesPositionvo.getList().size();
			// Saved under CompanyTotalSize; each successful call replaces the earlier count.
			settingManagerUtils.saveParam("CompanyTotalSize", TotalSize);
			epositions = valuesPositionvo.getList();

		} else {

			epositions = null;
		}
		return epositions;
	}

	/**
	 * 解析投递记录列表
	 */
	public static List<EApplyResume> parseScreenSelectList(String result,
			Context context) {

		SettingManagerUtils settingManagerUtils = new SettingManagerUtils(
				context);

		List<EApplyResume> eAppliedResumes = null;
		if (TextUtils.isEmpty(result))
			return null;

		eAppliedResumes = new ArrayList<EApplyResume>();

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<Pagination<EApplyResume>> result2 = gson.fromJson(result,
				new TypeToken<Result<Pagination<EApplyResume>>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			Pagination<EApplyResume> valuesApplyResume = result2.getValue();
			int page_no = valuesApplyResume.getPage_no();
			int total_page = valuesApplyResume.getTotal_page();
			// Total count from the server, saved under JobApplicationRecord after a successful
			// parse.
			int TotalSize = valuesApplyResume.getTotalSize();
			settingManagerUtils.saveParam("JobApplicationRecord", TotalSize);
			eAppliedResumes = valuesApplyResume.getList();

		} else {

			eAppliedResumes = null;
		}
		return eAppliedResumes;
	}

	/**
	 * 解析是否投递成功
	 */
	public static boolean parseapplyPosition(String result) {

		// Empty text counts as failure; otherwise the outcome is only the envelope's success flag,
		// since the value type is Void.
		if (TextUtils.isEmpty(result))
			return false;

		Gson gson = new Gson();

		Result<Void> result2 = gson.fromJson(result,
				new TypeToken<Result<Void>>() {
				}.getType());
		boolean success = result2.isSuccess();
		if (success) {
			return true;
		}

		else {

			return false;
		}

	}

	/**
	 * 解析简历列表
	 */
	public static List<SResume> parseSelectResumeList(String result) {

		List<SResume> sResumes = null;
		if (TextUtils.isEmpty(result))
			return null;

		// Date fields of SResume, such as its update and create dates, go through
		// DateJsonSerializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<List<SResume>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SResume>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SResume> valuesSResume = result2.getValue();

		// As with the SysZdb lists, a false flag or a null value both yield null.
		if (success) {

			if (valuesSResume != null) {
				sResumes = new ArrayList<SResume>();
				// Each copy keeps resumeid, resnumeName, both dates, finishState and publicStatus;
				// other resume fields are dropped.
				for (SResume values : valuesSResume) {
					SResume sResume = new SResume();
					sResume.setResumeid(values.getResumeid());
					sResume.setResnumeName(values.getResnumeName());
					sResume.setUpdateDate(values.getUpdateDate());
					sResume.setCreateDate(values.getCreateDate());
					sResume.setFinishState(values.getFinishState());
					sResume.setPublicStatus(values.getPublicStatus());
					sResumes.add(sResume);
				}
			}

		} else {

			sResumes = null;
		}
		return sResumes;
	}

	/**
	 * 解析简历列表(职位申请)
	 */
	public static List<SResume> parseSelectJobResumeList(String result) {

		List<SResume> sResumes = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<List<SResume>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SResume>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SResume> valuesSResume = result2.getValue();

		if (success) {

			if (valuesSResume != null) {
				sResumes = new ArrayList<SResume>();
				// Only resumeid and resnumeName are copied; dates and states are left at a new
				// SResume's values.
				for (SResume values : valuesSResume) {
					SResume sResume = new SResume();
					sResume.setResumeid(values.getResumeid());
					sResume.setResnumeName(values.getResnumeName());
					sResumes.add(sResume);
				}
			}

		} else {

			sResumes = null;
		}
		return sResumes;
	}

	/**
	 * 解析简历
	 */
	public static SResume parseSelectResume(String result) {

		// Single-resume form of parseSelectResumeList, copying the same six fields.
		SResume sResume = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<SResume> result2 = gson.fromJson(result,
				new TypeToken<Result<SResume>>() {
				}.getType());

		boolean success = result2.isSuccess();
		SResume value = result2.getValue();

		if (success) {

			if (value != null) {
				sResume = new SResume();
				sResume.setResumeid(value.getResumeid());
				sResume.setResnumeName(value.getResnumeName());
				sResume.setUpdateDate(value.getUpdateDate());
				sResume.setCreateDate(value.getCreateDate());
				sResume.setFinishState(value.getFinishState());
				sResume.setPublicStatus(value.getPublicStatus());

			}

		} else {

			sResume = null;
		}
		return sResume;
	}

	/**
	 * 简历是否公开
	 */
	public static SResume parseSetPublic(String result) {

		// Copies only updateDate and publicStatus, so the caller gets the changed state and time
		// without the rest of the resume.
		SResume sResume = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<SResume> result2 = gson.fromJson(result,
				new TypeToken<Result<SResume>>() {
				}.getType());

		boolean success = result2.isSuccess();
		SResume value = result2.getValue();

		if (success) {

			if (value != null) {
				sResume = new SResume();
				sResume.setUpdateDate(value.getUpdateDate());
				sResume.setPublicStatus(value.getPublicStatus());

			}

		} else {

			sResume = null;
		}
		return sResume;
	}

	/**
	 * 预览简历
	 */
	public static SBasicInfo parsePreviewResume(String result) {

		// Parses a Result holding an SResume but returns only its nested basic info, rebuilt field
		// by field into a new SBasicInfo.
		SBasicInfo sBasicInfo = null;
		if (TextUtils.isEmpty(result))
			return null;

		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<SResume> result2 = gson.fromJson(result,
				new TypeToken<Result<SResume>>() {
				}.getType());

		boolean success = result2.isSuccess();
		SResume value = result2.getValue();

		if (success) {

			if (value != null) {
				sBasicInfo = new SBasicInfo();
				// getSbasicInfo() is called for each field without a check, so a resume with no
				// basic info throws NullPointerException.
				sBasicInfo.setStName(value.getSbasicInfo().getStName());
				sBasicInfo.setStSex(value.getSbasicInfo().getStSex());
				value.getSbasicInfo().getBirthday();
				sBasicInfo.setBirthday(value.getSbasicInfo().getBirthday());
				sBasicInfo.setWorkStatus(value.getSbasicInfo().getWorkStatus());
				sBasicInfo.setLiveAdd(value.getSbasicInfo().getLiveAdd());
				sBasicInfo.setMobileno(value.getSbasicInfo().getMobileno());
				sBasicInfo.setEmail(value.getSbasicInfo().getEmail());
				sBasicInfo.setQq(value.getSbasicInfo().getQq());
				sBasicInfo.setShName(value.getSbasicInfo().getShName());
				sBasicInfo.setCollegeName(value.getSbasicInfo()
						.getCollegeName());
				sBasicInfo.setProfessionName(value.getSbasicInfo()
						.getProfessionName());
				sBasicInfo.setGrade(value.getSbasicInfo().getGrade());
				sBasicInfo.setClassLevel(value.getSbasicInfo().getClassLevel());

			}

		} else {

			sBasicInfo = null;
		}
		return sBasicInfo;
	}

	/**
	 * 解析选择学院列表
	 */

	public static List<SCollegeAndGrade> parseSelectDepartmentList(String result) {

		List<SCollegeAndGrade> sColleges = null;
		if (TextUtils.isEmpty(result))
			return null;

		// Each copy keeps oneId, twoId and name; a false flag or null value yields null.
		Gson gson = new Gson();
		Result<List<SCollegeAndGrade>> result2 = gson.fromJson(result,
				new TypeToken<Result<List<SCollegeAndGrade>>>() {
				}.getType());

		boolean success = result2.isSuccess();
		List<SCollegeAndGrade> valuesSColleges = result2.getValue();

		if (success) {

			if (valuesSColleges != null) {
				sColleges = new ArrayList<SCollegeAndGrade>();
				for (SCollegeAndGrade values : valuesSColleges) {
					SCollegeAndGrade scoll = new SCollegeAndGrade();
					scoll.setOneId(values.getOneId());
					scoll.setTwoId(values.getTwoId());
					scoll.setName(values.getName());
					sColleges.add(scoll);

				}
			}

		} else {

			sColleges = null;
		}
		return sColleges;
	}

	/**
	 * 解析个人账号列表数据
	 * 
	 * @param json
	 * @return
	 */
	public static List<SBasicInfo> parseGetUserdataList(String json) {
		List<SBasicInfo> sBasicInfoslist = null;
		if (TextUtils.isEmpty(json))
			return null;

		// Replaced on both branches: the page list on success, null on failure.
		sBasicInfoslist = new ArrayList<SBasicInfo>();
		Gson gson = new Gson();
		// Plain Gson, unlike parsePreviewResume, so any Date fields in SBasicInfo use Gson's
		// default handling.
		Result<Pagination<SBasicInfo>> result = gson.fromJson(json,
				new TypeToken<Result<Pagination<SBasicInfo>>>() {
				}.getType());
		boolean success = result.isSuccess();
		if (success) {
			Pagination<SBasicInfo> sBasicInfos = result.getValue();
			int page_no = sBasicInfos.getPage_no();
			int total_page = sBasicInfos.getTotal_page();
			sBasicInfoslist = sBasicInfos.getList();
		} else {

			sBasicInfoslist = null;
		}

		return sBasicInfoslist;
	}

	/**
	 * 报名
	 * 
	 * @param result
	 * @return
	 */
	public static int parseRegistration(String result) {
		// Returns the value key as an int, or -1 for empty text, malformed JSON or a missing or
		// non-numeric value.
		int resule = -1;
		if (TextUtils.isEmpty(result))
			return resule;

		try {
			JSONObject jsonObject = new JSONObject(result);
			resule = jsonObject.getInt("value");
			// The success flag is read only after value is stored, so if it is missing the
			// exception is caught and the already read value is still returned.
			jsonObject.getBoolean("success");
		} catch (Exception e) {

			e.printStackTrace();
		}

		return resule;
	}

	/**
	 * 报名
	 * 
	 * @param result
	 * @return
	 */
	public static boolean parseRegistrationBool(String result) {
		// Returns the success key; empty text, malformed JSON or a missing or non-boolean flag
		// give false.
		boolean resuleBool = false;
		if (TextUtils.isEmpty(result))
			return resuleBool;

		try {
			JSONObject jsonObject = new JSONObject(result);
			resuleBool = jsonObject.getBoolean("success");
		} catch (Exception e) {

			e.printStackTrace();
		}

		return resuleBool;
	}

	/**
	 * 报名
	 * 
	 * @param json
	 * @return
	 */
	public static List<EConference> parseRegistrationList(String json) {
		List<EConference> eConferences = null;
		if (TextUtils.isEmpty(json))
			return null;

		// Overwritten on both branches, like the other paged parsers.
		eConferences = new ArrayList<EConference>();
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();
		Result<Pagination<EConference>> result = gson.fromJson(json,
				new TypeToken<Result<Pagination<EConference>>>() {
				}.getType());
		boolean success = result.isSuccess();
		if (success) {
			Pagination<EConference> conferences = result.getValue();
			int page_no = conferences.getPage_no();
			int total_page = conferences.getTotal_page();
			// Writes the raw response and the page numbers to standard output on each successful
			// parse.
			System.out.println(json);
			System.out.println(page_no + "-----------" + total_page);
			eConferences = conferences.getList();
		} else {
			eConferences = null;
		}

		return eConferences;
	}

	/**
	 * 申请记录s
	 * 
	 * @param json
	 * @return
	 */
	public static List<SApply> parseApplyRecordList(String json) {
		List<SApply> sApplylist = null;
		if (TextUtils.isEmpty(json))
			return null;

		// Date fields in SApply go through DateJsonSerializer.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<List<SApply>> result = gson.fromJson(json,
				new TypeToken<Result<List<SApply>>>() {
				}.getType());
		// The flag is read but does not gate the result; the value list is returned as parsed, so
		// a failed response shows only through what value holds.
		boolean success = result.isSuccess();

		sApplylist = result.getValue();

		return sApplylist;
	}

	/**
	 * 实习职位
	 * 
	 * @param json
	 * @return
	 */
	public static List<EPracticeSh> parseInternshipPosition(String json) {
		List<EPracticeSh> ePracticeShs = null;
		if (TextUtils.isEmpty(json))
			return null;
		// Same paged handling as parseRegistrationList, for EPracticeSh items, including the
		// standard output lines.
		Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateJsonSerializer()).create();

		Result<Pagination<EPracticeSh>> result = gson.fromJson(json,
				new TypeToken<Result<Pagination<EPracticeSh>>>() {
				}.getType());
		boolean success = result.isSuccess();
		if (success) {
			Pagination<EPracticeSh> ePracticeSs = result.getValue();
			int page_no = ePracticeSs.getPage_no();
			int total_page = ePracticeSs.getTotal_page();
			System.out.println(json);
			System.out.println(page_no + "-----------" + total_page);
			ePracticeShs = ePracticeSs.getList();
		} else {
			ePracticeShs = null;
		}

		return ePracticeShs;
	}

	/**
	 * 报名
	 * 
	 * @param json
	 * @return
	 */
	public static long parseInternship(String json) {
		// Same as parseRegistration but reads value as a long, returning -1 on empty or failing
		// input.
		long resulet = -1;
		if (TextUtils.isEmpty(json))
			return resulet;

		try {
			JSONObject jsonObject = new JSONObject(json);
			resulet = jsonObject.getLong("value");
			// As in parseRegistration, a missing success key is caught after value is set, so the
			// value still comes back.
			jsonObject.getBoolean("success");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resulet;
	}
}

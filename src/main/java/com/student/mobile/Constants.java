/*
 * Holds the app's shared configuration: the SharedPreferences file name and its keys, Intent extra
 * keys, Activity request codes, broadcast action strings, paging and timing numbers, and the HTTP
 * endpoint URLs. Every field is public static, and only three request codes (1005, 1009 and 1010)
 * are final, so all other values are set at class load in textual order and can be reassigned at
 * runtime. Each URL is built once at load by joining URL_IP or XQWY_URL_IP with an API path.
 * setDomain later points URL_IP and a set of URLs built on it at another host. Callers must read
 * these fields after that call rather than keep copies of the strings.
 */
package com.student.mobile;

import android.os.Environment;

/**
 * 常量类
 * 
 */
public class Constants {

	/**
	 * Because this flag is not final it is not a compile-time constant, so branches guarded by it
	 * stay in the built code and the flag can be switched at runtime.
	 */
	public static boolean DEBUG = true;

	/**
	 * Name of the SharedPreferences file; the KEY_ strings below that the comments mark as
	 * SharePref are keys inside this one file, so two features using the same key string share one
	 * stored value.
	 */
	public static String PREFS_NAME = "setting";

	/*
	 * 数据常量
	 */
	public static int PAGE_SIZE = 20;

	// 数据缓存目录
	public static String DATA_CACHE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/xq5u/";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_RECIPIENT = 1001;

	/*
	 * 对象同步锁
	 */
	public static Object MESSAGE_LOCK = new Object();

	/**
	 * The three send states are kept as distinct ints 0, 1 and 2. The default state is 0, the same
	 * value a Java int field or array slot starts with, so a message whose status was never set
	 * reads as default rather than sending or failed.
	 */
	public static int MESSAGE_SEND_STATUS_DEFAULT = 0;
	/**
	 * Marks a message as in flight; it must stay different from the default and fail values so the
	 * three states can be told apart.
	 */
	public static int MESSAGE_SEND_STATUS_SENDING = 1;

	/**
	 * Failure state, value 2; any new state needs a number not already used by the two above.
	 */
	public static int MESSAGE_SEND_STATUS_FAIL = 2;

	/**
	 * A key name whose text equals the field name; it is meant to be the key under which a highest
	 * message number is stored, so changing the text would lose any value already saved under the
	 * old key.
	 */
	public static String MESSAGE_CURRENT_MAX_NO_ID = "MESSAGE_CURRENT_MAX_NO_ID";

	/**
	 * Key for the current message number, kept apart from the maximum key above so the two values
	 * do not overwrite each other.
	 */
	public static String MESSAGE_CURRENT_NO_ID = "MESSAGE_CURRENT_NO_ID";

	/**
	 * A plain int used as an interval for checking new messages; 600000 fits easily in an int, and
	 * the unit is fixed by the code that reads it.
	 */
	public static int MESSAGE_NEW_DATA_CHECK_TIME = 600000;

	/**
	 * KEY常量 SharePref
	 */
	public static String KEY_USERID = "KEY_USERID";

	/**
	 * Stored user name key; like the other KEY_ strings it is only a lookup name, so writer and
	 * reader must use this exact text.
	 */
	public static String KEY_USERNAME = "KEY_USERNAME";

	// 学校ID
	public static String KEY_SCHOOLID = "KEY_SCHOOLID";

	/**
	 * Key for a stored flag under the name HAS_TEACHER; its text equals the field name.
	 */
	public static String KEY_HAS_TEACHER = "KEY_HAS_TEACHER";

	/**
	 * Request parameter name sent to the server for the user id; the server side matches on this
	 * exact text, so it is not a free local label.
	 */
	public static String URL_PARAMS_USER_ID = "userId";

	/**
	 * Parameter name for the page number in paged list requests, used together with PAGE_SIZE of
	 * 20 items.
	 */
	public static String URL_PARAMS_PAGE_NO = "pageNo";

	/**
	 * Parameter name carrying a message id in message requests.
	 */
	public static String URL_PARAMS_MSG_ID = "msgId";

	/**
	 * Parameter name for the receiving side of a message.
	 */
	public static String URL_PARAMS_RECEIVE_ID = "receiveId";

	// 简历ID
	public static String URL_PARAMS_RESUME_ID = "resumeId";

	/**
	 * Extra key for the chosen recipient id, returned together with the name key below after the
	 * screen opened with REQUEST_CODE_SELECT_RECIPIENT (1001) finishes.
	 */
	public static String KEY_RECIPIENT_ID = "RECIPIENT_ID";

	/**
	 * Extra key for the chosen recipient's display name, paired with the id key above.
	 */
	public static String KEY_RECIPIENT_NAME = "RECIPIENT_NAME";

	/**
	 * Key for a flag named for checking for new messages; its text drops the KEY_ prefix that most
	 * other keys carry.
	 */
	public static String KEY_CHECK_NEW_MESSAGE_FLAG = "CHECK_NEW_MESSAGE_FLAG";
	// 登录账号密码常量
	public static String KEY_ACCOUNTS = "accounts";

	/**
	 * Stored password key, used next to KEY_ACCOUNTS for the login screen.
	 */
	public static String KEY_PASSWORD = "password";

	/**
	 * Key for the choice of whether to keep the password; the name and its text are used as they
	 * stand.
	 */
	public static String KEY_SEVE_PASSWORD = "sevepassword";
	// 报告常量
	public static String KEY_CATE = "KEY_CATE";

	/**
	 * The report keys from here on pass values between report screens under these exact strings.
	 */
	public static String KEY_CATE_TYPE = "KEY_CATE_TYPE";

	/**
	 * Key for report category ids; the plural name pairs it with the names key below.
	 */
	public static String KEY_CATE_IDS = "KEY_CATE_IDS";

	/**
	 * Key for report category names, matched with the ids key above.
	 */
	public static String KEY_CATE_NAMES = "KEY_CATE_NAMES";

	/**
	 * Key for passing a single bean object between screens.
	 */
	public static String KEY_BEAN = "KEY_BEAN";

	/**
	 * Key for a list of beans, distinct from the report list key below so both can travel in one
	 * Intent.
	 */
	public static String KEY_BEAN_LIST = "KEY_BEAN_LIST";

	/**
	 * Key for the report bean list.
	 */
	public static String KEY_BEAN_REPORT_LIST = "KEY_BEAN_REPORT_LIST";

	/**
	 * Key for a list position, so the receiving screen can tell which item was picked.
	 */
	public static String KEY_POSITION = "KEY_POSITION";

	/**
	 * Key for a value telling a screen whether it is inserting a new record or editing one.
	 */
	public static String KEY_INSERT_OR_EDIT = "KEY_INSERT_OR_EDIT";

	/**
	 * Key carrying a company id between screens.
	 */
	public static String KEY_COMPANY_ID = "KEY_COMPANY_ID";

	/**
	 * Key for a location address string.
	 */
	public static String KEY_LOCATION_ADDRESS = "KEY_LOCATION_ADDRESS";

	// 院系ID
	public static String KEY_COLLEGE_ID = "KEY_COLLEGE_ID";

	/**
	 * Key whose text equals its field name; the name is used as it stands.
	 */
	public static String KEY_SAPPLY = "KEY_SAPPLY";

	/**
	 * Companion key to KEY_SAPPLY for a code value.
	 */
	public static String KEY_SAPPLY_CODE = "KEY_SAPPLY_CODE";

	// 传递实习岗位ID
	public static String KEY_EPRACTICESH = "KEY_EPRACTICESH";

	/**
	 * Key for a title passed to a screen.
	 */
	public static String KEY_TITLE = "KEY_TITLE";

	// 是否可编辑
	public static String KEY_CAN_EDIT_FLAG = "KEY_CAN_EDIT_FLAG";

	/**
	 * Dialog or toast display time in milliseconds as the name says, so 3000 means three seconds.
	 */
	public static int KEY_DIALOG_TOAST_SHOWING_MILLIS = 3000;

	public static String KEY_PIC_PREFIX = "file://";

	/**
	 * Path prefix string whose text is /virtual; the field name is used as it stands.
	 */
	public static String VIRTUAL_PREFIXX = "/virtual";

	/*
	 * intent action
	 */
	public static String REFRESH_MESSAGE_LIST_ACTION = "REFRESH_MESSAGE_LIST_ACTION";

	/**
	 * The action strings in this group are broadcast names; a sender and a receiver meet only when
	 * both use the same string, so each value must stay unique and unchanged.
	 */
	public static String REFRESH_UNREAD_MESSAGE_COUNT = "REFRESH_UNREAD_MESSAGE_COUNT";

	/**
	 * Broadcast action named for closing activities; screens that register for it receive it
	 * together.
	 */
	public static String EXIT_ACTIVITY_ACTION = "EXIT_ACTIVITY_ACTION";

	/**
	 * Broadcast action asking the album to refresh.
	 */
	public static String REFRESH_ALBUM_ACTION = "REFRESH_ALBUM_ACTION";

	/**
	 * Broadcast action asking both a detail view and its list to reload.
	 */
	public static String REFRESH_DETAIL_AND_LIST_ACTION = "REFRESH_DETAIL_AND_LIST_ACTION";

	/**
	 * Broadcast action for apply detail and list screens, kept separate from the refresh action
	 * above so receivers can react to each apart.
	 */
	public static String APPLY_DETAIL_AND_LIST_ACTION = "APPLY_DETAIL_AND_LIST_ACTION";

	/**
	 * Broadcast action named for destroying the first report-add screen.
	 */
	public static String DESTROY_REPORTADDFIRSTACTIVITY_ACTION = "DESTROY_REPORTADDFIRSTACTIVITY_ACTION";

	/**
	 * Broadcast action named for closing the draft box screen.
	 */
	public static String DESTROY_DRAFT_BOX_ACTION = "DESTROY_DRAFT_BOX_ACTION";

	/*
	 * 校外实习网址
	 */
	public static String URL_IP = "http://www.school-portal.example";

	/**
	 * Starts with the same host text as URL_IP but is a separate field: setDomain changes URL_IP
	 * only, so after that call the two hosts differ and every URL built here from XQWY_URL_IP
	 * keeps this load-time host.
	 */
	public static String XQWY_URL_IP = "http://www.school-portal.example";

	/**
	 * 选择省KEY SharePref KEY_PROVINCENAME
	 */
	public static String KEY_PROVINCENAME = "KEY_PROVINCENAME";

	// 省name
	public static String URL_PARAMS_STATE_NAME = "province";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_STATE = 1002;

	/**
	 * HTTP 选择省列表请求数据
	 */
	public static String URL_MESSAGE_SELECTSTATE_LIST = XQWY_URL_IP
			+ "/school_api/school.do?method=getProvince";

	/**
	 * 选择城市KEY SharePref KEY_CITYNAME
	 */
	public static String KEY_CITYNAME = "KEY_CITYNAME";

	// 城市name
	public static String URL_PARAMS_CITY_NAME = "city";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_CITY = 1003;

	/**
	 * HTTP 选择城市列表请求数据
	 */
	public static String URL_MESSAGE_SELECTCITY_LIST = XQWY_URL_IP
			+ "/school_api/school.do?method=getCityByProvince";

	/**
	 * 选择学校KEY SharePref KEY_SCHOOLNAME
	 */
	public static String KEY_SCHOOLNAME = "KEY_SCHOOLNAME";

	/**
	 * 选择学校KEY SharePref KEY_SCHOOLURL
	 */
	public static String KEY_SCHOOLURL = "KEY_SCHOOLERL";

	// 学校name
	public static String URL_PARAMS_SCHOOL_NAME = "school";
	// 域名
	public static String URL_PARAMS_SCHOOL_DOMAIN = "domain";

	/**
	 * HTTP 选择学校列表请求数据
	 */
	public static String URL_MESSAGE_SELECTSCHOOL_LIST = XQWY_URL_IP
			+ "/school_api/school.do?method=getSchoolByCity";

	/**
	 * 选择职位地区KEY SharePref KEY_REGIONNAME
	 */
	public static String KEY_REGIONNAME = "KEY_REGIONNAME";

	// 地区name
	public static String URL_PARAMS_REGION_NAME = "region";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_REGION = 1004;
	/**
	 * 选择职位地区KEY SharePref KEY_PROVINCEFINDCITYNAME
	 */
	public static String KEY_PROVINCEFINDCITYNAME = "KEY_PROVINCEFINDCITYNAME";
	/**
	 * 省内找市 CITYname
	 */
	public static String URL_PROVINCE_FIND_CITY_NAME = "province";
	/**
	 * 省内找市 Activity requestCode
	 */
	public static final int REQUEST_CODE_PROVINCE_FIND_CITY = 1009;
	// HTTP 职位内搜索 URL 地区联动省列表请求数据
	public static String URL_MESSAGE_SELECT_REGION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectProvince";

	// HTTP 职位内搜索 URL 地区联动CITY列表请求数据
	public static String URL_MESSAGE_SELECT_REGION_ID = XQWY_URL_IP
			+ "/school_api/position.do?method=selectCityById";
	// HTTP 职位内搜索 URL 省内找市二级地区列表请求数据
	public static String URL_MESSAGE_PROVINCE_FIND_CITY_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectCityByProvince";

	/**
	 * 选择职能 KEY SharePref KEY_REGIONNAME
	 */
	public static String KEY_FUNCTIONNAME = "KEY_REGIONNAME";
	/**
	 * 选择职能 URLCHILDname
	 */
	public static String URL_PARAMS_FUNCTION_CHILD_NAME = "parentNoid";
	/**
	 * 选择职能 Activity requestCode
	 */
	public static final int REQUEST_CODE_SELECT_FUNCTION = 1005;

	// HTTP 职位内搜索 URL 职能联动父列表请求数据
	public static String URL_MESSAGE_SELECT_FUNCTION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectFunction";
	// HTTP 职位内搜索 URL 职能联动子列表请求数据
	public static String URL_MESSAGE_SELECT_CHILD_FUNCTION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectFunctionByParent";

	/**
	 * 选择行业 KEY SharePref KEY_INDUSTRIENAME
	 */
	public static String KEY_INDUSTRIENAME = "KEY_REGIONNAME";

	// 行业 name
	public static String URL_PARAMS_INDUSTRIE_NAME = "region";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_INDUSTRIE = 1006;

	// HTTP 职位内搜索 URL 行业联动列表请求数据
	public static String URL_MESSAGE_SELECT_INDUSTRIE_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectTrade";

	/**
	 * 选择学历 KEY SharePref KEY_EDUCATIONNAME
	 */
	public static String KEY_EDUCATIONNAME = "KEY_REGIONNAME";
	// 学历name
	public static String URL_PARAMS_EDUCATION_NAME = "region";
	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_EDUCATION = 1007;
	// HTTP 职位内搜索 URL 学历列表请求数据
	public static String URL_MESSAGE_SELECT_EDUCATION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectEducation";

	/**
	 * 选择公司性质 KEY SharePref KEY_COMPANY_PROPERTYNAME
	 */
	public static String KEY_COMPANY_PROPERTYNAME = "KEY_REGIONNAME";
	// 公司性质 name
	public static String URL_PARAMS_COMPANY_PROPERTY_NAME = "region";
	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_COMPANY_PROPERTY = 1008;

	// HTTP 职位内搜索 URL 公司性质列表请求数据
	public static String URL_MESSAGE_SELECT_COMPANY_PROPERTY_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=selectEnterpriseNature";

	// 关键字搜索职位/公司KEY
	public static String KEY_KEYWORLD_SEARCH_POSTION_COMPANY = "KEY_KEYWORLD_SEARCH_POSTION";

	/**
	 * Activity requestCode
	 */
	public static int REQUEST_CODE_SELECT_KEYWORLD_SEARCH = 1009;

	// HTTP 职位内搜索 URL 关键字搜索职位列表请求数据
	public static String URL_MESSAGE_SELECT_KEYWORLD_POSITION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=searchByPractice";

	// HTTP 职位内搜索 URL 关键字搜索公司列表请求数据
	public static String URL_MESSAGE_SELECT_KEYWORLD_COMPAYN_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=searchByEnterprise";

	/**
	 * 个人简历中心URL
	 */
	// HTTP 个人简历中心 URL 简历列表请求数据
	public static String URL_MESSAGE_SELECT_RESUMES_CENTER_LIST = XQWY_URL_IP
			+ "/school_api/resume.do?method=findResume";
	// HTTP 简历中心 校外URL 简历列表请求数据
	public static String URL_MESSAGE_SELECT_XQ5U_RESUMES_CENTER_LIST = XQWY_URL_IP
			+ "/school_api/resume.do?method=selectResumeByXqwy";
	// HTTP 刷新简历 URL 刷新列表请求数据
	public static String URL_MESSAGE_SELECT_REFRESH_RESUME = XQWY_URL_IP
			+ "/school_api/resume.do?method=refreshResume";
	// HTTP 简历 URL 设置公开度请求数据
	public static String URL_MESSAGE_SELECT_SETTING_PUBLICLEVEL = XQWY_URL_IP
			+ "/school_api/resume.do?method=settingPublicLevel";
	// HTTP 申请职位请求数据
	public static String URL_MESSAGE_SELECT_APPLY_POSITION = XQWY_URL_IP
			+ "/school_api/position.do?method=applyPosition";

	/**
	 * Key for passing resumes between screens; the preview URL below ends with resumeId=, so a
	 * caller appends the id directly, for example id 42 gives
	 * ...mstu_previewResume.jhtml?resumeId=42.
	 */
	public static String KEY_RESUMES = "KEY_RESUMES";

	/* 查询当前用户所有简历列表 */
	public static String URL_MESSAGE_SELECT_ALL_RESUME_LIST = XQWY_URL_IP
			+ "/school_api/resume.do?method=selectResume";

	/**
	 * Activity requestCode
	 */
	public static final int REQUEST_CODE_SELECT_RESUME = 1010;

	// 预览简历方法URL
	public static String URL_MESSAGE_SELECT_PREVIEW_RESUME = XQWY_URL_IP
			+ "/xq5u/mstu/mstu_previewResume.jhtml?resumeId=";

	// 关键字搜索key类型
	public static String KEY_KEYWORLD_KEYTYPE = "keyType";
	// 关键字搜索行业
	public static String KEY_KEYWORLD_TRADE = "trade";
	// 关键字搜索行业名称
	public static String KEY_KEYWORLD_TRADE_NAME = "industrie";
	// 关键字搜索学历
	public static String KEY_KEYWORLD_EDUCATION = "education";
	// 关键字搜索公司性质
	public static String KEY_KEYWORLD_ENTERPISETYPE = "enterpriseType";
	// 关键字搜索公司ID
	public static String KEY_KEYWORLD_ENTERPTISEID = "enterpriseId";
	// 关键字搜索公司名称
	public static String KEY_KEYWORLD_ENTERPTISENAME = "enterpriseName";
	// 关键字搜索 实习岗位
	public static String KEY_KEYWORLD_PARCTICENAME = "practiceName";
	// 关键字搜索 职能
	public static String KEY_KEYWORLD_FUNCTION = "function";
	// 关键字搜索 城市名
	public static String KEY_KEYWORLD_CITY = "city";
	// 关键字搜索 发布时间
	public static String KEY_KEYWORLD_PUTDATE = "putDate";
	// 关键字搜索 薪资范围
	public static String KEY_KEYWORLD_SALARY = "salary";
	// 关键字搜索 职位类型
	public static String KEY_KEYWORLD_POSITIONTYPE = "pType";
	// 关键字搜索 公司大小范围
	public static String KEY_KEYWORLD_ESIZE = "eSize";
	/**
	 * 职位列表关键字搜索 Activity requestCode
	 */
	public static int REQUEST_CODE_JOB_POSITION = 1011;
	// HTTP 职位列表内搜索页 URL 关键字搜索列表请求数据
	public static String URL_MESSAGE_SELECT_JOB_POSITION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=searchComposite";
	// HTTP 企业内职位页 URL 企业内职位列表请求数据
	public static String URL_MESSAGE_SELECT_All_COMPANY_POSITION_LIST = XQWY_URL_IP
			+ "/school_api/position.do?method=viewEnterpriseAllPractice";
	// HTTP 申请职位 URL
	public static String URL_MESSAGE_APPLY_POSITION = XQWY_URL_IP
			+ "/school_api/position.do?method=applyPosition";
	// HTTP 申请职位记录 URL
	public static String URL_MESSAGE_APPLY_RECORD_POSITION = XQWY_URL_IP
			+ "/school_api/position.do?method=viewApplyPositionInfo";

	// 职位列表筛选KEY
	public static String KEY_KEYWORLD_JOB_SCREEN_CONDITION = "KEY_KEYWORLD_JOB_SCREEN_CONDITION";
	/**
	 * 职位列表筛选Activity requestCode
	 */
	public static int REQUEST_CODE_JOB_SCREEN_CONDITION = 1012;

	// 职位列表筛选发布时间
	public static String KEY_KEYWORLD_RELEASE_DATE = "KEY_KEYWORLD_RELEASE_DATE";
	// 职位列表筛选发布时间ID
	public static String KEY_KEYWORLD_RELEASE_DATEID = "KEY_KEYWORLD_RELEASE_DATEID";
	/**
	 * 职位列表筛选发布时间 Activity requestCode
	 */
	public static int REQUEST_CODE_RELEASE_DATE = 1013;

	// 职位列表筛选薪资范围
	public static String KEY_KEYWORLD_SALARY_RANGE = "KEY_KEYWORLD_SALARY_RANGE";
	// 职位列表筛选薪资范围ID
	public static String KEY_KEYWORLD_SALARY_RANGEID = "KEY_KEYWORLD_SALARY_RANGEID";
	/**
	 * 职位列表筛选薪资范围 Activity requestCode
	 */
	public static int REQUEST_CODE_SALARY_RANGE = 1014;

	// 职位列表筛选工作类型
	public static String KEY_KEYWORLD_TYPE_WORK = "KEY_KEYWORLD_TYPE_WORK";
	// 职位列表筛选工作类型ID
	public static String KEY_KEYWORLD_TYPE_WORKID = "KEY_KEYWORLD_TYPE_WORKID";
	/**
	 * 职位列表筛选工作类型 Activity requestCode
	 */
	public static int REQUEST_CODE_TYPE_WORK = 1015;

	// 职位列表筛选公司大小

	public static String KEY_KEYWORLD_COMPANY_SIZE = "KEY_KEYWORLD_COMPANY_SIZE";

	/**
	 * 职位列表筛选公司大小 Activity requestCode
	 */
	public static int REQUEST_CODE_COMPANY_SIZE = 1016;

	// 意见反馈URL
	public static String URL_USERFEEDBACK_URL = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=saveFeedback";

	// 意见反馈添加图片URL
	public static String URL_USERFEEDBACK_IMAGE_URL = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=submitPic";

	// 检查版本更新URL
	public static String URL_UPDATE_APPLICATION_URL = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=checkNewestVersion";

	/**
	 * 
	 * 校友信息网络接口
	 * 
	 * 
	 */
	// 校友信息 URL_ALUMNI_INFORMATION
	public static String URL_ALUMNI_INFORMATION = URL_IP
			+ "/school_api/alumni.do?method=findAlumn";
	// 查找院系 URL_FIND_DEPARTMENTS
	public static String URL_FIND_DEPARTMENTS = URL_IP
			+ "/school_api/alumni.do?method=findCollege";
	// 查找专业 URL_FIND_PROFESSIONAL
	public static String URL_FIND_PROFESSIONAL = URL_IP
			+ "/school_api/alumni.do?method=findProfessional";

	// 查找层次 URL_FIND_LEVEL
	public static String URL_FIND_LEVEL = URL_IP
			+ "/school_api/alumni.do?method=findLevel";

	// 查找班级 URL_FIND_CLASS_LEVLE
	public static String URL_FIND_CLASS_LEVLE = URL_IP
			+ "/school_api/alumni.do?method=findClassLevle";

	/***************************************************************************************************
	 *
	 * 我的实习相关信息
	 * 
	 */
	// 实习申请纪录 URL_FIND_APPLY_INTERNSHIP_RECORD
	public static String URL_FIND_APPLY_INTERNSHIP_RECORD = URL_IP
			+ "/school_api/apply.do?method=applyInternshipRecord";
	// 获得用户中心实习状态是否申请
	public static String URL_FIND_USERCENTER_STATE = URL_IP
			+ "/school_api/apply.do?method=isApply";
	// 查询实习岗位及所属企业信息
	public static String URL_FIND_INTERNSHIP_POSITION = URL_IP
			+ "/school_api/apply.do?method=findJobsAndEnterprises";
	// 保存实习申请
	public static String URL_FIND_ADD_INTERNSHIP_APPLICATION = URL_IP
			+ "/school_api/apply.do?method=addInternshipRecord";
	// 上传图片
	public static String URL_FIND_ADD_INTERNSHIP_APPLICATION_PIC = URL_IP
			+ "/school_api/apply.do?method=submitPic";
	// 更新申请
	public static String URL_FIND_UPDATE_INTERNSHIP_APPLICATION = URL_IP
			+ "/school_api/apply.do?method=updateInternshipRecord";
	/***************************************************************************************************
	 *
	 * 报名、邮箱相关信息
	 * 
	 */
	// 校外报名 URL_REGISTRATION_FINDSIGNUP
	public static String URL_REGISTRATION_FINDSIGNUP = XQWY_URL_IP
			+ "/school_api/registration.do?method=findSignUp";
	// 校外关注电子邮箱地址 URL_REGISTRATION_ADDMAIL
	public static String URL_REGISTRATION_ADDMAIL = XQWY_URL_IP
			+ "/school_api/registration.do?method=addMail";
	// 校外发送电子邮箱密码 URL_REGISTRATION_SENDMAIL
	public static String URL_REGISTRATION_SENDMAIL = XQWY_URL_IP
			+ "/school_api/registration.do?method=sendMail";
	// 校外学校下面注册用户升级 URL_REGISTRATION_USERCONVERSION
	public static String URL_REGISTRATION_USERCONVERSION = XQWY_URL_IP
			+ "/school_api/registration.do?method=userConversion";
	// 报名列表 URL_REGISTRATION_REGISTRATIONLIST
	public static String URL_REGISTRATION_REGISTRATIONLIST = XQWY_URL_IP
			+ "/school_api/registration.do?method=registrationList";
	// 报名 URL_REGISTRATION_REGISTRATIONSIGNUP
	public static String URL_REGISTRATION_REGISTRATIONSIGNUP = XQWY_URL_IP
			+ "/school_api/registration.do?method=registrationSignUp";

	/**
	 * 关注电子邮箱年级 Activity requestCode
	 */
	public static int REQUEST_CODE_GRADE = 1017;
	/**
	 * 关注电子邮箱班级 Activity requestCode
	 */
	public static int REQUEST_CODE_CLASS = 1018;
	// 报名
	public static int REQUEST_CODE_REGISTRATION = 1019;
	/**
	 * String key for registration data, separate from the int request code
	 * REQUEST_CODE_REGISTRATION (1019) just above; one travels as an Intent key, the other as a
	 * result code.
	 */
	public static String REQUEST_REGISTRATION = "REQUEST_REGISTRATION";

	/***************************************************************************************************
	 *
	 * 消息相关信息
	 * 
	 */
	// 消息列表
	public static String URL_MESSAGE_LIST = URL_IP
			+ "/school_api/msg.do?method=getConversation";

	// 提交消息
	public static String URL_MESSAGE_SUBMIT_MESSAGE = URL_IP
			+ "/school_api/msg.do?method=submitMsg";

	// 删除消息
	public static String URL_MESSAGE_DELETE_MESSAGE = URL_IP
			+ "/school_api/msg.do?method=delMsg";

	// 消息人列表
	public static String URL_MESSAGE_RECEIVER_LIST = URL_IP
			+ "/school_api/msg.do?method=getReceiverList";

	// 最新消息
	public static String URL_NEW_MESSAGE = URL_IP
			+ "/school_api/msg.do?method=getNewMsg";

	// 阅读消息
	public static String URL_UPDATE_READ_MESSAGE = URL_IP
			+ "/school_api/msg.do?method=updateReadMsg";

	/***************************************************************************************************
	 *
	 * 账户相关信息
	 * 
	 */
	// 登录Url
	public static String URL_GET_LANDING = URL_IP
			+ "/school_api/user.do?method=authorize";
	// 校外登录method=xqwyLogin
	public static String URL_GET_LANDING_XQ5U = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=xqwyLogin";
	// 手机注册的URL
	public static String URL_GET_PHONE_USER_REGISTRATION = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=registerXqwyuser";
	// 邮箱注册的URL
	public static String URL_GET_EMAIL_USER_REGISTRATION = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=registerXqwyuserByEmail";
	// 手机注册生成验证码
	public static String URL_GET_PHONE_REGISTRATION_CODE = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=sendZcmByMobile";
	// 校外修改用户信息
	public static String URL_GET_UPDATE_XQ5U_USER_DATA = XQWY_URL_IP
			+ "/school_api/xqwy.do?method=updateXq5uUser";
	// 修改用户信息
	public static String URL_GET_UPDATE_USER_DATA = XQWY_URL_IP
			+ "/school_api/user.do?method=updateUserinfo";
	// 获取用户信息
	public static String URL_GET_USER_DATA = URL_IP
			+ "/school_api/user.do?method=userinfo";
	// 获取用户信息 校外
	public static String URL_GET_XQ5U_USER_DATA = URL_IP
			+ "/school_api/xqwy.do?method=viewXq5uUser";
	// 修改密码
	public static String URL_GET_RESET = URL_IP
			+ "/school_api/user.do?method=modifyPass";
	// 修改密码 校外
	public static String URL_GET_XQ5U_RESET = URL_IP
			+ "/school_api/xqwy.do?method=changePassword";
	// 教师端接口
	public static String URL_GET_TEI = URL_IP + "/student/";

	/***************************************************************************************************
	 *
	 * 实习地图、周记相关信息
	 * 
	 */

	// 上传文件
	public static String URL_POST_IMAG = URL_IP
			+ "/school_api/report.do?method=submitPic";
	// 获取周记列表
	public static String URL_GET_REPORTS = URL_IP
			+ "/school_api/report.do?method=getReports";
	// 删除周记
	public static String URL_DELETE_REPORTS = URL_IP
			+ "/school_api/report.do?method=deleteReport";
	// 获取公司
	public static String URL_GET_COMPANY = URL_IP
			+ "/school_api/report.do?method=getCompany";
	// 获取职位
	public static String URL_GET_POSITION = URL_IP
			+ "/school_api/report.do?method=getPosition";
	// 新增周记
	public static String URL_ADD_REPORT = URL_IP
			+ "/school_api/report.do?method=addReport";
	// 编辑周记
	public static String URL_EDIT_REPORT = URL_IP
			+ "/school_api/report.do?method=modifyReport";
	// 上传图片
	public static String URL_UPLOAD_FILE = URL_IP
			+ "/school_api/report.do?method=submitPic";
	// 图片头地址得到网络地址
	public static String URL_PIC_HTTP_PREFIX = URL_IP + "/school_api";

	// 保存经纬度
	public static String URL_PIC_HTTP_LOCATION = URL_IP
			+ "/school_api/report.do?method=saveLocation";

	// 动态更改系统域名
	public static void setDomain(String urlip) {
		URL_IP = urlip;

		// The location URL is rebuilt from the new host; the same path as at load is repeated
		// here, so a path change must be made in both places.
		URL_PIC_HTTP_LOCATION = URL_IP
				+ "/school_api/report.do?method=saveLocation";

		// From here the message, account, report, alumni and internship URLs are rebuilt in turn,
		// each with the same path text as its declaration above, so both copies must be kept
		// identical.
		URL_MESSAGE_LIST = URL_IP + "/school_api/msg.do?method=getConversation";

		// 提交消息
		URL_MESSAGE_SUBMIT_MESSAGE = URL_IP
				+ "/school_api/msg.do?method=submitMsg";

		// 删除消息
		URL_MESSAGE_DELETE_MESSAGE = URL_IP
				+ "/school_api/msg.do?method=delMsg";

		// 消息人列表
		URL_MESSAGE_RECEIVER_LIST = URL_IP
				+ "/school_api/msg.do?method=getReceiverList";

		// 最新消息
		URL_NEW_MESSAGE = URL_IP + "/school_api/msg.do?method=getNewMsg";

		// 阅读消息
		URL_UPDATE_READ_MESSAGE = URL_IP
				+ "/school_api/msg.do?method=updateReadMsg";

		// 登录Url
		URL_GET_LANDING = URL_IP + "/school_api/user.do?method=authorize";

		// 获取用户信息
		URL_GET_USER_DATA = URL_IP + "/school_api/user.do?method=userinfo";

		// 修改密码
		URL_GET_RESET = URL_IP + "/school_api/user.do?method=modifyPass";

		// 教师端接口
		URL_GET_TEI = URL_IP + "/student/";
		// 上传文件
		URL_POST_IMAG = URL_IP + "/school_api/report.do?method=submitPic";

		// 获取周记列表
		URL_GET_REPORTS = URL_IP + "/school_api/report.do?method=getReports";

		// 删除周记
		URL_DELETE_REPORTS = URL_IP
				+ "/school_api/report.do?method=deleteReport";

		// 获取公司
		URL_GET_COMPANY = URL_IP + "/school_api/report.do?method=getCompany";

		// 获取职位
		URL_GET_POSITION = URL_IP + "/school_api/report.do?method=getPosition";

		// 新增周记
		URL_ADD_REPORT = URL_IP + "/school_api/report.do?method=addReport";

		// 编辑周记
		URL_EDIT_REPORT = URL_IP + "/school_api/report.do?method=modifyReport";
		// 上传图片
		URL_UPLOAD_FILE = URL_IP + "/school_api/report.do?method=submitPic";
		// 图片头地址得到网络地址
		URL_PIC_HTTP_PREFIX = URL_IP + "/school_api";

		/***************************************************************************************************
		 *
		 * 校友信息网络接口
		 * 
		 * 
		 */
		// 校友信息 URL_ALUMNI_INFORMATION
		URL_ALUMNI_INFORMATION = URL_IP
				+ "/school_api/alumni.do?method=findAlumn";
		// 查找院系 URL_FIND_DEPARTMENTS
		URL_FIND_DEPARTMENTS = URL_IP
				+ "/school_api/alumni.do?method=findCollege";
		// 查找专业 URL_FIND_PROFESSIONAL
		URL_FIND_PROFESSIONAL = URL_IP
				+ "/school_api/alumni.do?method=findProfessional";

		// 查找层次 URL_FIND_LEVEL
		URL_FIND_LEVEL = URL_IP + "/school_api/alumni.do?method=findLevel";

		// 查找班级 URL_FIND_CLASS_LEVLE
		URL_FIND_CLASS_LEVLE = URL_IP
				+ "/school_api/alumni.do?method=findClassLevle";
		/***************************************************************************************************
		 *
		 * 我的实习相关信息
		 * 
		 */
		// 实习申请纪录 URL_FIND_APPLY_INTERNSHIP_RECORD
		URL_FIND_APPLY_INTERNSHIP_RECORD = URL_IP
				+ "/school_api/apply.do?method=applyInternshipRecord";
		// 获得用户中心实习状态是否申请
		URL_FIND_USERCENTER_STATE = URL_IP
				+ "/school_api/apply.do?method=isApply";
		// 查询实习岗位及所属企业信息
		URL_FIND_INTERNSHIP_POSITION = URL_IP
				+ "/school_api/apply.do?method=findJobsAndEnterprises";
		// 保存实习申请
		URL_FIND_ADD_INTERNSHIP_APPLICATION = URL_IP
				+ "/school_api/apply.do?method=addInternshipRecord";
		// 上传图片
		URL_FIND_ADD_INTERNSHIP_APPLICATION_PIC = URL_IP
				+ "/school_api/apply.do?method=submitPic";
		// 更新申请
		URL_FIND_UPDATE_INTERNSHIP_APPLICATION = URL_IP
				+ "/school_api/apply.do?method=updateInternshipRecord";
	}

}

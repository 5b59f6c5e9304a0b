/*
 * Holds a person's basic profile in a shape close to SBasicInfo but with different names and
 * types, plus SType to tell a student entry from another kind, and extra fields whose comments
 * describe a graduated-student count and search criteria for student resumes. All state is private
 * fields behind plain getters and setters with no logic, so nothing derives birthdayStr from
 * birthday or workStatusStr from workStatus.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * xqwy_base 实体类
 *
 */
public class SBasicInfoXqwy implements Serializable {

    /**
     * Fixed stream id for Java serialization of this class.
     */
    private static final long serialVersionUID = -5792399675764115579L;
    /**
     * Lower-case userid here differs from SBasicInfo's userId, so mapping between them by property
     * name needs an explicit rule.
     */
    private Long userid;
    /**
     * getRegDate and getBirthday return the stored Date objects themselves, so a caller mutating
     * one changes this profile.
     */
    private Date regDate;
    private String stName;
    private String stSex;
    private Date birthday;
    private String idno;    //身份证件号
    private String heigh;   //身高
    private String marriageStatus;  //婚姻状况
    private String stStatus;
    private String politics;    //政治面貌
    private String website;
    private String mobileno;    //手机
    private String homeTel; //家庭电话
    /**
     * The capitalised ETel and EMail keep those exact bean property names under JavaBeans rules,
     * while SBasicInfo uses eTel and email.
     */
    private String   ETel;  //单位电话
    private String qq;
    private String EMail;
    private String liveRegion;  //当前居住地
    private String liveAdd; //当前居住地详细地址
    private String beRegion;    //户口
    private String workStatus;  //工作性质
    /**
     * Integer here but Long in SBasicInfo; workYear differs the same way.
     */
    private Integer slary;  //期望薪水
    private Integer workYear;    //工作年限
    private String personKey;   //自我评价
    /**
     * Holds STYPE_STUDENT (1) or STYPE_PERSON (2), while EApplyResume marks a student with 0, so
     * the two codes must not be mixed. Comparing getSType() == STYPE_STUDENT unboxes the Integer
     * and throws NullPointerException when SType is null.
     */
    private Integer SType;   //学生简历 =1 其他 =2
    /**
     * Not tied to any SResume by code here; the caller sets it.
     */
    private Long resumeId;
    
    //毕业学生条数
    private Long stuCount;
    
    /**
     * 招聘系统 学生简历搜索条件
     */
    private String workStatusStr;    //工作性质 desc
    /**
     * Set separately from birthday, so changing one leaves the other as it was; workStatusStr
     * relates to workStatus the same way.
     */
    private String birthdayStr;    //生日 desc
    
    /**
     * Compile-time int constants, so callers compiled against them keep the old values if these
     * change without those callers being recompiled.
     */
    public static final int STYPE_STUDENT = 1;
    public static final int STYPE_PERSON = 2;

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Integer getSType() {
        return SType;
    }

    public void setSType(Integer sType) {
        SType = sType;
    }

    public String getStName() {
        return stName;
    }

    public void setStName(String stName) {
        this.stName = stName;
    }

    public String getStSex() {
        return stSex;
    }

    public void setStSex(String stSex) {
        this.stSex = stSex;
    }

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public Integer getWorkYear() {
        return workYear;
    }

    public void setWorkYear(Integer workYear) {
        this.workYear = workYear;
    }

    public Integer getSlary() {
        return slary;
    }

    public void setSlary(Integer slary) {
        this.slary = slary;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getBeRegion() {
        return beRegion;
    }

    public void setBeRegion(String beRegion) {
        this.beRegion = beRegion;
    }

    public String getLiveRegion() {
        return liveRegion;
    }

    public void setLiveRegion(String liveRegion) {
        this.liveRegion = liveRegion;
    }

    public String getLiveAdd() {
        return liveAdd;
    }

    public void setLiveAdd(String liveAdd) {
        this.liveAdd = liveAdd;
    }

    public String getEMail() {
        return EMail;
    }

    public void setEMail(String eMail) {
        EMail = eMail;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getHomeTel() {
        return homeTel;
    }

    public void setHomeTel(String homeTel) {
        this.homeTel = homeTel;
    }

    public String getETel() {
        return ETel;
    }

    public void setETel(String eTel) {
        ETel = eTel;
    }

    public String getPersonKey() {
        return personKey;
    }

    public void setPersonKey(String personKey) {
        this.personKey = personKey;
    }

    public String getHeigh() {
        return heigh;
    }

    public void setHeigh(String heigh) {
        this.heigh = heigh;
    }

    public String getMarriageStatus() {
        return marriageStatus;
    }

    public void setMarriageStatus(String marriageStatus) {
        this.marriageStatus = marriageStatus;
    }

    public String getPolitics() {
        return politics;
    }

    public void setPolitics(String politics) {
        this.politics = politics;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Date getRegDate() {
        return regDate;
    }

    public void setRegDate(Date regDate) {
        this.regDate = regDate;
    }

	public String getStStatus() {
		return stStatus;
	}

	public void setStStatus(String stStatus) {
		this.stStatus = stStatus;
	}

	public Long getResumeId() {
		return resumeId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public String getWorkStatusStr() {
		return workStatusStr;
	}

	public void setWorkStatusStr(String workStatusStr) {
		this.workStatusStr = workStatusStr;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}

	public Long getStuCount() {
		return stuCount;
	}

	public void setStuCount(Long stuCount) {
		this.stuCount = stuCount;
	}

    
}

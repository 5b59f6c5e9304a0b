/*
 * Holds one resume owned by a user: name, language ability, visibility, creation and update dates,
 * completeness, review fields, picture and a validity flag, with the student's basic details
 * attached through sbasicInfo. The class only stores values; its constants give the expected
 * publicStatus strings and ifvalid numbers, but the setters accept anything. EApplyResume refers
 * to an instance through its sresume field.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生简历实体类
 */
public class SResume implements Serializable {
    /**
     * Fixed stream id for Java serialization; it only has to stay stable for this class.
     */
    private static final long serialVersionUID = 305863404605911664L;
    /**
     * Compare publicStatus with these by equals, since == checks identity and the setter takes any
     * String.
     */
    public static String  RESUME_STATUS_OPEN = "对所有人公开";
    public static String  RESUME_STATUS_CLOSE = "隐藏";

    /**
     * ifvalid is a Long, so test it with RESUME_VALID.equals(getIfvalid()), which also yields
     * false when ifvalid is null.
     */
    public static Long RESUME_VALID = 1L;
    public static Long RESUME_INVALID = 0L;

    /**
     * Spelled resumeid here but resumeId in SBasicInfo, and nothing keeps sbasicInfo.getResumeId()
     * equal to it.
     */
    private Long resumeid;
    private Long userid;
    private String idno;                //身份证
    private String resnumeName;     //简历名
    private String language;    //语言能力
    private String publicStatus;    //公开状态
    private Date createDate;    //创建日期
    /**
     * Nothing here refreshes updateDate when other fields change, so the caller must set it.
     */
    private Date updateDate;    //更新日期
    private Long finishState;   //完整程度
    private String particeStatus;   //实习状态
    /**
     * A Long here, while EBasicInfo stores its serCheck as a String.
     */
    private Long serCheck;  //审核符号
    private String serName; //审核人
    private Date serDate;   //审核日期
    private String picture; //图片信息
    private Long ifvalid;   //是否有效
    /**
     * Accessors getSbasicInfo and setSbasicInfo give the bean property sbasicInfo; the attached
     * object stays null until a caller sets it.
     */
    private SBasicInfo sbasicInfo;

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public Long getResumeid() {
        return resumeid;
    }

    public void setResumeid(Long resumeid) {
        this.resumeid = resumeid;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getResnumeName() {
        return resnumeName;
    }

    public void setResnumeName(String resnumeName) {
        this.resnumeName = resnumeName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPublicStatus() {
        return publicStatus;
    }

    public void setPublicStatus(String publicStatus) {
        this.publicStatus = publicStatus;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Long getFinishState() {
        return finishState;
    }

    public void setFinishState(Long finishState) {
        this.finishState = finishState;
    }

    public String getParticeStatus() {
        return particeStatus;
    }

    public void setParticeStatus(String particeStatus) {
        this.particeStatus = particeStatus;
    }

    public Long getSerCheck() {
        return serCheck;
    }

    public void setSerCheck(Long serCheck) {
        this.serCheck = serCheck;
    }

    public String getSerName() {
        return serName;
    }

    public void setSerName(String serName) {
        this.serName = serName;
    }

    public Date getSerDate() {
        return serDate;
    }

    public void setSerDate(Date serDate) {
        this.serDate = serDate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Long getIfvalid() {
        return ifvalid;
    }

    public void setIfvalid(Long ifvalid) {
        this.ifvalid = ifvalid;
    }

    public SBasicInfo getSbasicInfo() {
        return sbasicInfo;
    }

    public void setSbasicInfo(SBasicInfo sbasicInfo) {
        this.sbasicInfo = sbasicInfo;
    }
}

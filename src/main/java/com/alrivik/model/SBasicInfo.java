/*
 * Carries a student's basic resume details keyed by resumeId: identity and personal data, school,
 * college, grade, class and profession placement, contacts, residence, job wishes and several
 * status markers. It only stores values through plain getters and setters; nothing links an id to
 * its matching name (shRegId and shName, collegeId and collegeName, professionId and
 * professionName), so whoever fills it must keep each pair consistent. SResume holds one instance
 * through its sbasicInfo field.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生基本信息
 */
public class SBasicInfo implements Serializable{

	/**
	 * Fixed stream id used by Java serialization to match stored instances to this class.
	 */
	private static final long serialVersionUID = 5994042679704294998L;
	/**
	 * Nothing here ties this to the owning SResume's resumeid (note the different case), so set
	 * both when building the pair.
	 */
	private Long resumeId;
    private String idNo;
    private String stName;//姓名
    private String stSex;//性别
    /**
     * getBirthday returns the stored Date object itself, so mutating it changes this record;
     * regDate behaves the same way.
     */
    private Date birthday;//生日 
    private Long shRegId;
    private String shName;
    private Long collegeId;
    private String collegeName;
    private String grade;
    private String classLevel;
    private Long professionId;
    private String professionName;
    /**
     * Long here, while SBasicInfoXqwy keeps workYear and slary as Integer, so copying across needs
     * longValue() or intValue() and a null check first.
     */
    private Long workYear;//工作年限
    private Long slary;//预期薪水
    private String workStatus;//工作状态
    private String beRegion;//户口
    private String liveRegion;//现住
    private String liveAdd;//现住详细地址
    private String email;
    private String qq;
    private String mobileno;
    private String homeTel;
    /**
     * Accessors geteTel and seteTel give the bean property eTel, whereas SBasicInfoXqwy has ETel
     * with property ETel, so copying by property name will not match the two.
     */
    private String eTel;
    private String personKey;
    private String heigh;//身高
    private String marriageStatus;//婚姻状况
    private String politics;//政治面貌
    private String webSite;
    /**
     * Named userId here but userid in SBasicInfoXqwy and SResume, so property names differ by case
     * across these beans.
     */
    private Long userId;//用户的 userId
    private Date regDate;
    private String stStatus;//实习状态
    private String stBank;//优势
    private String shStatus;//简历状态
    /**
     * Held as a String, unlike the Long ids around it.
     */
    private String studentId;
    /**
     * A primitive int, so a new object starts at 0, the first state its comment lists, before any
     * setter runs; the setter accepts any int, not only 0 to 3.
     */
    private int commStatus;  //状态  0  正常  1 已经接受简历  2 拒绝  3删除
    private String pic;
    /**
     * A Long, so null can mark that no teacher is set, unlike the int commStatus, which can never
     * be null.
     */
    private Long teacherId;

    
	public String getStudentId() {
		return studentId;
	}
	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	public Long getResumeId() {
		return resumeId;
	}
	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}
	public String getIdNo() {
		return idNo;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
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
    public Long getShRegId() {
		return shRegId;
	}
	public void setShRegId(Long shRegId) {
		this.shRegId = shRegId;
	}
	public String getShName() {
		return shName;
	}
	public void setShName(String shName) {
		this.shName = shName;
	}
	public Long getCollegeId() {
		return collegeId;
	}
	public void setCollegeId(Long collegeId) {
		this.collegeId = collegeId;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getClassLevel() {
		return classLevel;
	}
	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}
	public Long getProfessionId() {
		return professionId;
	}
	public void setProfessionId(Long professionId) {
		this.professionId = professionId;
	}
	public Long getWorkYear() {
		return workYear;
	}
	public void setWorkYear(Long workYear) {
		this.workYear = workYear;
	}
	public Long getSlary() {
		return slary;
	}
	public void setSlary(Long slary) {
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
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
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
	public String geteTel() {
		return eTel;
	}
	public void seteTel(String eTel) {
		this.eTel = eTel;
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
	public String getWebSite() {
		return webSite;
	}
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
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
	public String getStBank() {
		return stBank;
	}
	public void setStBank(String stBank) {
		this.stBank = stBank;
	}
	public String getShStatus() {
		return shStatus;
	}
	public void setShStatus(String shStatus) {
		this.shStatus = shStatus;
	}
	public int getCommStatus() {
		return commStatus;
	}
	public void setCommStatus(int commStatus) {
		this.commStatus = commStatus;
	}
	public String getCollegeName() {
		return collegeName;
	}
	public void setCollegeName(String collegeName) {
		this.collegeName = collegeName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public Long getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(Long teacherId) {
		this.teacherId = teacherId;
	}
	public String getProfessionName() {
		return professionName;
	}
	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}
	
}

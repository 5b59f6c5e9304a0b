/*
 * Carries one school's registration data as a serializable bean, with each value in a private
 * field reached only through a plain getter and setter. No constructor or method checks or derives
 * anything, so every field stays null until a caller sets it, and what is stored is exactly what
 * was passed in. The school type is held as a whole SysZdb object rather than an id. Two long
 * constants name the billing-mode codes that the ifpackage field carries.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * @Description 前台学校表实体类
 * 
 */
public class ShSchool implements Serializable {
	/**
	 * 字段计费情况：1->套餐包，2->按天
	 */
	public static final long IF_PACKAGE_YES = 1L;
	/**
	 * Both codes are primitive long while ifpackage is a boxed Long, so a test such as
	 * getIfpackage() == IF_PACKAGE_DWS unboxes the field and throws NullPointerException when it
	 * was never set.
	 */
	public static final long IF_PACKAGE_DWS = 2L;

	/**
	 * Fixes the version of the serialized form; changing it makes instances written before the
	 * change fail to read back, with InvalidClassException.
	 */
	private static final long serialVersionUID = -4864686195542723808L;

	/**
	 * 学校id
	 */
	private Long shRegid;

	/**
	 * 学校名称
	 */
	private String schoolname;

	/**
	 * 地址
	 */
	private String address;
	
	/**
	 * 用于显示，无数据库对应字段 
	 */
	private String provinceName;
	private String cityName;
	
	/**
	 * province, city and area are raw strings kept apart from provinceName and cityName; nothing
	 * here keeps the two sets in step, so callers must fill the display names themselves.
	 */
	private String province;
	
	private String city;
	
	private String area;

	/**
	 * Serializing a school also writes this SysZdb and, through its subList, every child entry, so
	 * that list must be a serializable List implementation or writing fails.
	 */
	private SysZdb schType;

	/**
	 * 学校简介
	 */
	private String introduce;
	/**
	 * 学校证件照
	 */
	private String proofpic;

	/**
	 * 学校网址
	 */
	private String website;

	/**
	 * 注册时间
	 */
	private Date regdate;

	/**
	 * 注册学生数
	 */
	private Long regNum;

	/**
	 * 计费标准R
	 */
	private Long price;

	/**
	 * 注册联系人
	 */
	private String regperson;

	/**
	 * 学校业务员
	 */
	private String sales;

	/**
	 * 学校计费情况：1->套餐包，2->按天
	 */
	private Long ifpackage;

	/**
	 * 套餐余额
	 */
	private Long Tnum;

	/**
	 * 服务到期时间范围：10天,3天,1天
	 */
	private Long serCheck;
	/**
	 * 服务到期名称
	 */
	private String serName;

	/**
	 * 服务到期日期
	 */
	private Date serDate;

	/**
	 * 审核描述
	 */
	private String chkDesc;

	/**
	 * 服务地址(ip映射)
	 */
	private String ip;
	
	/**
	 * 域名映射
	 */
	private String domain;

	/**
	 * 手机端学校服务是否可以使用数据通信，，true是，false否
	 */
	private Boolean dataCommunication;
	/**
	 * 云校本部是否可以登录与报名:0否 1是
	 */
	private Integer ifLoginAndApply;
	
	/**
	 * 初始导入学生数量
	 */
	private Integer totalStudentNum;
	/**
	 * 初始导入老师数量
	 */
	private Integer totalTeacherNum;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Long getShRegid() {
		return shRegid;
	}

	public void setShRegid(Long shRegid) {
		this.shRegid = shRegid;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getProofpic() {
		return proofpic;
	}

	public void setProofpic(String proofpic) {
		this.proofpic = proofpic;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	/**
	 * Returns the stored Date itself, not a copy, so a caller that calls setTime on it changes
	 * this school's registration date; serDate behaves the same way.
	 */
	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	public String getRegperson() {
		return regperson;
	}

	public void setRegperson(String regperson) {
		this.regperson = regperson;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public SysZdb getSchType() {
		return schType;
	}

	public void setSchType(SysZdb schType) {
		this.schType = schType;
	}

	public String getChkDesc() {
		return chkDesc;
	}

	public void setChkDesc(String chkDesc) {
		this.chkDesc = chkDesc;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public Long getIfpackage() {
		return ifpackage;
	}

	public void setIfpackage(Long ifpackage) {
		this.ifpackage = ifpackage;
	}

	public Long getRegNum() {
		return regNum;
	}

	public void setRegNum(Long regNum) {
		this.regNum = regNum;
	}

	public Long getTnum() {
		return Tnum;
	}

	public void setTnum(Long tnum) {
		// The parameter tnum differs from the field Tnum only in case, which is why the assignment
		// reaches the field without this.
		Tnum = tnum;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * This is a Boolean that stays null until set, so using the result directly in a condition
	 * unboxes it and throws NullPointerException when it is null.
	 */
	public Boolean getDataCommunication() {
		return dataCommunication;
	}

	public void setDataCommunication(Boolean dataCommunication) {
		this.dataCommunication = dataCommunication;
	}

	public Integer getIfLoginAndApply() {
		return ifLoginAndApply;
	}

	/**
	 * Stores any Integer given, with no check that it is 0 or 1.
	 */
	public void setIfLoginAndApply(Integer ifLoginAndApply) {
		this.ifLoginAndApply = ifLoginAndApply;
	}

	public Integer getTotalStudentNum() {
		return totalStudentNum;
	}

	public void setTotalStudentNum(Integer totalStudentNum) {
		this.totalStudentNum = totalStudentNum;
	}

	public Integer getTotalTeacherNum() {
		return totalTeacherNum;
	}

	public void setTotalTeacherNum(Integer totalTeacherNum) {
		this.totalTeacherNum = totalTeacherNum;
	}
}

/*
 * Serializable record of one student internship application together with its review outcome. The
 * identity, position, date and review fields have getters only. Project, jobDesc, salary, isSafe
 * and certify also have setters, so these five are the only fields the class lets callers change
 * once the record exists.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生 实习申请记录
 */
public class SApply implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long noId;
	private String enterpriseName;
	private String positionName;
	private String city; // 工作地点
	private String teacherName; // 指导老师
	private String project; // 实习项目
	private String jobDesc; // 实习待遇
	/**
	 * Numeric salary; salaryDsc next to it holds a text form, and this class does not keep the two
	 * in step.
	 */
	private Long salary;
	private String salaryDsc; // 实习薪资
	private Date beginDate;
	private Date endDate;
	/**
	 * A Long rather than a boolean, so it can be null and needs a null check before unboxing.
	 */
	private Long isSafe; // 是否购买保险 1是 0否
	private String certify; // 实习凭证 图片路径
	/**
	 * Integer, so it can be null as well as 0; unboxing a null value here throws
	 * NullPointerException.
	 */
	private Integer checkStatusCode; // 审核状态 0未处理
	private Date checkDate;
	private String checkDesc; // 审核意见

	public Long getNoId() {
		return noId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getCity() {
		return city;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getJobDesc() {
		return jobDesc;
	}

	public void setJobDesc(String jobDesc) {
		this.jobDesc = jobDesc;
	}

	public Long getSalary() {
		return salary;
	}

	public void setSalary(Long salary) {
		this.salary = salary;
	}

	public String getSalaryDsc() {
		return salaryDsc;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Long getIsSafe() {
		return isSafe;
	}

	public void setIsSafe(Long isSafe) {
		this.isSafe = isSafe;
	}

	public String getCertify() {
		return certify;
	}

	public void setCertify(String certify) {
		this.certify = certify;
	}

	public Integer getCheckStatusCode() {
		return checkStatusCode;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public String getCheckDesc() {
		return checkDesc;
	}

}

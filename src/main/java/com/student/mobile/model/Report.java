/*
 * Serializable bean for one daily or weekly report: author, school, internship company and
 * position, text, dates, feedback, a check flag, attached image paths and the place it was
 * written, each with plain accessors. The report list passes instances between screens as Intent
 * extras, reads ifCheck to decide whether removal is allowed, and sends noId when deleting.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 日报周报 (报告)；也用作选择器中的企业或职位 (noId, title) 和图片项 (noId, pathFile)
 */
public class Report implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * noId is what the report list sends to the delete request. equals is not overridden, so lists
	 * find and remove reports by identity, not by id.
	 */
	private long noId; // 报告ID
	/**
	 * An int here, while Message keeps its school id as a long.
	 */
	private int shRegId; // 学校ID
	private long userId; // 用户ID
	private String userName; // 姓名
	private long companyId; // 实习企业ID
	private long positionId; // 实习职位ID
	private String particeEnterprise; // 实习企业
	private String practicePosition; // 实习职位
	private String title; // 题目
	private String reportType; // 报告类型
	private String reportContent; // 报告内容
	/**
	 * Text, not a number; nothing here parses it.
	 */
	private String reportDate; // 报告日期 (毫秒)
	private String feedback; // 反馈信息
	private String feedbackDate; // 反馈日期
	/**
	 * The report list treats 1 as approved and then refuses removal; any other value gets the
	 * delete confirmation.
	 */
	private int ifCheck; // 是否已处理
	private String pathFile; // 图片路径，多个以","分隔
	private String address; // 详细地址
	/**
	 * Coordinates are kept as text, with no parsing or range check.
	 */
	private String longitude; // 经度
	private String latitude; // 纬度
	/**
	 * Stored independently of radius; the two are never checked against each other.
	 */
	private int hasRadius; // 是否有精度
	private int radius; // 精度
	private String province; // 省
	private String city; // 城市
	private String district; // 地区

	/**
	 * Needed because declaring the two-argument constructor removes the implicit no-argument one.
	 */
	public Report() {
	}

	/**
	 * Fills only the id and the image paths; every other field keeps its default, 0 or null.
	 */
	public Report(long noId, String pathFile) {
		this.noId = noId;
		this.pathFile = pathFile;
	}

	public long getNoId() {
		return noId;
	}

	public void setNoId(long noId) {
		this.noId = noId;
	}

	public int getShRegId() {
		return shRegId;
	}

	public void setShRegId(int shRegId) {
		this.shRegId = shRegId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long getPositionId() {
		return positionId;
	}

	public void setPositionId(long positionId) {
		this.positionId = positionId;
	}

	public String getParticeEnterprise() {
		return particeEnterprise;
	}

	public void setParticeEnterprise(String particeEnterprise) {
		this.particeEnterprise = particeEnterprise;
	}

	public String getPracticePosition() {
		return practicePosition;
	}

	public void setPracticePosition(String practicePosition) {
		this.practicePosition = practicePosition;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getFeedbackDate() {
		return feedbackDate;
	}

	public void setFeedbackDate(String feedbackDate) {
		this.feedbackDate = feedbackDate;
	}

	public int getIfCheck() {
		return ifCheck;
	}

	public void setIfCheck(int ifCheck) {
		this.ifCheck = ifCheck;
	}

	public String getPathFile() {
		return pathFile;
	}

	public void setPathFile(String pathFile) {
		this.pathFile = pathFile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getHasRadius() {
		return hasRadius;
	}

	public void setHasRadius(int hasRadius) {
		this.hasRadius = hasRadius;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

}

/*
 * Serializable record of a campus recruitment event published either by an enterprise (ebasicInfo)
 * or by a school (school), with its place, time span, content and contact details. Every field
 * except joinBool has a getter only. joinBool also has a setter, which lets callers update the
 * sign-up state on the record they hold.
 */
package com.student.mobile.model;

import com.alrivik.model.EBasicInfo;
import com.alrivik.model.ShSchool;

import java.io.Serializable;
import java.util.Date;

/**
 * 校园招聘活动（宣讲会、招聘会、双选会）
 */
public class EConference implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long noid;
	private String title;
	/**
	 * Integer, so it may be null; compare it with equals, or unbox it only after a null check.
	 */
	private Integer publistType; // 发布方 1企业 2学校
	private EBasicInfo ebasicInfo;
	private ShSchool school;
	private String city;
	private String address;
	private Date publishDate;
	private Date beginDate;
	private Date endDate;
	private String content;
	private String contactName; // 联系人
	private String contactType; // 联系方式
	private String mail;
	/**
	 * Primitive, so it reads false when never set.
	 */
	private boolean joinBool; // 是否已报名

	public Long getNoid() {
		return noid;
	}

	public String getTitle() {
		return title;
	}

	public Integer getPublistType() {
		return publistType;
	}

	public EBasicInfo getEbasicInfo() {
		return ebasicInfo;
	}

	public ShSchool getSchool() {
		return school;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getContent() {
		return content;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactType() {
		return contactType;
	}

	public String getMail() {
		return mail;
	}

	public boolean isJoinBool() {
		return joinBool;
	}

	public void setJoinBool(boolean joinBool) {
		this.joinBool = joinBool;
	}

}

/*
 * Serializable entry for one school: its name, domain and id, with plain accessors. The id is an
 * int named shRegid, unlike the long shRegId kept in Message.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 学校
 */
public class SelectSchool implements Serializable {

	private static final long serialVersionUID = 1L;

	private String schoolName;
	private String domain; // 学校域名
	private int shRegid; // 学校ID

	public String getSchoolName() {
		return schoolName;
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

	public int getShRegid() {
		return shRegid;
	}

	public void setShRegid(int shRegid) {
		this.shRegid = shRegid;
	}

}

/*
 * Serializable read-only record of an internship position a school offers: the position and
 * enterprise, the work city, the supervising teacher by id and name, head count, pay, education
 * and description, plus release and update dates. It has only getters and declares no constructor,
 * so the class itself never assigns a field and every getter returns null until something outside
 * fills the fields.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 学校 可申请的实习岗位
 */
public class EPracticeSh implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long positionId;
	private String positionName;
	private String enterpriseName;
	private String eDesc; // 企业简介
	private String city; // 工作地点
	private Long instructorId;
	private String instructor; // 指导老师
	/**
	 * Head count and pay are kept as Strings, not numbers, so any comparison or sum needs parsing
	 * first.
	 */
	private String practiceNum; // 实习人数
	private String salary; // 实习待遇
	private String education; // 学历要求
	private String practiceAsk; // 岗位描述
	private Date releaseDate;
	private Date updateDate;

	public Long getPositionId() {
		return positionId;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String geteDesc() {
		return eDesc;
	}

	public String getCity() {
		return city;
	}

	public Long getInstructorId() {
		return instructorId;
	}

	public String getInstructor() {
		return instructor;
	}

	public String getPracticeNum() {
		return practiceNum;
	}

	public String getSalary() {
		return salary;
	}

	public String getEducation() {
		return education;
	}

	public String getPracticeAsk() {
		return practiceAsk;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

}

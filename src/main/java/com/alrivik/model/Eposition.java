/*
 * Serializable read-only record of a position an enterprise has published, linked to its
 * enterprise both by the registration id and by an embedded EBasicInfo. It has getters only, so
 * the class never changes a field itself.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业 发布的职位
 */
public class Eposition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long positionid;
	private Long eregid;
	private String positionName;
	/**
	 * Stored as a String code, so compare it with "1" to "4" as text, not as a number.
	 */
	private String ptype; // 1一般职位 2顶岗职位 3兼职 4假期工
	private String education; // 学历
	private String workAddress;
	private Long needNum; // 招聘人数
	private String positionDesc;
	private Date publishDate;
	private Date refreshDate;
	private EBasicInfo ebasicInfo;

	public Long getPositionid() {
		return positionid;
	}

	public Long getEregid() {
		return eregid;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPtype() {
		return ptype;
	}

	public String getEducation() {
		return education;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public Long getNeedNum() {
		return needNum;
	}

	public String getPositionDesc() {
		return positionDesc;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public Date getRefreshDate() {
		return refreshDate;
	}

	public EBasicInfo getEbasicInfo() {
		return ebasicInfo;
	}

}

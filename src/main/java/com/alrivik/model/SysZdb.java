/*
 * Models one entry as a serializable bean whose subList can hold further SysZdb entries, so
 * entries can be built into a tree, with isParent recorded beside it. Every field is reached only
 * through a plain getter and setter, and nothing checks or links them, so subList and isParent can
 * disagree unless callers set both. The ZDBM_ string constants are plain codes; this class never
 * compares them to any field.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SysZdb implements Serializable {
	private static final long serialVersionUID = 3938511454292228855L;
	private Long noid;
	private String zdmc;
	private String zhi;
	private Long cj;
	private Long sjzdid;
	private Long status;
	private String cjr;
	private Date cjsj;
	private String xgr;
	private Date xgsj;
	private String zdbm;
	private Integer px;
	private Boolean isParent;
	/**
	 * Stored and returned as the same List reference, so changes a caller makes to the list show
	 * up in this entry; it stays null until set.
	 */
	private List<SysZdb> subList;

	public static final String ZDBM_ZL01 = "ZL01";
	public static final String ZDBM_QYSQ = "QYSQ";
	public static final String ZDBM_HYLP = "HYLP";
	public static final String ZDBM_ZZZT = "ZZZT";
	public static final String ZDBM_QTYPE = "QTYPE";
	public static final String ZDBM_INFOTYPE = "INFOTYPE";// 客服中心问题分类
	public static final String ZDBM_XZQH = "XZQH";// 行政区划
	public static final String ZDBM_XSFW = "XSFW";// 学生服务

	public Long getNoid() {
		return noid;
	}

	public void setNoid(Long noid) {
		this.noid = noid;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public String getZhi() {
		return zhi;
	}

	public void setZhi(String zhi) {
		this.zhi = zhi;
	}

	public Long getCj() {
		return cj;
	}

	public void setCj(Long cj) {
		this.cj = cj;
	}

	public Long getSjzdid() {
		return sjzdid;
	}

	public void setSjzdid(Long sjzdid) {
		this.sjzdid = sjzdid;
	}

	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public String getCjr() {
		return cjr;
	}

	public void setCjr(String cjr) {
		this.cjr = cjr;
	}

	public Date getCjsj() {
		return cjsj;
	}

	public void setCjsj(Date cjsj) {
		this.cjsj = cjsj;
	}

	public String getXgr() {
		return xgr;
	}

	public void setXgr(String xgr) {
		this.xgr = xgr;
	}

	public Date getXgsj() {
		return xgsj;
	}

	public void setXgsj(Date xgsj) {
		this.xgsj = xgsj;
	}

	public String getZdbm() {
		return zdbm;
	}

	public void setZdbm(String zdbm) {
		this.zdbm = zdbm;
	}

	public Integer getPx() {
		return px;
	}

	public void setPx(Integer px) {
		this.px = px;
	}

	/**
	 * Boxed, so it is null rather than false until set.
	 */
	public Boolean getIsParent() {
		return isParent;
	}

	public void setIsParent(Boolean isParent) {
		this.isParent = isParent;
	}

	public List<SysZdb> getSubList() {
		return subList;
	}

	public void setSubList(List<SysZdb> subList) {
		this.subList = subList;
	}

}

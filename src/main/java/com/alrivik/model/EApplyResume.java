/*
 * Stores one resume submission to an enterprise position: the resume (sresume) and its kind
 * (status), the target position (positionId, positionType, positionName, eposition), the receiving
 * enterprise (eBasicInfo, eregid) and the time it was put in. Fields are set and read only through
 * bare getters and setters, with no checks and no required order, so any reference may be null
 * until a caller fills it.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 企业 投递简历 记录
 *
 */
public class EApplyResume implements Serializable {

	/**
	 * Fixed stream id for Java serialization; changing it stops earlier serialized instances from
	 * being read back into this class.
	 */
	private static final long serialVersionUID = 1605181446565097416L;

	/**
	 * 一般职位
	 */
	public static String POSITION_TYPE_POSITION = "一般职位";
	/**
	 * 实习职位
	 */
	public static String POSITION_TYPE_PARCTICE = "实习职位";
	
	/**
	 * 学生简历
	 */
    public static Integer STATUS_STUDENT = 0;
	
	private Long resumeId;
	
	private Date putTime;
	
	/**
	 * Expected to hold POSITION_TYPE_POSITION or POSITION_TYPE_PARCTICE; compare with equals,
	 * since the setter accepts any String and == only checks identity.
	 */
	private String positionType;
	
	private Long positionId;
	 
	private EBasicInfo eBasicInfo;
	
	private SResume sresume;
	
    private Long noid;

    /**
     * Compare with STATUS_STUDENT.equals(status), which gives false rather than failing when
     * status is null.
     */
    private Integer status;   //状态 0 学生简历 ，1个人简历
    
    /**
     * Set apart from eBasicInfo; nothing here keeps it equal to eBasicInfo.getERegid(), so callers
     * that set both must keep them in step.
     */
    private Long eregid;
    
    private Long counttype;
    
    /**
     * 职位名称
     */
    private String positionName;
    
    private Eposition eposition;
    
    

    
    
	public Long getResumeId() {
		return resumeId;
	}

	public void setResumeId(Long resumeId) {
		this.resumeId = resumeId;
	}

	public Date getPutTime() {
		return putTime;
	}

	public void setPutTime(Date putTime) {
		this.putTime = putTime;
	}

	public String getPositionType() {
		return positionType;
	}

	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}

	public Long getPositionId() {
		return positionId;
	}

	public void setPositionId(Long positionId) {
		this.positionId = positionId;
	}

	public EBasicInfo geteBasicInfo() {
		return eBasicInfo;
	}

	public void seteBasicInfo(EBasicInfo eBasicInfo) {
		this.eBasicInfo = eBasicInfo;
	}

	public Long getNoid() {
		return noid;
	}

	public void setNoid(Long noid) {
		this.noid = noid;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public Long getEregid() {
		return eregid;
	}

	public void setEregid(Long eregid) {
		this.eregid = eregid;
	}

	public SResume getSresume() {
		return sresume;
	}

	public void setSresume(SResume sresume) {
		this.sresume = sresume;
	}

	public Eposition getEposition() {
		return eposition;
	}

	public void setEposition(Eposition eposition) {
		this.eposition = eposition;
	}

	public Long getCounttype() {
		return counttype;
	}

	public void setCounttype(Long counttype) {
		this.counttype = counttype;
	}

}

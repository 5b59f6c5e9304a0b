/*
 * Carries a set of identifiers, names, a result string and an error message as plain fields with
 * get/set pairs. No accessor validates or converts anything, and numeric fields read 0 until they
 * are set.
 */
package com.student.mobile.model;

public class Landing {

	private String result;
	private String isApply;
	private String E_NAME;
	private String POSITION_NAME;
	private String err_msg;
	private long TEACHERID;
	private long USERID;
	/**
	 * Kept apart from USERID: each has its own accessors, and setting one leaves the other as it
	 * was.
	 */
	private long user_id;
	private int E_REGID;
	private long POSITION_ID;
	/**
	 * Same split as user_id and USERID: school_id and SCHOOLID are independent fields.
	 */
	private long school_id;
	private long SCHOOLID;

	public long getSCHOOLID() {
		return SCHOOLID;
	}

	public void setSCHOOLID(long sCHOOLID) {
		SCHOOLID = sCHOOLID;
	}

	public long getSchool_id() {
		return school_id;
	}

	public void setSchool_id(long school_id) {
		this.school_id = school_id;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public int getE_REGID() {
		return E_REGID;
	}

	public void setE_REGID(int e_REGID) {
		E_REGID = e_REGID;
	}

	public String getE_NAME() {
		return E_NAME;
	}

	/**
	 * Writes E_NAME, which getE_NAME reads; likewise setPARTICE_POSITION writes POSITION_NAME, so
	 * neither setter name mirrors its getter.
	 */
	public void setPARTICE_ENTERPRISE(String e_NAME) {
		E_NAME = e_NAME;
	}

	public long getPOSITION_ID() {
		return POSITION_ID;
	}

	public void setPOSITION_ID(long pOSITION_ID) {
		POSITION_ID = pOSITION_ID;
	}

	public String getPOSITION_NAME() {
		return POSITION_NAME;
	}

	public void setPARTICE_POSITION(String pOSITION_NAME) {
		POSITION_NAME = pOSITION_NAME;
	}

	public long getTEACHERID() {
		return TEACHERID;
	}

	public void setTEACHERID(long tEACHERID) {
		TEACHERID = tEACHERID;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public long getUSERID() {
		return USERID;
	}

	public void setUSERID(long uSERID) {
		USERID = uSERID;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	/**
	 * Prints only five of the twelve fields; the names, isApply and ids such as SCHOOLID and
	 * POSITION_ID are left out.
	 */
	@Override
	public String toString() {
		return "Landing [result=" + result + ", USERID=" + USERID
				+ ", user_id=" + user_id + ", err_msg=" + err_msg
				+ ", TEACHERID=" + TEACHERID + "]";
	}

}

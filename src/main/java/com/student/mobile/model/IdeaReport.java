/*
 * Serializable feedback record that also serves as a picture item. The two-argument constructor
 * sets only noId and pathFile, for example the (-1, "-1") entry that IdeaEidtAdapter draws as its
 * add button.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 意见或建议；也用作图片项 (noId, pathFile)
 */
public class IdeaReport implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Has a getter but no setter, so only the constructor sets it, and it is 0 after the
	 * no-argument one.
	 */
	private long noId;
	private int shRegId; // 学校ID
	private long userId; // 用户ID
	private String contact; // 联系方式
	private String reportContent; // 意见内容
	private String pathFile; // 图片路径，多个以","分隔

	public IdeaReport() {
	}

	public IdeaReport(long noId, String pathFile) {
		this.noId = noId;
		this.pathFile = pathFile;
	}

	public long getNoId() {
		return noId;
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

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getReportContent() {
		return reportContent;
	}

	public void setReportContent(String reportContent) {
		this.reportContent = reportContent;
	}

	public String getPathFile() {
		return pathFile;
	}

	public void setPathFile(String pathFile) {
		this.pathFile = pathFile;
	}

}

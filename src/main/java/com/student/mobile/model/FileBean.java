/*
 * Write-only upload payload: setters fill the name, index and content, and there are no getters,
 * so the class offers no way to read them back directly.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 上传的文件，内容为 Base64
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private int index; // 序号，从1开始
	private String fileContent;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}

}

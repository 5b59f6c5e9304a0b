/*
 * Read-only name and download link of the newest version, exposed through getters with no setters.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 最新版本信息
 */
public class UpdateApk implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionName;
	private String downloadUrl;

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

}

/*
 * Serializable holder for one province name, with a plain getter and setter and no checks.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 省份
 */
public class SelectState implements Serializable {

	private static final long serialVersionUID = 1L;

	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

}

/*
 * Serializable holder for one city name, with a plain getter and setter and no checks.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 城市
 */
public class SelectCity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}

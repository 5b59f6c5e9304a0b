/*
 * Serializable id and name pair with plain accessors; the id is a primitive long, so an unset one
 * reads as 0.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 收件人
 */
public class Recipient implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}

/*
 * Serializable selected industry with an id, a display name and a list position; check has only a
 * setter.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 选中的行业
 */
public class Industrie implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset id reads 0, unlike Child's Long noid, which can be null.
	 */
	private long noid;
	private String name;
	private int position; // 列表中的位置
	private boolean check;

	public long getNoid() {
		return noid;
	}

	public void setNoid(long noid) {
		this.noid = noid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

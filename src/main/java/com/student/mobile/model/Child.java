/*
 * Serializable record of a selected sub-function. noid and check can only be written. Name and the
 * list, group and child positions also have getters, so callers can find the entry's row in the
 * expandable list again.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 选中的子职能
 */
public class Child implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A Long, so it may be null, unlike the int positions, which default to 0.
	 */
	private Long noid;
	private String name;
	private int position; // 列表中的位置
	private boolean check;
	private int groupPosition;
	private int childPosition;

	public void setNoid(Long noid) {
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

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
	}

}

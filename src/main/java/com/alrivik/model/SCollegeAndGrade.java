/*
 * Pairs two long ids, oneId and twoId, with a name; the ids are primitives that read 0 until set,
 * and there is no logic beyond the accessors.
 */
package com.alrivik.model;

import java.io.Serializable;

public class SCollegeAndGrade implements Serializable {

	private static final long serialVersionUID = 305863404605911664L;

	private long oneId;
	
	private long twoId;
	
	private String name;

	public long getOneId() {
		return oneId;
	}

	public void setOneId(long oneId) {
		this.oneId = oneId;
	}

	public long getTwoId() {
		return twoId;
	}

	public void setTwoId(long twoId) {
		this.twoId = twoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
	
}

/*
 * Carries an id, a practice name and a count as a serializable bean with plain getters and
 * setters; each stays null until set, and no value is checked.
 */
package com.alrivik.vo;

import java.io.Serializable;

public class PracticeVO implements Serializable {

	private static final long serialVersionUID = -8532874386138231065L;
	private Long noid;
	private String practiceName;
	private Long count;

	public Long getNoid() {
		return noid;
	}

	public void setNoid(Long noid) {
		this.noid = noid;
	}

	public String getPracticeName() {
		return practiceName;
	}

	public void setPracticeName(String practiceName) {
		this.practiceName = practiceName;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

}

/*
 * Carries an id, an enterprise name and a count as a serializable bean with plain getters and
 * setters; all three stay null until set, and nothing checks their values.
 */
package com.alrivik.vo;

import java.io.Serializable;

public class EnterpriseVO implements Serializable {

	private static final long serialVersionUID = -2062060160024905971L;

	private Long noid;
	private String enterpriseName;
	private Long count;

	public Long getNoid() {
		return noid;
	}

	public void setNoid(Long noid) {
		this.noid = noid;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

}

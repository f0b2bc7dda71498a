/*
 * Pairs a NAME with a CODE through plain accessors; both read as null until set.
 */
package com.le.xuanyuantong.bean;

/**
 * 个人信息中的职业
 **/
public class JobBean {
	private String	NAME;
	private String	CODE;

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}
}

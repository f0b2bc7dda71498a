/*
 * Holds one entry's ID, GROUPCODE, PUBTITLE, ADDTIME, REMARK, SCOPE and DetailString behind plain
 * accessors; it is Serializable, unlike the similar CityTicketInfoBean.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 公共信息
 * 
 */
public class InfoBean implements Serializable {

	/**
	 * ID and SCOPE are ints and read as 0 until set.
	 */
	private int		ID;
	/**
	 * 栏目
	 */
	private String	GROUPCODE;
	/**
	 * 公共title
	 */
	private String	PUBTITLE;
	/**
	 * 时间
	 */
	private String	ADDTIME;
	/**
	 * 描述
	 */
	private String	REMARK;
	/**
	 * SCOPE is an int here but a String in Company, so values moving between them need conversion.
	 */
	private int		SCOPE;
	private String	DetailString;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getGROUPCODE() {
		return GROUPCODE;
	}

	public void setGROUPCODE(String gROUPCODE) {
		GROUPCODE = gROUPCODE;
	}

	public String getPUBTITLE() {
		return PUBTITLE;
	}

	public void setPUBTITLE(String pUBTITLE) {
		PUBTITLE = pUBTITLE;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public int getSCOPE() {
		return SCOPE;
	}

	public void setSCOPE(int sCOPE) {
		SCOPE = sCOPE;
	}

	public String getDetailString() {
		return DetailString;
	}

	public void setDetailString(String detailString) {
		DetailString = detailString;
	}

}

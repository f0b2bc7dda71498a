/*
 * Holds one payment-record row as six strings with plain accessors; it is neither Serializable nor
 * given a toString.
 */
package com.le.xuanyuantong.bean;

public class PayRecordBean {

	private String	SERIALNUMBER;
	private String	OPERATIONTYPE;
	/**
	 * AMT is text, so totals across records need each value parsed first; joining "5" and "10"
	 * with + gives "510".
	 */
	private String	AMT;
	private String	REMARK;
	private String	ADDTIME;
	private String	CONSUMEWAY;

	public String getSERIALNUMBER() {
		return SERIALNUMBER;
	}

	public void setSERIALNUMBER(String sERIALNUMBER) {
		SERIALNUMBER = sERIALNUMBER;
	}

	public String getOPERATIONTYPE() {
		return OPERATIONTYPE;
	}

	public void setOPERATIONTYPE(String oPERATIONTYPE) {
		OPERATIONTYPE = oPERATIONTYPE;
	}

	public String getAMT() {
		return AMT;
	}

	public void setAMT(String aMT) {
		AMT = aMT;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public String getCONSUMEWAY() {
		return CONSUMEWAY;
	}

	public void setCONSUMEWAY(String cONSUMEWAY) {
		CONSUMEWAY = cONSUMEWAY;
	}

}

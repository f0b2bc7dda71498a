/*
 * Carries six string fields, from BOUNDACCNO to BANKIMAGE, through plain accessors with no checks
 * or defaults; every getter returns null until its setter runs.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime derives one from the class
 * shape, and adding or renaming fields changes it.
 */
public class BankCardInfoBean implements Serializable {

	private String BOUNDACCNO;
	private String MOBILE;
	private String BANKNUMBER;
	private String BANKNAME;
	private String CARDIMAGE;
	private String BANKIMAGE;

	public String getBOUNDACCNO() {
		return BOUNDACCNO;
	}

	public void setBOUNDACCNO(String bOUNDACCNO) {
		BOUNDACCNO = bOUNDACCNO;
	}

	public String getMOBILE() {
		return MOBILE;
	}

	public void setMOBILE(String mOBILE) {
		MOBILE = mOBILE;
	}

	public String getBANKNUMBER() {
		return BANKNUMBER;
	}

	public void setBANKNUMBER(String bANKNUMBER) {
		BANKNUMBER = bANKNUMBER;
	}

	public String getBANKNAME() {
		return BANKNAME;
	}

	public void setBANKNAME(String bANKNAME) {
		BANKNAME = bANKNAME;
	}

	public String getCARDIMAGE() {
		return CARDIMAGE;
	}

	public void setCARDIMAGE(String cARDIMAGE) {
		CARDIMAGE = cARDIMAGE;
	}

	public String getBANKIMAGE() {
		return BANKIMAGE;
	}

	public void setBANKIMAGE(String bANKIMAGE) {
		BANKIMAGE = bANKIMAGE;
	}

}

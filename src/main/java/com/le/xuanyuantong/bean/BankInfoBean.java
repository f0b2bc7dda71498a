/*
 * Pairs BANKNAME and BANKNUMBER strings with plain accessors; unlike BankCardInfoBean it is not
 * Serializable.
 */
package com.le.xuanyuantong.bean;

public class BankInfoBean {

	private String BANKNAME;
	private String BANKNUMBER;

	public String getBANKNAME() {
		return BANKNAME;
	}

	public void setBANKNAME(String bANKNAME) {
		BANKNAME = bANKNAME;
	}

	public String getBANKNUMBER() {
		return BANKNUMBER;
	}

	public void setBANKNUMBER(String bANKNUMBER) {
		BANKNUMBER = bANKNUMBER;
	}

}

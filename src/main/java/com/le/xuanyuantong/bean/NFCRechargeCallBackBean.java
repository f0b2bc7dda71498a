/*
 * Holds a recharge callback's list of APDU item beans and an APDUSUM string, with plain accessors
 * and a toString for logging.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;
import java.util.List;

public class NFCRechargeCallBackBean implements Serializable {

	/**
	 * Serializing this object also serializes the list, so the list's element type must be
	 * Serializable too.
	 */
	private List<NFCRechargeCallBackApduBean> APDU;
	private String APDUSUM;

	public List<NFCRechargeCallBackApduBean> getAPDU() {
		return APDU;
	}

	public void setAPDU(List<NFCRechargeCallBackApduBean> aPDU) {
		APDU = aPDU;
	}

	public String getAPDUSUM() {
		return APDUSUM;
	}

	public void setAPDUSUM(String aPDUSUM) {
		APDUSUM = aPDUSUM;
	}

	@Override
	public String
	toString() {
		return "NFCRechargeCallBackBean{"
				+ "APDU=" + APDU
				+ ", APDUSUM='" + APDUSUM + '\'' +
				'}';
	}
}

/*
 * Carries a list of outbound APDU entries plus a separate LASTAPDU string; NFCVDATEBean nests it
 * as its OUTAPDU field.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;
import java.util.List;

public class NFCRechargeOutApduBean implements Serializable {

	/**
	 * Kept apart from the APDU list; nothing here links this string to any entry in that list.
	 */
	private String LASTAPDU;
	private List<NFCRechargeOutApduListBean> APDU;

	public String getLASTAPDU() {
		return LASTAPDU;
	}

	public void setLASTAPDU(String lASTAPDU) {
		LASTAPDU = lASTAPDU;
	}

	public List<NFCRechargeOutApduListBean> getAPDU() {
		return APDU;
	}

	public void setAPDU(List<NFCRechargeOutApduListBean> aPDU) {
		APDU = aPDU;
	}

	@Override
	public String toString() {
		return "NFCRechargeOutApduBean{" +
				"LASTAPDU='" + LASTAPDU + '\'' +
				", APDU=" + APDU +
				'}';
	}
}

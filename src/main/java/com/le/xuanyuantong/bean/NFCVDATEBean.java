/*
 * Groups an NFCRechargeOutApduBean with STEP and STIME strings. Every class in that nesting is
 * Serializable, so the whole tree can go through Java serialization.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class NFCVDATEBean implements Serializable {

	private NFCRechargeOutApduBean OUTAPDU;
	/**
	 * STEP and STIME are plain strings; no parsing or checks happen here.
	 */
	private String STEP;
	private String STIME;

	public NFCRechargeOutApduBean getOUTAPDU() {
		return OUTAPDU;
	}

	public void setOUTAPDU(NFCRechargeOutApduBean oUTAPDU) {
		OUTAPDU = oUTAPDU;
	}

	public String getSTEP() {
		return STEP;
	}

	public void setSTEP(String sTEP) {
		STEP = sTEP;
	}

	public String getSTIME() {
		return STIME;
	}

	public void setSTIME(String sTIME) {
		STIME = sTIME;
	}

	@Override
	public String toString() {
		return "NFCVDATEBean{" +
				"OUTAPDU=" + OUTAPDU +
				", STEP='" + STEP + '\'' +
				", STIME='" + STIME + '\'' +
				'}';
	}
}

/*
 * Describes one outbound APDU entry as four strings, all with plain accessors;
 * NFCRechargeOutApduBean holds a list of these.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

public class NFCRechargeOutApduListBean implements Serializable {

	private String RETSW;
	private String DATAFLAG;

	private String APDUDATA;
	private String ENCFLAG;

	public String getRETSW() {
		return RETSW;
	}

	public void setRETSW(String rETSW) {
		RETSW = rETSW;
	}

	public String getDATAFLAG() {
		return DATAFLAG;
	}

	public void setDATAFLAG(String dATAFLAG) {
		DATAFLAG = dATAFLAG;
	}

	public String getAPDUDATA() {
		return APDUDATA;
	}

	public void setAPDUDATA(String aPDUDATA) {
		APDUDATA = aPDUDATA;
	}

	public String getENCFLAG() {
		return ENCFLAG;
	}

	public void setENCFLAG(String eNCFLAG) {
		ENCFLAG = eNCFLAG;
	}

	@Override
	public String toString() {
		// The log text is labelled SignApduItem, not with this class's name, so log searches must
		// use that label.
		return "SignApduItem [RETSW=" + RETSW + ", DATAFLAG=" + DATAFLAG
				+ ", APDUDATA=" + APDUDATA + ", ENCFLAG=" + ENCFLAG + "]";
	}

}

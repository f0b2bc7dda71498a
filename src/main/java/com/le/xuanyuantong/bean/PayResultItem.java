/*
 * Holds a payment result's WMONEY, SERNO and ORDERNO strings, with plain accessors and a toString
 * for logging.
 */
package com.le.xuanyuantong.bean;

public class PayResultItem {

	/**
	 * WMONEY is text; parse it before any arithmetic.
	 */
	private String WMONEY;
	private String SERNO;
	private String ORDERNO;

	public String getWMONEY() {
		return WMONEY;
	}

	public void setWMONEY(String wMONEY) {
		WMONEY = wMONEY;
	}

	public String getSERNO() {
		return SERNO;
	}

	public void setSERNO(String sERNO) {
		SERNO = sERNO;
	}

	public String getORDERNO() {
		return ORDERNO;
	}

	public void setORDERNO(String oRDERNO) {
		ORDERNO = oRDERNO;
	}

	@Override
	public String toString() {
		return "PayResultItem{" +
				"WMONEY='" + WMONEY + '\'' +
				", SERNO='" + SERNO + '\'' +
				", ORDERNO='" + ORDERNO + '\'' +
				'}';
	}
}

/*
 * Describes one record as seventeen string fields with matching getters and setters. Amounts,
 * times and states all stay as raw strings, so any parsing, formatting or comparison is left to
 * callers, and unset fields read as null. The @SuppressWarnings on this Serializable class only
 * silences the missing serialVersionUID warning; the runtime still derives one from the fields.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BusRecordBean implements Serializable {

	/**
	 * ID is a String here, while InfoBean and MessageBean keep their ID as an int.
	 */
	private String	ID;
	/** 持卡人姓名 **/
	private String	CUSTOMERNAME;
	/** 交易订单号 **/
	private String	TRADENO;

	/**
	 * 更新时间
	 **/
	private String	UPDATETIME;

	/** 流水号 **/
	private String	TRANSACTIONNUMBER;
	/** 交易金额 **/
	private String	TRADEFARE;
	/** JT卡号 **/
	private String	JTCODE;
	/**交易时间**/
	private String	TRADETIME;
	/** 线路编号 **/
	private String	LINECODE;
	/**支付状态**/
	private String	PAYSTATE;
	/**支付时间**/
	private String	PAYTIME;
	/**入站时间**/
	private String	TRADECOIN;
	/**车辆号码**/
	private String	VEHICLECODE;
	/** 原价 **/
	private String	ORDERMONEY;
	/** 优惠价 **/
	private String	PREFERENCEMONEY;
	/** 优惠状态 **/
	private String	PREFERENCESTATUS;
	/** 状态详细信息 **/
	private String	STATUSMSG;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCUSTOMERNAME() {
		return CUSTOMERNAME;
	}

	public void setCUSTOMERNAME(String cUSTOMERNAME) {
		CUSTOMERNAME = cUSTOMERNAME;
	}

	public String getTRADENO() {
		return TRADENO;
	}

	public void setTRADENO(String tRADENO) {
		TRADENO = tRADENO;
	}

	public String getUPDATETIME() {
		return UPDATETIME;
	}

	public void setUPDATETIME(String uPDATETIME) {
		UPDATETIME = uPDATETIME;
	}

	public String getTRANSACTIONNUMBER() {
		return TRANSACTIONNUMBER;
	}

	public void setTRANSACTIONNUMBER(String tRANSACTIONNUMBER) {
		TRANSACTIONNUMBER = tRANSACTIONNUMBER;
	}

	/**
	 * Returns TRADEFARE exactly as stored; a value like "2.00" needs parsing, for example with
	 * BigDecimal, before any arithmetic.
	 */
	public String getTRADEFARE() {
		return TRADEFARE;
	}

	public void setTRADEFARE(String tRADEFARE) {
		TRADEFARE = tRADEFARE;
	}

	public String getJTCODE() {
		return JTCODE;
	}

	public void setJTCODE(String jTCODE) {
		JTCODE = jTCODE;
	}

	public String getTRADETIME() {
		return TRADETIME;
	}

	public void setTRADETIME(String tRADETIME) {
		TRADETIME = tRADETIME;
	}

	public String getLINECODE() {
		return LINECODE;
	}

	public void setLINECODE(String lINECODE) {
		LINECODE = lINECODE;
	}

	/**
	 * PAYSTATE is returned unchanged; the class defines no set of allowed values.
	 */
	public String getPAYSTATE() {
		return PAYSTATE;
	}

	public void setPAYSTATE(String pAYSTATE) {
		PAYSTATE = pAYSTATE;
	}

	public String getPAYTIME() {
		return PAYTIME;
	}

	public void setPAYTIME(String pAYTIME) {
		PAYTIME = pAYTIME;
	}

	public String getTRADECOIN() {
		return TRADECOIN;
	}

	public void setTRADECOIN(String tRADECOIN) {
		TRADECOIN = tRADECOIN;
	}

	public String getVEHICLECODE() {
		return VEHICLECODE;
	}

	public void setVEHICLECODE(String vEHICLECODE) {
		VEHICLECODE = vEHICLECODE;
	}

	/**
	 * ORDERMONEY and PREFERENCEMONEY are separate strings; any difference between them must be
	 * computed by the caller after parsing, e.g. "3.00" and "2.50" give 0.50.
	 */
	public String getORDERMONEY() {
		return ORDERMONEY;
	}

	public void setORDERMONEY(String oRDERMONEY) {
		ORDERMONEY = oRDERMONEY;
	}

	public String getPREFERENCEMONEY() {
		return PREFERENCEMONEY;
	}

	public void setPREFERENCEMONEY(String pREFERENCEMONEY) {
		PREFERENCEMONEY = pREFERENCEMONEY;
	}

	public String getPREFERENCESTATUS() {
		return PREFERENCESTATUS;
	}

	public void setPREFERENCESTATUS(String pREFERENCESTATUS) {
		PREFERENCESTATUS = pREFERENCESTATUS;
	}

	/**
	 * STATUSMSG is independent of PREFERENCESTATUS; setting one never touches the other.
	 */
	public String getSTATUSMSG() {
		return STATUSMSG;
	}

	public void setSTATUSMSG(String sTATUSMSG) {
		STATUSMSG = sTATUSMSG;
	}

}

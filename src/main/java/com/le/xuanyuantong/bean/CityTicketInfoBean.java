/*
 * Holds one entry's ID, city fields, TITLE, ADDTIME and ContentString with plain accessors; unlike
 * InfoBean it is not Serializable.
 */
package com.le.xuanyuantong.bean;

/**
 * 公共信息
 * 
 */
public class CityTicketInfoBean {

	/**
	 * The int ID defaults to 0 when never set, so 0 cannot be told apart from an absent value.
	 */
	private int		ID;
	/** 城市编号 **/
	private String	CITYCODE;
	/** 城市名称 **/
	private String	CITYNAME;
	private String	TITLE;
	/** 时间 **/
	private String	ADDTIME;
	/**
	 * ContentString is stored and returned as-is, with no null or empty fallback.
	 */
	private String	ContentString;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getCITYCODE() {
		return CITYCODE;
	}

	public void setCITYCODE(String cITYCODE) {
		CITYCODE = cITYCODE;
	}

	public String getCITYNAME() {
		return CITYNAME;
	}

	public void setCITYNAME(String cITYNAME) {
		CITYNAME = cITYNAME;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getADDTIME() {
		return ADDTIME;
	}

	public void setADDTIME(String aDDTIME) {
		ADDTIME = aDDTIME;
	}

	public String getContentString() {
		return ContentString;
	}

	public void setContentString(String contentString) {
		ContentString = contentString;
	}

}

/*
 * Holds company fields in two naming styles, CompCode/CompName and
 * COMPANYID/ID/NAME/CODE/SCOPE/CITYID, and links them in getCompName, which falls back to NAME.
 * Fields declared after the first accessors behave the same, since declaration order has no
 * effect.
 */
package com.le.xuanyuantong.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class Company implements Serializable {
    private  String CompCode;
    private  String CompName;

    public String getCompCode() {
        return CompCode;
    }

    public void setCompCode(String compCode) {
        CompCode = compCode;
    }

    public String getCompName() {
        // A null or empty CompName yields getNAME(); e.g. CompName "" and NAME "A" return "A", and
        // if both are unset the result is null.
        if(TextUtils.isEmpty(CompName)){
            return getNAME();
        }
        return CompName;
    }

    public void setCompName(String compName) {
        CompName = compName;
    }

    /**  ID **/
	private String COMPANYID;
	/**
	 * ID and COMPANYID are separate fields; setting one leaves the other unchanged.
	 */
	private String ID;
	/** NAME **/
	private String NAME;
	/** code **/
	private String CODE;
	/** SCOPE **/
	private String SCOPE;
	/** CITYID **/
	private String CITYID;
	
	public String getCOMPANYID() {
		return COMPANYID;
	}
	public void setCOMPANYID(String cOMPANYID) {
		COMPANYID = cOMPANYID;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getCODE() {
		return CODE;
	}
	public void setCODE(String cODE) {
		CODE = cODE;
	}
	public String getSCOPE() {
		return SCOPE;
	}
	public void setSCOPE(String sCOPE) {
		SCOPE = sCOPE;
	}
	public String getCITYID() {
		return CITYID;
	}
	public void setCITYID(String cITYID) {
		CITYID = cITYID;
	}
}

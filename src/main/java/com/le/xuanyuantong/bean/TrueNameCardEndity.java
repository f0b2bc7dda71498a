/*
 * Holds a user's real-name verification record: phone number, name, ID card number, ID card photo
 * URL and an int status, with plain accessors.
 */
package com.le.xuanyuantong.bean;

public class TrueNameCardEndity {

	private String CellPhoneNumber;
	private String Name;
	private String IDCardNumber;
	private String IDCardPhotoUrl;
	/**
	 * 0 未知，等待实名认证审核
	 * 1 实名认证审核通过
	 * 2 实名认证审核拒绝
	 * 3 实名认证审核中 返回3的时候当作初始状态处理
	 */

	private int CertificationStatus;

	public String getCellPhoneNumber() {
		return CellPhoneNumber;
	}

	public void setCellPhoneNumber(String CellPhoneNumber) {
		this.CellPhoneNumber = CellPhoneNumber;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getIDCardNumber() {
		return IDCardNumber;
	}

	public void setIDCardNumber(String IDCardNumber) {
		this.IDCardNumber = IDCardNumber;
	}

	public String getIDCardPhotoUrl() {
		return IDCardPhotoUrl;
	}

	public void setIDCardPhotoUrl(String IDCardPhotoUrl) {
		this.IDCardPhotoUrl = IDCardPhotoUrl;
	}

	/**
	 * An unset status reads 0, because int fields default to 0, so a record missing this value
	 * looks the same as the waiting state.
	 */
	public int getCertificationStatus() {
		return CertificationStatus;
	}

	public void setCertificationStatus(int CertificationStatus) {
		this.CertificationStatus = CertificationStatus;
	}
}

/*
 * Holds one portrait URL string, which is null until setPortraitUrl is called.
 */
package com.le.xuanyuantong.bean;

public class PhotoUpEndity {


	private String PortraitUrl;

	public String getPortraitUrl() {
		return PortraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		PortraitUrl = portraitUrl;
	}

}

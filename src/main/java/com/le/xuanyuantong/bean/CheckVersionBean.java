/*
 * Holds version-check fields on top of BaseEntity; the two version getters substitute "0" for
 * missing values, while the other three return their fields as stored.
 */
package com.le.xuanyuantong.bean;

import android.text.TextUtils;

import com.le.xuanyuantong.base.BaseEntity;

/**
 * 检查更新
 * 
 */
public class CheckVersionBean extends BaseEntity {

	private String	LastestVersion;
	private String	MinVersion;
	private String	Constraint;
	private String	Content;
	private String	DownLoadUrl;

	public String getLastestVersion() {
		// TextUtils.isEmpty is true for both null and "", so either yields "0"; the field itself
		// keeps its raw value.
		if(TextUtils.isEmpty(LastestVersion)){
			return "0";
		}
		return LastestVersion;
	}

	public void setLastestVersion(String lastestVersion) {
		LastestVersion = lastestVersion;
	}

	public String getMinVersion() {
		// Same fallback as getLastestVersion: an unset or empty MinVersion reads as "0".
		if(TextUtils.isEmpty(MinVersion)){
			return "0";
		}
		return MinVersion;
	}

	public void setMinVersion(String minVersion) {
		MinVersion = minVersion;
	}

	public String getConstraint() {
		return Constraint;
	}

	public void setConstraint(String constraint) {
		Constraint = constraint;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDownLoadUrl() {
		return DownLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		DownLoadUrl = downLoadUrl;
	}

}

/*
 * Travels as one Serializable value under the "data" argument; PaPreFragment reads it and posts
 * the map with the three strings added as fixed fields.
 */
package com.pingan.bank.apps.chenge.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The caller's parameters with its package, signature and app key, handed to ChengEActivity.
 */
public class SerializableData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Declared as HashMap rather than Map so the field's type is itself Serializable.
	 */
	private HashMap<String, String> mapData;
	private String source;
	private String appSign;
	private String appKey;

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public HashMap<String, String> getMapData() {
		return mapData;
	}

	public void setMapData(HashMap<String, String> mapData) {
		this.mapData = mapData;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAppSign() {
		return appSign;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}

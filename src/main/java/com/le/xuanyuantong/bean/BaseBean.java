/*
 * Gives subclasses one inherited int Type field.
 */
package com.le.xuanyuantong.bean;

import java.io.Serializable;

/**
 * 基类
 * 
 */
@SuppressWarnings("serial")
public class BaseBean implements Serializable {
	/** 返回码 **/
	private int		Type;
	/**
	 * Returns 0 when setType was never called.
	 */
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	
	
}

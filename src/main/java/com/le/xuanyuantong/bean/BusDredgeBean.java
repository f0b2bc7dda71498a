/*
 * Holds three strings, ProductSate, Result and Msg, with plain accessors; nothing is parsed or
 * validated, and unset fields read as null.
 */
package com.le.xuanyuantong.bean;

public class BusDredgeBean {

	private String	ProductSate;// 返回码
	private String	Result;
	private String	Msg;

	public String getProductSate() {
		return ProductSate;
	}

	public void setProductSate(String productSate) {
		ProductSate = productSate;
	}

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}
}

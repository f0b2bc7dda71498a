package com.pingan.bank.apps.chenge.util;

/**
 * Base64 decoding of text.
 */
public class Base64 {
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}

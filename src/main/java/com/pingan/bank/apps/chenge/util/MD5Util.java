/*
 * Each overload builds its own MessageDigest per call, so calls share no state, and both format
 * the digest through hex.
 */
package com.pingan.bank.apps.chenge.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of bytes and streams, as lower-case hex.
 */
public class MD5Util {
	public static String getMD5(byte[] data) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(data));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
	}

	/** Reads the stream to its end and closes it. */
	public static String getMD5(InputStream in) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = new byte[1024];
			int n;
			while ((n = in.read(b)) != -1) {
				md.update(b, 0, n);
			}
			in.close();
			return hex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			// A read failure yields an empty string instead of a hash.
			return "";
		}
	}

	private static String hex(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (byte x : d) {
			// Masking with 0xff keeps negative bytes positive: -1 formats as "ff", so a 16-byte
			// digest gives 32 characters.
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}

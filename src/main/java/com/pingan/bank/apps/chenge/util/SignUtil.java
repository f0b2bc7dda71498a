package com.pingan.bank.apps.chenge.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The signing certificate of an installed package, as the MD5 of its first signature.
 */
public class SignUtil {
	/** "" when the package is not installed or carries no signature. */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (info.signatures == null || info.signatures.length == 0) {
				return "";
			}
			return MD5Util.getMD5(info.signatures[0].toByteArray());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

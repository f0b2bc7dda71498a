package com.pingan.bank.apps.chenge;

import com.le.xuanyuantong.application.Constant;

/**
 * The SDK's settings: debug mode and the partner server, whose address comes from the app's
 * server setting.
 */
public class Common {
	public static boolean isDebug = false;

	public static final String URL_AppServerAgent = Constant.SERVER_URL + "chenge/AppServerAgent";
}

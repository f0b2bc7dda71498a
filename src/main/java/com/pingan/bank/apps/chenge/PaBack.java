package com.pingan.bank.apps.chenge;

import com.pingan.bank.libs.volley.VolleyError;

/**
 * The caller's callback for ChengE.start: request queued, server answered, parameters refused,
 * request failed.
 */
public interface PaBack {
	void startCheck();

	void finishCheck(String response);

	void failedCheck(String message);

	void errorCheck(VolleyError error);
}

/*
 * Stand-in for the Alipay client SDK's PayTask (billing is not rebuilt here). There is no Alipay
 * cashier on this host, so every payment ends as the user's cancel: resultStatus 6001, nothing paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers in the SDK's "key={value};" form; the order stays unpaid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}

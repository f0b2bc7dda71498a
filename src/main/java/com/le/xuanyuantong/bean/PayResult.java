/*
 * Splits the raw payment string on semicolons and keeps the text inside the braces of each known
 * key. An empty or null input leaves all three fields null.
 */
package com.le.xuanyuantong.bean;

import android.text.TextUtils;

/**
 * The Alipay SDK's answer, "resultStatus={9000};result={...};memo={...}", split into its parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because it also starts with "result" and
            // would otherwise be stored as the result field.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last "}". For example, "memo={ok}" gives
        // start 6 and end 8, so the value is "ok".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

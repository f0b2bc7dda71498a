package com.ralvovan.phoneface.model.result;

import android.graphics.RectF;

/**
 * Encapsulates the result of scanning.
 */
public final class Result {

    public Result(String bankCardNumber, RectF cornerPointsOfTheBank) {
    }
}

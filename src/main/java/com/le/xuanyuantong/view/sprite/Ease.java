/*
 * Supplies an ease-in-out timing curve, a cubic Bezier with control points (0.42, 0) and (0.58,
 * 1).
 */
package com.le.xuanyuantong.view.sprite;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * 执行速度
 */

public class Ease {

    public static Interpolator inOut() {
        return PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f);
    }
}

/*
 * Converts dp and sp values to pixels using the display metrics of the given resources.
 */
package com.hikvision.common.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算工具类
 */
public class DensityUtils {

    /**
     * dp转px
     */
    public static int dp2px(Resources resources, float dp) {
        // The cast truncates toward zero, so 1.5dp at density 1.5 (2.25px) gives 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public static int sp2px(Resources resources, float sp) {
        // Unlike dp, sp also follows the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics());
    }
}

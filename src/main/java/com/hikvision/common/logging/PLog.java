/*
 * Thin wrappers over android.util.Log that send every message under one fixed tag; messages pass
 * through String.valueOf, so a null message logs the text "null" instead of failing.
 */
package com.hikvision.common.logging;

import android.util.Log;

/**
 * 日志工具类，统一使用同一个TAG输出
 */
public class PLog {

    private static final String TAG = "PLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * 按格式输出，如 d("state %d", 3)
     */
    public static void d(String format, Object... args) {
        // A call with no extra arguments, such as d("x"), resolves to the single-argument
        // overload, so a '%' in a plain message is not parsed; here a pattern that does not fit
        // its arguments throws from String.format.
        Log.d(TAG, String.format(format, args));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable throwable) {
        // The throwable's toString becomes the message and Log appends its stack trace.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}

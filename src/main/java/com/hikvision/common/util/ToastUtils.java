/*
 * Shows short Toasts from a string or a string resource.
 */
package com.hikvision.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * @param success true为操作成功的提示，false为错误或警告
     */
    public static void showShortToast(Context context, String msg, boolean success) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId, boolean success) {
        // Resolves the resource with the given context and hands the text to the string overload.
        showShortToast(context, context.getString(resId), success);
    }
}

/*
 * Checks whether a service with a given class name appears among the running services.
 */
package com.hikvision.common.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 应用状态工具类
 */
public class AppUtils {

    /**
     * 本应用的某个Service是否在运行
     *
     * @param className Service的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; the match is an exact comparison of the full
        // class name, so a simple name without the package never matches. On newer Android
        // versions the system returns only the caller's own services.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}

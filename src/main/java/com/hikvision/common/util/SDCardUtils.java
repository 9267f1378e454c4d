/*
 * Builds a path under the app's own files directory.
 */
package com.hikvision.common.util;

import android.content.Context;

import java.io.File;

/**
 * 存储路径工具类
 */
public class SDCardUtils {

    /**
     * 应用在外部存储上的目录下的dirName目录（无外部存储时用内部目录）
     */
    public static String getApplicationSDCardPath(Context context, String dirName) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files directory is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        // Only the path is built; the directory is not created here.
        return new File(base, dirName).getAbsolutePath();
    }
}

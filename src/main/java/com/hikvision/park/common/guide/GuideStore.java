/*
 * Shows a guide only when SPUtils holds no true flag under its key, and writes the flag before
 * calling helper.show(), so any later call with that key returns at once.
 */
package com.hikvision.park.common.guide;

import android.content.Context;

import com.hikvision.common.util.SPUtils;

import widget.guide.overlay.core.GuideHelper;

/**
 * 引导页的显示记录：每个key的引导只显示一次
 */
public class GuideStore {

    /**
     * 该key的引导未显示过时显示它，并记下已显示
     */
    public static void showOnce(Context context, String key, GuideHelper helper) {
        if ((boolean) SPUtils.get(context, key, false)) {
            return;
        }
        SPUtils.put(context, key, true);
        helper.show();
    }
}

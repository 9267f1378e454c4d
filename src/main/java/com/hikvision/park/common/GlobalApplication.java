/*
 * Starts the application: after the framework's onCreate it loads the UI config, initialises
 * sharing with a flag that is true only for debuggable builds, and initialises Fresco for image
 * loading.
 */
package com.hikvision.park.common;

import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.hikvision.park.common.config.UiConfig;
import com.hikvision.park.common.share.ShareHelper;

import hik.common.hi.framework.manager.HiFrameworkApplication;

/**
 * 应用入口：加载界面配置，初始化分享和图片加载
 */
public class GlobalApplication extends HiFrameworkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        UiConfig.load(this);
        ShareHelper.init(this, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        Fresco.initialize(this);
    }
}

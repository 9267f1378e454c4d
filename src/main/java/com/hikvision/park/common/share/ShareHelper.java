/*
 * Static helpers over the JShare SDK. init must run first to set the debug mode and register
 * platform credentials. The authorize, removeAuthorize and getUserInfo methods turn an integer
 * type into a platform name through getPlatformName before passing it to the SDK.
 */
package com.hikvision.park.common.share;

import android.content.Context;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.wechat.Wechat;

/**
 * 应用分享帮助类
 */

public class ShareHelper {

    /**
     * Only type 1 maps to a platform, WeChat; any other type yields an empty name that is still
     * passed to the SDK.
     */
    private static String getPlatformName(int type) {
        String name = "";
        switch (type) {
            case 1:
                name = Wechat.Name;
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 授权登录
     * @param type 授权平台类型
     * @param listener 监听器
     */
    public static void authorize(int type, AuthListener listener) {
        JShareInterface.authorize(getPlatformName(type), listener);
    }

    /**
     * 移除授权
     * @param type 授权平台类型
     */
    public static void removeAuthorize(int type) {
        // Passes no listener, so the outcome is not reported to the caller.
        JShareInterface.removeAuthorize(getPlatformName(type), null);
    }

    /**
     * 获取用户信息
     * @param type 授权平台类型
     * @param listener 监听器
     */
    public static void getUserInfo(int type, AuthListener listener) {
        JShareInterface.getUserInfo(getPlatformName(type), listener);
    }

    /**
     * 初始化分享SDK
     * @param context 应用程序Context
     * @param isDebug 是否打印log
     */
    public static void init(Context context, boolean isDebug) {
        JShareInterface.setDebugMode(isDebug);

        PlatformConfig platformConfig = new PlatformConfig();
        // QQ and WeChat credentials are registered together in one configuration that is handed to
        // the SDK's init.
        platformConfig.setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
                .setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JShareInterface.init(context, platformConfig);
    }

}

/*
 * Static wrappers over JPushInterface for stopping or resuming push and for binding or removing
 * the user's alias.
 */
package com.hikvision.park.common.third.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送：按用户设置别名和标签，登出时停止
 */
public class JPushHelper {

    /**
     * Setting and deleting the alias share this sequence number, which JPush echoes back in its
     * operation results.
     */
    private static final int SEQUENCE = 1;

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /**
     * 别名为用户id，推送按别名送达该用户
     */
    public static void setAliasAndTags(Context context, Long userId, String tags) {
        JPushInterface.setAlias(context, SEQUENCE, String.valueOf(userId));
    }

    public static void clearAlias(Context context) {
        JPushInterface.deleteAlias(context, SEQUENCE);
    }
}

package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK, a push service that can't be had here. Its calls do nothing.
 */
public class JPushInterface {

    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}

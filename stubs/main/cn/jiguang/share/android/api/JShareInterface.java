package cn.jiguang.share.android.api;

import android.content.Context;

/**
 * Stand-in for the JShare SDK (share and third-party sign-in), which can't be had here: its calls
 * do nothing and no listener is called.
 */
public class JShareInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, PlatformConfig config) {
    }

    public static void authorize(String platform, AuthListener listener) {
    }

    public static void removeAuthorize(String platform, AuthListener listener) {
    }

    public static void getUserInfo(String platform, AuthListener listener) {
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
    }
}

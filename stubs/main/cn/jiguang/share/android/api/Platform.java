package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's platform, with the share type the app uses.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
}

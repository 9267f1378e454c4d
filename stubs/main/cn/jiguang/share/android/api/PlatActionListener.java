package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's share listener; the stand-in never calls it.
 */
public interface PlatActionListener {
}

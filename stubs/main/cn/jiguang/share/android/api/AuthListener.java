package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's sign-in listener; the stand-in never calls it.
 */
public interface AuthListener {
}

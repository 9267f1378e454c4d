package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's share content; the stand-in shares nothing, so it keeps nothing.
 */
public class ShareParams {

    public void setShareType(int shareType) {
    }

    public void setText(String text) {
    }
}

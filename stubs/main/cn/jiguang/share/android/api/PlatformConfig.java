package cn.jiguang.share.android.api;

/**
 * Stand-in for the JShare SDK's platform keys; the stand-in keeps none.
 */
public class PlatformConfig {

    public PlatformConfig setQQ(String appId, String appKey) {
        return this;
    }

    public PlatformConfig setWechat(String appId, String appSecret) {
        return this;
    }
}

package cn.jiguang.share.wechat;

/**
 * Stand-in for the JShare SDK's WeChat platform name.
 */
public class Wechat {
    public static final String Name = "Wechat";
}

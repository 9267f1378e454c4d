/*
 * Login answer with token and user; AppConfigManager stores the two parts separately and rebuilds
 * this bean from them.
 */
package com.cloud.api.bean;

/**
 * 登录结果
 */
public class LoginInfo extends BaseBean {
    private String token;
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}

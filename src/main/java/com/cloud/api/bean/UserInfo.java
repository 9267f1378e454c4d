/*
 * The logged-in user as the server sends it and as AppConfigManager saves it to preferences as
 * JSON. Setters cover the fields the app changes locally (avatar, password state, login mode,
 * phone, plate, user type); the rest come only from the server.
 */
package com.cloud.api.bean;

/**
 * 用户信息
 */
public class UserInfo extends BaseBean {
    private String avatarUrl; // 头像地址
    private String birthday; // 生日
    private Integer hasSetPassword; // 是否已设置密码
    private String nickName; // 昵称
    /**
     * Stored with the rest of this bean in preferences whenever the session is saved.
     */
    private String password; // 登录密码，自动重新登录时使用
    /**
     * Primitive, so a value missing from the JSON reads as 0.
     */
    private int passwordType; // 登录方式
    /**
     * saveLoginInfo copies this into the saved phone number that the next start logs in with.
     */
    private String phone; // 手机号
    private PlateInfo plateInfo; // 当前车牌
    /**
     * Split on commas to test a role: "2,21" holds roles 2 and 21, while a plain contains("2")
     * would also match 21.
     */
    private String roleTypes; // 角色类型，逗号分隔，如 "2,21"
    private String tags; // 推送标签
    private Long userId; // 用户id
    private String userName; // 用户名
    private int userType; // 用户类型，1 为手机号用户

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public Integer getHasSetPassword() {
        return hasSetPassword;
    }

    public void setHasSetPassword(Integer hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public PlateInfo getPlateInfo() {
        return plateInfo;
    }

    public void setPlateInfo(PlateInfo plateInfo) {
        this.plateInfo = plateInfo;
    }

    public String getRoleTypes() {
        return roleTypes;
    }

    public String getTags() {
        return tags;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

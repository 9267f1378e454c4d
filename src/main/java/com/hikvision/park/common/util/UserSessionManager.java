/*
 * A process-wide singleton that reads and updates the signed-in user's profile through
 * AppConfigManager and holds only the application context. Getters fetch the stored UserInfo on
 * each call and return null when none is stored. Setters fetch it, change one field and save the
 * whole object back, so they need a stored user. Role checks parse the comma-separated role list,
 * and logout clears the stored user, phone, saved credential keys and third-party authorization,
 * then stops push and removes notifications.
 */
package com.hikvision.park.common.util;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.cloud.api.AppConfigManager;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.UserInfo;
import com.hikvision.common.util.SPUtils;
import com.hikvision.park.common.share.ShareHelper;
import com.hikvision.park.common.third.jpush.JPushHelper;

/**
 * 当前用户信息管理
 */
public class UserSessionManager {

    /**
     * The static field keeps the application context taken in the constructor, not the context
     * passed by the caller.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserSessionManager instance;
    private final Context appContext;

    private UserSessionManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The method is synchronized, so concurrent first calls create one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized UserSessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserSessionManager(context);
        }
        return instance;
    }

    public String getAvatarUrl() {
        UserInfo userInfo = getUserInfo();
        return userInfo !=null?userInfo.getAvatarUrl():null;
    }

    /**
     * Each setter needs a stored user, since userInfo is dereferenced without a null check before
     * the whole object is saved back.
     */
    public void savePlateInfo(PlateInfo info) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPlateInfo(info);
        saveUserInfo(userInfo);
    }

    public void saveUserInfo(UserInfo info) {
        AppConfigManager.getInstance(appContext).saveUserInfo(info);
    }

    public void setAvatarUrl(String avatarUrl) {
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatarUrl(avatarUrl);
        saveUserInfo(userInfo);
    }

    public String getBirthday() {
        UserInfo userInfo = getUserInfo();
        return userInfo !=null?userInfo.getBirthday():null;
    }

    public void setPassword(String password) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPassword(password);
        saveUserInfo(userInfo);
    }

    public PlateInfo getPlateInfo() {
        UserInfo userInfo = getUserInfo();
        return userInfo !=null?userInfo.getPlateInfo():null;
    }

    public void setPhone(String phone) {
        UserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        saveUserInfo(userInfo);
    }

    public String getNickName() {
        UserInfo userInfo = getUserInfo();
        return userInfo!=null?userInfo.getNickName():null;
    }

    public String getPhone() {
        UserInfo userInfo = getUserInfo();
        return userInfo!=null?userInfo.getPhone():null;
    }

    public Long getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo !=null?userInfo.getUserId():null;
    }

    /**
     * Nothing is cached here; each call reads through AppConfigManager again.
     */
    public UserInfo getUserInfo() {
        return AppConfigManager.getInstance(appContext).getUserInfo();
    }

    /**
     * False when there is no plate info or the plate number is empty.
     */
    public boolean hasPlateNo() {
        PlateInfo plateInfo = getPlateInfo();
        return plateInfo != null && !TextUtils.isEmpty(plateInfo.getPlateNo());
    }

    /**
     * 是否已登录
     *
     * @return
     */
    public boolean isLoggedIn() {
        // Login state depends only on a non-empty token, not on whether UserInfo is stored.
        return !TextUtils.isEmpty(AppConfigManager.getInstance(appContext).getToken());
    }

    /** 是否为业主或管理员，角色类型分别对应2|21 */
    public boolean isOwnerOrManager() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            // "3,21" splits into "3" and "21", and the loop returns true at 21.
            String[] roles = userInfo.getRoleTypes().split(",");
            for (String role : roles) {
                // Integer.parseInt throws NumberFormatException for any entry that is not a plain
                // integer, such as " 21" with a leading space.
                int roleType = Integer.parseInt(role);
                if (roleType == 2 || roleType == 21) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOwner() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            String[] roles = userInfo.getRoleTypes().split(",");
            for (String role : roles) {
                int roleType = Integer.parseInt(role);
                if (roleType == 2) {
                        return true;
                }
            }
        }
        return false;
    }

    public boolean isStaff() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            String[] roles = userInfo.getRoleTypes().split(",");
            for (String role : roles) {
                // Integer.valueOf is unboxed right away, so it parses the same way as parseInt in
                // the other checks.
                int roleType = Integer.valueOf(role);
                if (roleType == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 是否为商户管理员（可购买商户优惠券），角色类型对应31 */
    public boolean isMerchantManager() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRoleTypes())) {
            String[] roles = userInfo.getRoleTypes().split(",");
            for (String role : roles) {
                int roleType = Integer.parseInt(role);
                // Only role 31 counts; an owner or manager role alone does not.
                if (roleType == 31) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当前登录信息，未登录时为null
     */
    public LoginInfo getLoginInfo() {
        return AppConfigManager.getInstance(appContext).getLoginInfo();
    }

    /**
     * 清除登录信息（用户和令牌）
     */
    public void clearLoginInfo() {
        // Only the stored user is set to null; the phone, credential keys, push state and
        // notifications are left as they are, unlike logout.
        AppConfigManager.getInstance(appContext).saveUserInfo(null);
    }

    /**
     * 退出
     */
    public void logout() {
        // The stored user is cleared first, then the stored phone.
        AppConfigManager.getInstance(appContext).saveUserInfo(null);
        AppConfigManager.getInstance(appContext).setPhone(null);
        SPUtils.remove(appContext, "LOGIN_PWD");
        SPUtils.remove(appContext, "PWD_TYPE");
        // The stored auth type has to be read before its key is removed, because ShareHelper uses
        // it to revoke that authorization.
        if (SPUtils.contains(appContext, "AUTH_TYPE")) {
            ShareHelper.removeAuthorize((int) SPUtils.get(appContext, "AUTH_TYPE", 0));
            SPUtils.remove(appContext, "AUTH_TYPE");
        }

        // 退出登录 JPush停止推送
        JPushHelper.stopPush(appContext);
        // Push is stopped first, and then the alias is cleared.
        JPushHelper.clearAlias(appContext);

        // 退出清除所有通知栏推送消息
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService may return null, so cancelAll runs only when a manager exists.
        if (manager != null) {
            manager.cancelAll();
        }

    }

}

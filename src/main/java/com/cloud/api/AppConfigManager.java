package com.cloud.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hikvision.common.util.SPUtils;

/**
 * The session and app settings, kept in the app's SharedPreferences (the file SPUtils uses).
 */
public class AppConfigManager {

    private static final String KEY_TOKEN = "TOKEN";
    private static final String KEY_USER_INFO = "USER_INFO";
    private static final String KEY_PHONE = "PHONE_NUM";
    private static final String KEY_LOCATE_CITY = "LOCATE_CITY";
    private static final String KEY_APP_CONFIG = "APP_CONFIG";

    private static AppConfigManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private AppConfigManager(Context context) {
        preferences = context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public UserInfo getUserInfo() {
        return gson.fromJson(preferences.getString(KEY_USER_INFO, null), UserInfo.class);
    }

    /**
     * Saving no user ends the session: the token goes with it.
     */
    public void saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            preferences.edit().remove(KEY_USER_INFO).remove(KEY_TOKEN).apply();
        } else {
            preferences.edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
        }
    }

    /**
     * The phone number that the next start logs in with.
     */
    public void setPhone(String phone) {
        if (phone == null) {
            preferences.edit().remove(KEY_PHONE).apply();
        } else {
            preferences.edit().putString(KEY_PHONE, phone).apply();
        }
    }

    public void saveLoginInfo(LoginInfo loginInfo) {
        preferences.edit().putString(KEY_TOKEN, loginInfo.getToken()).apply();
        saveUserInfo(loginInfo.getUserInfo());
        setPhone(loginInfo.getUserInfo().getPhone());
    }

    /**
     * The stored session, or null when nobody is logged in.
     */
    public LoginInfo getLoginInfo() {
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", token);
        json.add("userInfo", gson.toJsonTree(getUserInfo()));
        return gson.fromJson(json, LoginInfo.class);
    }

    /**
     * The city that the phone was located in.
     */
    public void setLocateCity(String city) {
        preferences.edit().putString(KEY_LOCATE_CITY, city).apply();
    }

    public String getLocateCity() {
        return preferences.getString(KEY_LOCATE_CITY, "");
    }

    /**
     * The platform serves the located city; logging in sends it as the city name.
     */
    public String getPlatformAreaCode() {
        return getLocateCity();
    }

    public void saveAppConfig(AppConfigInfo appConfig) {
        preferences.edit().putString(KEY_APP_CONFIG, gson.toJson(appConfig)).apply();
    }

    public AppConfigInfo getAppConfig() {
        return gson.fromJson(preferences.getString(KEY_APP_CONFIG, null), AppConfigInfo.class);
    }
}

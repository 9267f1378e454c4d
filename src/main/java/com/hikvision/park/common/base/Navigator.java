/*
 * Lets a presenter open other screens through a Context it holds; the only target here is the
 * login page.
 */
package com.hikvision.park.common.base;

import android.content.Context;
import android.content.Intent;

import com.hikvision.park.loginregister.login.LoginActivity;

/**
 * Presenter打开其他页面（{@link BasePresenter#getNavigator()}）
 */
public class Navigator {

    private final Context context;

    /**
     * Package-private, so only code in this package can create one.
     */
    Navigator(Context context) {
        this.context = context;
    }

    /**
     * 打开登录页
     */
    public void gotoLogin() {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the stored Context must be one that can start an
        // activity directly, such as an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}

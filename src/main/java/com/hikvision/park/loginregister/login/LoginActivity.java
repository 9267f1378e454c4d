/*
 * Logs a user in with phone and password. After local checks for empty fields it calls the login
 * API and, on success, stores the login info and the password. It then resumes push and sets the
 * push alias and tags for the user. Finally it returns RESULT_OK carrying the caller's
 * target_class and target_fragment_bundle extras. Any error closes the loading dialog and picks a
 * toast by exception type.
 */
package com.hikvision.park.loginregister.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.cloud.api.AppConfigManager;
import com.cloud.api.CloudApiClient;
import com.cloud.api.bean.UserInfo;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.util.DeviceUtils;
import com.hikvision.common.util.SPUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.third.jpush.JPushHelper;
import com.hikvision.park.jiangmen.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 登录页：手机号和密码登录，成功后返回RESULT_OK，并带回要打开的页面（target_class、target_fragment_bundle）
 */
public class LoginActivity extends BaseActivity {

    /** 密码登录 */
    private static final int PASSWORD_TYPE = 1;

    /**
     * Holds the login subscription so onDestroy can dispose it once the activity goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText phoneEt;
    private EditText passwordEt;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        phoneEt = findViewById(R.id.phone_et);
        passwordEt = findViewById(R.id.password_et);
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(getString(R.string.login));
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // The phone is trimmed but the password is not, so leading or trailing spaces in a
        // password are kept.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, R.string.phone_empty, false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShortToast(this, R.string.password_empty, false);
            return;
        }
        showLoading(getString(R.string.logging_in), false);
        // After the password type come the located city, a fixed 1, the device id and a brand and
        // model string joined by one space.
        disposables.add(CloudApiClient.getInstance(this).loginByPhone(phone, password, PASSWORD_TYPE,
                AppConfigManager.getInstance(this).getLocateCity(), 1,
                DeviceUtils.getDeviceId(getApplicationContext()),
                DeviceUtils.getPhoneBrand() + " " + DeviceUtils.getPhoneModel())
                .subscribe(loginInfo -> {
                    dismissLoading();
                    // 密码随用户保存，令牌过期时据此重新登录；下次启动时据此自动登录
                    UserInfo userInfo = loginInfo.getUserInfo();
                    userInfo.setPassword(password);
                    userInfo.setPasswordType(PASSWORD_TYPE);
                    // User type is fixed to 1 and password type to PASSWORD_TYPE before saving, so
                    // the stored user matches this login method.
                    userInfo.setUserType(1);
                    AppConfigManager.getInstance(this).saveLoginInfo(loginInfo);
                    // The password and its type are also written through SPUtils under LOGIN_PWD
                    // and PWD_TYPE, separately from the saved login info.
                    SPUtils.put(this, "LOGIN_PWD", password);
                    SPUtils.put(this, "PWD_TYPE", PASSWORD_TYPE);
                    JPushHelper.resumePush(getApplicationContext());
                    JPushHelper.setAliasAndTags(getApplicationContext(), userInfo.getUserId(), userInfo.getTags());
                    Intent data = new Intent();
                    // Both extras are copied from the launching intent so the caller can open the
                    // page the user wanted; extras that were absent pass through as null.
                    data.putExtra("target_class", getIntent().getSerializableExtra("target_class"));
                    data.putExtra("target_fragment_bundle", getIntent().getBundleExtra("target_fragment_bundle"));
                    setResult(RESULT_OK, data);
                    finish();
                }, e -> {
                    dismissLoading();
                    if (e instanceof ApiException) {
                        ToastUtils.showShortToast(this, ((ApiException) e).getMsg(), false);
                    } else if (e instanceof NoNetworkException) {
                        ToastUtils.showShortToast(this, R.string.network_not_connected, false);
                    } else {
                        ToastUtils.showShortToast(this, R.string.server_or_network_error, false);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}

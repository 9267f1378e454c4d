/*
 * Base for activities without a presenter. onCreate gets the user session, styles the status and
 * navigation bars white with dark icons, then calls parseIntentExtras, initView and setupViews in
 * that order. Subclasses can rely on parsed extras while they build views. Back presses first go
 * to the fragment in ui_container, then to the back stack. Login results carrying a target class
 * open that class. Analytics page tracking happens here only when no fragments are attached.
 */
package com.hikvision.park.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.dialog.LoadingDialog;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：基础Activity类，提供基础功能支持
 * </p>
 */
@SuppressWarnings("unused")
public abstract class BaseActivity extends AppCompatActivity {

    protected UserSessionManager userSession;
    // 通过onResume/onPause方法跟踪页面
    private boolean pageTracked;
    private LoadingDialog loadingDialog = null;
    // 登陆成功后调用的回调（如果有）
    private LoginCallback pendingLoginCallback;
    private Toolbar toolbar;

    /**
     * 解析Intent的数据
     */
    protected abstract void parseIntentExtras();

	/**
	 * 初始化布局
	 */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

	/**
	 * 初始化、配置控件
	 */
	protected abstract void setupViews();

    /**
     * Dismisses any previous dialog so only one loading dialog is ever shown by this activity.
     */
    protected void showLoading(String loadingText, boolean cancelable) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.show(this, loadingText, cancelable);
    }

    /**
     * The toolbar is looked up and installed as the support action bar once, then cached. The
     * built-in title is turned off and the text goes to the toolbar's R.id.title child. If the
     * layout has no toolbar, the lookup repeats on each call and the title is dropped.
     */
    protected void setToolbarTitle(String title) {
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
        if (toolbar != null) {
            TextView titleTv = toolbar.findViewById(R.id.title);
            if (titleTv != null) {
                titleTv.setText(title);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096：登录页的请求码
        if (requestCode == 4096) {
            if (resultCode == RESULT_OK && data != null) {
                Class<?> clazz = (Class<?>) data.getSerializableExtra("target_class");
                Bundle bundle = data.getBundleExtra("target_fragment_bundle");
                if (clazz != null) {
                    Intent intent = new Intent(this, clazz);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * The current fragment in ui_container may consume the press first. Otherwise a back stack
     * with more than one entry is popped. Otherwise the activity finishes. With two entries one is
     * popped; with one entry the activity finishes rather than emptying the container.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = ActivityUtils.getCurrentFragment(fm, R.id.ui_container);
        if (fragment instanceof BackPressHandler) {
            BackPressHandler backPressHandler = (BackPressHandler) fragment;
            if (backPressHandler.handleBackPress()) {
                return;
            }
        }
        if (fm.getBackStackEntryCount() > 1 && fm.popBackStackImmediate()) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication globalApplication = (GlobalApplication) getApplication();
        userSession = UserSessionManager.getInstance(this);
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true).init();
        parseIntentExtras();
        initView(savedInstanceState);
		setupViews();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it follows the same fragment, back stack and
            // finish rules.
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end is sent only once a matching page start has been sent.
        if (pageTracked) {
            Analytics.onPageEnd(this, getClass().getSimpleName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity-level tracking happens only when no fragments are attached at resume. Fragments
        // derived from BaseFragment report their own pages.
        if (getSupportFragmentManager().getFragments().isEmpty()) {
            pageTracked = true;
            Analytics.onPageStart(this, getClass().getSimpleName());
        }
        if (pendingLoginCallback != null && userSession.isLoggedIn()) {
            pendingLoginCallback.onLoggedIn();
            pendingLoginCallback = null;
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public interface LoginCallback {
        void onLoggedIn();
    }

}

/*
 * MVP base activity. The presenter is created in onCreate before parseIntentExtras and initView.
 * It is attached on every resume, detached on every pause and destroyed in onDestroy, so presenter
 * calls that reach the view only arrive between resume and pause. loadData runs on the first
 * resume and again on any resume that follows a stop, once a load has returned true.
 */
package com.hikvision.park.common.base;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：MVP的BaseActivity，持有对应的Presenter
 * </p>
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends MvpActivityBaseView {

    protected T presenter;
    protected UserSessionManager userSession;
    /**
     * Set by the first resume so that first resume always loads.
     */
    private boolean needLoad = true;
    private boolean hasLoaded = false;
    /**
     * Set by onStop only after a successful load, and consumed by the next onResume.
     */
    private boolean reloadOnResume = false;

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void parseIntentExtras();

    public abstract T createPresenter();
    
    protected abstract boolean loadData();
    
    protected void setupToolbar(String title, @DrawableRes int navIconResId) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
            TextView titleTv = toolbar.findViewById(R.id.title);
            // A toolbar without an R.id.title child would make this throw, so toolbar layouts used
            // here need one.
            titleTv.setText(title);
            // 0 keeps the toolbar's current navigation icon, which is how setToolbarTitle uses it.
            if (navIconResId != 0) {
                toolbar.setNavigationIcon(navIconResId);
            }
        }
    }
    
    protected void setToolbarTitle(String title) {
        setupToolbar(title, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication globalApplication = (GlobalApplication) getApplication();
        userSession = UserSessionManager.getInstance(this);
        ImmersionBar.with(this)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(android.R.color.white)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(true).init();
        presenter = createPresenter();
        parseIntentExtras();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes directly and does not go through onBackPressed.
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, getClass().getSimpleName());
        presenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, getClass().getSimpleName());
        presenter.attachView(this);
        // Example: the first resume loads and loadData returns true. Going to the background calls
        // onStop, which sets reloadOnResume, so the next resume loads again. A pause without a
        // stop, as under a dialog, does not reload. If loadData returned false, resumes after a
        // stop do not reload.
        if (needLoad || reloadOnResume) {
            needLoad = false;
            reloadOnResume = false;
            hasLoaded = loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 已加载过数据时，回到前台后重新加载
        if (hasLoaded) {
            reloadOnResume = true;
        }
    }
}

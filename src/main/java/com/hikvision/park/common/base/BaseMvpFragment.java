/*
 * MVP base fragment with login-gated actions. requireLogin runs a callback at once, or stores it
 * and opens LoginActivity with request code 4096, and the callback fires on a later resume once
 * logged in. navigateTo opens a class directly, or sends it through the login page, and
 * onActivityResult opens it after a successful login. The presenter is created in onCreate,
 * attached and detached on resume and pause, and destroyed in onDestroyView. loadData follows the
 * same first-resume and reload-after-stop rules as BaseMvpActivity.
 */
package com.hikvision.park.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import butterknife.R;

import com.hikvision.park.common.GlobalApplication;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.loginregister.login.LoginActivity;

public abstract class BaseMvpFragment<T extends BasePresenter> extends MvpFragmentBaseView
        implements BackPressHandler {
    protected T presenter;
    protected UserSessionManager userSession;
    protected FragmentActivity hostActivity;
    protected ActionBar actionBar;
    private boolean needLoad = true;
    private boolean loaded = false;
    private boolean reloadOnResume = false;
    private LoginCallback pendingCallback;

    /**
     * A view with no toolbar throws here, so the fragment layout must include a toolbar before
     * this is called.
     */
    protected void setToolbarTitle(String title) {
        initToolbar();
        View rootView = getView();
        if (rootView != null) {
            Toolbar toolbar = rootView.findViewById(com.hikvision.park.jiangmen.R.id.toolbar);
            TextView titleTv = toolbar.findViewById(R.id.title);
            if (titleTv != null) {
                titleTv.setText(title);
            }
        }
    }

    /**
     * Only one callback waits at a time: a second call before login replaces the first. The stored
     * callback runs on the next resume where the session is logged in, whatever result the login
     * page returned.
     */
    protected void requireLogin(LoginCallback callback) {
        if (userSession.isLoggedIn()) {
            callback.onLoggedIn();
        } else {
            pendingCallback = callback;
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("has_login", true);
            startActivityForResult(intent, 4096);
        }
    }

    protected void navigateTo(Class<?> clazz) {
        navigateTo(clazz, null);
    }

    /**
     * A null class does nothing. When logged out, the target class and bundle travel to
     * LoginActivity as extras, to come back in the result that onActivityResult handles.
     */
    protected void navigateTo(Class<?> clazz, Bundle bundle) {
        if (clazz == null) {
            return;
        }
        if (userSession.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), clazz);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("target_class", clazz);
            intent.putExtra("target_fragment_bundle", bundle);
            startActivityForResult(intent, 4096);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4096：登录页的请求码
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Class<?> clazz = (Class<?>) data.getSerializableExtra("target_class");
                Bundle bundle = data.getBundleExtra("target_fragment_bundle");
                if (clazz != null) {
                    Intent intent = new Intent(getActivity(), clazz);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalApplication globalApplication = (GlobalApplication) getActivity().getApplication();
        hostActivity = getActivity();
        userSession = UserSessionManager.getInstance(getActivity());
        presenter = createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getActivity(), getClass().getSimpleName());
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart(getActivity(), getClass().getSimpleName());
        presenter.attachView(this);
        // The pending login action runs before loadData on the same resume.
        if (pendingCallback != null && userSession.isLoggedIn()) {
            pendingCallback.onLoggedIn();
            pendingCallback = null;
        }
        // Example: the first resume loads. If loadData returns true, a later onStop sets
        // reloadOnResume and the next resume loads again. A false return stops further reloads
        // until a later load succeeds.
        if (needLoad || reloadOnResume) {
            needLoad = false;
            reloadOnResume = false;
            loaded = loadData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // 已加载过数据时，回到前台后重新加载
        if (loaded) {
            reloadOnResume = true;
        }
    }

    @Override
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Leaves actionBar null when there is no view or no toolbar, so subclasses reading actionBar
     * must check it.
     */
    protected void initToolbar() {
        View rootView = getView();
        if (rootView != null) {
            Toolbar toolbar = rootView.findViewById(com.hikvision.park.jiangmen.R.id.toolbar);
            if (toolbar != null) {
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    public abstract T createPresenter();

    public abstract boolean loadData();

    public interface LoginCallback {
        void onLoggedIn();
    }

}

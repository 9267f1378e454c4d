/*
 * Base presenter that keeps the attached view, its context and all pending Rx requests, and
 * funnels network calls through request. attachView stores the view, derives the context and calls
 * onViewAttached. detachView stops locating, clears the view and calls onDetach. destroy disposes
 * pending requests. request can show the loading dialog, closes it on the view that showed it, and
 * delivers success or error only while a view is attached, so results arriving after detach are
 * dropped.
 */
package com.hikvision.park.common.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cloud.api.CloudApiClient;
import com.cloud.api.exception.ApiException;
import com.cloud.api.exception.NoNetworkException;
import com.hikvision.common.logging.PLog;
import com.hikvision.park.common.util.UserSessionManager;
import com.hikvision.park.jiangmen.R;

import hik.common.hi.framework.manager.HiFrameworkApplication;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * MVP的Presenter基类：持有View和接口客户端api，request发起请求并在View存在时回调。
 * View只在onResume到onPause之间存在，之后到达的结果不再回调。
 */
public class BasePresenter<V> {

    /**
     * Taken from the application instance rather than a view, so it exists before any view is
     * attached.
     */
    protected final CloudApiClient api = CloudApiClient.getInstance(HiFrameworkApplication.getInstance());

    private final CompositeDisposable disposables = new CompositeDisposable();
    private V view;
    private Context context;

    protected void attachView(V view) {
        this.view = view;
        // A Fragment view supplies its own context, which may be null if the fragment is not
        // attached yet. A view that is neither a Fragment nor a Context leaves the earlier context
        // in place.
        if (view instanceof Fragment) {
            context = ((Fragment) view).getContext();
        } else if (view instanceof Context) {
            context = (Context) view;
        }
        onViewAttached(view);
    }

    protected void onViewAttached(V view) {
    }

    protected void detachView() {
        // stopLocating runs first, while the view is still set.
        stopLocating();
        view = null;
        onDetach();
    }

    protected void onDetach() {
    }

    /**
     * View离开时停止定位，使用定位的Presenter覆写
     */
    protected void stopLocating() {
    }

    /**
     * 页面销毁时取消未完成的请求；Presenter之后仍可发起新的请求
     */
    void destroy() {
        // clear disposes the current requests but, unlike dispose, keeps the container usable.
        // That is why new requests still work afterwards.
        disposables.clear();
        onDestroy();
    }

    protected void onDestroy() {
    }

    /**
     * 显示加载框的请求开始时调用
     */
    protected void onStartLoad() {
        BaseView baseView = getBaseView();
        if (baseView != null) {
            baseView.showLoadingDialog();
        }
    }

    protected V getView() {
        return view;
    }

    protected BaseView getBaseView() {
        return view instanceof BaseView ? (BaseView) view : null;
    }

    protected Context getContext() {
        // Falls back to the application when no view context was found, so string lookups work
        // with no view attached.
        return context != null ? context : HiFrameworkApplication.getInstance();
    }

    protected boolean isViewDetached() {
        return view == null;
    }

    /**
     * 页面跳转
     */
    protected Navigator getNavigator() {
        return new Navigator(getContext());
    }

    protected boolean isLoggedIn() {
        return UserSessionManager.getInstance(getContext()).isLoggedIn();
    }

    /**
     * 默认的错误处理：提示服务器返回的信息，或网络错误
     */
    protected void handleError(Throwable e) {
        // The error is logged even when no BaseView is attached to show it.
        PLog.e(e);
        BaseView baseView = getBaseView();
        if (baseView == null) {
            return;
        }
        String msg;
        if (e instanceof ApiException) {
            // Server errors show their own message text. A NoNetworkException gets the
            // not-connected text, and anything else gets a generic one.
            msg = ((ApiException) e).getMsg();
        } else if (e instanceof NoNetworkException) {
            msg = getContext().getString(R.string.network_not_connected);
        } else {
            msg = getContext().getString(R.string.server_or_network_error);
        }
        baseView.showToast(msg, false);
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected <T> void request(Single<T> single, Consumer<T> onSuccess) {
        // Shorthand overloads: the loading dialog defaults to on and the error handler to
        // handleError.
        request(single, true, onSuccess, this::handleError);
    }

    /**
     * @param showLoading 请求期间是否显示加载框
     */
    protected <T> void request(Single<T> single, boolean showLoading, Consumer<T> onSuccess) {
        request(single, showLoading, onSuccess, this::handleError);
    }

    protected <T> void request(Single<T> single, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        request(single, true, onSuccess, onError);
    }

    protected <T> void request(Single<T> single, boolean showLoading, Consumer<T> onSuccess, Consumer<Throwable> onError) {
        // the loading dialog is closed on the view that showed it, even if it has left meanwhile
        BaseView loadingView = showLoading ? getBaseView() : null;
        if (showLoading) {
            onStartLoad();
        }
        disposables.add(single
                .doFinally(() -> {
                    if (loadingView != null) {
                        loadingView.dismissLoadingDialog();
                    }
                })
                .subscribe(value -> {
                    // Both outcomes are dropped once the view is detached, so callbacks can use
                    // getView() without a null check.
                    if (!isViewDetached()) {
                        onSuccess.accept(value);
                    }
                }, error -> {
                    if (!isViewDetached()) {
                        onError.accept(error);
                    }
                }));
    }
}

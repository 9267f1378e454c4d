/*
 * Hosts a WebView with JavaScript and DOM storage on, a progress bar and back handling. Subclasses
 * supply the URL, the text zoom and whether web links stay inside. onCreateView builds and
 * configures the view, onViewCreated loads the URL, and the lifecycle callbacks forward resume,
 * pause and destroy to the WebView, which is nulled on destroy. Every navigation request goes
 * through openOutside, which decides between this WebView and an external app.
 */
package com.hikvision.park.common.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 功能说明：显示网页的Fragment
 * </p>
 * 子类给出地址、文字缩放和是否拦截跳转。拦截时网页内的跳转留在本WebView中打开，
 * 否则交给系统浏览器；返回键先回退网页历史。
 */
public abstract class BaseWebViewFragment extends BaseFragment {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * @return 文字缩放百分比，100为原始大小，不大于0时不设置
     */
    protected abstract int getTextZoom();

    /**
     * @return 要显示的网页地址
     */
    protected abstract String getWebUrl();

    /**
     * @return true：网页内的跳转在本WebView中打开；false：交给系统浏览器
     */
    protected abstract boolean isIntercept();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_web_view, container, false);
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.progress_bar);
        initWebView();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getWebUrl();
        // An empty or null URL leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A value of 0 or less keeps the WebView's default zoom.
        if (getTextZoom() > 0) {
            settings.setTextZoom(getTextZoom());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the URL, and false lets it load
                // here.
                return openOutside(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 网页链接在拦截时留在本WebView；其它应用的链接（电话等）和不拦截时的链接交给系统打开。
     *
     * @return true表示已交给系统打开
     */
    private boolean openOutside(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only http and https count as web links. Other schemes, such as tel:, always go to an
        // external app.
        boolean isWebLink = url.startsWith("http://") || url.startsWith("https://");
        if (isWebLink && isIntercept()) {
            return false;
        }
        try {
            // Examples: an https link with isIntercept false opens in the browser and returns
            // true. A tel: link with no app to handle it returns true from the catch, so nothing
            // loads here.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            // 没有能打开的应用时，网页链接仍在本WebView中打开
            return !isWebLink;
        }
    }

    @Override
    public boolean handleBackPress() {
        // webView is null after onDestroyView, so back presses then fall through to the host.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroyed and then nulled, so handleBackPress can no longer reach a destroyed WebView.
        webView.destroy();
        webView = null;
        super.onDestroyView();
    }
}

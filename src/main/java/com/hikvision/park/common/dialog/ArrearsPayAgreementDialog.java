package com.hikvision.park.common.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.common.widget.LollipopFixedWebView;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.jiangmen.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 欠费缴费协议对话框
 */
public class ArrearsPayAgreementDialog extends BaseDialogFragment {

    /**
     * Set in onCreateView and released in onDestroyView; the binder throws if unbind runs a second
     * time.
     */
    private Unbinder unbinder;

    @BindView(R.id.webview) LollipopFixedWebView mWebView;
    @BindView(R.id.btn_confirm) Button mBtnConfirm;
    private boolean agreed;
    /**
     * Null in a dialog the framework re-created; otherwise called once per dismissal, from
     * onDismiss.
     */
    private final AgreementResultListener resultListener;

    /**
     * Used by the framework when it re-creates the dialog; no listener is reported to then.
     */
    public ArrearsPayAgreementDialog() {
        this.resultListener = null;
        setCancelable(true);
    }

    /**
     * The listener receives the result when the dialog is dismissed.
     */
    public ArrearsPayAgreementDialog(@NonNull AgreementResultListener resultListener) {
        this.resultListener = resultListener;
        // Back presses and outside taps dismiss without confirming, so they report false.
        setCancelable(true);
    }

    /**
     * This is the only place that sets agreed; the dismissal below then reports true.
     */
    @OnClick(R.id.btn_confirm)
    public void onBtnConfirmClicked() {
        agreed = true;
        dismiss();
    }

    @OnCheckedChanged(R.id.cb_agree)
    public void onCheckedChanged(boolean checked) {
        // Confirm can be clicked only while the agree box is checked.
        mBtnConfirm.setEnabled(checked);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_arrears_pay_agreement, container, false);
        // Binding has to come before initWebView, which uses mWebView.
        unbinder = ButterKnife.bind(this, v);
        initWebView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, so cancelling reports false and confirming reports true.
        if (resultListener != null) {
            resultListener.onAgreementResult(agreed);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.loadUrl(UrlBuilder.buildUrl(12, 0));
    }

    /**
     * Only load the url matches the base url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        // A request whose host is not a substring of the base url string gets an empty response
        // and does not load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Nullable
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                // getHost() is null for urls without an authority, and those are blocked.
                if (request.getUrl().getHost() != null
                        && "http://agreement.example:8180/msp/".contains(request.getUrl().getHost())) {
                    return super.shouldInterceptRequest(view, request);
                }

                // To intercept the invalid urls that we don't want to load
                // by returning a empty response.
                return new WebResourceResponse(null, null, null);
            }

            // Before API level 21
            @SuppressWarnings("deprecation")
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                try {
                    // A url that fails to parse skips this branch and is blocked as well.
                    if ("http://agreement.example:8180/msp/".contains(new URL(url).getHost())) {
                        return super.shouldInterceptRequest(view, url);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // To intercept the invalid urls that we don't want to load
                // by returning a empty response.
                return new WebResourceResponse(null, null, null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // A url without a hit test result comes from a redirection,
                // like <meta> header redirection; load it in this web view.
                if(!TextUtils.isEmpty(url) && hitTestResult == null){
                    // Loading the url here and returning true keeps the redirect inside this web
                    // view.
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode zooms out so the page width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public interface AgreementResultListener {

        /**
         * Callback when agreement dialog is dismissed.
         * @param agree true if user agrees the agreement, otherwise, false.
         */
        void onAgreementResult(boolean agree);
    }
}

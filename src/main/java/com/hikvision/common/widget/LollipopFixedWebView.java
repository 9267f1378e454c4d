/*
 * A WebView that, on API 21 and 22 only, is built from a context created with a fresh
 * Configuration; on other versions the given context is used unchanged.
 */
package com.hikvision.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView：Android 5.x上以新的Configuration创建Context，避免其WebView加载资源时崩溃
 */
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(fixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(fixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixedContext(context), attrs, defStyleAttr);
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static Context fixedContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // createConfigurationContext returns a new context with the given configuration; the
            // caller's context is left as it is.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}

/*
 * Reads the URL, the intercept flag and the text zoom from its arguments in onCreate and hands
 * them to BaseWebViewFragment through the three overridden getters.
 */
package com.hikvision.park.common.activity;

import android.os.Bundle;

import com.hikvision.park.common.base.BaseWebViewFragment;

/**
 * <p>
 * 功能说明：通用的Webview
 * </p>
 */
public class CommonWebViewFragment extends BaseWebViewFragment {

    private String webUrl;
    /**
     * Stays true when no arguments are set. textZoom then stays 0 and webUrl stays null.
     */
    private boolean intercept = true;
    private int textZoom;

    public CommonWebViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        if (params != null) {
            webUrl = params.getString("web_url");
            intercept = params.getBoolean("is_intercept", true);
            textZoom = params.getInt("text_zoom", 100);
        }
    }

    @Override
    protected int getTextZoom() {
        return textZoom;
    }

    @Override
    protected String getWebUrl() {
        return webUrl;
    }

    @Override
    protected boolean isIntercept() {
        return intercept;
    }
}

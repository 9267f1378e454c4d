/*
 * Launches the shared web page activity with a URL and a title as extras. It checks that the
 * WebView was asked to load exactly that URL and that the title view shows that title. findWebView
 * locates the WebView by walking the window's view tree rather than by id.
 */
package com.hikvision.park.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hikvision.park.jiangmen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    /**
     * Depth-first, pre-order search that returns the first WebView found, or null when the tree
     * has none. Recursion goes as deep as the views are nested.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePageLoadsTheGivenUrlUnderItsTitle() {
        // The page reads the URL from "web_url" and the title from "web_title".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("web_url", "http://127.0.0.1:8080/h5/page?type=4&parkId=3")
                .putExtra("web_title", "停车须知");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = findWebView(activity.getWindow().getDecorView());
        // Robolectric's shadow records the last loadUrl argument instead of fetching it. If no
        // WebView was found, shadowOf receives null and the test fails here.
        assertEquals("http://127.0.0.1:8080/h5/page?type=4&parkId=3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("停车须知", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}

/*
 * Shows a web page inside a CommonWebViewFragment, with an optional toolbar title.
 * BaseActivity.onCreate calls parseIntentExtras before initView, so the title and the configured
 * fragment already exist when initView builds the layout.
 */
package com.hikvision.park.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class CommonWebViewActivity extends BaseActivity {

    private String webTitle;
    private CommonWebViewFragment webFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_web_view);
        // An empty or absent title hides the whole app bar instead of showing a blank toolbar.
        if (TextUtils.isEmpty(webTitle)) {
            findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
        } else {
            setToolbarTitle(webTitle);
        }
        // Add the fragment only on first creation. After recreation the FragmentManager restores
        // the earlier fragment, and adding again would stack a second one in ui_container.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), webFragment, R.id.ui_container);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button finishes directly instead of going through BaseActivity.onBackPressed, so
        // the fragment never sees it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void parseIntentExtras() {
        Intent intent = getIntent();
        webTitle = intent.getStringExtra("web_title");
        String webUrl = intent.getStringExtra("web_url");
        // When an extra is missing, interception defaults to true and text zoom to 100, the same
        // defaults the fragment uses for missing arguments.
        boolean isIntercept = intent.getBooleanExtra("is_intercept", true);
        int textZoom = intent.getIntExtra("text_zoom", 100);

        webFragment = new CommonWebViewFragment();
        Bundle params = new Bundle();
        params.putString("web_url", webUrl);
        params.putBoolean("is_intercept", isIntercept);
        params.putInt("text_zoom", textZoom);
        webFragment.setArguments(params);
    }

    @Override
    protected void setupViews() {

    }
}

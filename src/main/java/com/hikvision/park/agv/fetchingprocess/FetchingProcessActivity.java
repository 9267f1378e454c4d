/*
 * Hosts FetchingProcessFragment in the ui_container view, passing it the Bundle stored under the
 * intent extra "bundle" as its arguments; initView relies on parseIntentExtras having already
 * built the fragment.
 */
package com.hikvision.park.agv.fetchingprocess;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class FetchingProcessActivity extends BaseActivity {

    private FetchingProcessFragment fragment;

    @Override
    protected void parseIntentExtras() {
        fragment = new FetchingProcessFragment();
        Bundle extras = getIntent().getBundleExtra("bundle");
        fragment.setArguments(extras);
    }

    @Override
    protected void initView(final android.os.Bundle savedInstanceState) {
        setContentView(R.layout.activity_fetching_process);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and a second add would duplicate it.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }
}

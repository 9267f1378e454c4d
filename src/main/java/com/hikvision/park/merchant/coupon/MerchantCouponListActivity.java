/*
 * Hosts a MerchantCouponListFragment in the shared container layout. It forwards a to_give intent
 * extra to the fragment so the give tab is selected when the activity is brought back to the
 * front.
 */
package com.hikvision.park.merchant.coupon;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class MerchantCouponListActivity extends BaseActivity {

    private MerchantCouponListFragment fragment;

    @Override
    protected void parseIntentExtras() {
        // A new fragment is created here, but it is added only on a fresh start. After recreation
        // it is replaced by the instance the fragment manager restored.
        fragment = new MerchantCouponListFragment();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // Adding only when there is no saved state keeps a second fragment from being stacked over
        // the restored one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        } else {
            fragment = (MerchantCouponListFragment) getSupportFragmentManager().findFragmentById(R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment only records the request here. It selects the tab in its next onResume,
        // which Android calls after onNewIntent.
        if (intent.getBooleanExtra("to_give", false)) {
            fragment.markSelectGiveTab();
        }
    }
}

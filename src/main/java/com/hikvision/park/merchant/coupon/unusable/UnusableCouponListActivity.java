/*
 * Hosts the unusable coupon list fragment in the shared single-container layout.
 */
package com.hikvision.park.merchant.coupon.unusable;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 不可用优惠劵列表Activity
 */
public class UnusableCouponListActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_common);
        // The fragment is added only on a fresh start. After recreation the fragment manager has
        // already restored it, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(),
                                      new UnusableCouponListFragment(),
                                      R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }
}

/*
 * Hosts the order-check fragment for a coupon purchase in the shared single-container layout. It
 * passes the launching intent's "bundle" extra through unchanged as the fragment's arguments.
 */
package com.hikvision.park.merchant.coupon.purchase.checkorder;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 优惠劵购买,检查订单状态Activity
 *
 */
public class MerchantCouponOrderCheckActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_common);
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("bundle");
        Fragment f = new MerchantCouponOrderCheckFragment();
        f.setArguments(bundle);
        // On recreation the fragment manager restores the earlier fragment together with its
        // arguments, so adding only on a fresh start avoids stacking a duplicate. The instance
        // built above then goes unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), f, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }

}

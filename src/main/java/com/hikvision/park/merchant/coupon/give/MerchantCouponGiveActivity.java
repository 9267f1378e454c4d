/*
 * Hosts the coupon-giving fragment in the shared container layout and passes it the "bundle" extra
 * from the launching intent as its arguments.
 */
package com.hikvision.park.merchant.coupon.give;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class MerchantCouponGiveActivity extends BaseActivity {
    private MerchantCouponGiveFragment giveFragment;

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initView(Bundle savedInstanceBundle) {
        setContentView(R.layout.activity_common);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceBundle == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), giveFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        giveFragment = new MerchantCouponGiveFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        giveFragment.setArguments(bundle);
    }
}

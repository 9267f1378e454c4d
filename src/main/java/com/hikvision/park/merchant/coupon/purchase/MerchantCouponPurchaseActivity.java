/*
 * Hosts the coupon purchase screen in a shared container layout, creating the purchase fragment
 * and handing it the intent's "bundle" extra as its arguments.
 */
package com.hikvision.park.merchant.coupon.purchase;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class MerchantCouponPurchaseActivity extends BaseActivity {

    private MerchantCouponPurchaseFragment fragment;

    /**
     * 设置布局 view
     *
     * @param savedInstanceState 参数传递
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        //将 fragment 添加到根布局上面
        if (savedInstanceState == null) {
            // This expects parseIntentExtras to have set fragment already. The fragment is added
            // only on first creation, because after recreation the fragment manager restores the
            // earlier one and a second add would stack a duplicate.
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    /**
     * 获取参数和取出数据
     */
    @Override
    protected void parseIntentExtras() {
        fragment = new MerchantCouponPurchaseFragment();

        // If the extra is absent the fragment gets null arguments, and its onCreate then skips
        // reading the coupon.
        Bundle bData = getIntent().getBundleExtra("bundle");
        fragment.setArguments(bData);
    }

    @Override
    protected void setupViews() {

    }
}

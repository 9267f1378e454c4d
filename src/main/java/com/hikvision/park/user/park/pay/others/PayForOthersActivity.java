/*
 * Hosts the pay-for-others screen by setting the parking pay layout and adding a
 * PayForOthersFragment into its container.
 */
package com.hikvision.park.user.park.pay.others;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 代人缴费界面
 */
public class PayForOthersActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_pay);

        // init ui
        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the existing fragment, and adding another here would stack a duplicate.
            Fragment fragment = new PayForOthersFragment();
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void setupViews() {

    }
}

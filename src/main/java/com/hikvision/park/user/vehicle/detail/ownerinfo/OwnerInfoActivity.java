/*
 * Hosts the owner-info screen: parseIntentExtras builds an OwnerInfoFragment from the intent's
 * "bundle" extra, and initView depends on that fragment already existing when it adds it to the
 * container.
 */
package com.hikvision.park.user.vehicle.detail.ownerinfo;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class OwnerInfoActivity extends BaseActivity {

    private OwnerInfoFragment fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_owner_info);
        // Skipped on recreation, where the fragment manager restores the earlier fragment.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void parseIntentExtras() {
        Bundle args = getIntent().getBundleExtra("bundle");
        fragment = new OwnerInfoFragment();
        fragment.setArguments(args);
    }
}

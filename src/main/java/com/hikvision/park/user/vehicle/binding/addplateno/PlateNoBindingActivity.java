/*
 * Hosts a PlateNoBindingFragment and passes the intent's "bundle" extra to it as its arguments.
 */
package com.hikvision.park.user.vehicle.binding.addplateno;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class PlateNoBindingActivity extends BaseActivity {

    private PlateNoBindingFragment fragment;

    @Override
    protected void setupViews() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_no_binding);
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        // The fragment is built here, so this must run before initView adds it.
        fragment = new PlateNoBindingFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment.setArguments(bundle);
    }
}

/*
 * Hosts the add-vehicle screen and closes it when a local close broadcast arrives.
 * parseIntentExtras builds the binding fragment from the incoming bundle extra and registers a
 * receiver for the com.close.activity action. initView then adds that fragment on a first start,
 * and onDestroy unregisters the receiver.
 */
package com.hikvision.park.user.vehicle.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * @description 添加车辆
 */
public class PlateBindingActivity extends BaseActivity {
    /**
     * Created in parseIntentExtras; it must already exist when initView adds it.
     */
    private PlateBindingFragment bindingFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plate_binding);
        // After recreation the restored fragment is kept, and the newly built instance is never
        // added.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), bindingFragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void parseIntentExtras() {
        bindingFragment = new PlateBindingFragment();
        Bundle arguments = getIntent().getBundleExtra("bundle");
        bindingFragment.setArguments(arguments);

        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("com.close.activity");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, closeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, closeFilter);
        }
    }

    /**
     * Any broadcast with the close action finishes this screen.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

}

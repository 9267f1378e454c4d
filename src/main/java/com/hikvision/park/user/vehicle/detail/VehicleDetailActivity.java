/*
 * Hosts the vehicle detail screen for the plate in the "plate_id" extra, passing it to a new
 * VehicleDetailFragment that is added to ui_container on a fresh start. It also listens for the
 * "com.close.activity" broadcast and finishes when one arrives, which lets other screens close it.
 * The receiver is registered while the extras are parsed and unregistered in onDestroy, so the two
 * calls stay paired.
 */
package com.hikvision.park.user.vehicle.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class VehicleDetailActivity extends BaseActivity {

    private VehicleDetailFragment fragment;

    @Override
    protected void parseIntentExtras() {
        Intent it = getIntent();
        int plateId = it.getIntExtra("plate_id", 0);

        Bundle args = new Bundle();
        args.putInt("plate_id", plateId);
        fragment = new VehicleDetailFragment();
        fragment.setArguments(args);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.close.activity");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it. Older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initView(Bundle savedInst) {
        setContentView(R.layout.activity_vehicle_detail);
        if (savedInst == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    /**
     * Any intent that matches the filter finishes the activity; the intent's contents are not
     * read.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }
}

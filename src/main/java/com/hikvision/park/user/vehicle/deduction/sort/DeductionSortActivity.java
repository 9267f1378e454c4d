/*
 * Hosts the deduction-order screen for one plate. It copies the "plate_id" extra (0 when absent)
 * into a new DeductionSortFragment's arguments, then adds that fragment to ui_container of the
 * vehicle-detail layout. The fragment is added only on a fresh start, because after recreation the
 * fragment manager restores its own copy.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class DeductionSortActivity extends BaseActivity {

    private DeductionSortFragment fragment;

    @Override
    protected void parseIntentExtras() {
        Intent it = getIntent();
        int plateId = it.getIntExtra("plate_id", 0);

        Bundle args = new Bundle();
        args.putInt("plate_id", plateId);
        fragment = new DeductionSortFragment();
        fragment.setArguments(args);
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
}

/*
 * Hosts ParkingInfoChooseFragment and passes it the Intent's "bundle" extra unchanged as its
 * arguments, so the "parking_info_list" the caller put there reaches the fragment.
 * parseIntentExtras must run before initView, which adds the fragment only on a fresh start.
 */
package com.hikvision.park.parkingregist.input;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 车场选择页面。
 */
public class ParkingInfoChooseActivity extends BaseActivity {

    private ParkingInfoChooseFragment chooseFragment;

    @Override
    protected void setupViews() { }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_info_choose);
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), chooseFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            // A missing bundle fails here at once instead of opening a chooser with nothing to
            // list.
            throw new RuntimeException("Bundle is empty");
        }
        chooseFragment = new ParkingInfoChooseFragment();
        chooseFragment.setArguments(bundle);
    }

}

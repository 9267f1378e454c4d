/*
 * Hosts the parking bill list fragment and passes it the optional plate number from the launching
 * intent as an argument.
 */
package com.hikvision.park.user.park.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class ParkingPayListActivity extends BaseActivity {

    private ParkingPayListFragment payListFragment;

    @Override
    protected void parseIntentExtras() {
        // A missing or empty plate number gives the fragment no arguments, so it shows its options
        // menu and the default title.
        String plateNo = getIntent().getStringExtra("plate_no");
        payListFragment = new ParkingPayListFragment();
        if (!TextUtils.isEmpty(plateNo)) {
            Bundle bundle = new Bundle();
            bundle.putString("plate_no", plateNo);
            payListFragment.setArguments(bundle);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_pay);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one it already holds, and the new instance from parseIntentExtras is not
        // used.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), payListFragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }
}

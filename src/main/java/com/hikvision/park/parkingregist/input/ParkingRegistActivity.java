/*
 * Hosts ParkingRegistFragment in activity_vehicle_regist and reads no Intent extras. It adds a new
 * fragment only when savedInstanceState is null, so a recreated activity keeps the restored
 * fragment.
 */
package com.hikvision.park.parkingregist.input;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 停车登记页面（输入车位号方式）
 */
public class ParkingRegistActivity extends BaseActivity {

    @Override
    protected void setupViews() { }

    @Override
    protected void parseIntentExtras() { }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vehicle_regist);
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(),
                    new ParkingRegistFragment(), R.id.ui_container);
        }
    }

}

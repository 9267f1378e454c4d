/*
 * Hosts the parking record list. It sets a layout with a container and adds a new list fragment
 * there only on a first start, because after recreation the restored fragment is already present.
 */
package com.hikvision.park.user.park.record;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 停车记录列表
 *
 */
public class ParkingPayRecordListActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_parking_pay_record_list);
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), new ParkingPayRecordListFragment(), R.id
                    .ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void parseIntentExtras() {

    }
}

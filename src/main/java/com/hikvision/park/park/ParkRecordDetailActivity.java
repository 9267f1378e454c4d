/*
 * Hosts the park record detail screen. It inflates the layout and passes the Bundle stored under
 * the intent extra "bundle" to a new ParkRecordDetailFragment as that fragment's arguments.
 */
package com.hikvision.park.park;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 订单详情页Activity，通过bundle向ParkRecordDetailFragment传递参数
 * @ClassName: ParkRecordDetailActivity 
 * @Description: 订单详情页Activity
 */
public class ParkRecordDetailActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_park_record_detail);
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("bundle");
        Fragment contentFragment = new ParkRecordDetailFragment();
        contentFragment.setArguments(data);
        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second copy; in that case the fragment built above is simply discarded.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), contentFragment,
                    R.id.ui_container);
        }

    }
}

/*
 * Hosts the offline map settings in a single container and adds the main fragment on first
 * creation only.
 */
package com.hikvision.park.setting.offlinemap;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 离线地图设置页面
 */
public class OfflineMapActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_map);
        // After re-creation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), new OfflineMapMainFragment(), R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {
    }
}

/*
 * Hosts the add-lock flow by setting the activity layout and placing an AddLockFragment into
 * ui_container, which that fragment later replaces with the confirm screen.
 */
package com.hikvision.park.adminlock.add;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * <p>
 * 添加车锁 Activity.
 */
public class AddLockActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_lock);
        // Adds the fragment only on first creation, so a recreated activity keeps the fragment the
        // fragment manager restores instead of stacking a second one.
        if (savedInstanceState == null) {
            AddLockFragment fragment = new AddLockFragment();
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }

}

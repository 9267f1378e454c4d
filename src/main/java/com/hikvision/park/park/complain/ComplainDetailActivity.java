/*
 * Hosts the complaint detail screen by setting the shared container layout and handing the
 * intent's "bundle" extra to a new detail fragment as its arguments.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class ComplainDetailActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment fragment = new ComplainDetailFragment();
        fragment.setArguments(bundle);
        // The fragment is built on every call but attached only on first creation; after a
        // re-creation the restored fragment is used and this new instance is dropped.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void setupViews() {

    }
}

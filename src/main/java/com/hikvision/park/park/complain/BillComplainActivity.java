/*
 * Hosts the bill-complaint screen. It sets a shared container layout and, on first creation only,
 * adds a complaint fragment whose arguments are the bundle passed under the "bill_complain_bundle"
 * extra.
 */
package com.hikvision.park.park.complain;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class BillComplainActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getBundleExtra("bill_complain_bundle");
        // Skipped after a re-creation because the fragment manager restores the earlier fragment
        // with its arguments; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new BillComplainFragment();
            fragment.setArguments(bundle);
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

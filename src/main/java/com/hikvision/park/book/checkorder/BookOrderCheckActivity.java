/*
 * Hosts BookOrderCheckFragment in the shared container layout, passing the intent's bundle extra
 * through as its arguments.
 */
package com.hikvision.park.book.checkorder;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class BookOrderCheckActivity extends BaseActivity {
    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        Fragment fragment = new BookOrderCheckFragment();
        fragment.setArguments(bundle);
        // After recreation the fragment manager restores the existing fragment, so adding only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment,
                    R.id.ui_container);
        }
    }


}

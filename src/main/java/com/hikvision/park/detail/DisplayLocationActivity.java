/*
 * Opens a screen showing one point on a map. It reads latitude and longitude extras and passes
 * them in the arguments of a new DisplayLocationFragment. It adds that fragment to the container
 * only on first creation.
 */
package com.hikvision.park.detail;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class DisplayLocationActivity extends BaseActivity {

    private DisplayLocationFragment fragment;

    @Override
    protected void parseIntentExtras() {
        Intent intent = getIntent();
        // A missing extra yields the default 0. The boxing into Double is undone at once by
        // putDouble.
        Double latitude = intent.getDoubleExtra("latitude", 0);
        Double longitude = intent.getDoubleExtra("longitude", 0);
        fragment = new DisplayLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        fragment.setArguments(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_display_location);
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy. The fragment built in parseIntentExtras is then left unused.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void setupViews() {

    }
}

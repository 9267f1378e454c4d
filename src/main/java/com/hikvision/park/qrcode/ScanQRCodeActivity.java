/*
 * Hosts ScanQRCodeFragment and passes it the launching intent's "bundle" extra as arguments;
 * parseIntentExtras builds the fragment and initView adds it to ui_container.
 */
package com.hikvision.park.qrcode;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * @desc : 扫描二维码
 */
public class ScanQRCodeActivity extends BaseActivity {

    private ScanQRCodeFragment fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_qrcode);
        // On recreation the fragment manager restores the existing fragment, so adding it here
        // again would stack a second one.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        fragment = new ScanQRCodeFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void setupViews() {
    }
}

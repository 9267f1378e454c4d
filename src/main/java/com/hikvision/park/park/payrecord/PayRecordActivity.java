/*
 * Hosts PayRecordFragment in the shared activity_common container and hands it the Intent's
 * "bundle" extra as its arguments. parseIntentExtras creates the fragment, so it must run before
 * initView. initView adds that instance only on a fresh start; after recreation the fragment
 * manager restores the earlier one.
 */
package com.hikvision.park.park.payrecord;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 缴费记录列表页面外壳。
 *
 */
public class PayRecordActivity extends BaseActivity {

    private PayRecordFragment payRecordFragment;

    @Override
    protected void setupViews() { }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), payRecordFragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        payRecordFragment = new PayRecordFragment();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        payRecordFragment.setArguments(bundle);
    }

}

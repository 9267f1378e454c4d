/*
 * Hosts NingGuoInvoiceViewFragment in the shared single-container layout, handing it the launching
 * intent's extras as its arguments.
 */
package com.hikvision.park.invoice.ningguoinvoice.admininvoice;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceViewActivity extends BaseActivity {
    /**
     * Created in parseIntentExtras, which must run before initView because initView adds this
     * instance.
     */
    private NingGuoInvoiceViewFragment fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        fragment = new NingGuoInvoiceViewFragment();
        fragment.setArguments(bundle);
    }

}

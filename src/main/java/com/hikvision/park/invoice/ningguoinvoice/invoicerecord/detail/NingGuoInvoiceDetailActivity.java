/*
 * Hosts the invoice detail screen by building the detail fragment in parseIntentExtras with the
 * launching intent's extras as its arguments, then inflating the container layout in initView and
 * adding that fragment there. Adding the fragment needs parseIntentExtras to have set the field
 * first.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail;

import android.os.Bundle;

import com.hikvision.common.util.ActivityUtils;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceDetailActivity extends BaseActivity {

    private NingGuoInvoiceDetailFragment fragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice);
        // 发票详情
        if (savedInstanceState == null) {
            ActivityUtils.addFragment(getSupportFragmentManager(), fragment, R.id.ui_container);
        }
    }

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        fragment = new NingGuoInvoiceDetailFragment();
        fragment.setArguments(bundle);
    }

    @Override
    protected void setupViews() {

    }
}

/*
 * Forwards straight to the invoice centre and then closes itself. The target is named by a class
 * string and launched from parseIntentExtras, so initView and setupViews have nothing to set up.
 */
package com.hikvision.park.merchant.invoice;

import android.content.Intent;
import android.os.Bundle;

import com.hikvision.park.common.base.BaseActivity;

/**
 * 商户开票：商户购券的订单在开票中心开票，此页转到开票中心后关闭
 */
public class MerchantInvoiceActivity extends BaseActivity {

    @Override
    protected void parseIntentExtras() {
        startActivity(new Intent().setClassName(this, "com.hikvision.park.invoice.ningguoinvoice.NingGuoInvoiceActivity"));
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void setupViews() {
    }
}

/*
 * Hub screen for the invoice feature: it shows three buttons bound through ButterKnife and turns
 * each click into an activity launch. The buttons lead to order choice for a new invoice, to the
 * invoice record list, or to a web page of notes. The Unbinder obtained in initView is held until
 * onDestroy releases it.
 */
package com.hikvision.park.invoice.ningguoinvoice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.activity.CommonWebViewActivity;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.util.UrlBuilder;
import com.hikvision.park.invoice.ningguoinvoice.chooseoder.NingGuoInvoiceOrderChooseActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list.NingGuoInvoiceRecordListActivity;
import com.hikvision.park.jiangmen.R;

public class NingGuoInvoiceActivity extends BaseActivity {
    @BindView(R.id.invoice_btn)
    Button mInvoiceBtn;
    @BindView(R.id.invoice_record_btn)
    Button mInvoiceRecordBtn;
    @BindView(R.id.explain_invoice_btn)
    Button mExplainInvoiceBtn;
    private Unbinder unbinder;

    @Override
    protected void parseIntentExtras() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_admin_invoice_ningguo);
        // Binding must come after setContentView so the button ids exist in the view tree; the
        // returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void setupViews() {
        setToolbarTitle(getString(R.string.admin_invoice));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the button fields and their click listeners; calling unbind again on the same
        // Unbinder throws, so this must run once per bind.
        unbinder.unbind();
    }

    /**
     * 开票
     */
    @OnClick(R.id.invoice_btn)
    public void onInvoiceBtnClicked() {
        Intent intent = new Intent(this, NingGuoInvoiceOrderChooseActivity.class);
        startActivity(intent);
    }

    /**
     * 开票记录
     */
    @OnClick(R.id.invoice_record_btn)
    public void onInvoiceRecordBtnClicked() {
        // Only the record list path logs an analytics event before navigating.
        Analytics.onEvent(this, "invoice_record_list");
        Intent intent = new Intent(this, NingGuoInvoiceRecordListActivity.class);
        startActivity(intent);
    }

    /**
     * 说明
     */
    @OnClick(R.id.explain_invoice_btn)
    public void onExplainInvoiceBtnClicked() {
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        // CommonWebViewActivity receives the page through the web_url and web_title extras; the
        // URL comes from UrlBuilder with the fixed arguments 5 and 0.
        intent.putExtra("web_url", UrlBuilder.buildUrl(5, 0));
        intent.putExtra("web_title", getString(R.string.invoice_note));
        startActivity(intent);
    }

}

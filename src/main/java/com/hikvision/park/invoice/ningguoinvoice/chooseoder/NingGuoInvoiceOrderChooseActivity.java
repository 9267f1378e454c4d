/*
 * Lists invoiceable orders page by page with check boxes, shows the checked total, and on "next"
 * opens NingGuoInvoiceViewActivity with the checked orders. The presenter owns both the order list
 * and the checked list. This activity builds its adapter over the presenter's list in showOrders;
 * later page loads and toggles only call notifyDataChanged. Tapping a row toggles it in the
 * presenter, which then refreshes the list and the total, and convert reads each check box state
 * back through isChosen. When the invoice screen returns RESULT_OK, the first page is reloaded,
 * which also clears the checks.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.invoice.ningguoinvoice.admininvoice.NingGuoInvoiceViewActivity;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开票订单：勾选可开票订单，合计金额后进入开票信息录入页
 */
public class NingGuoInvoiceOrderChooseActivity extends BaseMvpActivity<NingGuoInvoiceOrderChoosePresenter>
        implements NingGuoInvoiceOrderChooseView {

    /**
     * Request code that ties the invoice screen's result to the reload in onActivityResult.
     */
    private static final int REQUEST_INVOICE = 1;

    private RecyclerView mOrderListRv;
    private TextView mChosenAmountTv;
    /**
     * Set in showOrders; showNoMore needs this footer to exist.
     */
    private View footerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ning_guo_invoice_order_choose);
        setToolbarTitle(getString(R.string.choose_invoice_order));
        mOrderListRv = findViewById(R.id.invoice_order_list_rv);
        mOrderListRv.setLayoutManager(new LinearLayoutManager(this));
        mChosenAmountTv = findViewById(R.id.chosen_amount_tv);
        // The total starts at zero before any order is loaded or checked.
        showChosenAmount(0);
        findViewById(R.id.next_btn).setOnClickListener(v -> presenter.confirmChosenOrders());
    }

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    public NingGuoInvoiceOrderChoosePresenter createPresenter() {
        return new NingGuoInvoiceOrderChoosePresenter();
    }

    @Override
    protected boolean loadData() {
        // An id of 0 asks the presenter for the first page.
        presenter.loadOrders(0);
        return false;
    }

    @Override
    public void showOrders(List<NingGuoInvoiceOrder> orders) {
        CommonAdapter<NingGuoInvoiceOrder> adapter = new CommonAdapter<NingGuoInvoiceOrder>(this,
                R.layout.invoice_order_list_item_layout, orders) {
            @Override
            protected void convert(ViewHolder holder, NingGuoInvoiceOrder order, int position) {
                // The checked state is read back from the presenter on every bind, because row
                // views are reused for different orders.
                holder.setChecked(R.id.item_chk, presenter.isChosen(order));
                holder.setText(R.id.park_name_tv, order.getParkingName());
                holder.setText(R.id.plate_no_tv, order.getPlateNo());
                holder.setText(R.id.pay_time_tv, order.getPayTime());
                // The invoice amount is held in fen and converted to yuan only for display.
                holder.setText(R.id.fee_tv, getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(order.getInvoiceAmount())));
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is used as an index into the presenter's order list.
                presenter.toggleOrder(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wrapping order: the adapter goes inside EmptyWrapper, which shows the empty layout when
        // there are no orders, and that goes inside LoadMoreWrapper, whose footer triggers
        // loadNextPage.
        EmptyWrapper<NingGuoInvoiceOrder> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_invoice_order_list);
        LoadMoreWrapper<NingGuoInvoiceOrder> loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(footerView);
        loadMoreWrapper.setOnLoadMoreListener(() -> presenter.loadNextPage());
        mOrderListRv.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyDataChanged() {
        // getAdapter returns the outer LoadMoreWrapper, so the whole wrapped list is redrawn.
        mOrderListRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        ((TextView) footerView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    @Override
    public void showChosenAmount(int amount) {
        mChosenAmountTv.setText(getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(amount)));
    }

    @Override
    public void showNoOrderChosen() {
        ToastUtils.showShortToast(this, R.string.please_choose_invoice_order, false);
    }

    /**
     * 所选订单须属同一开票管理方与开票类型，取第一个订单的开票信息
     */
    @Override
    public void openInvoiceView(List<NingGuoInvoiceOrder> chosenOrders, int amount) {
        List<String> billNos = new ArrayList<>();
        for (NingGuoInvoiceOrder order : chosenOrders) {
            billNos.add(order.getBillNo());
        }
        // The presenter calls this only with a non-empty list. The first order supplies the
        // business type, subject and rate for all chosen orders.
        NingGuoInvoiceOrder order = chosenOrders.get(0);
        Intent intent = new Intent(this, NingGuoInvoiceViewActivity.class);
        // Bill numbers are joined with commas. For example, orders "A1" and "B2" give "A1,B2".
        intent.putExtra("bill_no", TextUtils.join(",", billNos));
        intent.putExtra("busi_type", order.getBusiType());
        intent.putExtra("busi_type_text", order.getBusiTypeText());
        intent.putExtra("invoice_subject", order.getInvoiceSubject());
        // The cast makes this a long extra, so the receiver has to read it as a long.
        intent.putExtra("invoice_subject_id", (long) order.getInvoiceSubjectId());
        // The total in fen; the receiver must read it under this exact key.
        intent.putExtra("total_invoice_amout", amount);
        intent.putExtra("rate", order.getRate());
        startActivityForResult(intent, REQUEST_INVOICE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 开票成功后重新加载，已开票的订单不再列出
        if (requestCode == REQUEST_INVOICE && resultCode == Activity.RESULT_OK) {
            // An id of 0 makes the presenter clear the checks and replace the list with a fresh
            // first page.
            presenter.loadOrders(0);
        }
    }
}

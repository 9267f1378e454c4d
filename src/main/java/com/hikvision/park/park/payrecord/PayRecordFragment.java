/*
 * Shows a list of bill payment records that arrive as the Serializable "pay_records" argument,
 * with one row per BillPayRecordInfo. onCreate reads the list, onCreateView binds the RecyclerView
 * and builds an adapter over that same list, and onDestroyView releases the binding. Each row
 * always fills pay time, paid amount and pay method. Trade number, discount and refund sections
 * are shown only when their data is present. An EmptyWrapper supplies the layout for a list with
 * no rows.
 */
package com.hikvision.park.park.payrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.BillPayRecordInfo;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.jiangmen.R;

import java.util.List;

/**
 * 缴费记录列表页面。
 *
 */
public class PayRecordFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.pay_record_list_recycler_view)
    RecyclerView mPayRecordListRecyclerView;

    private List<BillPayRecordInfo> payRecords;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the caller's list. setupRecyclerView later hands this same list to the
        // adapter, so it must be read here, before onCreateView runs.
        payRecords = (List<BillPayRecordInfo>) getArguments().getSerializable("pay_records");
        if (payRecords == null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_record, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound RecyclerView field when the
        // view goes away.
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setupRecyclerView() {
        mPayRecordListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        CommonAdapter adapter = new CommonAdapter<BillPayRecordInfo>(getActivity(),
                R.layout.bill_pay_record_list_item_layout, payRecords) {
            @Override
            protected void convert(ViewHolder holder, BillPayRecordInfo payRecordInfo, int position) {
                holder.setText(R.id.pay_time_tv, payRecordInfo.getPayTime());
                // Every visibility flag is set on each call, to true or to false, because
                // RecyclerView reuses holders. Without this, a row with no trade number could
                // still show the visible trade number of an earlier record.
                boolean tradeNoVisible = false;
                if (!TextUtils.isEmpty(payRecordInfo.getTradeNo())) {
                    tradeNoVisible = true;
                    holder.setText(R.id.trade_no_tv, payRecordInfo.getTradeNo());
                }
                holder.setVisible(R.id.trade_no_title_tv, tradeNoVisible);
                holder.setVisible(R.id.trade_no_tv, tradeNoVisible);
                boolean discountInfoVisible = false;
                // The discount shows only for a deduction that is neither null nor zero. The null
                // check comes first, so the comparison with 0 never unboxes a null.
                if (payRecordInfo.getDeductMoney() != null && payRecordInfo.getDeductMoney() != 0) {
                    discountInfoVisible = true;
                    holder.setText(R.id.discount_tv,
                            getString(R.string.rmb_sign) + AmountUtils.fen2yuan(payRecordInfo.getDeductMoney()));
                }
                holder.setVisible(R.id.discount_title_tv, discountInfoVisible);
                holder.setVisible(R.id.discount_tv, discountInfoVisible);
                // The paid amount goes through AmountUtils.fen2yuan and gets the rmb_sign prefix,
                // the same format used for the discount and refund amounts.
                holder.setText(R.id.real_pay_amount_tv,
                        getString(R.string.rmb_sign) + AmountUtils.fen2yuan(payRecordInfo.getPayMoney()));
                holder.setText(R.id.pay_method_tv, payRecordInfo.getPayTypeValue());
                boolean refundInfoVisible = false;
                // A non-empty refund number alone decides whether the whole refund_record_layout
                // is shown. The four refund fields are written only in that case.
                if (!TextUtils.isEmpty(payRecordInfo.getRefundNo())) {
                    refundInfoVisible = true;
                    holder.setText(R.id.refund_time_tv, payRecordInfo.getRefundTime());
                    holder.setText(R.id.refund_no_tv, payRecordInfo.getRefundNo());
                    holder.setText(R.id.refund_money_tv,
                            getString(R.string.rmb_sign) + AmountUtils.fen2yuan(payRecordInfo.getRefundMoney()));
                    holder.setText(R.id.refund_method_tv, payRecordInfo.getRefundTypeValue());
                }
                holder.setVisible(R.id.refund_record_layout, refundInfoVisible);
            }
        };
        // The typed adapter is wrapped, and the RecyclerView receives the EmptyWrapper with
        // empty_view_for_pay_record_list registered as its empty layout.
        EmptyWrapper emptyWrapper = new EmptyWrapper(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_pay_record_list);
        mPayRecordListRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.record_pay));
    }

}

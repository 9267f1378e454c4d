/*
 * Lists the parking bills the presenter supplies, in-progress ones (parkState 1) and arrears
 * (parkState 2), under section headers, and lets the user pick arrears for one batch payment. The
 * presenter holds the selection: row and header taps call toggleBill or selectAll, and it answers
 * through refreshItem, notifyBillsChanged, showBatchPay and hideBatchPay. The batch button calls
 * payBatch; submitPayOrder shows the pay-method picker, whose choice runs showPayDialog with a
 * BatchPayCallback that opens the check screen. needRefresh makes onResume query again after a
 * detail or check screen. A plate number argument turns the screen into paying for others.
 */
package com.hikvision.park.user.park.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.generic.ModifierData;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.analytics.Analytics;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.dialog.ChoosePayMethodDialog;
import com.hikvision.park.common.dialog.PayManager;
import com.hikvision.park.common.payment.model.PayInfo;
import com.hikvision.park.common.payment.channel.PayChannelState;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;
import com.hikvision.park.park.checkorder.BillOrderCheckActivity;
import com.hikvision.park.user.park.pay.others.PayForOthersActivity;
import com.hikvision.park.user.vehicle.binding.PlateBindingActivity;

import java.util.List;

public class ParkingPayListFragment extends BaseMvpFragment<ParkingPayListPresenter> implements ParkingPayListView {

    /**
     * Bound in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.bill_list_recycler_view)
    RecyclerView mBillListRecyclerView;
    @BindView(R.id.bottom_pay_layout)
    LinearLayout mBottomPayLayout;
    @BindView(R.id.pay_amount_tv)
    TextView mPayAmountTv;
    @BindView(R.id.bill_count_tv)
    TextView mBillCountTv;
    @BindView(R.id.batch_pay_btn)
    Button mBatchPayBtn;

    /**
     * Empty or null when no plate was passed; the options menu and the default title then apply,
     * and the empty view may prompt to add a vehicle.
     */
    private String plateNo;

    /**
     * Set when a bill detail or the batch pay check is opened. onResume then queries again, and
     * notifyBillsChanged clears it.
     */
    boolean needRefresh = false;

    /**
     * Created by showBills; onResume updates it only once it exists.
     */
    private View emptyView;

    /**
     * The colour and the 12dp size cover the length of the format filled with an empty fee, which
     * is the text before the fee when the fee placeholder ends the format.
     */
    private SpannableString buildArrearageText(String fee) {
        String text = getString(R.string.arrearage_format, fee);
        String prefix = getString(R.string.arrearage_format, "");
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.form_title_text_color)),
                0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(12, true), 0, prefix.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * A header shows on the first row and wherever parkState differs from the row above, so the
     * list must arrive grouped by state; e.g. states 1,1,2,2 give headers at positions 0 and 2.
     * The arrears header has a select-all checkbox that is checked when every arrears bill is
     * selected, and tapping it asks the presenter for the opposite state.
     */
    private void bindItem(ViewHolder holder, List<ModifierData<ParkRecordInfo, Boolean>> billData,
                          int position) {
        ParkRecordInfo bill = billData.get(position).getData();
        int parkState = bill.getParkState();
        if (position == 0 || billData.get(position - 1).getData().getParkState() != parkState) {
            holder.setText(R.id.title_tv,
                    getString(parkState == 1 ?
                            R.string.parking_unfinished : R.string.pay_parking_arrears));
            holder.setVisible(R.id.layout_title, true);
            // The batch pay tip appears in every header except the in-progress one.
            holder.setVisible(R.id.tv_batch_pay_tip, parkState != 1);
            TextView titleView = holder.getView(R.id.title_tv);
            if (parkState == 2) {
                // 订单为欠费才显示 全选
                final boolean allSelected = allArrearsSelected(billData);
                titleView.setCompoundDrawablesWithIntrinsicBounds(allSelected ?
                                R.drawable.chk_selected_for_batch_pay : R.drawable.chk_unselected_for_batch_pay,
                        0, 0, 0);
                titleView.setClickable(true);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.selectAll(!allSelected);
                    }
                });
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleView.setClickable(false);
            }
        } else {
            holder.setVisible(R.id.layout_title, false);
        }
        // 只有欠费账单可以选择 去缴费
        if (parkState == 1) {
            holder.setVisible(R.id.item_check_layout, false);
            holder.setVisible(R.id.park_total_time_tv, false);
        } else {
            holder.setVisible(R.id.item_check_layout, true);
            holder.setOnClickListener(R.id.item_check_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener keeps the bound position, and the presenter toggles the bill at
                    // that index.
                    presenter.toggleBill(position);
                }
            });
            holder.setChecked(R.id.item_chk, billData.get(position).getMod());
            holder.setVisible(R.id.park_total_time_tv, true);
            holder.setText(R.id.park_total_time_tv,
                    getString(R.string.park_time_colon, bill.getParkPeriodTime()));
        }
        holder.setText(R.id.park_in_time_tv, bill.getParkStartTime());
        holder.setText(R.id.plate_num_tv, bill.getPlateNo());
        holder.setText(R.id.park_name_tv, bill.getParkingName());
        // 单子停车中需要将“欠费”文字替换成“停车中”，欠费订单将欠费的金额显示出来
        int parkStateTipResId;
        if (parkState == 2) {
            Integer shouldPayLeft = bill.getShouldPayLeft();
            // A null remaining amount shows the label with no amount; otherwise the fen value is
            // converted to yuan behind the currency sign.
            String fee = shouldPayLeft == null ? "" :
                    getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(shouldPayLeft));
            ((TextView) holder.getView(R.id.fee_tv)).setText(buildArrearageText(fee));
            holder.setVisible(R.id.fee_tv, true);
            parkStateTipResId = R.string.parking_arrears;
        } else {
            holder.setVisible(R.id.fee_tv, false);
            parkStateTipResId = R.string.ing;
        }
        holder.setText(R.id.park_state_tv, getString(parkStateTipResId));
    }

    // 是否所有欠费单已被选择
    private boolean allArrearsSelected(List<ModifierData<ParkRecordInfo, Boolean>>
                                               billData) {
        // Bills not in arrears are skipped, so a list with no arrears counts as all selected.
        for (ModifierData<ParkRecordInfo, Boolean> data : billData) {
            ParkRecordInfo bill = data.getData();
            if (bill.getParkState() == 2 && !data.getMod()) {
                return false;
            }
        }
        return true;
    }

    private SpannableString buildBillCountText(int count) {
        String text = getString(R.string.bill_count_format, count);
        SpannableString spanString = new SpannableString(text);
        // Colour runs from the first occurrence of the count's digits to the end of the text.
        int startIndex = text.indexOf(String.valueOf(count));
        spanString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange_red)),
                startIndex, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private SpannableString buildPayAmountText(int amount) {
        String text = getString(R.string.batch_pay_amount_format,
                AmountUtils.fen2yuan(amount));
        SpannableString spanString = new SpannableString(text);
        // Colour runs from the currency sign to the end, so the converted amount is highlighted.
        int startIndex = text.indexOf(getString(R.string.rmb_sign));
        spanString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.orange_red)),
                startIndex, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    private void updateEmptyView() {
        TextView tipTv = emptyView.findViewById(R.id.empty_tip_tv);
        Button addBtn = emptyView.findViewById(R.id.btn);
        // The add-vehicle prompt appears only when the session has no plate info and no plate was
        // passed; otherwise the no-records tip shows with the button hidden.
        if (userSession.getPlateInfo() == null && TextUtils.isEmpty(plateNo)) {
            tipTv.setText(R.string.check_bill_only_after_adding_vehicle);
            addBtn.setVisibility(View.VISIBLE);
            addBtn.setText(R.string.add_vehicle);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PlateBindingActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            tipTv.setText(R.string.no_park_record);
            addBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideBatchPay() {
        mBottomPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void refreshItem(int position) {
        mBillListRecyclerView.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void showBatchPay(int billCount, int payAmount) {
        mBillCountTv.setText(buildBillCountText(billCount));
        mPayAmountTv.setText(buildPayAmountText(payAmount));
        mBottomPayLayout.setVisibility(View.VISIBLE);
        // Batch pay needs at least two bills: with 0 or 1 selected the button is disabled and asks
        // for two, while 2 or more enable it.
        mBatchPayBtn.setText(billCount < 2 ? R.string.choose_two_at_least : R.string.batch_pay);
        mBatchPayBtn.setEnabled(billCount > 1);
    }

    final void startBatchPayCheck(String orderNo, int payAmount) {
        Intent intent = new Intent(getActivity(), BillOrderCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        bundle.putInt("pay_amount", payAmount);
        bundle.putBoolean("is_batch_pay", true);
        intent.putExtra("bundle", bundle);
        // Set before leaving, so the bills are queried again on return.
        needRefresh = true;
        startActivity(intent);
    }

    /**
     * Builds the pay request from the orders, amount, business type and coupon code and starts
     * PayManager. The callback gets the amount and pay type for analytics and for the later check
     * screen.
     */
    public void showPayDialog(List<String> orderNoList, int amount, int busiType,
                              String couponCode, int payType) {
        PayManager.Builder builder = new PayManager.Builder(getActivity());
        PayInfo request = new PayInfo();
        request.orderNoList = orderNoList;
        request.amount = amount;
        request.busiType = busiType;
        request.couponCode = couponCode;
        builder.setRequest(request);
        builder.setPayType(payType);
        builder.setCallback(new BatchPayCallback(this, amount, payType));
        builder.build().start();
    }

    @Override
    public void showBills(final List<ModifierData<ParkRecordInfo, Boolean>> billData) {
        // The adapter holds the given list itself, so changes the presenter makes to that same
        // list appear after refreshItem or notifyBillsChanged. Each call builds a new adapter and
        // empty view.
        CommonAdapter adapter = new CommonAdapter<ModifierData<ParkRecordInfo, Boolean>>(
                getActivity(), R.layout.park_record_list_item_with_check_layout, billData) {

            @Override
            protected void convert(ViewHolder holder, ModifierData<ParkRecordInfo, Boolean> item, int position) {
                bindItem(holder, billData, position);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parent, RecyclerView.ViewHolder holder, int position) {
                ParkRecordInfo bill = billData.get(position).getData();
                Analytics.onEvent(getActivity(), bill.getParkState() == 1 ? "bill_details_parking" : "bill_details_parked",
                        "\u505c\u8f66\u7f34\u8d39\uf99c\u8868\u5165\u53e3");
                // Opening a detail sets needRefresh, so the bills are queried again on return.
                needRefresh = true;
                openRecordDetail(bill);
            }

            @Override
            public boolean onItemLongClick(View parent, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        EmptyWrapper<ModifierData<ParkRecordInfo, Boolean>> emptyWrapper =
                new EmptyWrapper<>(adapter);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_with_button,
                mBillListRecyclerView, false);
        updateEmptyView();
        emptyWrapper.setEmptyView(emptyView);
        mBillListRecyclerView.setAdapter(emptyWrapper);
    }

    @Override
    public void showBatchPayError() {
        ToastUtils.showShortToast(getActivity(), R.string.check_the_batch_pay_bills, false);
    }

    public void openRecordDetail(ParkRecordInfo recordInfo) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        // The record's unique, park and record ids go inside a nested bundle extra named bundle.
        bundle.putString("unique_id", recordInfo.getUniqueId());
        bundle.putInt("park_id", recordInfo.getParkId());
        bundle.putLong("record_id", recordInfo.getRecordId());
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.batch_pay_btn)
    public void onBatchPayBtnClicked() {
        presenter.payBatch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // There are no arguments when the activity received no plate number.
        if (args != null) {
            plateNo = args.getString("plate_no");
        }
        // 代缴无需显示Menu
        setHasOptionsMenu(TextUtils.isEmpty(plateNo));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu before inflating this fragment's menu, so its items
        // appear once.
        menu.clear();
        inflater.inflate(R.menu.pay_for_others, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parking_pay_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        mBillListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBillListRecyclerView.addItemDecoration(new RecyclerViewDivider(
                getActivity(), 0, 0, 0));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.pay_for_others:
                startActivity(new Intent(getActivity(), PayForOthersActivity.class));
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Title and empty view are set again on each resume, since session plate info can change
        // while away; bills are queried again only when needRefresh is set.
        setToolbarTitle(getString(TextUtils.isEmpty(plateNo) ?
                R.string.pay_parking_fee : R.string.pay_for_others));
        if (emptyView != null) {
            updateEmptyView();
        }
        if (needRefresh) {
            presenter.queryBills(plateNo);
        }
    }

    @Override
    public ParkingPayListPresenter createPresenter() {
        return new ParkingPayListPresenter();
    }

    @Override
    public boolean loadData() {
        // First bill query, for the passed plate or for none when plateNo is null.
        presenter.queryBills(plateNo);
        return false;
    }

    @Override
    public void notifyBillsChanged() {
        // Rebinds every row and clears needRefresh, so later resumes skip the query until another
        // detail or check screen is opened.
        mBillListRecyclerView.getAdapter().notifyDataSetChanged();
        needRefresh = false;
    }

    @Override
    public void submitPayOrder(final List<String> orderNoList, final int amount, final int busiType,
            final String couponCode, PayChannelState payChannelState) {
        // The chosen pay method starts a PayManager payment for the same orders, amount and
        // coupon code, with the same busiType.
        final ChoosePayMethodDialog dialog = new ChoosePayMethodDialog();
        // The selected pay method starts showPayDialog with the same orders, amount, business type
        // and coupon code.
        dialog.setOnPayMethodSelectedListener(new ChoosePayMethodDialog.OnPayMethodSelectedListener() {
            @Override
            public void onPayMethodSelected(int payType) {
                showPayDialog(orderNoList, amount, busiType, couponCode, payType);
            }
        });
        Bundle bundle = new Bundle();
        // The cost and the enabled pay channels go to the dialog as arguments, and the confirm
        // button flag is set.
        bundle.putInt("cost", amount);
        bundle.putBoolean("alipay_enable", payChannelState.isAlipayEnabled());
        bundle.putBoolean("wxpay_enable", payChannelState.isWxpayEnabled());
        bundle.putBoolean("balance_pay_enable", payChannelState.isBalancePayEnabled());
        bundle.putBoolean("show_confirm_btn", true);
        // 只有支持余额支付时才设置
        if (payChannelState.isBalancePayEnabled()) {
            bundle.putInt("balance", payChannelState.getBalance());
        }
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), null);
    }
}

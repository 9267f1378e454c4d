/*
 * Lets the user pick a coupon for a bill. parseIntentExtras reads the bill context, and loadData
 * asks the presenter for coupons. The reply arrives in showCoupons, which builds the list and
 * checks the row whose code matches couponCode. Both a row tap and the not-use button end in
 * choose, which returns the code and closes the page.
 */
package com.hikvision.park.park.choosecoupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.Coupon;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：列出账单可用的优惠券，所选券码以"coupon_code"返回（不使用优惠券为空）。
 * 参数"bundle"：unique_id, park_id, business_type, real_pay（应付，分）, coupon_code（当前所用券）
 */
public class CouponChooseListActivity extends BaseMvpActivity<CouponChooseListPresenter> {

    private String uniqueId;
    private int parkId;
    private int busiType;
    private int realPay;
    private String couponCode;
    private RecyclerView couponListRv;

    @Override
    protected void parseIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        uniqueId = bundle.getString("unique_id");
        parkId = bundle.getInt("park_id");
        busiType = bundle.getInt("business_type");
        realPay = bundle.getInt("real_pay");
        couponCode = bundle.getString("coupon_code");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_choose_list);
        setToolbarTitle(getString(R.string.choose_coupon));
        ((TextView) findViewById(R.id.real_pay_tv)).setText(getString(R.string.should_pay_format, AmountUtils.fen2yuan(Math.max(realPay, 0))));
        // The empty string is the code returned when no coupon is used.
        findViewById(R.id.not_use_coupon_btn).setOnClickListener(v -> choose(""));
        couponListRv = findViewById(R.id.coupon_list_rv);
        couponListRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public CouponChooseListPresenter createPresenter() {
        return new CouponChooseListPresenter();
    }

    @Override
    protected boolean loadData() {
        presenter.loadCoupons(uniqueId, parkId, busiType);
        return false;
    }

    void showCoupons(List<Coupon> coupons) {
        // A null list is treated as empty, which shows the no-coupon hint and an empty adapter.
        final List<Coupon> list = coupons == null ? new ArrayList<>() : coupons;
        findViewById(R.id.no_coupon_tv).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on each call, bound to the same list that the click handler
        // indexes.
        CommonAdapter<Coupon> adapter = new CommonAdapter<Coupon>(this, R.layout.coupon_choose_list_item_layout, list) {
            @Override
            protected void convert(ViewHolder holder, Coupon coupon, int position) {
                holder.setText(R.id.coupon_name_tv, coupon.getCouponName());
                holder.setText(R.id.coupon_value_tv, getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(coupon.getCouponValue())));
                // TextUtils.equals tolerates null on either side when comparing the current code
                // with the row's code.
                holder.setChecked(R.id.coupon_chk, TextUtils.equals(couponCode, coupon.getCouponCode()));
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the list captured above, which is the one the adapter
                // displays.
                choose(list.get(position).getCouponCode());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
        couponListRv.setAdapter(adapter);
    }

    /**
     * Sets RESULT_OK with the chosen code under coupon_code, then finishes.
     */
    private void choose(String code) {
        setResult(RESULT_OK, new Intent().putExtra("coupon_code", code));
        finish();
    }
}

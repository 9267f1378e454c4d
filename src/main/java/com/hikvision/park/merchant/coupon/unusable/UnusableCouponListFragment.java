/*
 * Shows the merchant's unusable coupons in a paged list driven by the presenter. loadData asks for
 * the first page. The presenter calls showCoupons once with its own list, then calls
 * refreshCoupons after each later page, so the adapter must keep reading that same list object.
 * Scrolling to the end triggers presenter.loadMore, and when no page remains the presenter puts
 * its description text into the footer through setLoadMoreText.
 */
package com.hikvision.park.merchant.coupon.unusable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.MerchantCoupon;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.jiangmen.R;

import java.util.List;

/**
 * 不可用优惠劵列表Fragment
 */
public class UnusableCouponListFragment extends BaseMvpFragment<UnusableCouponListPresenter>
        implements UnusableCouponListView{

    @BindView(R.id.unusable_list_recycler_view)
    RecyclerView mUnusableListRecyclerView;

    private Unbinder unbinder;
    /**
     * The footer view is created in showCoupons. setLoadMoreText needs it, so it works only after
     * the first page has been shown.
     */
    private View loadMoreView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_unusable_coupon_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        mUnusableListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUnusableListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),0,0,0));
        return root;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {

        super.onResume();
        setToolbarTitle(getString(R.string.unusable_coupon));
    }

    @Override
    public UnusableCouponListPresenter createPresenter() {

        return new UnusableCouponListPresenter();
    }

    @Override
    public boolean loadData() {

        // A last batch id of 0 requests the first page. In the presenter it also clears any list
        // already held.
        presenter.loadCoupons(0);
        return false;
    }

    @Override
    public void showCoupons(List<MerchantCoupon> couponList) {

        // The adapter is given the presenter's list instance, which is why refreshCoupons only
        // needs a change notification.
        CommonAdapter adapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_ended_list_item_layout, couponList) {
            @Override
            protected void convert(ViewHolder holder, MerchantCoupon merchantCoupon, int i) {

                holder.setText(R.id.coupon_type_value_tv, merchantCoupon.getTypeName() +" " +merchantCoupon.getCouponName());
                holder.setText(R.id.remaining_qty_tv, String.valueOf(merchantCoupon.getRemainingQty()));
                // The issued count is total minus remaining: a total of 100 with 30 remaining
                // shows 70 issued. The used count comes directly from the coupon.
                holder.setText(R.id.issued_qty_tv, String.valueOf(merchantCoupon.getTotalQty() - merchantCoupon.getRemainingQty()));
                holder.setText(R.id.used_qty_tv, String.valueOf(merchantCoupon.getUsedQty()));
                holder.setText(R.id.issue_period_tv, getString(R.string.issue_time_format, merchantCoupon.getIssuePeriod()));
            }
        };
        // The empty wrapper shows a dedicated view when there are no coupons. The load-more
        // wrapper sits outermost so its footer and listener apply to the whole list.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_unusable_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(loadMoreView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                presenter.loadMore();
            }
        });
        mUnusableListRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void refreshCoupons() {

        // The presenter calls this only after showCoupons, so the adapter here is the load-more
        // wrapper. Notifying it redraws the rows from the presenter's updated list.
        mUnusableListRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreText(String loadMoreText) {

        // The footer text is replaced in place, for example with the presenter's description once
        // no further page exists.
        TextView tv = loadMoreView.findViewById(R.id.load_more_tv);
        tv.setText(loadMoreText);
    }
}

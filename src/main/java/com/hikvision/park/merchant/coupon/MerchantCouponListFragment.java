/*
 * Shows a merchant's coupons in two lists behind a tab strip: batches the merchant can give away,
 * and coupons or packages it can buy. Selecting a tab toggles which RecyclerView is visible and
 * asks the presenter for page one. The presenter answers through showGivableCoupons or
 * showPurchasableCoupons, which install an adapter stack (CommonAdapter inside EmptyWrapper inside
 * LoadMoreWrapper). Later pages arrive through the notify methods, and the footer views kept in
 * fields are restyled when paging ends. Only merchant managers see the tabs. Item clicks open the
 * give or purchase screens, and the menu opens invoices.
 */
package com.hikvision.park.merchant.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.MerchantCoupon;
import com.google.android.material.tabs.TabLayout;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.merchant.coupon.give.MerchantCouponGiveActivity;
import com.hikvision.park.merchant.coupon.purchase.MerchantCouponPurchaseActivity;
import com.hikvision.park.merchant.coupon.unusable.UnusableCouponListActivity;
import com.hikvision.park.merchant.invoice.MerchantInvoiceActivity;

import java.util.List;

public class MerchantCouponListFragment extends BaseMvpFragment<MerchantCouponListPresenter>
        implements MerchantCouponListView {

    /**
     * The three fields are bound by ButterKnife in onCreateView and nulled by unbinder.unbind() in
     * onDestroyView, so they must not be used outside that window.
     */
    @BindView(R.id.givable_coupon_list_recycler_view) RecyclerView mGivableCouponListRecyclerView;
    @BindView(R.id.purchasable_coupon_list_recycler_view) RecyclerView mPurchasableCouponListRecyclerView;
    @BindView(R.id.tabs) TabLayout mTabs;
    /**
     * The footers are kept so that showNoMoreData and showUnusableCouponEntry can restyle them
     * later. Each stays null until its matching show method has run.
     */
    private View givableFooterView, purchaseableFooterView;
    private Unbinder unbinder;
    /**
     * Set by markSelectGiveTab and consumed in onResume, so a tab switch requested while the
     * fragment is in the background waits until it is visible.
     */
    private boolean pendingGiveTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never invoked and the invoice entry never
        // appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before inflating so that only the invoice item is shown and items
        // added by the host are dropped.
        menu.clear();
        inflater.inflate(R.menu.invoice, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than invoice return false, so the selection falls through to other handlers.
        switch (item.getItemId()) {
            case R.id.invoice:
                startActivity(new Intent(getActivity(), MerchantInvoiceActivity.class));
                break;
            default:
                return false;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_merchant_coupon_list, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Tab order matters: position 0 is give and position 1 is buy, and the listener, onResume
        // and loadData all rely on these positions.
        TabLayout.Tab tab = mTabs.newTab().setText(R.string.give_coupon);
        mTabs.addTab(tab);
        tab = mTabs.newTab().setText(R.string.buy_coupon);
        mTabs.addTab(tab);
        // The listener is registered after both tabs exist, so the first tab's automatic selection
        // in addTab does not reach it. The initial load comes from loadData instead.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mGivableCouponListRecyclerView.setVisibility(View.VISIBLE);
                    mPurchasableCouponListRecyclerView.setVisibility(View.GONE);
                    // Every switch reloads from offset 0. Reselecting the current tab reloads
                    // nothing, because onTabReselected is empty.
                    presenter.loadBatchCoupons(0L);
                } else if (tab.getPosition() == 1) {
                    mGivableCouponListRecyclerView.setVisibility(View.GONE);
                    mPurchasableCouponListRecyclerView.setVisibility(View.VISIBLE);
                    presenter.loadPackageCoupons(0L, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Non-managers cannot see the tabs and so cannot reach the purchase list. The title in
        // onResume also changes with this role.
        mTabs.setVisibility(userSession.isMerchantManager() ? View.VISIBLE : View.GONE);
        mGivableCouponListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGivableCouponListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0, 0));
        mPurchasableCouponListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPurchasableCouponListRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                0, 0, 0));
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(userSession.isMerchantManager() ? R.string.merchant_manage : R.string.give_coupon));

        // If tab 0 is not selected, select() runs onTabSelected, which shows the givable list and
        // reloads it. If it is already selected, only the empty reselect callback runs.
        if (pendingGiveTab) {
            pendingGiveTab = false;
            mTabs.getTabAt(0).select();
        }
    }

    /**
     * Selects the give tab on the next resume.
     */
    public void markSelectGiveTab() {
        pendingGiveTab = true;
    }

    @Override
    public void notifyGivableChanged() {
        // The adapter is null until the first show call installs one, so notifying before the
        // first page arrives is a no-op.
        if (mGivableCouponListRecyclerView.getAdapter() != null) {
            mGivableCouponListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showGivableCoupons(final List<MerchantCoupon> coupons) {
        // A new adapter stack is installed on each call. The click handler indexes the same
        // coupons list passed in, so item positions must match that list.
        CommonAdapter commonAdapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_usable_list_item_layout, coupons) {
            @Override
            protected void convert(ViewHolder holder, MerchantCoupon coupon, int position) {
                holder.setText(R.id.coupon_value_tv, coupon.getCouponName());
                holder.setText(R.id.coupon_name_tv, coupon.getTypeName());
                //剩余券数
                holder.setText(R.id.remaining_qty_tv,
                        getString(R.string.remaining_qty_format, coupon.getRemainingQty()));
                //已返券
                holder.setText(R.id.used_qty_tv,
                        getString(R.string.used_qty_format, coupon.getUsedQty()));
                //发放时段
                holder.setText(R.id.issue_period_tv,
                        getString(R.string.issue_able_time_format, coupon.getIssuePeriod()));
                //有效时间
                holder.setText(R.id.valid_time_tip_tv,
                        getString(R.string.valid_time_format, coupon.getCouponUseValidity()));
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Remaining quantity is checked first, so a coupon with both counts at 0 shows the
                // purchase prompt. Only a coupon with both counts nonzero opens the give screen.
                if (coupons.get(position).getRemainingQty() == 0) {
                    // 剩余券数量为0，提示没有卡券可赠送
                    ToastUtils.showShortToast(getActivity(), R.string.purchase_coupon_please, false);
                } else if (coupons.get(position).getDailyRestQty() == 0) {
                    // 该批次卡券日发放次数用完
                    ToastUtils.showShortToast(getActivity(),
                            R.string.daily_givable_coupon_has_used_up, false);
                } else {
                    startGiveActivity(coupons.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The empty wrapper sits inside the load-more wrapper, and the RecyclerView receives the
        // outer LoadMoreWrapper.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        // The empty view is inflated against the RecyclerView without being attached, so it gets
        // that parent's layout params.
        View emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_view_for_merchant_givable_coupont_list,
                mGivableCouponListRecyclerView, false
        );
        // The empty view's link opens the same unusable-coupon list as the footer entry set up by
        // showUnusableCouponEntry.
        emptyView.findViewById(R.id.unusable_coupon_check_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUnusableCouponList();
            }
        });

        emptyWrapper.setEmptyView(emptyView);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        // The footer has no parent and is stored in a field so its text can be changed once paging
        // ends.
        givableFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setLoadMoreView(givableFooterView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreBatchCoupons();
            }
        });

        mGivableCouponListRecyclerView.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyPurchasableChanged() {
        if (mPurchasableCouponListRecyclerView.getAdapter() != null) {
            mPurchasableCouponListRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showPurchasableCoupons(final List<MerchantCoupon> coupons) {
        CommonAdapter commonAdapter = new CommonAdapter<MerchantCoupon>(getActivity(),
                R.layout.merchant_coupon_purchasable_list_item_layout, coupons) {
            @Override
            protected void convert(ViewHolder holder, MerchantCoupon coupon, int position) {
                // A positive packageId shows the package layout with its total count and hides the
                // quantity row. Otherwise the single-coupon layout shows remaining and purchased
                // counts, where the purchased text is filled from getUsedQty.
                if (coupon.getPackageId() > 0L) {
                    holder.setVisible(R.id.coupon_package_info_layout, true);
                    holder.setVisible(R.id.coupon_value_type_layout, false);
                    //券包名称
                    holder.setText(R.id.coupon_package_name_tv, coupon.getCouponName());
                    //券数个数
                    holder.setText(R.id.coupon_count_tv,
                            getString(R.string.total_coupon_number_d, coupon.getTotalQty()));
                    holder.setVisible(R.id.layout_qty_info, false);
                } else {
                    holder.setVisible(R.id.coupon_package_info_layout, false);
                    holder.setVisible(R.id.coupon_value_type_layout, true);
                    //券面值
                    holder.setText(R.id.coupon_value_tv, coupon.getCouponName());
                    //卡券名称
                    holder.setText(R.id.coupon_name_tv, coupon.getTypeName());

                    holder.setVisible(R.id.layout_qty_info, true);
                    //剩余券数
                    holder.setText(R.id.remaining_qty_tv,
                            getString(R.string.remaining_qty_format, coupon.getRemainingQty()));
                    //已购券数
                    holder.setText(R.id.purchased_qty_tv,
                            getString(R.string.purchased_qty_format, coupon.getUsedQty()));
                }
                //购买时段
                holder.setText(R.id.issue_period_tv,
                        getString(R.string.issue_able_time_format, coupon.getIssuePeriod()));
                //有效时间
                holder.setText(R.id.valid_time_tip_tv,
                        getString(R.string.valid_time_format, coupon.getCouponUseValidity()));
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Purchase clicks are not gated by any quantity, unlike the givable list.
                startPurchaseActivity(coupons.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // This list uses a layout-id empty view with no click handling, unlike the givable list.
        EmptyWrapper emptyWrapper = new EmptyWrapper<>(commonAdapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_purchaseable_coupon_list);
        LoadMoreWrapper loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        purchaseableFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more,
                null, false);
        loadMoreWrapper.setLoadMoreView(purchaseableFooterView);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMorePackageCoupons();
            }
        });
        mPurchasableCouponListRecyclerView.setAdapter(loadMoreWrapper);
    }

    /**
     * The extras travel in a nested Bundle under the key bundle, with batch_id, coupon_name and
     * type_name inside it. The give screen must read them from that nested bundle.
     */
    private void startGiveActivity(MerchantCoupon coupon) {
        Intent intent = new Intent(getActivity(), MerchantCouponGiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("batch_id", coupon.getBatchId());
        bundle.putString("coupon_name", coupon.getCouponName());
        bundle.putString("type_name", coupon.getTypeName());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void startPurchaseActivity(MerchantCoupon coupon) {
        Intent intent = new Intent(getActivity(), MerchantCouponPurchaseActivity.class);
        Bundle bundle = new Bundle();
        // The whole coupon is passed as a Serializable inside the nested bundle, so the purchase
        // screen receives a serialized copy of the object.
        bundle.putSerializable("coupon", coupon);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    private void startUnusableCouponList() {
        Intent i = new Intent(getActivity(), UnusableCouponListActivity.class);
        startActivity(i);
    }

    /**
     * Only the purchasable footer's text is changed to the no-more message.
     */
    @Override
    public void showNoMoreData() {
        ((TextView) purchaseableFooterView.findViewById(R.id.load_more_tv))
                .setText(R.string.no_more);
    }

    /**
     * Turns the givable footer's text into an accent-coloured, clickable link to the
     * unusable-coupon list.
     */
    @Override
    public void showUnusableCouponEntry() {
        TextView loadMoreTv = givableFooterView.findViewById(R.id.load_more_tv);
        loadMoreTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        loadMoreTv.setTextSize(15);
        loadMoreTv.setClickable(true);
        loadMoreTv.setText(R.string.check_unusable_coupon);
        loadMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUnusableCouponList();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so any callback reaching the notify or show
        // methods after this point would find no views.
        unbinder.unbind();
    }

    @Override
    public MerchantCouponListPresenter createPresenter() {
        return new MerchantCouponListPresenter();
    }

    /**
     * Loads page one for whichever tab is selected. Since the first added tab is selected by
     * default, this fetches givable batches unless the user has moved to tab 1.
     */
    @Override
    public boolean loadData() {
        if (mTabs.getSelectedTabPosition() == 0) {
            presenter.loadBatchCoupons(0L);
        } else {
            presenter.loadPackageCoupons(0L, true);
        }
        return true;
    }
}

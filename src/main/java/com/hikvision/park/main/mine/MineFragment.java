/*
 * Shows the Mine tab as three lists built by the presenter: a four-column grid of stat items, a
 * four-column grid of business items and a vertical list of mine items. loadData asks the
 * presenter to refresh all three, and asks for loadVariousInfo only when the session is logged in.
 * The presenter hands each list over once through its show method, then edits it in place and
 * calls the matching notify method, which reaches the adapter that show created. Item clicks
 * switch on the item's type within its own list, so type 2 means collections in the stat list but
 * parking records in the business list.
 */
package com.hikvision.park.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.DialUtil;
import com.hikvision.park.appointment.bill.AppointmentBillActivity;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.common.dialog.ShareDialog;
import com.hikvision.park.invoice.ningguoinvoice.NingGuoInvoiceActivity;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.setting.offlinemap.OfflineMapActivity;
import com.hikvision.park.user.collection.UserCollectionListActivity;
import com.hikvision.park.user.park.pay.ParkingPayListActivity;
import com.hikvision.park.user.park.record.ParkingPayRecordListActivity;
import com.hikvision.park.user.vehicle.list.PlateListActivity;

import java.util.List;

/**
 * “我的”页面：统计项（车辆、收藏、优惠券、车位锁）、业务项和我的项，由 {@link MinePresenter} 构建。
 * 需要登录的页面经 navigateTo 打开，未登录时先进入登录页；暂无页面的项点击不响应
 */
public class MineFragment extends BaseMvpFragment<MinePresenter> implements MineView {

    /**
     * Inflated once and then reused. The three RecyclerView fields below point into it and are
     * assigned only on the first onCreateView.
     */
    private View rootView;
    private RecyclerView statRecyclerView;
    private RecyclerView businessRecyclerView;
    private RecyclerView mineRecyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 切换标签时保留页面和列表，之后只通知列表刷新
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            statRecyclerView = rootView.findViewById(R.id.stat_item_rv);
            // Four columns per row, the same as the business grid.
            statRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            businessRecyclerView = rootView.findViewById(R.id.business_item_rv);
            businessRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            mineRecyclerView = rootView.findViewById(R.id.mine_item_rv);
            mineRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // A reused rootView can still be attached to the container from an earlier creation.
        // Adding a view that already has a parent throws, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public MinePresenter createPresenter() {
        return new MinePresenter();
    }

    /**
     * The three refresh calls run whether or not the user is logged in, so the menus are built
     * even when logged out.
     */
    @Override
    public boolean loadData() {
        presenter.refreshStatItems();
        presenter.refreshBusinessItems();
        presenter.refreshMineItems();
        if (userSession.isLoggedIn()) {
            presenter.loadVariousInfo();
        }
        return true;
    }

    /**
     * Each call replaces the adapter. The click handler reads types by position from this same
     * list, so the rendered rows and the looked-up types stay in step.
     */
    @Override
    public void showStatItems(List<MineMenuItem> items) {
        CommonAdapter<MineMenuItem> adapter = new CommonAdapter<MineMenuItem>(getActivity(),
                R.layout.mine_stat_item_layout, items) {
            @Override
            protected void convert(ViewHolder holder, MineMenuItem item, int position) {
                // 数量未知（如首次构建的车辆数-1）时显示“-”
                holder.setText(R.id.value_tv, item.getValue() == null || item.getValue() < 0
                        ? "-" : String.valueOf(item.getValue()));
                holder.setText(R.id.title_tv, getString(item.getTitleRes()));
            }
        };
        // The position indexes the list given to this call. A type with no case, such as coupons,
        // falls to default and the click is ignored.
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickCallback) (a, view, position) -> {
            switch (items.get(position).getType()) {
                case 1: // 车辆
                    navigateTo(PlateListActivity.class);
                    break;
                case 2: // 收藏
                    navigateTo(UserCollectionListActivity.class);
                    break;
                default: // 优惠券、车位锁暂无页面
                    break;
            }
        });
        statRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyStatItemsChanged() {
        // showStatItems must have run first, because getAdapter() returns null until an adapter is
        // set there.
        statRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showBusinessItems(List<MineMenuItem> items) {
        CommonAdapter<MineMenuItem> adapter = new CommonAdapter<MineMenuItem>(getActivity(),
                R.layout.mine_business_item_layout, items) {
            @Override
            protected void convert(ViewHolder holder, MineMenuItem item, int position) {
                holder.setText(R.id.title_tv, getString(item.getTitleRes()));
                ((ImageView) holder.getView(R.id.icon_iv)).setImageResource(item.getIconRes());
                // The badge appears only for a positive count. Null, zero or a negative value
                // hides it and clears its text, e.g. a value of 0 shows nothing and 3 shows "3".
                boolean hasCount = item.getValue() != null && item.getValue() > 0;
                holder.setVisible(R.id.count_tv, hasCount);
                holder.setText(R.id.count_tv, hasCount ? String.valueOf(item.getValue()) : "");
            }
        };
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickCallback) (a, view, position) -> {
            switch (items.get(position).getType()) {
                case 1: // 停车缴费
                    navigateTo(ParkingPayListActivity.class);
                    break;
                case 2: // 停车记录
                    navigateTo(ParkingPayRecordListActivity.class);
                    break;
                case 5: // 错峰订单
                    navigateTo(AppointmentBillActivity.class);
                    break;
                default: // 预订订单、包期管理暂无页面
                    break;
            }
        });
        businessRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyBusinessItemsChanged() {
        businessRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Rebinds only the row at this position, which indexes the list given to showBusinessItems.
     * The other rows are not redrawn.
     */
    @Override
    public void notifyBusinessItemChanged(int position) {
        businessRecyclerView.getAdapter().notifyItemChanged(position);
    }

    /**
     * In this list only type 1 shows a value. Every other row gets an empty value text, so a value
     * set on them is never displayed.
     */
    @Override
    public void showMineItems(List<MineMenuItem> items) {
        CommonAdapter<MineMenuItem> adapter = new CommonAdapter<MineMenuItem>(getActivity(),
                R.layout.mine_menu_item_layout, items) {
            @Override
            protected void convert(ViewHolder holder, MineMenuItem item, int position) {
                holder.setText(R.id.title_tv, getString(item.getTitleRes()));
                ((ImageView) holder.getView(R.id.icon_iv)).setImageResource(item.getIconRes());
                // 只有账户余额有数值，单位分；退出登录后不显示
                holder.setText(R.id.value_tv, item.getType() == 1 && item.getValue() != null && userSession.isLoggedIn()
                        ? getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(item.getValue())) : "");
            }
        };
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickCallback) (a, view, position) -> {
            switch (items.get(position).getType()) {
                case 4: // 发票管理
                    navigateTo(NingGuoInvoiceActivity.class);
                    break;
                case 5: // 客服
                    // The presenter handles this click. The dialog itself is shown later through
                    // showCustomerServiceDialog with the number to call.
                    presenter.callCustomerService();
                    break;
                case 6: // 推荐给好友
                    ShareDialog shareDialog = new ShareDialog();
                    Bundle bundle = new Bundle();
                    // The share type goes into the arguments bundle rather than a setter, so it is
                    // still there if the dialog fragment is recreated.
                    bundle.putInt("share_type", 2);
                    shareDialog.setArguments(bundle);
                    shareDialog.show(getChildFragmentManager(), null);
                    break;
                case 7: // 系统设置
                    // Unlike the other entries, this opens its screen directly with startActivity
                    // and so skips navigateTo's login step.
                    startActivity(new Intent(getActivity(), OfflineMapActivity.class));
                    break;
                default: // 账户余额、开通代扣、控制车锁暂无页面
                    break;
            }
        });
        mineRecyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyMineItemsChanged() {
        mineRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void notifyMineItemChanged(int position) {
        mineRecyclerView.getAdapter().notifyItemChanged(position);
    }

    /**
     * The same number is used as the dialog message and as the number dialled. Dialling happens
     * only when the listener gets true from the confirm button; cancel passes false and does
     * nothing.
     */
    @Override
    public void showCustomerServiceDialog(String phone) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setButtonTexts(getString(com.hikvision.common.R.string.cancel), getString(R.string.call));
        confirmDialog.setMessageText(phone);
        confirmDialog.setOnConfirmListener(confirmed -> {
            if (confirmed) {
                // requireActivity throws if the fragment is no longer attached by the time the
                // user confirms.
                new DialUtil(requireActivity()).dial(phone);
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }
}

/*
 * Shows the user's appointment bills as a paged list and opens a bill's detail screen. Each row
 * shows its plate, parking name and validity time, and its colors and arrow icon depend on the
 * order state. The adapter built in onViewCreated also serves as the paging source that the
 * presenter loads pages into. For that reason the presenter is attached only after the adapter
 * exists. Navigation goes through the shared data bus: a tapped row or a detailShown signal writes
 * a bill id to pageIndex and then shows AppointmentBillDetailFragment in ui_container.
 */
package com.hikvision.park.appointment.bill.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.AppointmentInfo;
import com.hikvision.common.util.ActivityUtils;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.bill.detail.AppointmentBillDetailFragment;
import com.hikvision.park.appointment.AppointmentPagedView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.paging.CommonPagingAdapter;
import com.hikvision.park.common.util.paging.PagingLoader;
import com.hikvision.park.common.widget.EmptyView;
import com.hikvision.park.jiangmen.R;

/**
 * 预约账单列表fragment
 *
 */
public class AppointmentBillListFragment extends BaseMvpFragment<AppointmentBillListPresenter>
        implements AppointmentPagedView {

    /**
     * Assigned in onCreateView, so it is set before the click listener and the detailShown
     * observer in onViewCreated use it.
     */
    private AppointmentDataBus dataBus;
    /**
     * Renders the rows and is also the PagingView returned by getPagingSource, so the presenter's
     * loader fills it directly.
     */
    private CommonPagingAdapter<AppointmentInfo> adapter;

    @Override
    public PagingLoader.PagingView<Integer, AppointmentInfo> getPagingSource() {
        // Returns null until onViewCreated assigns the adapter, which is why presenter.attachView
        // is called only at the end of onViewCreated.
        return adapter;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        dataBus = AppointmentDataBus.getDetachedInstance();
        return inflater.inflate(R.layout.fragment_appointment_order_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // convert runs for each row bound, and views may be reused, so each styled state sets all
        // four text colors and the icon.
        adapter = new CommonPagingAdapter<AppointmentInfo>(R.layout.list_item_appointment_order) {
            @Override
            protected void convert(@NonNull final BaseViewHolder helper, final AppointmentInfo item) {
                helper.setText(R.id.tv_plate, item.getFormatPlateNo());
                helper.setText(R.id.tv_parking_name, item.getParkingName());
                helper.setText(R.id.tv_valid_time, item.getValidTime());
                Context context;
                int colorSet;
                Drawable drawable;
                // Only STATE_VALID and STATE_INVALID set the state label, colors and arrow; any
                // other state sets just the three texts above.
                switch (item.getOrderState()) {
                    case AppointmentInfo.STATE_VALID:
                        // 有效
                        helper.setText(R.id.tv_valid_state, R.string.valid);
                        // Valid orders use the common black text color and the black arrow icon.
                        colorSet = ContextCompat.getColor(requireContext(),
                                com.hikvision.common.R.color.txt_black_color);
                        helper.setTextColor(R.id.tv_plate, colorSet);
                        helper.setTextColor(R.id.tv_parking_name, colorSet);
                        helper.setTextColor(R.id.tv_valid_time, colorSet);
                        helper.setTextColor(R.id.tv_valid_state, colorSet);
                        context = requireContext();
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_next_black);
                        ((TextView) helper.getView(R.id.tv_valid_state)).setCompoundDrawablesWithIntrinsicBounds(
                                null, null, drawable, null);
                        ((TextView) helper.getView(R.id.tv_valid_state)).setCompoundDrawablePadding(
                                DensityUtils.dp2px(getResources(), 5.0F));
                        break;
                    case AppointmentInfo.STATE_INVALID:
                        // 失效
                        helper.setText(R.id.tv_valid_state, R.string.invalid);
                        // Invalid orders use the lighter shallow_black color and the plain ic_next
                        // arrow, with the same 5 dp gap as valid rows.
                        colorSet = ContextCompat.getColor(requireContext(),
                                com.hikvision.common.R.color.shallow_black);
                        helper.setTextColor(R.id.tv_plate, colorSet);
                        helper.setTextColor(R.id.tv_parking_name, colorSet);
                        helper.setTextColor(R.id.tv_valid_time, colorSet);
                        helper.setTextColor(R.id.tv_valid_state, colorSet);
                        context = requireContext();
                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_next);
                        ((TextView) helper.getView(R.id.tv_valid_state)).setCompoundDrawablesWithIntrinsicBounds(
                                null, null, drawable, null);
                        ((TextView) helper.getView(R.id.tv_valid_state)).setCompoundDrawablePadding(
                                DensityUtils.dp2px(getResources(), 5.0F));
                        break;
                    default:
                        break;
                }
            }
        };
        // position indexes adapter.getData(), so the tapped row's bill id is placed in pageIndex
        // before the detail fragment is added over the list.
        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            dataBus.pageIndex.setValue(adapter.getData().get(position).getBillId());
            ActivityUtils.addFragmentWithTransition(requireFragmentManager(),
                    new AppointmentBillDetailFragment(), R.id.ui_container);
        });
        adapter.setEmptyView(new EmptyView(requireContext())
                .setIconRes(R.drawable.list_empty_no_order)
                .setText(getString(R.string.no_stagger_appointment_order)));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        // Observed with this fragment as lifecycle owner; the emitted value is ignored and
        // isDetailShown() is read instead.
        dataBus.detailShown.observe(this, aBoolean -> {
            if (dataBus.isDetailShown()) {
                // 显示详情时隐藏此页面
                requireView().setVisibility(View.GONE);
                // Here the bill id comes from the appointment held on the bus, not from a list
                // row, and the list is replaced rather than covered.
                dataBus.pageIndex.setValue(dataBus.getAppointmentInfo().getBillId());
                ActivityUtils.replaceFragment(requireFragmentManager(), R.id.ui_container,
                        new AppointmentBillDetailFragment());
            }
        });
        // Must follow the adapter assignment, because the presenter's attachView builds its loader
        // from getPagingSource().
        presenter.attachView(this);
    }

    @Override
    public AppointmentBillListPresenter createPresenter() {
        return new AppointmentBillListPresenter();
    }

    @Override
    public boolean loadData() {
        presenter.reload();
        // Only starts an asynchronous refresh through the presenter and always returns false.
        return false;
    }
}

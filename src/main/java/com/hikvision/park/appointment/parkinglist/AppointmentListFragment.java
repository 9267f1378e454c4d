/*
 * Shows the nearby parking lots that accept stagger-peak appointments and puts the chosen lot on
 * the shared appointment data bus. onCreateView hands back a cached root view when one exists, and
 * onViewCreated binds views and builds the adapter only the first time. loadData subscribes to the
 * bus: a non-null parkingInfo makes the presenter load that lot's appointment, and parkSelected
 * hides or shows the whole view. The list is requested only when no park is selected yet, and it
 * arrives through setLoading and showParkingList.
 */
package com.hikvision.park.appointment.parkinglist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.DensityUtils;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.park.appointment.AppointmentDataBus;
import com.hikvision.park.appointment.ParkingListView;
import com.hikvision.park.appointment.common.BaseAppointmentAuthInfoFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.widget.EmptyView;
import com.hikvision.park.jiangmen.R;

import java.util.List;

/**
 * 描述：预约列表
 */
public class AppointmentListFragment extends BaseAppointmentAuthInfoFragment<AppointmentListPresenter>
        implements ParkingListView {
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.tv_info)
    public TextView mTvInfo;
    private CommonAdapter<ParkingInfo> adapter;
    private AppointmentDataBus dataBus;
    private Unbinder unbinder;
    private View rootView;

    @Override
    public void setLoading(boolean showLoading) {
        // The presenter calls this with true before it starts locating and with false once a fix
        // arrives, so the header reads as a locating message until then.
        mTvInfo.setText(showLoading ? R.string.locating : R.string.nearby_appointment_parking);
    }

    @Override
    public void showParkingList(List<ParkingInfo> list) {
        // The empty view stays disabled until the first result arrives (see the setup in
        // onViewCreated), so the no-lots placeholder cannot flash before loading ends.
        adapter.isUseEmpty(true);
        adapter.replaceData(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs on every call, including when the cached view is reused, so loadData always
        // finds a bus.
        dataBus = AppointmentDataBus.getDetachedInstance();
        if (rootView == null) {
            return inflater.inflate(R.layout.fragment_appointment_list, container, false);
        } else {
            // A View can have only one parent, and adding the cached view to a new container while
            // it is still attached to the old one throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bindings are released here rather than when the view is destroyed, because the same
        // bound rootView is handed back on later onCreateView calls.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its bindings, adapter and data, so running setup again would
        // rebind and wipe the list.
        if (rootView != null) {
            return;
        }
        rootView = view;
        unbinder = ButterKnife.bind(this, view);
        adapter = new CommonAdapter<ParkingInfo>(R.layout.parking_list_item_layout) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo info, int position) {
                TextView parkingNameTv = holder.getView(R.id.parking_name_tv);
                TextView parkingAddrTv = holder.getView(R.id.parking_addr_tv);
                TextView leftParkingSpaceNumTv = holder.getView(R.id.left_parking_space_num_tv);

                TextView navigationTv = holder.getView(R.id.navi_img_tv);
                // The distance goes into the trailing text view, which is stripped of drawables
                // and right-aligned further down.
                navigationTv.setText(getString(com.hikvision.common.R.string.metres_format, info.getDistance()));

                parkingNameTv.setText(info.getParkingName());
                parkingAddrTv.setText(info.getParkingAddr());
                leftParkingSpaceNumTv.setText(getString(R.string.appointment_parking_num_format,
                        info.getLeftStaggerPeakNum()));
                // The shared item layout has charge and attribute rows that this list does not
                // use.
                holder.setVisible(R.id.charging_rule_tv, false);
                holder.setVisible(R.id.parking_attrs_tv, false);
                parkingNameTv.setTextColor(ContextCompat.getColor(requireContext(),
                        com.hikvision.common.R.color.txt_black_color));
                parkingAddrTv.setTextColor(ContextCompat.getColor(requireContext(),
                        com.hikvision.common.R.color.txt_black_color));
                parkingAddrTv.setTextSize(13);
                leftParkingSpaceNumTv.setTextColor(ContextCompat.getColor(requireContext(),
                        com.hikvision.common.R.color.shallow_black));
                navigationTv.setTextColor(ContextCompat.getColor(requireContext(),
                        com.hikvision.common.R.color.shallow_black));

                // New params on every bind replace the layout's own, pinning the distance to the
                // parent's right edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                navigationTv.setCompoundDrawables(null, null, null, null);
                navigationTv.setLayoutParams(params);
            }
        };
        adapter.setOnItemClickListener((quickAdapter, v, pos) -> {
            ParkingInfo info = adapter.getData().get(pos);
            // A lot with zero or fewer stagger-peak spaces only shows a toast. Any other lot is
            // set on the bus, and the observer in loadData then loads its appointment.
            if (info.getLeftStaggerPeakNum() <= 0) {
                ToastUtils.showShortToast(requireContext(),
                        getString(R.string.no_stagger_appointment_berth), false);
                return;
            }
            dataBus.parkingInfo.setValue(info);
        });
        adapter.setEmptyView(new EmptyView(requireContext())
                .setIconRes(R.drawable.list_empty_no_parking)
                .setText(getString(R.string.no_stagger_appointment_parking_lots)));
        adapter.isUseEmpty(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The divider line is 0.5 dp thick and is inset 16 dp from the start edge, with no inset
        // at the end.
        RecyclerViewDivider divider = new RecyclerViewDivider(requireContext(),
                0,
                DensityUtils.dp2px(getResources(), 0.5f),
                ContextCompat.getColor(requireContext(), R.color.agv_process_gray_line_color));
        divider.setStartPadding(DensityUtils.dp2px(getResources(), 16));
        divider.setEndPadding(0);
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public AppointmentListPresenter createPresenter() {
        return new AppointmentListPresenter();
    }

    @Override
    public boolean loadData() {
        // Both observers are tied to this fragment's lifecycle, so they stop delivering once it is
        // destroyed.
        dataBus.parkingInfo.observe(this, info -> {
            if (info != null) {
                presenter.loadAppointment(info.getParkId());
            }
        });
        // The posted value is ignored; visibility is read from isParkSelected, so the list is
        // hidden while a park is selected.
        dataBus.parkSelected.observe(this, parkingInfo ->
                requireView().setVisibility(dataBus.isParkSelected() ? View.GONE : View.VISIBLE));
        if (!dataBus.isParkSelected()) {
            presenter.requestParkingList();
        }

        return false;
    }
}

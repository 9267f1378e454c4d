/*
 * Lists the user's plates. Each row shows the plate number formatted and coloured by plate colour,
 * plus a label for its audit status. loadData asks PlateListPresenter for the plates, and the
 * presenter passes them back through showPlates into the adapter. An empty list shows the empty
 * view instead. A row tap does one of two things: when the "choose_mode" argument is true, it
 * returns that PlateInfo as "plate_info" with RESULT_OK and finishes the host activity. Otherwise
 * it opens VehicleDetailActivity with the plate id.
 */
package com.hikvision.park.user.vehicle.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.PlateInfo;
import com.hikvision.common.widget.AutoScalingTextView;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.util.PlateNumUtils;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.user.vehicle.detail.VehicleDetailActivity;

import java.util.List;

/**
 * 我的车辆列表。点车牌打开车辆详情；选择模式（choose_mode）下把选中的车牌作为 plate_info 返回。
 */
public class PlateListFragment extends BaseMvpFragment<PlateListPresenter> {

    /**
     * Read once in onCreate; it stays false when there are no arguments or the key is absent.
     */
    private boolean chooseMode;
    private BaseQuickAdapter<PlateInfo, BaseViewHolder> plateAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            chooseMode = args.getBoolean("choose_mode", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plate_list, container, false);
        plateAdapter = new BaseQuickAdapter<PlateInfo, BaseViewHolder>(R.layout.plate_list_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, PlateInfo item) {
                AutoScalingTextView plateTv = helper.getView(R.id.plate_num_tv);
                // Text colour and background are both chosen from the same plate colour, so the
                // two always match.
                plateTv.setTextColor(PlateNumUtils.getPlateTextColor(getResources(), item.getPlateColor()));
                plateTv.setBackgroundResource(PlateNumUtils.getPlateBackground(item.getPlateColor()));
                plateTv.setScalingText(PlateNumUtils.formatPlateNumber(getResources(), item.getPlateNo()));
                helper.setText(R.id.audit_status_tv, auditStatusText(item.getAuditStatus()));
            }
        };
        // The adapter shows this view whenever it has no rows, which includes the time before the
        // first load answers.
        View emptyView = inflater.inflate(R.layout.empty_view_for_plate_list, container, false);
        plateAdapter.setEmptyView(emptyView);
        plateAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            PlateInfo plate = plateAdapter.getItem(position);
            if (chooseMode) {
                // The result goes to whatever started the host activity; putExtra takes the
                // PlateInfo as a Parcelable or Serializable object.
                requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("plate_info", plate));
                requireActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), VehicleDetailActivity.class);
                // The id is unboxed to an int, so getPlateId must not be null here.
                intent.putExtra("plate_id", plate.getPlateId().intValue());
                startActivity(intent);
            }
        });
        RecyclerView plateListRv = view.findViewById(R.id.plate_list_rv);
        plateListRv.setAdapter(plateAdapter);
        return view;
    }

    /**
     * Status code 1 maps to passed, 2 to waiting and 3 to refused; every other value, such as 0,
     * maps to not submitted.
     */
    private String auditStatusText(int auditStatus) {
        switch (auditStatus) {
            case 1:
                return getString(R.string.vehicle_detail_audit_passed);
            case 2:
                return getString(R.string.vehicle_detail_audit_waiting);
            case 3:
                return getString(R.string.vehicle_detail_audit_refused);
            default:
                return getString(R.string.vehicle_detail_audit_uncommit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title returns whenever this fragment comes back to the
        // front.
        setToolbarTitle(getString(R.string.my_vehicle));
    }

    @Override
    public PlateListPresenter createPresenter() {
        return new PlateListPresenter();
    }

    /**
     * 返回true：从详情等页面回来时重新加载（车辆可能已删除或认证）
     */
    @Override
    public boolean loadData() {
        presenter.loadPlates();
        return true;
    }

    void showPlates(List<PlateInfo> plates) {
        // setNewData replaces the whole list; an empty list makes the empty view show.
        plateAdapter.setNewData(plates);
    }
}

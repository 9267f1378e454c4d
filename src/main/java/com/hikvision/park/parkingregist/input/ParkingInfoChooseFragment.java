/*
 * Lists the candidate parking lots passed as "parking_info_list" and returns the one the user taps
 * to the calling activity. onCreate requires a non-empty list, and onCreateView shows each entry's
 * name and address. A tap puts that ParkingInfo into the result Intent under "parking_info" with
 * RESULT_OK, then finishes the host activity.
 */
package com.hikvision.park.parkingregist.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.io.Serializable;
import java.util.List;

/**
 * 车场选择页面。
 */
public class ParkingInfoChooseFragment extends BaseFragment {

    private List<ParkingInfo> parkingInfos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            parkingInfos = (List<ParkingInfo>) bundle.getSerializable("parking_info_list");
        }
        // A missing argument and an empty list both throw here, so the adapter below always gets
        // at least one entry.
        if (parkingInfos == null || parkingInfos.size() == 0) {
            throw new RuntimeException("Parking info list is empty");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parking_info_choose, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.parking_info_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 1,
                getResources().getColor(R.color.navigation_divider_line_color)));
        CommonAdapter<ParkingInfo> adapter = new CommonAdapter<ParkingInfo>(getActivity(),
                R.layout.parking_info_choose_list_item_layout, parkingInfos) {

            @Override
            protected void convert(ViewHolder holder, ParkingInfo parkingInfo, int position) {
                holder.setText(R.id.parking_name_tv, parkingInfo.getParkingName());
                holder.setText(R.id.parking_addr_tv, parkingInfo.getParkingAddr());
            }

        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // position indexes parkingInfos directly because the adapter was built over that
                // same list. The cast relies on each entry being Serializable, as it was when the
                // list came through the argument Bundle.
                intent.putExtra("parking_info", (Serializable) parkingInfos.get(position));
                // RESULT_OK with this extra is what ParkingRegistFragment.onActivityResult checks
                // for under request code 1001.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning true consumes long presses, so they select nothing.
                return true;
            }

        });
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onResume() {
        setToolbarTitle(getString(R.string.choose_parking));
        super.onResume();
    }

}

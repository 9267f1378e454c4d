package com.hikvision.park.bag;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.book.NearbyParkingListPresenter;
import com.hikvision.park.book.NearbyParkingListView;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.dialog.BagPlateFlow;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近可购买车位包的停车场，点击后按车辆选择套餐类型并进入购买
 */
public class BagableParkingListActivity extends BaseMvpActivity<NearbyParkingListPresenter>
        implements NearbyParkingListView {

    private final List<ParkingInfo> parkingList = new ArrayList<>();
    private CommonAdapter<ParkingInfo> adapter;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_parking_list);
        setToolbarTitle(getString(R.string.bagable_parking_list));
        RecyclerView parkingRv = findViewById(R.id.parking_list_rv);
        parkingRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<ParkingInfo>(this, R.layout.nearby_parking_list_item_layout, parkingList) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo info, int position) {
                holder.setText(R.id.parking_name_tv, info.getParkingName());
                holder.setText(R.id.parking_addr_tv, info.getParkingAddr());
                holder.setText(R.id.parking_desc_tv, getString(R.string.bag_distance_format, info.getDistance()));
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ParkingInfo info = parkingList.get(position);
                Bundle parkBundle = new Bundle();
                parkBundle.putInt("park_id", info.getParkId());
                parkBundle.putString("park_name", info.getParkingName());
                parkBundle.putString("park_addr", info.getParkingAddr());
                parkBundle.putBoolean("is_support_multiple", info.isSupportMultiple());
                new BagPlateFlow(BagableParkingListActivity.this, parkBundle).start();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        parkingRv.setAdapter(adapter);
    }

    @Override
    public NearbyParkingListPresenter createPresenter() {
        return new NearbyParkingListPresenter(1);
    }

    @Override
    protected boolean loadData() {
        presenter.loadParkingList();
        return false;
    }

    @Override
    public void showParkingList(List<ParkingInfo> list) {
        parkingList.clear();
        parkingList.addAll(list);
        adapter.notifyDataSetChanged();
        findViewById(R.id.empty_tv).setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
    }
}

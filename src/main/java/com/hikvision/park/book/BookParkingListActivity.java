/*
 * Lists nearby parks from NearbyParkingListPresenter in a RecyclerView and opens booking for the
 * tapped park. The presenter is built with getParkingType and fills the list through
 * showParkingList or showEmpty. Subclasses change the title, item description, search type and
 * click action through the protected hooks getTitleRes, getDescription, getParkingType and
 * onParkingChosen. The click handler builds the common park bundle for all of them.
 */
package com.hikvision.park.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.book.bookberth.BookOrderCreateActivity;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近可预订的停车场，点击进入该停车场的车位预订；可购买车位包的停车场列表与之相同，只是条目说明和点击后的流程不同
 */
public class BookParkingListActivity extends BaseMvpActivity<NearbyParkingListPresenter>
        implements NearbyParkingListView {

    /**
     * The same list object backs the adapter, so updates change its contents in place and then
     * notify.
     */
    private final List<ParkingInfo> parkingList = new ArrayList<>();
    private CommonAdapter<ParkingInfo> adapter;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nearby_parking_list);
        setToolbarTitle(getString(getTitleRes()));
        RecyclerView parkingRv = findViewById(R.id.parking_list_rv);
        parkingRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<ParkingInfo>(this, R.layout.nearby_parking_list_item_layout, parkingList) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo info, int position) {
                holder.setText(R.id.parking_name_tv, info.getParkingName());
                holder.setText(R.id.parking_addr_tv, info.getParkingAddr());
                // The item text comes from the overridable getDescription.
                holder.setText(R.id.parking_desc_tv, getDescription(info));
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes parkingList, the adapter's data.
                ParkingInfo info = parkingList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("park_id", info.getParkId());
                bundle.putString("park_name", info.getParkingName());
                bundle.putString("park_addr", info.getParkingAddr());
                // The bundle holds park_id, park_name and park_addr; subclasses may add keys
                // before starting their own flow.
                onParkingChosen(info, bundle);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        parkingRv.setAdapter(adapter);
    }

    protected int getTitleRes() {
        return R.string.book_parking_list;
    }

    protected String getDescription(ParkingInfo info) {
        // Shows the remaining bookable spaces and the distance.
        return getString(R.string.left_book_space_format, info.getLeftBookSpaceNum(), info.getDistance());
    }

    /**
     * @param bundle park_id、park_name、park_addr
     */
    protected void onParkingChosen(ParkingInfo info, Bundle bundle) {
        Intent intent = new Intent(this, BookOrderCreateActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 附近搜索的停车场类型：2 可预订
     */
    protected int getParkingType() {
        return 2;
    }

    @Override
    public NearbyParkingListPresenter createPresenter() {
        // The search type is read once, here, when the presenter is built.
        return new NearbyParkingListPresenter(getParkingType());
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
        // Any list passed here hides the empty hint; showEmpty is the only path that shows it.
        findViewById(R.id.empty_tv).setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        // Items already in the adapter stay; only the hint becomes visible.
        findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
    }
}

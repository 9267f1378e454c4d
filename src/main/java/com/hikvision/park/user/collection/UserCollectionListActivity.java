/*
 * Lists the user's saved parking lots with a CommonPagingAdapter, which is also passed to the
 * presenter as the paging view that receives pages. Tapping a row opens ParkingDetailActivity with
 * that lot's park_id. An empty view with an icon and text covers the case of no saved lots.
 */
package com.hikvision.park.user.collection;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cloud.api.bean.Collection;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.util.paging.CommonPagingAdapter;
import com.hikvision.park.common.widget.EmptyView;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;

/**
 * 我收藏的停车场，点击打开停车场详情；回到本页时重新加载
 */
public class UserCollectionListActivity extends BaseMvpActivity<UserCollectionListPresenter> {

    private CommonPagingAdapter<Collection> adapter;

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_collection_list);
        setToolbarTitle(getString(R.string.my_collection));
        RecyclerView collectionRv = findViewById(R.id.collection_list_rv);
        collectionRv.setLayoutManager(new LinearLayoutManager(this));
        // Reuses the nearby parking row layout.
        adapter = new CommonPagingAdapter<Collection>(R.layout.nearby_parking_list_item_layout) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Collection item) {
                helper.setText(R.id.parking_name_tv, item.getParkingName());
                helper.setText(R.id.parking_addr_tv, item.getParkingAddr());
                // Passing false to setGone hides the description view, which collections do not
                // fill.
                helper.setGone(R.id.parking_desc_tv, false);
            }
        };
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            Intent intent = new Intent(this, ParkingDetailActivity.class);
            // The position indexes the adapter's current data, which includes every page loaded so
            // far.
            intent.putExtra("park_id", adapter.getData().get(position).getParkId());
            startActivity(intent);
        });
        adapter.setEmptyView(new EmptyView(this).setIconRes(R.drawable.list_empty_no_parking)
                .setText(getString(R.string.no_collection)));
        // Attaches the adapter to collectionRv.
        adapter.bindToRecyclerView(collectionRv);
    }

    @Override
    public UserCollectionListPresenter createPresenter() {
        return new UserCollectionListPresenter();
    }

    @Override
    protected boolean loadData() {
        // The adapter serves as the PagingLoader.PagingView<Integer, Collection> for the loader.
        presenter.loadCollections(adapter);
        return true;
    }
}

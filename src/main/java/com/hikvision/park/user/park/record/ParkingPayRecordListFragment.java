/*
 * Shows the parking record list and implements the view side of the record presenter. loadData
 * asks for the first page, and the presenter's first response calls showRecords. showRecords
 * builds an adapter over the presenter's own list and wraps it for an empty-state view and a
 * load-more footer. Scrolling to the footer asks the presenter for the next page, whose rows reach
 * the screen through notifyDataChanged; showNoMore changes the footer text once paging ends.
 * Tapping a row opens the record detail screen.
 */
package com.hikvision.park.user.park.record;

import android.content.Intent;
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

import com.cloud.api.bean.ParkRecordInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.park.ParkRecordDetailActivity;

import java.util.List;

/**
 * 停车记录列表
 *
 */
public class ParkingPayRecordListFragment extends BaseMvpFragment<ParkRecordListPresenter> implements
        ParkRecordListView {

    @BindView(R.id.parking_record_list_rv)
    RecyclerView mParkingRecordListRv;
    /**
     * Set in onCreateView and released in onDestroyView, after which the bound RecyclerView field
     * is null.
     */
    Unbinder unbinder;
    /**
     * Load-more footer, kept so showNoMore can change its text later; it exists only after
     * showRecords has run.
     */
    private View footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_pay_record_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        mParkingRecordListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mParkingRecordListRv.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 0, 0));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.park_record));
    }

    @Override
    public boolean loadData() {
        // Id 0 makes the presenter fetch the first page and replace any list it already holds.
        presenter.loadRecords(0);
        return false;
    }

    @Override
    public ParkRecordListPresenter createPresenter() {
        return new ParkRecordListPresenter();
    }

    @Override
    public void showRecords(final List<ParkRecordInfo> records) {
        // The adapter keeps the list passed in, which is the presenter's list, so later in-place
        // changes only need a notify call.
        CommonAdapter<ParkRecordInfo> adapter = new CommonAdapter<ParkRecordInfo>(getActivity(),
                R.layout
                        .park_record_list_item_layout, records) {
            @Override
            protected void convert(ViewHolder holder, ParkRecordInfo item, int position) {
                bindRecordItem(holder, item);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the same list the adapter shows.
                ParkRecordInfo recordInfo = records.get(position);
                openRecordDetail(recordInfo);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The empty wrapper sits inside the load-more wrapper, so the empty layout appears when
        // the list has no rows.
        EmptyWrapper<ParkRecordInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_park_record_list);

        LoadMoreWrapper<ParkRecordInfo> loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(footerView);
        // The footer becoming visible requests the next page; the presenter answers either with
        // more rows or with showNoMore.
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadNextPage();
            }
        });
        // This outermost wrapper is what getAdapter returns in notifyDataChanged.
        mParkingRecordListRv.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyDataChanged() {
        // Notifies the outermost wrapper, because the presenter changed the shared list in place.
        mParkingRecordListRv.getAdapter().notifyDataSetChanged();
    }

    /**
     * Only the footer text changes; the footer itself stays in the list.
     */
    @Override
    public void showNoMore() {
        ((TextView) footerView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }

    /**
     * Fills one row. The title is hidden and every row is labelled as finished.
     */
    private void bindRecordItem(ViewHolder holder, ParkRecordInfo item) {
        holder.setVisible(R.id.title_tv, false);
        holder.setText(R.id.park_in_time_tv, item.getParkStartTime());
        holder.setText(R.id.plate_num_tv, item.getPlateNo());
        holder.setText(R.id.park_name_tv, item.getParkingName());
        holder.setText(R.id.park_total_time_tv, getString(R.string.park_time_colon, item
                .getParkPeriodTime()));
        Integer totalFeeToPay = item.getShouldPayTotal();
        // The fee is in fen. Null shows nothing and 0 shows the free label. Any other value is
        // converted to yuan after the currency sign; e.g. 1250 fen is 12.5 yuan, shown in the
        // format fen2yuan returns.
        if (totalFeeToPay == null) {
            holder.setText(R.id.fee_tv, "");
        } else if (totalFeeToPay == 0) {
            holder.setText(R.id.fee_tv, getString(R.string.free));
        } else {
            String feeStr = getString(R.string.rmb_sign) + AmountUtils.fen2yuan(totalFeeToPay);
            holder.setText(R.id.fee_tv, feeStr);
        }
        holder.setText(R.id.park_state_tv, getString(R.string.finished));
    }

    /**
     * Opens the detail screen. The extras go inside a nested Bundle under the key bundle, and
     * is_finished is true only when the record's flag equals 1.
     */
    public void openRecordDetail(ParkRecordInfo parkRecordInfo) {
        Intent intent = new Intent(getActivity(), ParkRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("unique_id", parkRecordInfo.getUniqueId());
        bundle.putInt("park_id", parkRecordInfo.getParkId());
        bundle.putLong("record_id", parkRecordInfo.getRecordId());
        bundle.putBoolean("is_finished", parkRecordInfo.getIsFinished() == 1);
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);
    }
}

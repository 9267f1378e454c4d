/*
 * Lists the arrears for one bill's vehicle. The three intent extras identify the bill, loadData
 * passes them to the presenter, and showArrears fills in a currency-formatted total and one row
 * per record.
 */
package com.hikvision.park.park.arrears;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ArrearsInfo;
import com.cloud.api.bean.ArrearsRecord;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.jiangmen.R;

/**
 * 欠费详情：账单车辆的欠费合计及每笔欠费。参数：unique_id, park_id, record_id
 */
public class ArrearsActivity extends BaseMvpActivity<ArrearsPresenter> {

    private String uniqueId;
    private Integer parkId;
    private Long recordId;
    private TextView totalArrearsTv;
    private RecyclerView arrearsListRv;

    @Override
    protected void parseIntentExtras() {
        uniqueId = getIntent().getStringExtra("unique_id");
        // Missing extras default to 0, so parkId and recordId are never null despite their boxed
        // types. uniqueId is null when its extra is absent.
        parkId = getIntent().getIntExtra("park_id", 0);
        recordId = getIntent().getLongExtra("record_id", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_arrears);
        setToolbarTitle(getString(R.string.arrears_detail));
        totalArrearsTv = findViewById(R.id.total_arrears_tv);
        arrearsListRv = findViewById(R.id.arrears_list_rv);
        arrearsListRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public ArrearsPresenter createPresenter() {
        return new ArrearsPresenter();
    }

    @Override
    protected boolean loadData() {
        presenter.loadArrears(uniqueId, parkId, recordId);
        return false;
    }

    /**
     * Each call sets a new adapter over the given records, so a second call redraws the whole
     * list.
     */
    void showArrears(ArrearsInfo arrearsInfo) {
        // A null total counts as 0, so the header shows a zero amount instead of failing on
        // unboxing.
        int total = arrearsInfo.getArrearsMoney() == null ? 0 : arrearsInfo.getArrearsMoney();
        totalArrearsTv.setText(getString(R.string.total_arrears_format, AmountUtils.fen2yuan(total)));
        arrearsListRv.setAdapter(new CommonAdapter<ArrearsRecord>(this, R.layout.arrears_list_item_layout,
                arrearsInfo.getArrearsRecords()) {
            @Override
            protected void convert(ViewHolder holder, ArrearsRecord record, int position) {
                holder.setText(R.id.park_name_tv, record.getParkingName());
                holder.setText(R.id.park_in_time_tv, record.getParkStartTime());
                // The stay length is inserted into the park_time_colon format as the record
                // provides it.
                holder.setText(R.id.park_total_time_tv, getString(R.string.park_time_colon, record.getParkPeriodTime()));
                // Each row's fee goes through the same fen2yuan conversion and currency format as
                // the total.
                holder.setText(R.id.fee_tv, getString(R.string.rmb_sign_format, AmountUtils.fen2yuan(record.getShouldPayLeft())));
            }
        });
    }
}

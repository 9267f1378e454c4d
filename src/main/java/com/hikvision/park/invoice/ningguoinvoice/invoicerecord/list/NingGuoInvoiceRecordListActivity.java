/*
 * Shows invoice records page by page and opens NingGuoInvoiceDetailActivity with the tapped
 * record's invoice id. loadData asks the presenter for the first page. The presenter then calls
 * showRecords with a list, which this activity wraps in an adapter with an empty view and a
 * load-more footer whose trigger asks the presenter for the next page. Later updates arrive
 * through notifyDataChanged and showNoMore.
 */
package com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.common.compat.adapter.wrapper.EmptyWrapper;
import com.hikvision.park.common.compat.adapter.wrapper.LoadMoreWrapper;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail.NingGuoInvoiceDetailActivity;
import com.hikvision.park.jiangmen.R;

import java.util.List;

/**
 * 开票记录列表，点击一条记录查看发票详情
 */
public class NingGuoInvoiceRecordListActivity extends BaseMvpActivity<NingGuoInvoiceRecordListPresenter>
        implements NingGuoInvoiceRecordListView {

    private RecyclerView mRecordListRv;
    /**
     * Set in showRecords; showNoMore needs this footer to exist.
     */
    private View footerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ning_guo_invoice_record_list);
        setToolbarTitle(getString(R.string.invoice_record));
        mRecordListRv = findViewById(R.id.invoice_record_list_rv);
        mRecordListRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void parseIntentExtras() {
    }

    @Override
    public NingGuoInvoiceRecordListPresenter createPresenter() {
        return new NingGuoInvoiceRecordListPresenter();
    }

    @Override
    protected boolean loadData() {
        // An id of 0 asks the presenter for the first page.
        presenter.loadRecords(0);
        return false;
    }

    @Override
    public void showRecords(List<NingGuoInvoiceRecordInfo> records) {
        // The adapter is built over the given records list, and the click listener indexes that
        // same list.
        CommonAdapter<NingGuoInvoiceRecordInfo> adapter = new CommonAdapter<NingGuoInvoiceRecordInfo>(this,
                R.layout.invoice_record_list_item_layout, records) {
            @Override
            protected void convert(ViewHolder holder, NingGuoInvoiceRecordInfo record, int position) {
                // These texts come from the record already formatted and are shown as they are.
                holder.setText(R.id.invoice_amount_tv, record.getInvoiceAmountText());
                holder.setText(R.id.invoice_state_tv, record.getInvoiceStateText());
                holder.setText(R.id.apply_time_tv, record.getApplyTime());
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the records list. The id is sent as a long extra under
                // "invoice_id", so the detail screen has to read it as a long.
                long invoiceId = records.get(position).getInvoiceId();
                Intent intent = new Intent(NingGuoInvoiceRecordListActivity.this, NingGuoInvoiceDetailActivity.class);
                intent.putExtra("invoice_id", invoiceId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Wrapping order: the adapter goes inside EmptyWrapper, which shows the empty layout when
        // there are no records, and that goes inside LoadMoreWrapper, whose footer triggers the
        // next page.
        EmptyWrapper<NingGuoInvoiceRecordInfo> emptyWrapper = new EmptyWrapper<>(adapter);
        emptyWrapper.setEmptyView(R.layout.empty_view_for_invoice_record_list);
        LoadMoreWrapper<NingGuoInvoiceRecordInfo> loadMoreWrapper = new LoadMoreWrapper<>(emptyWrapper);
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more, null, false);
        loadMoreWrapper.setLoadMoreView(footerView);
        // Reaching the footer asks the presenter for the next page; the presenter answers with
        // more data or with showNoMore.
        loadMoreWrapper.setOnLoadMoreListener(() -> presenter.loadNextPage());
        mRecordListRv.setAdapter(loadMoreWrapper);
    }

    @Override
    public void notifyDataChanged() {
        // getAdapter returns the outer LoadMoreWrapper, so the whole wrapped list is redrawn.
        mRecordListRv.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showNoMore() {
        ((TextView) footerView.findViewById(R.id.load_more_tv)).setText(R.string.no_more);
    }
}

/*
 * Searches parking lots by keyword within the city given in the intent. The keyboard search action
 * and the search button both call search, which ignores blank input and asks the presenter. The
 * reply returns through showResult. resultList is owned here, handed to the adapter, refilled in
 * place, and read by the click handler. A tapped result either returns a SearchElement or opens
 * the detail page, depending on getCallingActivity.
 */
package com.hikvision.park.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.ParkingInfo;
import com.hikvision.park.common.base.BaseMvpActivity;
import com.hikvision.park.common.bean.SearchElement;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.detail.ParkingDetailActivity;
import com.hikvision.park.jiangmen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索停车场：extra locate_city（城市名）、business_type（可选）。
 * 以startActivityForResult打开时点选结果带回search_element，否则打开停车场详情。
 */
public class SearchActivity extends BaseMvpActivity<SearchPresenter> {

    /**
     * Mutated only through clear and addAll in showResult, and read by index in the item click
     * handler.
     */
    private final List<ParkingInfo> resultList = new ArrayList<>();
    private CommonAdapter<ParkingInfo> adapter;
    private EditText searchEt;
    private String cityName;
    private int businessType;

    @Override
    protected void parseIntentExtras() {
        cityName = getIntent().getStringExtra("locate_city");
        // The default 0 means no business-type filter; SearchPresenter sends it as null.
        businessType = getIntent().getIntExtra("business_type", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        setToolbarTitle(getString(R.string.search_parking));
        searchEt = findViewById(R.id.search_et);
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the search action; any other editor action is left to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.search_btn).setOnClickListener(v -> search());
        RecyclerView resultRv = findViewById(R.id.search_result_rv);
        resultRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<ParkingInfo>(this, R.layout.nearby_parking_list_item_layout, resultList) {
            @Override
            protected void convert(ViewHolder holder, ParkingInfo info, int position) {
                holder.setText(R.id.parking_name_tv, info.getParkingName());
                holder.setText(R.id.parking_addr_tv, info.getParkingAddr());
                // The shared list item layout has a description field that search results do not
                // fill, so it is hidden.
                holder.setVisible(R.id.parking_desc_tv, false);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                onResultClick(resultList.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        resultRv.setAdapter(adapter);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected boolean loadData() {
        // Nothing is loaded when the page opens; results only come from explicit searches.
        return false;
    }

    private void search() {
        // Trimming makes whitespace-only input count as empty, so no request is sent for it.
        String keyword = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        presenter.search(cityName, keyword, businessType);
    }

    void showResult(List<ParkingInfo> list) {
        resultList.clear();
        resultList.addAll(list);
        adapter.notifyDataSetChanged();
        // The empty hint is shown when the latest search returned no parking lots.
        findViewById(R.id.empty_tv).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onResultClick(ParkingInfo info) {
        // getCallingActivity is non-null only when this page was started for a result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            // The caller receives the lot's name and coordinates rather than its park id.
            data.putExtra("search_element", new SearchElement(info.getParkingName(), info.getLatitude(), info.getLongitude()));
            setResult(RESULT_OK, data);
            finish();
        } else {
            Intent intent = new Intent(this, ParkingDetailActivity.class);
            intent.putExtra("park_id", info.getParkId());
            startActivity(intent);
        }
    }
}

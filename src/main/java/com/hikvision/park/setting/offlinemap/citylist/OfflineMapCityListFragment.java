/*
 * Shows the offline city list with sticky letter headers, a letter track for jumping to a section,
 * and a current-city label. Each resume asks the presenter to load the list, which happens once,
 * and to resolve the location. The presenter answers through the CityListView methods. Tapping a
 * city or the label can lead to a confirm dialog. Its positive answer starts the download through
 * the presenter and passes the city id to the optional listener.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.common.util.ToastUtils;
import com.hikvision.common.widget.MyTrackView;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderDecoration;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.setting.offlinemap.CityDownloadListener;

import java.util.ArrayList;

/**
 * 城市离线列表
 */

public class OfflineMapCityListFragment extends BaseMvpFragment<CityListPresenter> implements CityListView {

    private RecyclerView cityRecyclerView;
    /**
     * 定位城市
     */
    private TextView currCityText;

    /**
     * Set through setCityDownloadListener and may be null. When it is null, confirmed downloads
     * still start but nobody is notified.
     */
    private CityDownloadListener cityListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public CityListPresenter createPresenter() {
        return new CityListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_city_list, container, false);
        cityRecyclerView = view.findViewById(R.id.recycler_view);
        cityRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        cityRecyclerView.setLayoutManager(layoutManager);
        cityRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.navigation_divider_line_color)));

        currCityText = view.findViewById(R.id.curr_city_tv);
        currCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label looks for the located city in the list and leads to a download
                // prompt, a status notice, or a "no offline map" notice.
                presenter.locateCurrentCity();
            }
        });

        MyTrackView trackView = view.findViewById(R.id.track_view);
        trackView.setTrackListener(new MyTrackView.OnTrackListener() {
            @Override
            public void getTrackLetter(String letter) {
                // No adapter exists until showCityList has run, so letters tracked before that are
                // ignored. A negative position means the letter has no section, and then nothing
                // scrolls.
                CityListStickyAdapter adapter = (CityListStickyAdapter) cityRecyclerView.getAdapter();
                if (adapter != null) {
                    int position = adapter.getPositionForLetter(letter);
                    if (position >= 0) {
                        cityRecyclerView.scrollToPosition(position);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public boolean loadData() {
        // Loading is started from onResume below instead.
        return false;
    }

    @Override
    public void showCityList(ArrayList<OfflineMapInfo> cityList) {
        // A new adapter is built each time a list arrives. Click positions from it go back to the
        // presenter, which indexes the same list.
        CityListStickyAdapter adapter = new CityListStickyAdapter(cityList,
                R.layout.item_city, R.layout.header_city_first_letter, 5);
        cityRecyclerView.setAdapter(adapter);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
        cityRecyclerView.addItemDecoration(decoration);
        adapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewDataBinding b, int position) {
                presenter.onCityItemClick(position);
            }

            @Override
            public void onLongItemClick(ViewDataBinding b, int position) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadCityList returns at once if the list is already loaded; otherwise it starts the
        // worker thread. The location check then runs on every resume, each time with its own
        // retry.
        presenter.loadCityList();
        presenter.handleLocationResult();
    }

    @Override
    public void showCurrentCity(String city) {
        // The presenter can call this from a posted retry. isAdded keeps getString and the text
        // update from running once the fragment is no longer attached.
        if (isAdded()) {
            currCityText.setText(String.format(getString(R.string.curr_city), city));
        }
    }

    @Override
    public void showLocateFailed() {
        if (isAdded()) {
            currCityText.setText(R.string.locate_fail);
        }
    }

    @Override
    public void showDownloadConfirm(OfflineMapInfo city) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The message is filled with the city name and its formatted data size.
        confirmDialog.setMessageText(String.format(getString(R.string.offlinemap_download_tip_str),
                city.getCityName(), city.getDataSizeText()));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean result) {
                if (result) {
                    // The download starts first, then the listener, if one is set, receives the
                    // city id.
                    presenter.startDownload(city);
                    if (cityListener != null) {
                        cityListener.onCityDownloadRequested(city.getCityId());
                    }
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showRedownloadConfirm(OfflineMapInfo city) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        // The redownload message uses only the city name.
        confirmDialog.setMessageText(String.format(getString(R.string.if_need_redownload_for_failed),
                city.getCityName()));
        confirmDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean result) {
                if (result) {
                    // Confirming a redownload starts a new download through the same path as a
                    // first download.
                    presenter.startDownload(city);
                    if (cityListener != null) {
                        cityListener.onCityDownloadRequested(city.getCityId());
                    }
                }
            }
        });
        confirmDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showNoOfflineMap() {
        ToastUtils.showShortToast(getActivity(), R.string.curr_city_no_offline_map, false);
    }

    @Override
    public void showDownloadingToast() {
        ToastUtils.showShortToast(getActivity(), R.string.city_offline_map_downloading, false);
    }

    @Override
    public void showListLoadFailed() {
        ToastUtils.showShortToast(getActivity(), R.string.offline_city_list_get_fail, false);
    }

    @Override
    public void showAlreadyDownloaded() {
        ToastUtils.showShortToast(getContext(), R.string.city_offline_map_has_downloaded, false);
    }

    public void setCityDownloadListener(CityDownloadListener cityListener) {
        // Only stores the reference. Passing null turns notifications off, and a later call
        // replaces the previous listener.
        this.cityListener = cityListener;
    }
}

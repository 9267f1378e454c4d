/*
 * Shows the user's offline maps in two sections, downloaded and downloading, each a RecyclerView
 * inside a layout that is hidden when its list is empty. Each time the fragment resumes it asks
 * the presenter to load, and the presenter answers with showOfflineMaps, which builds the adapters
 * over the lists it passes in. Later the presenter edits its lists and calls refreshView, which
 * only notifies the existing adapters. Taps, long presses and dialog answers are forwarded to the
 * presenter, with list type 0 for the downloading list and 1 for the downloaded list.
 */
package com.hikvision.park.setting.offlinemap.download;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.common.dialog.ConfirmDialog;
import com.hikvision.park.jiangmen.R;
import com.hikvision.park.setting.offlinemap.CityDownloadListener;

import java.util.List;

/**
 * 离线地图下载管理
 */
public class OfflineMapDownloadManagerFragment extends BaseMvpFragment<OfflineMapDownloadPresenter> implements
        DownloadManagerView, CityDownloadListener {

    /**
     * These views are looked up once in onCreateView, and showOfflineMaps and refreshView use
     * them, so presenter calls to the view must come after onCreateView.
     */
    private RecyclerView downloadingRecyclerView;
    private RecyclerView downloadedRecyclerView;
    private TextView downloadingTitleView;
    private LinearLayout downloadingLayout;
    private LinearLayout downloadedLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offline_map_download_manager,
                container, false);
        downloadingTitleView = view.findViewById(R.id.downloading_title_tv);
        downloadingLayout = view.findViewById(R.id.downloading_layout);
        downloadedLayout = view.findViewById(R.id.downloaded_layout);
        downloadingRecyclerView = view.findViewById(R.id.downloading_recycler_view);
        downloadedRecyclerView = view.findViewById(R.id.downloaded_recycler_view);
        return view;
    }

    /**
     * Runs on every resume, but once either list holds an item the presenter returns without
     * calling showOfflineMaps again.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadOfflineMaps();
    }

    @Override
    public OfflineMapDownloadPresenter createPresenter() {
        return new OfflineMapDownloadPresenter();
    }

    @Override
    public boolean loadData() {
        return false;
    }

    /**
     * The message string is chosen by listType, where 0 is the downloading list and any other
     * value is the downloaded list. The city name is formatted into it.
     */
    @Override
    public void showDeleteConfirm(final int listType, final int position, String cityName) {
        ConfirmDialog deleteDialog = new ConfirmDialog();
        deleteDialog.setMessageText(String.format(getString(listType == 0 ? R.string
                        .downloading_offline_map_delete_confirm : R.string.downloaded_offline_map_delete_confirm),
                cityName));
        deleteDialog.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                // Only a downloading item needs work on cancel, because requestDelete paused it
                // before this dialog was shown. A downloaded item was never touched, so cancelling
                // it does nothing.
                if (confirm) {
                    presenter.delete(listType, position);
                } else if (listType == 0) {
                    presenter.cancelDelete();
                }
            }
        });
        // The dialog is shown through the child fragment manager with no tag, so each call adds a
        // new dialog.
        deleteDialog.show(getChildFragmentManager(), null);
    }

    /**
     * A null list hides its section. A non-null list gets a new layout manager, adapter and click
     * listener on every call, and its section is shown only when it has at least one item.
     */
    @Override
    public void showOfflineMaps(List<OfflineMapInfo> downloadedList, List<OfflineMapInfo> downloadingList) {
        if (downloadedList != null) {
            downloadedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The divider is added only when the view has no decoration yet, so repeated calls do
            // not stack dividers.
            if (downloadedRecyclerView.getItemDecorationCount() == 0) {
                downloadedRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 2,
                        getResources().getColor(R.color.navigation_divider_line_color)));
            }
            RecyclerViewAdapter downloadedAdapter = new RecyclerViewAdapter<>(downloadedList,
                    R.layout.downloaded_list_item_layout, 1);
            downloadedRecyclerView.setAdapter(downloadedAdapter);
            // A tap on a downloaded row asks for an update, and the presenter prompts only if that
            // map has an update. A long press starts a delete with list type 1.
            downloadedAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewDataBinding binding, int position) {
                    presenter.requestUpdate(position);
                }

                @Override
                public void onLongItemClick(ViewDataBinding binding, int position) {
                    presenter.requestDelete(1, position);
                }
            });
            if (downloadedList.size() > 0) {
                downloadedLayout.setVisibility(View.VISIBLE);
            } else {
                downloadedLayout.setVisibility(View.GONE);
            }
        } else {
            downloadedLayout.setVisibility(View.GONE);
        }
        if (downloadingList != null) {
            // The title shows the number of downloading items, so three items are formatted into
            // the downloading_with_count string as 3.
            downloadingTitleView.setText(String.format(getString(R.string.downloading_with_count),
                    downloadingList.size()));
            downloadingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (downloadingRecyclerView.getItemDecorationCount() == 0) {
                downloadingRecyclerView.addItemDecoration(new RecyclerViewDivider(getActivity(), 0, 2, Color.WHITE));
            }
            RecyclerViewAdapter downloadingAdapter = new RecyclerViewAdapter<>(downloadingList,
                    R.layout.downloading_list_item_layout, 3);
            downloadingRecyclerView.setAdapter(downloadingAdapter);
            // A tap pauses or resumes the download at that position. A long press starts a delete
            // with list type 0, which pauses the download before the dialog appears.
            downloadingAdapter.setItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ViewDataBinding binding, int position) {
                    presenter.toggleDownload(position);
                }

                @Override
                public void onLongItemClick(ViewDataBinding binding, int position) {
                    presenter.requestDelete(0, position);
                }
            });
            if (downloadingList.size() > 0) {
                downloadingLayout.setVisibility(View.VISIBLE);
            } else {
                downloadingLayout.setVisibility(View.GONE);
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Notifies both adapters and sets each section's visibility again from the adapter's item
     * count. The downloading title is updated only when that section stays visible.
     */
    @Override
    public void refreshView() {
        downloadedRecyclerView.getAdapter().notifyDataSetChanged();
        if (downloadedRecyclerView.getAdapter().getItemCount() > 0) {
            downloadedLayout.setVisibility(View.VISIBLE);
        } else {
            downloadedLayout.setVisibility(View.GONE);
        }
        downloadingRecyclerView.getAdapter().notifyDataSetChanged();
        if (downloadingRecyclerView.getAdapter().getItemCount() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            downloadingTitleView.setText(String.format(getString(R.string.downloading_with_count),
                    downloadingRecyclerView.getAdapter().getItemCount()));
        } else {
            downloadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming hands the position back to presenter.update, which uses the item stored by
     * requestUpdate when there is one. Cancelling does nothing.
     */
    @Override
    public void showUpdateConfirm(final int position, int cityId) {
        ConfirmDialog confirm = new ConfirmDialog();
        confirm.setMessageText(getString(R.string.confirm_update_offlinemap));
        confirm.setOnConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                if (confirm) {
                    presenter.update(position);
                }
            }
        });
        confirm.show(getChildFragmentManager(), null);
    }

    /**
     * Lets another screen report a city download. The presenter reads that city's state from the
     * SDK and adds or moves its entry.
     */
    @Override
    public void onCityDownloadRequested(int cityId) {
        presenter.refreshCity(cityId);
    }

}

/*
 * Abstract binding for an offline-map row that is still downloading. It exposes the city name,
 * state hint, status text, progress bar and action icon views, plus an OfflineMapInfo variable
 * that a subclass binds.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

/**
 * 下载中离线地图列表项的绑定（downloading_list_item_layout）
 */
public abstract class DownloadingListItemLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final TextView stateHintText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView actionIcon;

    @Nullable
    protected OfflineMapInfo mInfo;

    /**
     * The views must be passed in this exact order. Three of them share the TextView type, so
     * swapping two of them would still compile but fill the wrong widgets.
     */
    protected DownloadingListItemLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                               TextView cityNameText, TextView stateHintText, TextView statusText,
                                               ProgressBar progressBar, ImageView actionIcon) {
        super(bindingComponent, root, localFieldCount);
        this.cityNameText = cityNameText;
        this.stateHintText = stateHintText;
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.actionIcon = actionIcon;
    }

    /**
     * Implemented by a subclass; the info may be null.
     */
    public abstract void setInfo(@Nullable OfflineMapInfo info);
}

/*
 * Abstract binding for a downloaded offline-map row. It holds the city name text, the update icon
 * and the update text views plus an OfflineMapInfo variable, and leaves setInfo to a concrete
 * subclass.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

/**
 * 已下载离线地图列表项的绑定（downloaded_list_item_layout）
 */
public abstract class DownloadedListItemLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final ImageView updateIcon;
    @NonNull
    public final TextView updateText;

    @Nullable
    protected OfflineMapInfo mInfo;

    /**
     * localFieldCount is passed on to ViewDataBinding and sets how many observable fields a
     * subclass may register. The three views arrive already found and are kept as final fields.
     */
    protected DownloadedListItemLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                              TextView cityNameText, ImageView updateIcon, TextView updateText) {
        super(bindingComponent, root, localFieldCount);
        this.cityNameText = cityNameText;
        this.updateIcon = updateIcon;
        this.updateText = updateText;
    }

    /**
     * Implemented by a subclass; the info may be null.
     */
    public abstract void setInfo(@Nullable OfflineMapInfo info);
}

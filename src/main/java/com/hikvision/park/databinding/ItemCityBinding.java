/*
 * Abstract binding for an offline-map city row, with city name and map size texts and an
 * OfflineMapInfo variable. ItemCityBindingImpl provides the binding logic.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hikvision.park.common.bean.OfflineMapInfo;

/**
 * 离线地图城市列表项的绑定（item_city）
 */
public abstract class ItemCityBinding extends ViewDataBinding {

    @NonNull
    public final TextView cityNameText;
    @NonNull
    public final TextView mapSizeText;

    @Nullable
    protected OfflineMapInfo mOfflineMapInfo;

    /**
     * The city name view comes before the map size view. Both are TextViews, so swapping them
     * would compile but show the texts in the wrong places.
     */
    protected ItemCityBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                              TextView cityNameText, TextView mapSizeText) {
        super(bindingComponent, root, localFieldCount);
        this.cityNameText = cityNameText;
        this.mapSizeText = mapSizeText;
    }

    public abstract void setOfflineMapInfo(@Nullable OfflineMapInfo offlineMapInfo);
}

/*
 * Abstract binding for the first-letter header in the offline-map city list. It holds the letter
 * TextView and the OfflineMapInfo being shown; HeaderCityFirstLetterBindingImpl supplies
 * setOfflineMapInfo and the actual binding.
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
 * 离线地图城市列表首字母标题的绑定（header_city_first_letter）
 */
public abstract class HeaderCityFirstLetterBinding extends ViewDataBinding {

    @NonNull
    public final TextView firstLetterText;

    @Nullable
    protected OfflineMapInfo mOfflineMapInfo;

    /**
     * HeaderCityFirstLetterBindingImpl passes 1 as the local field count, for the single observed
     * OfflineMapInfo.
     */
    protected HeaderCityFirstLetterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                           TextView firstLetterText) {
        super(bindingComponent, root, localFieldCount);
        this.firstLetterText = firstLetterText;
    }

    public abstract void setOfflineMapInfo(@Nullable OfflineMapInfo offlineMapInfo);
}

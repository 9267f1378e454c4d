/*
 * Binding with a single variable, cityInfo, which setVariable stores. It observes no fields, and
 * its invalidate and execute steps do nothing.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cloud.api.bean.CityInfo;
import com.hikvision.park.BR;

/**
 * 城市搜索列表项的绑定（search_city_list_item_layout），变量cityInfo
 */
public class SearchCityListItemLayoutBindingImpl extends ViewDataBinding {

    @Nullable
    private CityInfo mCityInfo;

    public SearchCityListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The local field count is 0, so cityInfo is never registered for change observation.
        super(bindingComponent, root, 0);
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.cityInfo is accepted. The value is cast to CityInfo, which throws
        // ClassCastException for another type, and true is returned; any other id returns false.
        if (BR.cityInfo == variableId) {
            mCityInfo = (CityInfo) variable;
            notifyPropertyChanged(BR.cityInfo);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}

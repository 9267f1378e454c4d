/*
 * Binding with a single variable, bargainInfo, which is set through setVariable. It registers no
 * observed fields and never reports pending bindings.
 */
package com.hikvision.park.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cloud.api.bean.BargainInfo;
import com.hikvision.park.BR;

/**
 * 优惠活动列表项的绑定（bargain_list_item_layout），变量bargainInfo
 */
public class BargainListItemLayoutBindingImpl extends ViewDataBinding {

    @Nullable
    private BargainInfo mBargainInfo;

    public BargainListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The local field count is 0, so the variable is only stored and is never registered for
        // change observation.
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
        // Only BR.bargainInfo is accepted. The value is cast to BargainInfo, so an object of
        // another type throws ClassCastException. A property change is announced before returning
        // true; any other id returns false.
        if (BR.bargainInfo == variableId) {
            mBargainInfo = (BargainInfo) variable;
            notifyPropertyChanged(BR.bargainInfo);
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

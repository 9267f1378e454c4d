/*
 * Writes an OfflineMapInfo's city name and data-size text into a city row, using a three-bit dirty
 * mask. Setting the variable registers it as observed field 0 and sets 0x1, a change to its
 * cityName property sets 0x2, and invalidateAll sets 0x4. executeBindings takes and clears the
 * mask under lock and tests a different mask for each view, so a name-only change leaves the size
 * text alone.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.BR;
import com.hikvision.park.common.bean.OfflineMapInfo;

public class ItemCityBindingImpl extends ItemCityBinding {

    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ItemCityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 3 views: index 0 is the root LinearLayout, 1 the city name text and 2
        // the map size text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemCityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is 1 local field: slot 0 holds the observed OfflineMapInfo.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.cityNameText.setTag(null);
        this.mapSizeText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is replaced, not combined with OR, because 0x4 alone passes both view
                // tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.offlineMapInfo == variableId) {
            setOfflineMapInfo((OfflineMapInfo) variable);
            return true;
        }
        return false;
    }

    public void setOfflineMapInfo(@Nullable OfflineMapInfo OfflineMapInfo) {
        // Slot 0 here must match the localFieldId that onFieldChange checks.
        updateRegistration(0, OfflineMapInfo);
        this.mOfflineMapInfo = OfflineMapInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.offlineMapInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only _all and cityName are handled. A change reported for any other property marks
        // nothing, so the size text is refreshed only through bit 0x1 or 0x4.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.cityName)) {
            synchronized(this) {
                mDirtyFlags |= fieldId == BR._all ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OfflineMapInfo info = mOfflineMapInfo;
        // Example: after a cityName change the mask is 0x2, and 0x2 & 0x7 is nonzero, so the name
        // is rewritten.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.cityNameText, info != null ? info.getCityName() : null);
        }
        // 0x5 leaves out the cityName bit. With a mask of 0x2, the test 0x2 & 0x5 gives 0, so the
        // size text is left as it is; 0x1 or 0x4 rewrite it.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mapSizeText, info != null ? info.getDataSizeText() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: offlineMapInfo
        0x2L: offlineMapInfo.cityName
        0x4L: invalidate all
    */
}

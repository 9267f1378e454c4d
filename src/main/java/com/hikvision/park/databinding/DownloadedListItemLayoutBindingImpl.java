/*
 * Binds an OfflineMapInfo to a list row for a downloaded map. The row shows the city name, and it
 * shows the update icon, the update container and a size-bearing update text only when the info
 * reports an update. setInfo stores the object, registers it as observed slot 0 and sets bit 0x1.
 * Property changes on that object come back through onFieldChange and onChangeInfo, which set one
 * bit per property. executeBindings takes and clears the bits under the lock and rewrites only the
 * views those bits affect.
 */
package com.hikvision.park.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.jiangmen.R;

public class DownloadedListItemLayoutBindingImpl extends DownloadedListItemLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;

    public DownloadedListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's 5 tagged views into an array indexed by their position.
        // sIncludes and sViewsWithIds are null, so no included layouts or id-only views are looked
        // up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DownloadedListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching slot 0 used by setInfo. Array entries
        // 2, 1 and 4 become cityNameText, updateIcon and updateText.
        super(bindingComponent, root, 1
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            );
        this.cityNameText.setTag(null);
        this.updateIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.updateText.setTag(null);
        setRootTag(root);
        // Without this first invalidation nothing would be written until setInfo or a property
        // change set a bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of OR-ing. Bit 0x10 falls inside every mask executeBindings
                // tests (0x15, 0x13 and 0x19), so every view is rewritten on the next pass.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value of mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only id accepted here; any other id returns false to show it was
        // not handled.
        if (1 == variableId) {
            setInfo((OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable OfflineMapInfo Info) {
        // Registering in slot 0 makes property changes of Info arrive in onFieldChange as
        // localFieldId 0.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((OfflineMapInfo) object, fieldId);
        }
        return false;
    }
    // fieldId: 0 = whole object, 4 = hasUpdate, 6 = cityName, 9 = size
    private boolean onChangeInfo(OfflineMapInfo Info, int fieldId) {
        // A whole-object change sets the same 0x1 bit as setInfo, and 0x1 is in every mask, so all
        // views refresh. Returning true marks the change as relevant to this binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means bits set by a change during this pass are
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int updateVisibility = View.VISIBLE;
        String cityName = null;
        String updateString = null;
        OfflineMapInfo info = mInfo;

        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // Mask 0x19 covers info, size and invalidate-all. The text is formatted even with
                // a null info, and then the size argument is null.
                String size = info != null ? info.getSize() : null;
                updateString = updateText.getResources().getString(R.string.has_update_format, size);
            }
            if ((dirtyFlags & 0x15L) != 0 && info != null) {
                cityName = info.getCityName();
            }
            if ((dirtyFlags & 0x13L) != 0) {
                // safeUnbox turns a null hasUpdate, or a null info, into false, so missing data
                // hides the update views.
                boolean hasUpdate = ViewDataBinding.safeUnbox(info != null ? info.getHasUpdate() : null);
                if ((dirtyFlags & 0x13L) != 0) {
                    if (hasUpdate) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // For example, hasUpdate true keeps VISIBLE, while false or null sets GONE on both
                // updateIcon and mboundView3.
                if (!hasUpdate) {
                    updateVisibility = View.GONE;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // cityName stays null when info is null, so the text is cleared rather than left from
            // an earlier item.
            TextViewBindingAdapter.setText(this.cityNameText, cityName);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.updateIcon.setVisibility(updateVisibility);
            this.mboundView3.setVisibility(updateVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.updateText, updateString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: info
        0x2L: info.hasUpdate
        0x4L: info.cityName
        0x8L: info.size
        0x10L: invalidate all
        0x20L: hasUpdate is false
        0x40L: hasUpdate is true
    */
}

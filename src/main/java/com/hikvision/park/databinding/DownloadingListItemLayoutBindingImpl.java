/*
 * Binds an OfflineMapInfo to a list row for a map that is downloading. The row has a formatted
 * city title, a status line or state hint, a progress bar and a pause or download icon. setInfo
 * registers the object in slot 0 and sets bit 0x1. onChangeInfo maps each observed property to its
 * own bit, and executeBindings takes and clears the bits under the lock and recomputes only the
 * values those bits touch. The status value drives most of the row: 4 swaps the status text for
 * the state hint, 1 or 2 shows the pause icon, and 2 replaces the size text with a waiting
 * message.
 */
package com.hikvision.park.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.common.bean.OfflineMapInfo;
import com.hikvision.park.jiangmen.R;

public class DownloadingListItemLayoutBindingImpl extends DownloadingListItemLayoutBinding  {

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

    public DownloadingListItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 tagged views are gathered here. Entries 1 to 5 go to the superclass as
        // cityNameText, stateHintText, statusText, progressBar and actionIcon, and entry 0 is the
        // root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DownloadingListItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (ProgressBar) bindings[3]
            , (ImageView) bindings[2]
            );
        this.cityNameText.setTag(null);
        this.stateHintText.setTag(null);
        this.statusText.setTag(null);
        this.progressBar.setTag(null);
        this.actionIcon.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 lies inside every mask tested in executeBindings (0x43, 0x45, 0x49 and
                // 0x75), so the next pass rewrites every view.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the only id this binding accepts; any other id returns false.
        if (3 == variableId) {
            setInfo((OfflineMapInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInfo(@Nullable OfflineMapInfo Info) {
        // Slot 0 routes property changes of Info to onFieldChange with localFieldId 0.
        updateRegistration(0, Info);
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
    // fieldId: 0 = whole object, 6 = cityName, 12 = status, 8 = progress, 2 = downloadedSize, 9 = size
    private boolean onChangeInfo(OfflineMapInfo Info, int fieldId) {
        // A whole-object change sets the same 0x1 bit as setInfo, which every mask includes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take-and-clear under the lock keeps changes that arrive mid-pass for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String emptyStatus = null;
        String cityMapString = null;
        boolean isDownloading = false;
        boolean isWaiting = false;
        int progress = 0;
        boolean progressIsZero = false;
        int stateHintVisibility = 0;
        int statusVisibility = 0;
        OfflineMapInfo info = mInfo;

        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x75L) != 0) {
                // safeUnbox maps a null info or null status to 0, which matches none of 1, 2 or 4.
                // Such a row shows the status text, the download icon and the size text.
                int status = ViewDataBinding.safeUnbox(info != null ? info.getStatus() : null);
                // Visibility and the downloading flag depend only on status (mask 0x45). isWaiting
                // is computed for the wider 0x75 mask because the status string also depends on
                // size and downloaded size.
                if ((dirtyFlags & 0x45L) != 0) {
                    boolean notStateFour = 4 != status;
                    isDownloading = 1 == status;
                    boolean isStateFour = 4 == status;
                    if ((dirtyFlags & 0x45L) != 0) {
                        dirtyFlags |= notStateFour ? 0x40000L : 0x20000L;
                    }
                    if ((dirtyFlags & 0x45L) != 0) {
                        dirtyFlags |= isDownloading ? 0x400L : 0x200L;
                    }
                    if ((dirtyFlags & 0x45L) != 0) {
                        dirtyFlags |= isStateFour ? 0x100L : 0x80L;
                    }
                    // For example, status 4 gives stateHint VISIBLE and statusText GONE, and every
                    // other status gives the reverse.
                    stateHintVisibility = isStateFour ? View.VISIBLE : View.GONE;
                    statusVisibility = notStateFour ? View.VISIBLE : View.GONE;
                }
                isWaiting = 2 == status;
                if ((dirtyFlags & 0x75L) != 0) {
                    // The 0x8000 bit, meaning not waiting, gates the formatting of the
                    // downloaded-of-total text below. That string is therefore built only when the
                    // waiting message is not shown.
                    dirtyFlags |= isWaiting ? 0x10000L : 0x8000L;
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                // A null progress becomes 0, which is then displayed as 1.
                progress = ViewDataBinding.safeUnbox(info != null ? info.getProgress() : null);
                progressIsZero = progress == 0;
                if ((dirtyFlags & 0x49L) != 0) {
                    dirtyFlags |= progressIsZero ? 0x1000L : 0x800L;
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                String cityName = info != null ? info.getCityName() : null;
                cityMapString = cityNameText.getResources().getString(R.string.city_map, cityName);
            }
        }
        Drawable actionDrawable = null;
        if ((dirtyFlags & 0x45L) != 0) {
            // pause icon while downloading or waiting
            boolean showPause = isDownloading || isWaiting;
            if ((dirtyFlags & 0x45L) != 0) {
                dirtyFlags |= showPause ? 0x4000L : 0x2000L;
            }
            actionDrawable = ViewDataBinding.getDrawableFromResource(actionIcon,
                    showPause ? R.drawable.ic_pause : R.drawable.ic_downloading);
        }
        String downloadStatusString = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            String downloadedSize = null;
            String size = null;
            if (info != null) {
                size = info.getSize();
                downloadedSize = info.getDownloadedSize();
            }
            // Both sizes go into the download_status format, and both are null when info is null.
            downloadStatusString = statusText.getResources().getString(R.string.download_status, downloadedSize, size);
        }
        // a progress of 0 is shown as 1
        int shownProgress = (dirtyFlags & 0x49L) != 0 ? (progressIsZero ? 1 : progress) : 0;
        // When no status-related bit is set, statusString stays null, but the setText below is
        // gated by the same 0x75 mask and then does not run.
        String statusString = (dirtyFlags & 0x75L) != 0
                ? (isWaiting ? statusText.getResources().getString(R.string.waiting_download) : downloadStatusString)
                : emptyStatus;
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {
            TextViewBindingAdapter.setText(this.cityNameText, cityMapString);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.stateHintText.setVisibility(stateHintVisibility);
            this.statusText.setVisibility(statusVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.actionIcon, actionDrawable);
        }
        if ((dirtyFlags & 0x75L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, statusString);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            this.progressBar.setProgress(shownProgress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: info
        0x2L: info.cityName
        0x4L: info.status
        0x8L: info.progress
        0x10L: info.downloadedSize
        0x20L: info.size
        0x40L: invalidate all
    */
}

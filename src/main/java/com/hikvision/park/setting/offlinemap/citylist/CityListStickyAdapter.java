/*
 * Binds city rows from the inherited list and also supplies sticky headers. getHeaderId groups
 * rows by letter code. A header view is inflated from headerLayoutId and bound to the row's
 * OfflineMapInfo under the same variable id as the rows. getPositionForLetter returns the first
 * matching index, which is the start of a group only if the list is sorted by letter code, as
 * CityComparator orders it.
 */
package com.hikvision.park.setting.offlinemap.citylist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hikvision.common.base.RecyclerViewAdapter;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;
import com.hikvision.park.common.bean.OfflineMapInfo;

import java.util.ArrayList;

/**
 * 城市列表适配器，按首字母分组显示标题（热门城市为一组）
 */
class CityListStickyAdapter extends RecyclerViewAdapter<OfflineMapInfo>
        implements StickyHeaderAdapter<RecyclerViewAdapter.BindingViewHolder> {

    private final int headerLayoutId;
    private final int variableId;

    /**
     * @param headerLayoutId 分组标题的数据绑定布局
     * @param variableId     列表项和标题布局中数据变量的BR id
     */
    CityListStickyAdapter(ArrayList<OfflineMapInfo> list, int layoutId, int headerLayoutId, int variableId) {
        super(list, layoutId, variableId);
        this.headerLayoutId = headerLayoutId;
        // Kept here as well as in the superclass because header binding needs the same variable
        // id.
        this.variableId = variableId;
    }

    /**
     * 首字母（热门城市为“热”）对应的第一个城市的位置，没有时为-1
     */
    int getPositionForLetter(String letter) {
        // This is a linear scan that stops at the first city whose first letter starts with the
        // given string.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFirstLetter().startsWith(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same letter code share a header id.
        return list.get(position).getLetterCode();
    }

    @Override
    public BindingViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                headerLayoutId, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindHeaderViewHolder(BindingViewHolder holder, int position) {
        // executePendingBindings applies the data at once instead of waiting for the next frame.
        holder.binding.setVariable(variableId, list.get(position));
        holder.binding.executePendingBindings();
    }
}

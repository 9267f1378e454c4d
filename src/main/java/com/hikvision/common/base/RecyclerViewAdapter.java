/*
 * Adapts a caller-owned list to a RecyclerView in which every row is inflated from one
 * data-binding layout and its item is pushed into a single binding variable. onCreateViewHolder
 * inflates the binding and wires the click and long-click handlers once per holder.
 * onBindViewHolder then sets the item at the bound position and flushes the binding. The handlers
 * read the listener field and the holder's current position only when the user taps, so the
 * listener can be set or replaced at any time.
 */
package com.hikvision.common.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 数据绑定的列表适配器：每项用数据绑定布局显示，列表数据设到布局的变量上
 *
 * @param <T> 列表数据类型
 */
public class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewAdapter.BindingViewHolder> {

    /**
     * Held by reference, not copied; after changing it the caller must send the matching notify
     * call so the adapter's row count stays in step.
     */
    protected final List<T> list;
    private final int layoutId;
    private final int variableId;
    private OnItemClickListener itemClickListener;

    /**
     * @param list       列表数据，适配器直接使用该列表
     * @param layoutId   列表项的数据绑定布局
     * @param variableId 布局中数据变量的BR id
     */
    public RecyclerViewAdapter(List<T> list, int layoutId, int variableId) {
        this.list = list;
        this.layoutId = layoutId;
        this.variableId = variableId;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
        BindingViewHolder holder = new BindingViewHolder(binding);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time rather than captured at creation, so a row that
            // has moved reports its new index; NO_POSITION means the row is being removed or the
            // data changed before layout, and the tap is dropped.
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(binding, holder.getAdapterPosition());
            }
        });
        binding.getRoot().setOnLongClickListener(v -> {
            if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onLongItemClick(binding, holder.getAdapterPosition());
            }
            // Always returns true, so the long press is consumed and no ordinary click follows,
            // even when no listener is set.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        holder.binding.setVariable(variableId, list.get(position));
        // Runs the binding now instead of on the next frame, so a recycled row shows its new item
        // before it is measured and drawn.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {

        public final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(ViewDataBinding binding, int position);

        void onLongItemClick(ViewDataBinding binding, int position);
    }
}

/*
 * RecyclerView adapter with one item layout; subclasses bind each item in convert, and an optional
 * empty view can replace the whole list. isEmptyShown drives getItemCount, getItemViewType and
 * onBindViewHolder together. When it is true, the adapter reports one item of type TYPE_EMPTY,
 * wraps emptyView in a holder and skips convert. Click and long-click handlers are attached once
 * per created holder and read the holder's current position at click time, so they stay right
 * after items move. Any change to the data, emptyView or useEmpty needs a notify so RecyclerView
 * reads the count again.
 */
package com.hikvision.park.common.compat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.compat.adapter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每项使用同一布局，子类在 {@link #convert} 中绑定数据。
 * 直接持有调用方传入的列表，调用方修改列表后 notify 即可。
 *
 * @param <T> 列表项数据类型
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Negative, so it cannot clash with 0, the type used for every normal item.
     */
    private static final int TYPE_EMPTY = -1;

    /**
     * Null when the single-argument constructor is used; the parent's context then inflates the
     * items.
     */
    private final Context context;
    private final int layoutId;
    /**
     * The caller's list instance, not a copy. replaceData clears and refills this same list, so it
     * must be mutable for that call.
     */
    private final List<T> datas;
    private OnItemClickListener onItemClickListener;
    private OnItemClickCallback onItemClickCallback;
    private View emptyView;
    /**
     * On by default, so calling setEmptyView is enough to show the placeholder on an empty list.
     */
    private boolean useEmpty = true;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    /**
     * 列表由适配器自己持有，经 {@link #replaceData}、{@link #getData} 读写；布局用列表的 Context 加载
     */
    public CommonAdapter(@LayoutRes int layoutId) {
        // The ArrayList gives replaceData a mutable list to clear and fill.
        this(null, layoutId, new ArrayList<>());
    }

    /**
     * 绑定一项数据
     */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // emptyView is non-null here, because TYPE_EMPTY is returned only when isEmptyShown has
        // found it set.
        if (viewType == TYPE_EMPTY) {
            // A View can have only one parent, so it is detached first. This lets the same
            // emptyView go into a new holder, for example after the list is recreated.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            // MATCH_PARENT in both directions makes the placeholder fill the whole list area.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new ViewHolder(emptyView);
        }
        View itemView = LayoutInflater.from(context != null ? context : parent.getContext())
                .inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time and is NO_POSITION while the item is
                // being removed or before layout. Both listeners are skipped in that case.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
                // If both listeners are set, both fire: the full listener first, then the
                // callback.
                if (onItemClickCallback != null && position != RecyclerView.NO_POSITION) {
                    onItemClickCallback.onItemClick(CommonAdapter.this, v, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Only OnItemClickListener handles long clicks; returning false leaves the event
                // unconsumed.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return onItemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The placeholder has nothing to bind, and datas.get(0) on the empty list would throw.
        if (isEmptyShown()) {
            return;
        }
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        // A null list counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmptyShown() ? TYPE_EMPTY : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Overload with the same name, but stored in a separate field, so both kinds of listener can
     * be active at once.
     */
    public void setOnItemClickListener(OnItemClickCallback callback) {
        this.onItemClickCallback = callback;
    }

    public List<T> getData() {
        return datas;
    }

    /**
     * 换成新的列表内容
     */
    public void replaceData(List<T> newData) {
        // The list is cleared first, so passing getData() itself as newData leaves it empty. A
        // null newData throws at addAll after the list has already been cleared.
        datas.clear();
        datas.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 列表为空且 {@link #isUseEmpty} 打开时，整个列表显示这个 View
     */
    public void setEmptyView(View emptyView) {
        // The notify makes RecyclerView re-read the count and type, switching between the
        // placeholder and the items.
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void isUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
        notifyDataSetChanged();
    }

    private boolean isEmptyShown() {
        // Example: with useEmpty true, emptyView set and no data, the count is 1 and the type is
        // -1. After adding one item and notifying, the count is 1 and the type is 0.
        return useEmpty && emptyView != null && (datas == null || datas.isEmpty());
    }

    /**
     * 列表项点击、长按监听
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        /**
         * @return true 表示已处理长按
         */
        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * 只关心点击的监听
     */
    public interface OnItemClickCallback {
        void onItemClick(CommonAdapter<?> adapter, View view, int position);
    }
}

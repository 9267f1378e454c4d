/*
 * Draws a group header above the first item of each group and keeps the header of the topmost
 * visible group pinned at the top of the list. getItemOffsets reserves empty space above each
 * group's first item equal to the header height. onDrawOver then paints the header views into that
 * space after the items are drawn. Header views are created, bound, measured and laid out by
 * header(), and both passes share them through the headers map, keyed by header id.
 */
package com.hikvision.common.widget.titlerecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表分组标题：每组第一项上方显示标题，当前组的标题停在列表顶部，被下一组的标题推出
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stored under an unchecked cast so that holders from onCreateHeaderViewHolder can be passed
     * back to onBindHeaderViewHolder.
     */
    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    /**
     * 已生成的标题，按标题id
     */
    private final Map<Long, View> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public StickyHeaderDecoration(StickyHeaderAdapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
    }

    /**
     * Position 0 always starts a group; any other position starts one where its header id differs
     * from the previous position's.
     */
    private boolean isGroupStart(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View header(RecyclerView parent, int position) {
        View cached = headers.get(adapter.getHeaderId(position));
        // A cached header is reused without rebinding. It is rebuilt only when its measured width
        // no longer matches the list width, for example after the list resizes.
        if (cached != null && cached.getMeasuredWidth() == parent.getWidth()) {
            return cached;
        }
        RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
        adapter.onBindHeaderViewHolder(holder, position);
        View view = holder.itemView;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Width is forced to the list width. Height is the layout params height when positive,
        // otherwise whatever the view asks for.
        view.measure(widthSpec, params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY) : heightSpec);
        // Laid out at the origin, so onDrawOver places it with a canvas translation.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        headers.put(adapter.getHeaderId(position), view);
        return view;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with NO_POSITION get no offset.
        if (position != RecyclerView.NO_POSITION && isGroupStart(position)) {
            outRect.top = header(parent, position).getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int nextHeaderTop = Integer.MAX_VALUE;
        // Walks the children from bottom to top, so that when the top child is reached,
        // nextHeaderTop holds the top of the header drawn just below it.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Only group starts get a header, except the topmost child, which always shows its
            // group's header so that it can stick.
            if (position == RecyclerView.NO_POSITION || (i > 0 && !isGroupStart(position))) {
                continue;
            }
            View header = header(parent, position);
            int top = child.getTop() - header.getMeasuredHeight();
            // Example: with a header height of 40 and the top child at 10, top is -30 and is
            // raised to 0 to stick. If the next header starts at 30, the limit 30-40=-10 wins, so
            // the header is pushed up by 10.
            if (i == 0) {
                // 顶部标题停在列表顶部，下一组标题到达时被推上去
                top = Math.min(Math.max(0, top), nextHeaderTop - header.getMeasuredHeight());
            }
            c.save();
            c.translate(0, top);
            header.draw(c);
            c.restore();
            // Becomes the push-up limit for the header of the child above.
            nextHeaderTop = top;
        }
    }
}

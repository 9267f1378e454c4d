/*
 * Turns ItemTouchHelper drag events on the deduction list into onItemMove calls on an
 * ItemMoveListener. It passes the adapter positions of the dragged row and of the row it passed
 * over. Dragging starts on a long press, and swiping is disabled. The listener, not this class,
 * changes the data and notifies the adapter.
 */
package com.hikvision.park.user.vehicle.deduction.sort;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TouchCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener listener;

    public TouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 只能上下拖动
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        // Without a listener the drag has no effect on the data.
        if (listener != null) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            listener.onItemMove(from, to);
        }
        // The listener's result is not read. The visible move comes from the listener's own
        // notifyItemMoved path.
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}

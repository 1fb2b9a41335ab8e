/*
 * Hooks into ItemTouchHelper. The movement flags allow only up and down drags, long-press dragging
 * follows a flag the owner toggles, and each step of a drag is passed to the listener as adapter
 * positions. The listener's result goes back to ItemTouchHelper, which treats true as the move
 * having taken place.
 */
package com.nordatec.dsat.widget;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a vertical list: a long press drags a row while dragging is enabled (the
 * adapter turns it on when a movable row is touched and off for fixed rows); each move is handed
 * to the listener, which may refuse it. Swiping is off.
 */
public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {

    public interface OnItemDragMoveListener {
        boolean onItemMove(int from, int to);
    }

    private final OnItemDragMoveListener listener;
    private final Context context;
    /**
     * Starts true, so long-press dragging works until setDragEnabled(false) is called.
     */
    private boolean dragEnabled = true;

    public ItemDragHelperCallBack(OnItemDragMoveListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Swipe flags of 0 turn swiping off at the movement level as well.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returning false leaves the rows in place, and ItemTouchHelper keeps looking for another
        // target as the drag goes on.
        return listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

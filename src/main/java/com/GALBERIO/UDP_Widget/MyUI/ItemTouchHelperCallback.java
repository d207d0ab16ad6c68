/*
 * Connects ItemTouchHelper's gestures to a list adapter. The helper first calls onSelectedChanged
 * with a drag or swipe state, then onMove or onSwiped while the row moves, and finally clearView
 * on release. actionPerformed carries the gesture kind from the first call to the last, so the
 * adapter learns which gesture ended.
 */
package com.GALBERIO.UDP_Widget.MyUI;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dragging a row up or down reorders the list, swiping it sideways dismisses it. Both are handed
 * to the adapter.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    // the drag or swipe that is under way, reported when the row is released
    private int actionPerformed = ItemTouchHelper.ACTION_STATE_IDLE;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drags are allowed up and down, and swipes toward either side.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The adapter's result is returned as is; true tells the helper that the row really moved.
        return adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is ignored, so a swipe to either side dismisses the row.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The idle state arrives when the row is released, so skipping it keeps the drag or swipe
        // value for clearView to report.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            actionPerformed = actionState;
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Passes the last non-idle state. The field is not reset here, so the next gesture
        // overwrites it in onSelectedChanged.
        adapter.onClearView(actionPerformed);
    }

    /**
     * Implemented by the list adapter that receives the row moves, dismissals and gesture ends.
     */
    public interface ItemTouchHelperAdapter {
        boolean onItemMoved(int fromPosition, int toPosition);

        void onItemDismiss(int position);

        void onClearView(int actionPerformed);
    }
}

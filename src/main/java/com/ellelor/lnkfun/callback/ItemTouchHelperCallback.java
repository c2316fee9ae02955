/*
 * Lets users reorder RecyclerView items by long-press drag in four directions while keeping one
 * adapter position fixed. getMovementFlags gives the filtered position no movement. onMove refuses
 * any move from or onto that position and passes every other move to the listener, whose return
 * value tells ItemTouchHelper whether the move happened. Swipe flags are 0 in both branches, so
 * onSwiped is never needed. The default filterPosition of 0 locks the first item unless the
 * two-argument constructor passes -1.
 */
package com.ellelor.lnkfun.callback;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView部分条目不可拖动的 ItemTouchHelper.Callback
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private int filterPosition = 0;// 被过滤的位置（即不可被拖动的位置），如果没有的话，设置为 -1
    private OnItemPositionChangeListener mListener;// 处理条目位置交换的监听器
    private boolean longPressDragEnabled = true;// 是否允许拖动条目

    /**
     * filterPosition stays 0 here, so the first item cannot be dragged.
     */
    public ItemTouchHelperCallback(OnItemPositionChangeListener listener) {
        super();
        mListener = listener;
    }

    /**
     * @param listener       处理条目位置交换的监听器
     * @param filterPosition 被过滤的位置（即不可被拖动的位置），如果没有的话，设置filterPosition=-1
     */
    public ItemTouchHelperCallback(OnItemPositionChangeListener listener, int filterPosition) {
        super();
        mListener = listener;
        this.filterPosition = filterPosition;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder
    ) {
        // With filterPosition -1, a holder whose adapter position is NO_POSITION (-1) also matches
        // and gets no movement flags.
        if (viewHolder.getAdapterPosition() == filterPosition) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * Setting this to false stops a long press from starting a drag; a drag can then begin only
     * through ItemTouchHelper.startDrag.
     */
    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Checking the target as well stops other items from being dragged over the fixed one; for
        // example, with filterPosition 0, dragging item 2 onto 0 returns false and item 0 stays
        // first.
        if (viewHolder.getAdapterPosition() != filterPosition && target.getAdapterPosition() != filterPosition) {
            // With no listener, the method falls through to false and nothing moves.
            if (mListener != null)
                return mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 处理条目位置交换的监听器
     */
    public interface OnItemPositionChangeListener {
        /**
         * @return true：已处理交换 false：未处理
         */
        boolean onItemMove(int fromPosition, int toPosition);
    }
}

/*
 * Handles drag reordering for a plain RecyclerView adapter over a shared list of image strings. A
 * long press starts the drag, onMove reorders the list in place and notifies the adapter, and
 * onChildDraw reports through DragListener when the item enters a delete zone near the bottom.
 * Nothing is removed here: after release, when getAnimationDuration has set up, a frame in the
 * zone only reports deleteState(true) and skips drawing. clearView refreshes the whole adapter and
 * resets the listener states.
 */
package com.ellelor.lnkfun.callback;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Collections;
import java.util.List;

/**
 * 自定义拖拽删除回调
 */
public class RecyclerViewDragCallBack extends ItemTouchHelper.Callback {

    /**
     * Receives the delete-zone state, drag start and end, and the finished-drag notice; it is
     * required for drawing, see onChildDraw.
     */
    public interface DragListener {
        void deleteState(boolean isDelete);
        void dragState(boolean isStart);
        void clearView();
    }

    /**
     * Set only for a StaggeredGridLayoutManager; otherwise it keeps its prior value, initially 0,
     * which blocks dragging.
     */
    private int dragFlags;

    private int swipeFlags;

    private RecyclerView.Adapter adapter;

    /**
     * The same list object the caller passed; onMove reorders it in place.
     */
    private List<String> images;

    /**
     * Set on release by getAnimationDuration and cleared by initData through clearView.
     */
    private boolean up;

    private DragListener dragListener;

    public RecyclerViewDragCallBack(RecyclerView.Adapter adapter, List<String> images) {
        this.adapter = adapter;
        this.images = images;
    }

    /**
     * Resets both listener states and the release flag.
     */
    private void initData() {
        if (this.dragListener != null) {
            this.dragListener.deleteState(false);
            this.dragListener.dragState(false);
        }
        up = false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.notifyDataSetChanged();
        initData();
        if (this.dragListener != null) {
            dragListener.clearView();
        }
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        this.up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // ItemTouchHelper starts a drag on long press, without the caller calling startDrag.
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            dragFlags = ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT |
                    ItemTouchHelper.UP |
                    ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // There are no header rows, so a list index equals the adapter position.
        int headersCount = 0;
        Log.d("DragCallBack", "fromPosition=" + fromPosition + " toPosition=" + toPosition);
        // The last item (position size - 1) can be neither source nor target. Example: with 5
        // images, a move from 3 to 1 swaps 3-2 and then 2-1, carrying the item to index 1, while a
        // move to 4 is ignored.
        if (toPosition < images.size() - 1 + headersCount && images.size() - 1 + headersCount > fromPosition) {
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition + headersCount; i < toPosition + headersCount; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition + headersCount; i > toPosition + headersCount; i--) {
                    // Both ends are at least 0 and i stays above the target, so i - 1 never drops
                    // below 0.
                    Collections.swap(images, i, i - 1);
                }
            }
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        // Returns true even when the guard skipped the move.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // With no listener the method returns before super.onChildDraw, so the dragged view is not
        // drawn moving; a listener must be set before dragging.
        if (this.dragListener == null) return;
        // Delete zone: the drag offset has come within a SizeUtils.dp2px(50) margin of the bottom edge.
        if (dY >= (recyclerView.getHeight() - viewHolder.itemView.getBottom()) - SizeUtils.dp2px(50)) {
            this.dragListener.deleteState(true);
            // After release inside the zone, drawing is skipped and the list is left unchanged; up
            // stays true until clearView.
            if (up) {
                return;
            }
        } else {
            // An INVISIBLE item outside the zone reports the drag as ended.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                this.dragListener.dragState(false);
            }
            this.dragListener.deleteState(false);
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the drag state is reported; release arrives as the idle state and goes straight to
        // super.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState){
            if (this.dragListener != null) {
                this.dragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}

/*
 * Drives dragging of image items in a RecyclerView whose adapter adds header rows. It reorders the
 * shared images list in place and deletes an item dropped near the bottom edge. Dragging starts
 * only when the caller triggers it, since long-press drag is off. onSelectedChanged reports the
 * drag start, onMove swaps list entries, and onChildDraw checks the delete zone on each frame. On
 * release, ItemTouchHelper calls getAnimationDuration, which sets up; the next onChildDraw inside
 * the zone removes the item, and clearView refreshes the adapter and resets state.
 */
package com.ellelor.lnkfun.callback;

import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.adapter.shequ.HeaderAndFooterWrapper;

import java.util.Collections;
import java.util.List;

public class PublishArticleDragCallBack extends ItemTouchHelper.Callback {

    /**
     * Set only for a StaggeredGridLayoutManager; with any other layout manager it keeps its
     * previous value, starting at 0, which allows no drag.
     */
    private int dragFlags;

    /**
     * Only ever 0, so swiping is disabled and onSwiped is never needed.
     */
    private int swipeFlags;

    private HeaderAndFooterWrapper adapter;

    /**
     * Held by reference and changed in place; a list index is the adapter position minus the
     * header count.
     */
    private List<String> images;

    /**
     * True from release until initData runs; it gates deletion in onChildDraw.
     */
    private boolean up;

    private DragListener dragListener;

    public interface DragListener {
        void deleteState(boolean isDelete);
        void dragState(boolean isStart);
        void clearView();
    }

    public PublishArticleDragCallBack(HeaderAndFooterWrapper adapter, List<String> images) {
        this.adapter = adapter;
        this.images = images;
    }

    /**
     * Clears both listener states and the release flag; it runs after a deletion and from
     * clearView, so one drop deletes at most one item.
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
        // Full refresh once the drag ends, before the flags are reset and the listener is told.
        adapter.notifyDataSetChanged();
        initData();
        if (this.dragListener != null) {
            dragListener.clearView();
        }
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        // ItemTouchHelper calls this when it animates the released view, so it marks the drop for
        // the next onChildDraw.
        this.up = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging must be started by the caller through ItemTouchHelper.startDrag.
        return false;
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
        int headersCount = adapter.getHeadersCount();
        Log.d("DragCallBack", "fromPosition=" + fromPosition + " toPosition=" + toPosition);
        // The last image position (headersCount + size - 1) can be neither source nor target.
        // Example: 1 header and 4 images at positions 1..4; a move from 1 to 3 swaps indices 0-1
        // and then 1-2, carrying the item to index 2, while a move to 4 is ignored.
        if (toPosition < images.size() - 1 + headersCount && images.size() - 1 + headersCount > fromPosition) {
            if (fromPosition < toPosition) {
                //分别把中间所有的item的位置重新交换
                for (int i = fromPosition - headersCount; i < toPosition - headersCount; i++) {
                    Collections.swap(images, i, i + 1);
                }
            } else {
                for (int i = fromPosition - headersCount; i > toPosition - headersCount; i--) {
                    // Reached only when the target is a header. Example: a move from 2 to 0 with 1
                    // header runs i=1 and then i=0, and the guard skips swapping index 0 with -1.
                    if (i > 0) {
                        Collections.swap(images, i, i - 1);
                    }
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
        // With no listener the method returns before super.onChildDraw, so the item is neither
        // translated nor deleted; setDragListener must be called before dragging.
        if (this.dragListener == null) return;
        // Delete zone: the vertical drag offset has come within a SizeUtils.dp2px(50) margin of the
        // RecyclerView's bottom edge.
        if (dY >= (recyclerView.getHeight() - viewHolder.itemView.getBottom()) - SizeUtils.dp2px(50)) {
            // Example: height 1000, item bottom 600, and dp2px(50) = 150 at density 3 put the zone
            // at dY >= 250.
            this.dragListener.deleteState(true);
            if (up) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                // The index is the adapter position minus the headers. The position is read before
                // notifyItemRemoved, so the list removal and the notification refer to the same
                // row.
                images.remove(viewHolder.getAdapterPosition() - adapter.getHeadersCount());
                adapter.notifyItemRemoved(viewHolder.getAdapterPosition());
                // Resetting up stops later frames from removing another item; the return skips
                // drawing the hidden view.
                initData();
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
        // Only the drag state is reported; the idle state on release goes straight to super.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState){
            if (this.dragListener != null) {
                this.dragListener.dragState(true);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * Must be set before any drag; see onChildDraw.
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
}

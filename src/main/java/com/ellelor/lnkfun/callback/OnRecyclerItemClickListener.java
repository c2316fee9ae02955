package com.ellelor.lnkfun.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.h_2;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.adapter.shequ.PublishArticleImgAdapter;

/**
 * RecyclerView 单点+长按事件
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.o_2 {

    private RecyclerView recyclerView;
    private h_2 mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView rv) {
        this.recyclerView = rv;
        mGestureDetector = new h_2(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.b(e);
        // Returning false lets touches reach the children and the scroll handling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.b(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.z_2 vh);


    public abstract void onItemLongClick(RecyclerView.z_2 vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Only PublishArticleImgAdapter.MyViewHolder items report long presses; other items are
         * ignored.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.Y(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.z_2 vh = recyclerView.r0(child);
                if (vh instanceof PublishArticleImgAdapter.MyViewHolder) {
                    onItemLongClick(vh);
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.Y(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.z_2 vh = recyclerView.r0(child);
                if (vh instanceof PublishArticleImgAdapter.MyViewHolder) {
                    onItemClick(vh);
                    return true;
                }
                // A tap on another item type is not consumed.
                return false;
            }
            // A tap on empty space counts as handled even though no callback runs.
            return true;
        }
    }
}

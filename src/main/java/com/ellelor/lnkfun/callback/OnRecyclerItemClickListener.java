/*
 * Turns raw touches on a RecyclerView into item click and long-click calls for subclasses. Every
 * event goes to a gesture detector built with the list's context. Its single-tap-up and long-press
 * hooks find the child view under the touch and call the abstract methods only when that child's
 * holder is a PublishArticleImgAdapter.MyViewHolder, so other row types are ignored.
 * onInterceptTouchEvent always returns false, so this listener only watches and the RecyclerView
 * keeps handling scrolling.
 */
package com.ellelor.lnkfun.callback;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.adapter.shequ.PublishArticleImgAdapter;

/**
 * RecyclerView 单点+长按事件
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView rv) {
        this.recyclerView = rv;
        // The RecyclerView passed here must be the one this listener is added to, because the
        // gesture hooks look up children in it, not in the rv argument of the touch callbacks.
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Feeding events here, where every gesture passes, lets the detector see each down, move
        // and up even though the listener never claims the gesture.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);


    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // Event coordinates are relative to the RecyclerView that delivered them, which is
            // what findChildViewUnder expects.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                if (vh instanceof PublishArticleImgAdapter.MyViewHolder) {
                    onItemLongClick(vh);
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on empty space returns true and a tap on another holder type returns false;
            // the detector passes this value back from onTouchEvent, and both callers here ignore
            // it.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                if (vh instanceof PublishArticleImgAdapter.MyViewHolder) {
                    onItemClick(vh);
                    return true;
                }
                return false;
            }
            return true;
        }
    }
}

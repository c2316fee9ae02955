/*
 * Manages a draggable system overlay that shows one 150x150 image, added by showFloatView and
 * removed by dismissFloatView. The constructor builds the ImageView and a single
 * WindowManager.LayoutParams. The touch listener moves the window by changing that same params
 * object and pushing it to the WindowManager. A press with no ACTION_MOVE is treated as a tap and
 * opens LogListActivity. showFloatView must run before dismissFloatView, and only once between
 * dismissals.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.LogListActivity;

public class FloatWindowManager {

    private static final int FLOAT_VIEW_WIDTH = 150;
    private static final int FLOAT_VIEW_HEIGHT = 150;
    /**
     * A non-focusable window does not take key input focus, so focus stays with the window
     * underneath.
     */
    private static final int FLOAT_VIEW_FLAGS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    /**
     * Starting offsets for params.x and params.y; dragging moves the window from these values.
     */
    private static final int FLOAT_VIEW_X = 100;
    private static final int FLOAT_VIEW_Y = 300;
    private WindowManager windowManager;

    private ImageView floatView;
    private WindowManager.LayoutParams params;

    public FloatWindowManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        floatView = new ImageView(context);
        floatView.setBackgroundColor(Color.TRANSPARENT);
        floatView.setImageResource(R.drawable.icon_huojian);

        floatView.setOnTouchListener(new View.OnTouchListener() {
            private float mTouchStartX;
            private float mTouchStartY;
            // These hold the window position at ACTION_DOWN; each move adds the total finger
            // travel since down, not per-event deltas. For example, params (100,300) with a down
            // at raw (200,500) and a move to (230,480) gives (130,280).
            private int lastX;
            private int lastY;
            private boolean mIsMove;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // params is assigned later in the constructor, but touches only arrive
                        // after showFloatView, by which point it is set.
                        lastX = params.x;
                        lastY = params.y;
                        //按下的时候记录x，y坐标
                        mTouchStartX = motionEvent.getRawX();
                        mTouchStartY = motionEvent.getRawY();
                        mIsMove = false;
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        //移动的时候更新悬浮窗的位置
                        params.x = lastX + (int)(motionEvent.getRawX() - mTouchStartX);
                        params.y = lastY + (int)(motionEvent.getRawY() - mTouchStartY);
                        windowManager.updateViewLayout(floatView, params);
                        mIsMove = true;
                        return true;

                    case MotionEvent.ACTION_UP:
                        mTouchStartY = mTouchStartX = 0;
                        // Any ACTION_MOVE, even a small jitter, counts as a drag and suppresses
                        // the tap.
                        if (!mIsMove) {
                            Intent intent = new Intent(floatView.getContext(), LogListActivity.class);
                            floatView.getContext().startActivity(intent);
                        }
                        mIsMove = false;
                        return true;
                }

                // Other actions, such as ACTION_CANCEL, are not consumed.
                return false;
            }
        });

        params = new WindowManager.LayoutParams();
        params.width = FLOAT_VIEW_WIDTH;
        params.height = FLOAT_VIEW_HEIGHT;
        params.x = FLOAT_VIEW_X;
        params.y = FLOAT_VIEW_Y;
        params.format = PixelFormat.TRANSPARENT;
        // TYPE_APPLICATION_OVERLAY is required from Android O onward, and older releases use
        // TYPE_PHONE. Both need the overlay permission granted before addView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.flags = FLOAT_VIEW_FLAGS;
    }

    //这里关闭悬浮窗
    public void dismissFloatView() {
        if (floatView != null) {
            // floatView is never null after construction, so this always calls removeView, which
            // throws if the view was never added.
            windowManager.removeView(floatView);
        }
    }

    //这里展示悬浮窗
    public void showFloatView() {
        // Adding a view that is already attached makes WindowManager throw, so callers must
        // dismiss before showing again.
        windowManager.addView(floatView, params);
    }

}

/*
 * Draws an editable quadrilateral with eight circular handles, four at the corners and four at the
 * edge midpoints, and lets the user drag them inside a fixed rectangle. ACTION_DOWN picks the
 * touched handle with getTouchPoint. Each ACTION_MOVE passes the finger position through
 * checkBound, writes the result into that handle, recomputes the midpoints with setPoint and
 * redraws. ACTION_UP or ACTION_CANCEL releases the handle. Dragging a midpoint shifts its two
 * corners by a clamped delta, and the midpoint then follows from them. The handle points are
 * static, so every instance of the view shares the same coordinates.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ShadowView extends View {
    /**
     * Radius in pixels of each drawn handle circle; inRect also builds the hit area from it.
     */
    private static final int RADIUS = 20;

    /**
     * Handles are numbered clockwise from the top-left corner. checkBound switches on these
     * indexes, and the even ones are the edge midpoints.
     */
    private static final Point LEFT_TOP = new Point(1);
    private static final Point TOP_MID = new Point(2);
    private static final Point RIGHT_TOP = new Point(3);
    private static final Point RIGHT_MID = new Point(4);
    private static final Point RIGHT_BOTTOM = new Point(5);
    private static final Point BOTTOM_MID = new Point(6);
    private static final Point LEFT_BOTTOM = new Point(7);
    private static final Point LEFT_MID = new Point(8);
    protected int screenHeight;
    protected int screenWidth;
    /**
     * Handle grabbed on ACTION_DOWN, or null when the touch missed every handle. Moves are ignored
     * while it is null.
     */
    private Point touchPoint;

    /**
     * Rectangle, in view pixels, that a touch must fall inside to hit a handle and that dragged
     * points are clamped to.
     */
    protected int left = 100;
    protected int top = 100;
    protected int right = 1000;
    protected int bottom = 1600;


    private Path path = new Path();

    protected Paint paint = new Paint();

    public ShadowView(Context context) {
        super(context);
        initScreenSize();
    }

    /**
     * Returns the drag target for the active handle. If either coordinate reaches a bound, both
     * coordinates are clamped to the bounds and the method returns early, skipping the edge-handle
     * adjustments. For example, x=50 with left=100 gives {100, y}.
     */
    private int[] checkBound(int x, int y) {
        int[] movePoint = {x, y};
        Log.e("eeee", "x=" + x + " y=" + y + " left=" + left + " right=" + right + " top=" + top + " bottom=" + bottom);
        if (x <= left) {
            movePoint[0] = left;
            movePoint[1] = Math.max(top, Math.min(bottom, y));
            return movePoint;
        }
        if (x >= right) {
            movePoint[0] = right;
            movePoint[1] = Math.max(top, Math.min(bottom, y));
            return movePoint;
        }
        if (y <= top) {
            movePoint[1] = top;
            return movePoint;
        }
        if (y >= bottom) {
            movePoint[1] = bottom;
            Log.e("eeee", "movey=" + movePoint[1]);
            return movePoint;
        }
        switch (touchPoint.index) {
            case 1:
                List<Integer> xs = new ArrayList<>(5);
                List<Integer> ys = new ArrayList<>(5);
                xs.add(left);
                ys.add(top);
                break;
            // Dragging the top midpoint moves both top corners by the same vertical amount,
            // clamped so neither leaves top..bottom. setPoint then overwrites the midpoint's own
            // new position from those corners.
            case 2:
                int dy = clampDelta(y - TOP_MID.y, LEFT_TOP.y, RIGHT_TOP.y, top, bottom);
                LEFT_TOP.y += dy;
                RIGHT_TOP.y += dy;
                break;
            // For the right midpoint, both right corners shift horizontally together, limited by
            // clampDelta to left..right. Handles 3, 5 and 7 have no case here and simply move to
            // the returned point.
            case 4:
                int dx = clampDelta(x - RIGHT_MID.x, RIGHT_TOP.x, RIGHT_BOTTOM.x, left, right);
                RIGHT_TOP.x += dx;
                RIGHT_BOTTOM.x += dx;
                break;
            case 6:
                int dy1 = clampDelta(y - BOTTOM_MID.y, LEFT_BOTTOM.y, RIGHT_BOTTOM.y, top, bottom);
                LEFT_BOTTOM.y += dy1;
                RIGHT_BOTTOM.y += dy1;
                break;
            case 8:
                int dx1 = clampDelta(x - LEFT_MID.x, LEFT_TOP.x, LEFT_BOTTOM.x, left, right);
                LEFT_TOP.x += dx1;
                LEFT_BOTTOM.x += dx1;
                break;
        }
        return movePoint;
    }


    /**
     * Limits a shift d so that both a+d and b+d stay within min..max. Example: a=200, b=400,
     * min=100, max=1600 and d=-150 give max(-100, min(1200, -150)) = -100, so the edge can rise
     * only 100 px.
     */
    private int clampDelta(int d, int a, int b, int min, int max) {
        return Math.max(min - Math.min(a, b), Math.min(max - Math.max(a, b), d));
    }

    /**
     * Checks the handles in fixed clockwise order and returns the first hit, so where hit areas
     * overlap the earlier handle wins. Returns null if no handle is hit.
     */
    private Point getTouchPoint(int x, int y) {
        if (inRect(LEFT_TOP, x, y)) {
            return LEFT_TOP;
        }
        if (inRect(TOP_MID, x, y)) {
            return TOP_MID;
        }
        if (inRect(RIGHT_TOP, x, y)) {
            return RIGHT_TOP;
        }
        if (inRect(RIGHT_MID, x, y)) {
            return RIGHT_MID;
        }
        if (inRect(RIGHT_BOTTOM, x, y)) {
            return RIGHT_BOTTOM;
        }
        if (inRect(BOTTOM_MID, x, y)) {
            return BOTTOM_MID;
        }
        if (inRect(LEFT_BOTTOM, x, y)) {
            return LEFT_BOTTOM;
        }
        if (inRect(LEFT_MID, x, y)) {
            return LEFT_MID;
        }
        return null;
    }

    /**
     * A hit needs the touch inside the bounds rectangle and within RADIUS plus 10 px of the handle
     * centre on both axes. Example: a handle at (200, 200) accepts x and y from 170 to 230.
     */
    private boolean inRect(Point point, int x, int y) {
        if (x >= left && x <= right && y >= top && y <= bottom) {
            int offset = 10;
            return x >= point.x - RADIUS - offset && x <= point.x + RADIUS + offset && y >= point.y - RADIUS - offset && y <= point.y + RADIUS + offset;
        }
        return false;
    }


    /**
     * Only the four corners get starting positions here. The midpoints are derived by setPoint,
     * which runs after each accepted move.
     */
    private void initPoint() {
        LEFT_TOP.x = 200;
        LEFT_TOP.y = 200;

        RIGHT_TOP.x = 1000;
        RIGHT_TOP.y = 400;

        RIGHT_BOTTOM.x = 800;
        RIGHT_BOTTOM.y = 800;

        LEFT_BOTTOM.x = 100;
        LEFT_BOTTOM.y = 700;
    }

    /**
     * 射线法判断点 (testx, testy) 是否在多边形内
     */
    private boolean pnpoly(int nvert, List<Integer> vertx, List<Integer> verty, int testx, int testy) {
        int i, j;
        boolean c = false;
        // Each edge from vertex j to vertex i that straddles testy flips c when its crossing x
        // lies right of testx. An odd number of crossings therefore means the point is inside.
        for (i = 0, j = nvert - 1; i < nvert; j = i++) {
            if (((verty.get(i) > testy) != (verty.get(j) > testy)) &&
                    (testx < (vertx.get(j) - vertx.get(i)) * (testy - verty.get(i)) / (verty.get(j) - verty.get(i)) + vertx.get(i)))
                c = !c;
        }
        return c;
    }

    /**
     * Computes the integer (truncated) midpoint of each side. It must run after any corner change
     * so the midpoint handles are drawn and hit-tested where the sides now are.
     */
    private void setPoint() {
        TOP_MID.x = (LEFT_TOP.x + RIGHT_TOP.x) / 2;
        TOP_MID.y = (LEFT_TOP.y + RIGHT_TOP.y) / 2;

        RIGHT_MID.x = (RIGHT_TOP.x + RIGHT_BOTTOM.x) / 2;
        RIGHT_MID.y = (RIGHT_TOP.y + RIGHT_BOTTOM.y) / 2;

        BOTTOM_MID.x = (LEFT_BOTTOM.x + RIGHT_BOTTOM.x) / 2;
        BOTTOM_MID.y = (LEFT_BOTTOM.y + RIGHT_BOTTOM.y) / 2;

        LEFT_MID.x = (LEFT_TOP.x + LEFT_BOTTOM.x) / 2;
        LEFT_MID.y = (LEFT_TOP.y + LEFT_BOTTOM.y) / 2;
    }

    protected void initScreenSize() {
        // Records the display height minus 40 px and the full width; the drag bounds come from the
        // fixed left/top/right/bottom fields instead. Each construction also resets the shared
        // static corners through initPoint.
        screenHeight = getResources().getDisplayMetrics().heightPixels - 40;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initPoint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is configured on every draw. The outline joins the corners in the order
        // top-left, top-right, bottom-right, bottom-left and closes back, then each handle is
        // drawn as a circle outline.
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4.0f);
        paint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(LEFT_TOP.x, LEFT_TOP.y);
        path.lineTo(RIGHT_TOP.x, RIGHT_TOP.y);
        path.lineTo(RIGHT_BOTTOM.x, RIGHT_BOTTOM.y);
        path.lineTo(LEFT_BOTTOM.x, LEFT_BOTTOM.y);
        path.close();
        canvas.drawPath(path, paint);

        canvas.drawCircle(LEFT_TOP.x, LEFT_TOP.y, RADIUS, paint);
        canvas.drawCircle(TOP_MID.x, TOP_MID.y, RADIUS, paint);
        canvas.drawCircle(RIGHT_TOP.x, RIGHT_TOP.y, RADIUS, paint);
        canvas.drawCircle(RIGHT_MID.x, RIGHT_MID.y, RADIUS, paint);
        canvas.drawCircle(RIGHT_BOTTOM.x, RIGHT_BOTTOM.y, RADIUS, paint);
        canvas.drawCircle(BOTTOM_MID.x, BOTTOM_MID.y, RADIUS, paint);
        canvas.drawCircle(LEFT_BOTTOM.x, LEFT_BOTTOM.y, RADIUS, paint);
        canvas.drawCircle(LEFT_MID.x, LEFT_MID.y, RADIUS, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is chosen once per gesture, so later moves keep dragging it even if
                // the finger leaves its hit area.
                touchPoint = getTouchPoint((int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();
                // checkBound's result becomes the handle's new position, then setPoint and
                // invalidate refresh the midpoints and the drawing.
                if (touchPoint != null) {
                    int[] movePoint = checkBound(x, y);
                    Log.e("eeee", "movePointx=" + movePoint[0] + " movePointy=" + movePoint[1]);
                    touchPoint.x = movePoint[0];
                    touchPoint.y = movePoint[1];
                    setPoint();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchPoint = null;
                Log.e("eeee", "ACTION_UP x=" + (int) event.getX() + " y=" + (int) event.getY());
                break;
        }
        // Returning true for every event keeps this view receiving MOVE and UP events after DOWN.
        return true;
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    /**
     * Mutable coordinate holder; index identifies which handle it is.
     */
    private static final class Point {
        public int x;
        public int y;
        public int index;

        public Point() {
        }

        public Point(int index) {
            this.index = index;
        }

        public Point(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

}

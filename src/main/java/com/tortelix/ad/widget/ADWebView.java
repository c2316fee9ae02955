package com.tortelix.ad.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The landing page web view of an ad; it remembers where it was last touched (down and up points), for the click report.
 */
public class ADWebView extends WebView {
    private int down_x;
    private int down_y;
    private int up_x;
    private int up_y;

    public ADWebView(Context context) {
        super(context);
    }

    /**
     * The coordinates are recorded before the web view handles the event, so a page that consumes
     * the touch still leaves them set. They are view-relative, truncated, and 0 before any touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            down_x = (int) ev.getX();
            down_y = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            up_x = (int) ev.getX();
            up_y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getDown_x() {
        return down_x;
    }

    public int getDown_y() {
        return down_y;
    }

    public int getUp_x() {
        return up_x;
    }

    public int getUp_y() {
        return up_y;
    }
}

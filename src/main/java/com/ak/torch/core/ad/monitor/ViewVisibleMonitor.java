package com.ak.torch.core.ad.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Watches whether an ad view is visible on screen; every message its handler gets ends in a
 * visibility check.
 */
public class ViewVisibleMonitor {
    /**
     * The monitor holds the view for its whole life, and every check reads it.
     */
    private final View view;
    private final Rect visibleRect = new Rect();
    private boolean visible;

    /**
     * View可见监控使用的Handler
     */
    // The no-argument Handler constructor uses the Looper of the thread that creates this
    // handler.
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends in a check, whatever its what or arg.
            super.handleMessage(msg);
            // Every message ends in a visibility check on the monitor.
            checkVisibility();
        }
    };

    public ViewVisibleMonitor(View view) {
        this.view = view;
    }

    /** Visible means shown and at least partly on screen. */
    void checkVisibility() {
        // isShown fails for a view or ancestor that is not VISIBLE. getGlobalVisibleRect returns
        // false when no part of the view is on screen.
        visible = view.isShown() && view.getGlobalVisibleRect(visibleRect);
    }
}

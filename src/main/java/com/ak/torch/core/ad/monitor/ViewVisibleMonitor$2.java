package com.ak.torch.core.ad.monitor;

import android.os.Handler;
import android.os.Message;

/**
 * View可见监控使用的Handler
 */
class ViewVisibleMonitor$2 extends Handler {
    final ViewVisibleMonitor monitor;

    ViewVisibleMonitor$2(ViewVisibleMonitor monitor) {
        // The no-argument Handler constructor uses the Looper of the thread that creates this
        // handler.
        super();
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ViewVisibleMonitor.access$5700(monitor);
        ViewVisibleMonitor.access$5800(monitor);
        // Every message ends in a visibility check on the monitor.
        monitor.checkVisibility();
    }
}

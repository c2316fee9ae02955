/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view.floatad;

import android.view.WindowManager;

final class RemoveViewTask implements Runnable {
    private final FloatAdContentView view;
    private final WindowManager windowManager;

    RemoveViewTask(FloatAdContentView view, WindowManager windowManager) {
        this.view = view;
        this.windowManager = windowManager;
    }

    @Override
    public void run() {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}

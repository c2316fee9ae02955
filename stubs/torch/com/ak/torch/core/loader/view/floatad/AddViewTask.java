/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view.floatad;

import android.view.WindowManager;

final class AddViewTask implements Runnable {
    private final FloatAdContentView view;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;

    AddViewTask(FloatAdContentView view, WindowManager windowManager, WindowManager.LayoutParams params) {
        this.view = view;
        this.windowManager = windowManager;
        this.params = params;
    }

    @Override
    public void run() {
        windowManager.addView(view, params);
    }
}

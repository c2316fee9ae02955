package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.view.OrientationEventListener;

/**
 * 屏幕方向：按传感器给出的角度判断横竖屏，告诉监听者
 */
public class ScreenOrientationUtil {

    /**
     * One shared instance, so there is one listener and at most one sensor listener at a time.
     */
    private static final ScreenOrientationUtil INSTANCE = new ScreenOrientationUtil();

    private OrientationEventListener orientationEventListener;
    private ScreenOrientationListener listener;

    public static ScreenOrientationUtil getInstance() {
        return INSTANCE;
    }

    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.listener = listener;
    }

    public void start(Activity activity) {
        // Any earlier sensor listener is disabled first, so repeated start calls don't leave one
        // running.
        stop(activity);
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // ORIENTATION_UNKNOWN comes while the device lies flat, and those readings are
                // dropped.
                if (orientation == ORIENTATION_UNKNOWN || listener == null) {
                    return;
                }
                // 取最近的 0、90、180、270 度
                int rotation = (orientation + 45) / 90 % 4 * 90;
                // rotation is snapped to 0, 90, 180 or 270. For example, 44 gives 0, 46 gives 90,
                // and 350 gives 395/90 = 4, then %4 = 0.
                listener.getRotation(rotation);
                listener.isLandscape(rotation == 90 || rotation == 270);
            }
        };
        // Readings arrive only after enable() and keep coming until stop() disables them.
        orientationEventListener.enable();
    }

    public void stop(Activity activity) {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
            orientationEventListener = null;
        }
    }

    public interface ScreenOrientationListener {
        void isLandscape(boolean isLandscape);

        void getRotation(int rotation);
    }
}

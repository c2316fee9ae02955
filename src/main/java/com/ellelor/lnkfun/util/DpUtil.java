package com.ellelor.lnkfun.util;

import android.app.Activity;
import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DpUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}

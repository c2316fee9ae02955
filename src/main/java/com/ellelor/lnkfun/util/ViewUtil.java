/*
 * Sets an image's width from a duration, so a voice bubble grows linearly with its length.
 */
package com.ellelor.lnkfun.util;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellelor.lnkfun.common.MoquContext;

public class ViewUtil {
    /**
     * 设置语音气泡的宽度
     * @param img
     */
    public static void resolveVoiceBgWidth(ImageView img,int time){
        // Base of 40 dp plus 3 dp per unit of time; for example, time 5 gives 55 dp, which is then
        // converted to pixels at the screen density.
        int tmpWidth = 40+3*time;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,tmpWidth, MoquContext.getInstance().getResources().getDisplayMetrics());
        ViewGroup.LayoutParams layoutParams =img.getLayoutParams();
        layoutParams.width = width;
        img.setLayoutParams(layoutParams);
    }
}

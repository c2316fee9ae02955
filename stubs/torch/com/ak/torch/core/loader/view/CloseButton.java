/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.widget.ImageView;

import com.ak.base.utils.DisplayUtils;

public class CloseButton extends ImageView {
    public CloseButton(Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    public static int getButtonWidth() {
        return (int) (24 * DisplayUtils.getDensity());
    }

    public static int getButtonHeight() {
        return (int) (24 * DisplayUtils.getDensity());
    }
}

/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view.floatad;

import com.ak.torch.core.loader.view.AdViewStyle;

public final class FloatAdStyles {
    public static final AdViewStyle IMAGE_LARGE = new AdViewStyle("float_image_large");
    public static final AdViewStyle IMAGE_SQUARE = new AdViewStyle("float_image_square");
    public static final AdViewStyle IMAGE_LANDSCAPE = new AdViewStyle("float_image_landscape");
    public static final AdViewStyle IMAGE_PORTRAIT = new AdViewStyle("float_image_portrait");
    public static final AdViewStyle IMAGE_GROUP = new AdViewStyle("float_image_group");

    private FloatAdStyles() {
    }
}

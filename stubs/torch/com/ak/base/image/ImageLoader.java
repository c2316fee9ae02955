/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.base.image;

import android.widget.ImageView;

public final class ImageLoader {
    private ImageLoader() {
    }

    /** Loads nothing: the stand-in has no ad images. */
    public static void load(String url, ImageView imageView) {
    }
}

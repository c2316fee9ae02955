/*
 * Small working replacement for library ImagePicker (loader.ImageLoader): how the picker draws a
 * local image file into an ImageView; the app supplies imageloader/GlideImageLoader.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}

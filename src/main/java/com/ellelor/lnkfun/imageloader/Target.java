/*
 * ImageLoader.into(Target) reports the start of a load, the loaded bitmap, or a failure through
 * these methods.
 */
package com.ellelor.lnkfun.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface Target {

  void onBitmapLoaded(Bitmap bitmap);

  void onBitmapFailed(Drawable errorDrawable);

  void onPrepareLoad(Drawable placeHolderDrawable);
}

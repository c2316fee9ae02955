/*
 * A bitmap change applied by ImageLoader.transform; key() must differ for each distinct change.
 */
package com.ellelor.lnkfun.imageloader;

import android.graphics.Bitmap;

public interface Transformation {
  Bitmap transform(Bitmap bitmap);

  String key();
}

/*
 * Adapts Glide to the image picker library's loader interface and shows local files given by path.
 * Both display methods load the file as a Uri and cache all versions on disk, and only
 * displayImage adds the default placeholder and error image. The width and height arguments are
 * not passed to Glide, so the size comes from the view.
 */
package com.ellelor.lnkfun.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellelor.lnkfun.R;

import java.io.File;

public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {


    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestBuilder requestBuilder = Glide.with(activity).load(Uri.fromFile(new File(path)));
        requestBuilder.error(R.drawable.ic_default_image);
        requestBuilder.placeholder(R.drawable.ic_default_image);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestBuilder requestBuilder = Glide.with(activity).load(Uri.fromFile(new File(path)));
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}

/*
 * Fluent wrapper over Glide. with() picks a RequestManager for the context, a load or download
 * call then creates the request in requestBuilder, and option methods such as placeholder, resize
 * or transform replace requestBuilder with the configured request; they do nothing if no load came
 * first. Each load call builds a new bitmap request, so options set before it are dropped, and the
 * working order is with, load, options, then into or get. The into methods record the Glide target
 * so that invalidate(Uri) can clear the most recent request.
 */
package com.ellelor.lnkfun.imageloader;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;

public class ImageLoader {

  /**
   * Set only in with(), which is the only way to get an instance because the constructor is
   * private.
   */
  private RequestManager requestManager;
  /**
   * The request being built: null until a load, loadGif or downLoadOnly call, then replaced by
   * each option call.
   */
  private RequestBuilder requestBuilder;
  /**
   * The last target a request was put into, kept so that invalidate(Uri) can clear it.
   */
  private com.bumptech.glide.request.target.Target glideTarget;

  private ImageLoader() {
  }

  /**
   * Starts a new bitmap request and discards whatever requestBuilder held, which is why a load
   * must come before any option.
   */
  private RequestBuilder asBitmap() {
    if (requestManager != null) {
      requestBuilder = requestManager.asBitmap();
    }
    return requestBuilder;
  }

  /**
   * Activity.isDestroyed needs API 17; a destroyed activity falls back to the application context.
   */
  @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static ImageLoader with(Context context) {
    ImageLoader imageLoader = new ImageLoader();

    if (context instanceof Activity) {
      if (!((Activity) context).isDestroyed()) {
        imageLoader.requestManager = Glide.with(context);
      } else {
        imageLoader.requestManager = Glide.with(context.getApplicationContext());
      }
    } else {
      imageLoader.requestManager = Glide.with(context);
    }
    return imageLoader;
  }

  public ImageLoader centerCrop() {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.centerCrop();
    }
    return this;
  }

  public ImageLoader centerInside() {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.centerInside();
    }
    return this;
  }

  public ImageLoader config(Bitmap.Config config) {
    if (requestBuilder != null) {
      // Only ARGB_8888 maps to its own format; every other config, including null, asks for
      // RGB_565.
      requestBuilder = (RequestBuilder) requestBuilder.format(
          config == Bitmap.Config.ARGB_8888 ? DecodeFormat.PREFER_ARGB_8888
              : DecodeFormat.PREFER_RGB_565);
    }
    return this;
  }

  /**
   * Downloads the url into the disk cache; a later load call replaces this request.
   */
  public ImageLoader downLoadOnly(String url) {
    if (requestManager != null) {
      // This request yields a File rather than a Bitmap, which get() decodes back into a Bitmap.
      requestBuilder = requestManager.downloadOnly().load(url);
    }
    return this;
  }

  public ImageLoader error(int errorResId) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.error(errorResId);
    }
    return this;
  }

  public Bitmap get() throws ExecutionException, InterruptedException {
    if (requestBuilder != null) {
      // Blocks the calling thread until Glide finishes or fails; a failure surfaces as
      // ExecutionException.
      Object result = requestBuilder.submit().get();
      // A downLoadOnly request yields a File, which is decoded here; a bitmap request already
      // yields the Bitmap.
      return result instanceof File ? BitmapFactory.decodeFile(((File) result).getPath()) : (Bitmap) result;
    }
    return null;
  }

  public ImageLoader load(int resourceId) {
    requestBuilder = asBitmap().load(resourceId);
    return this;
  }

  public ImageLoader load(String path) {
    // A null, empty or whitespace-only path is loaded as a null Uri instead of being parsed.
    if (path != null && path.trim().length() != 0) {
      return load(Uri.parse(path));
    } else {
      return load((Uri) null);
    }
  }

  public ImageLoader load(Uri uri) {
    requestBuilder = asBitmap().load(uri);
    return this;
  }

  public ImageLoader load(File file) {
    return load(Uri.fromFile(file));
  }

  public ImageLoader error(Drawable errorDrawable) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.error(errorDrawable);
    }
    return this;
  }

  public ImageLoader fit() {
    return this;
  }

  public ImageLoader invalidate(Uri uri) {
    if (glideTarget != null) {
      if (requestManager != null) {
        // Cancels the request on the recorded target, whichever source it was loading, then
        // forgets the target so a repeat call does nothing.
        requestManager.clear(glideTarget);
        glideTarget = null;
      }
    }
    return this;
  }

  public ImageLoader invalidate(String path) {
    return invalidate(Uri.parse(path));
  }

  public ImageLoader invalidate(ImageView imageView) {
    if (imageView != null) {
      if (requestManager != null) {
        // Glide finds the request through the view itself, so this also cancels a request that
        // another ImageLoader instance started on the view.
        requestManager.clear(imageView);
      }
    }

    return this;
  }

  public ImageLoader loadGif(String url) {
    if (requestManager != null) {
      // Builds a Drawable request rather than a bitmap one, so a GIF can stay animated; a later
      // load call switches back to bitmaps.
      requestBuilder = requestManager.load(url).listener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, com.bumptech.glide.request.target.Target<Drawable> target, boolean b) {
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable drawable, Object o, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean b) {
          if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).setLoopCount(0);
          }
          // Returning false lets Glide go on to set the drawable on the target.
          return false;
        }
      });
    }
    return this;
  }

  public ImageLoader placeholder(int placeholderResId) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.placeholder(placeholderResId);
    }
    return this;
  }

  public ImageLoader placeholder(Drawable placeholderDrawable) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.placeholder(placeholderDrawable);
    }
    return this;
  }

  public ImageLoader resize(int targetWidth, int targetHeight) {
    if (requestBuilder != null) {
      // Glide decodes for these pixel dimensions in place of the target view's measured size.
      requestBuilder = (RequestBuilder) requestBuilder.override(targetWidth, targetHeight);
    }
    return this;
  }

  public ImageLoader onlyScaleDown() {
    return this;
  }

  public ImageLoader rotate(float degrees) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.transform(new RotateTransformation(degrees));
    }
    return this;
  }

  public ImageLoader skipMemoryCache() {
    if (requestBuilder != null) {
      // Bypasses both the disk and memory caches, so every load fetches and decodes the source
      // again.
      requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
      requestBuilder = (RequestBuilder) requestBuilder.skipMemoryCache(true);
    }
    return this;
  }

  public ImageLoader thumbnail(float v) {
    if (requestBuilder != null) {
      // First shows a copy at this fraction of the target size; for example, 0.25f on a 400-pixel
      // view shows a 100-pixel version until the full image arrives.
      requestBuilder = requestBuilder.thumbnail(v);
    }
    return this;
  }

  /**
   * The disk cache key is fed from transformation.key, so different transformations keep their own
   * cached results.
   */
  public ImageLoader transform(final Transformation transformation) {
    if (requestBuilder != null) {
      requestBuilder = (RequestBuilder) requestBuilder.transform(new BitmapTransformation() {
        @Override
        protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int i, int i1) {
          // A null transformation passes the bitmap through unchanged; the pool and target sizes
          // are not used.
          return transformation != null ? transformation.transform(bitmap) : bitmap;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
          if (transformation != null) {
            // CHARSET is UTF-8, taken from Glide's Key interface, so equal keys always give equal
            // digests.
            messageDigest.update(transformation.key().getBytes(CHARSET));
          }
        }
      });
    }
    return this;
  }

  public ImageLoader tag(Object o) {
    return this;
  }

  public ImageLoader into(ImageView imageView) {
    // Delegates with no callback, so completion is not reported to the caller.
    into(imageView, null);
    return this;
  }

  public void into(Target target) {
    // The wrapper is stored before the request starts, so invalidate(Uri) can clear it later.
    this.glideTarget = new CustomTarget<Bitmap>() {
      @Override
      public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // With a null target the request still runs, but the loaded bitmap is not handed to
        // anyone.
        if (target != null) {
          target.onBitmapLoaded(bitmap);
        }
      }

      @Override
      public void onLoadStarted(@Nullable Drawable placeholder) {
        if (target != null) {
          target.onPrepareLoad(placeholder);
        }
        super.onLoadStarted(placeholder);
      }

      @Override
      public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (target != null) {
          target.onBitmapFailed(errorDrawable);
        }
        super.onLoadFailed(errorDrawable);
      }

      @Override
      public void onLoadCleared(@Nullable Drawable placeholder) {
      }
    };
    // Without an earlier load call the wrapper is created but no request starts.
    if (requestBuilder != null) {
      requestBuilder.into(this.glideTarget);
    }
  }

  public void into(ImageView imageView, final Callback callback) {
    if (requestBuilder != null) {
      requestBuilder.listener(new RequestListener() {

        @Override
        public boolean onResourceReady(Object o, Object o1, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean b) {
          if (callback != null) {
            callback.onSuccess();
          }
          // Returning false from both callbacks lets Glide still set the image or error drawable
          // on the view after the Callback runs.
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, com.bumptech.glide.request.target.Target target, boolean b) {
          if (callback != null) {
            callback.onError();
          }
          return false;
        }
      });
      // Keeps Glide's view target so that invalidate(Uri) can clear this request as well.
      glideTarget = requestBuilder.into(imageView);
    }
  }

  /**
   * Rotates the whole bitmap by the given degrees; createBitmap sizes the result to the rotated
   * bounds, so a 100x50 image turned 90 degrees comes out 50x100.
   */
  public class RotateTransformation extends BitmapTransformation {
    private float rotateRotationAngle = 0f; //需要旋转的角度

    RotateTransformation(float rotateRotationAngle) {
      this.rotateRotationAngle = rotateRotationAngle;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                               int outWidth, int outHeight) {

      Matrix matrix = new Matrix();
      matrix.postRotate(rotateRotationAngle);

      // The true flag filters pixels, which smooths edges on rotations that are not right angles.
      return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(),
          matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
  }
}

package com.tortelix.ad.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.tortelix.jhsdk.utils.HttpsURLConnectionHelp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads ad images from their URL in the background and sets them on the ImageView on the main
 * thread; the callback gets the picture's width and height, or 0, 0 when it could not be loaded.
 */
public class ImageLoader {
    private static ImageLoader instance;
    /**
     * At most three downloads run at once; further ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The budget is 4 MiB, measured by getByteCount. A 1000x1000 ARGB_8888 bitmap takes 4,000,000
     * bytes and nearly fills it.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public interface OnSuccessCallBack {
        void onCallBack(int width, int height);
    }

    /**
     * Synchronized so two threads cannot create two instances.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(final String url, final ImageView imageView, final boolean useCache,
                          final OnSuccessCallBack callBack) {
        // The cache is used only with useCache and a non-empty url. On a hit, the image and
        // callback are handled at once on the calling thread; otherwise on the main thread.
        Bitmap cached = useCache && !TextUtils.isEmpty(url) ? cache.get(url) : null;
        if (cached != null) {
            show(imageView, cached, callBack);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                // Failed downloads are not cached, so they are tried again next time.
                if (bitmap != null && useCache) {
                    cache.put(url, bitmap);
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Views are only changed on the main thread.
                        show(imageView, result, callBack);
                    }
                });
            }
        });
    }

    private void show(ImageView imageView, Bitmap bitmap, OnSuccessCallBack callBack) {
        // On failure the view keeps its current image, and the callback still runs, with 0, 0.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
        if (callBack != null) {
            callBack.onCallBack(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        }
    }

    private static Bitmap download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = url.startsWith("https") ? HttpsURLConnectionHelp.getHttpsConnection(url)
                    : (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // Any failure, including a malformed URL, gives null. decodeStream also gives null for
            // data it cannot decode.
            return null;
        } finally {
            // Releases the connection whether or not the download worked.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

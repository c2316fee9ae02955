package com.tortelix.ad.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads drawables from the app's assets by file name; null when the file is not there.
 */
public class AssetsUtil {
    private final Context context;

    private AssetsUtil(Context context) {
        // The application context is used, so this object never holds an Activity.
        this.context = context.getApplicationContext();
    }

    public static AssetsUtil getInstance(Context context) {
        return new AssetsUtil(context);
    }

    public Drawable getDrawable(String fileName) {
        // The stream is closed after decoding. A missing file throws IOException and gives null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return Drawable.createFromStream(in, fileName);
        } catch (IOException e) {
            return null;
        }
    }
}

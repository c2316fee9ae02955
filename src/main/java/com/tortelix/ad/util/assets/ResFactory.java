package com.tortelix.ad.util.assets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables of the ad SDK, read from the app's assets as "<name>.png"; null when the asset is
 * not there.
 */
public class ResFactory {

    public static Drawable getDrawableByAssets(String name, Context context) {
        // ".png" is appended, so the name is given without an extension. The stream is closed
        // after decoding.
        try (InputStream in = context.getAssets().open(name + ".png")) {
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }
}

package com.tortelix.ad.util;

import android.content.Context;

import java.io.File;

/**
 * Where ad downloads go: the app's own cache directories, so no storage permission is needed.
 */
public class StorageUtils {

    /** The app's external cache directory, or its internal one when there is no external storage. */
    public static File getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        // The external cache directory is null when shared storage is not available.
        return dir != null ? dir : context.getCacheDir();
    }

    /** A sub-directory of the app's cache directory, made if missing. */
    public static File getIndividualCacheDirectory(Context context, String name) {
        File dir = new File(getDiskCacheDir(context), name);
        if (!dir.exists()) {
            // mkdirs also creates a missing parent cache directory.
            dir.mkdirs();
        }
        return dir;
    }
}

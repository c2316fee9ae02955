/*
 * Small working replacement for the download manager library (download.*): the folder that
 * downloads are saved under, <external storage>/downloader.
 */
package download.core;

import android.os.Environment;

public class DownloadPaths {

    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloader";
    }
}

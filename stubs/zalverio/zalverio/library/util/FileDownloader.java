/* Stand-in for the zalverio.library ad SDK (the part the tree lacks): loads no ad and reports "no ad" to the listener; downloads nothing. */
package zalverio.library.util;

import android.content.Context;

public class FileDownloader {
    public FileDownloader(Context context, String key, String type) {
    }

    /** Downloads nothing. */
    public void download(String url, String fileName) {
    }
}

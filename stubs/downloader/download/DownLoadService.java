/*
 * Small working replacement for the download manager library (download.*): hands out the one
 * DownloadManager of the process (under both names the app calls).
 */
package download;

public class DownLoadService {

    private static DownloadManager sManager;

    public static synchronized DownloadManager getManager() {
        if (sManager == null) {
            sManager = new DownloadManager();
        }
        return sManager;
    }

    public static DownloadManager getDownloadManager() {
        return getManager();
    }
}

/*
 * Small working replacement for the download manager library (download.*): the same download
 * folder under the other name some of the app's files import.
 */
package download.util;

public class DownloadPaths {

    public static String getDownloadDir() {
        return download.core.DownloadPaths.getDownloadDir();
    }
}

/*
 * Small working replacement for the download manager library (download.*): bytes done and total
 * bytes (-1 when unknown) of a task.
 */
package download;

public class DownloadProgress {

    private final long downloaded;
    private final long total;

    DownloadProgress(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}

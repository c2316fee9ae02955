/*
 * Small working replacement for the download manager library (download.*): a snapshot of one
 * task handed to the listener (file name, bytes done, total bytes or -1 when unknown).
 */
package download.core.entity;

public class DownloadTaskInfo {

    private final String fileName;
    private final long downloadedSize;
    private final long totalSize;

    public DownloadTaskInfo(String fileName, long downloadedSize, long totalSize) {
        this.fileName = fileName;
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}

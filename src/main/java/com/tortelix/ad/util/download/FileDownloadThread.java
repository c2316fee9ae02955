package com.tortelix.ad.util.download;

import com.tortelix.jhsdk.utils.HttpsURLConnectionHelp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads part threadId (counted from 1) of a file, blockSize bytes from
 * (threadId - 1) * blockSize, into the same place of the target file. It counts as completed
 * when it ends, also after an error.
 */
public class FileDownloadThread extends Thread {
    private final String downloadUrl;
    private final File file;
    private final int blockSize;
    private final int threadId;
    private volatile int downloadLength;
    private volatile boolean isCompleted;

    public FileDownloadThread(String downloadUrl, File file, int blockSize, int threadId) {
        this.downloadUrl = downloadUrl;
        this.file = file;
        this.blockSize = blockSize;
        this.threadId = threadId;
    }

    @Override
    public void run() {
        // blockSize 1000 and threadId 2 give bytes 1000..1999, with end inclusive as Range
        // expects. The long math avoids int overflow on large files.
        long start = (long) blockSize * (threadId - 1);
        long end = (long) blockSize * threadId - 1;
        // "rwd" writes each change of the content straight to the device.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rwd")) {
            URLConnection conn = downloadUrl.startsWith("https")
                    ? HttpsURLConnectionHelp.getHttpsConnection(downloadUrl)
                    : new URL(downloadUrl).openConnection();
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            // Seeking to the block's start keeps each thread's bytes in their own place in the
            // shared file.
            raf.seek(start);
            try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                byte[] buffer = new byte[8192];
                int len;
                // Stops after blockSize bytes even when the server sends more. The last block can
                // end short.
                while ((len = in.read(buffer)) != -1 && downloadLength < blockSize) {
                    int n = Math.min(len, blockSize - downloadLength);
                    raf.write(buffer, 0, n);
                    downloadLength += n;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Set in finally, so waiting code also sees the end after a failure. Compare
            // getDownloadLength with the expected size to tell success.
            isCompleted = true;
        }
    }

    public int getDownloadLength() {
        return downloadLength;
    }

    public boolean isCompleted() {
        return isCompleted;
    }
}

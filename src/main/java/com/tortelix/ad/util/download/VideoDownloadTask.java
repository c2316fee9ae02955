/*
 * Downloads one URL on a background thread and reports the outcome to the given Handler as message
 * code 100 for success or 101 for failure. The download is split into equal byte blocks that
 * FileDownloadThread workers fetch in parallel. The content length comes from a first connection,
 * and the workers write into fileName under filePath. Once every worker reports completion, the
 * file is renamed to Utils.getFileName of the URL.
 */
package com.tortelix.ad.util.download;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortelix.jhsdk.utils.HttpsURLConnectionHelp;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class VideoDownloadTask extends Thread {


    private String downloadUrl;
    private int threadNum;
    private String filePath;
    private String fileName;
    private Handler mHandler;

    private static final String TAG = "VideoDownloadTask";
    private int blockSize;
    private boolean isStop;

    public VideoDownloadTask(String downloadUrl, int threadNum, String filePath, String fileName, Handler mHandler) {
        this.downloadUrl = downloadUrl;
        this.threadNum = threadNum;
        this.filePath = filePath;
        this.fileName = fileName;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        FileDownloadThread[] threads = new FileDownloadThread[threadNum];
        try {
            URL url = null;
            URLConnection con = null;
            if (downloadUrl.startsWith("https")) {
                con = HttpsURLConnectionHelp.getHttpsConnection(downloadUrl);
            } else {
                url = new URL(downloadUrl);
                con = url.openConnection();
            }
            Log.d(TAG, "download file http path:" + downloadUrl);
            //读取下载文件总大小
            int fileSize = con.getContentLength();
            // A length of -1 or 0 from getContentLength cannot be split into blocks, so it is
            // reported as failure.
            if (fileSize <= 0) {
                Log.i(TAG, "读取文件失败");
                Message message = mHandler.obtainMessage();
                message.what = 101;
                mHandler.sendMessage(message);
                return;
            }
            // Ceiling division makes the blocks cover the whole file; for example, 10 bytes over 3
            // threads gives blocks of 4, with the last covering 2. threadNum must be positive,
            // since 0 throws ArithmeticException, which neither catch handles.
            blockSize = (fileSize % threadNum) == 0 ? (fileSize / threadNum) : (fileSize / threadNum + 1);
            Log.d(TAG, "fileSize:" + fileSize + "  blockSize:");

            File fileParentDir = new File(filePath);
            if (!fileParentDir.exists()) {
                fileParentDir.mkdirs();
            }

            File downloadFile = new File(fileParentDir, fileName);
            for (int i = 0; i < threads.length; i++) {//开启线程
                // Workers get 1-based indexes and all share the same target file.
                threads[i] = new FileDownloadThread(downloadUrl, downloadFile, blockSize, (i + 1));
                threads[i].setName("Thread:" + i);
                threads[i].start();
            }
            boolean isFinished = false;
            int downloadedAllSize = 0;
            // Re-reads every worker without pausing until all report completion; downloadedAllSize
            // keeps only the last sum and is used only in the log.
            while (!isFinished) {
                isFinished = true;
                downloadedAllSize = 0;
                for (int i = 0; i < threads.length; i++) {
                    downloadedAllSize += threads[i].getDownloadLength();
                    if (!threads[i].isCompleted()) {
                        isFinished = false;
                    }
                }
            }

            // The success message is sent whatever renameTo returns.
            downloadFile.renameTo(new File(downloadFile.getParentFile() + File.separator + Utils.getFileName(downloadUrl)));
            Message message = mHandler.obtainMessage();
            message.what = 100;
            mHandler.sendMessage(message);

            Log.d(TAG, " all of downloadSize:" + downloadedAllSize);

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            Message message = mHandler.obtainMessage();
            message.what = 101;
            mHandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage();
            message.what = 101;
            mHandler.sendMessage(message);
        }
    }


}

/*
 * Runs as a started Service that downloads an ad's APK in the background, shows its progress in
 * notifications and then opens the installer. onStartCommand reads an ADEntity from the intent and
 * turns it into a DownloadTask with its own notification id. It records the task in a static map
 * keyed by click URL and runs it as a DownApkRunnable on a cached thread pool. The runnable
 * resolves redirects, starts FileDownloadThread workers that write a .tmp file, polls them once a
 * second and renames the result to .apk. All UI work goes through DownloadHandler, which receives
 * Messages built by formatMessage and turns them into notifications or an install intent.
 */
package com.tortelix.ad.module;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.util.LogUtils;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.StorageUtils;
import com.tortelix.ad.util.download.DownLoadInterface;
import com.tortelix.ad.util.download.DownloadTask;
import com.tortelix.ad.util.download.FileDownloadThread;
import com.tortelix.ad.util.download.NotificationUtil;
import com.tortelix.ad.util.download.Utils;
import com.tortelix.jhsdk.utils.HttpsURLConnectionHelp;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载
 */

public class DownUtil extends Service {
    /**
     * Created in onCreate and unbounded, so each new download request gets a thread straight away.
     */
    private ExecutorService cachedThreadPool;
    private static final String TAG = "DownUtil";
    Context context;
    /**
     * Built in onCreate, so it is bound to the main looper; worker threads post here to update
     * notifications and start activities.
     */
    private DownloadHandler mHandler;
    /**
     * Values of Message.what that DownloadHandler understands; DOWN_START is also reused for every
     * progress update.
     */
    public static final int DOWN_OVER = 1;
    public static final int DOWN_ERROR = 2;
    public static final int DOWN_START = 3;
    public static final int START_INSTALL = 4;
    /**
     * In-flight tasks keyed by click_url, static and shared by every instance. A key present here
     * makes onStartCommand refuse a second request for the same URL. Entries are removed on error,
     * on completion, or when START_INSTALL is handled.
     */
    public static Map<String, DownloadTask> map_downloadtask = new HashMap<>();
    /**
     * Finished tasks keyed by the same click_url, written by DownApkRunnable after each success.
     */
    public static Map<String, DownloadTask> map_downloadsuccess = new HashMap<>();
    /**
     * Static so the package receiver is registered only once across onStartCommand calls;
     * onDestroy resets it.
     */
    private static boolean isReceiverRegister = false;
    private AppReceiver appReceiver;
    /**
     * Next notification id: formatTask hands out 1, 2, 3 and so on, so concurrent downloads get
     * separate notifications. It restarts at 1 with each new service instance.
     */
    private int id = 1;

    @Override
    public void onDestroy() {
        // Unregisters from the application context because onStartCommand registered it there;
        // clearing the flag lets a later instance register again.
        if (isReceiverRegister && appReceiver != null) {
            getApplicationContext().unregisterReceiver(appReceiver);
            isReceiverRegister = false;
        }

        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the handler and the toasts can use the service as their Context.
        context = this;

        cachedThreadPool = Executors.newCachedThreadPool();

        mHandler = new DownloadHandler(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ADEntity adEntity;
        try {
            // The entity arrives as a Parcelable under key AD_ENTITY, inside a Bundle extra named
            // test. A null intent or a missing bundle throws here, and the request is then dropped
            // without a toast.
            adEntity = intent.getBundleExtra("test").getParcelable("AD_ENTITY");
        } catch (Exception e) {
            e.printStackTrace();
            return super.onStartCommand(intent, flags, startId);
        }
        if (adEntity == null) {
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        LogUtils.i("DownUtils", ".............cu===" + adEntity.click_url);
        // Duplicate guard: if the same click_url is already downloading, only a toast is shown and
        // no second task starts.
        if (map_downloadtask.containsKey(adEntity.click_url)) {
            Toast.makeText(context, "已存在此下载任务", Toast.LENGTH_SHORT).show();

        } else {
            // formatTask also puts the task into map_downloadtask, so the check above sees it on
            // the next request.
            DownloadTask task = formatTask(adEntity);

            cachedThreadPool.execute(new DownApkRunnable(task));
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        }
        // Listens for package installs and removals; the package data scheme is needed because
        // these broadcasts carry a package: data URI.
        if (!isReceiverRegister) {
            isReceiverRegister = true;
            appReceiver = new AppReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            getApplicationContext().registerReceiver(appReceiver, filter);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Downloads one task's APK on a pool thread and reports every state change through mHandler.
     */
    class DownApkRunnable implements Runnable {
        DownloadTask downloadTask;
        ADEntity adEntity;
        String apkDownloadPath;
        /**
         * Only one worker thread is used, so blockSize ends up as the whole file length.
         */
        private int threadNum = 1;
        private int blockSize;
        File ApkFile;
        File ApkPathNotFinished;
        private String name;

        public DownApkRunnable(DownloadTask downloadTask) {
            super();
            this.downloadTask = downloadTask;
            this.adEntity = downloadTask.getAdEntity();
            apkDownloadPath = adEntity.click_url;
            // Both files use the name from getApkName: name.tmp while downloading and name.apk
            // once complete. An existing .apk means an earlier run already finished.
            name = getApkName(adEntity);
            ApkFile = new File(StorageUtils.getDiskCacheDir(context), name + ".apk");
            ApkPathNotFinished = new File(StorageUtils.getDiskCacheDir(context), name + ".tmp");
        }

        @Keep
        @Override
        public void run() {

            // 若已下载好
            if (ApkFile.exists()) {

                // Cached-APK path: there is no network access, but the same reports and messages
                // as a fresh download are sent, so listeners and the installer behave the same
                // way.
                downloadTask.setAdEntity(adEntity);
                // Reads the package name from the archive itself when the ad supplied none; the
                // result is an empty string if the file cannot be parsed.
                if (TextUtils.isEmpty(adEntity.app_package)) {
                    adEntity.app_package = getAppPackageName(ApkFile.getPath());
                }

                // isStartDown makes the start-download report fire only once per entity, whichever
                // branch runs first.
                if (!adEntity.isStartDown) {
                    adEntity.isStartDown = true;
                    ReportUtil.reprot(adEntity.report_startdown);
                }
                Message message = formatMessage(downloadTask, DOWN_OVER);
                // type 1 tells the listener the download finished; the handler later sets type 2
                // for the install step.
                adEntity.type = 1;
                downloadTask.setAdEntity(adEntity);
                mHandler.sendMessage(message);
                if (DownLoadInterface.getDownloadListener() != null) {
                    DownLoadInterface.getDownloadListener().downSuccess(adEntity);
                }
                ReportUtil.reprot(adEntity.report_downsucc);
                map_downloadsuccess.put(apkDownloadPath, downloadTask);

                // START_INSTALL is queued after DOWN_OVER on the same handler, so the success
                // notification is posted before the installer opens.
                Message message2 = formatMessage(downloadTask, START_INSTALL);
                mHandler.sendMessage(message2);

                ReportUtil.reprot(adEntity.report_startinstall);

            } else {

                FileDownloadThread[] threads = new FileDownloadThread[threadNum];
                try {

                    // Follows redirects first. getUrl may return null or an empty string, and in
                    // that case the original click URL is used.
                    String realUrl = getUrl(apkDownloadPath);
                    if (TextUtils.isEmpty(realUrl)) {
                        realUrl = apkDownloadPath;
                    }

                    URLConnection connection;
                    if (realUrl.startsWith("https")) {
                        connection = HttpsURLConnectionHelp.getHttpsConnection(realUrl);
                    } else {
                        connection = new URL(realUrl).openConnection();
                    }
                    // Asks for an uncompressed body so Content-Length matches the bytes actually
                    // written and the percentage stays correct.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    connection.connect();

                    //文件大小
                    int fileSize = connection.getContentLength();
                    // getContentLength returns -1 when the server sends no length. Such downloads
                    // are abandoned and the task is removed so it can be requested again.
                    if (fileSize <= 0) {
                        Log.i(TAG, "读取文件失败");
                        Message message = formatMessage(downloadTask, DOWN_ERROR);
                        mHandler.sendMessage(message);
                        map_downloadtask.remove(apkDownloadPath);
                        return;
                    }

                    //计算每个线程要下载的长度
                    blockSize = fileSize % threadNum == 0 ? fileSize / threadNum : fileSize / threadNum + 1;

                    // Block size is rounded up so the blocks cover the whole file: 1000 bytes over
                    // 3 threads gives 334 each, and with threadNum 1 it is simply 1000. Each
                    // worker gets a 1-based id and writes into the same .tmp file.
                    for (int threadId = 0; threadId < threads.length; threadId++) {
                        threads[threadId] = new FileDownloadThread(realUrl, ApkPathNotFinished, blockSize, (threadId + 1));
                        threads[threadId].setName("Thread:" + threadId);
                        threads[threadId].start();
                    }
                    // Progress resets to 0, and the first DOWN_START carries the task's notifyID
                    // in arg1 alongside the task bundle.
                    adEntity.progress = 0;
                    downloadTask.setAdEntity(adEntity);
                    Message message = formatMessage(downloadTask, DOWN_START);
                    if (!adEntity.isStartDown) {
                        adEntity.isStartDown = true;
                        ReportUtil.reprot(adEntity.report_startdown);
                    }

                    message.arg1 = downloadTask.notifyID;
                    mHandler.sendMessage(message);

                    boolean isfinished = false;
                    int downloadedSize = 0;
                    while (!isfinished) {// 循环判断所有线程是否完成下载
                        // Assumes the download is done, and any incomplete worker clears the flag.
                        // The sizes are summed afresh on each pass rather than added to the
                        // previous total.
                        isfinished = true;
                        downloadedSize = 0;
                        for (int i = 0; i < threads.length; i++) {
                            downloadedSize += threads[i].getDownloadLength();
                            if (!threads[i].isCompleted()) {
                                isfinished = false;
                            }
                        }//end for

                        // Percentage from the bytes so far: 512 of 2048 gives (int)(51200/2048) =
                        // 25. The float multiply keeps downloadedSize * 100 from overflowing int
                        // on large files.
                        adEntity.progress = (int) (downloadedSize * 100.0f / fileSize);
                        Message message2 = formatMessage(downloadTask, DOWN_START);
                        message2.arg1 = downloadTask.notifyID;
                        mHandler.sendMessage(message2);
                        // Polls once a second, which also limits notification updates to one a
                        // second; an interrupt lands in the InterruptedException branch.
                        Thread.sleep(1000);
                    }//end while

                    // The .apk name is what run checks on the next request, so it appears only
                    // after every worker reports completion.
                    ApkPathNotFinished.renameTo(ApkFile);

                    Message message2 = formatMessage(downloadTask, DOWN_OVER);

                    // The package name is read after the rename so that the path points at the
                    // finished file.
                    adEntity.app_package = getAppPackageName(ApkFile.getPath());
                    adEntity.type = 1;
                    downloadTask.setAdEntity(adEntity);
                    mHandler.sendMessage(message2);
                    if (DownLoadInterface.getDownloadListener() != null) {
                        DownLoadInterface.getDownloadListener().downSuccess(adEntity);
                    }
                    ReportUtil.reprot(adEntity.report_downsucc);
                    map_downloadsuccess.put(apkDownloadPath, downloadTask);
                    // Moves the task from in-flight to finished before the install is queued.
                    map_downloadtask.remove(apkDownloadPath);

                    downloadTask.setAdEntity(adEntity);
                    Message message3 = formatMessage(downloadTask, START_INSTALL);
                    mHandler.sendMessage(message3);

                    ReportUtil.reprot(adEntity.report_startinstall);

                    Log.d(TAG, " all of downloadSize:" + downloadedSize);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Message message = formatMessage(downloadTask, DOWN_ERROR);
                    mHandler.sendMessage(message);
                    ApkPathNotFinished.delete();
                    map_downloadtask.remove(apkDownloadPath);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message message = formatMessage(downloadTask, DOWN_ERROR);
                    mHandler.sendMessage(message);
                    ApkPathNotFinished.delete();
                    map_downloadtask.remove(apkDownloadPath);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Message message = formatMessage(downloadTask, DOWN_ERROR);
                    mHandler.sendMessage(message);
                    ApkPathNotFinished.delete();
                    map_downloadtask.remove(apkDownloadPath);
                }
            }//end if
        }
    }

    /**
     * Static, with a weak reference to the service, so queued messages do not keep a destroyed
     * service alive; messages that arrive after it is gone are dropped.
     */
    static class DownloadHandler extends Handler {
        WeakReference<Context> weakReference;

        public DownloadHandler(Context context) {
            super();
            weakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Context context = weakReference.get();
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case DOWN_OVER:

                    NotificationUtil.notifyDownLoadSuccess(context, msg);

                    break;
                case DOWN_ERROR:
                    NotificationUtil.notificationError(context, msg);
                    break;
                case DOWN_START:
                    NotificationUtil.notifyDownLoadProgress(context, msg);
                    break;
                case START_INSTALL:
                    // Reads the task from the same bundle key that formatMessage writes.
                    DownloadTask downloadTask = (DownloadTask) msg.getData().getSerializable("what");
                    if (downloadTask != null) {
                        ADEntity adEntity = downloadTask.getAdEntity();
                        if (DownLoadInterface.getDownloadListener() != null) {
                            // type 2 marks the install step for the listener, after the earlier
                            // type 1 success call.
                            adEntity.type = 2;
                            DownLoadInterface.getDownloadListener().downSuccess(adEntity);
                        }
                        String name = getApkName(adEntity);

                        // Also clears the in-flight entry here, which covers the cached-APK path,
                        // where run never removes it.
                        if (map_downloadtask.containsKey(adEntity.click_url)) {
                            map_downloadtask.remove(adEntity.click_url);
                        }
                        // The installer is found by APK name, so this must match the name
                        // getApkName gave the runnable; a null intent skips the install.
                        Intent intent = Utils.getInstallIntent(context, name);
                        if (intent != null) {
                            // NEW_TASK is required because the activity is started from a
                            // non-activity context.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                    break;

                default:
                    break;
            }// end switch
        }// end method handleMessage

    }

    /**
     * Prefers app_name, then title, then the MD5 of click_url. Any name containing a slash,
     * backslash or NUL falls back to the MD5, so the result stays a single file name. Static so
     * that DownloadHandler can rebuild the same name.
     */
    private static String getApkName(ADEntity adEntity) {
        String name = TextUtils.isEmpty(adEntity.app_name) ?
                TextUtils.isEmpty(adEntity.title) ? Utils.computeMD5(adEntity.click_url) : adEntity.title : adEntity.app_name;
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf('\0') >= 0) {
            return Utils.computeMD5(adEntity.click_url);
        }
        return name;
    }

    /**
     * Gives each task the next notification id and records it as in-flight, unless the URL is
     * already present; in that case the existing entry is kept.
     */
    private DownloadTask formatTask(ADEntity adEntity) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setAdEntity(adEntity);
        downloadTask.notifyID = id;
        id++;
        if (!map_downloadtask.containsKey(adEntity.click_url)) {
            map_downloadtask.put(adEntity.click_url, downloadTask);
        }
        return downloadTask;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void stopService() {
        if (map_downloadtask.isEmpty())
            stopSelf(-1);
    }

    /**
     * Resolves redirects recursively: any non-200 response makes it read the Location header and
     * call itself with that URL. Any exception returns the URL it was called with; a missing
     * Location passes in null, startsWith throws, and null comes back to the caller.
     */
    private String getUrl(String url) {
        try {

            URLConnection connection;
            // https connections come from the helper and are not connected here; getResponseCode
            // below then sends the request.
            if (url.startsWith("https")) {
                connection = HttpsURLConnectionHelp.getHttpsConnection(url);
            } else {
                connection = new URL(url).openConnection();
                ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
                connection.connect();
            }
            if (((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                String locationUrl = connection.getHeaderField("Location");
                return getUrl(locationUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Takes a pooled Message from mHandler and stores the task under key what, the same key
     * DownloadHandler reads.
     */
    private Message formatMessage(DownloadTask task, int WHAT) {
        Message message = mHandler.obtainMessage();

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("what", task);
        message.setData(bundle1);
        message.what = WHAT;
        return message;
    }

    /************
     * 获取应用包信息
     * @param apkPath
     * @return
     */
    private String getAppPackageName(String apkPath) {
        // Returns the empty string when the file cannot be parsed, because a null PackageInfo
        // throws inside the try.
        String packageName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            packageName = info.packageName;
        } catch (Exception e) {

        }
        return packageName;
    }

}

/*
 * A started service that downloads an APK from the url in the start intent. It passes the intent's
 * key and type to FileDownloader and names the file after the current time in milliseconds. The
 * download starts only when WRITE_EXTERNAL_STORAGE is granted; otherwise the command is ignored
 * without notice.
 */
package zalverio.library.service;

import zalverio.library.util.AdLog;
import zalverio.library.util.FileDownloader;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import androidx.core.content.ContextCompat;

/**
 * 下载apk 服务
 */

public class DownloadService extends Service {
    private String url;
    private String type;
    private String key;
    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only by starting it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId) {
        try {
            if (intent != null) {
                url = intent.getStringExtra("url");
                key = intent.getStringExtra("key");
                type = intent.getStringExtra("type");
                int permissionCheck = ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    AdLog.log("keyfdfd","onStartCommand");
                    // Each start creates its own downloader and a time-based file name, so two
                    // starts a millisecond apart write different files.
                    new FileDownloader(this,key,type).download(url, System.currentTimeMillis() + ".apk");
                }

            }
        } catch (Exception e) {
            // Any exception while reading extras or starting the download is printed and
            // swallowed, so onStartCommand still returns normally.
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Stand-in for the Tencent COS upload client: instead of the outside cloud it PUTs the file's raw
 * bytes to the app backend at /files/<key> (served back by GET at the same URL) and reports that
 * URL. Callbacks run on a background thread, as the callers expect.
 */
package com.ellelor.lnkfun.manager;

import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.callback.TenCentUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传（对象存储），回调不在主线程
 */
public class TencentCosManager {

    private static final String FILES_URL = "https://new.brushapp.example/files/";

    private static volatile TencentCosManager sInstance;

    /**
     * One shared client lets all uploads reuse its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    private TencentCosManager() {
    }

    public static TencentCosManager getInstance() {
        if (sInstance == null) {
            synchronized (TencentCosManager.class) {
                if (sInstance == null) {
                    sInstance = new TencentCosManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 上传一个文件，dir 为存储目录前缀（如 "avatar/"，可为 null）；成功回调图片 URL，失败回调错误信息
     */
    public void uploadImageFile(final File file, final String dir, final TenCentUploadListener listener) {
        // Each call starts a new thread, and the listener runs on it. Callers must post to the
        // main thread before touching views.
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = upload(file, dir);
                    listener.onSuccess(url);
                } catch (IOException e) {
                    // Only IOException is caught, and listener must not be null.
                    listener.onFail("上传失败");
                }
            }
        }.start();
    }

    /**
     * 依次上传多个文件；全部成功时按顺序回调 URL 列表，否则回调失败文件的路径列表
     */
    public void uploadImageFileBatch(final List<File> files, final String dir, final TenCentUploadBatchListener listener) {
        new Thread() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                List<String> failed = new ArrayList<>();
                // Files are uploaded one after another, and a failure does not stop the rest. URLs
                // are reported only if every file succeeded, in the same order as files.
                for (File file : files) {
                    try {
                        urls.add(upload(file, dir));
                    } catch (IOException e) {
                        failed.add(file.getAbsolutePath());
                    }
                }
                if (failed.isEmpty()) {
                    listener.onSuccess(urls);
                } else {
                    listener.onFail(failed);
                }
            }
        }.start();
    }

    private String upload(File file, String dir) throws IOException {
        // A missing file or a directory is raised as IOException so it follows the same failure
        // path as a bad response.
        if (file == null || !file.isFile()) {
            throw new IOException("no file");
        }
        // The millisecond prefix keeps repeated uploads of one file name apart. dir must end with
        // "/" itself: "avatar/" and "a.png" give "avatar/<millis>_a.png".
        String key = (dir == null ? "" : dir) + System.currentTimeMillis() + "_" + file.getName();
        String url = FILES_URL + key;
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Response response = client.newCall(request).execute();
        // The response is closed in finally so its connection is released on both success and an
        // error status.
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } finally {
            response.close();
        }
        return url;
    }
}

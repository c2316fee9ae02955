/*
 * Small working replacement for the download manager library (download.*): downloads a URL on a
 * background thread with HttpURLConnection to <download dir>/<dirName>/<fileName>, resuming a
 * paused task from its partial file with an HTTP Range request, and reports start, progress,
 * stop, error and success to the task's listener on the main thread. A finished .zip is unpacked
 * into a folder of the same name without ".zip", and the archive is then deleted. While the
 * manager is disabled, tasks wait; enabling it starts them (tasks it stopped resume only with
 * auto-resume on).
 */
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import download.core.DownloadPaths;
import download.core.entity.DownloadTaskInfo;

public class DownloadManager {

    private static final int IDLE = 0;
    private static final int WAITING = 1;
    private static final int RUNNING = 2;
    private static final int PAUSED = 3;
    private static final int DONE = 4;
    private static final int FAILED = 5;

    private static class Task {
        final String id;
        final String url;
        final String fileName;
        final String dirName;
        volatile int state = IDLE;
        volatile long downloaded;
        volatile long total = -1;
        volatile boolean stop;
        volatile boolean stopByUser;

        Task(String id, String url, String fileName, String dirName) {
            this.id = id;
            this.url = url;
            this.fileName = fileName;
            this.dirName = dirName;
        }

        File file() {
            return new File(DownloadPaths.getDownloadDir() + "/" + dirName, fileName);
        }

        File partFile() {
            return new File(DownloadPaths.getDownloadDir() + "/" + dirName, fileName + ".part");
        }
    }

    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, DownloadListener2> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean enabled = true;
    private boolean autoResume;

    DownloadManager() {
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (Task task : tasks.values()) {
            if (enabled && task.state == WAITING) {
                run(task);
            } else if (!enabled && task.state == RUNNING) {
                task.stopByUser = false;
                task.stop = true;
            }
        }
    }

    public synchronized void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** Creates (or recreates) the task and starts it; a running task is left as it is. */
    public synchronized void download(String id, String url, String fileName, String dirName) {
        Task old = tasks.get(id);
        if (old != null && old.state == RUNNING) {
            return;
        }
        Task task = new Task(id, url, fileName, dirName);
        tasks.put(id, task);
        run(task);
    }

    /** Resumes a known task that is not running. */
    public synchronized void start(String id) {
        Task task = tasks.get(id);
        if (task != null && task.state != RUNNING) {
            run(task);
        }
    }

    public synchronized void pause(String id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }
        if (task.state == RUNNING) {
            task.stopByUser = true;
            task.stop = true;
        } else if (task.state == WAITING) {
            task.state = PAUSED;
        }
    }

    public synchronized boolean isRunning(String id) {
        Task task = tasks.get(id);
        return task != null && (task.state == RUNNING || task.state == WAITING);
    }

    /** Bytes done and total of a known task, or null when the id is unknown. */
    public synchronized DownloadProgress getProgress(String id) {
        Task task = tasks.get(id);
        return task == null ? null : new DownloadProgress(task.downloaded, task.total);
    }

    /** Stops and forgets the task and deletes its partial file. */
    public synchronized void removeTask(String id) {
        Task task = tasks.remove(id);
        listeners.remove(id);
        if (task != null) {
            task.stopByUser = true;
            task.stop = true;
            task.partFile().delete();
        }
    }

    public synchronized void addListener(String id, DownloadListener2 listener) {
        listeners.put(id, listener);
    }

    public synchronized void removeListener(String id) {
        listeners.remove(id);
    }

    private void run(final Task task) {
        if (!enabled) {
            task.state = WAITING;
            return;
        }
        task.state = RUNNING;
        task.stop = false;
        new Thread("download-" + task.id) {
            @Override
            public void run() {
                transfer(task);
            }
        }.start();
    }

    private void transfer(Task task) {
        report(task, EVENT_START, false);
        File part = task.partFile();
        HttpURLConnection connection = null;
        try {
            part.getParentFile().mkdirs();
            long offset = part.exists() ? part.length() : 0;
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            long length = connection.getContentLengthLong();
            task.total = length < 0 ? -1 : offset + length;
            task.downloaded = offset;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, offset > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.stop) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    task.downloaded += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        report(task, EVENT_PROGRESS, false);
                    }
                }
            }
            if (task.stop) {
                synchronized (this) {
                    task.state = task.stopByUser || !autoResume ? PAUSED : WAITING;
                }
                report(task, EVENT_STOP, task.stopByUser);
                return;
            }
            task.total = task.downloaded;
            report(task, EVENT_PROGRESS, true);
            File file = task.file();
            file.delete();
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
            if (task.fileName.toLowerCase().endsWith(".zip")) {
                String folder = task.fileName.substring(0, task.fileName.length() - 4);
                unzip(file, new File(file.getParentFile(), folder));
                file.delete();
            }
            task.state = DONE;
            report(task, EVENT_SUCCESS, false);
        } catch (IOException e) {
            task.state = FAILED;
            report(task, EVENT_ERROR, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[16 * 1024];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static final int EVENT_START = 0;
    private static final int EVENT_PROGRESS = 1;
    private static final int EVENT_STOP = 2;
    private static final int EVENT_ERROR = 3;
    private static final int EVENT_SUCCESS = 4;

    private void report(final Task task, final int event, final boolean flag) {
        final DownloadTaskInfo info = new DownloadTaskInfo(task.fileName, task.downloaded, task.total);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadListener2 listener;
                synchronized (DownloadManager.this) {
                    listener = tasks.get(task.id) == task ? listeners.get(task.id) : null;
                }
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case EVENT_START:
                        listener.onStart(info);
                        break;
                    case EVENT_PROGRESS:
                        listener.onProgress(info, flag);
                        break;
                    case EVENT_STOP:
                        listener.onStop(info, flag);
                        break;
                    case EVENT_ERROR:
                        listener.onError(info);
                        break;
                    default:
                        listener.onSuccess(info);
                        break;
                }
            }
        });
    }
}

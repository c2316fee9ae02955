/*
 * Small working replacement for the download manager library (download.*): the events of one
 * task, delivered on the main thread. onProgress's flag is true once all bytes are in (a .zip is
 * then being unpacked); onStop's flag is true when the user paused the task.
 */
package download;

import download.core.entity.DownloadTaskInfo;

public interface DownloadListener2 {

    void onStart(DownloadTaskInfo info);

    void onProgress(DownloadTaskInfo info, boolean complete);

    void onStop(DownloadTaskInfo info, boolean byUser);

    void onError(DownloadTaskInfo info);

    void onSuccess(DownloadTaskInfo info);
}

/*
 * Receives VideoDownloadTask results on the Handler's thread and updates the ad that started the
 * download. A weak reference lets that ad be garbage-collected, after which messages are dropped.
 */
package com.tortelix.ad.util.download;

import android.os.Handler;
import android.os.Message;

import com.tortelix.ad.ads.MediaAD;
import com.tortelix.ad.util.ReportUtil;

import java.lang.ref.WeakReference;

public class VideoHandler extends Handler {
    WeakReference<MediaAD> mediaADWeakReference;

    public VideoHandler(MediaAD mediaAD) {
        mediaADWeakReference = new WeakReference<>(mediaAD);
    }

    @Override
    public void handleMessage(Message msg) {
        MediaAD mediaAD = mediaADWeakReference.get();
        if (mediaAD != null) {
            // 101 only clears the requesting flag; 100 also reports the video-load URL, marks the
            // ad ready and calls onReady; other codes are ignored.
            if (msg.what == 101) {
                mediaAD.isRequesting = false;
            } else {
                if (msg.what == 100) {
                    ReportUtil.reprot(mediaAD.currentAdEntity.report_video_load);
                    mediaAD.isRequesting = false;
                    mediaAD.isReady = true;
                    if (mediaAD.onAdListener != null) {
                        mediaAD.onAdListener.onReady();
                    }
                }
            }
        }
    }
}

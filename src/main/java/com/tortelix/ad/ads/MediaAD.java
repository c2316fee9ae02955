/*
 * Handles a video ad. requestMedia asks the YGAdManager for ads, and the first returned entity's
 * video is cached to disk by a multi-threaded download that reports to a VideoHandler. start then
 * launches AdActivity to play it. Playback events come back as broadcasts (play, click, close,
 * complete, failure) received by PlayReceiver. PlayReceiver forwards them to the listener and
 * fires the close and error tracking reports. The receiver is registered in the constructor and
 * unregistered in onDestroy, and the object registers itself with LifeFragment for lifecycle
 * callbacks.
 */
package com.tortelix.ad.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.widget.FrameLayout;

import com.tortelix.ad.interf.AdInnerListener;
import com.tortelix.ad.interf.OnLifeListener;
import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.module.AdActivity;
import com.tortelix.ad.module.LifeFragment;
import com.tortelix.ad.util.AdClickUtil;
import com.tortelix.ad.util.LogUtils;
import com.tortelix.ad.util.ReportUtil;
import com.tortelix.ad.util.StorageUtils;
import com.tortelix.ad.util.TimeUtils;
import com.tortelix.ad.util.YGAdManager;
import com.tortelix.ad.util.download.Utils;
import com.tortelix.ad.util.download.VideoDownloadTask;
import com.tortelix.ad.util.download.VideoHandler;

import java.io.File;
import java.util.Queue;

/**
 * @Description: 视频类广告
 */

public class MediaAD implements OnLifeListener {
    private static final String TAG = "MediaAD";
    /**
     * Message codes sent to the VideoHandler for a finished or failed download.
     */
    public static final int MSG_DOWNLOAD_COMPLATE = 100;
    public static final int MSG_DOWNLOAD_FAIL = 101;
    private static final int THREADNUM = 3;
    public static final String ACTION_PLAY = "ACTION_PLAY";
    public static final String ACTION_CLICK = "ACTION_CLICK";
    public static final String ACTION_CLOSE = "ACTION_CLOSE";
    public static final String ACTION_COMPLATE = "ACTION_COMPLATE";
    public static final String ACTION_FAILURE = "ACTION_FAILURE";
    public static final String MSG = "MSG";
    private Context mContext;
    private boolean destory;
    private YGAdManager manager;
    private VideoHandler handler = new VideoHandler(this);
    /**
     * Static, so shared by every MediaAD: each holds the time value of the last handled broadcast
     * of one action, and PlayReceiver uses them to drop repeats.
     */
    private static long PLAY_TIME, CLICK_TIME, CLOSE_TIME, COMPLATE_TIME, FAILURE_TIME;
    public PlayReceiver playReceiver;
    /**
     * Set by requestMedia and cleared in onAdFailure.
     */
    public boolean isRequesting;
    public boolean isReady;
    private final AdInnerListener innerListener = new AdInnerListener() {
        @Override
        public void onRequestSuccess() {
            // An empty queue after success is turned into a failure, so isRequesting is cleared
            // and the listener hears onFailure rather than onSuccess.
            Queue<ADEntity> entityAds = getManager().getAdEntityes();
            if (entityAds.isEmpty()) {
                onAdFailure("request fail");
                return;
            }
            // Only the head entity is used; any others stay queued in the manager.
            currentAdEntity = entityAds.poll();
            initVideo(currentAdEntity);
            if (onAdListener != null) {
                onAdListener.onSuccess();
            }
        }

        @Override
        public void onAdFailure(String msg) {
            isRequesting = false;
            if (onAdListener != null) onAdListener.onFailure(msg);
        }

        @Override
        public void onAdReady(FrameLayout adView, ADEntity adEntity, int width, int height) {
        }

        @Override
        public void onAdClick() {
        }
    };
    public ADEntity currentAdEntity;
    public TortelixAdListener onAdListener;

    public MediaAD(Context mContext) {
        this.mContext = mContext;
        LifeFragment.init(mContext, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_CLICK);
        filter.addAction(ACTION_CLOSE);
        filter.addAction(ACTION_COMPLATE);
        filter.addAction(ACTION_FAILURE);
        playReceiver = new PlayReceiver();
        // On API 33 and later, RECEIVER_NOT_EXPORTED keeps other apps from sending these actions
        // to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(playReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(playReceiver, filter);
        }
    }

    public YGAdManager getManager() {
        if (manager == null) {
            manager = new YGAdManager(mContext, innerListener, null, YGAdManager.AD_TYPE.MEDIA);
        }
        return manager;
    }

    /**
     * A second call while requesting or ready fails through the newly passed listener without
     * replacing the stored one.
     */
    public void requestMedia(String appid, String adslot_id, TortelixAdListener onAdListener) {
        if (isRequesting) {
            if (onAdListener != null) {
                onAdListener.onFailure("is requesting!");
            }
            return;
        }
        if (isReady) {
            if (onAdListener != null) {
                onAdListener.onFailure("is ready!");
            }
            return;
        }
        this.onAdListener = onAdListener;
        isRequesting = true;
        getManager().requestAd(appid, adslot_id);
        if (onAdListener != null) {
            onAdListener.onRequest();
        }

    }


    private void initVideo(ADEntity adEntity) {
        downloadVideo(adEntity.video_url);
    }

    /**
     * 缓存下载
     */
    private void downloadVideo(String position) {
        // A per-app cache folder named video-cache holds finished files under getFileName and
        // partial ones under getFileNameTemp, both derived from the video URL.
        File videosFile = StorageUtils.getIndividualCacheDirectory(mContext, "video-cache");
        String saveDir = videosFile.getPath();
        String nameTemp = Utils.getFileNameTemp(position);
        String name = Utils.getFileName(position);
        File videoFile = new File(saveDir, name);
        // A cached file skips the download and posts completion right away, so the handler sees
        // the same message as after a fresh download.
        if (videoFile.exists()) {
            Message message = handler.obtainMessage();
            message.what = MSG_DOWNLOAD_COMPLATE;
            handler.sendMessage(message);
            return;
        }
        // Downloads with THREADNUM (3) threads into the temporary name; the task reports through
        // the same handler.
        VideoDownloadTask task = new VideoDownloadTask(position, THREADNUM, saveDir, nameTemp, handler);
        task.start();
    }

    /**
     * An unusable activity is ignored without a callback. The activity is only checked, since the
     * launch itself uses mContext.
     */
    public void start(Activity activity) {
        if (currentAdEntity == null) {
            if (onAdListener != null) onAdListener.onPlayFail("video ad is empty");
        } else if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Resets the static click-tracking flags before each playback so results from an
            // earlier ad do not carry over.
            AdClickUtil.deeplinksuccess = false;
            AdClickUtil.deeplinkfail = false;
            AdClickUtil.adshow = false;
            // VIDEOPATH carries the entity's video_url, not the cached file path.
            String filePath = currentAdEntity.video_url;
            Intent intent = new Intent(mContext, AdActivity.class);
            intent.putExtra("ADENTITY", currentAdEntity);
            intent.putExtra("VIDEOPATH", filePath);
            intent.putExtra("TYPE", 10010);
            // NEW_TASK is required when mContext is not an Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        destory = true;
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // exception is caught and logged so a repeated onDestroy does not crash.
        try {
            mContext.unregisterReceiver(playReceiver);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage(), e);
        }
    }

    private class PlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long time = TimeUtils.getTime();
            // A broadcast is dropped when the current time equals the last recorded time of any
            // action. For example, a click arriving with the same time value as the preceding play
            // is ignored.
            if (time == PLAY_TIME || time == CLICK_TIME || time == CLOSE_TIME || time == COMPLATE_TIME || time == FAILURE_TIME)
                return;
            if (action == null) return;
            switch (action) {
                case ACTION_PLAY:
                    PLAY_TIME = time;
                    if (onAdListener != null) onAdListener.onPlay();
                    break;
                case ACTION_CLICK:
                    CLICK_TIME = time;
                    if (onAdListener != null) onAdListener.onClick();
                    break;
                case ACTION_CLOSE:
                    CLOSE_TIME = time;
                    // The page-close report fires only when the entity carries that tracking data.
                    if (currentAdEntity != null && currentAdEntity.report_video_pageclose != null)
                        ReportUtil.reprot(currentAdEntity.report_video_pageclose);
                    if (onAdListener != null) onAdListener.onClose();
                    break;
                case ACTION_COMPLATE:
                    COMPLATE_TIME = time;
                    if (onAdListener != null) onAdListener.onPlayComplate();
                    break;
                case ACTION_FAILURE:
                    FAILURE_TIME = time;
                    if (currentAdEntity != null && currentAdEntity.report_video_error != null)
                        ReportUtil.reprot(currentAdEntity.report_video_error);
                    if (onAdListener != null) {
                        // The failure text comes from the MSG extra and is null if the sender did
                        // not include it.
                        String msg = intent.getStringExtra(MSG);
                        onAdListener.onFailure(msg);
                    }
                    break;
            }
        }
    }
}

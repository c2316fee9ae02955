package com.ellelor.lnkfun.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.ellelor.lnkfun.R;

import java.io.File;

/**
 * Records the screen while the user practises on the camera screen (ActivityPhoto), from the
 * screen-capture permission result passed as extra "data", into an MP4 under Movies.
 */
public class ScreenRecordService extends Service {

    private static final String CHANNEL_ID = "screen_record";

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // The service is put in the foreground before any early return, so every start, even one
        // without capture data, shows notification 1. The media projection is only taken once the
        // service is already in the foreground.
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_menu_camera).setContentTitle(getString(R.string.app_name))
                .setContentText("正在录屏").build());

        Intent data = intent == null ? null : (Intent) intent.getParcelableExtra("data");
        // A second start while a projection is held is ignored. Only the first recording's
        // projection, recorder and display exist until onDestroy.
        if (data == null || mediaProjection != null) {
            return START_NOT_STICKY;
        }
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The result code from the permission screen is not forwarded; RESULT_OK is assumed and
        // only the returned data Intent is used.
        mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, data);
        if (mediaProjection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The name is the start time in epoch milliseconds, so each recording gets a new file.
        File file = new File(dir, System.currentTimeMillis() + ".mp4");
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: video source before output format, and format before
            // output file, size and encoder. prepare must come before getSurface.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.setVideoSize(dm.widthPixels, dm.heightPixels);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // The bitrate is 5 bits per pixel per second. For example, 1080x2340 gives 12,636,000
            // bit/s, about 12.6 Mbit/s.
            mediaRecorder.setVideoEncodingBitRate(5 * dm.widthPixels * dm.heightPixels);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.prepare();
            // The display draws into the recorder's surface, so it can only be created after
            // prepare and must exist before start.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", dm.widthPixels, dm.heightPixels,
                    dm.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // stopSelf leads to onDestroy, which releases whatever was created before the failure.
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaRecorder != null) {
                // stop throws a RuntimeException when nothing valid was recorded. Catching it
                // keeps the releases below running.
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
    }
}

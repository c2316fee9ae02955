package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.youku.player.callback.PlayVideoCompleteListener;

/**
 * Stand-in for the Youku cloud player's YoukuPlayerView: no Youku service here to turn a video id
 * into a stream. The view plays the given id with an android.widget.VideoView when it is a URL
 * (scheme://...); any other id is only logged and nothing plays. Play and pause follow the
 * activity (onResume/onPause); the end of a video goes to the PlayVideoCompleteListener.
 */
public class YoukuPlayerView extends FrameLayout {
    private final VideoView videoView;
    private VideoDefinition preferVideoDefinition;
    private PlayVideoCompleteListener playVideoCompleteListener;
    private boolean playing;
    private boolean pausedByActivity;

    public YoukuPlayerView(Context context) {
        this(context, null);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (playVideoCompleteListener != null) {
                    playVideoCompleteListener.onVideoComplete();
                }
            }
        });
    }

    public void attachActivity(Activity activity) {
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
        this.preferVideoDefinition = definition;
    }

    public void setPlayVideoCompleteListener(PlayVideoCompleteListener listener) {
        this.playVideoCompleteListener = listener;
    }

    public void playYoukuVideo(String vid) {
        if (vid == null || !vid.contains("://")) {
            Log.w("YoukuPlayerView", "cannot resolve Youku video id " + vid);
            return;
        }
        videoView.setVideoURI(Uri.parse(vid));
        videoView.start();
        playing = true;
    }

    public void onResume() {
        if (pausedByActivity) {
            pausedByActivity = false;
            videoView.start();
            playing = true;
        }
    }

    public void onPause() {
        if (playing) {
            videoView.pause();
            playing = false;
            pausedByActivity = true;
        }
    }

    public void onDestroy() {
        videoView.stopPlayback();
        playing = false;
        pausedByActivity = false;
    }
}

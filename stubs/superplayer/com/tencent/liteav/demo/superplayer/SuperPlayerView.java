package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerView: no Tencent VOD service or
 * player engine here. The view plays the model's videoId.fileId with an android.widget.VideoView
 * when it is a URL (scheme://...), and reports playing, pause and end through its state and
 * callback. A file id that is no URL cannot be resolved, so it is reported through onError(-1).
 * Play modes only change state and call the callback; no float window is opened.
 */
public class SuperPlayerView extends FrameLayout {
    private static final int ERROR_NOT_PLAYABLE = -1;

    private final VideoView videoView;
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.INIT;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private boolean needToPause;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayEnd();

        void onError(int code);

        void onPlaying();

        void onShowCacheListClick();
    }

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playerState = SuperPlayerDef.PlayerState.END;
                if (callback != null) {
                    callback.onPlayEnd();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playerState = SuperPlayerDef.PlayerState.END;
                if (callback != null) {
                    callback.onError(what);
                }
                return true;
            }
        });
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setQualityVisible(boolean visible) {
    }

    public void setSimplePlayUi() {
    }

    public void showPIPIV(boolean show) {
    }

    public boolean isShowingVipView() {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
    }

    public void setNeedToPause(boolean needToPause) {
        this.needToPause = needToPause;
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        String url = model != null && model.videoId != null ? model.videoId.fileId : null;
        if (url == null || !url.contains("://")) {
            playerState = SuperPlayerDef.PlayerState.END;
            if (callback != null) {
                callback.onError(ERROR_NOT_PLAYABLE);
            }
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        if (needToPause) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
            return;
        }
        videoView.start();
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        if (callback != null) {
            callback.onPlaying();
        }
    }

    /**
     * Seeks to this point, in seconds, of the current video.
     */
    public void setStartTime(double startTime) {
        videoView.seekTo((int) (startTime * 1000));
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        if (mode == playerMode) {
            return;
        }
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (callback == null) {
            return;
        }
        if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            callback.onStartFullScreenPlay();
        } else if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            callback.onStartFloatWindowPlay();
        }
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            videoView.start();
            playerState = SuperPlayerDef.PlayerState.PLAYING;
            if (callback != null) {
                callback.onPlaying();
            }
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            videoView.pause();
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    /**
     * Played position of the current video, in seconds.
     */
    public long getProgress() {
        return videoView.getCurrentPosition() / 1000;
    }

    public void resetPlayer() {
        videoView.stopPlayback();
        playerState = SuperPlayerDef.PlayerState.END;
        playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    }

    public void release() {
        videoView.stopPlayback();
    }
}

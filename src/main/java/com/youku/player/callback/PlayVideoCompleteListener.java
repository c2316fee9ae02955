/*
 * Callback with one method, called when video playback finishes.
 */
package com.youku.player.callback;

/**
* 播放视频完成监听器.
*/

public interface PlayVideoCompleteListener{

    public void onVideoComplete();

}

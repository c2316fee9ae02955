package com.tencent.liteav.demo.superplayer;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerModel: what to play.
 */
public class SuperPlayerModel {
    public int appId;
    public String title;
    public String coverPictureUrl;
    public SuperPlayerVideoId videoId;
}

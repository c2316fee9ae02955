package com.tencent.liteav.demo.superplayer;

/**
 * Stand-in for the Tencent SuperPlayer demo module's SuperPlayerVideoId: the video's file id and
 * its signature. The stand-in player plays fileId when it is a URL.
 */
public class SuperPlayerVideoId {
    public String fileId;
    public String pSign;
}

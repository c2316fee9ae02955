/*
 * One page of video lessons with paging counters and the user's learning history.
 */
package com.ellelor.lnkfun.entity.shipin;

import java.util.List;

public class VideoInfoList {
    public List<VideoInfo> list;
    public int total;
    public int count;
    public int page;
    public VideoLeanHistory my;
}

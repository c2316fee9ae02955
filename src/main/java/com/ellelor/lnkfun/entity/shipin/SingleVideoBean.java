/*
 * Serializable, Gson-mapped description of one playable lesson: video and cover links, play
 * signature, neighbouring lesson ids and an attached copybook.
 */
package com.ellelor.lnkfun.entity.shipin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleVideoBean implements Serializable{
    public String url;//视频连接
    public String coverUrl;//封面连接
    public String title;//标题
    public String psign; //视频播放签名
    @SerializedName("next_video_id")
    public String nextVideoId;//下一章课程id
    @SerializedName("last_video_id")
    public String lastVideoId;//上一章课程id
    public SingleWord bietie_word;//字帖
}

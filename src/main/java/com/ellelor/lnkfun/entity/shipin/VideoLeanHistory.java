package com.ellelor.lnkfun.entity.shipin;

/**
 * 学习历史
 */

public class VideoLeanHistory {
    public String id;//历史课程的id
    public String title;//课程名称
    public String hour;//购买小时

}

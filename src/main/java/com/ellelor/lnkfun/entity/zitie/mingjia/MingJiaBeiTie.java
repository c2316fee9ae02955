package com.ellelor.lnkfun.entity.zitie.mingjia;

/**
 * 碑帖名--名家法帖
 */

public class MingJiaBeiTie {
    public String id; //标识
    public String title;  //title
    public String dynasty;
    public String name; //名字
    public String authorurl; //跳转地址
    public int calligrapher_id; //书法家id
    public String calligrapher_name;  //书法家
    public int font_id; //风格id
    public String font_name; //风格
    public String content;  //介绍
    public String addtime; //添加时间
    /**
     * Plain server fields. id is a string here, unlike the numeric ids elsewhere.
     */
    public String image;

}

/*
 * Holds one ad from the ad response: its creative text and media links, app and deeplink details,
 * tracking URL lists for each event, and flags marking which events have already been reported. It
 * implements Parcelable so it can be passed between Android components. writeToParcel writes every
 * field in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR
 * exposes the constructor to the framework. The two sequences share no names or tags, so a value's
 * position is the only link between what is written and what is read.
 */
package com.tortelix.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ADEntity implements Parcelable {

    public String adslot_id;
    public String ad_key;//广告请求的请求id
    public long expiration_time = 0;//广告有效期。单位:秒
    public String ad_id;//投放单元的唯一 ID
    public String html_snippet;//广告文本
    public String mob_adtext;//广告text
    public String mob_adlogo;//激活关键字，点击是跳转激活页面
    public String title; // 广告标题
    public String brand_name; //app名字 / 品牌名
    public String description; //描述
    public String icon_src;//应用图标url
    public int creative_type = 0; // 创意类型：0.大图；1.三小图 ；2.图标+描述（左图右文）；  3.图文混排（左图右文）；4：视频
    public int interaction_type = 0; // 0.浏览; 1.下载 ; 2.打电话; 3.点外链; 4.点击互动 ; 5.点击跳转
    public String click_url;//点击跳转链接
    public String app_name;//app名称
    public String app_package;//App包名
    public float app_size = 0;//app大小
    public String video_url;//视频下载url
    public String prefetch; // "0":缓存视频，"1":不缓存视频
    public long video_duration = 0;//视频时长
    public String deeplink_url;//deeplink链接
    public boolean video_clickable; //是否可点击
    public int score;//分数
    public String button_text;//按钮文字内容
    public boolean special_download;
    public boolean is_download_middle_page;//是否需要跳转下载中间页
    public String gdtclickid;//腾讯优量汇的广告辑标识

    /**
     * Elements are written with writeTypedList and rebuilt with VideoPlayPercentageEntity.CREATOR,
     * so that type must stay Parcelable with a matching CREATOR.
     */
    public List<VideoPlayPercentageEntity> report_video_play_percentage; //用户播放视频进度上报 即播放百分比
    //动态传值区域
    public int type = 0;//暂时用于瀑布流与抽屉  0，大图 1，小图
    public int progress = 0;//video当前的下载进度
    //子线程本地运行报活用
    public boolean isReportPlay = false;//视频播放
    public boolean isReportComplete = false;//视频播完
    public boolean isReportPercentage = false;//视频报活
    /**
     * Like the other report flags, these travel through the parcel, each placed just before the
     * tracking list it belongs to.
     */
    public boolean isDeeplinkSuccess = false;
    public boolean isDeeplinkFail = false;
    public boolean isStartDown = false;

    public List<String> image_src; // 应用图片：一般有多张图片 [图片1的链接,  图片2的链接,  图片3的链接 ]

    public List<String> report_video_mute; // 监测链接-视频-静音 [监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_unmute; //监测链接-视频-取消静音[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_close;//监测链接-视频-视频关闭[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_load;//监测链接-视频-加载[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_play;//监测链接-视频-开始播放[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_pause;//监测链接-视频-暂停播放 [监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_continue;// 监测链接-视频-继续播放[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_fullscreen;//监测链接-视频-全屏[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_unfullscreen;//监测链接-视频-取消全屏[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_complete;//监测链接-视频-播放完毕[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_interrupt;//监测链接-视频-播放中断[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_pageclose;//监测链接-视频-页面关闭[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_skip;//监测链接-视频-跳过[监测url1,  监测url2,  监测url3 ]
    public List<String> report_video_error;//监测链接-视频-播放错误[监测url1,  监测url2,  监测url3 ]
    public List<String> report_click;//监测链接-点击[监测url1,  监测url2,  监测url3 ]
    public List<String> report_impress;//监测链接-展示[监测url1,  监测url2,  监测url3 ]
    public List<String> report_deeplink_success;//监测链接-DeepLink 成功[监测url1,  监测url2,  监测url3 ]
    public List<String> report_deeplink_fail;//监测链接-DeepLink 失败[监测url1,  监测url2,  监测url3 ]
    public List<String> report_deeplink_click;//监测链接-DeepLink 展示[监测url1,  监测url2,  监测url3 ]
    public List<String> report_startdown;//监测链接-开始下载[监测url1,  监测url2,  监测url3 ]
    public List<String> report_downsucc;//监测链接-下载成功[监测url1,  监测url2,  监测url3 ]
    public List<String> report_startinstall;//监测链接-开始安装 [监测url1,  监测url2,  监测url3 ]
    public List<String> report_installsucc;//监测链接-安装成功[监测url1,  监测url2,  监测url3 ]
    public List<String> report_appactive;//监测链接-打开App[监测url1,  监测url2,  监测url3 ]

    /**
     * Unlike the public fields, these two change only through the accessors below; they are the
     * last two bytes written to and read from a parcel.
     */
    private boolean adIsShow = false;
    private boolean adIsClick = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them; if one read is added, dropped
     * or given the wrong type, every later read is shifted and returns wrong values or fails. A
     * new field must go in the same slot on both sides.
     */
    protected ADEntity(Parcel in) {
        adslot_id = in.readString();
        ad_key = in.readString();
        expiration_time = in.readLong();
        ad_id = in.readString();
        html_snippet = in.readString();
        mob_adtext = in.readString();
        mob_adlogo = in.readString();
        title = in.readString();
        brand_name = in.readString();
        description = in.readString();
        icon_src = in.readString();
        creative_type = in.readInt();
        interaction_type = in.readInt();
        click_url = in.readString();
        app_name = in.readString();
        app_package = in.readString();
        app_size = in.readFloat();
        video_url = in.readString();
        prefetch = in.readString();
        video_duration = in.readLong();
        deeplink_url = in.readString();
        // Booleans travel as one byte: true is written as 1, and any non-zero byte reads back as
        // true, so 1 != 0 gives true again.
        video_clickable = in.readByte() != 0;
        score = in.readInt();
        button_text = in.readString();
        special_download = in.readByte() != 0;
        is_download_middle_page = in.readByte() != 0;
        gdtclickid = in.readString();
        type = in.readInt();
        progress = in.readInt();
        // writeStringList marks a null list specially, and createStringArrayList then returns
        // null, so a list that was null stays null rather than becoming empty.
        image_src = in.createStringArrayList();
        report_video_mute = in.createStringArrayList();
        report_video_unmute = in.createStringArrayList();
        report_video_close = in.createStringArrayList();
        report_video_load = in.createStringArrayList();
        // This flag sits between report_video_load and report_video_play rather than with the
        // other flags, matching where writeToParcel puts it.
        isReportPlay = in.readByte() != 0;
        report_video_play = in.createStringArrayList();
        report_video_pause = in.createStringArrayList();
        report_video_continue = in.createStringArrayList();
        report_video_fullscreen = in.createStringArrayList();
        report_video_unfullscreen = in.createStringArrayList();
        isReportComplete = in.readByte() != 0;
        report_video_complete = in.createStringArrayList();
        report_video_interrupt = in.createStringArrayList();
        report_video_pageclose = in.createStringArrayList();
        report_video_skip = in.createStringArrayList();
        isReportPercentage = in.readByte() != 0;
        // The percentage list sits between isReportPercentage and report_video_error, the same
        // slot as in writeToParcel.
        report_video_play_percentage = in.createTypedArrayList(VideoPlayPercentageEntity.CREATOR);
        report_video_error = in.createStringArrayList();
        report_click = in.createStringArrayList();
        report_impress = in.createStringArrayList();
        isDeeplinkSuccess = in.readByte() != 0;
        report_deeplink_success = in.createStringArrayList();
        isDeeplinkFail = in.readByte() != 0;
        report_deeplink_fail = in.createStringArrayList();
        report_deeplink_click = in.createStringArrayList();
        isStartDown = in.readByte() != 0;
        report_startdown = in.createStringArrayList();
        report_downsucc = in.createStringArrayList();
        report_startinstall = in.createStringArrayList();
        report_installsucc = in.createStringArrayList();
        report_appactive = in.createStringArrayList();
        adIsShow = in.readByte() != 0;
        adIsClick = in.readByte() != 0;
    }

    public boolean isAdIsShow() {
        return adIsShow;
    }

    public void setAdIsShow(boolean adIsShow) {
        this.adIsShow = adIsShow;
    }

    public boolean isAdIsClick() {
        return adIsClick;
    }

    public void setAdIsClick(boolean adIsClick) {
        this.adIsClick = adIsClick;
    }

    /**
     * Leaves every field at its declared default (0, false or null), for code that fills fields
     * one by one.
     */
    public ADEntity() {

    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adslot_id);
        dest.writeString(ad_key);
        dest.writeLong(expiration_time);
        dest.writeString(ad_id);
        dest.writeString(html_snippet);
        dest.writeString(mob_adtext);
        dest.writeString(mob_adlogo);
        dest.writeString(title);
        dest.writeString(brand_name);
        dest.writeString(description);
        dest.writeString(icon_src);
        dest.writeInt(creative_type);
        dest.writeInt(interaction_type);
        dest.writeString(click_url);
        dest.writeString(app_name);
        dest.writeString(app_package);
        dest.writeFloat(app_size);
        dest.writeString(video_url);
        dest.writeString(prefetch);
        dest.writeLong(video_duration);
        dest.writeString(deeplink_url);
        // Same one-byte encoding as in the constructor: 1 for true, 0 for false.
        dest.writeByte((byte) (video_clickable ? 1 : 0));
        dest.writeInt(score);
        dest.writeString(button_text);
        dest.writeByte((byte) (special_download ? 1 : 0));
        dest.writeByte((byte) (is_download_middle_page ? 1 : 0));
        dest.writeString(gdtclickid);
        dest.writeInt(type);
        dest.writeInt(progress);
        // Each string list is written with its length first, or with a null marker, which
        // createStringArrayList reads back.
        dest.writeStringList(image_src);
        dest.writeStringList(report_video_mute);
        dest.writeStringList(report_video_unmute);
        dest.writeStringList(report_video_close);
        dest.writeStringList(report_video_load);
        dest.writeByte((byte) (isReportPlay ? 1 : 0));
        dest.writeStringList(report_video_play);
        dest.writeStringList(report_video_pause);
        dest.writeStringList(report_video_continue);
        dest.writeStringList(report_video_fullscreen);
        dest.writeStringList(report_video_unfullscreen);
        dest.writeByte((byte) (isReportComplete ? 1 : 0));
        dest.writeStringList(report_video_complete);
        dest.writeStringList(report_video_interrupt);
        dest.writeStringList(report_video_pageclose);
        dest.writeStringList(report_video_skip);
        dest.writeByte((byte) (isReportPercentage ? 1 : 0));
        // Each element writes itself through its own writeToParcel, in list order.
        dest.writeTypedList(report_video_play_percentage);
        dest.writeStringList(report_video_error);
        dest.writeStringList(report_click);
        dest.writeStringList(report_impress);
        dest.writeByte((byte) (isDeeplinkSuccess ? 1 : 0));
        dest.writeStringList(report_deeplink_success);
        dest.writeByte((byte) (isDeeplinkFail ? 1 : 0));
        dest.writeStringList(report_deeplink_fail);
        dest.writeStringList(report_deeplink_click);
        dest.writeByte((byte) (isStartDown ? 1 : 0));
        dest.writeStringList(report_startdown);
        dest.writeStringList(report_downsucc);
        dest.writeStringList(report_startinstall);
        dest.writeStringList(report_installsucc);
        dest.writeStringList(report_appactive);
        // These two bytes must stay last, because the constructor reads them last.
        dest.writeByte((byte) (adIsShow ? 1 : 0));
        dest.writeByte((byte) (adIsClick ? 1 : 0));
    }

    /**
     * Android requires a public static CREATOR on each Parcelable class; createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Creator<ADEntity> CREATOR = new Creator<ADEntity>() {
        @Override
        public ADEntity createFromParcel(Parcel in) {
            return new ADEntity(in);
        }

        @Override
        public ADEntity[] newArray(int size) {
            return new ADEntity[size];
        }
    };
}

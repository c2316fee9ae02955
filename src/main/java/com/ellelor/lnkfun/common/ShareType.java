/*
 * Enum of five share targets, each with a Chinese display label, plus a mapping from SHARE_MEDIA
 * values onto these constants.
 */
package com.ellelor.lnkfun.common;

import com.umeng.socialize.bean.SHARE_MEDIA;

//要分享的第三方类型
public enum ShareType {
    QQ("QQ"),
    QZONE("QQ空间"),
    WEIXIN("微信好友"),
    WEIXIN_CIRCLE("朋友圈"),
    SINA("新浪微博");


    /**
     * Display label returned by getName; the enum's own name() still gives the constant name.
     */
    private String name;

    ShareType(String name) {
        this.name = name;
    }

    /*将SHARE_MEDIA转换为ShareType*/
    public static ShareType obtainShareType(SHARE_MEDIA share_media) {
        ShareType shareType = null;
        if (share_media == SHARE_MEDIA.SINA) {
            shareType = SINA;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            shareType = WEIXIN;
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareType = WEIXIN_CIRCLE;
        } else if (share_media == SHARE_MEDIA.QQ) {
            shareType = QQ;
        } else if (share_media == SHARE_MEDIA.QZONE) {
            shareType = QZONE;
        }
        return shareType;
    }

    public String getName() {
        return this.name;
    }

}

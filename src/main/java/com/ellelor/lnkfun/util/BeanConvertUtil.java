package com.ellelor.lnkfun.util;

import android.text.TextUtils;

import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.UserTieZiBean;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieHistoryEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieRecord;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;

/**
 * 接口数据 bean 与界面使用的 bean 之间的转换
 */
public class BeanConvertUtil {

    /**
     * Only list fields are copied here. Calligrapher, hits and collection state are filled only by
     * beiTieDetail2BeiTie.
     */
    public static BeiTie beiTieEntity2BeiTie(BeiTieEntity entity) {
        BeiTie beiTie = new BeiTie();
        beiTie.setBID(entity.id);
        beiTie.setTitle(entity.name);
        beiTie.setPicture(entity.image);
        beiTie.setHandle_picture(entity.image_handle);
        beiTie.setPicture_thumb(entity.image_thumb);
        beiTie.setOrder_id(entity.order);
        beiTie.is_book = entity.is_book;
        return beiTie;
    }

    public static BeiTie beiTieDetail2BeiTie(BeiTieDetail detail) {
        BeiTie beiTie = new BeiTie();
        beiTie.setBID(detail.id);
        beiTie.setTitle(detail.name);
        beiTie.setPicture(detail.image);
        beiTie.setHandle_picture(detail.image_handle);
        beiTie.setCalligrapher_id(detail.calligrapher_id);
        beiTie.setCalligrapher_name(detail.calligrapher_name);
        // calligraphy: the rubbing the character is from (read as rubbingId/rubbingName), the font stands apart
        beiTie.setCalligraphy_id((int) detail.beitieid);
        beiTie.setCalligraphy_name(detail.bietie_name);
        beiTie.setOrder_id(detail.weigh);
        beiTie.setHits(detail.hits);
        beiTie.is_book = detail.is_book;
        beiTie.is_collection = detail.is_collection;
        // bietie_name is stored both through setCalligraphy_name and in this field.
        beiTie.bietie_name = detail.bietie_name;
        beiTie.shuxiedongtai = detail.shuxiedongtai;
        beiTie.video = detail.video;
        beiTie.f = detail.f;
        beiTie.pSign = detail.psign;
        beiTie.setBs(detail.bs);
        beiTie.font = detail.font;
        beiTie.fontId = detail.fontid;
        return beiTie;
    }

    /**
     * 登录/用户信息接口的 userinfo 转为本地保存的 User
     */
    public static User loginInfo2User(LoginInfo info) {
        User user = new User();
        // user_id is used when id is null or empty. If the chosen value is not a number, uid
        // becomes -1.
        String id = !TextUtils.isEmpty(info.id) ? info.id : info.user_id;
        user.setUid(toLong(id, -1));
        user.setPhone(info.mobile);
        user.setUserName(info.nickname);
        user.setHeadImage(info.avatar);
        // The thumbnail is the same avatar address as the full image.
        user.setHeadImgThumb(info.avatar);
        // A missing or non-numeric gender becomes 0.
        user.setSex((int) toLong(info.gender, 0));
        user.setAge(info.age);
        user.setBookAge(info.book_age);
        user.setMemo(info.bio);
        user.setCity(info.city);
        user.setCity_txt(info.city);
        user.setFont_tpye(info.font);
        user.setHonor(info.book_ry);
        return user;
    }

    public static Summary mingJiaBeiTie2Summary(MingJiaBeiTie beiTie) {
        Summary summary = new Summary();
        // A missing or non-numeric id becomes 0.
        summary.setCID((int) toLong(beiTie.id, 0));
        summary.setTitle(beiTie.title);
        summary.setName(beiTie.name);
        summary.setCalligrapher_id(beiTie.calligrapher_id);
        summary.setPicture(beiTie.image);
        // The thumbnail reuses the full image address.
        summary.setPicture_thumb(beiTie.image);
        summary.setSummary(beiTie.content);
        summary.setTime(beiTie.addtime);
        summary.authorUrl = beiTie.authorurl;
        summary.dynasty = beiTie.dynasty;
        summary.calligrapherName = beiTie.calligrapher_name;
        summary.fontId = beiTie.font_id;
        summary.fontName = beiTie.font_name;
        return summary;
    }

    /**
     * 同上，书法家 id 取 calligrapherId
     */
    public static Summary mingJiaBeiTie2Summary(MingJiaBeiTie beiTie, Integer calligrapherId) {
        Summary summary = mingJiaBeiTie2Summary(beiTie);
        summary.setCalligrapher_id(calligrapherId);
        return summary;
    }

    public static MTieZi userTieZi2MTieZi(UserTieZiBean bean) {
        MTieZi tieZi = new MTieZi();
        // The cast narrows the server id to int.
        tieZi.setId((int) bean.id);
        tieZi.setUserNmae(bean.nickname);
        tieZi.setHeadImg(bean.avatar);
        tieZi.setMemo(bean.content);
        tieZi.setImg(bean.images);
        tieZi.setTime(bean.addtime);
        // This starts as the raw addtime; ConvertUtil.formatDisplayTime overwrites it with the day
        // label.
        tieZi.setF_time(bean.addtime);
        tieZi.read_num = bean.read_num;
        tieZi.comment_num = bean.comment_num;
        tieZi.zan_num = bean.zan_num;
        tieZi.collection_num = bean.collection_num;
        return tieZi;
    }

    public static MTieZi tieZiListBean2MTieZi(TieZiListBean bean) {
        MTieZi tieZi = new MTieZi();
        tieZi.setId((int) bean.id);
        tieZi.setUid((int) bean.uid);
        tieZi.setUserNmae(bean.nickname);
        tieZi.setHeadImg(bean.avatar);
        tieZi.setMemo(bean.content);
        tieZi.setImg(bean.images);
        tieZi.setTime(bean.addtime);
        tieZi.setF_time(bean.addtime);
        // share_url is kept both as the message url and in its own field.
        tieZi.setMessage_url(bean.share_url);
        tieZi.read_num = bean.read_num;
        tieZi.comment_num = bean.comment_num;
        tieZi.zan_num = bean.zan_num;
        tieZi.collection_num = bean.collection_num;
        tieZi.share_url = bean.share_url;
        return tieZi;
    }

    /**
     * 服务端保存的碑帖浏览记录转为本地历史记录
     * cerId/cerName 为字体（作品），cyId/cyName 为碑帖，index 为单字序号
     */
    public static BeiTieHistoryEntity beiTieRecord2BeiTieHistoryEntity(BeiTieRecord record) {
        BeiTieHistoryEntity entity = new BeiTieHistoryEntity(String.valueOf(record.calligraphyId),
                String.valueOf(record.rubbingId), record.calligraphyName, record.rubbingName,
                String.valueOf(record.orderId), record.wordName, record.iconImage);
        entity.page = record.pageNumber;
        entity.wordId = record.wordId;
        return entity;
    }

    /**
     * Surrounding whitespace is trimmed, so " 12 " gives 12. Null, empty, non-numeric and
     * out-of-range text all give defValue.
     */
    private static long toLong(String s, long defValue) {
        if (TextUtils.isEmpty(s)) {
            return defValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}

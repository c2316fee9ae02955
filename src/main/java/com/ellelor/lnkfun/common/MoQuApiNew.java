/*
 * Client-side gateway to the app's HTTP back end: a lazily created singleton whose methods each
 * turn a few arguments into one NetRequest and pass it to MoQuHttpClient together with a
 * Gson-based parser and the caller's ResultCallback. Most methods put their arguments into a
 * JSONObject, send its text as the data field, send MD5.md5 of a fixed prefix plus that same text
 * as the sign field, and repeat each argument as its own form field. A smaller group sends bare
 * form fields or query pairs, some only while MoquContext reports a logged-in user. Every request
 * carries headers from createHeaders with the MoquContext instance, and the parser is told which
 * response member to read: data, or list for the ResultListGsonParser calls. Some guards return
 * without ever calling the callback, while the token checks report an IllegalArgumentException
 * through onFailure.
 */
package com.ellelor.lnkfun.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.entity.BaoXiangEntity;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.entity.ConfigOpenEntity;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.buy.PayUrl;
import com.ellelor.lnkfun.entity.dictionary.DictionaryEntity;
import com.ellelor.lnkfun.entity.recognition.IdentifyEntity;
import com.ellelor.lnkfun.entity.search.BuShouSearchListBean;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.search.SearchBeiTieListEntity;
import com.ellelor.lnkfun.entity.search.SearchTypeEntity;
import com.ellelor.lnkfun.entity.shequ.CollectedTieZiEntity;
import com.ellelor.lnkfun.entity.shequ.CommentListEntity;
import com.ellelor.lnkfun.entity.shequ.CommentOtherEntity;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.TieZiListEntity;
import com.ellelor.lnkfun.entity.shequ.UserDataEntity;
import com.ellelor.lnkfun.entity.shequ.UserTieZiListBean;
import com.ellelor.lnkfun.entity.shipin.ChangeVideoBean;
import com.ellelor.lnkfun.entity.shipin.FontBean;
import com.ellelor.lnkfun.entity.shipin.ShiPinBean;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.shipin.VideoCourseDetail;
import com.ellelor.lnkfun.entity.shipin.VideoDetail;
import com.ellelor.lnkfun.entity.shipin.VideoInfoList;
import com.ellelor.lnkfun.entity.version.UpdateInfo;
import com.ellelor.lnkfun.entity.youzan.YZtokenData;
import com.ellelor.lnkfun.entity.zhanghu.FansEntity;
import com.ellelor.lnkfun.entity.zhanghu.WebBean;
import com.ellelor.lnkfun.entity.zhanghu.jizi.NewJiZiListEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.CommentNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.FeedbackNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.SystemNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.UnreadNoticeNumberEntity;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetailList;
import com.ellelor.lnkfun.entity.zhanghu.pay.UserPayIdentity;
import com.ellelor.lnkfun.entity.zitie.BuShouListBean;
import com.ellelor.lnkfun.entity.zitie.PoetryList;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryListBean;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionRecordEntity;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.entity.zitie.detection.InitInfo;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteListBean;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCountBean;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdatePlanListBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiContent;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiNewTextEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiTextEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.ReplaceWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBigPicture;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBookmark;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieLocationEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWordListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BigPictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherInfo;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWholePictureListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWordListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.entity.zitie.mingjia.HistoryRecord;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTieList;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalFontBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalWordNumberBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureHistory;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListNewEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiBean;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiIntroduction;
import com.ellelor.lnkfun.entity.zitie.zixun.CollectedZiXunEntity;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunEntity;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.http.parser.ResultListGsonParser;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.MD5;
import com.ellelor.lnkfun.util.PhoneUtil;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Service host addresses, storage keys and endpoint URIs.
 */
public class MoQuApiNew extends BaseNetworkApi {

    /**
     * Base that most URI_ constants are built from. The request methods below pass their own full
     * literal URL strings, so editing HOST alone does not change where any of them send.
     */
    public static final String HOST = "https://new.brushapp.example/api";
    /**
     * Base for the URI_DETECTION_ constants. The detection methods (getDetectionDetail,
     * initDetectionInfo and others) write out their addresses in full instead of reading these
     * constants.
     */
    public static final String DETECTION_HOST = "https://pd.brushapp.example/api";
    /**
     * Separate base kept apart from HOST. None of the URI constants in this class are built on it.
     */
    public static final String DICTIONARY_URL = "http://203.0.113.74:8088";

    /**
     * Sign prefix for user-account endpoints. addBookmark, deleteBookmark, cancelFan, checkFan,
     * getFeeDetail, getMyFans and getMyFollow hash this same literal in front of their JSON text,
     * so a change here must be matched in those literals.
     */
    public static final String KEY_USER = "moquUser";
    /**
     * Sign prefix whose value checkPhoneNumberByTencent hashes in front of its carrier and token
     * JSON.
     */
    public static final String KEY_TENCENT = "moquTencent";
    /**
     * Sign key named for the SMS endpoints. getVerifyCode hashes its own literal prefix and does
     * not read this constant.
     */
    public static final String KEY_SMS = "moquSms";
    /**
     * Sign key for the banner endpoints. getBanner and getBannerNew hash their own literal rather
     * than this value.
     */
    public static final String KEY_BANNER = "moquBanner";
    /**
     * Sign key for the poem list. getPoetryList hashes its own literal prefix, not this constant.
     */
    public static final String KEY_POEM = "moquPoem";
    /**
     * Its value is the literal that checkZiXunCollect and getCollectedShuTanZiXun put in front of
     * their JSON before hashing.
     */
    public static final String KEY_BOOK = "moquBook";
    /**
     * Its value is the prefix hashed by addOftenCalligrapher, getCalligrapher, getCalligrapher2,
     * getCalligrapherInfo and getOftenCalligrapher.
     */
    public static final String KEY_CALLIGRAPHER = "moquCalligrapher";
    /**
     * Its value is the prefix that getDayTheoryList hashes with its page and search_title JSON.
     */
    public static final String KEY_DAYTHEORY = "moquDaytheory";
    /**
     * Its value is the prefix hashed by agreeComment, deleteComment, getCommentList and
     * getCommentToOther.
     */
    public static final String KEY_COMMENT = "moquComment";
    /**
     * Sign key for the report endpoint. sendReport hashes its own literal instead.
     */
    public static final String KEY_REPORT = "moquReport";
    /**
     * Sign key for feedback. doFeedback hashes its own literal prefix rather than reading this.
     */
    public static final String KEY_FEEDBACK = "moquFeedback";
    /**
     * Its value is the prefix hashed by getCommentNoticeList, getFeedbackNoticeList and
     * getFollowNoticeList.
     */
    public static final String KEY_NOTICE = "moquNotice";
    /**
     * The value does not follow the constant's name; it is the key for the single-word feature,
     * and getYiZiList and getYiZiInfo hash their own literals instead of this one.
     */
    public static final String KEY_YI_ZI = "moquDayword";
    /**
     * Accepted by getBuyList and getPayInfo as a selector and sign prefix. checkBuy does not
     * accept it and would return silently.
     */
    public static final String KEY_VIP = "moquVip";
    /**
     * Its value is the prefix hashed by checkDownload, addMyBeiTie, deleteBeiTie,
     * getBeiTieInformation, getBeiTieHistoryList and getMJZTSYCategory.
     */
    public static final String KEY_BEI_TIE = "moquBeitie";
    /**
     * Its value, with its lower-case first letters, is the prefix hashed by addPersonalLib and
     * addPersonalWord; match case exactly when copying it.
     */
    public static final String KEY_PERSONAL_LIB = "moquuserBeitie";
    /**
     * Sign key for the update-plan endpoints. getUpdatePlan, getUpdateComplete, doVote and
     * updateCount each hash their own literal.
     */
    public static final String KEY_UPDATE_PLAN = "moquUpdateplan";
    /**
     * Its value is the prefix hashed by collectWord and getMJZTSY.
     */
    public static final String KEY_BEI_TIE_WORD = "moquBeitieword";
    /**
     * One of the selector keys read by checkBuy, getBuyList and getPayInfo: the key picks the
     * endpoint and is also hashed as the sign prefix.
     */
    public static final String KEY_GHOST = "moquGhost";
    /**
     * Accepted only by checkBuy; getBuyList and getPayInfo have no branch for it and return
     * without sending.
     */
    public static final String KEY_WORD_DYNAMIC_PAY = "moquShuxiedongtai"; //书写功能动态
    /**
     * Sign key for the collect-font endpoints. The jizi methods shown here send bare uid fields
     * and do not hash this value.
     */
    public static final String KEY_JI_ZI = "moquCollectfont";
    /**
     * Accepted by getBuyList and getPayInfo but not by checkBuy.
     */
    public static final String KEY_ADV = "moquAdv";
    /**
     * Selector and sign prefix in checkBuy, getBuyList and getPayInfo.
     */
    public static final String KEY_LITERACY = "moquLiteracy";
    /**
     * Selector and sign prefix in checkBuy, getBuyList and getPayInfo; note the lower-case "set"
     * inside the value, which callers must reproduce exactly.
     */
    public static final String KEY_JI_ZI_PAY = "moqusetWord";
    /**
     * Sign key for the synthe endpoints. getShiPinUrl and getShopUrl hash their own literal
     * instead.
     */
    public static final String KEY_SHI_PIN = "moquSynthe";
    /**
     * Its value is the prefix hashed by getCollectedTieZiList, getCommunityTieZiList and
     * getMyTieZiList.
     */
    public static final String KEY_COMMUNITY = "moquCommunity";
    /**
     * Selector and sign prefix in checkBuy, getBuyList and getPayInfo.
     */
    public static final String KEY_PRODUCE = "moquProduce";
    /**
     * Its value is the prefix hashed by getDictionaryBuShouList; searchByBuShou uses a different
     * literal.
     */
    public static final String KEY_BU_SHOU = "moquBookzd";
    /**
     * Its value is the prefix hashed by getFanJianDetail, getFanJianIntroduction and
     * getFanJianList.
     */
    public static final String KEY_FAN_JIAN = "moquJfzhword";  //繁简
    /**
     * Its value is the prefix getFontData2 hashes with its fixed page JSON.
     */
    public static final String KEY_PUBLIC = "moquPublic";
    /**
     * Its value is the prefix hashed by addMyLearn, changeTeacher, getCourseCatalogue,
     * getCoursePayInfo and the bought/collected course lists.
     */
    public static final String KEY_VIDEO_COURSE = "moquVideo";
    /**
     * Its value is the prefix getConfigOpen hashes; getBaiBaoXiangList and sendBaiBaoXiangUv use
     * other literals.
     */
    public static final String KEY_CHEST = "moquChest";

    /** 更新 */
    public static final String URI_UPDATE = HOST + "/index/version";

    /** 发送短信验证码 */
    public static final String URI_GET_VERIFY_CODE = HOST + "/sms/send";


    /**
     * Path that getVerifyCode posts its mobile, event and code to.
     */
    public static final String URI_GET_VERIFY_CODE_NEW = HOST + "/sms/dispatch";//新的发送短信验证码接口


    /** 快速登录 */
    public static final String URI_SMS_LOGIN = HOST + "/user/mobilelogin";

    /** 密码登录 */
    public static final String URI_PASSWORD_LOGIN = HOST + "/user/login";

    /** 注册 */
    public static final String URI_REGISTER = HOST + "/user/register";
    /** 重置密码 */
    public static final String URI_RESET_PASSWORD = HOST + "/user/resetpwd";
    /**
     * Path that loginByTencent posts the mobile number to after the token check.
     */
    public static final String URI_TENCENT_LOGIN = HOST + "/tencent/mobileLogin";
    /**
     * Path that checkPhoneNumberByTencent posts carrier and token to.
     */
    public static final String URI_TENCENT_VALIDATE = HOST + "/tencent/validateToken";

    /** 获取统计数据 */
    public static final String URI_USER_DATA = HOST + "/user/userdata";

    /** 获取用户信息 */
    public static final String URI_GET_USER_INFO = HOST + "/user/info";
    /**
     * Path that getUserQy fetches with a plain GET and parses into WebBean.
     */
    public static final String URI_USER_QY = HOST + "/user/userqy";

    /** 更新用户信息 */
    public static final String URI_UPDATE_USER_INFO = HOST + "/user/profile";

    /** 获取我发布的贴子 */
    public static final String URI_USER_TIE_ZI_LIST = HOST + "/user/usercommunitydata";

    /** Banner List */
    public static final String URI_GET_BANNER = HOST + "/banner";
    /**
     * Path that getBannerNew posts to; getBanner uses the plain banner path with the same payload.
     */
    public static final String URI_GET_BANNER_NEW = HOST + "/banner/advindex";

    /** System Notice */
    public static final String URI_SYSTEM_NOTICE = HOST + "/notice";

    /** 获取公告未读数量 */
    public static final String URI_NOTICE_UNREAD_NUM = HOST + "/notice/number";

    /**
     * Path that doFeedback posts its five feedback fields to.
     */
    public static final String URI_FEEDBACK = HOST + "/feedback/release";

    /**
     * Path that getDayTheoryList posts page and search_title to.
     */
    public static final String URI_DAYTHEORY_LIST = HOST + "/daytheory";

    /** 古诗词列表 */
    public static final String URI_POETRY_LIST = HOST + "/poem/index";

    /** 碑帖 */
    public static final String URI_MJZTSY_CATEGORY = HOST + "/beitie";
    /** 碑帖单字 */
    public static final String URI_MJZTSY = HOST + "/beitieword";

    /** 按字体搜索单字 */
    public static final String URI_SEARCH_ZI = HOST + "/beitieword/searchNewByFont";


    /** 书籍-检查是否收藏 */
    public static final String URI_CHECK_COLLECT_ZI_XUN = HOST + "/book/checkcollectionbook";

    /** 书籍-收藏 */
    public static final String URI_COLLECT_ZI_XUN = HOST + "/book/checkcollection";

    /** 书籍-取消收藏 */
    public static final String URI_UN_COLLECT_ZI_XUN = HOST + "/book/qxcollection";


    /** 书籍-我收藏的 */
    public static final String URI_COLLECTED_ZI_XUN = HOST + "/book/mycollection";

    /** 书法家-列表 */
    public static final String URI_GET_CALLIGRAPHER = HOST + "/calligrapher/new_index";

    /** 书法家-列表 */
    public static final String URI_GET_CALLIGRAPHER2 = HOST + "/calligrapher/index2";

    /** 书法家-详情 */
    public static final String URI_CALLIGRAPHER_INFO = HOST + "/calligrapher/info";

    /** 我的常用书法家 */
    public static final String URI_GET_OFTEN_CALLIGRAPHER = HOST + "/calligrapher/my_calligrapher";

    /** 添加常用书法家 */
    public static final String URI_ADD_OFTEN_CALLIGRAPHER = HOST + "/calligrapher/add_my_calligrapher";

    /** 删除常用书法家 */
    public static final String URI_DELETE_OFTEN_CALLIGRAPHER = HOST + "/calligrapher/my_calligrapher_del";

    /** 商城 */
    public static final String URI_GET_SHOP = HOST + "/synthe/shop";

    /** 合成视频 */
    public static final String URI_SHI_PIN = HOST + "/synthe/video";

    /** 我收藏的碑帖 */
    public static final String URI_WHOLE_PICTURE_MY_COLLECTION = HOST + "/beitie/mycollection";
    /** 收藏碑帖 */
    public static final String URI_WHOLE_PICTURE_COLLECT = HOST + "/beitie/checkcollection";
    /** 碑帖大图详情  */
    public static final String URI_WHOLE_PICTURE_DETAIL = HOST + "/beitie/imageinfo";
    /** 取消收藏整图碑帖  */
    public static final String URI_WHOLE_PICTURE_UN_COLLECT = HOST + "//beitie/qxcollection";

    /** 与我相关评论列表 */
    public static final String URI_COMMENT_LIST = HOST + "/comment";

    /** 获取阅读数 */
    public static final String URI_GET_READ_NUMBER = HOST + "/comment/checkread";

    /** 删除评论 */
    public static final String URI_DELETE_COMMENT = HOST + "/comment/del";

    /** 发起评论 */
    public static final String URI_PUBLISH_COMMENT = HOST + "/comment/release";

    /** 发送举报 */
    public static final String URI_SEND_JU_BAO = HOST + "/report/release";

    /** 评论通知 */
    public static final String URI_COMMENT_NOTICE = HOST + "/notice/comment";

    /** 点赞通知 */
    public static final String URI_AGREE_NOTICE = HOST + "/notice/zan";

    /** 关注通知 */
    public static final String URI_FOLLOW_NOTICE = HOST + "/notice/fan";

    /** 反馈通知 */
    public static final String URI_FEEDBACK_NOTICE = HOST + "/notice/feedback";

    /** 点赞评论 */
    public static final String URI_AGREE_COMMENT = HOST + "/comment/checkzan";

    /** 我评论别人的 */
    public static final String URI_COMMENT_TO_OTHER = HOST + "/comment/mycomment";

    /** 收藏单字 */
    public static final String URI_COLLECT_WORD = HOST + "/beitieword/checkcollection";

    /** 取消收藏单字 */
    public static final String URI_UN_COLLECT_WORD = HOST + "/beitieword/qxcollection";

    /** 我收藏的单字 */
    public static final String URI_MY_COLLECTD_WORD = HOST + "/beitieword/mycollection";

    /** 字典搜索 */
    public static final String URI_DICTIONARY_SEARCH = HOST + "/beitieword/dictSearch";
    /** 汉语字典 */
    public static final String URI_CHINESE_DICTIONARY = "https://new.brushapp.example:8080/word/get?word=%s";

    /** 视频-列表 */
    public static final String URI_COURSE_LIST = HOST + "/video";
    /** 老师详情 */
    public static final String URI_TEACHER_INFO = HOST + "/video/teacher";
    /** 老师详情-课程 */
    public static final String URI_TEACHER_COURSE = HOST + "/video/teacher_class";
    /** 老师详情-墨宝 */
    public static final String URI_TEACHER_MO_BAO = HOST + "/video/teacher_mobao";
    /** 老师详情-作品 */
    public static final String URI_TEACHER_ZUO_PIN = HOST + "/video/teacher_zuopin";
    /** 视频老师列表 */
    public static final String URI_VIDEO_TEACHER_LIST = HOST + "/video/teacher_list";

    /** 课程目录 */
    public static final String URI_COURSE_CATALOGUE = HOST + "/video/mulu";

    /** 视频-字库 */
    public static final String URI_VIDEO_FONT = HOST + "/video/font";

    /** 视频-详情 */
    public static final String URI_VIDEO_DETAIL = HOST + "/video/videoinfo";

    /** 课程详情 */
    public static final String URI_COURSE_DETAIL = HOST + "/video/classinfo";

    /** 课程支付信息 */
    public static final String URI_COURSE_PAY_INFO = HOST + "/video/fee";


    /** 检查是否我的碑帖 */
    public static final String URI_IS_MY_BEI_TIE = HOST + "/beitie/is_mybeitie";

    /** 碑帖详情 */
    public static final String URI_BEI_TIE_INFO = HOST + "/beitie/info";

    /** 更新计划-已完成 */
    public static final String URI_BEI_TIE_UPDATE_COMPLETE = HOST + "/updateplan/complete";

    /** 更新计划-投票 */
    public static final String URI_BEI_TIE_UPDATE_VOTE = HOST + "/updateplan/vote";

    /** 更新计划-数量 */
    public static final String URI_BEI_TIE_UPDATE_COUNT = HOST + "/updateplan/counts";

    /** 更新计划 */
    public static final String URI_BEI_TIE_UPDATE_PLAN = HOST + "/updateplan";

    /** 搜索碑帖参数 */
    public static final String URI_SEARCH_BEI_TIE_ARGS = HOST + "/beitie/commonArgs";

    /** 搜索碑帖 */
    public static final String URI_SEARCH_BEI_TIE = HOST + "/beitie/search";

    /** 碑帖-主页-历史记录 */
    public static final String URI_GET_MAIN_HISTORY = HOST + "/beitie/indexbeitiejl";

    /** 碑帖-大图-历史记录-列表 */
    public static final String URI_GET_WHOLE_PICTURE_HISTORY = HOST + "/beitie/indexbeitieimagejl";

    /** 碑帖-大图-添加历史记录 */
    public static final String URI_SET_WHOLE_PICTURE_HISTORY = HOST + "/beitie/beitieimagejl";

    /** 碑帖单字详情 */
    public static final String URI_BEI_TIE_DETAIL = HOST + "/beitieword/info";

    /** 收藏课程 */
    public static final String URI_COLLECT_COURSE = HOST + "/video/scclass";

    /** 取消收藏课程 */
    public static final String URI_UN_COLLECT_COURSE = HOST + "/video/qxscclass";

    /** 碑帖-历史记录-列表 */
    public static final String URI_HISTORY_LIST = HOST + "/beitie/indexbeitiejllist";

    /** 添加碑帖历史记录 */
    public static final String URI_SET_BEI_TIE_HISTORY = HOST + "/beitie/beitiejl";

    /** 获取碑帖历史记录 */
    public static final String URI_GET_BEI_TIE_HISTORY = HOST + "/beitie/beitieword";

    /** 删除个人字帖的字 */
    public static final String URI_PERSONAL_DELETE_WORD = HOST + "/userbeitie/word_del";

    /** 字信息详情*/
    public static final String URI_PERSONAL_LIB_WORD_DETAIL = HOST + "/userbeitie/info";

    /** 编辑个人字帖的字 */
    public static final String URI_PERSONAL_EDIT_WORD = HOST + "/userBeitie/edit_word";

    /** 添加个人字帖的字 */
    public static final String URI_PERSONAL_ADD_WORD = HOST + "/userBeitie/add_word";

    /** 用户添加的字的数量 */
    public static final String URI_PERSONAL_WORD_NUM = HOST + "/userBeitie/word_num";

    /** 删除个人字帖 */
    public static final String URI_PERSONAL_LIB_DELETE = HOST + "/userbeitie/del";

    /** 个人字帖的字列表 */
    public static final String URI_PERSONAL_LIB_WORD_LIST = HOST + "/userBeitie/word_list";

    /** 编辑个人字帖 */
    public static final String URI_PERSONAL_LIB_EDIT = HOST + "/userBeitie/edit";

    /** 添加个人字帖 */
    public static final String URI_PERSONAL_LIB_ADD = HOST + "/userBeitie/add";

    /** 个人字帖 列表 */
    public static final String URI_PERSONAL_LIB_LIST = HOST + "/userBeitie/index";

    /** 碑帖单字大图 */
    public static final String URI_BEI_TIE_BIG_PICTURE = HOST + "/beitie/zimg";

    /** 保存下载次数 */
    public static final String URI_SAVE_DOWNLOAD_COUNT = HOST + "/beitie/return_download";
    /**
     * Path that checkDownload posts a beitie id to before a download.
     */
    public static final String URI_CHECK_DOWNLOAD = HOST + "/beitie/word_download";


    /** 简繁转化*/
    public static final String URI_FAN_JIAN_LIST = HOST + "/jfzhword";

    /** 简繁转化*/
    public static final String URI_FAN_JIAN_INFO = HOST + "/jfzhword/info";

    /** 简繁转化注意事项*/
    public static final String URI_FAN_JIAN_INTRODUCTION = HOST + "/jfzhword/mark";

    /** 单字转碑帖*/
    public static final String URI_GET_FONT_DATA = HOST + "/beitieword/setword";

    /** 删除集字正文 */
    public static final String URI_DELETE_JIZI_CONTENT = HOST + "/collectfont/wordzwdel";

    /** 保存集字正文 */
    public static final String URI_SAVE_JIZI_CONTENT = HOST + "/collectfont/keepzw";

    /** 集字正文列表 */
    public static final String URI_GET_JIZI_CONTENT = HOST + "/collectfont/wordzwList";

    /** 搜索集字正文 */
    public static final String URI_SEARCH_JIZI_CONTENT = HOST + "/collectfont/wordzwselect";

    /** 识字 */
    public static final String URI_IDENTIFY_ZI = HOST + "/Literacyfee/lite";

    /** 删除集字落款 */
    public static final String URI_DELETE_JIZI_LUOKUAN = HOST + "/collectfont/wordlkdel";

    /** 保存集字落款 */
    public static final String URI_SAVE_JIZI_LUOKUAN = HOST + "/collectfont/keeplk";

    /** 集字落款列表 */
    public static final String URI_GET_JIZI_LUOKUAN = HOST + "/collectfont/wordlkList";

    /** 搜索集字落款 */
    public static final String URI_SEARCH_JIZI_LUOKUAN = HOST + "/collectfont/wordlkselect";

    /** 获取单字 */
    public static final String URI_GET_NEW_JIZI = HOST + "/Cf/word";

    /** 保存单字 */
    public static final String URI_SAVE_NEW_JIZI = HOST + "/collectfont/keepwordnew";
    /** 保存单字 */
    public static final String URI_SAVE_NEW_JIZI_2 = HOST + "/Cf/keepwordnew";

    /** 删除单字 */
    public static final String URI_DELETE_NEW_JIZI = HOST + "/collectfont/delwordnew";

    /** 获取编辑单字 */
    public static final String URI_GET_NEW_JIZI_DETAIL = HOST + "/collectfont/wordeditnew&id=";

    /** 获取编辑单字 2*/
    public static final String URI_GET_NEW_JIZI_DETAIL_2 = HOST + "/Cf/wordeditnew&id=";

    /** 单字列表 */
    public static final String URI_NEW_JIZI_LIST = HOST + "/collectfont/wordnewlist";

    /** 单字列表 */
    public static final String URI_NEW_JIZI_LIST_2 = HOST + "/Cf/wordnewlist";

    /** 替换单字 */
    public static final String URI_REPLACE_WORD_BATCH = HOST + "/Cf/thword";


    /** 获取更换图片 */
    public static final String URI_GET_FONT_DATA2 = HOST + "/ggcs/font";
    /** 上传缩略图 */
    public static final String URI_UPLOAD_IMG_THUMB = HOST + "/collectfont/imgword";
    /**
     * Path that uploadImage posts type and img to, with no sign.
     */
    public static final String URI_UPLOAD_IMAGE = HOST + "/ggcs/upload";


    /**
     * Path that searchByBuShou posts its font, calligrapher, beitie and radical filters to.
     */
    public static final String URI_SEARCH_BY_BU_SHOU = HOST + "/bookzd/search";
    /**
     * Path that getDictionaryBuShouList posts to.
     */
    public static final String URI_DICTIONARY_BU_SHOU = HOST + "/bookzd";

    /** 功能开关 */
    public static final String URI_CONFIG_OPEN = HOST + "/chest/switchs";
    /** 宝箱列表 */
    public static final String URI_BAO_XIANG_LIST = HOST + "/chest";
    /** 宝箱访问记录 */
    public static final String URI_BAO_XIANG_UV = HOST + "/chest/checklog";
    /** 收藏帖子 */
    public static final String URI_COLLECT_TIE_ZI = HOST + "/community/checkcollection";
    /** 取消收藏帖子 */
    public static final String URI_UN_COLLECT_TIE_ZI = HOST + "/community/qxcollection";
    /** 我收藏的帖子 */
    public static final String URI_MY_COLLECT_TIE_ZI = HOST + "/community/mycollection";
    /** 帖子点赞 */
    public static final String URI_AGREE_TIE_ZI = HOST + "/community/checkzan";
    /** 删除帖子 */
    public static final String URI_DELETE_TIE_ZI = HOST + "/community/del";
    /** 我的帖子 */
    public static final String URI_MY_TIE_ZI_LIST = HOST + "/community/mycommunity";
    /** 帖子详情 */
    public static final String URI_TIE_ZI_DETAIL = HOST + "/community/info";
    /** 发布帖子 */
    public static final String URI_PUBLISH_TIE_ZI = HOST + "/community/release";
    /** 社区帖子列表 */
    public static final String URI_COMMUNITY_TIE_ZI_LIST = HOST + "/community";

    /** 费用到期 */
    public static final String URI_FEE_DEADLINE = HOST + "/user/fee";
    /** 费用记录 */
    public static final String URI_FEE_DETAIL = HOST + "/user/fee_log";
    /** 广告-支付信息 */
    public static final String URI_ADV_PAY_INFO = HOST + "/Advfee/fee";
    /** 广告-已购列表 */
    public static final String URI_ADV_BUY_LIST = HOST + "/Advfee";

    /** VIP支付信息 */
    public static final String URI_VIP_PAY_INFO = HOST + "/Vipfee/fee";
    /** VIP已购列表 */
    public static final String URI_VIP_BUY_LIST = HOST + "/Vipfee";

    /** 查看鬼影临帖字体是否支付 */
    public static final String URI_GHOST_CHECK_BUY = HOST + "/Ghostfee/check";
    /** 支付鬼影临帖 */
    public static final String URI_GHOST_PAY_INFO = HOST + "/Ghostfee/fee";
    /** 鬼影临帖已支付列表 */
    public static final String URI_GHOST_BUY_LIST = HOST + "/Ghostfee";

    /** 检查制作功能是否已支付 */
    public static final String URI_PRODUCE_CHECK_BUY = HOST + "/Producefee/check";
    /** 制作功能支付信息 */
    public static final String URI_PRODUCE_PAY_INFO = HOST + "/Producefee/fee";
    /** 制作功能已支付列表 */
    public static final String URI_PRODUCE_BUY_LIST = HOST + "/Producefee";


    /** 检查识字是否已支付 */
    public static final String URI_LITERACY_CHECK_BUY = HOST + "/Literacyfee/check";
    /** 识字支付信息 */
    public static final String URI_LITERACY_PAY_INFO = HOST + "/Literacyfee/fee";
    /** 识字已支付列表 */
    public static final String URI_LITERACY_BUY_LIST = HOST + "/Literacyfee";


    /**
     * Path checkBuy chooses for the word-fee key.
     */
    public static final String URI_JI_ZI_CHECK_BUY = HOST + "/Wordfee/check";

    /** 集字支付信息 */
    public static final String URI_JI_ZI_PAY_INFO = HOST + "/Wordfee/fee";
    /** 集字已支付列表 */
    public static final String URI_JI_ZI_BUY_LIST = HOST + "/Wordfee";

    /** 我的已购买课程列表 */
    public static final String URI_MY_BUYED_COURSE = HOST + "/video/mybuyclass";

    /** 添加最近学习视频列表 */
    public static final String URI_ADD_LEARN_HISTORY = HOST + "/video/addmy";

    /** 最近学习课程列表 */
    public static final String URI_COURSE_RECENT = HOST + "/video/new_list";

    /** 我的收藏课程列表 */
    public static final String URI_MY_COLLECTED_COURSE = HOST + "/video/myscclass";

    /** 用户付费身份 */
    public static final String URI_USER_PAY_IDENTITY = HOST + "/user/user_shenfen";


    /** 退出登录 */
    public static final String URI_LOGOUT = HOST + "/user/logout";


    /** 注销用户 */
    public static final String URI_UNREGISTER_ACCOUNT = HOST + "/user/zhuxiao";

    /** 我的碑帖 */
    public static final String URI_MY_BEI_TIE = HOST + "/beitie/mybeitie";

    /** 用户书签 */
    public static final String URI_USER_BOOKMARK = HOST + "/user/beitieBookMark";

    /** 推荐课程 */
    public static final String URI_RECOMMEND_VIDEO = HOST + "/video/glclass";

    /**
     * Path addBookmark posts to; URI_DELETE_BOOKMARK is its counterpart used by deleteBookmark.
     */
    public static final String URI_ADD_BOOKMARK = HOST + "/user/setBookMark";

    /** 添加到我的碑帖 */
    public static final String URI_BEI_TIE_ADD = HOST + "/beitie/checkmybeitie";

    /** 从我的碑帖移除 */
    public static final String URI_BEI_TIE_DELETE = HOST + "/beitie/qxbeitie";

    /** 检查是否已关注 */
    public static final String URI_CHECK_FAN = HOST + "/user/checkfan";

    /** 删除书签 */
    public static final String URI_DELETE_BOOKMARK = HOST + "/user/unsetBookMark";

    /** 我的粉丝 */
    public static final String URI_MY_FANS = HOST + "/user/fans";

    /** 取消关注 */
    public static final String URI_CANCEL_FAN = HOST + "/user/cancelfan";

    /** 我的关注 */
    public static final String URI_MY_FOLLOW = HOST + "/user/gz";

    /** 老师列表 */
    public static final String URI_TEACHER_LIST = HOST + "/video/teacherlists";

    /** 老师信息 */
    public static final String URI_TEACHER_INFO_2 = HOST + "/video/teacher_info";

    /** 检测-记录详情 */
    public static final String URI_DETECTION_DETAIL = DETECTION_HOST + "/image/recordDetail";
    /** 检测-初始化信息 */
    public static final String URI_DETECTION_INIT = DETECTION_HOST + "/app/initInfo";
    /** 检测-登录状态 */
    public static final String URI_DETECTION_LOGIN = DETECTION_HOST + "/app/getUserLoginStatus";
    /** 检测-上传记录 */
    public static final String URI_DETECTION_RECORD = DETECTION_HOST + "/image/uploadHistory";
    /** 检测-上传图片 */
    public static final String URI_DETECTION_UPLOAD = DETECTION_HOST + "/image/upload";

    /**
     * Holds the one shared instance; assigned once inside getInstance and never reset.
     */
    private static MoQuApiNew mInstance;
    /**
     * Full-address constant on its own base rather than HOST; the news list endpoint read by
     * getShuTanZiXunList has the same path.
     */
    public static final String URI_ZI_XUN_LIST = "https://api.brushapp.example/api/book";    //字讯资讯接口

    /**
     * Full address for the shop login endpoint; youZanLogin posts its device JSON to the same
     * path.
     */
    public static final String URI_YZ_LOGIN = "https://api.brushapp.example/api/yz/yzlogin";
    /**
     * Same path that getWordFeeList posts to; URI_WORD_FEE_FEE is the matching payment path used
     * by getWordFeeUrl.
     */
    public static final String URI_WORD_FEE_LIST = "https://api.brushapp.example/api/Wordfee";    //字库收费列表
    public static final String URI_WORD_FEE_FEE = "https://api.brushapp.example/api/Wordfee/fee"; //字库缴费
    /**
     * Same path that getWordVideo posts a word id to.
     */
    public static final String URI_WORD_VIDEO = "https://api.brushapp.example/api/video/word_gl_class";    //书写指导
    /**
     * Same check path that checkBuy selects for the writing-dynamic key.
     */
    public static final String URI_WORD_DYNAMIC_CHECK_BUY = "https://api.brushapp.example/api/Shuxiedongtaifee/check";  //书写动态购买状态

    /**
     * Same path getXiangShi posts page and id to for similar words.
     */
    public static final String URI_XIANG_SHI = "https://api.brushapp.example/api/beitieword/word_xj";//相似字接口

    /**
     * Same path getYiZiList posts to; the next two constants match getYiZiInfo and
     * getYiZiIntroduction.
     */
    public static final String URI_YI_ZI_LIST = "https://api.brushapp.example/api/dayword";//一字接口
    public static final String URI_YI_ZI_INFO = "https://api.brushapp.example/api/dayword/info";//一字详情接口
    public static final String URI_YI_ZI_INTRODUCTION = "https://api.brushapp.example/api/dayword/mark";//一字小贴士接口

    /**
     * Private so that instances come only from getInstance.
     */
    private MoQuApiNew() {

    }

    public static MoQuApiNew getInstance() {
        // The unsynchronized check lets calls after the first skip the lock entirely.
        if (mInstance == null) {
            synchronized (MoQuApiNew.class) {
                // Rechecked under the class lock so two threads that both saw null do not each
                // construct an instance.
                if (mInstance == null) {
                    mInstance = new MoQuApiNew();
                }
            }
        }
        // Every caller receives the same object; the class holds no per-request state, so
        // concurrent method calls share nothing but this reference.
        return mInstance;
    }


    /**
     * 设置书签
     *
     */
    public void addBookmark(String bietie_word_id, ResultCallback<ResultEntity> resultCallback) {
        // Payload object; sign and data below are both taken from its text after the put, so they
        // describe the same bytes.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bietie_word_id", bietie_word_id);
        } catch (JSONException e) {
            // The catch only logs; the request is still built and sent with whatever the object
            // holds, so a failed put does not stop the call.
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sign is MD5.md5 of the literal prefix followed by the JSON text, for example the prefix
        // plus {"bietie_word_id":"12"}. Adding a field to jObj after this line would make sign and
        // data disagree.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        // The id also goes as a plain form field, next to the same value inside data.
        params.add(new BasicNameValuePair("bietie_word_id", bietie_word_id));

        // Form-encoded POST; the headers come from createHeaders with the app context, so they
        // reflect whatever login state MoquContext holds at call time.
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/user/setBookMark"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // The parser reads the response's data member as a BeitieWord; the outcome reaches
        // resultCallback through MoQuHttpClient.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeitieWord.class, "data"), resultCallback);
    }

    /**
     * 取消书签
     *
     */
    public void deleteBookmark(String bietie_word_id, ResultCallback<ResultEntity> resultCallback) {
        // Same payload shape as addBookmark: one bietie_word_id field, hashed with the same
        // prefix.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bietie_word_id", bietie_word_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Prefix and text must match what addBookmark sends; the two endpoints differ only in
        // path.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("bietie_word_id", bietie_word_id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/user/unsetBookMark"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Parsed like addBookmark, reading data into BeitieWord.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeitieWord.class, "data"), resultCallback);
    }

    /**
     * 查询购买状态，signKey 同时决定请求的接口
     */
    public void checkBuy(String signKey, String page, ResultCallback<ResultEntity> resultCallback) {
        // The page is the only JSON field; the feature is chosen by signKey, not by the payload.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps signKey to an endpoint: "moquGhost" selects the ghost-fee check, and four other
        // keys select their own check paths. KEY_ADV and KEY_VIP have no branch here.
        String url;
        if ("moquGhost".equals(signKey)) {
            url = "https://api.brushapp.example/api/Ghostfee/check";
        } else if ("moquProduce".equals(signKey)) {
            url = "https://api.brushapp.example/api/Producefee/check";
        } else if ("moquLiteracy".equals(signKey)) {
            url = "https://api.brushapp.example/api/Literacyfee/check";
        } else if ("moqusetWord".equals(signKey)) {
            url = "https://api.brushapp.example/api/Wordfee/check";
        } else if ("moquShuxiedongtai".equals(signKey)) {
            url = "https://api.brushapp.example/api/Shuxiedongtaifee/check";
        } else {
            // An unrecognised key leaves url empty, which the next check turns into an early
            // return.
            url = "";
        }
        // With an unknown key the method returns before any request, and resultCallback is never
        // invoked, so a caller waiting on it gets neither success nor failure.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // signKey doubles as the sign prefix: for "moquGhost" and page "1" the hash input is the
        // key followed by {"page":"1"}.
        params.add(new BasicNameValuePair("sign", MD5.md5(signKey + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("page", page));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // The data member is parsed as a BuyListEntity, the purchase records for the selected
        // feature.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BuyListEntity.class, "data"), resultCallback);
    }

    /**
     * 确认下载碑帖
     */
    public void checkDownload(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds only the beitie id.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Hashed with the beitie prefix that also signs addMyBeiTie and deleteBeiTie.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/beitie/word_download"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a plain String; the caller interprets its content.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 添加我的碑帖
     */
    public void addMyBeiTie(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the beitie id to add to the user's own list.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same prefix as checkDownload, so both calls are signed under one key.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/beitie/checkmybeitie"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Read as a String, like deleteBeiTie, the matching removal call.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 添加视频至我的学习
     */
    public void addMyLearn(String classId, String videoId, String hour, ResultCallback<ResultEntity> resultCallback) {
        // Three values go into the JSON in this order: class id, video id, then hour, all as
        // strings.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("class_id", classId);
            jObj.put("video_id", videoId);
            jObj.put("hour", hour);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the video prefix; the three form fields below repeat the same values outside
        // data.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("class_id", classId));
        params.add(new BasicNameValuePair("video_id", videoId));
        params.add(new BasicNameValuePair("hour", hour));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/video/addmy"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is parsed as a bare Object, so the caller only learns success or failure, not a
        // typed result.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 获取视频的老师列表
     */
    public void changeTeacher(String videoId, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the video id whose teacher options are requested.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Video prefix again; the id also goes as its own form field.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("video_id", videoId));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/video/teacher_list"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data becomes a ChangeVideoBean describing the alternatives for this video.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(ChangeVideoBean.class, "data"), resultCallback);

    }

    /**
     * 加入常用字帖
     */
    public void addOftenCalligrapher(String calligrapher_id, ResultCallback<ResultEntity> resultCallback) {
        // The id is sent under calligrapher_id here; deleteOftenCalligrapher sends its id under id
        // instead.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("calligrapher_id", calligrapher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the calligrapher prefix shared by the other calligrapher calls.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("calligrapher_id", calligrapher_id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/calligrapher/add_my_calligrapher"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser: only the outcome matters to the caller.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 创建个人字库
     */
    public void addPersonalLib(String title, String font_id, ResultCallback<ResultEntity> resultCallback) {
        // Title and font id go into the JSON in that order before signing.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("title", title);
            jObj.put("font_id", font_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The personal-library prefix is lower-case at the start; it must match exactly or the
        // sign changes.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquuserBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("font_id", font_id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/userBeitie/add"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Result is parsed as Object; the new library is not returned in typed form.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 向个人字库添加单字图片
     */
    public void addPersonalWord(String title, String id, Bitmap mBitmap, ResultCallback<ResultEntity> resultCallback) {

        // A null bitmap ends the call at once, with no request and no callback.
        if (mBitmap == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encoded as JPEG at quality 100 into memory; the bitmap itself is left as it was.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        // The JPEG bytes are turned into a string by FileUtil.byte2hex so they can travel inside
        // JSON and a form field.
        String img = FileUtil.byte2hex(bytes);


        JSONObject jObj = new JSONObject();
        try {
            jObj.put("title", title);
            jObj.put("id", id);
            // The encoded image sits inside the signed JSON, so the sign covers the image text
            // too.
            jObj.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("moquuserBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("id", id));
        // The image string is sent a second time as its own field, so the request carries it twice
        // and grows with the image.
        params.add(new BasicNameValuePair("img", img));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/userBeitie/add_word"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser; success or failure is all that comes back.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 通过腾讯校验手机号token
     */
    public void checkPhoneNumberByTencent(String token, String carrier, ResultCallback<ResultEntity> resultCallback) {
        // Carrier is put before token; sign and data both use this object's text.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("carrier", carrier);
            jObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the prefix whose value matches KEY_TENCENT.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquTencent" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("carrier", carrier));
        params.add(new BasicNameValuePair("token", token));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/tencent/validateToken"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String; loginByTencent is the follow-up call that takes the mobile
        // number.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 资讯收藏
     */
    public void checkZiXunCollect(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds only the item id to look up.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the book prefix; doCollectZiXun and unCollectZiXun use other literals for
        // related paths.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBook" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/book/checkcollectionbook"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data comes back as a String for the caller to read.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 点赞评论
     *
     * @param id 评论id
     */
    public void agreeComment(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the comment id.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the comment prefix also used by deleteComment and getCommentList.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/comment/checkzan"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser; only the outcome is used.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);


    }

    /**
     * 取消关注
     */
    public void cancelFan(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the id of the user to stop following.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the user prefix that checkFan also uses.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/user/cancelfan"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser; checkFan is the read-side counterpart.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 是否关注
     */
    public void checkFan(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the user id whose follow state is checked.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same prefix and shape as cancelFan; only the path differs.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/user/checkfan"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is parsed as Object, so the caller inspects the raw value.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 收藏全图
     */
    public void collectWholePicture(String beitie_id, String id, ResultCallback<ResultEntity> resultCallback) {
        // The beitie_id argument is stored under the key beitieid, without an underscore, both
        // here and in the form field.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("beitieid", beitie_id);
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both ids are inside the signed JSON, in the order beitieid then id.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("beitieid", beitie_id));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/beitie/checkcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 收藏单字
     */
    public void collectWord(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the word id.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with the beitie-word prefix shared with getMJZTSY.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitieword" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/beitieword/checkcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // String parser; unCollectWord undoes this call.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);
    }

    /**
     * 删除我的碑帖
     */
    public void deleteBeiTie(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the beitie id to remove from the user's list.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same prefix as addMyBeiTie so the pair is signed alike.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/beitie/qxbeitie"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // String parser, as in addMyBeiTie.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);
    }

    /**
     * 删除评论
     */
    public void deleteComment(String id, ResultCallback<ResultEntity> resultCallback) {
        // Payload holds the comment id.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // Comment prefix, matching agreeComment.
        params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("id", id));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/comment/del"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 删除集字字帖
     */
    public void deleteJiZiContent(String id, Boolean isBatch, ResultCallback resultCallback) {
        // Only runs for a logged-in user; otherwise it returns without a request or a callback.
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // No sign or data here: the user is identified by the uid form field alone, taken from
            // the current user.
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // isBatch is a Boolean unboxed by this test, so passing null throws
            // NullPointerException. true sends type=all and omits id; false sends the single id.
            if (isBatch) {
                params.add(new BasicNameValuePair("type", "all"));
            } else {
                params.add(new BasicNameValuePair("id", id));
            }

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brushapp.example/api/collectfont/wordzwdel"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // The no-argument parser is used with an untyped callback, so the result type is left
            // to the parser's default.
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), resultCallback);

        }
    }

    /**
     * 删除集字落款
     */
    public void deleteJiZiLuoKuan(String id, Boolean isBatch, ResultCallback resultCallback) {
        // Login gate as in deleteJiZiContent: no login means nothing happens and the callback
        // stays silent.
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // Same Boolean rule: null throws on unboxing, true deletes all with type=all, false
            // deletes just id.
            if (isBatch) {
                params.add(new BasicNameValuePair("type", "all"));
            } else {
                params.add(new BasicNameValuePair("id", id));
            }

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brushapp.example/api/collectfont/wordlkdel"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Untyped callback with the default parser, as for the content list.
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), resultCallback);

        }
    }

    
	/**
	 * Sends the post id in a signed JSON; the prefix is a fixed literal and must stay identical to
	 * what the server checks, and data is built from the same object as sign.
	 */
	public void deleteMyTieZi(String tieZiId,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", tieZiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Hash input is the literal prefix followed by {"id":"<tieZiId>"}.
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", tieZiId));
		// The request is built inline; parsing reads data as a String.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/community/del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(String.class,"data"), callback);
	}
	
	
	/**
	 * Deletes saved words for the logged-in user; with no login nothing is sent and the callback
	 * is never invoked.
	 */
	public void deleteNewJiZi(String collectId,Boolean isAll ,final ResultCallback callback) {
		
		if(MoquContext.getInstance().isLogin()){
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid()+""));
			// isAll is unboxed here, so null throws; true sends type=all, false sends the single
			// collectId as id.
			if(isAll){
				nameValuePairs.add(new BasicNameValuePair("type", "all"));
			}else {
				nameValuePairs.add(new BasicNameValuePair("id", collectId));
			}
			// Bare uid form, no sign; parsed with the default parser for the untyped callback.
			MoQuHttpClient.getInstance().callRequest(
					new NetRequest.Builder()
							.uri(URI.create("https://new.calligraphy.example/api/collectfont/delwordnew")) 
							.method("POST").mediaType("VALUE_NAME")
							.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(),callback);
		}
		
	}

	/**
	 * Removes a calligrapher from the user's list, sending its id under id in both data and the
	 * form.
	 */
	public void deleteOftenCalligrapher(String calligrapherId, final ResultCallback<ResultEntity> callback) {
			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("id", calligrapherId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Signed with a literal prefix that differs from the one addOftenCalligrapher hashes;
			// each call keeps its own.
			String sign = MD5.md5("calligrapher_sign_key" + jsonData.toString());
			nameValuePairs.add(new BasicNameValuePair("sign", sign));
			nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
			nameValuePairs.add(new BasicNameValuePair("id", calligrapherId));
			// Object parser; only success or failure reaches the callback.
			MoQuHttpClient.getInstance()
					.callRequest(new NetRequest.Builder().uri(URI.create("https://new.calligraphy.example/api/calligrapher/my_calligrapher_del")) 
							.method("POST")
							.mediaType("VALUE_NAME")
							.postParams(nameValuePairs)
							.headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}

	/**
	 * Deletes a personal library by id, signed over {"id":...}.
	 */
	public void deletePersonalLib(String lib_id ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", lib_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Prefix shared with deletePersonalWord and the edit calls below.
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", lib_id));
		// Object parser; the result carries no typed body.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userbeitie/del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	
	}
	
	/**
	 * Deletes one word from a personal library; same signing scheme as deletePersonalLib.
	 */
	public void deletePersonalWord(String id ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Hash input is the prefix plus the id JSON, so sign and data stay in step.
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// Object parser for a bare outcome.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userbeitie/word_del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Filters by three integer ids plus a font and page; ids that are zero or negative are sent as
	 * a single space rather than a number.
	 */
	public void dictionarySearchWord(int fid,int rid,int yid,String font,int p,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		// Form list is filled while the JSON is built, so the id pairs come first in the form and
		// font, p, sign, data follow.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
				jsonData.put("font",font);
				// The int page is stored as a string, for example 3 becomes "3".
				jsonData.put("p",p+"");
				// Example: fid=5 sends "5"; fid=0 or -1 sends " ". The same value goes to both the
				// form and the JSON so the sign matches.
				if(fid>0){
					nameValuePairs.add(new BasicNameValuePair("fid",fid+""));
					jsonData.put("fid", fid+"");
				}else{
					nameValuePairs.add(new BasicNameValuePair("fid"," "));
					jsonData.put("fid", " ");
				}
				// Same rule for rid: positive values as decimal text, others as a single space.
				if(rid>0){
					nameValuePairs.add(new BasicNameValuePair("rid",rid+""));
					jsonData.put("rid", rid+"");
				}else{
					nameValuePairs.add(new BasicNameValuePair("rid"," "));
					jsonData.put("rid", " ");
				}
				// Same rule for yid.
				if(yid>0){
					nameValuePairs.add(new BasicNameValuePair("yid",yid+""));
					jsonData.put("yid", yid+"");
				}else{
					nameValuePairs.add(new BasicNameValuePair("yid"," "));
					jsonData.put("yid", " ");
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nameValuePairs.add(new BasicNameValuePair("font",font));
		nameValuePairs.add(new BasicNameValuePair("p",p+""));
		// Sign is computed only after all puts, so it covers font, p and the three ids.
		nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("beitie_word_sign_key" + jsonData.toString())));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		// Data is parsed into SEntity, the same result type as requestSearchZiResult.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/beitieword/dictSearch")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(SEntity.class,"data"), callback);
	}
	
	
	/**
	 * Likes or unlikes a post by id; the server decides which from the current state.
	 */
	public void doAgreeTieZi(String id,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The builder is created before the params; it is only used once below.
		NetRequest.Builder uRLBuilder = new NetRequest.Builder();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with the community literal that deleteMyTieZi and doCollectTieZi also use.
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// Object parser; only the outcome matters.
		MoQuHttpClient.getInstance().callRequest(
				uRLBuilder.uri(URI.create("https://new.calligraphy.example/api/community/checkzan")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Saves a video course to the user's collection; unCollectCourse removes it.
	 */
	public void doCollectCourse(String classId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("class_id", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a fixed video literal over {"class_id":...}.
		String sign = MD5.md5("video_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("class_id", classId));
		// Object parser.
		MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/video/scclass"))
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Saves a post to the user's collection; unCollectTieZi is the reverse call.
	 */
	public void doCollectTieZi(String tieZiId,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", tieZiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Community literal as in doAgreeTieZi.
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", tieZiId));
		// Object parser.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/community/checkcollection"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Saves a news item to the collection by id.
	 */
	public void doCollectZiXun(String ziXunId ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", ziXunId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a book literal over the id JSON.
		String sign = MD5.md5("book_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", ziXunId));
		// Object parser.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/book/checkcollection"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Sends user feedback with device model, app version, system version and an image string, all
	 * inside the signed JSON and repeated as form fields.
	 */
	public void doFeedback(String content,String mobilexh,String version,String xtversion,String image ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("content", content);
			jsonData.put("mobilexh", mobilexh);
			jsonData.put("version", version);
			jsonData.put("xtversion", xtversion);
			jsonData.put("image", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Sign covers all five values, so changing any of them after this line would break the
		// match.
		String sign = MD5.md5("feedback_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("mobilexh", mobilexh));
		nameValuePairs.add(new BasicNameValuePair("version", version));
		nameValuePairs.add(new BasicNameValuePair("xtversion", xtversion));
		nameValuePairs.add(new BasicNameValuePair("image", image));
		// Object parser; no typed body comes back.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/feedback/release"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Casts a vote for an update-plan item by id.
	 */
	public void doVote(String voteCommentId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", voteCommentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a fixed update-plan literal.
		String sign = MD5.md5("update_plan_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", voteCommentId));
		// Data is read as a String.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/updateplan/vote"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(String.class,"data"), callback);
		
	}

	/**
	 * Renames a personal library. The second argument is sent as font_id and the third as id, in
	 * both the JSON and the form, so callers must pass them in that order.
	 */
	public void editPersonalLib(String lib_title,String lib_id,String font_id ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("title", lib_title);
			jsonData.put("font_id", lib_id);
			jsonData.put("id", font_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Same prefix as the other personal-library calls.
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("title", lib_title));
		nameValuePairs.add(new BasicNameValuePair("font_id", lib_id));
		nameValuePairs.add(new BasicNameValuePair("id", font_id));
		// Object parser.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userBeitie/edit")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	/**
	 * Replaces a personal word's name and image; a null bitmap returns with no request and no
	 * callback.
	 */
	public void editPersonalWord(String new_name,String id,Bitmap bitmap,final ResultCallback<ResultEntity> callback) {
		if(bitmap==null) return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100, then converted to a string by FileUtil.byte2hex.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		String imgCode = FileUtil.byte2hex(baos.toByteArray());
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("title", new_name);
			jsonData.put("id", id);
			// The image text is inside the signed JSON and repeated below as img, so the request
			// holds it twice.
			jsonData.put("img", imgCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("title", new_name));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		nameValuePairs.add(new BasicNameValuePair("img", imgCode));
		// Object parser.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userBeitie/edit_word")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
		
	}
	
	/**
	 * Registers an uploaded file with the detection service by GET; no sign or data, just
	 * query-style pairs set through nameValuePairs.
	 */
	public void exchangeDetection(String fileUrl,String authorArr,String imgSource,String createtime,final ResultCallback<ResultEntity> callback){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fileUrl", fileUrl));
		// useType is fixed to upload here; uploadDetection sends record instead.
		nameValuePairs.add(new BasicNameValuePair("useType","upload"));
		// authorArr is sent under the key author.
		nameValuePairs.add(new BasicNameValuePair("author", authorArr));
		nameValuePairs.add(new BasicNameValuePair("imgSource", imgSource));
		nameValuePairs.add(new BasicNameValuePair("createtime", createtime));
		// Object parser; the typed detection result comes from other calls.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://pd.calligraphy.example/api/image/upload")) 
				.method("GET").mediaType("VALUE_NAME")
				.nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	

	/**
	 * Pages through like notifications, signed over {"page":...}.
	 */
	public void getAgreeNoticeList(String page,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Notice literal shared by the other notice lists in this style.
		String sign = MD5.md5("notice_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		// Data parsed as AgreeNoticeEntity; getFollowNoticeList reuses this type.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/notice/zan")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(AgreeNoticeEntity.class,"data"), callback);
	}
	
	/**
	 * The value passed as longitude is sent under the key page, both in the JSON and the form.
	 */
	public void getBaiBaoXiangList(String longitude,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("page", longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a chest literal over that page value.
		String sign = MD5.md5("chest_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("page", longitude));
		// Data parsed into BaoXiangEntity, the box list.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/chest")) 
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BaoXiangEntity.class,"data"), callback);
	}
	
	
	/**
	 * Fetches banners for one position.
	 */
	public void getBanner(String position,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("position", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Banner literal shared with getBannerNew, so both sign the same payload the same way.
		String sign = MD5.md5("banner_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("position", position));
		// Data parsed into Banner.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/banner"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Banner.class,"data"), callback);
	}
	
	/**
	 * Same payload and sign as getBanner; only the path differs.
	 */
	public void getBannerNew(String position,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("position", position);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("banner_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("position", position));
		// Also parsed into Banner.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/banner/advindex"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Banner.class,"data"), callback);
	}
	
	/**
	 * Fetches the large per-word images of a beitie by its id.
	 */
	public void getBeiTieBigPicture(String beitieId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a beitie literal over {"id":...}.
		String sign = MD5.md5("beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", beitieId));
		// Data parsed into BeiTieBigPicture.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitie/zimg"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieBigPicture.class,"data"), callback);
	}
	
	/**
	 * Fetches one beitie word's detail by id.
	 */
	public void getBeiTieDetail(String id,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Signed with a beitie-word literal.
		String sign = MD5.md5("beitie_word_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		// Data parsed into BeiTieDetail; getPersonalWordDetail reuses this type.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitieword/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieDetail.class,"data"), callback);
	}
	
	/**
	 * Fetches where the user last was inside a beitie.
	 */
	public void getBeiTieHistory(String beitieId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			// The key is beitieid, matching setBeiTieHistory.
			jsonData.put("beitieid", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("beitieid", beitieId));
		// Data parsed into BeiTieLocationEntity.
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitie/beitieword"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieLocationEntity.class,"data"), callback);
	}


  //获取临摹下方历史列表
  public void getBeiTieHistoryList(ResultCallback<ResultEntity> callback) {
    // Endpoint is fixed; the request takes no arguments.
    String url = "https://new.brushapp.example/api/beitie/indexbeitiejllist";
    // An empty object still produces a sign: the hash input is the prefix followed by {}.
    JSONObject data = new JSONObject();
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));

    // Data parsed into HistoryRecord, the same type getMainBeiTieHistory uses.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(HistoryRecord.class, "data"), callback);

  }

  //获取临摹数据
  public void getBeiTieInformation(String id, ResultCallback<ResultEntity> callback) {
    // Fetches a beitie's column data by id.
    String url = "https://new.brushapp.example/api/beitie/info";

    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Signed with the beitie prefix over {"id":...}.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("id", id));

    // Data parsed into ColumnData.
    MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(url))
                    .method("POST").mediaType("VALUE_NAME").postParams(params)
                    .headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(ColumnData.class, "data"), callback);

  }

  //临摹大图
  public void getBigPicture(String id, ResultCallback<ResultEntity> callback) {
    // The id is placed straight into the query by String.format without URL encoding; an id with a
    // space makes URI.create throw IllegalArgumentException on the caller's thread.
    String url = String.format("http://new.brushapp.example/api/demo/demo?beitieid=%s", id);
    // Plain GET with no body or sign; data parsed into BigPictureEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(BigPictureEntity.class, "data"), callback);
  }



  //获取掌墨消费记录
  public void getBuyList(String buyType, String page, ResultCallback<ResultEntity> callback) {
    // Starts empty so that an unmatched buyType leads to the early return below.
    String url = "";

    // Six keys are accepted, including KEY_ADV and KEY_VIP, which checkBuy rejects. Example:
    // "moquVip" selects the VIP purchase list.
    if ("moquGhost".equals(buyType)) {
      url = "https://new.brushapp.example/api/Ghostfee";
    } else if ("moquProduce".equals(buyType)) {
      url = "https://new.brushapp.example/api/Producefee";
    } else if ("moquLiteracy".equals(buyType)) {
      url = "https://new.brushapp.example/api/Literacyfee";
    } else if ("moqusetWord".equals(buyType)) {
      url = "https://new.brushapp.example/api/Wordfee";
    } else if ("moquAdv".equals(buyType)) {
      url = "https://new.brushapp.example/api/Advfee";
    } else if ("moquVip".equals(buyType)) {
      url = "https://new.brushapp.example/api/Vipfee";
    }

    // An unknown buyType returns with no request and no callback.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // buyType is also the sign prefix, hashed in front of {"page":...}.
    params.add(new BasicNameValuePair("sign", MD5.md5(buyType + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));

    // Data parsed into BuyEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(BuyEntity.class, "data"), callback);
  }



  /**
   * Searches calligraphers by name and dynasty with an int page.
   */
  public void getCalligrapher(String search_name, String dynasty, int page, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/calligrapher/new_index";

    JSONObject data = new JSONObject();
    try {
      data.put("search_name", search_name);
      data.put("dynasty", dynasty);
      // The int page is stored as a string, for example 2 becomes "2".
      data.put("page", page + "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Signed with the calligrapher prefix over search_name, dynasty and page.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("search_name", search_name));
    params.add(new BasicNameValuePair("dynasty", dynasty));
    params.add(new BasicNameValuePair("page", page + ""));

    // Data parsed into CalligrapherListEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
  }



  /**
   * Same search as getCalligrapher but with no page field, sent to a different path.
   */
  public void getCalligrapher2(String search_name, String dynasty, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/calligrapher/index2";

    JSONObject data = new JSONObject();
    try {
      data.put("search_name", search_name);
      data.put("dynasty", dynasty);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Sign covers only search_name and dynasty.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("search_name", search_name));
    params.add(new BasicNameValuePair("dynasty", dynasty));

    // Parsed into the same CalligrapherListEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
  }

  /**
   * Fetches one calligrapher by id.
   */
  public void getCalligrapherInfo(String calligrapher_id, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/calligrapher/info";

    JSONObject data = new JSONObject();
    try {
      data.put("calligrapher_id", calligrapher_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Calligrapher prefix again.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("calligrapher_id", calligrapher_id));

    // Data parsed into CalligrapherInfo.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CalligrapherInfo.class, "data"), callback);
  }

  //汉字字典查询
  public void getChineseDictionary(String word, ResultCallback<ResultEntity> callback) {
    // The word goes unencoded into the query; a space in it makes URI.create throw
    // IllegalArgumentException.
    String url = String.format("https://new.brushapp.example:8080/word/get?word=%s", word);
    // GET with no sign; data parsed into DictionaryEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(DictionaryEntity.class, "data"), callback);
  }

  //获取我的收藏书法资讯
  public void getCollectedShuTanZiXun(String key, String page, ResultCallback<ResultEntity> callback) {
    // Lists the user's collected news items, filtered by keyword.
    String url = "https://new.brushapp.example/api/book/mycollection";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("keyword", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    List<NameValuePair> params = new ArrayList<>();
    // Signed with the book prefix over page and keyword.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBook" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    // page + "" turns a null page into the text "null" in the form, while put with null drops the
    // key from the JSON, so the two would differ.
    params.add(new BasicNameValuePair("page", page + ""));
    params.add(new BasicNameValuePair("keyword", key));

    // Data parsed into CollectedZiXunEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).mediaType("VALUE_NAME").method("POST")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build()
            , new DefaultGsonParser(CollectedZiXunEntity.class, "data"), callback);
  }

  /**
   * 获取我的收藏贴子
   *
   * @param page     页
   * @param callback 结果
   */
  public void getCollectedTieZiList(String page, String key, ResultCallback<ResultEntity> callback) {
    // Lists collected posts for a page and keyword.
    String url = "https://new.brushapp.example/api/community/mycollection";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("keyword", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    // Signed with the community prefix; JSON order is page then keyword.
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCommunity" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("keyword", key));
    // Data parsed into CollectedTieZiEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build()
            , new DefaultGsonParser(CollectedTieZiEntity.class, "data"), callback);
  }

  //获取评论列表
  public void getCommentList(String page, String type, String model, String join_id, ResultCallback<ResultEntity> callback) {
    // Lists comments for one item, identified by type, model and join_id.
    String url = "https://new.brushapp.example/api/comment";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("type", type);
      data.put("model", model);
      data.put("join_id", join_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Comment prefix; sign covers all four fields.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    params.add(new BasicNameValuePair("type", type));
    params.add(new BasicNameValuePair("model", model));
    params.add(new BasicNameValuePair("join_id", join_id));
    // Data parsed into CommentListEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CommentListEntity.class, "data"), callback);
  }

  //评论消息通知
  public void getCommentNoticeList(String page, ResultCallback<ResultEntity> callback) {
    // Pages through comment notifications.
    String url = "https://new.brushapp.example/api/notice/comment";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Notice prefix shared with the feedback and follow notice lists.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquNotice" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    // Data parsed into CommentNoticeEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CommentNoticeEntity.class, "data"), callback);
  }

  //我的评论
  public void getCommentToOther(String page, ResultCallback<ResultEntity> callback) {
    // Pages through comments the user wrote on others' content.
    String url = "https://new.brushapp.example/api/comment/mycomment";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Comment prefix.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    // Data parsed into CommentOtherEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CommentOtherEntity.class, "data"), callback);
  }

  /**
   * 社区帖子列表获取
   *
   * @param type     类型
   * @param page     页
   * @param callback 结果
   */
  public void getCommunityTieZiList(String type, String page, ResultCallback<ResultEntity> callback) {
    // Lists community posts of one type.
    String url = "https://new.brushapp.example/api/community";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("type", type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    // Community prefix; JSON order is page then type.
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCommunity" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("type", type));
    // Data parsed into TieZiListEntity, also used by getMyTieZiList.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(TieZiListEntity.class, "data"), callback);
  }

  //获取功能开关配置
  public void getConfigOpen(String num, ResultCallback<ResultEntity> callback) {
    // Fetches feature switch settings.
    String url = "https://new.brushapp.example/api/chest/switchs";
    JSONObject data = new JSONObject();
    try {
      // The num argument is sent under the key page.
      data.put("page", num);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    // Signed with the chest prefix.
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquChest" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", num));
    // Data parsed into ConfigOpenEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(ConfigOpenEntity.class, "data"), callback);

  }

  //获取课程目录
  public void getCourseCatalogue(String page, String class_id, String search_title, ResultCallback<ResultEntity> callback) {
    // Lists a course's videos with an optional title filter.
    String url = "https://new.brushapp.example/api/video/mulu";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("class_id", class_id);
      data.put("search_title", search_title);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Video prefix; sign covers page, class_id and search_title.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    params.add(new BasicNameValuePair("class_id", class_id));
    params.add(new BasicNameValuePair("search_title", search_title));
    // Data parsed into VideoInfoList.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(VideoInfoList.class, "data"), callback);
  }

  //获取课程支付信息
  public void getCoursePayInfo(String classId, String payType, ResultCallback<ResultEntity> callback) {
    // Requests payment details for a course.
    String url = "https://new.brushapp.example/api/video/fee";

    JSONObject data = new JSONObject();
    try {
      data.put("class_id", classId);
      // feeqd is always "1" here, in both the JSON and the form; getPayInfo lets callers choose
      // it.
      data.put("feeqd", "1");
      data.put("paytype", payType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Video prefix over class_id, feeqd and paytype.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("class_id", classId));
    params.add(new BasicNameValuePair("feeqd", "1"));
    params.add(new BasicNameValuePair("paytype", payType));
    // Data parsed into PayUrl, the type getPayInfo and getWordFeeUrl also return.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(PayUrl.class, "data"), callback);
  }

  /**
   * 每日书论列表获取
   *
   * @param page     页
   * @param callback 结果
   */
  public void getDayTheoryList(String page, String key, ResultCallback<ResultEntity> callback) {
    // Lists daily theory entries; the key argument is sent as search_title.
    String url = "https://new.brushapp.example/api/daytheory";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("search_title", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    // Signed with the day-theory prefix.
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquDaytheory" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("search_title", key));
    // Data parsed into DayThoeryListBean.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(DayThoeryListBean.class, "data"), callback);
  }

  /**
   * Fetches one detection record by GET; the id argument is sent as imagecode, with no sign.
   */
  public void getDetectionDetail(String id, ResultCallback<ResultEntity> callback) {
    String url = "https://pd.brushapp.example/api/image/recordDetail";
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("imagecode", id));
    // Data parsed into DetectionResult, like uploadDetection.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").mediaType("VALUE_NAME")
                    .nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(DetectionResult.class, "data"), callback);
  }

  /**
   * Pages through detection upload history by GET.
   */
  public void getDetectionRecord(String page, ResultCallback<ResultEntity> callback) {
    String url = "https://pd.brushapp.example/api/image/uploadHistory";
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("page", page));
    // Data parsed into DetectionRecordEntity.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").mediaType("VALUE_NAME")
                    .nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(DetectionRecordEntity.class, "data"), callback);
  }

  //部首列表获取
  public void getDictionaryBuShouList(String key, ResultCallback<ResultEntity> callback) {
    // The key argument is sent under page in both the JSON and the form.
    String url = "https://new.brushapp.example/api/bookzd";

    JSONObject data = new JSONObject();
    try {
      data.put("page", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Signed with the radical-dictionary prefix.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBookzd" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", key));

    // Data parsed into BuShouListBean.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(BuShouListBean.class, "data"), callback);
  }

  //简繁字详情获取
  public void getFanJianDetail(String id, ResultCallback<ResultEntity> callback) {
    // Fetches one simplified/traditional entry by id.
    String url = "https://new.brushapp.example/api/jfzhword/info";

    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    // Signed with the conversion prefix.
    params.add(new BasicNameValuePair("sign", MD5.md5("moquJfzhword" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("id", id));

    // Data parsed into YiZiBean, the same type getYiZiInfo uses.
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(YiZiBean.class, "data"), callback);
  }

    /**
     * Fetches the notes for the conversion feature; the argument is sent under is_zw.
     */
    public void getFanJianIntroduction(String isMiaoHong, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_zw", isMiaoHong);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Same conversion prefix as getFanJianDetail and getFanJianList.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquJfzhword" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("is_zw", isMiaoHong));

        // Posted to the conversion mark path.
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/jfzhword/mark"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into YiZiIntroduction.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(YiZiIntroduction.class, "data"), callback);
    }

    /**
     * Lists conversion entries; the keyword is sent as search_title.
     */
    public void getFanJianList(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("search_title", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Conversion prefix; JSON order is page then search_title.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquJfzhword" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("search_title", keyword));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/jfzhword"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into FanJianListNewEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FanJianListNewEntity.class, "data"), callback);
    }

    /**
     * GET with no parameters or sign; identity comes only from the headers.
     */
    public void getFeeDeadline(final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/user/fee"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into MembersRightInfo.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MembersRightInfo.class, "data"), callback);
    }

    /**
     * Pages through the user's fee records.
     */
    public void getFeeDetail(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // User prefix over {"page":...}.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/user/fee_log"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into TopUpDetailList.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(TopUpDetailList.class, "data"), callback);
    }

    /**
     * Pages through feedback notifications.
     */
    public void getFeedbackNoticeList(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Notice prefix, as in getCommentNoticeList.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquNotice" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/notice/feedback"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into FeedbackNoticeEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FeedbackNoticeEntity.class, "data"), callback);
    }

    /**
     * Pages through follow notifications.
     */
    public void getFollowNoticeList(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Notice prefix.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquNotice" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/notice/fan"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into AgreeNoticeEntity, the same type as the like notices.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(AgreeNoticeEntity.class, "data"), callback);
    }

    /**
     * GET with no parameters; data parsed into JZFont.
     */
    public void getFontData(final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitieword/setword"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JZFont.class, "data"), callback);
    }

    /**
     * Same result type as getFontData, but by signed POST with a fixed page of "1".
     */
    public void getFontData2(final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page is hard-coded, so only the first page is ever requested.
            jsonObject.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Signed with the public prefix over {"page":"1"}.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquPublic" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", "1"));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/ggcs/font"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into JZFont.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JZFont.class, "data"), callback);
    }

    /**
     * Runs only when logged in; otherwise it returns with no request and no callback.
     */
    public void getJiZiContentList(final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Bare uid form with no sign.
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/collectfont/wordzwList"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into JiZiContent; the luokuan list uses the same type.
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }

    /**
     * Login-gated like getJiZiContentList; no login means a silent return.
     */
    public void getJiZiLuoKuanList(final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Only the uid is sent.
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/collectfont/wordlkList"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into JiZiContent.
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }

    /**
     * Lists a beitie's words for a page and search text.
     */
    public void getMJZTSY(String beiTieId, String page,String searchStr, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beitieid", beiTieId);
            jsonObject.put("page", page);
            jsonObject.put("search_name", searchStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Signed with the beitie-word prefix; JSON order is beitieid, page, search_name.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquBeitieword" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("beitieid", beiTieId));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("search_name", searchStr));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitieword"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into BeiTieListEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeiTieListEntity.class, "data"), callback);
    }

    /**
     * Lists beitie categories for a calligrapher; the id is sent as calligrapherid.
     */
    public void getMJZTSYCategory(String calligrapherId, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("calligrapherid", calligrapherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Beitie prefix.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("calligrapherid", calligrapherId));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitie"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into MingJiaBeiTieList, shared with getMyBeiTie.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MingJiaBeiTieList.class, "data"), callback);
    }

    /**
     * Takes no arguments; the JSON stays empty.
     */
    public void getMainBeiTieHistory(final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The hash input is the prefix followed by {}.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitie/indexbeitiejl"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into HistoryRecord, as in getBeiTieHistoryList.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(HistoryRecord.class, "data"), callback);
    }

    /**
     * Lists the user's own beitie, filtered by name.
     */
    public void getMyBeiTie(String page,String searchStr, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("search_name", searchStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Beitie prefix over page and search_name.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("search_name", searchStr));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitie/mybeitie"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into MingJiaBeiTieList.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MingJiaBeiTieList.class, "data"), callback);
    }

    /**
     * Lists bought courses; the callback is typed for ResultListEntity rather than ResultEntity.
     */
    public void getMyBuyedVideoCourse(String page, final ResultCallback<ResultListEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Video prefix over {"page":...}.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/video/mybuyclass"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // ResultListGsonParser reads the list member as VideoCourseBean items.
        MoQuHttpClient.getInstance().callRequest(request, new ResultListGsonParser(VideoCourseBean.class, "list"), callback);
    }

    /**
     * Same shape as getMyBuyedVideoCourse but for collected courses.
     */
    public void getMyCollectedVideoCourse(String page, final ResultCallback<ResultListEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Video prefix.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/video/myscclass"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // List parser over list, with VideoCourseBean items.
        MoQuHttpClient.getInstance().callRequest(request, new ResultListGsonParser(VideoCourseBean.class, "list"), callback);
    }

    /**
     * Lists followers for a page and keyword.
     */
    public void getMyFans(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // User prefix; JSON order is page then keyword.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("keyword", keyword));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/user/fans"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into FansEntity, which getMyFollow reuses.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FansEntity.class, "data"), callback);
    }

    /**
     * Lists followed users with the same payload as getMyFans.
     */
    public void getMyFollow(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // User prefix.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));
        nameValuePairs.add(new BasicNameValuePair("keyword", keyword));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/user/gz"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into FansEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FansEntity.class, "data"), callback);
    }

    /**
     * 获取个人发布的贴子列表
     * @param page
     * @param callback
     */
    public void getMyTieZiList(String page, final ResultCallback<ResultEntity> callback) {
        // Pages through the user's own posts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Community prefix over {"page":...}.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCommunity" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/community/mycommunity"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into TieZiListEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(TieZiListEntity.class, "data"), callback);
    }

    /**
     * Login-gated; without login it returns with no callback.
     */
    public void getNewJiZiList(String fontSource, String page, final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // fontSource goes under word and page under p, with no sign.
            nameValuePairs.add(new BasicNameValuePair("word", fontSource));
            nameValuePairs.add(new BasicNameValuePair("p", page));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/Cf/wordnewlist"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into NewJiZiListEntity.
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(NewJiZiListEntity.class, "data"), callback);
        }
    }

    /**
     * Caller supplies both the pairs and the full URL; nothing is added here, so any sign or uid
     * fields must already be in the list.
     */
    public void getNewShowJZData(List<NameValuePair> nameValuePairs, String url, final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into JiZiTextEntity; the GET overload below uses JiZiNewTextEntity instead.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiTextEntity.class, "data"), callback);
    }

    /**
     * Pages through the user's frequent calligraphers.
     */
    public void getOftenCalligrapher(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // Calligrapher prefix.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("page", page));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/calligrapher/my_calligrapher"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into CalligrapherListEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
    }

    /**
     * The JSON is filled before the URL check, so an unknown funcName still builds it but sends
     * nothing.
     */
    public void getPayInfo(String funcName, String fid, String qd, String payType, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The fid argument is stored under id, qd under feeqd, and payType under paytype.
            jsonObject.put("id", fid);
            jsonObject.put("feeqd", qd);
            jsonObject.put("paytype", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";
        // Six keys map to their fee paths; "moquAdv" and "moquVip" are accepted here as in
        // getBuyList.
        if ("moquGhost".equals(funcName)) {
            url = "https://api.brush-app.example/api/Ghostfee/fee";
        } else if ("moquProduce".equals(funcName)) {
            url = "https://api.brush-app.example/api/Producefee/fee";
        } else if ("moquLiteracy".equals(funcName)) {
            url = "https://api.brush-app.example/api/Literacyfee/fee";
        } else if ("moqusetWord".equals(funcName)) {
            url = "https://api.brush-app.example/api/Wordfee/fee";
        } else if ("moquAdv".equals(funcName)) {
            url = "https://api.brush-app.example/api/Advfee/fee";
        } else if ("moquVip".equals(funcName)) {
            url = "https://api.brush-app.example/api/Vipfee/fee";
        }

        // An unknown funcName returns with no request and no callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // funcName is also the sign prefix, hashed in front of the three-field JSON.
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5(funcName + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("id", fid));
        nameValuePairs.add(new BasicNameValuePair("feeqd", qd));
        nameValuePairs.add(new BasicNameValuePair("paytype", payType));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into PayUrl.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(PayUrl.class, "data"), callback);
    }


    public void getPaySuccessResult(String url, String data, String order_no, ResultCallback<ResultEntity> callback) {
        // Both order_no and url must be non-empty; if either is missing the method returns with no
        // callback.
        if (TextUtils.isEmpty(order_no) || TextUtils.isEmpty(url)) {
            return;
        }
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // Only the order number is posted, with no sign.
        postParams.add(new BasicNameValuePair("order_no", order_no));
        // The caller-supplied url is posted to as is; an invalid address makes URI.create throw.
        // Data is parsed as Object.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME").postParams(postParams).headers(BaseNetworkApi.createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 我的被帖
     * @param callback
     */
    public void getPersonalLibList(ResultCallback<ResultListEntity> callback){
        // Page is fixed at "1", so only the first page is requested.
        JSONObject data = new JSONObject();
        try {
            data.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Signed with a fixed personal-beitie literal over {"page":"1"}.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", "1"));
        // List parser reads list into PersonalFontBean items for a ResultListEntity callback.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/userBeitie/index"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new ResultListGsonParser<PersonalFontBean>(PersonalFontBean.class, "list")
                , callback);
    }

    /**
     * 获取被帖单字详情
     * @param id
     * @param callback
     */
    public void getPersonalWordDetail(String id, ResultCallback<ResultEntity> callback){
        // Fetches one personal word by id.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Same literal prefix as getPersonalLibList.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // Data parsed into BeiTieDetail, the same type as getBeiTieDetail.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/userbeitie/info"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(BeiTieDetail.class, "data")
                , callback);
    }

    /**
     *获取被帖文字列表
     * @param beitieid
     * @param page
     * @param search_name
     * @param callback
     */
    public void getPersonalWordList(String beitieid, String page, String search_name, ResultCallback<ResultEntity> callback){
        // JSON order is beitieid, search_name, page; the form below uses a different order, which
        // does not affect the sign because only the JSON text is hashed.
        JSONObject data = new JSONObject();
        try {
            data.put("beitieid", beitieid);
            data.put("search_name",search_name);
            data.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Hashed with the personal-beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("beitieid", beitieid));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_name", search_name));
        // Data parsed into BeiTieListEntity.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/userBeitie/word_list"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(BeiTieListEntity.class, "data")
                , callback);
    }

    /**
     * Fetches how many words a personal beitie holds.
     */
    public void getPersonalWordNumber(String beitieid, ResultCallback<ResultEntity> callback){
        JSONObject data = new JSONObject();
        try {
            data.put("beitieid", beitieid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Personal-beitie literal over {"beitieid":...}.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("beitieid",beitieid));
        // Data parsed into PersonalWordNumberBean.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/userBeitie/word_num"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(PersonalWordNumberBean.class, "data")
                , callback);
    }

    /**
     * 获取古诗词
     *
     * @param type
     * @param dynasty
     * @param form
     * @param searchInput
     * @param searchType
     * @param num
     * @param page
     * @param callback
     */
    public void getPoetryList(String type, String dynasty, String form, String searchInput, String searchType, String num,
                              String page, ResultCallback<ResultEntity> callback) {
        // 条件为空或为"不限"时，传空字符串
        if (TextUtils.isEmpty(type) || "\u4e0d\u9650".equals(type)) {
            // An empty type or the fixed marker value is sent as an empty string; the same rule
            // follows for dynasty, searchInput and form.
            type = "";
        }
        // Normalised so that put never receives null, which would drop the key from the JSON.
        if (TextUtils.isEmpty(dynasty) || "\u4e0d\u9650".equals(dynasty)) {
            dynasty = "";
        }
        // searchInput gets the same treatment; searchType below is sent as given.
        if (TextUtils.isEmpty(searchInput) || "\u4e0d\u9650".equals(searchInput)) {
            searchInput = "";
        }
        // form is normalised last; the order of these checks does not matter.
        if (TextUtils.isEmpty(form) || "\u4e0d\u9650".equals(form)) {
            form = "";
        }

        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("type", type);
            data.put("dynasty", dynasty);
            data.put("form", form);
            data.put("searchInput", searchInput);
            data.put("searchType", searchType);
            // num is optional: an empty or null num leaves it out of both the JSON and the form,
            // so the sign only covers it when present.
            if (!TextUtils.isEmpty(num)) {
                data.put("num", num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Sign covers every field put above, with num included only when sent.
        params.add(new BasicNameValuePair("sign", MD5.md5("POEM_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("dynasty", dynasty));
        params.add(new BasicNameValuePair("form", form));
        params.add(new BasicNameValuePair("searchInput", searchInput));
        params.add(new BasicNameValuePair("searchType", searchType));
        // Mirrors the JSON check so form and data agree on whether num exists.
        if (!TextUtils.isEmpty(num)) {
            params.add(new BasicNameValuePair("num", num));
        }

        // Data parsed into PoetryList.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/poem/index"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(PoetryList.class, "data")
                , callback);
    }

    /**
     * 公共获取阅读量
     * @param id
     * @param callback
     */
    public void getReadNumber(String id, ResultCallback<ResultEntity> callback) {
        // Fetches the read count for an item by id.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Signed with a fixed literal over {"id":...}.
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMUNITY_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // Data parsed as Object; the caller reads the raw count.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/comment/checkread"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(Object.class, "data")
                , callback);
    }
    /* *
     *最新上架课程
     */
    public void getRecentCourse(String page, String limit, ResultCallback<ResultListEntity> callback) {
        // Pages through newly listed courses with a page size in limit.
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Signed with a video literal over page and limit.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("limit", limit));
        // List parser reads list into VideoCourseBean items.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/new_list"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new ResultListGsonParser<VideoCourseBean>(VideoCourseBean.class, "list")
                , callback);
    }

    /**
     * 课程详情界面下面相关推荐列表
     * @param video_id
     * @param callback
     */
    public void getRecommendVideo(String video_id, ResultCallback<ResultListEntity> callback) {
        // Fetches courses related to a video.
        JSONObject data = new JSONObject();
        try {
            data.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal over {"video_id":...}.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("video_id", video_id));
        // List parser with VideoCourseBean items.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/glclass"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new ResultListGsonParser<VideoCourseBean>(VideoCourseBean.class, "list")
                , callback);
    }

    /**
     * 搜索接口
     *
     * @param searchType
     * @param searchInput 为空时传空格
     * @param font        字体筛选
     * @param dynasty     朝代筛选
     * @param p
     * @param callback
     */
    public void getSearchBeiTie(String searchType, String searchInput, String font, String dynasty, int p,
                                ResultCallback<ResultEntity> callback) {
        // A null or empty searchInput becomes " ", so the key always appears in the JSON and the
        // form.
        if (TextUtils.isEmpty(searchInput)) {
            searchInput = " ";
        }
        JSONObject data = new JSONObject();
        try {
            data.put("searchType", searchType);
            data.put("searchInput", searchInput);
            data.put("font", font);
            data.put("dynasty", dynasty);
            // The int page is stored as a string, for example 4 becomes "4".
            data.put("page", p + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Sign covers all five fields after the substitution above.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("searchType", searchType));
        params.add(new BasicNameValuePair("searchInput", searchInput));
        params.add(new BasicNameValuePair("font", font));
        params.add(new BasicNameValuePair("dynasty", dynasty));
        params.add(new BasicNameValuePair("page", p + ""));
        // Data parsed into SearchBeiTieListEntity.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/beitie/search"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(SearchBeiTieListEntity.class, "data")
                , callback);
    }

    /**
     * 获取搜索页面的配置参数数据， 字体筛选   和   朝代筛选
     *
     * @param callback
     */
    public void getSearchBeiTieArgs(ResultCallback<ResultEntity> callback) {
        // GET with no parameters; data parsed into SearchTypeEntity, the filter options.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/beitie/commonArgs"))
                        .method("GET")
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(SearchTypeEntity.class, "data")
                , callback);
    }

    /**
     * 获取实景视频资源接口
     *
     * @param item_id
     * @param callback
     */
    public void getShiPinUrl(String item_id, ResultCallback<ResultEntity> callback) {
        // The item_id argument is sent under is_zw.
        JSONObject data = new JSONObject();
        try {
            data.put("is_zw", item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Signed with a synthe literal shared with getShopUrl.
        params.add(new BasicNameValuePair("sign", MD5.md5("SYNTHE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("is_zw", item_id));
        // Data parsed into ShiPinBean.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/synthe/video"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(ShiPinBean.class, "data")
                , callback);
    }

    /**
     * 获取商城地址
     *
     * @param item_id
     * @param callback
     */
    public void getShopUrl(String item_id, ResultCallback<ResultEntity> callback) {
        // Same payload as getShiPinUrl, sent to the shop path.
        JSONObject data = new JSONObject();
        try {
            data.put("is_zw", item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Same literal and JSON, so both calls produce the same sign for the same argument.
        params.add(new BasicNameValuePair("sign", MD5.md5("SYNTHE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("is_zw", item_id));
        // Data parsed into ShiPinBean as well.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/synthe/shop"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(ShiPinBean.class, "data")
                , callback);
    }

    /**
     * 书坛资讯列表
     *
     * @param searchTitle 搜素文字
     * @param page        页码
     * @param callback
     */
    public void getShuTanZiXunList(String searchTitle, String page, ResultCallback<ResultEntity> callback) {
        // JSON order is page then search_title.
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("search_title", searchTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Signed with a book literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("BOOK_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        // page + "" sends "null" in the form for a null page, while the JSON would drop the key.
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("search_title", searchTitle));

        // Data parsed into STZiXunEntity.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/book"))
                        .mediaType("VALUE_NAME")
                        .method("POST")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(STZiXunEntity.class, "data")
                , callback);
    }

    /**
     * 系统消息列表
     * @param pagerNo
     * @param callback
     */
    public void getSystemNoticeList(String pagerNo, ResultCallback<ResultEntity> callback) {
        // Pages through system notices.
        JSONObject data = new JSONObject();
        try {
            data.put("page", pagerNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Notice literal over {"page":...}.
        params.add(new BasicNameValuePair("sign", MD5.md5("NOTICE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", pagerNo));

        // Data parsed into SystemNoticeEntity.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/notice"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(SystemNoticeEntity.class, "data")
                , callback);
    }
    /**
     * 获取老师的课程列表
     *
     * @param id
     * @param page
     * @param search_title
     * @param callback
     */
    public void getTeacherCourse(String id, String page, String search_title, final ResultCallback<ResultListEntity> callback) {
        // JSON order is id, page, search_title.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal over all three values.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));
        // List parser reads list into VideoCourseBean items.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacher_class"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new ResultListGsonParser<VideoCourseBean>(VideoCourseBean.class, "list")
                , callback);
    }

    /**
     * 获取老师的详细信息
     *
     * @param teacher_id
     * @param callback
     */

    public void getTeacherInfo(String teacher_id, final ResultCallback<ResultEntity> callback) {
        // The id is sent under teacher_id here; getTeacherInfo2 uses id.
        JSONObject data = new JSONObject();
        try {
            data.put("teacher_id", teacher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("teacher_id", teacher_id));
        // Data parsed into TeacherInfo.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacher"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(TeacherInfo.class, "data")
                , callback);
    }

    /**
     * 获取老师的详细信息
     *
     * @param id
     * @param callback
     */

    public void getTeacherInfo2(String id, final ResultCallback<ResultEntity> callback) {
        // Same result type as getTeacherInfo but keyed by id and posted to another path.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // Data parsed into TeacherInfo.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacher_info"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(TeacherInfo.class, "data")
                , callback);
    }

    /**
     * 获取老师列表
     *
     * @param page
     * @param search_title
     * @param callback
     */

    public void getTeacherList(String page, String search_title, final ResultCallback<ResultListEntity> callback) {
        // Pages through teachers with a title filter.
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal over page and search_title.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));
        // List parser reads list into TeacherInfo items.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacherlists"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new ResultListGsonParser<TeacherInfo>(TeacherInfo.class, "list")
                , callback);
    }

    /**
     * 老师详情，获取老师的墨宝
     *
     * @param id
     * @param callback
     */
    public void getTeacherMoBao(String id, final ResultCallback<ResultEntity> callback) {
        // Fetches a teacher's calligraphy pieces by id.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // Data is read as a String for the caller to parse.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacher_mobao"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(String.class, "data")
                , callback);
    }

    /**
     * 老师详情，获取老师的作品
     *
     * @param id
     * @param callback
     */
    public void getTeacherZuoPin(String id, final ResultCallback<ResultEntity> callback) {
        // Fetches a teacher's works by id, same shape as getTeacherMoBao.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Video literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(
                new NetRequest.Builder().uri(URI.create("https://api.inkbrush.example/api/video/teacher_zuopin"))
                        .method("POST")
                        .mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                        .build()
                , new DefaultGsonParser<>(String.class, "data")
                , callback);
    }

	/**
	 * 获取帖子详情
	 * @param id
	 * @param callback
	 */
	public void getTieZiDetail(String id,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the post id.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Signed with a fixed community literal over {"id":...}.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_COMMUNITY"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		// Request built first and passed to MoQuHttpClient afterwards.
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/community/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into TieZiListBean, one post.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(TieZiListBean.class, "data"), callback);
	}
	
	/**
	 * 获得未读通知数量
	 * @param page
	 * @param callback
	 */
	public void getUnreadNoticeNumber(String page,
			ResultCallback<ResultEntity> callback) {
		// Payload holds a page value even though only a count comes back.
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Notice literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_NOTICE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/notice/number"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into UnreadNoticeNumberEntity.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UnreadNoticeNumberEntity.class, "data"), callback);
	}
	
	/**
	 * 完成字帖计划列表
	 * @param page
	 * @param searchTitle
	 * @param callback
	 */
	public void getUpdateComplete(String page,String searchTitle,
			ResultCallback<ResultEntity> callback) {
		// JSON order is page then search_title.
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Update-plan literal, shared with getUpdatePlan.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_UPDATEPLAN"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		postParams.add(new BasicNameValuePair("search_title", searchTitle));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/updateplan/complete"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into UpdateCompleteListBean.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UpdateCompleteListBean.class, "data"), callback);
	}
	
	/**
	 * 获取更新信息
	 * @param callback
	 */
	public void getUpdateInfo(ResultCallback<ResultEntity> callback) {
		// GET with no parameters; data parsed into UpdateInfo.
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/index/version")).method("GET")
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UpdateInfo.class, "data"), callback);
	}
	
	/**
	 * 字库字帖计划列表
	 * @param page
	 * @param searchTitle
	 * @param callback
	 */
	public void getUpdatePlan(String page,String searchTitle,
			ResultCallback<ResultEntity> callback) {
		// Same payload as getUpdateComplete.
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Update-plan literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_UPDATEPLAN"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		postParams.add(new BasicNameValuePair("search_title", searchTitle));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/updateplan"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into UpdatePlanListBean.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UpdatePlanListBean.class, "data"), callback);
	}
	
	/**
	 * 用户字帖收藏夹
	 * @param beitieId
	 * @param searchTitle
	 * @param callback
	 */
	public void getUserBeiTieBookmark(String beitieId,String searchTitle,
			ResultCallback<ResultEntity> callback) {
		// A null searchTitle becomes "" so the key stays in the JSON instead of being dropped by
		// put.
		if (searchTitle == null){
			searchTitle = "";
		}
		JSONObject params = new JSONObject();
		try {
			// The beitie id goes under the key bietieid.
			params.put("bietieid", beitieId);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Signed with a user literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_USER"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("bietieid", beitieId));
		postParams.add(new BasicNameValuePair("search_title", searchTitle));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/beitieBookMark"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into BeiTieBookmark.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(BeiTieBookmark.class, "data"), callback);
	}
	
	/**
	 * 获取用户基础资料
	 * @param id
	 * @param callback
	 */
	public void getUserData(String id,
			ResultCallback<ResultEntity> callback) {
		// Fetches a user's public profile by id.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// User literal over {"id":...}.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_USER"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/userdata"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into UserDataEntity.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UserDataEntity.class, "data"), callback);
	}
	
	/**
	 * 用当前TOKEN获取用户的资料信息
	 * @param callback
	 */
	public void getUserInfo(ResultCallback<ResultEntity> callback) {
		// The stored token is required; this call sends it as a form field instead of using sign
		// and data.
		String token = MoquContext.getInstance().getToken();
		// An empty or null token fails fast: onFailure receives an IllegalArgumentException and no
		// request is made, so callback must not be null.
		if (TextUtils.isEmpty(token)) {
			Exception e = new IllegalArgumentException("token为空");
			callback.onFailure(e);
			return;
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// The token is the only form field.
		postParams.add(new BasicNameValuePair("token", token));
		
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into LoginInfo.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(LoginInfo.class, "data"), callback);
	}
	
	/**
	 * 获取用户支付身份
	 * @param callback
	 */
	public void getUserPayIdentity(ResultCallback<ResultEntity> callback) {
		// GET with no parameters; data parsed into UserPayIdentity.
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/user_shenfen")).method("GET")
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UserPayIdentity.class, "data"), callback);
	}
	
	/**
	 * Web页面链接
	 * @param callback
	 */
	public void getUserQy(ResultCallback<ResultEntity> callback) {
		// GET with no parameters; data parsed into WebBean.
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/userqy")).method("GET")
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(WebBean.class, "data"), callback);
	}
	
	/**
	 * 获取用户社区帖子列表
	 * @param id
	 * @param page
	 * @param callback
	 */
	public void getUserTieZiList(String id,String page,
			ResultCallback<ResultEntity> callback) {
		// JSON order is id then page.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// User literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_USER"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("page", page));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/usercommunitydata"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into UserTieZiListBean.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UserTieZiListBean.class, "data"), callback);
	}
	
	/**
	 * 短信验证码
	 * @param mobile
	 * @param code
	 * @param event
	 * @param callback
	 */
	public void getVerifyCode(String mobile,String code,String event,
			ResultCallback<ResultEntity> callback) {
		// JSON order is mobile, event, code.
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", mobile);
			params.put("event", event);
			params.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// The form lists code, event, mobile before sign and data; form order does not affect the
		// sign, which covers only the JSON text.
		postParams.add(new BasicNameValuePair("code", code));
		postParams.add(new BasicNameValuePair("event", event));
		postParams.add(new BasicNameValuePair("mobile", mobile));
		// Signed with an SMS literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_SMS"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/sms/dispatch"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data is read as a String.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(String.class, "data"), callback);
	}
	
	/**
	 * 视频课程班级详情
	 * @param classId
	 * @param callback
	 */
	public void getVideoCourseDetail(String classId,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the course id.
		JSONObject params = new JSONObject();
		try {
			params.put("class_id", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Video literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("class_id", classId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/classinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into VideoCourseDetail.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(VideoCourseDetail.class, "data"), callback);
	}
	
	/**
	 * 视频课程列表
	 * @param page
	 * @param font
	 * @param searchTitle
	 * @param callback
	 */
	public void getVideoCourseList(String page,String font,String searchTitle,
			ResultCallback<ResultListEntity> callback) {
		// JSON order is page, font, search_title.
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("font", font);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Video literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		postParams.add(new BasicNameValuePair("font", font));
		postParams.add(new BasicNameValuePair("search_title", searchTitle));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// List parser reads list into VideoCourseBean items.
		MoQuHttpClient.getInstance().callRequest(request,
				new ResultListGsonParser(VideoCourseBean.class, "list"), callback);
	}
	
	/**
	 * 视频详情
	 * @param videoId
	 * @param callback
	 */
	public void getVideoDetail(String videoId,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the video id.
		JSONObject params = new JSONObject();
		try {
			params.put("video_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Video literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("video_id", videoId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/videoinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into VideoDetail.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(VideoDetail.class, "data"), callback);
	}
	
	/**
	 * 视频课程字体列表
	 * @param callback
	 */
	public void getVideoFont(ResultCallback<ResultEntity> callback) {
		// Page is fixed at "1".
		JSONObject params = new JSONObject();
		try {
			params.put("page", "1");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Video literal over {"page":"1"}.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", "1"));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/font"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into FontBean.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(FontBean.class, "data"), callback);
	}
	
	/**
	 * 获得字帖整图详细资料
	 * @param id
	 * @param callback
	 */
	public void getWholePictureDetail(String id,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the image id.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Beitie literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_BEITIE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/beitie/imageinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into WholePictureEntity.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(WholePictureEntity.class, "data"), callback);
	}
	
	/**
	 * 获取字帖整图浏览记录
	 * @param beitieId
	 * @param callback
	 */
	public void getWholePictureHistory(String beitieId,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the beitie id under beitieid.
		JSONObject params = new JSONObject();
		try {
			params.put("beitieid", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Beitie literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_BEITIE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("beitieid", beitieId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/beitie/indexbeitieimagejl"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into WholePictureHistory; setWholePictureHistory writes these records.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(WholePictureHistory.class, "data"), callback);
	}
	
	/**
	 * 获取字购买价格列表
	 * @param callback
	 */
	public void getWordFeeList(ResultCallback<ResultEntity> callback) {
		// Page is fixed at "1".
		JSONObject params = new JSONObject();
		try {
			params.put("page", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Signed with a word-fee literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_WORDFEE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", "1"));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/Wordfee"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into BuyListEntity, the same type as checkBuy.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(BuyListEntity.class, "data"), callback);
	}
	
	/**
	 * 获取购买支付地址
	 * @param id
	 * @param feeqd
	 * @param payType
	 * @param callback
	 */
	public void getWordFeeUrl(String id,String feeqd,String payType,
			ResultCallback<ResultEntity> callback) {
		// JSON order is id, feeqd, paytype.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("feeqd", feeqd);
			params.put("paytype", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Word-fee literal over all three values.
		postParams.add(new BasicNameValuePair("sign",MD5.md5("SIGN_PREFIX_WORDFEE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		postParams.add(new BasicNameValuePair("feeqd", feeqd));
		postParams.add(new BasicNameValuePair("paytype", payType));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/Wordfee/fee"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into PayUrl.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(PayUrl.class, "data"), callback);
	}
	
	/**
	 * 获取字的讲解视频
	 * @param id
	 * @param callback
	 */
	public void getWordVideo(String id,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the word id.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Video literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/word_gl_class"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into a single VideoCourseBean rather than a list.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(VideoCourseBean.class, "data"), callback);
	}
	
	/**
	 * 字典中相像的字
	 * @param page
	 * @param id
	 * @param callback
	 */
	public void getXiangShi(String page,String id,
			ResultCallback<ResultEntity> callback) {
		// JSON order is page then id.
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Beitie-word literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_BEITIEWORD"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/beitieword/word_xj"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into BeitieWordListEntity.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(BeitieWordListEntity.class, "data"), callback);
	}
	
	/**
	 * 一字信息
	 * @param id
	 * @param callback
	 */
	public void getYiZiInfo(String id,
			ResultCallback<ResultEntity> callback) {
		// Payload holds the entry id.
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		// Signed with a day-word literal.
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_DAYWORD"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/dayword/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		// Data parsed into YiZiBean.
		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(YiZiBean.class, "data"), callback);
	}
    /**
     * 获取词语/一字的详细解释
     */
    public void getYiZiIntroduction(String is_zw, ResultCallback<ResultEntity> callback) {

         // The argument is sent under is_zw.
         JSONObject data = new JSONObject();

         try {
             data.put("is_zw", is_zw);
         } catch (JSONException e) {
             e.printStackTrace();
         }

         List<NameValuePair> params = new ArrayList<NameValuePair>();
         // Signed with a day-word literal that differs from the one getYiZiInfo hashes.
         params.add(new BasicNameValuePair("sign", MD5.md5("DAYWORD_SIGN_SALT" + data.toString())));
         params.add(new BasicNameValuePair("data", data.toString()));
         params.add(new BasicNameValuePair("is_zw", is_zw));

         String api = "https://new.brushapp.example/api/dayword/mark";

         // Data parsed into YiZiIntroduction.
         MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(YiZiIntroduction.class ,"data"),callback);
    }


    /**
     * 加载一字
     */
    public void getYiZiList(String page, String search_title, ResultCallback<ResultEntity> callback) {

        // JSON order is page then search_title.
        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same literal as getYiZiIntroduction.
        params.add(new BasicNameValuePair("sign", MD5.md5("DAYWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));

        String api = "https://new.brushapp.example/api/dayword";

        // Data parsed into YiZiEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(YiZiEntity.class ,"data"),callback);
    }


    /**
     * 获取检测初始化信息
     */
    public void initDetectionInfo(ResultCallback<ResultEntity> callback) {
        //额外参数
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent as a query pair by GET with no sign; a null token is passed through as
        // a null pair value.
        params.add(new BasicNameValuePair("token", MoquContext.getInstance().getToken()));
        // Address on the detection service.
        String api = "https://pd.brushapp.example/api/app/initInfo";
        //Request
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(api)).method("GET").mediaType("VALUE_NAME")
                .nameValuePairs(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(InitInfo.class, "data"), callback);
    }

    /**
     * 请求是否为自己的碑帖
     *
     * @param id  碑帖id
     */
    public void isMyBeiTie( String id, ResultCallback<ResultEntity> callback) {

        // Payload holds the beitie id to check.
        JSONObject data = new JSONObject();

        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with a beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));

        String api = "https://new.brushapp.example/api/beitie/is_mybeitie";

        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(String.class, "data"), callback);
    }

    /**
     * 登录 密码登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    public void loginByPassword( String mobile, String password, ResultCallback<ResultEntity> callback) {
        // JSON order is mobile then password; the password is sent as given, both inside data and
        // as its own field.
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with a user literal shared with loginBySms, register and resetPassword.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("password", password));

        String api = "https://new.brushapp.example/api/user/login";

        // Data parsed into LoginInfoEntity, the type every login and register call returns.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(LoginInfoEntity.class, "data"), callback);
    }

    /**
     * 登录 短信验证码登录
     *
     * @param mobile  手机号
     * @param captcha 验证码
     */
    public void loginBySms( String mobile, String captcha, ResultCallback<ResultEntity> callback) {

        // JSON order is mobile then captcha.
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // User literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("captcha", captcha));

        String api = "https://new.brushapp.example/api/user/mobilelogin";

        // Data parsed into LoginInfoEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(LoginInfoEntity.class, "data"), callback);
    }

    /**
     * 登录 腾讯快捷登录
     *
     * @param mobile 手机号
     */
    public void loginByTencent(String mobile, ResultCallback<ResultEntity> callback) {

        // Only the mobile number is sent, after checkPhoneNumberByTencent has validated the token.
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with a literal distinct from the user one.
        params.add(new BasicNameValuePair("sign", MD5.md5("TENCENT_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));

        String api = "https://new.brushapp.example/api/tencent/mobileLogin";

        // Data parsed into LoginInfoEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(LoginInfoEntity.class, "data"), callback);
    }
    /**
     * 获取用户登录状态
     */
    public void loginDetectionInfo(ResultCallback<ResultEntity> callback) {
        //额外参数
        List<NameValuePair> params = new ArrayList<>();
        // Same query-token GET as initDetectionInfo; only the path differs.
        params.add(new BasicNameValuePair("token", MoquContext.getInstance().getToken()));

        // Address on the detection service.
        String api = "https://pd.brushapp.example/api/app/getUserLoginStatus";
        //Request
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("GET").mediaType("VALUE_NAME")
                        .nameValuePairs(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(InitInfo.class, "data"), callback);
    }

    /**
     * 退出登录
     */
    public void logout(ResultCallback<ResultEntity> callback) {
        // Reads the stored token; an empty one stops the call below.
        String token = MoquContext.getInstance().getToken();
        // An empty token sends onFailure an IllegalArgumentException and makes no request.
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(new IllegalArgumentException("token为空"));
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        // The token is the only form field.
        params.add(new BasicNameValuePair("token", token));

        String api = "https://new.brushapp.example/api/user/logout";
        //Request
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(String.class, "data"), callback);
    }

    /**
     * 加载我收藏的碑帖
     *
     * @param keywords 查询关键字
     */
    public void myCollectedWholePicture(String page, String keywords, ResultCallback<ResultEntity> callback) {
        // JSON order is page then keyword.
        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("keyword", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("keyword", keywords));

        String api = "https://new.brushapp.example/api/beitie/mycollection";

        // Data parsed into CollectWholePictureListEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(CollectWholePictureListEntity.class, "data"), callback);

    }

    /**
     * 加载我收藏的碑帖字
     */
    public void myCollectedWord(String page, String keywords, ResultCallback<ResultEntity> callback) {
        // JSON order is page then keyword.
        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("keyword", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Beitie-word literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIEWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("keyword", keywords));

        String api = "https://new.brushapp.example/api/beitieword/mycollection";

        // Data parsed into CollectWordListEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(CollectWordListEntity.class, "data"), callback);
    }


    /**
     * 发布评论
     */
    public void publishComment(String type, String model, String join_id, String pid, String content, String ppid, ResultCallback<ResultEntity> callback) {

        // Six fields, in the order type, model, join_id, pid, content, ppid; a null value drops
        // its key from the JSON while the form still carries the pair.
        JSONObject data = new JSONObject();

        try {
            data.put("type", type);
            data.put("model", model);
            data.put("join_id", join_id);
            data.put("pid", pid);
            data.put("content", content);
            data.put("ppid", ppid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Comment literal over all six fields.
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMENT_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("join_id", join_id));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("ppid", ppid));

        String api = "https://new.brushapp.example/api/comment/release";

        // Object parser.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }


    /**
     * 发布帖子
     */
    public void publishTieZi(String type, String content, String images, ResultCallback<ResultEntity> callback) {
        // JSON order is type, content, images.
        JSONObject data = new JSONObject();

        try {
            data.put("type", type);
            data.put("content", content);
            data.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Community literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMUNITY_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("images", images));

        String api = "https://new.brushapp.example/api/community/release";

        // Object parser.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }

    /**
     * 注册
     */
    public void register(String mobile, String password, String code, String captcha, ResultCallback<ResultEntity> callback) {
        // systems is fixed at "1" and is part of the signed JSON.
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("password", password);
            data.put("code", code);
            data.put("captcha", captcha);
            data.put("systems", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // User literal over all five fields.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("captcha", captcha));
        params.add(new BasicNameValuePair("systems", "1"));

        String api = "https://new.brushapp.example/api/user/register";

        // Data parsed into LoginInfoEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(LoginInfoEntity.class, "data"), callback);
    }

    /**
     * 成组替换字查询，仅在已登录时发送
     *
     * @param choice_font   选择字体
     * @param calligrapher_id 书法家id
     * @param calligraphy_id  书法作品id
     * @param word         查询字
     */
    public void replaceWordBatch(String choice_font, String calligrapher_id, String calligraphy_id, String word, ResultCallback<ResultEntity> callback) {
        // Login-gated; without login nothing is sent and the callback stays silent.
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("choice_font", choice_font));
            params.add(new BasicNameValuePair("calligrapher_id", calligrapher_id));
            params.add(new BasicNameValuePair("calligraphy_id", calligraphy_id));
            params.add(new BasicNameValuePair("word", word));
            // uid here comes from getUserId_2 rather than getCurrentUser().getUid(), unlike the
            // other jizi calls.
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getUserId_2()));
            String api = "https://new.brushapp.example/api/Cf/thword";
            // No sign; data parsed into ReplaceWord.
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                            .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                            .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                    new DefaultGsonParser(ReplaceWord.class, "data"), callback);
        }
    }

    /**
     * 汉字识别接口，图片以JPEG压缩后按十六进制字符串上传
     */
    public void requestIdentifyImg(String path, Bitmap bitmap, ResultCallback<ResultEntity> callback) {
        // A null bitmap returns with no request or callback.
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, then converted to a string by FileUtil.byte2hex.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String img64 = FileUtil.byte2hex(bytes);

        JSONObject data = new JSONObject();
        try {
            // The image appears only inside the signed data, not as a separate field.
            data.put("img", img64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Signed with a literacy literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("LITERACY_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));

        String api = "https://new.brushapp.example/api/Literacyfee/lite";

        // Data parsed into IdentifyEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(IdentifyEntity.class, "data"), callback);
    }

    /**
     * 查字接口，id不大于0时以空格代替
     */
    public void requestSearchZiResult(int fid, int rid, int yid, String font, ResultCallback<ResultEntity> callback) {

        // Same id rule as dictionarySearchWord, without a page field.
        JSONObject data = new JSONObject();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            data.put("font", font);
            // Example: fid=7 sends "7"; fid=0 sends " ", in both the form and the JSON.
            if (fid > 0) {
                params.add(new BasicNameValuePair("fid", "" + fid));
                data.put("fid", "" + fid);
            } else {
                params.add(new BasicNameValuePair("fid", " "));
                data.put("fid", " ");
            }
            // Same rule for rid.
            if (rid > 0) {
                params.add(new BasicNameValuePair("rid", "" + rid));
                data.put("rid", "" + rid);
            } else {
                params.add(new BasicNameValuePair("rid", " "));
                data.put("rid", " ");
            }

            // Same rule for yid.
            if (yid > 0) {
                params.add(new BasicNameValuePair("yid", "" + yid));
                data.put("yid", "" + yid);
            } else {
                params.add(new BasicNameValuePair("yid", " "));
                data.put("yid", " ");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.add(new BasicNameValuePair("font", font));
        // Sign is computed after every put, so it covers font and the three ids.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIEWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));

        String api = "https://new.brushapp.example/api/beitieword/searchNewByFont";

        // Data parsed into SEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(SEntity.class, "data"), callback);
    }

    /**
     * 重置密码
     */
    public void resetPassword(String mobile, String newpassword, String captcha, ResultCallback<ResultEntity> callback) {

        // JSON order is mobile, newpassword, captcha.
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("newpassword", newpassword);
            data.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // User literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("newpassword", newpassword));
        params.add(new BasicNameValuePair("captcha", captcha));

        String api = "https://new.brushapp.example/api/user/resetpwd";

        // Data parsed into LoginInfoEntity.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(LoginInfoEntity.class, "data"), callback);
    }

    /**
     * 碑帖增加下载次数
     *
     * @param id id
     */
    public void saveDownloadCount(String id, ResultCallback<ResultEntity> callback) {
        // Payload holds the beitie id whose download count rises.
        JSONObject data = new JSONObject();

        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));

        String api = "https://new.brushapp.example/api/beitie/return_download";

        // Object parser.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }

    /**
     * 保存集字正文，仅在已登录时发送
     *
     * @param word     字
     */
    public void saveJiZiContent(String word, ResultCallback callback) {
        // Login-gated; without login it returns silently.
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // Bare uid and word, no sign.
            params.add(new BasicNameValuePair("word", word));
            String api = "https://new.brushapp.example/api/collectfont/keepzw";
            // Default parser for the untyped callback.
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                            .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                            .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                    new DefaultGsonParser(), callback);
        }
    }

    /**
     * Caller supplies every pair; no login check or sign is added here.
     */
    public void saveJiZiData(List<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        String api = "https://new.brushapp.example/api/Cf/keepwordnew";
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }

    /**
     * 保存集字落款，仅在已登录时发送
     */
    public void saveJiZiLuoKuan(String word, ResultCallback callback) {
        // Login-gated like saveJiZiContent.
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // Bare uid and word.
            params.add(new BasicNameValuePair("word", word));
            String api = "https://new.brushapp.example/api/collectfont/keeplk";
            // Default parser for the untyped callback.
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                            .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                            .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                    new DefaultGsonParser(), callback);
        }
    }



    /**
     * 保存新的集字数据
     */
    public void saveNewJiZiData(List<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        // Caller-supplied pairs, posted with no login check or sign.
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/collectfont/keepwordnew"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }


    /**
     * 按部首查找
     */
    public void searchByBuShou(int bid, int cid, int beiTieId, String bushou, String currPage, ResultCallback<ResultEntity> callback) {
        // Ints are always sent as decimal text, including 0 and negatives; unlike
        // dictionarySearchWord there is no space substitution, so cid=0 sends "0".
        JSONObject jsonObject = new JSONObject();
        ArrayList<NameValuePair> params = new ArrayList<>();
        try {
            jsonObject.put("bushou", bushou);
            jsonObject.put("page", currPage);

            params.add(new BasicNameValuePair("fontid", bid + ""));
            jsonObject.put("fontid", bid + "");

            params.add(new BasicNameValuePair("calligrapherid", cid + ""));
            jsonObject.put("calligrapherid", cid + "");

            // The beitie id goes under bietieid.
            params.add(new BasicNameValuePair("bietieid", beiTieId + ""));
            jsonObject.put("bietieid", beiTieId + "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("bushou", bushou));
        params.add(new BasicNameValuePair("page", currPage));
        // Signed after all puts, with its own literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BOOKZD" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));


        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/bookzd/search"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into BuShouSearchListBean.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BuShouSearchListBean.class, "data"), callback);
    }

    public void searchJiZiContent(String id, String bid, ResultCallback<ResultEntity> callback) {
        // Login-gated; without login nothing is sent.
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // id is sent as word and bid as p.
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordzwselect"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into JiZiContent.
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }


    public void searchJiZiLuoKuan(String id, String bid, ResultCallback<ResultEntity> callback) {
        // Same shape as searchJiZiContent for the luokuan list.
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // id is sent as word and bid as p.
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordlkselect"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into JiZiContent.
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }


    /**
     * 获取新的集字列表
     */
    public void searchNewJiZiList(String id, String bid, ResultCallback<ResultEntity> callback) {
        // Login-gated; without login nothing is sent.
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            // id is sent as word and bid as p.
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordnewlist"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            // Data parsed into NewJiZiListEntity.
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(NewJiZiListEntity.class, "data"), callback);
        }
    }


    /**
     * 发送 宝箱 uv
     */
    public void sendBaiBaoXiangUv(String deviceId, String id, ResultCallback<ResultEntity> callback) {
        // JSON order is device_id then id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<NameValuePair> params = new ArrayList<>();
        // Signed with a chest literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_CHEST" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("device_id", deviceId));
        params.add(new BasicNameValuePair("id", id));


        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/chest/checklog"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);
    }


    /**
     * Six fields; the id argument is sent under juid.
     */
    public void sendReport(String uid, String content, String cate, String position, String id, String image, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("content", content);
            jsonObject.put("cate", cate);
            jsonObject.put("position", position);
            jsonObject.put("juid", id);
            jsonObject.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Signed with a report literal over all six fields.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_REPORT" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("cate", cate));
        params.add(new BasicNameValuePair("position", position));
        params.add(new BasicNameValuePair("juid", id));
        params.add(new BasicNameValuePair("image", image));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/report/release"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * Argument names differ from keys: text goes to wordid, type to content, isRepair to
     * isMyRubbing.
     */
    public void setBeiTieHistory(String id, String text, String type, String isRepair, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beitieid", id);
            jsonObject.put("wordid", text);
            jsonObject.put("content", type);
            jsonObject.put("isMyRubbing", isRepair);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BEITIE" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("beitieid", id));
        params.add(new BasicNameValuePair("wordid", text));
        params.add(new BasicNameValuePair("content", type));
        params.add(new BasicNameValuePair("isMyRubbing", isRepair));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/beitie/beitiejl"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into BeiTieListEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeiTieListEntity.class, "data"), callback);

    }


    /**
     * Like setBeiTieHistory, but imageId goes under imageid for whole-picture records.
     */
    public void setWholePictureHistory(String id, String imageId, String type, String isRepair, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beitieid", id);
            jsonObject.put("imageid", imageId);
            jsonObject.put("content", type);
            jsonObject.put("isMyRubbing", isRepair);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BEITIE" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("beitieid", id));
        params.add(new BasicNameValuePair("imageid", imageId));
        params.add(new BasicNameValuePair("content", type));
        params.add(new BasicNameValuePair("isMyRubbing", isRepair));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/beitie/beitieimagejl"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 取消收藏 课程
     */
    public void unCollectCourse(String classId, ResultCallback<ResultEntity> callback) {
        // Payload holds the course id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Video literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_VIDEO" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("class_id", classId));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/video/qxscclass"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 取消收藏 帖子
     */
    public void unCollectTieZi(String id, ResultCallback<ResultEntity> callback) {
        // Payload holds the post id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Community literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_COMMUNITY" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("id", id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/community/qxcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }

    /**
     * 取消收藏 整图
     */
    public void unCollectWholePicture(String id, ResultCallback<ResultEntity> callback) {
        // Payload holds the image record id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Beitie literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BEITIE" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("id", id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api//beitie/qxcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }


    /**
     * 取消收藏 单字
     */
    public void unCollectWord(String id, ResultCallback<ResultEntity> callback) {
        // Payload holds the word id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Beitie-word literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BEITIEWORD" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("id", id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/beitieword/qxcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }

    /**
     * 取消收藏 资讯
     */
    public void unCollectZiXun(String id, ResultCallback<ResultEntity> callback) {
        // Payload holds the news item id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

        // Book literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BOOK" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("id", id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/book/qxcollection"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Object parser.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }


    /**
     * 注销用户
     */
    public void unRegisterAccount(ResultCallback<ResultEntity> callback) {

        // GET with no parameters; identity comes only from the headers.
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/user/zhuxiao"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into UserDataEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(UserDataEntity.class, "data"), callback);
    }


    /**
     * 获取更新计划计数
     */
    public void updateCount(ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends a fixed is flag of "1".
            jsonObject.put("is", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();
        // Signed with an update-plan literal.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_UPDATEPLAN" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        params.add(new BasicNameValuePair("is", "1"));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/updateplan/counts"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into UpdateCountBean.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(UpdateCountBean.class, "data"), callback);
    }


    /**
     * 更新用户信息
     */
    public void updateUserInfo(List<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        // A stored token is required before anything else is checked.
        String token = MoquContext.getInstance().getToken();
        // An empty token sends onFailure an IllegalArgumentException and makes no request.
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(new IllegalArgumentException("token为空"));
            return;
        }
        // A null or empty list also fails through onFailure, after the token check.
        if (CollectionUtils.isEmpty(params)) {
            callback.onFailure(new IllegalArgumentException("参数为空"));
            return;
        }
        // The token is appended to the caller's own list, so reusing that list adds a second
        // token, and an unmodifiable list throws UnsupportedOperationException.
        params.add(new BasicNameValuePair("token", token));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/user/profile"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);
    }


    /**
     * 自帖检测结果进行入库
     */
    public void uploadDetection(String url, ResultCallback<ResultEntity> callback) {
        // Registers a detection result by GET with the file address.
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("fileUrl", url));
        // useType is record here; exchangeDetection sends upload.
        params.add(new BasicNameValuePair("useType", "record"));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://pd.shufa-service.example/api/image/upload"))
                .method("GET")
                .mediaType("VALUE_NAME")
                .nameValuePairs(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into DetectionResult.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(DetectionResult.class, "data"), callback);

    }


    /**
     * Posts a type and an image string with no sign.
     */
    public void uploadImage(String type, String img, ResultCallback<ResultEntity> callback) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("img", img));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/ggcs/upload"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data is read as a String.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);
    }


    /**
     * 有赞商城登录
     */
    public void youZanLogin(String token, ResultCallback<ResultEntity> callback) {

        //获取设备id
        String id = PhoneUtil.getDeviceId(MoquContext.getInstance());

        //请求数据
        JSONObject object = new JSONObject();
        // Only the device id goes into the JSON.
        try {
            object.put("device", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        // Signed with a fixed literal over {"device":...}.
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_YOUZAN" + object.toString())));
        params.add(new BasicNameValuePair("data", object.toString()));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/yz/yzlogin"))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into YZtokenData.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(YZtokenData.class, "data"), callback);
    }


    /**
     * GET overload of getNewShowJZData; the caller passes a full URL, and an invalid one makes
     * URI.create throw.
     */
    public void getNewShowJZData(String url, ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("GET")
                .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                .build();
        // Data parsed into JiZiNewTextEntity, unlike the POST overload's JiZiTextEntity.
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiNewTextEntity.class, "data"), callback);

    }
}

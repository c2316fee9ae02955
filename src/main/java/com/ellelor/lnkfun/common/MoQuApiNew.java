package com.ellelor.lnkfun.common;

import com.ellelor.lnkfun.http.BaseNetworkApi;

/*
 * Service host addresses, storage keys and endpoint URIs.
 */
public class MoQuApiNew extends BaseNetworkApi {

    public static final String HOST = "https://new.brushapp.example/api";
    /**
     * Only the URI_DETECTION_* constants at the end of the class are built on this host. Changing
     * it leaves every HOST-based endpoint where it is.
     */
    public static final String DETECTION_HOST = "https://pd.brushapp.example/api";
    /**
     * A full base with scheme and port (plain http on 8088). No constant in this class adds a path
     * to it, so callers must append their own path.
     */
    public static final String DICTIONARY_URL = "http://203.0.113.74:8088";

    /**
     * Storage keys, all starting with "moqu". The code here does not check that they are distinct,
     * so any two keys with the same string would be the same key to whatever reads them. Renaming
     * a value changes the key itself, not just the Java name.
     */
    public static final String KEY_USER = "moquUser";
    public static final String KEY_TENCENT = "moquTencent";
    public static final String KEY_SMS = "moquSms";
    public static final String KEY_BANNER = "moquBanner";
    public static final String KEY_POEM = "moquPoem";
    public static final String KEY_BOOK = "moquBook";
    public static final String KEY_CALLIGRAPHER = "moquCalligrapher";
    public static final String KEY_DAYTHEORY = "moquDaytheory";
    public static final String KEY_COMMENT = "moquComment";
    public static final String KEY_REPORT = "moquReport";
    public static final String KEY_FEEDBACK = "moquFeedback";
    public static final String KEY_NOTICE = "moquNotice";
    public static final String KEY_YI_ZI = "moquDayword";
    public static final String KEY_VIP = "moquVip";
    public static final String KEY_BEI_TIE = "moquBeitie";
    /**
     * The value joins "moqu" and "userBeitie" without the camel-case capital that the other keys
     * use. Callers must match this exact string.
     */
    public static final String KEY_PERSONAL_LIB = "moquuserBeitie";
    public static final String KEY_UPDATE_PLAN = "moquUpdateplan";
    public static final String KEY_BEI_TIE_WORD = "moquBeitieword";
    public static final String KEY_GHOST = "moquGhost";
    public static final String KEY_WORD_DYNAMIC_PAY = "moquShuxiedongtai"; //书写功能动态
    public static final String KEY_JI_ZI = "moquCollectfont";
    public static final String KEY_ADV = "moquAdv";
    public static final String KEY_LITERACY = "moquLiteracy";
    /**
     * The value keeps a lowercase "s" after the prefix ("moqusetWord"), unlike most keys here. It
     * must be matched exactly as written.
     */
    public static final String KEY_JI_ZI_PAY = "moqusetWord";
    public static final String KEY_SHI_PIN = "moquSynthe";
    public static final String KEY_COMMUNITY = "moquCommunity";
    public static final String KEY_PRODUCE = "moquProduce";
    public static final String KEY_BU_SHOU = "moquBookzd";
    public static final String KEY_FAN_JIAN = "moquJfzhword";  //繁简
    public static final String KEY_PUBLIC = "moquPublic";
    public static final String KEY_VIDEO_COURSE = "moquVideo";
    public static final String KEY_CHEST = "moquChest";

    /** 更新 */
    public static final String URI_UPDATE = HOST + "/index/version";

    /** 发送短信验证码 */
    public static final String URI_GET_VERIFY_CODE = HOST + "/sms/send";


    /**
     * This is kept next to URI_GET_VERIFY_CODE. The two names lead to different paths
     * ("/sms/dispatch" and "/sms/send"), so choosing one name over the other changes which server
     * route gets the request.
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
     * Together with URI_TENCENT_VALIDATE this forms the "/tencent" path group. Note the mixed-case
     * segment "mobileLogin"; paths are sent exactly as written.
     */
    public static final String URI_TENCENT_LOGIN = HOST + "/tencent/mobileLogin";
    /**
     * The camel-case segment "validateToken" is part of the path string and is sent unchanged.
     */
    public static final String URI_TENCENT_VALIDATE = HOST + "/tencent/validateToken";

    /** 获取统计数据 */
    public static final String URI_USER_DATA = HOST + "/user/userdata";

    /** 获取用户信息 */
    public static final String URI_GET_USER_INFO = HOST + "/user/info";
    /**
     * The "/user/userqy" path is used as it stands. It is a separate route from URI_GET_USER_INFO
     * and URI_USER_DATA.
     */
    public static final String URI_USER_QY = HOST + "/user/userqy";

    /** 更新用户信息 */
    public static final String URI_UPDATE_USER_INFO = HOST + "/user/profile";

    /** 获取我发布的贴子 */
    public static final String URI_USER_TIE_ZI_LIST = HOST + "/user/usercommunitydata";

    /** Banner List */
    public static final String URI_GET_BANNER = HOST + "/banner";
    /**
     * A different route from URI_GET_BANNER ("/banner/advindex" versus "/banner"). Changing one
     * does not affect the other.
     */
    public static final String URI_GET_BANNER_NEW = HOST + "/banner/advindex";

    /** System Notice */
    public static final String URI_SYSTEM_NOTICE = HOST + "/notice";

    /** 获取公告未读数量 */
    public static final String URI_NOTICE_UNREAD_NUM = HOST + "/notice/number";

    /**
     * Follows the same "<module>/release" pattern as the comment, report and community publish
     * endpoints.
     */
    public static final String URI_FEEDBACK = HOST + "/feedback/release";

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
     * A separate route from URI_SAVE_DOWNLOAD_COUNT just above ("/beitie/word_download" versus
     * "/beitie/return_download"). Both live under "/beitie".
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
     * Shares the "/ggcs" module with URI_GET_FONT_DATA2. It is a different route from
     * URI_UPLOAD_IMG_THUMB, which is under "/collectfont".
     */
    public static final String URI_UPLOAD_IMAGE = HOST + "/ggcs/upload";


    /**
     * Search route under the same "/bookzd" module as URI_DICTIONARY_BU_SHOU on the next line.
     */
    public static final String URI_SEARCH_BY_BU_SHOU = HOST + "/bookzd/search";
    /**
     * The bare "/bookzd" module path, with no action segment.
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
     * First of the three "/Wordfee" routes (check, fee, and the bare list). The capitalised module
     * name is sent exactly as written.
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
     * Pairs with URI_DELETE_BOOKMARK ("/user/unsetBookMark") and URI_USER_BOOKMARK
     * ("/user/beitieBookMark"). All three use the camel-case "BookMark" spelling in the path.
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
}

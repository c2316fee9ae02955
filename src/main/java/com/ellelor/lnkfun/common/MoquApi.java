package com.ellelor.lnkfun.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.entity.dictionary.DictionaryBean;
import com.ellelor.lnkfun.entity.lesson.CourseTypeBean;
import com.ellelor.lnkfun.entity.lesson.LessonListBean;
import com.ellelor.lnkfun.entity.pay.DSEntity;
import com.ellelor.lnkfun.entity.recognition.IdentifyEntity;
import com.ellelor.lnkfun.entity.recognition.RecognitionData;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.version.VersionData;
import com.ellelor.lnkfun.entity.youzan.YZtokenData;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.Data;
import com.ellelor.lnkfun.entity.zitie.share.ShareEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultBuyEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.bean.ResultStatusEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.http.parser.ResultBuyGsonParser;
import com.ellelor.lnkfun.http.parser.ResultStatusGsonParser;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.MD5;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoquApi extends BaseNetworkApi {
    /**
     * Base for almost every URI constant below, so changing it moves all of them at once;
     * URI_SHUFASIBIE, URI_CHINESE_DICTIONARY and the dictionary URL inside getXinHuaCiDianResult
     * are absolute and do not follow it.
     */
    public static final String HOST = "http://api.brush-service.example";
    //检查更新
    public static final String URI_UPDATE = HOST + "/indexApi/version";

    //查询工作次数及是否继续打赏
    public static final String URI_SEARCH_FEE = HOST + "/usersApi/fee";

    //查询已打赏金额及历史记录
    public static final String URI_FEE_LIST = HOST + "/usersApi/fee_list";

    //查询有赞登录
    public static final String URI_YZ_LOGIN = HOST + "/yzApi/yzlogin";

    //教师列表
    public static final String URI_TEACHER_LESSON = HOST + "/courseApi/courselist";

    //教师课程分类
    public static final String URI_COURSE_TYPE = HOST + "/courseApi/cate";

    //打赏
    public static final String URI_DA_SHANG = HOST + "/wenxiPayApi/feeOrder__type=%d";

    //课程滚动广告
    public static final String URI_COURSE_BANNER = HOST + "/courseApi/lb";

    //收藏的课程列表
    public static final String URI_MY_COLLECTED_COURSE = HOST + "/courseApi/collectlist";

    //收藏课程
    public static final String URI_COLLECT_COURSE = HOST + "/courseApi/collect";

    //取消收藏课程
    public static final String URI_DELCOLLECT_COURSE = HOST + "/courseApi/delcollect";

    //课程播放次数统计
    public static final String URI_COURSE_PLAYED_TIMES = HOST + "/courseApi/bo";

    //名家字体临摹
    public static final String URI_MJZTSY = HOST + "/worksApi/getBeitie/";

    //名家字体临摹搜索
    public static final String URI_MJZTSY_SEARCH = HOST + "/searchApi/searchByFont/";

    //搜索列表
    public static final String URI_SFJ_LIST_SEARCH = HOST + "/indexApi/search";

    //书法识别
    public static final String URI_SHUFASIBIE = "https://api.shufashibie.com/wz/recognize";

    //查询字查文结果列表
    public static final String URI_SEARCH_ZI = HOST + "/searchApi/searchNewByFont";

    //按部首查字
    public static final String URI_SEARCH_WORD = HOST + "/worksApi/bushou";

    //识图
    public static final String URI_IDENTIFY_ZI = HOST + "/literacyFeeApi/lite";

    //拉取可分享图片地址
    public static final String URI_GET_SHARE_URL = HOST + "/literacyFeeApi/liteimg";

    //查询功能权限
    public static final String URI_CHECK_PERMISSIONS = HOST + "/literacyFeeApi/literacylist";

    //集字点击分享
    public static final String URI_JZ_SHARE = HOST + "/setwordnewApi/setwordData";

    //查询集字功能权限
    public static final String URI_CHECK_JIZHI_PERMISSIONS = HOST + "/wordFeeApi/wordlist";

    //查询照片功能权限
    public static final String URI_CHECK_GHOST_PERMISSIONS = HOST + "/ghostApi/ghost";

    //汉语字典
    public static final String URI_CHINESE_DICTIONARY = "http://203.0.113.10:8080/CNDictServer/CNDict?word=%s";

    //屏蔽广告列表
    public static final String URI_SHIELDING_ADVERTISING = HOST + "/advFeeApi/advlist";

    //购买屏蔽广告
    public static final String URI_SHIELDING_ADVERTISING_PAY = HOST + "/advFeeApi/pay";

    //购买VIP列表
    public static final String URI_VIP = HOST + "/vipFeeApi/viplist";

    //购买VIP
    public static final String URI_VIP_PAY = HOST + "/vipFeeApi/pay";

    //开机广告
    public static final String URI_WAKE_UP_AD = HOST + "/indexApi/advopen";

    /**
     * Lazily created shared instance, assigned only inside getInstance.
     */
    private static MoquApi mInstance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MoquApi() {
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test inside the class lock stops two threads that both saw null from each building
     * their own instance.
     */
    public static MoquApi getInstance() {
        if (mInstance == null) {
            synchronized (MoquApi.class) {
                if (mInstance == null) {
                    mInstance = new MoquApi();
                }
            }
        }

        return mInstance;
    }

    /**
     * Plain GET with no body or signature; DefaultGsonParser reads the "data" field of the reply
     * into VersionData before the callback runs.
     */
    public void getUpdateInfo(ResultCallback<ResultEntity> callback) {
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_UPDATE))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(VersionData.class, "data"), callback);
    }

    /**
     * The int type is substituted into the %d of URI_DA_SHANG, so type 2 requests
     * ".../wenxiPayApi/feeOrder__type=2"; the reply's "data" is parsed as DSEntity.
     */
    public void getDaShangInfo(final int type, final ResultCallback<ResultEntity> callback) {
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(String.format(URI_DA_SHANG, type)))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(DSEntity.class, "data"), callback);
    }

    /**
     * Signed POST carrying the caller's uid and the device id read from PhoneUtil; the reply's
     * "data" is parsed as YZtokenData.
     */
    public void youZanLogin(final String uid, final ResultCallback<ResultEntity> callback) {
        String deviceId = PhoneUtil.getDeviceId(MoquContext.getInstance());
        String key = "YOUR_YOUZAN_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        // The hash input is the key text immediately followed by the JSON text with no separator,
        // so the receiver must rebuild exactly the same string from the posted data.
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_YZ_LOGIN))
                .mediaType("VALUE_NAME").method("POST")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(YZtokenData.class, "data"), callback);
    }

    /**
     * Lists courses by uid, type and page, with title and cate as optional filters; the reply's
     * "data" is parsed as LessonListBean, the same type getMyCollectedCourse uses.
     */
    public void getTeacherLessonList(final int uid, final int type, final int page, final String title, final String cate, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            // TextUtils.isEmpty is true for both null and "", so an unused filter is left out of
            // the JSON entirely, and therefore out of the signed text as well, rather than being
            // sent empty.
            if (!TextUtils.isEmpty(title))
                jsonObject.put("title", title);
            if (!TextUtils.isEmpty(cate))
                jsonObject.put("cate", cate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_TEACHER_LESSON))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(LessonListBean.class, "data"), callback);
    }

    /**
     * The body is always the fixed object with "mark" set to 1, so the data text and its sign are
     * identical on every call; the categories come back as CourseTypeBean.
     */
    public void getCourseType(final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mark", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_COURSE_TYPE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(CourseTypeBean.class, "data"), callback);
    }

    /**
     * Unsigned GET whose "data" field is parsed as Banner.
     */
    public void getLessonBanner(final ResultCallback<ResultEntity> callback) {
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_COURSE_BANNER))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(Banner.class, "data"), callback);
    }

    /**
     * Same signed shape as getTeacherLessonList without the filters; pageNo is sent under the key
     * "page", so both list calls page the same way.
     */
    public void getMyCollectedCourse(final int uid, final int type, final int pageNo, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("page", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_MY_COLLECTED_COURSE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(LessonListBean.class, "data"), callback);
    }

    /**
     * Signed POST that sends the course under the key "id"; the no-argument DefaultGsonParser is
     * used because the caller gets no typed data back.
     */
    public void collectCourse(final int uid, final long id, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_COLLECT_COURSE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(), callback);
    }

    /**
     * Unlike collectCourse, the course id is sent under "cid", so the two keys must not be unified
     * without the server side agreeing.
     */
    public void delCollectCourse(final int uid, final long courseId, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("cid", courseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_DELCOLLECT_COURSE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(), callback);
    }

    /**
     * Fire-and-forget overload: both callback methods are empty, so success and failure are
     * dropped and the caller learns nothing about the outcome.
     */
    public void coursePlayedTimes(final long id) {
        coursePlayedTimes(id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {

            }

            @Override
            public void onFailure(Exception exception) {

            }
        });
    }

    /**
     * The signed body holds only the course id, so its data text is {"id":<id>} and is signed with
     * the course key like the other course calls.
     */
    public void coursePlayedTimes(final long id, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_COURSE_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_COURSE_PLAYED_TIMES))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(), callback);
    }

    /**
     * Unsigned form POST; the ints are turned into text by concatenation with "", so page 3 is
     * posted as "3", and the reply is parsed as BeiTie.
     */
    public void getMJZTSY(final int calligrapherid, final int categoryid, final int page, final ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("calligrapherid", "" + calligrapherid));
        params.add(new BasicNameValuePair("categoryid", "" + categoryid));
        params.add(new BasicNameValuePair("page", "" + page));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_MJZTSY))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(BeiTie.class, "data"), callback);
    }

    /**
     * Optional filters are skipped by value: aid equal to -1 leaves "aid" out, and a null or empty
     * cids leaves "cids" out, while font is always added as given.
     */
    public void mjztsySearch(final int aid, final String cids, final String font, final ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        if (aid != -1)
            params.add(new BasicNameValuePair("aid", "" + aid));
        if (!TextUtils.isEmpty(cids))
            params.add(new BasicNameValuePair("cids", cids));
        params.add(new BasicNameValuePair("font", font));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_MJZTSY_SEARCH))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(SEntity.class, "data"), callback);
    }

    /**
     * The keyword is posted unchanged and unsigned; the reply's "data" is parsed as Data.
     */
    public void requestSFJSearchList(final String keyword, final ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("keyword", keyword));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SFJ_LIST_SEARCH))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(Data.class, "data"), callback);
    }

    /**
     * Writes the bitmap as a JPEG to a fixed file, recognition.jpg under Constants.BASE_DIR, then
     * uploads that file with the "FILE" media type under the part name "imageFile", together with
     * two fixed form values.
     */
    public void requestRecognition(final Bitmap bitmap, final ResultCallback<ResultStatusEntity> callback) {
        // Any earlier file of that name is deleted first so that createNewFile starts from an
        // empty file each call.
        File file = new File(Constants.BASE_DIR, "recognition.jpg");
        if (file.exists()) {
            file.delete();
        }
        // Exceptions while writing are only printed; the request below is still built from the
        // same path.
        try {
            file.createNewFile();
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG setting, giving the largest file for a given bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("validate", "validate"));
        params.add(new BasicNameValuePair("clientid", "h5"));

        // This reply is read by ResultStatusGsonParser from the "result" field, not "data", and
        // the callback is typed ResultStatusEntity, unlike every other call here.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SHUFASIBIE))
                .method("POST").mediaType("FILE")
                .setFilePath(file.getAbsolutePath())
                .setFileKey("imageFile")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultStatusGsonParser<>(RecognitionData.class, "result"), callback);
    }

    /**
     * All four values go out as text; because font is joined with "", a null font is posted as the
     * four letters "null" rather than being omitted.
     */
    public void requestSearchZiResult(int fid, int rid, int yid, String font, final ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("fid", "" + fid));
        params.add(new BasicNameValuePair("rid", "" + rid));
        params.add(new BasicNameValuePair("yid", "" + yid));
        params.add(new BasicNameValuePair("font", "" + font));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SEARCH_ZI))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(SEntity.class, "data"), callback);
    }

    /**
     * Does nothing, and never calls the callback, when bitmap is null; otherwise the JPEG bytes
     * pass through FileUtil.byte2hex and that text is placed in the signed body.
     */
    public void requestIdentifyImg(final String uid, final Bitmap bitmap, final ResultCallback<ResultEntity> callback) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgByte = baos.toByteArray();
            String imgBase64 = FileUtil.byte2hex(imgByte);

            String key = "YOUR_LITERACY_SIGN_KEY";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", uid);
                jsonObject.put("img", imgBase64);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
            params.add(new BasicNameValuePair("data", jsonObject.toString()));

            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                    .uri(URI.create(URI_IDENTIFY_ZI))
                    .method("POST").mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser<>(IdentifyEntity.class, "data"), callback);
        }
    }

    /**
     * Signed permission query for one uid; the reply's "data" is parsed by ResultBuyGsonParser
     * into BuyEntity.
     */
    public void requestIdentifyPermissions(final String uid, final int isBuy, final ResultCallback<ResultBuyEntity> callback) {
        String key = "YOUR_LITERACY_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            // Only the value 1 adds "is_buy"; 0, -1 or any other number leaves the key out of both
            // data and sign.
            if (isBuy == 1)
                jsonObject.put("is_buy", isBuy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_CHECK_PERMISSIONS))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultBuyGsonParser<>(BuyEntity.class, "data"), callback);
    }

    /**
     * Same null-bitmap skip and image encoding as requestIdentifyImg, but the image is posted
     * unsigned under "img", and the reply is parsed as ShareEntity.
     */
    public void getShareUrl(final Bitmap bitmap, final ResultCallback<ResultEntity> callback) {
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imgByte = baos.toByteArray();
            String imgBase64 = FileUtil.byte2hex(imgByte);

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("img", imgBase64));

            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                    .uri(URI.create(URI_GET_SHARE_URL))
                    .method("POST").mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser<>(ShareEntity.class, "data"), callback);
        }
    }

    /**
     * Posts type and word to an absolute address rather than HOST, and uses the callRequest
     * overload with no parser, so the raw callback decides how to read the reply.
     */
    public void getXinHuaCiDianResult(String type, String word, final ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("word", word));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create("https://www.xinhua-dict.example/dictionary"))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), callback);
    }

    /**
     * The user id goes under the key "id", not "uid", and is signed with the users key; the
     * reply's "data" is parsed as MembersRightInfo.
     */
    public void searchFee(final int uid, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_USERS_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SEARCH_FEE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(MembersRightInfo.class, "data"), callback);
    }

    /**
     * Sends the same signed body as searchFee with the same key; only the endpoint and the parsed
     * type, TopUpDetail, differ.
     */
    public void getFeeList(final int uid, final ResultCallback<ResultEntity> callback) {
        String key = "YOUR_USERS_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_FEE_LIST))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(TopUpDetail.class, "data"), callback);
    }

    /**
     * Same shape and is_buy rule as requestIdentifyPermissions, but signed with the word key and
     * sent to the word fee list.
     */
    public void requestIdentifyJiZhiPermissions(final String uid, final int isBuy, final ResultCallback<ResultBuyEntity> callback) {
        String key = "YOUR_WORD_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            if (isBuy == 1)
                jsonObject.put("is_buy", isBuy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_CHECK_JIZHI_PERMISSIONS))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultBuyGsonParser<>(BuyEntity.class, "data"), callback);
    }

    /**
     * Same shape and is_buy rule again, here with the ghost key and endpoint.
     */
    public void requestIdentifyGhostPermissions(final String uid, final int isBuy, final ResultCallback<ResultBuyEntity> callback) {
        String key = "YOUR_GHOST_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            if (isBuy == 1)
                jsonObject.put("is_buy", isBuy);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_CHECK_GHOST_PERMISSIONS))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultBuyGsonParser<>(BuyEntity.class, "data"), callback);
    }


    /**
     * Creates a payment order by type code: 0 word, 1 ghost, 2 literacy, 3 adv, 4 vip, each with
     * its own pay endpoint and matching signing key, so type 3 posts to /advFeeApi/pay signed with
     * the adv key.
     */
    public void getPayData(final JSONObject data, final int type, final ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>();

        String keyUri = null;

        // data.toString() runs only inside a matched branch, so data must be non-null for types 0
        // to 4, and the same text is used for both sign and data.
        if (type == 0) {
            keyUri = HOST + "/wordFeeApi/pay";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_WORD_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 1) {
            keyUri = HOST + "/ghostApi/pay";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_GHOST_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 2) {
            keyUri = HOST + "/literacyFeeApi/pay";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_LITERACY_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 3) {
            keyUri = HOST + "/advFeeApi/pay";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_ADV_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 4) {
            keyUri = HOST + "/vipFeeApi/pay";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_VIP_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        }

        // For an unknown type no request is sent and the callback is never invoked, so a caller
        // waiting on it will not be notified.
        if (!TextUtils.isEmpty(keyUri)) {
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                    .uri(URI.create(keyUri))
                    .method("POST").mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build(), callback);
        }
    }

    /**
     * Mirror of getPayData for order queries: the same 0 to 4 codes and keys select the matching
     * queryorder endpoint, and the caller's JSON is signed and posted as given.
     */
    public void paySuccessFeedBack(final JSONObject data, final int type, final ResultCallback callback) {
        List<NameValuePair> params = new ArrayList<>();

        String keyUri = null;

        if (type == 0) {
            keyUri = HOST + "/wordFeeApi/queryorder";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_WORD_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 1) {
            keyUri = HOST + "/ghostApi/queryorder";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_GHOST_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 2) {
            keyUri = HOST + "/literacyFeeApi/queryorder";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_LITERACY_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 3) {
            keyUri = HOST + "/advFeeApi/queryorder";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_ADV_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        } else if (type == 4) {
            keyUri = HOST + "/vipFeeApi/queryorder";
            params.add(new BasicNameValuePair("sign", MD5.md5("YOUR_VIP_SIGN_KEY" + data.toString())));
            params.add(new BasicNameValuePair("data", data.toString()));
        }

        // As in getPayData, an unmatched type sends nothing and leaves the callback unused.
        if (!TextUtils.isEmpty(keyUri)) {
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                    .uri(URI.create(keyUri))
                    .method("POST").mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build(), callback);
        }
    }

    /**
     * Unsigned POST of the key word as "title" and the caller's result string as "img"; the reply
     * is parsed as ShareEntity.
     */
    public void getJZShare(final String keyWord, final String result, final ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("title", keyWord));
        params.add(new BasicNameValuePair("img", result));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_JZ_SHARE))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(ShareEntity.class, "data"), callback);
    }

    /**
     * Signed purchase-list query using the adv key; reply handled by ResultBuyGsonParser like the
     * other *Info and permission calls.
     */
    public void getShieldAdvInfo(final String uid, final ResultCallback<ResultBuyEntity> callback) {
        String key = "YOUR_ADV_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SHIELDING_ADVERTISING))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultBuyGsonParser<>(BuyEntity.class, "data"), callback);
    }

    /**
     * The caller supplies the full order JSON; it is signed with the adv key and posted to the
     * same endpoint that getPayInfo uses for "buy_adv".
     */
    public void getShieldAdvPayInfo(final JSONObject jsonObject, final ResultCallback callback) {
        // A null object or one with no keys is skipped silently, without a request and without a
        // callback.
        if (jsonObject != null && jsonObject.length() != 0) {
            String key = "YOUR_ADV_SIGN_KEY";

            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
            params.add(new BasicNameValuePair("data", jsonObject.toString()));

            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                    .uri(URI.create(URI_SHIELDING_ADVERTISING_PAY))
                    .method("POST").mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build(), callback);
        }
    }

    /**
     * Same signed uid-only body as getShieldAdvInfo, using the vip key and list endpoint.
     */
    public void getVIPInfo(final String uid, final ResultCallback<ResultBuyEntity> callback) {
        String key = "YOUR_VIP_SIGN_KEY";

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_VIP))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new ResultBuyGsonParser<>(BuyEntity.class, "data"), callback);
    }

    /**
     * String-keyed version of getPayData: "buy_adv", "buy_vip", "photo_vip", "jizi_vip" and
     * "recognition_vip" map to the adv, vip, ghost, word and literacy pay endpoints and their
     * keys, matching int codes 3, 4, 1, 0 and 2.
     */
    public void getPayInfo(final String type, final JSONObject jsonObject, final ResultCallback callback) {
        if (jsonObject != null && jsonObject.length() != 0) {
            String key = null;
            String api = null;
            // Comparing from the literal side means a null type simply matches no branch instead
            // of throwing.
            if ("buy_adv".equals(type)) {//屏蔽广告
                key = "YOUR_ADV_SIGN_KEY";
                api = URI_SHIELDING_ADVERTISING_PAY;
            } else if ("buy_vip".equals(type)) {//VIP
                key = "YOUR_VIP_SIGN_KEY";
                api = URI_VIP_PAY;
            } else if ("photo_vip".equals(type)) {//照片功能权限
                key = "YOUR_GHOST_SIGN_KEY";
                api = HOST + "/ghostApi/pay";
            } else if ("jizi_vip".equals(type)) {//集字功能权限
                key = "YOUR_WORD_SIGN_KEY";
                api = HOST + "/wordFeeApi/pay";
            } else if ("recognition_vip".equals(type)) {//识图功能权限
                key = "YOUR_LITERACY_SIGN_KEY";
                api = HOST + "/literacyFeeApi/pay";
            }

            // An unrecognised type leaves key and api null, so nothing is sent and the callback is
            // not called.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(api)) {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
                params.add(new BasicNameValuePair("data", jsonObject.toString()));

                MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api))
                        .method("POST").mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(createHeaders(MoquContext.getInstance()))
                        .build(), callback);
            }
        }
    }

    /**
     * Builds the query body itself as {"order_no": orderNo} and uses the same string type table as
     * getPayInfo, but with the queryorder endpoints.
     */
    public void getPaySuccessResult(final String type, final String orderNo, final ResultCallback callback) {
        // A null or empty order number ends the call at once, without a request or a callback.
        if (!TextUtils.isEmpty(orderNo)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("order_no", orderNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String key = null;
            String api = null;

            if ("buy_adv".equals(type)) {//屏蔽广告
                key = "YOUR_ADV_SIGN_KEY";
                api = HOST + "/advFeeApi/queryorder";
            } else if ("buy_vip".equals(type)) {//VIP
                key = "YOUR_VIP_SIGN_KEY";
                api = HOST + "/vipFeeApi/queryorder";
            } else if ("photo_vip".equals(type)) {//照片功能权限
                key = "YOUR_GHOST_SIGN_KEY";
                api = HOST + "/ghostApi/queryorder";
            } else if ("jizi_vip".equals(type)) {//集字功能权限
                key = "YOUR_WORD_SIGN_KEY";
                api = HOST + "/wordFeeApi/queryorder";
            } else if ("recognition_vip".equals(type)) {//识图功能权限
                key = "YOUR_LITERACY_SIGN_KEY";
                api = HOST + "/literacyFeeApi/queryorder";
            }

            // Both values must be set; for an unknown type this check fails and nothing is sent.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(api)) {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("sign", MD5.md5(key + jsonObject.toString())));
                params.add(new BasicNameValuePair("data", jsonObject.toString()));

                MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api))
                        .method("POST").mediaType("VALUE_NAME")
                        .postParams(params)
                        .headers(createHeaders(MoquContext.getInstance()))
                        .build(), callback);
            }
        }
    }

    /**
     * Unsigned GET with no parser, so the raw callback receives the reply.
     */
    public void getWakeUpAdConfig(final ResultCallback callback) {
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_WAKE_UP_AD))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), callback);
    }

    /**
     * The word is inserted with %s and is not encoded, so a word containing a space makes
     * URI.create throw IllegalArgumentException before any request is made, and a null word
     * becomes the text "null".
     */
    public void getChineseDictionary(final String word, final ResultCallback<ResultEntity> callback) {
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(String.format(URI_CHINESE_DICTIONARY, word)))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(DictionaryBean.class, "data"), callback);
    }

    /**
     * The radical text is sent as "bs" and the page string under the key "id"; the result's "data"
     * is parsed as BeitieWord.
     */
    public void searchWordByBushou(String bushou, String page, ResultCallback<ResultEntity> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("bs", bushou));
        params.add(new BasicNameValuePair("id", page));

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(URI_SEARCH_WORD))
                .method("POST").mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build(), new DefaultGsonParser<>(BeitieWord.class, "data"), callback);
    }
}

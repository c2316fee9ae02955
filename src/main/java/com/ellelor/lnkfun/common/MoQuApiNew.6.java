package com.ellelor.lnkfun.common;

import android.text.TextUtils;
import com.ellelor.lnkfun.entity.search.SearchBeiTieListEntity;
import com.ellelor.lnkfun.entity.search.SearchTypeEntity;
import com.ellelor.lnkfun.entity.shipin.ShiPinBean;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.zhanghu.message.SystemNoticeEntity;
import com.ellelor.lnkfun.entity.zitie.PoetryList;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalFontBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalWordNumberBean;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunEntity;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.bean.ResultListEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.http.parser.ResultListGsonParser;
import com.ellelor.lnkfun.util.MD5;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoQuApiNew extends BaseNetworkApi {

    /**
     * Posts the order number to a caller supplied url and parses the "data" field of the reply as
     * a plain Object.
     */
    public void getPaySuccessResult(String url, String data, String order_no, ResultCallback<ResultEntity> callback) {
        // With no order number or no url the call returns at once and the callback is never
        // invoked, so callers must not wait on it for those inputs.
        if (TextUtils.isEmpty(order_no) || TextUtils.isEmpty(url)) {
            return;
        }
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("order_no", order_no));
        // The url comes from the caller and URI.create throws IllegalArgumentException on a
        // malformed string; the data argument is not sent.
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME").postParams(postParams).headers(BaseNetworkApi.createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 我的被帖
     * @param callback
     */
    public void getPersonalLibList(ResultCallback<ResultListEntity> callback){
        JSONObject data = new JSONObject();
        try {
            // A JSONException from put is only printed; the request still goes out with whatever
            // data holds, and the sign is computed over that same text.
            data.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // The signature is the MD5 of the key string followed by the exact JSON text sent in
        // "data", so both must come from the same data.toString() call; changing key order or
        // adding a field to data after signing would make the sent text differ from the signed
        // text.
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        // This endpoint always asks for page "1"; there is no paging argument.
        params.add(new BasicNameValuePair("page", "1"));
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
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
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
        JSONObject data = new JSONObject();
        try {
            data.put("beitieid", beitieid);
            data.put("search_name",search_name);
            data.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("beitieid", beitieid));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_name", search_name));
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
     * Fetches the word count for one item; the reply's "data" field is parsed as
     * PersonalWordNumberBean.
     */
    public void getPersonalWordNumber(String beitieid, ResultCallback<ResultEntity> callback){
        JSONObject data = new JSONObject();
        try {
            data.put("beitieid", beitieid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("beitieid",beitieid));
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
            type = "";
        }
        if (TextUtils.isEmpty(dynasty) || "\u4e0d\u9650".equals(dynasty)) {
            dynasty = "";
        }
        if (TextUtils.isEmpty(searchInput) || "\u4e0d\u9650".equals(searchInput)) {
            searchInput = "";
        }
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
            // num is left out of both the JSON and the flat fields when empty, so the signed text
            // has no "num" key at all rather than an empty one; the two checks must stay in step.
            if (!TextUtils.isEmpty(num)) {
                data.put("num", num);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Only the JSON object is signed; the flat duplicate fields added below are not covered by
        // the sign, so the server can check only what is inside "data".
        params.add(new BasicNameValuePair("sign", MD5.md5("POEM_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("dynasty", dynasty));
        params.add(new BasicNameValuePair("form", form));
        params.add(new BasicNameValuePair("searchInput", searchInput));
        params.add(new BasicNameValuePair("searchType", searchType));
        if (!TextUtils.isEmpty(num)) {
            params.add(new BasicNameValuePair("num", num));
        }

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
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMUNITY_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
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
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("limit", limit));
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
        JSONObject data = new JSONObject();
        try {
            data.put("video_id", video_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("video_id", video_id));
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
        // An empty or null searchInput is replaced by a single space before signing, so the signed
        // JSON carries " " and the flat field carries the same " ".
        if (TextUtils.isEmpty(searchInput)) {
            searchInput = " ";
        }
        JSONObject data = new JSONObject();
        try {
            data.put("searchType", searchType);
            data.put("searchInput", searchInput);
            data.put("font", font);
            data.put("dynasty", dynasty);
            // page goes into both the JSON and the flat field as the decimal text of p, for
            // example p = 3 gives "3", so the signed value and the sent value match.
            data.put("page", p + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("searchType", searchType));
        params.add(new BasicNameValuePair("searchInput", searchInput));
        params.add(new BasicNameValuePair("font", font));
        params.add(new BasicNameValuePair("dynasty", dynasty));
        params.add(new BasicNameValuePair("page", p + ""));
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
        // A GET with no body or sign; only the shared headers are sent.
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
        JSONObject data = new JSONObject();
        try {
            // The item_id argument is sent under the key "is_zw", both in the signed JSON and as
            // the flat field.
            data.put("is_zw", item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("SYNTHE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("is_zw", item_id));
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
        JSONObject data = new JSONObject();
        try {
            // Same request shape and key as getShiPinUrl, with a different path; the reply is
            // parsed as ShiPinBean too.
            data.put("is_zw", item_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("SYNTHE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("is_zw", item_id));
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
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("search_title", searchTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BOOK_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        // page is already a String, so page + "" only turns null into the text "null" for the flat
        // field while the JSON keeps the null.
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("search_title", searchTitle));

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
        // The pagerNo argument is sent under the key "page".
        JSONObject data = new JSONObject();
        try {
            data.put("page", pagerNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("NOTICE_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", pagerNo));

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
        // id, page and search_title are signed together; any of them left null is dropped from the
        // JSON by put but still added as a flat field.
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));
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
        JSONObject data = new JSONObject();
        try {
            // This endpoint takes "teacher_id", while getTeacherInfo2 sends the same kind of
            // lookup under "id" to a different path.
            data.put("teacher_id", teacher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("teacher_id", teacher_id));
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
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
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
        // The reply's "list" field is parsed into TeacherInfo entries rather than course beans.
        JSONObject data = new JSONObject();
        try {
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));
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
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // The "data" field is parsed as a String, so any structure inside it is left for the
        // caller to read.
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
        JSONObject data = new JSONObject();
        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("VIDEO_SIGN_KEY" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));
        // As with getTeacherMoBao, the "data" field is handed back as a String.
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
}

package com.ellelor.lnkfun.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.shipin.ChangeVideoBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWord;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.MD5;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.ArrayList;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class exposes the HTTP data api end points.
 */
public class MoQuApiNew extends BaseNetworkApi {

    private static MoQuApiNew mInstance;
    public static final String URI_ZI_XUN_LIST = "https://api.brushapp.example/api/book";    //字讯资讯接口

    public static final String URI_YZ_LOGIN = "https://api.brushapp.example/api/yz/yzlogin";
    public static final String URI_WORD_FEE_LIST = "https://api.brushapp.example/api/Wordfee";    //字库收费列表
    public static final String URI_WORD_FEE_FEE = "https://api.brushapp.example/api/Wordfee/fee"; //字库缴费
    public static final String URI_WORD_VIDEO = "https://api.brushapp.example/api/video/word_gl_class";    //书写指导
    public static final String URI_WORD_DYNAMIC_CHECK_BUY = "https://api.brushapp.example/api/Shuxiedongtaifee/check";  //书写动态购买状态

    public static final String URI_XIANG_SHI = "https://api.brushapp.example/api/beitieword/word_xj";//相似字接口

    public static final String URI_YI_ZI_LIST = "https://api.brushapp.example/api/dayword";//一字接口
    public static final String URI_YI_ZI_INFO = "https://api.brushapp.example/api/dayword/info";//一字详情接口
    public static final String URI_YI_ZI_INTRODUCTION = "https://api.brushapp.example/api/dayword/mark";//一字小贴士接口

    private MoQuApiNew() {

    }

    public static MoQuApiNew getInstance() {
        if (mInstance == null) {
            synchronized (MoQuApiNew.class) {
                if (mInstance == null) {
                    mInstance = new MoQuApiNew();
                }
            }
        }
        return mInstance;
    }


    /**
     * 设置书签
     *
     */
    public void addBookmark(String bietie_word_id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bietie_word_id", bietie_word_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("moquUser" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("bietie_word_id", bietie_word_id));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/user/setBookMark"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeitieWord.class, "data"), resultCallback);
    }

    /**
     * 取消书签
     *
     */
    public void deleteBookmark(String bietie_word_id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("bietie_word_id", bietie_word_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeitieWord.class, "data"), resultCallback);
    }

    /**
     * 查询购买状态，signKey 同时决定请求的接口
     */
    public void checkBuy(String signKey, String page, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
            url = "";
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BuyListEntity.class, "data"), resultCallback);
    }

    /**
     * 确认下载碑帖
     */
    public void checkDownload(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 添加我的碑帖
     */
    public void addMyBeiTie(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 添加视频至我的学习
     */
    public void addMyLearn(String classId, String videoId, String hour, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("class_id", classId);
            jObj.put("video_id", videoId);
            jObj.put("hour", hour);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 获取视频的老师列表
     */
    public void changeTeacher(String videoId, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("video_id", videoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(ChangeVideoBean.class, "data"), resultCallback);

    }

    /**
     * 加入常用字帖
     */
    public void addOftenCalligrapher(String calligrapher_id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("calligrapher_id", calligrapher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 创建个人字库
     */
    public void addPersonalLib(String title, String font_id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("title", title);
            jObj.put("font_id", font_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 向个人字库添加单字图片
     */
    public void addPersonalWord(String title, String id, Bitmap mBitmap, ResultCallback<ResultEntity> resultCallback) {

        if (mBitmap == null) {
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] bytes = byteArrayOutputStream.toByteArray();
        String img = FileUtil.byte2hex(bytes);


        JSONObject jObj = new JSONObject();
        try {
            jObj.put("title", title);
            jObj.put("id", id);
            jObj.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("moquuserBeitie" + jObj.toString())));
        params.add(new BasicNameValuePair("data", jObj.toString()));
        params.add(new BasicNameValuePair("title", title));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("img", img));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brushapp.example/api/userBeitie/add_word"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 通过腾讯校验手机号token
     */
    public void checkPhoneNumberByTencent(String token, String carrier, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("carrier", carrier);
            jObj.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 资讯收藏
     */
    public void checkZiXunCollect(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 点赞评论
     *
     * @param id 评论id
     */
    public void agreeComment(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);


    }

    /**
     * 取消关注
     */
    public void cancelFan(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 是否关注
     */
    public void checkFan(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), resultCallback);

    }

    /**
     * 收藏全图
     */
    public void collectWholePicture(String beitie_id, String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("beitieid", beitie_id);
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 收藏单字
     */
    public void collectWord(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);
    }

    /**
     * 删除我的碑帖
     */
    public void deleteBeiTie(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);
    }

    /**
     * 删除评论
     */
    public void deleteComment(String id, ResultCallback<ResultEntity> resultCallback) {
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), resultCallback);

    }

    /**
     * 删除集字字帖
     */
    public void deleteJiZiContent(String id, Boolean isBatch, ResultCallback resultCallback) {
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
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
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), resultCallback);

        }
    }

    /**
     * 删除集字落款
     */
    public void deleteJiZiLuoKuan(String id, Boolean isBatch, ResultCallback resultCallback) {
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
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
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(), resultCallback);

        }
    }
}

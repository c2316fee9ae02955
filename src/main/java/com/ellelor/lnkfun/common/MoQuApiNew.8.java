package com.ellelor.lnkfun.common;

import android.graphics.Bitmap;
import android.text.TextUtils;
import com.ellelor.lnkfun.entity.recognition.IdentifyEntity;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zitie.detection.InitInfo;
import com.ellelor.lnkfun.entity.zitie.jizi.ReplaceWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWholePictureListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CollectWordListEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiIntroduction;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoQuApiNew extends BaseNetworkApi {
    /**
     * 获取词语/一字的详细解释
     */
    public void getYiZiIntroduction(String is_zw, ResultCallback<ResultEntity> callback) {

         JSONObject data = new JSONObject();

         try {
             data.put("is_zw", is_zw);
         } catch (JSONException e) {
             e.printStackTrace();
         }

         List<NameValuePair> params = new ArrayList<NameValuePair>();
         params.add(new BasicNameValuePair("sign", MD5.md5("DAYWORD_SIGN_SALT" + data.toString())));
         params.add(new BasicNameValuePair("data", data.toString()));
         params.add(new BasicNameValuePair("is_zw", is_zw));

         String api = "https://new.brushapp.example/api/dayword/mark";

         MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(YiZiIntroduction.class ,"data"),callback);
    }


    /**
     * 加载一字
     */
    public void getYiZiList(String page, String search_title, ResultCallback<ResultEntity> callback) {

        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("search_title", search_title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("DAYWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("search_title", search_title));

        String api = "https://new.brushapp.example/api/dayword";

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
        params.add(new BasicNameValuePair("token", MoquContext.getInstance().getToken()));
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

        JSONObject data = new JSONObject();

        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));

        String api = "https://new.brushapp.example/api/beitie/is_mybeitie";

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
        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("password", password));

        String api = "https://new.brushapp.example/api/user/login";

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

        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("captcha", captcha));

        String api = "https://new.brushapp.example/api/user/mobilelogin";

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

        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("TENCENT_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));

        String api = "https://new.brushapp.example/api/tencent/mobileLogin";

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
        params.add(new BasicNameValuePair("token", MoquContext.getInstance().getToken()));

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
        String token = MoquContext.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(new IllegalArgumentException("token为空"));
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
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
        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("keyword", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("keyword", keywords));

        String api = "https://new.brushapp.example/api/beitie/mycollection";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(CollectWholePictureListEntity.class, "data"), callback);

    }

    /**
     * 加载我收藏的碑帖字
     */
    public void myCollectedWord(String page, String keywords, ResultCallback<ResultEntity> callback) {
        JSONObject data = new JSONObject();

        try {
            data.put("page", page);
            data.put("keyword", keywords);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIEWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("page", page));
        params.add(new BasicNameValuePair("keyword", keywords));

        String api = "https://new.brushapp.example/api/beitieword/mycollection";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(CollectWordListEntity.class, "data"), callback);
    }


    /**
     * 发布评论
     */
    public void publishComment(String type, String model, String join_id, String pid, String content, String ppid, ResultCallback<ResultEntity> callback) {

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
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMENT_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("join_id", join_id));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("ppid", ppid));

        String api = "https://new.brushapp.example/api/comment/release";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }


    /**
     * 发布帖子
     */
    public void publishTieZi(String type, String content, String images, ResultCallback<ResultEntity> callback) {
        JSONObject data = new JSONObject();

        try {
            data.put("type", type);
            data.put("content", content);
            data.put("images", images);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("COMMUNITY_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("images", images));

        String api = "https://new.brushapp.example/api/community/release";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }

    /**
     * 注册
     */
    public void register(String mobile, String password, String code, String captcha, ResultCallback<ResultEntity> callback) {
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
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("captcha", captcha));
        params.add(new BasicNameValuePair("systems", "1"));

        String api = "https://new.brushapp.example/api/user/register";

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
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("choice_font", choice_font));
            params.add(new BasicNameValuePair("calligrapher_id", calligrapher_id));
            params.add(new BasicNameValuePair("calligraphy_id", calligraphy_id));
            params.add(new BasicNameValuePair("word", word));
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getUserId_2()));
            String api = "https://new.brushapp.example/api/Cf/thword";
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
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        String img64 = FileUtil.byte2hex(bytes);

        JSONObject data = new JSONObject();
        try {
            data.put("img", img64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("LITERACY_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));

        String api = "https://new.brushapp.example/api/Literacyfee/lite";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(IdentifyEntity.class, "data"), callback);
    }

    /**
     * 查字接口，id不大于0时以空格代替
     */
    public void requestSearchZiResult(int fid, int rid, int yid, String font, ResultCallback<ResultEntity> callback) {

        JSONObject data = new JSONObject();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        try {
            data.put("font", font);
            if (fid > 0) {
                params.add(new BasicNameValuePair("fid", "" + fid));
                data.put("fid", "" + fid);
            } else {
                params.add(new BasicNameValuePair("fid", " "));
                data.put("fid", " ");
            }
            if (rid > 0) {
                params.add(new BasicNameValuePair("rid", "" + rid));
                data.put("rid", "" + rid);
            } else {
                params.add(new BasicNameValuePair("rid", " "));
                data.put("rid", " ");
            }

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
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIEWORD_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));

        String api = "https://new.brushapp.example/api/beitieword/searchNewByFont";

        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(SEntity.class, "data"), callback);
    }

    /**
     * 重置密码
     */
    public void resetPassword(String mobile, String newpassword, String captcha, ResultCallback<ResultEntity> callback) {

        JSONObject data = new JSONObject();

        try {
            data.put("mobile", mobile);
            data.put("newpassword", newpassword);
            data.put("captcha", captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("USER_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("newpassword", newpassword));
        params.add(new BasicNameValuePair("captcha", captcha));

        String api = "https://new.brushapp.example/api/user/resetpwd";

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
        JSONObject data = new JSONObject();

        try {
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sign", MD5.md5("BEITIE_SIGN_SALT" + data.toString())));
        params.add(new BasicNameValuePair("data", data.toString()));
        params.add(new BasicNameValuePair("id", id));

        String api = "https://new.brushapp.example/api/beitie/return_download";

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
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            params.add(new BasicNameValuePair("word", word));
            String api = "https://new.brushapp.example/api/collectfont/keepzw";
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                            .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                            .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                    new DefaultGsonParser(), callback);
        }
    }

    public void saveJiZiData(List<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        String api = "https://new.brushapp.example/api/Cf/keepwordnew";
        MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                        .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                        .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                new DefaultGsonParser(Object.class, "data"), callback);
    }

    /**
     * 保存集字落款，仅在已登录时发送
     */
    public void saveJiZiLuoKuan(String word, ResultCallback callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            params.add(new BasicNameValuePair("word", word));
            String api = "https://new.brushapp.example/api/collectfont/keeplk";
            MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
                            .uri(URI.create(api)).method("POST").mediaType("VALUE_NAME")
                            .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
                    new DefaultGsonParser(), callback);
        }
    }


}

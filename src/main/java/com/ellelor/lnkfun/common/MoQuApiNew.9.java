package com.ellelor.lnkfun.common;
import android.text.TextUtils;

import com.blankj.utilcode.util.p_2;
import com.ellelor.lnkfun.entity.search.BuShouSearchListBean;
import com.ellelor.lnkfun.entity.shequ.UserDataEntity;
import com.ellelor.lnkfun.entity.youzan.YZtokenData;
import com.ellelor.lnkfun.entity.zhanghu.jizi.NewJiZiListEntity;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCountBean;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiContent;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiNewTextEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.util.MD5;
import com.ellelor.lnkfun.util.PhoneUtil;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoQuApiNew extends BaseNetworkApi {

    /**
     * 保存新的集字数据
     */
    public void saveNewJiZiData(List<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/collectfont/keepwordnew"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }


    /**
     * 按部首查找
     */
    public void searchByBuShou(int bid, int cid, int beiTieId, String bushou, String currPage, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        ArrayList<NameValuePair> params = new ArrayList<>();
        try {
            jsonObject.put("bushou", bushou);
            jsonObject.put("page", currPage);

            params.add(new BasicNameValuePair("fontid", bid + ""));
            jsonObject.put("fontid", bid + "");

            params.add(new BasicNameValuePair("calligrapherid", cid + ""));
            jsonObject.put("calligrapherid", cid + "");

            params.add(new BasicNameValuePair("bietieid", beiTieId + ""));
            jsonObject.put("bietieid", beiTieId + "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("bushou", bushou));
        params.add(new BasicNameValuePair("page", currPage));
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_BOOKZD" + jsonObject.toString())));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));


        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/bookzd/search"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BuShouSearchListBean.class, "data"), callback);
    }

    public void searchJiZiContent(String id, String bid, ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordzwselect"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }


    public void searchJiZiLuoKuan(String id, String bid, ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordlkselect"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }


    /**
     * 获取新的集字列表
     */
    public void searchNewJiZiList(String id, String bid, ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            ArrayList<NameValuePair> params = new ArrayList<>();

            params.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            params.add(new BasicNameValuePair("word", id));
            params.add(new BasicNameValuePair("p", bid));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://new.shufa-service.example/api/collectfont/wordnewlist"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(params)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(NewJiZiListEntity.class, "data"), callback);
        }
    }


    /**
     * 发送 宝箱 uv
     */
    public void sendBaiBaoXiangUv(String deviceId, String id, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<NameValuePair> params = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);
    }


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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeiTieListEntity.class, "data"), callback);

    }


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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 取消收藏 课程
     */
    public void unCollectCourse(String classId, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("class_id", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }

    /**
     * 取消收藏 帖子
     */
    public void unCollectTieZi(String id, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }

    /**
     * 取消收藏 整图
     */
    public void unCollectWholePicture(String id, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }


    /**
     * 取消收藏 单字
     */
    public void unCollectWord(String id, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);

    }

    /**
     * 取消收藏 资讯
     */
    public void unCollectZiXun(String id, ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(Object.class, "data"), callback);

    }


    /**
     * 注销用户
     */
    public void unRegisterAccount(ResultCallback<ResultEntity> callback) {

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/user/zhuxiao"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(UserDataEntity.class, "data"), callback);
    }


    /**
     * 获取更新计划计数
     */
    public void updateCount(ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> params = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(UpdateCountBean.class, "data"), callback);
    }


    /**
     * 更新用户信息
     */
    public void updateUserInfo(ArrayList<NameValuePair> params, ResultCallback<ResultEntity> callback) {
        String token = MoquContext.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(new IllegalArgumentException("token为空"));
            return;
        }
        if (p_2.r(params)) {
            callback.onFailure(new IllegalArgumentException("参数为空"));
            return;
        }
        params.add(new BasicNameValuePair("token", token));
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/user/profile"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(String.class, "data"), callback);
    }


    /**
     * 自帖检测结果进行入库
     */
    public void uploadDetection(String url, ResultCallback<ResultEntity> callback) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("fileUrl", url));
        params.add(new BasicNameValuePair("useType", "record"));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://pd.shufa-service.example/api/image/upload"))
                .method("GET")
                .mediaType("VALUE_NAME")
                .nameValuePairs(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(DetectionResult.class, "data"), callback);

    }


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
        try {
            object.put("device", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("sign", MD5.md5("SIGN_SALT_YOUZAN" + object.toString())));
        params.add(new BasicNameValuePair("data", object.toString()));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://new.shufa-service.example/api/yz/yzlogin"))
                .mediaType("VALUE_NAME")
                .method("POST")
                .postParams(params)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(YZtokenData.class, "data"), callback);
    }


    public void getNewShowJZData(String url, ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("GET")
                .headers(BaseNetworkApi.createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiNewTextEntity.class, "data"), callback);

    }
}

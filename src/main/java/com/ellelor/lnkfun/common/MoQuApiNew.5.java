package com.ellelor.lnkfun.common;
import android.text.TextUtils;
import com.ellelor.lnkfun.entity.buy.PayUrl;
import com.ellelor.lnkfun.entity.shequ.TieZiListEntity;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.zhanghu.FansEntity;
import com.ellelor.lnkfun.entity.zhanghu.jizi.NewJiZiListEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.FeedbackNoticeEntity;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersRightInfo;
import com.ellelor.lnkfun.entity.zhanghu.pay.TopUpDetailList;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiContent;
import com.ellelor.lnkfun.entity.zitie.jizi.JiZiTextEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.HistoryRecord;
import com.ellelor.lnkfun.entity.zitie.mingjia.MingJiaBeiTieList;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListNewEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiIntroduction;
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

    public void getFanJianIntroduction(String isMiaoHong, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_zw", isMiaoHong);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquJfzhword" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));
        nameValuePairs.add(new BasicNameValuePair("is_zw", isMiaoHong));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/jfzhword/mark"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(YiZiIntroduction.class, "data"), callback);
    }

    public void getFanJianList(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("search_title", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FanJianListNewEntity.class, "data"), callback);
    }

    public void getFeeDeadline(final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/user/fee"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MembersRightInfo.class, "data"), callback);
    }

    public void getFeeDetail(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(TopUpDetailList.class, "data"), callback);
    }

    public void getFeedbackNoticeList(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FeedbackNoticeEntity.class, "data"), callback);
    }

    public void getFollowNoticeList(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(AgreeNoticeEntity.class, "data"), callback);
    }

    public void getFontData(final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitieword/setword"))
                .method("GET")
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JZFont.class, "data"), callback);
    }

    public void getFontData2(final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JZFont.class, "data"), callback);
    }

    public void getJiZiContentList(final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/collectfont/wordzwList"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }

    public void getJiZiLuoKuanList(final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/collectfont/wordlkList"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(JiZiContent.class, "data"), callback);
        }
    }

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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(BeiTieListEntity.class, "data"), callback);
    }

    public void getMJZTSYCategory(String calligrapherId, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("calligrapherid", calligrapherId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MingJiaBeiTieList.class, "data"), callback);
    }

    public void getMainBeiTieHistory(final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + jsonObject.toString())));
        nameValuePairs.add(new BasicNameValuePair("data", jsonObject.toString()));

        NetRequest request = new NetRequest.Builder()
                .uri(URI.create("https://api.brush-app.example/api/beitie/indexbeitiejl"))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(HistoryRecord.class, "data"), callback);
    }

    public void getMyBeiTie(String page,String searchStr, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("search_name", searchStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(MingJiaBeiTieList.class, "data"), callback);
    }

    public void getMyBuyedVideoCourse(String page, final ResultCallback<ResultListEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new ResultListGsonParser(VideoCourseBean.class, "list"), callback);
    }

    public void getMyCollectedVideoCourse(String page, final ResultCallback<ResultListEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new ResultListGsonParser(VideoCourseBean.class, "list"), callback);
    }

    public void getMyFans(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FansEntity.class, "data"), callback);
    }

    public void getMyFollow(String page, String keyword, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(FansEntity.class, "data"), callback);
    }

    /**
     * 获取个人发布的贴子列表
     * @param page
     * @param callback
     */
    public void getMyTieZiList(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(TieZiListEntity.class, "data"), callback);
    }

    public void getNewJiZiList(String fontSource, String page, final ResultCallback<ResultEntity> callback) {
        if (MoquContext.getInstance().isLogin()) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid() + ""));
            nameValuePairs.add(new BasicNameValuePair("word", fontSource));
            nameValuePairs.add(new BasicNameValuePair("p", page));

            NetRequest request = new NetRequest.Builder()
                    .uri(URI.create("https://api.brush-app.example/api/Cf/wordnewlist"))
                    .method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance()))
                    .build();
            MoQuHttpClient.getInstance().callRequest(request,
                    new DefaultGsonParser(NewJiZiListEntity.class, "data"), callback);
        }
    }

    public void getNewShowJZData(List<NameValuePair> nameValuePairs, String url, final ResultCallback<ResultEntity> callback) {
        NetRequest request = new NetRequest.Builder()
                .uri(URI.create(url))
                .method("POST")
                .mediaType("VALUE_NAME")
                .postParams(nameValuePairs)
                .headers(createHeaders(MoquContext.getInstance()))
                .build();
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(JiZiTextEntity.class, "data"), callback);
    }

    public void getOftenCalligrapher(String page, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
    }

    public void getPayInfo(String funcName, String fid, String qd, String payType, final ResultCallback<ResultEntity> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", fid);
            jsonObject.put("feeqd", qd);
            jsonObject.put("paytype", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "";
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

        if (TextUtils.isEmpty(url)) {
            return;
        }

        List<NameValuePair> nameValuePairs = new ArrayList<>();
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
        MoQuHttpClient.getInstance().callRequest(request, new DefaultGsonParser(PayUrl.class, "data"), callback);
    }

}

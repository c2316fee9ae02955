package com.ellelor.lnkfun.common;

import android.text.TextUtils;
import com.ellelor.lnkfun.entity.BuyEntity;
import com.ellelor.lnkfun.entity.ConfigOpenEntity;
import com.ellelor.lnkfun.entity.buy.PayUrl;
import com.ellelor.lnkfun.entity.dictionary.DictionaryEntity;
import com.ellelor.lnkfun.entity.shequ.CollectedTieZiEntity;
import com.ellelor.lnkfun.entity.shequ.CommentListEntity;
import com.ellelor.lnkfun.entity.shequ.CommentOtherEntity;
import com.ellelor.lnkfun.entity.shequ.TieZiListEntity;
import com.ellelor.lnkfun.entity.shipin.VideoInfoList;
import com.ellelor.lnkfun.entity.zhanghu.message.CommentNoticeEntity;
import com.ellelor.lnkfun.entity.zitie.BuShouListBean;
import com.ellelor.lnkfun.entity.zitie.common.DayThoeryListBean;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionRecordEntity;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.entity.zitie.mingjia.BigPictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherInfo;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.entity.zitie.mingjia.HistoryRecord;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiBean;
import com.ellelor.lnkfun.entity.zitie.zixun.CollectedZiXunEntity;
import com.ellelor.lnkfun.http.BaseNetworkApi;
import com.ellelor.lnkfun.http.MoQuHttpClient;
import com.ellelor.lnkfun.http.NetRequest;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.http.parser.DefaultGsonParser;
import com.ellelor.lnkfun.util.MD5;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoQuApiNew extends BaseNetworkApi {

  //获取临摹下方历史列表
  public void getBeiTieHistoryList(ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/beitie/indexbeitiejllist";
    JSONObject data = new JSONObject();
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(HistoryRecord.class, "data"), callback);

  }

  //获取临摹数据
  public void getBeiTieInformation(String id, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/beitie/info";

    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBeitie" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("id", id));

    MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder().uri(URI.create(url))
                    .method("POST").mediaType("VALUE_NAME").postParams(params)
                    .headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(ColumnData.class, "data"), callback);

  }

  //临摹大图
  public void getBigPicture(String id, ResultCallback<ResultEntity> callback) {
    String url = String.format("http://new.brushapp.example/api/demo/demo?beitieid=%s", id);
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(BigPictureEntity.class, "data"), callback);
  }



  //获取掌墨消费记录
  public void getBuyList(String buyType, String page, ResultCallback<ResultEntity> callback) {
    String url = "";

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
    params.add(new BasicNameValuePair("sign", MD5.md5(buyType + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(BuyEntity.class, "data"), callback);
  }



  public void getCalligrapher(String search_name, String dynasty, int page, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/calligrapher/new_index";

    JSONObject data = new JSONObject();
    try {
      data.put("search_name", search_name);
      data.put("dynasty", dynasty);
      data.put("page", page + "");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("search_name", search_name));
    params.add(new BasicNameValuePair("dynasty", dynasty));
    params.add(new BasicNameValuePair("page", page + ""));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
  }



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
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("search_name", search_name));
    params.add(new BasicNameValuePair("dynasty", dynasty));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CalligrapherListEntity.class, "data"), callback);
  }

  public void getCalligrapherInfo(String calligrapher_id, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/calligrapher/info";

    JSONObject data = new JSONObject();
    try {
      data.put("calligrapher_id", calligrapher_id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquCalligrapher" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("calligrapher_id", calligrapher_id));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CalligrapherInfo.class, "data"), callback);
  }

  //汉字字典查询
  public void getChineseDictionary(String word, ResultCallback<ResultEntity> callback) {
    String url = String.format("https://new.brushapp.example:8080/word/get?word=%s", word);
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(DictionaryEntity.class, "data"), callback);
  }

  //获取我的收藏书法资讯
  public void getCollectedShuTanZiXun(String key, String page, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/book/mycollection";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("keyword", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    List<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBook" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page + ""));
    params.add(new BasicNameValuePair("keyword", key));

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
    String url = "https://new.brushapp.example/api/community/mycollection";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("keyword", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCommunity" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("keyword", key));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build()
            , new DefaultGsonParser(CollectedTieZiEntity.class, "data"), callback);
  }

  //获取评论列表
  public void getCommentList(String page, String type, String model, String join_id, ResultCallback<ResultEntity> callback) {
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
    params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    params.add(new BasicNameValuePair("type", type));
    params.add(new BasicNameValuePair("model", model));
    params.add(new BasicNameValuePair("join_id", join_id));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CommentListEntity.class, "data"), callback);
  }

  //评论消息通知
  public void getCommentNoticeList(String page, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/notice/comment";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquNotice" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(CommentNoticeEntity.class, "data"), callback);
  }

  //我的评论
  public void getCommentToOther(String page, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/comment/mycomment";

    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquComment" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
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
    String url = "https://new.brushapp.example/api/community";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("type", type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquCommunity" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("type", type));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(TieZiListEntity.class, "data"), callback);
  }

  //获取功能开关配置
  public void getConfigOpen(String num, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/chest/switchs";
    JSONObject data = new JSONObject();
    try {
      data.put("page", num);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquChest" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", num));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST")
                    .mediaType("VALUE_NAME")
                    .postParams(nameValuePairs)
                    .headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(ConfigOpenEntity.class, "data"), callback);

  }

  //获取课程目录
  public void getCourseCatalogue(String page, String class_id, String search_title, ResultCallback<ResultEntity> callback) {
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
    params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", page));
    params.add(new BasicNameValuePair("class_id", class_id));
    params.add(new BasicNameValuePair("search_title", search_title));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(VideoInfoList.class, "data"), callback);
  }

  //获取课程支付信息
  public void getCoursePayInfo(String classId, String payType, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/video/fee";

    JSONObject data = new JSONObject();
    try {
      data.put("class_id", classId);
      data.put("feeqd", "1");
      data.put("paytype", payType);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquVideo" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("class_id", classId));
    params.add(new BasicNameValuePair("feeqd", "1"));
    params.add(new BasicNameValuePair("paytype", payType));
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
    String url = "https://new.brushapp.example/api/daytheory";
    JSONObject data = new JSONObject();
    try {
      data.put("page", page);
      data.put("search_title", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("moquDaytheory" + data.toString())));
    nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    nameValuePairs.add(new BasicNameValuePair("page", page));
    nameValuePairs.add(new BasicNameValuePair("search_title", key));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(DayThoeryListBean.class, "data"), callback);
  }

  public void getDetectionDetail(String id, ResultCallback<ResultEntity> callback) {
    String url = "https://pd.brushapp.example/api/image/recordDetail";
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("imagecode", id));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").mediaType("VALUE_NAME")
                    .nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(DetectionResult.class, "data"), callback);
  }

  public void getDetectionRecord(String page, ResultCallback<ResultEntity> callback) {
    String url = "https://pd.brushapp.example/api/image/uploadHistory";
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    nameValuePairs.add(new BasicNameValuePair("page", page));
    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("GET").mediaType("VALUE_NAME")
                    .nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(DetectionRecordEntity.class, "data"), callback);
  }

  //部首列表获取
  public void getDictionaryBuShouList(String key, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/bookzd";

    JSONObject data = new JSONObject();
    try {
      data.put("page", key);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquBookzd" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("page", key));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance()))
                    .build(), new DefaultGsonParser(BuShouListBean.class, "data"), callback);
  }

  //简繁字详情获取
  public void getFanJianDetail(String id, ResultCallback<ResultEntity> callback) {
    String url = "https://new.brushapp.example/api/jfzhword/info";

    JSONObject data = new JSONObject();
    try {
      data.put("id", id);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    ArrayList<NameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("sign", MD5.md5("moquJfzhword" + data.toString())));
    params.add(new BasicNameValuePair("data", data.toString()));
    params.add(new BasicNameValuePair("id", id));

    MoQuHttpClient.getInstance().callRequest(
            new NetRequest.Builder().uri(URI.create(url)).method("POST").mediaType("VALUE_NAME")
                    .postParams(params).headers(createHeaders(MoquContext.getInstance())).build(),
            new DefaultGsonParser(YiZiBean.class, "data"), callback);
  }
}

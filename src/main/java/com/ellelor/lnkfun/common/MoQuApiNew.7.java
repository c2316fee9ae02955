package com.ellelor.lnkfun.common;
import android.text.TextUtils;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.buy.PayUrl;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.UserDataEntity;
import com.ellelor.lnkfun.entity.shequ.UserTieZiListBean;
import com.ellelor.lnkfun.entity.shipin.FontBean;
import com.ellelor.lnkfun.entity.shipin.VideoCourseBean;
import com.ellelor.lnkfun.entity.shipin.VideoCourseDetail;
import com.ellelor.lnkfun.entity.shipin.VideoDetail;
import com.ellelor.lnkfun.entity.version.UpdateInfo;
import com.ellelor.lnkfun.entity.zhanghu.WebBean;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.message.UnreadNoticeNumberEntity;
import com.ellelor.lnkfun.entity.zhanghu.pay.UserPayIdentity;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteListBean;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdatePlanListBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBookmark;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWordListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.WholePictureHistory;
import com.ellelor.lnkfun.entity.zitie.yizi.YiZiBean;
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

/**
 * API接口类，新接口。
 * 请求参数以JSON传递，签名为 MD5(模块前缀+JSON)。
 */
public class MoQuApiNew extends BaseNetworkApi{

	/**
	 * 获取帖子详情
	 * @param id
	 * @param callback
	 */
	public void getTieZiDetail(String id,
			ResultCallback<ResultEntity> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_COMMUNITY"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/community/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_NOTICE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", page));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/notice/number"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UpdateCompleteListBean.class, "data"), callback);
	}
	
	/**
	 * 获取更新信息
	 * @param callback
	 */
	public void getUpdateInfo(ResultCallback<ResultEntity> callback) {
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
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		if (searchTitle == null){
			searchTitle = "";
		}
		JSONObject params = new JSONObject();
		try {
			params.put("bietieid", beitieId);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_USER"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/userdata"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(UserDataEntity.class, "data"), callback);
	}
	
	/**
	 * 用当前TOKEN获取用户的资料信息
	 * @param callback
	 */
	public void getUserInfo(ResultCallback<ResultEntity> callback) {
		String token = MoquContext.getInstance().getToken();
		if (TextUtils.isEmpty(token)) {
			Exception e = new IllegalArgumentException("token为空");
			callback.onFailure(e);
			return;
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("token", token));
		
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/user/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(LoginInfo.class, "data"), callback);
	}
	
	/**
	 * 获取用户支付身份
	 * @param callback
	 */
	public void getUserPayIdentity(ResultCallback<ResultEntity> callback) {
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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", mobile);
			params.put("event", event);
			params.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("code", code));
		postParams.add(new BasicNameValuePair("event", event));
		postParams.add(new BasicNameValuePair("mobile", mobile));
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_SMS"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/sms/dispatch"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("class_id", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("class_id", classId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/classinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("font", font);
			params.put("search_title", searchTitle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		JSONObject params = new JSONObject();
		try {
			params.put("video_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("video_id", videoId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/videoinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(VideoDetail.class, "data"), callback);
	}
	
	/**
	 * 视频课程字体列表
	 * @param callback
	 */
	public void getVideoFont(ResultCallback<ResultEntity> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("page", "1");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", "1"));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/font"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_BEITIE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/beitie/imageinfo"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("beitieid", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_BEITIE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("beitieid", beitieId));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/beitie/indexbeitieimagejl"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(WholePictureHistory.class, "data"), callback);
	}
	
	/**
	 * 获取字购买价格列表
	 * @param callback
	 */
	public void getWordFeeList(ResultCallback<ResultEntity> callback) {
		JSONObject params = new JSONObject();
		try {
			params.put("page", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_WORDFEE"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("page", "1"));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/Wordfee"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			params.put("feeqd", feeqd);
			params.put("paytype", payType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_VIDEO"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/video/word_gl_class"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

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
		JSONObject params = new JSONObject();
		try {
			params.put("page", page);
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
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
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("sign", MD5.md5("SIGN_PREFIX_DAYWORD"
				+ params.toString())));
		postParams.add(new BasicNameValuePair("data", params.toString()));
		postParams.add(new BasicNameValuePair("id", id));
		NetRequest request = new NetRequest.Builder()
				.uri(URI.create("https://service.example/api/dayword/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(postParams)
				.headers(createHeaders(MoquContext.getInstance())).build();

		MoQuHttpClient.getInstance().callRequest(request,
				new DefaultGsonParser(YiZiBean.class, "data"), callback);
	}
}

package com.ellelor.lnkfun.common;

import android.graphics.Bitmap;
import com.ellelor.lnkfun.entity.BaoXiangEntity;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zhanghu.message.AgreeNoticeEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBigPicture;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieLocationEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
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

    
	public void deleteMyTieZi(String tieZiId,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", tieZiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", tieZiId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/community/del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(String.class,"data"), callback);
	}
	
	
	public void deleteNewJiZi(String collectId,Boolean isAll ,final ResultCallback callback) {
		
		if(MoquContext.getInstance().isLogin()){
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("uid", MoquContext.getInstance().getCurrentUser().getUid()+""));
			if(isAll){
				nameValuePairs.add(new BasicNameValuePair("type", "all"));
			}else {
				nameValuePairs.add(new BasicNameValuePair("id", collectId));
			}
			MoQuHttpClient.getInstance().callRequest(
					new NetRequest.Builder()
							.uri(URI.create("https://new.calligraphy.example/api/collectfont/delwordnew")) 
							.method("POST").mediaType("VALUE_NAME")
							.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(),callback);
		}
		
	}

	public void deleteOftenCalligrapher(String calligrapherId, final ResultCallback<ResultEntity> callback) {
			JSONObject jsonData = new JSONObject();
			try {
				jsonData.put("id", calligrapherId);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String sign = MD5.md5("calligrapher_sign_key" + jsonData.toString());
			nameValuePairs.add(new BasicNameValuePair("sign", sign));
			nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
			nameValuePairs.add(new BasicNameValuePair("id", calligrapherId));
			MoQuHttpClient.getInstance()
					.callRequest(new NetRequest.Builder().uri(URI.create("https://new.calligraphy.example/api/calligrapher/my_calligrapher_del")) 
							.method("POST")
							.mediaType("VALUE_NAME")
							.postParams(nameValuePairs)
							.headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}

	public void deletePersonalLib(String lib_id ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", lib_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", lib_id));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userbeitie/del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	
	}
	
	public void deletePersonalWord(String id ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userbeitie/word_del")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void dictionarySearchWord(int fid,int rid,int yid,String font,int p,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		try {
				jsonData.put("font",font);
				jsonData.put("p",p+"");
				if(fid>0){
					nameValuePairs.add(new BasicNameValuePair("fid",fid+""));
					jsonData.put("fid", fid+"");
				}else{
					nameValuePairs.add(new BasicNameValuePair("fid"," "));
					jsonData.put("fid", " ");
				}
				if(rid>0){
					nameValuePairs.add(new BasicNameValuePair("rid",rid+""));
					jsonData.put("rid", rid+"");
				}else{
					nameValuePairs.add(new BasicNameValuePair("rid"," "));
					jsonData.put("rid", " ");
				}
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
		nameValuePairs.add(new BasicNameValuePair("sign", MD5.md5("beitie_word_sign_key" + jsonData.toString())));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/beitieword/dictSearch")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(SEntity.class,"data"), callback);
	}
	
	
	public void doAgreeTieZi(String id,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NetRequest.Builder uRLBuilder = new NetRequest.Builder();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		MoQuHttpClient.getInstance().callRequest(
				uRLBuilder.uri(URI.create("https://new.calligraphy.example/api/community/checkzan")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void doCollectCourse(String classId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("class_id", classId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("video_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("class_id", classId));
		MoQuHttpClient.getInstance().callRequest(new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/video/scclass"))
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void doCollectTieZi(String tieZiId,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", tieZiId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("community_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", tieZiId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/community/checkcollection"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void doCollectZiXun(String ziXunId ,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", ziXunId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("book_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", ziXunId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/book/checkcollection"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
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
		String sign = MD5.md5("feedback_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("mobilexh", mobilexh));
		nameValuePairs.add(new BasicNameValuePair("version", version));
		nameValuePairs.add(new BasicNameValuePair("xtversion", xtversion));
		nameValuePairs.add(new BasicNameValuePair("image", image));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/feedback/release"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(),new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void doVote(String voteCommentId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", voteCommentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("update_plan_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", voteCommentId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/updateplan/vote"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(String.class,"data"), callback);
		
	}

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
		String sign = MD5.md5("user_beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("title", lib_title));
		nameValuePairs.add(new BasicNameValuePair("font_id", lib_id));
		nameValuePairs.add(new BasicNameValuePair("id", font_id));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userBeitie/edit")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	
	public void editPersonalWord(String new_name,String id,Bitmap bitmap,final ResultCallback<ResultEntity> callback) {
		if(bitmap==null) return;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		String imgCode = FileUtil.byte2hex(baos.toByteArray());
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("title", new_name);
			jsonData.put("id", id);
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
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
						.uri(URI.create("https://new.calligraphy.example/api/userBeitie/edit_word")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
		
	}
	
	public void exchangeDetection(String fileUrl,String authorArr,String imgSource,String createtime,final ResultCallback<ResultEntity> callback){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("fileUrl", fileUrl));
		nameValuePairs.add(new BasicNameValuePair("useType","upload"));
		nameValuePairs.add(new BasicNameValuePair("author", authorArr));
		nameValuePairs.add(new BasicNameValuePair("imgSource", imgSource));
		nameValuePairs.add(new BasicNameValuePair("createtime", createtime));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://pd.calligraphy.example/api/image/upload")) 
				.method("GET").mediaType("VALUE_NAME")
				.nameValuePairs(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Object.class,"data"), callback);
	}
	

	public void getAgreeNoticeList(String page,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("notice_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/notice/zan")) 
						.method("POST").mediaType("VALUE_NAME")
						.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(AgreeNoticeEntity.class,"data"), callback);
	}
	
	public void getBaiBaoXiangList(String longitude,final ResultCallback<ResultEntity> callback) {
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("page", longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("chest_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("page", longitude));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/chest")) 
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BaoXiangEntity.class,"data"), callback);
	}
	
	
	public void getBanner(String position,final ResultCallback<ResultEntity> callback) {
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
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/banner"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Banner.class,"data"), callback);
	}
	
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
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/banner/advindex"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(Banner.class,"data"), callback);
	}
	
	public void getBeiTieBigPicture(String beitieId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", beitieId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitie/zimg"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieBigPicture.class,"data"), callback);
	}
	
	public void getBeiTieDetail(String id,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("beitie_word_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("id", id));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitieword/info"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieDetail.class,"data"), callback);
	}
	
	public void getBeiTieHistory(String beitieId,final ResultCallback<ResultEntity> callback){
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("beitieid", beitieId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		String sign = MD5.md5("beitie_sign_key" + jsonData.toString());
		nameValuePairs.add(new BasicNameValuePair("sign", sign));
		nameValuePairs.add(new BasicNameValuePair("data", jsonData.toString()));
		nameValuePairs.add(new BasicNameValuePair("beitieid", beitieId));
		MoQuHttpClient.getInstance().callRequest(
				new NetRequest.Builder()
				.uri(URI.create("https://new.calligraphy.example/api/beitie/beitieword"))
				.method("POST").mediaType("VALUE_NAME")
				.postParams(nameValuePairs).headers(createHeaders(MoquContext.getInstance())).build(), new DefaultGsonParser(BeiTieLocationEntity.class,"data"), callback);
	}

}

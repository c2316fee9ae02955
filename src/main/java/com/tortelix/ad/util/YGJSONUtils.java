/*
 * Converts JSON text from the ad server into AdResponseEntity, ADEntity, VideoPlayPercentageEntity
 * and GdtModel objects, built on a set of lenient typed getters. Each getter comes as a JSONObject
 * overload that does the lookup and a String overload that parses the text and delegates to it.
 * Most getters fall back to the caller's default when the key is absent or of the wrong type. The
 * list getters are the exception: they return an empty list instead. The static isPrintException
 * flag decides whether these getters print the swallowed exceptions.
 */
package com.tortelix.ad.util;

import android.text.TextUtils;

import com.tortelix.ad.model.ADEntity;
import com.tortelix.ad.model.AdResponseEntity;
import com.tortelix.ad.model.GdtModel;
import com.tortelix.ad.model.VideoPlayPercentageEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YGJSONUtils {

	/**
	 * Global switch read by the typed getters. getADEntitys and getGdtModel print their exceptions
	 * regardless of it.
	 */
	public static boolean isPrintException = false;
	
	// 请求广告JSON解析
	public static AdResponseEntity getAdResponseEntity(String jsonString){
		// Returns null for empty input, malformed JSON, or when any of the five required top-level
		// fields is missing or mistyped. The exception is swallowed silently.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				AdResponseEntity entity = new AdResponseEntity();
				JSONObject json = new JSONObject(jsonString);
				
				// These use the throwing org.json getters, so the fields are mandatory. For
				// example, a response without total_num yields null, not a partial entity.
				entity.error_code = json.getInt("error_code");
				entity.message = json.getString("message");
				entity.request_id = json.getString("request_id");
				entity.total_num = json.getInt("total_num");
				entity.expiration_time = json.getInt("expiration_time");
				// The ads array is optional. When it is absent, getJSONArray returns the null
				// default and getADEntitys then returns null, so entity.ads is null.
				entity.ads= getADEntitys(getJSONArray(json,"ads", null));
				return entity;
				
			} catch (Exception e) {}
		}
		return null;
	}
	
	/**
	 * Returns null for a null array, and also when any single element fails to parse. The list is
	 * assigned only after the whole loop succeeds, so one bad element discards every ad.
	 */
	public static List<ADEntity> getADEntitys(JSONArray jsonArray){
		List<ADEntity> list = null;
		try {
			if(jsonArray!=null){
					List<ADEntity> parsed = new ArrayList<ADEntity>();
					for(int i = 0;i< jsonArray.length();i++){
						ADEntity entity = new ADEntity();
						JSONObject dataJson = jsonArray.getJSONObject(i);
						entity.ad_key = getString(dataJson,"ad_key",null);// 广告id
						entity.html_snippet = getString(dataJson,"html_snippet",null);// 广告代码片段
						entity.mob_adtext = getString(dataJson,"mob_adtext",null);// 广告文本
						entity.mob_adlogo = getString(dataJson,"mob_adlogo",null);// 广告平台logo
						entity.title = getString(dataJson,"title",null);// 标题
						entity.brand_name = getString(dataJson,"brand_name",null);// 品牌名
						entity.description = getString(dataJson,"description",null);// 描述
						entity.image_src = getStringList(dataJson,"image_src",null);// 图片地址
						entity.icon_src = getString(dataJson,"icon_src",null);// icon地址
						// Absent numeric and boolean fields become 0, 0.0f or false, while absent
						// strings stay null. Absent report lists become empty lists, not null, via
						// getStringList.
						entity.interaction_type = getInt(dataJson,"interaction_type",0);// 点击互动类型
                        entity.is_download_middle_page = getBoolean(dataJson,"is_download_middle_page",false);           //是否有下载中间页
                        entity.click_url = getString(dataJson,"click_url",null);                                         //广告跳转地址
						entity.app_name = getString(dataJson,"app_name",null);// app名称
						entity.app_package = getString(dataJson,"app_package",null);// app包名
						entity.app_size = getFloat(dataJson,"app_size",0.0f);// app大小
						entity.video_url = getString(dataJson,"video_url",null);
						entity.video_duration = getInt(dataJson,"video_duration",0);
						entity.special_download = getBoolean(dataJson,"special_download",false);
						entity.deeplink_url = getString(dataJson,"deeplink_url",null);
						entity.video_clickable = getBoolean(dataJson,"video_clickable",false);
						entity.button_text = getString(dataJson,"button_text",null);
						entity.report_click = getStringList(dataJson,"report_click",null);
						entity.report_impress = getStringList(dataJson,"report_impress",null);
						entity.report_deeplink_click = getStringList(dataJson,"report_deeplink_click",null);
						entity.report_deeplink_fail = getStringList(dataJson,"report_deeplink_fail",null);
						entity.report_deeplink_success = getStringList(dataJson,"report_deeplink_success",null);
						entity.report_startdown = getStringList(dataJson,"report_startdown",null);
						entity.report_downsucc = getStringList(dataJson,"report_downsucc",null);
						entity.report_startinstall = getStringList(dataJson,"report_startinstall",null);
						entity.report_installsucc = getStringList(dataJson,"report_installsucc",null);
						entity.report_appactive = getStringList(dataJson,"report_appactive",null);
						entity.report_video_mute = getStringList(dataJson,"report_video_mute",null);
						entity.report_video_unmute = getStringList(dataJson,"report_video_unmute",null);
						entity.report_video_close = getStringList(dataJson,"report_video_close",null);
						entity.report_video_load = getStringList(dataJson,"report_video_load",null);
						entity.report_video_play = getStringList(dataJson,"report_video_play",null);
						entity.report_video_pause = getStringList(dataJson,"report_video_pause",null);
						entity.report_video_continue = getStringList(dataJson,"report_video_continue",null);
						entity.report_video_fullscreen = getStringList(dataJson,"report_video_fullscreen",null);
						entity.report_video_unfullscreen = getStringList(dataJson,"report_video_unfullscreen",null);
						entity.report_video_complete = getStringList(dataJson,"report_video_complete",null);
						entity.report_video_interrupt = getStringList(dataJson,"report_video_interrupt",null);
						entity.report_video_pageclose = getStringList(dataJson,"report_video_pageclose",null);
						entity.report_video_skip = getStringList(dataJson,"report_video_skip",null);
						// A list of per-second playback checkpoints, each with its own URLs. It is
						// empty when the key is missing.
						entity.report_video_play_percentage = getVideoPlayPercentageEntity(dataJson,"report_video_play_percentage",null);
						entity.report_video_error = getStringList(dataJson,"report_video_error",null);
						parsed.add(entity);
					}
					list = parsed;
				}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * Always returns a list, never the def argument. An absent key, a non-array value or a
	 * malformed element all yield an empty list, dropping any checkpoints parsed before the
	 * failure.
	 */
	private static List<VideoPlayPercentageEntity> getVideoPlayPercentageEntity(JSONObject json,  String key, List<VideoPlayPercentageEntity> def){
		List<VideoPlayPercentageEntity> result = new ArrayList<VideoPlayPercentageEntity>();
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				JSONArray dataJson = json.getJSONArray(key);
				if(dataJson!=null){
					result = new ArrayList<VideoPlayPercentageEntity>();
					for(int i = 0;i< dataJson.length();i++){
						VideoPlayPercentageEntity entity = new VideoPlayPercentageEntity();
						JSONObject dJson=dataJson.getJSONObject(i);
						// An entry without a second field gets -1.
						entity.second = getInt(dJson,"second",-1);
						entity.urls = getStringList(dJson,"urls",null);
						result.add(entity);
					}
				}
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				return new ArrayList<VideoPlayPercentageEntity>();
			}
		}
		return result;
	}
	
	/**
	 * Returns null for empty or unparseable text. A missing ret becomes -1, and a missing data
	 * object leaves data null.
	 */
	public static GdtModel getGdtModel(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				GdtModel gdtModel = new GdtModel();
				JSONObject json = new JSONObject(jsonString);
				gdtModel.ret = getInt(json, "ret", -1);
				gdtModel.data = getGdtInfo(json, "data", null);
				return gdtModel;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

    /**
     * Returns null when json is null. If the key is missing or not an object, the exception is
     * swallowed and def is returned. Inside a found object, absent clickid or dstlink stay null.
     */
    private static GdtModel.GdtIndo getGdtInfo(JSONObject json, String key, GdtModel.GdtIndo def) {
        GdtModel.GdtIndo result = def;
        if (json == null) {
            result = null;
        } else {
            try {
                JSONObject jsonObj = json.getJSONObject(key);
                GdtModel.GdtIndo info = new GdtModel.GdtIndo();

                info.clickid = getString(jsonObj, "clickid", null);
                info.dstlink = getString(jsonObj, "dstlink", null);
                result = info;
            } catch (Exception e) {}
        }
        return result;
    }
	
	/**
	 * The String overload maps empty text and unparseable JSON to def, and otherwise defers to the
	 * JSONObject overload. The same shape repeats for every type below.
	 */
	public static boolean getBoolean(String json,  String key, Boolean def) {
		boolean result;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getBoolean(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}
	/**
	 * JSONObject.getBoolean also accepts the strings "true" and "false" ignoring case. Any other
	 * value, or an absent key, gives def.
	 */
	public static boolean getBoolean(JSONObject json, String key, Boolean def) {
		boolean result;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getBoolean(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}
	
	
	public static float getFloat(String json, String key,Float def)
	{
		float result;
		if(StringUtils.isEmpty(json)){
				result = def;
			}else{
				try {
					result = getFloat(new JSONObject(json),key,def);
				} catch (JSONException e) {
					if (isPrintException)
						e.printStackTrace();
					result = def;
				}
			}
		return result;
		
	}
	public static float getFloat(JSONObject json, String key,Float def) {
		float result;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				// Reading the raw value and parsing its text accepts both numbers and numeric
				// strings. For example, 12.5 and "12.5" both give 12.5f, while "12MB" throws
				// NumberFormatException and gives def.
				result = Float.valueOf(json.get(key).toString());
			} catch (JSONException | NumberFormatException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}

	/**
	 * Numbers and numeric strings are accepted. A fractional value such as 3.9 is truncated to 3
	 * by the org.json coercion.
	 */
	public static Long getLong(JSONObject json, String key, Long def) {
		Long result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getLong(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}

	/**
	 * Unparseable text leaves result at its initial value, which is def, so the catch needs no
	 * assignment.
	 */
	public static Long getLong(String json, String key, Long def) {
		Long result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getLong(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Boxes the primitive default and delegates, so a missing key returns def unchanged.
	 */
	public static long getLong(JSONObject json, String key, long def) {
		return getLong(json, key, Long.valueOf(def));
	}

	public static long getLong(String json, String key, long def) {
		return getLong(json, key, Long.valueOf(def));
	}

	/**
	 * As with getLong, a double such as 7.8 is truncated to 7, and a non-numeric string gives def.
	 */
	public static Integer getInt(JSONObject json, String key, Integer def) {
		Integer result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getInt(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}

	public static Integer getInt(String json, String key, Integer def) {
		Integer result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getInt(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
			}
		}
		return result;
	}

	public static int getInt(JSONObject json, String key, int def) {
		return getInt(json, key, Integer.valueOf(def));
	}

	public static int getInt(String json, String key, int def) {
		return getInt(json, key, Integer.valueOf(def));
	}

	public static Double getDouble(JSONObject json, String key, Double def) {
		Double result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getDouble(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				result = def;
			}
		}
		return result;
	}

	public static Double getDouble(String json, String key, Double def) {
		Double result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getDouble(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
			}
		}
		return result;
	}

	public static double getDouble(JSONObject json, String key, double def) {
		return getDouble(json, key, Double.valueOf(def));
	}

	public static double getDouble(String json, String key, double def) {
		return getDouble(json, key, Double.valueOf(def));
	}

	/**
	 * org.json's getString turns any non-null value into text, so a nested object or number comes
	 * back as its JSON text. A missing key keeps def.
	 */
	public static String getString(JSONObject json, String key, String def) {
		String result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getString(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	public static String getString(String json, String key, String def) {
		String result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getString(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * Walks nested objects one key at a time, feeding each level's text back in as JSON. For
	 * {"a":{"b":"x"}} with keys "a","b", the first step yields {"b":"x"} and the second yields
	 * "x". With no keys, the input text itself is returned.
	 */
	public static String getStringCascade(String json, String def,
			String... keys) {
		String result = def;
		if (!StringUtils.isEmpty(json)) {
			String res = json;
			for (String key : keys) {
				res = getString(res, key, def);

				// A null step ends the walk with def. A missing key returns def itself, so later
				// steps parse def as JSON and fall back to def again.
				if (res == null)
					return def;
			}
			result = res;
		}
		return result;
	}

	/**
	 * Each element is converted to text by array.getString. A missing key or non-array value keeps
	 * def.
	 */
	public static String[] getStringArray(JSONObject json, String key, String[] def) {
		String[] result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				JSONArray array = json.getJSONArray(key);
				if (array != null) {
					String[] values = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						values[i] = array.getString(i);
					}
					result = values;
				}
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	public static String[] getStringArray(String json, String key, String[] def) {
		String[] result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getStringArray(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * The def argument is never returned. A missing key, non-array value or bad element all
	 * produce a new empty list, so callers can iterate without a null check.
	 */
	public static List<String> getStringList(JSONObject json, String key, List<String> def) {
		List<String> result = new ArrayList<String>();
		if (json != null && !StringUtils.isEmpty(key)) {
			try {
				JSONArray array = json.getJSONArray(key);
				if (array != null) {
					result = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						result.add(array.getString(i));
					}
				}
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();
				return new ArrayList<String>();
			}
		}
		return result;
	}

	/**
	 * Unlike the JSONObject overload, empty or unparseable text returns def, which may be null.
	 */
	public static List<String> getStringList(String json, String key, List<String> def) {
		List<String> result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getStringList(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * Returns def when the key is missing or its value is not an object.
	 */
	public static JSONObject getJSONObject(JSONObject json, String key,
			JSONObject def) {
		JSONObject result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getJSONObject(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	public static JSONObject getJSONObject(String json, String key,
			JSONObject def) {
		JSONObject result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getJSONObject(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	/**
	 * Returns def when the key is missing or its value is not an array. getAdResponseEntity relies
	 * on this to pass null to getADEntitys for a response without ads.
	 */
	public static JSONArray getJSONArray(JSONObject json, String key,
			JSONArray def) {
		JSONArray result = def;
		if (json == null || StringUtils.isEmpty(key))
			result = def;
		else {
			try {
				result = json.getJSONArray(key);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}

	public static JSONArray getJSONArray(String json, String key,
			JSONArray def) {
		JSONArray result = def;
		if (StringUtils.isEmpty(json))
			result = def;
		else {
			try {
				result = getJSONArray(new JSONObject(json), key, def);
			} catch (JSONException e) {
				if (isPrintException)
					e.printStackTrace();

			}
		}
		return result;
	}
	
}

/*
 * Turns ad configuration JSON into AdModels and a list of AdModel, and offers typed getters that
 * read a value from a JSONObject or from a JSON string. Each getter returns the caller's default
 * when the object or string is null or empty, when the key is empty, or when org.json throws
 * because the key is missing or the value has the wrong type. The String overloads parse the text
 * and then call the JSONObject overloads, and the primitive overloads box the default and call the
 * boxed ones. isPrintException decides whether the caught JSONExceptions are printed.
 */
package com.tortelix.jhsdk.utils;

import android.text.TextUtils;

import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.model.AdModels;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */
public class JSONUtils {

	/**
	 * A shared static switch that is off by default. getModelByJson does not check it and always
	 * prints the exceptions it catches.
	 */
	public static boolean isPrintException = false;

	/**
	 * Throwing here blocks instantiation, including through reflection, because the class only
	 * holds static helpers.
	 */
	private JSONUtils() {
		throw new AssertionError();
	}

	/*
	 * 解析广告配置
	 */
	public static AdModels getModelByJson(String ad_data, String key, String keySuffix) {
		// Stays null when ad_data is empty or when any exception happens during parsing, so
		// callers get either a fully built AdModels or null.
		AdModels model = null;
		if (!TextUtils.isEmpty(ad_data)) {
			try {
				AdModels parsed = new AdModels();
				JSONObject object = new JSONObject(ad_data);
				// A missing top-level field falls back to "" for the strings and to -1 for
				// error_code.
				parsed.setRequest_id(JSONUtils.getString(object, "request_id", ""));
				parsed.setError_code(JSONUtils.getInt(object, "error_code", -1));
				parsed.setMessage(JSONUtils.getString(object, "message", ""));
				parsed.setRequest_str(JSONUtils.getString(object, "request_str", ""));
					// A missing or non-array weight_data gives null here, and getADModelList then
					// returns null for the list.
					JSONArray array = JSONUtils.getJSONArray(object, "weight_data", null);
					List<AdModel> adModelList = getADModelList(array,key,keySuffix);
					parsed.setWeight_data(adModelList);
				model = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}


	public static double getRandom(int high){
		// Math.random() is in [0, 1), so the added fraction is in (0, 0.1]. For example, with
		// random 0.25 and high 3: 0.25 × -0.1 + 0.1 = 0.075, rounded half-up to 10 decimals, which
		// gives 3.075.
		return new BigDecimal(Math.random() * (-0.1) + 0.1).setScale(10, BigDecimal.ROUND_HALF_UP).doubleValue() + high;
	}

	/**
	 * 获取AdModel的List
	 */
	public static List<AdModel> getADModelList(JSONArray jsonArray,String key,String keySuffix) {

		// Returns null for a null array, an empty list for an empty array, and null for the whole
		// list if any element fails to parse.
		List<AdModel> adModels = null;
		try {
			if (jsonArray != null) {
				adModels = new ArrayList<AdModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Throws JSONException when an element is not an object, and that throw sends
					// control to the outer catch, which discards the whole list.
					JSONObject object = jsonArray.getJSONObject(i);
					AdModel adModel = new AdModel();

					String na = JSONUtils.getString(object, "mark", null);
					adModel.setNa(na);
					adModel.setPid(JSONUtils.getString(object, "union_app_id", null));
					adModel.setSid(JSONUtils.getString(object, "union_slot_id", null));

					// A missing or non-numeric numeric field becomes 0.
					adModel.setPr(getInt(object, "weight", 0));
					adModel.setUnion_id(getInt(object, "union_id", 0));

					adModel.setDt(getInt(object, "dt", 0));
					adModel.setT(getInt(object, "template", 0));

					try {
						// A size of "320x50" gives w=320 and h=50. A missing size defaults to
						// "0x0", and text that can't be split into two integers sets both to 0.
						String size = JSONUtils.getString(object, "size", "0x0");
						String[] sizes = size.split("x");
						adModel.setW(Integer.parseInt(sizes[0]));
						adModel.setH(Integer.parseInt(sizes[1]));
					} catch (Exception e) {
						adModel.setW(0);
						adModel.setH(0);
					}

					adModel.setAn(JSONUtils.getString(object, "union_app_name", null));
					adModel.setApp_key(JSONUtils.getString(object, "app_key", null));

					adModel.setKey(key);


					// Both suffixed values use plain string concatenation; a missing mark leaves
					// na null, so NaSuffix becomes "null" followed by keySuffix.
					adModel.setKeySuffix(key + keySuffix);
					adModel.setNaSuffix(na + keySuffix);
					adModels.add(adModel);

				}

			}

		} catch (JSONException e) {
			// Clears any partial list so that callers never see a list that was only half built.
			adModels = null;
			if (isPrintException){
				e.printStackTrace();
			}
		}

		return adModels;
	}



	/**
	 * defValue is reused as the result, so it is returned unchanged whenever the lookup is skipped
	 * or throws; a null defValue can therefore come back as null.
	 */
	public static Long getLong(JSONObject jsonObject, String key, Long defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getLong(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static Long getLong(String jsonStr, String key, Long defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getLong(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * Boxing the primitive default means the boxed overload never returns null here, so unboxing
	 * the result is safe.
	 */
	public static long getLong(JSONObject jsonObject, String key, long defValue) {
		return getLong(jsonObject, key, (Long) defValue);
	}

	public static long getLong(String jsonStr, String key, long defValue) {
		return getLong(jsonStr, key, (Long) defValue);
	}

	/**
	 * jsonObject.getInt accepts any value that org.json can convert to an int, and otherwise
	 * throws and leaves defValue in place.
	 */
	public static Integer getInt(JSONObject jsonObject, String key, Integer defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getInt(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static Integer getInt(String jsonStr, String key, Integer defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getInt(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static int getInt(JSONObject jsonObject, String key, int defValue) {
		return getInt(jsonObject, key, (Integer) defValue);
	}

	public static int getInt(String jsonStr, String key, int defValue) {
		return getInt(jsonStr, key, (Integer) defValue);
	}

	/**
	 * Follows the same fallback rules as getInt, using org.json's double conversion.
	 */
	public static Double getDouble(JSONObject jsonObject, String key, Double defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getDouble(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static Double getDouble(String jsonStr, String key, Double defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getDouble(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static double getDouble(JSONObject jsonObject, String key, double defValue) {
		return getDouble(jsonObject, key, (Double) defValue);
	}

	public static double getDouble(String jsonStr, String key, double defValue) {
		return getDouble(jsonStr, key, (Double) defValue);
	}

	/**
	 * org.json's getString returns non-string values as text, and only a missing key or a JSON
	 * null makes it throw and use defValue.
	 */
	public static String getString(JSONObject jsonObject, String key, String defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getString(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static String getString(String jsonStr, String key, String defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getString(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * Walks nested objects one key at a time: each key's value is read as text and parsed as the
	 * JSON for the next key. For {"a":{"b":"x"}} with keys "a","b", the first step gives {"b":"x"}
	 * and the second gives "x". With no keys, the input string comes back as it was.
	 */
	public static String getStringCascade(String jsonStr, String defValue, String... args) {
		if (!StringUtils.isEmpty(jsonStr)) {
			for (String key : args) {
				// A missing key yields defValue, which the next step then parses as JSON, and a
				// null result ends the walk with defValue.
				jsonStr = getString(jsonStr, key, defValue);
				if (null == jsonStr) {
					return defValue;
				}
			}
			return jsonStr;
		}

		return defValue;
	}

	/**
	 * Returns defValue if the key is absent, is not an array, or has any element that can't be
	 * read as a string.
	 */
	public static String[] getStringArray(JSONObject jsonObject, String key, String[] defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray(key);

				if (jsonArray != null) {

					String[] values = new String[jsonArray.length()];

					for (int i = 0; i < jsonArray.length(); i++) {
						values[i] = jsonArray.getString(i);
					}
					// Assigned only after every element has been read, so a failure partway
					// through leaves defValue in place and not a partial array.
					defValue = values;
				}
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static String[] getStringArray(String jsonStr, String key, String[] defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getStringArray(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * Follows the same rules as getStringArray, but builds a new ArrayList that is assigned only
	 * once the loop finishes.
	 */
	public static List<String> getStringList(JSONObject jsonObject, String key, List<String> defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				JSONArray jsonArray = jsonObject.getJSONArray(key);
				if (jsonArray != null) {

					List<String> values = new ArrayList<String>();

					for (int i = 0; i < jsonArray.length(); i++) {
						values.add(jsonArray.getString(i));
					}
					defValue = values;
				}
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static List<String> getStringList(String jsonStr, String key, List<String> defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getStringList(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * Returns the nested object itself, not a copy, so changes made through it show up in the
	 * parent.
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getJSONObject(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static JSONObject getJSONObject(String jsonStr, String key, JSONObject defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getJSONObject(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * weight_data in getModelByJson is read through this method with a null default.
	 */
	public static JSONArray getJSONArray(JSONObject jsonObject, String key, JSONArray defValue) {
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				defValue = jsonObject.getJSONArray(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	public static JSONArray getJSONArray(String jsonStr, String key, JSONArray defValue) {
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				defValue = getJSONArray(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
			}
		}
		return defValue;
	}

	/**
	 * Returns a primitive, so the boxed defValue is unboxed on every fallback path.
	 */
	public static boolean getBoolean(JSONObject jsonObject, String key, Boolean defValue) {
		boolean result;
		if (jsonObject != null && !StringUtils.isEmpty(key)) {
			try {
				result = jsonObject.getBoolean(key);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
				// The default is used when the key is missing or its value can't be read as a
				// boolean.
				result = defValue;
			}
		} else {
			result = defValue;
		}
		return result;
	}

	/**
	 * Text that fails to parse falls back to defValue, just as a missing key does in the
	 * JSONObject overload.
	 */
	public static boolean getBoolean(String jsonStr, String key, Boolean defValue) {
		boolean result;
		if (!StringUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				result = getBoolean(jsonObject, key, defValue);
			} catch (JSONException e) {
				if (isPrintException){
					e.printStackTrace();
				}
				result = defValue;
			}
		} else {
			result = defValue;
		}
		return result;
	}
}

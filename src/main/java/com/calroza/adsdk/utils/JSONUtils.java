package com.calroza.adsdk.utils;

import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.DownLinkModel;
import com.calroza.adsdk.model.GdtModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad server's answers; null when the text is not the expected JSON.
 */
public class JSONUtils {

	public static ADModel getModelByJson(String json) {
		try {
			return ADModel.fromResponse(new JSONObject(json));
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static GdtModel getGdtModel(String json) {
		try {
			JSONObject o = new JSONObject(json);
			GdtModel model = new GdtModel();
			// -1 marks a missing ret, so it is not confused with a real 0.
			model.ret = o.optInt("ret", -1);
			JSONObject data = o.optJSONObject("data");
			if (data != null) {
				model.data = new GdtModel.GdtInfo();
				// The null fallback keeps a missing clickid or dstlink null.
				model.data.clickid = data.optString("clickid", null);
				model.data.dstlink = data.optString("dstlink", null);
			}
			return model;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public static DownLinkModel getDownLink(String json) {
		try {
			DownLinkModel model = new DownLinkModel();
			// A missing key gives an empty string, not null.
			model.download_start = new JSONObject(json).optString("download_start", "");
			return model;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}

package com.calroza.adsdk.utils;

import com.calroza.adsdk.constant.Constant;
import com.calroza.adsdk.model.ADModel;
import com.calroza.adsdk.model.ADRequestModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of a request to the ad server: who asks (request model), what for (type), the
 * page or time stamp (t), and for a show or click report the ad's package or link.
 */
public class RequestParamUtils {

	public static Map<String, Object> getParams(ADRequestModel request, ADModel ad, Constant.REQUEST_TYPE type, int t) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("adverid", request.adverId);
		params.put("pid", request.pid);
		params.put("adtype", request.adType);
		params.put("adcount", request.adCount);
		// The ordinal is sent: INIT_AD 0, SHOW_REPORT_AD 1, CLICK_REPORT_AD 2.
		params.put("type", type.ordinal());
		params.put("t", t);
		// With no ad, pn and cu are left out entirely rather than sent empty.
		if (ad != null) {
			params.put("pn", ad.getPn());
			params.put("cu", ad.getCu());
		}
		return params;
	}
}

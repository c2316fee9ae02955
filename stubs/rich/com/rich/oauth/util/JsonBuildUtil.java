package com.rich.oauth.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): builds the failure JSON
 * {"resultCode": code, "desc": message} that the callbacks carry.
 */
public class JsonBuildUtil {
    public static String getJsonString(int code, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("desc", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}

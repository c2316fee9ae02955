/*
 * Callback interface that hands back an Android Context and a JSONObject.
 */
package app.auth;

import android.content.Context;

import org.json.JSONObject;

/**
 * 固定两个参数
 */
public interface ContextJsonCallback {
    public void onResult(Context context, JSONObject jsonObject);
}

/*
 * Builds a signed token-query request, queues it for sending, and reports the outcome only through
 * the supplied callback. requestToken puts the request fields into a sorted map to compute a
 * signature, then copies the same fields plus that signature into a JSON body. The success
 * listener passes a zero status to getTokenSuccess and turns any other result into getTokenFailure
 * with a JSON string of code and message. The error listener does the same from the error body, or
 * uses a fixed code when there is no response at all. Nothing is returned to the caller.
 */
package rich;

import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.JsonBuildUtil;
import com.rich.oauth.util.MD5Utils;
import com.rich.oauth.util.TimeUtil;

import java.security.SecureRandom;
import java.util.Random;
import java.util.TreeMap;

import app.auth.DefaultRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {

    public void requestToken(final String appId, String param, String taskId, String serviceType, final TokenResultCallback callback) {
        // Without a callback there is nowhere to deliver a result, so no request is built or sent.
        if (callback == null) {
            return;
        }
        final String urlPath = "https://nvs.im.tencent.cn/v5/rapidauth/querytoken";
        String timeStamp = TimeUtil.getTime();
        String systemType = "2";
        // Two five-digit random numbers joined into the request's "random" value
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        // Each part lies in 10000..99998, so the joined value always has ten digits; for example,
        // 12345 and 67890 give 1234567890.
        sb.append(10000 + random.nextInt(89999));
        sb.append(10000 + random.nextInt(89999));

        // A TreeMap iterates keys in sorted order, so the digest sees the fields in one fixed
        // sequence whatever the put order; appId is also passed to getDigest as a separate
        // argument.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("appId", appId);
        treeMap.put("systemType", systemType);
        treeMap.put("timeStamp", timeStamp);
        treeMap.put("serviceType", serviceType);
        treeMap.put("taskId", taskId);
        treeMap.put("param", param);
        String sign = MD5Utils.getDigest(treeMap, appId, "utf-8");

        JSONObject object = new JSONObject();
        try {
            object.put("appId", appId);
            // The body carries this as a number, while the signed map holds it as the string "2".
            object.put("systemType", 2);
            object.put("timeStamp", timeStamp);
            object.put("serviceType", serviceType);
            object.put("taskId", taskId);
            object.put("param", param);
            object.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonRequest<JSONObject> request
                = new JsonPostRequest(urlPath + "?sdkappid=" + appId + "&random=" + sb.toString(),
                object, new Listeners.SuccessListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject response) {
                // A null body is reported as a failure with a fixed local code and message.
                if (response == null) {
                    final int CODE_JSON_NULL = 55556;
                    String msg = "token换取token返回的json为null";
                    String jsonStr = JsonBuildUtil.getJsonString(CODE_JSON_NULL, msg);
                    callback.getTokenFailure(jsonStr);
                    return;
                }
                // optInt yields 0 when status is absent, so such a response takes the success
                // branch, with optString giving an empty token if none is present.
                int code = response.optInt("status");
                String msg = response.optString("msg");
                String token = response.optString("token");
                if (code == 0) {
                    callback.getTokenSuccess(token);
                    return;
                }
                // Any non-zero status is forwarded unchanged together with the server's msg.
                String jsonStr = JsonBuildUtil.getJsonString(code, msg);
                callback.getTokenFailure(jsonStr);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(ErrorResponse error) {
                ResponseData response = error.networkResponse;
                // With no network response there is no body to parse, so a fixed code and message
                // are reported instead.
                if (null == response) {
                    String msg = "无网络，token换取失败，请打开网络，并稍后进行登录";
                    final int CODE_REQUEST_NOT_TOKEN = 81010;
                    String jsonStr = JsonBuildUtil.getJsonString(CODE_REQUEST_NOT_TOKEN, msg);
                    callback.getTokenFailure(jsonStr);
                    return;
                }
                byte[] data = response.data;
                // The bytes are decoded with the platform default charset.
                String str = new String(data);
                JSONObject obj;
                try {
                    obj = new JSONObject(str);
                    int code = obj.optInt("status");
                    String msg = obj.optString("msg");
                    String jsonStr = JsonBuildUtil.getJsonString(code, msg);
                    callback.getTokenFailure(jsonStr);
                } catch (JSONException e) {
                    // A non-JSON error body is logged and reported with the raw body as the message.
                    e.printStackTrace();
                    final int CODE_REQUEST_NOT_TOKEN = 81010;
                    String jsonStr = JsonBuildUtil.getJsonString(CODE_REQUEST_NOT_TOKEN, str);
                    callback.getTokenFailure(jsonStr);
                }
            }
        });

        int timeout = 10000;
        int maxNumRetries = 1;
        float backoffMultiplier = 1f;
        // The constructor receives timeout, retry count and backoff multiplier, in that order.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeout, maxNumRetries, backoffMultiplier);
        request.retryPolicy = retryPolicy;

        RichAuth auth = RichAuth.getInstance();
        RequestQueue queue = auth.getRequestQueue();
        // Queueing comes last, so the retry policy is already attached when the queue receives the
        // request.
        queue.add(request);
    }
}

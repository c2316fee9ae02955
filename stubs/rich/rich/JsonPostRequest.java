package rich;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): a JSON POST
 * request with a JSON answer.
 */
public class JsonPostRequest extends JsonRequest<JSONObject> {
    public final JSONObject body;

    public JsonPostRequest(String url, JSONObject body, Listeners.SuccessListener<JSONObject> successListener,
            Listeners.ErrorListener errorListener) {
        super(url, successListener, errorListener);
        this.body = body;
    }
}

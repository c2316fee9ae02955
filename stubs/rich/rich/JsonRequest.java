package rich;

import app.auth.DefaultRetryPolicy;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): a request
 * whose answer is JSON.
 */
public class JsonRequest<T> {
    public final String url;
    public final Listeners.SuccessListener<T> successListener;
    public final Listeners.ErrorListener errorListener;
    public DefaultRetryPolicy retryPolicy;

    public JsonRequest(String url, Listeners.SuccessListener<T> successListener, Listeners.ErrorListener errorListener) {
        this.url = url;
        this.successListener = successListener;
        this.errorListener = errorListener;
    }
}

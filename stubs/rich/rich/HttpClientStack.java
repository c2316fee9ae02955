package rich;

import android.net.http.AndroidHttpClient;

import auth.HttpStack;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the HTTP stack
 * of old Android versions (before 9), over AndroidHttpClient.
 */
public class HttpClientStack implements HttpStack {
    public final AndroidHttpClient client;

    public HttpClientStack(AndroidHttpClient client) {
        this.client = client;
    }
}

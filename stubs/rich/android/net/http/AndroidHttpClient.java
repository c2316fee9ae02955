package android.net.http;

/**
 * Stand-in for android.net.http.AndroidHttpClient (removed from Android after API 22), which
 * rich/SdkUtils names in its branch for Android versions before 9. It only keeps the user agent.
 */
public final class AndroidHttpClient {
    public final String userAgent;

    private AndroidHttpClient(String userAgent) {
        this.userAgent = userAgent;
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }
}

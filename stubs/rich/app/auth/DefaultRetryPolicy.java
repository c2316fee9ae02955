package app.auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package app.auth): the timeout and retry
 * settings of a request.
 */
public class DefaultRetryPolicy {
    public final int timeoutMs;
    public final int maxNumRetries;
    public final float backoffMultiplier;

    public DefaultRetryPolicy(int timeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}

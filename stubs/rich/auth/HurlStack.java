package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the
 * HttpURLConnection transport. Nothing is sent through it here.
 */
public class HurlStack implements HttpStack {
}

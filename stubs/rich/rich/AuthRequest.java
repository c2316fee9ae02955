package rich;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the app
 * credentials of a request.
 */
public class AuthRequest {
    public static class AuthParams {
        public String appId;
        public String appSecret;
    }
}

package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the
 * parameters of one task, such as "SDKRequestCode".
 */
public class RequestHandle extends AuthParams {
}

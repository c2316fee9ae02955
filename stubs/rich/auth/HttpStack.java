package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the HTTP
 * transport of the request queue.
 */
public interface HttpStack {
}

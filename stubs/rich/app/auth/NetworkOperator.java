package app.auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package app.auth): the mobile operator
 * named in an info callback.
 */
public class NetworkOperator {
}

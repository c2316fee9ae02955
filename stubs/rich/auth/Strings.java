package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): starts a
 * StringBuilder.
 */
public class Strings {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}

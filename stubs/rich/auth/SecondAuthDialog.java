package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the second
 * confirmation dialog slot of the page config. The callers set only empty ones.
 */
public interface SecondAuthDialog {
}

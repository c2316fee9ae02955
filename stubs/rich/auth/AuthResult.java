package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): what the
 * "other login way" event of the authorization page carries. The stand-in shows no page, so none
 * is ever made.
 */
public class AuthResult {
}

package auth;

import org.json.JSONObject;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): told when the
 * authorization page is entered ("200087") or not.
 */
public interface PageStateListener {
    void onEvent(String type, JSONObject params);
}

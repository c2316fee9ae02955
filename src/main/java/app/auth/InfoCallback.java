/*
 * Callback receiving a message, a code, a NetworkOperator and JSON data together.
 */
package app.auth;

import org.json.JSONObject;

public interface InfoCallback {
    void onInfo(String message, String code, NetworkOperator netWorkOperator, JSONObject jsonObject);
}

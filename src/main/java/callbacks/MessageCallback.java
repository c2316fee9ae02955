/*
 * Callback that receives one message as an integer status and a string payload.
 */
package callbacks;

public interface MessageCallback {
    void onMessage(int status, String payload);
}

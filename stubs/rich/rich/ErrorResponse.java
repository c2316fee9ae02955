package rich;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): a failed
 * request; networkResponse is null when the server was not reached.
 */
public class ErrorResponse extends Exception {
    public final ResponseData networkResponse;

    public ErrorResponse(ResponseData networkResponse) {
        this.networkResponse = networkResponse;
    }
}

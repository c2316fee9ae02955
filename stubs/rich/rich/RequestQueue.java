package rich;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the queue that
 * token requests are added to. No carrier server can be reached here, so every request fails at
 * once as without network (an error without a network response).
 */
public class RequestQueue {
    public void add(JsonRequest<?> request) {
        if (request.errorListener != null) {
            request.errorListener.onError(new ErrorResponse(null));
        }
    }
}

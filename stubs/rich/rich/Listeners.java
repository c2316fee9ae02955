package rich;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the result
 * listeners of a request.
 */
public class Listeners {
    public interface SuccessListener<T> {
        void onSuccess(T response);
    }

    public interface ErrorListener {
        void onError(ErrorResponse error);
    }
}

package rich;

import java.util.Map;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): the raw HTTP
 * response: body bytes and headers.
 */
public class ResponseData {
    public final byte[] data;
    public final Map<String, String> headers;

    public ResponseData(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}

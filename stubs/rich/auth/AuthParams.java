package auth;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): the parameters of an
 * authentication request, read by key with a default.
 */
public class AuthParams {
    private final Map<String, Object> values = new HashMap<String, Object>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}

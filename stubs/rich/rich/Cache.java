package rich;

import java.util.Map;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): a response
 * cache and its entries.
 */
public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}

package auth;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): bytes to
 * uppercase hex text.
 */
public class HexUtils {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

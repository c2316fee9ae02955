/*
 * Computes uppercase hexadecimal SHA-1 digests of UTF-8 text: sha1Hex hashes the bytes and toHex
 * turns each byte into two characters.
 */
package app.auth;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//  SHA1 16进制取数
public class HexDigest {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * SHA-1 hex取数
     */
    public static String sha1Hex(String text) {
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            byte[] bytes = text.getBytes("UTF-8");
            crypt.update(bytes, 0, bytes.length);
            return toHex(crypt.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException u) {
            u.printStackTrace();
        }

        // Reached only when SHA-1 or UTF-8 is unavailable, after the stack trace is printed, so
        // callers get null instead of an exception.
        return null;
    }

    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF drops sign extension, so byte -1 becomes 255 and prints as "FF",
            // high nibble first.
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }
}

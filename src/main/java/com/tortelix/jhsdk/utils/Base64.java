package com.tortelix.jhsdk.utils;

public class Base64 {

	public static String encode(byte[] data) {
		// NO_WRAP gives one line, with no line breaks and no trailing newline.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** Null when the text is not Base64. */
	public static byte[] decode(String str) {
		// Null in gives null out, the same as for text that is not Base64.
		if (str == null) {
			return null;
		}
		try {
			return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

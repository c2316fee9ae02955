package com.tortelix.jhsdk.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A string with any non-ASCII character is URL-encoded as UTF-8; an ASCII string is returned
	 * as it is.
	 */
	public static String utf8Encode(String str) {
		// The lengths differ only when some character takes more than one byte in the default
		// charset. An ASCII string with spaces is therefore returned with its spaces unencoded.
		if (!isEmpty(str) && str.getBytes().length != str.length()) {
			try {
				return URLEncoder.encode(str, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
			}
		}
		return str;
	}
}

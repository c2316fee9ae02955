package com.tortelix.jhsdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/** Lower-case hex MD5 of the string's UTF-8 bytes. */
	public static String GetMD5Code(String str) {
		try {
			// A null str throws NullPointerException, which is not caught here.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives 0..255, so each byte prints as exactly two hex digits; e.g. -1
				// gives ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}

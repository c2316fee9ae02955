package com.tortelix.jhsdk.utils;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpsURLConnectionHelp {

	public static HttpsURLConnection getHttpsConnection(String url) throws IOException {
		// A URL that is not https fails the cast with ClassCastException.
		return (HttpsURLConnection) new URL(url).openConnection();
	}
}

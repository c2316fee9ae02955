package com.tortelix.jhsdk.interfaces;

/**
 * Result of HttpRequest.doGetRequest: the response body, or an error text.
 */
public interface RequestListener {
	/**
	 * The body arrives as raw text; parsing is left to the listener.
	 */
	void onSuccess(String str);

	void onError(String str);
}

/* Stand-in for Sogou feed ads SDK: loads no ad and reports "no ad" to the listener. */
package com.sogou.feedads.api;

public interface AdViewListener {
    void onSuccess();

    void onFailed(Exception e);

    void onAdClick();

    void onClose();
}

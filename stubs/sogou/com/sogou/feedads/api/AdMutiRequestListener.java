/* Stand-in for Sogou feed ads SDK: loads no ad and reports "no ad" to the listener. */
package com.sogou.feedads.api;

import java.util.List;

public interface AdMutiRequestListener {
    void onAllSuccess(List<AdData> list);

    void onPartSuccess(List<AdData> list);

    void onFail(Exception e);

    void onComplete(List<AdData> list);
}

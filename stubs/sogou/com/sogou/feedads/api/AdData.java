/* Stand-in for Sogou feed ads SDK: loads no ad and reports "no ad" to the listener. */
package com.sogou.feedads.api;

public interface AdData {
    String getTitle();

    String getClient();

    String[] getImglist();
}

package com.tortelix.ad.util;

import android.text.TextUtils;

import com.tortelix.jhsdk.utils.HttpUtils;

import java.util.List;

/**
 * Calls an ad's report links (impression, click, video progress ...) in the background;
 * the answers are not read.
 */
public class ReportUtil {

    /**
     * A null list and empty links are skipped; each remaining link gets one GET.
     */
    public static void reprot(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                HttpUtils.doGetAsyn(url, null, null);
            }
        }
    }
}

/*
 * Object that a WebView exposes to JavaScript. Its one method parses an index string and, when
 * type is 11, passes that index to the hosting ShaiShaiActivity.
 */
package com.ellelor.lnkfun.entity;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;

public class MyObject {
    private Activity activity;
    private int type;
    private Handler handler;

    public MyObject(Activity activity, int type, Handler handler) {
        this.activity = activity;
        this.type = type;
        this.handler = handler;
    }

    /**
     * A WebView calls this method on a background thread. A null index throws NullPointerException
     * at trim, and non-numeric text throws NumberFormatException. The cast assumes that type 11
     * means the activity is a ShaiShaiActivity.
     */
    @JavascriptInterface
    public void androidHrefBack(String index) {
        int newIndex = Integer.valueOf(index.trim());
        if (type == 11) {
            ((ShaiShaiActivity) activity).imageBrower(newIndex);
        }
    }
}

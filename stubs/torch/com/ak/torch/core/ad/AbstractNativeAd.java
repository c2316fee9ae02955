/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.ad;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.adapter.INativeAdapter;

import org.json.JSONObject;

public abstract class AbstractNativeAd {
    protected final INativeAdapter mNativeAdapter;

    protected AbstractNativeAd(INativeAdapter nativeAdapter) {
        this.mNativeAdapter = nativeAdapter;
    }

    public JSONObject getContent() {
        return (JSONObject) check(mNativeAdapter.getContent(), new JSONObject());
    }

    public String getKey() {
        return (String) check(mNativeAdapter.getKey(), "");
    }

    /** The value, or the default when it is null. */
    protected Object check(Object value, Object defValue) {
        return value == null ? defValue : value;
    }

    protected void checkArgs(View view, Point down, Point up) {
        if (view == null) {
            throw new IllegalArgumentException("view is null");
        }
    }
}

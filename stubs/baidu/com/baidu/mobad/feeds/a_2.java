/* Stand-in for Baidu Mobads SDK (obfuscated class names as the app calls them): loads no ad and reports "no ad" to the listener. */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** Native ad loader: a(d) requests with the parameters; the result goes to a_3. */
public class a_2 {
    private final a_3 listener;

    public a_2(Context context, String adPlaceId, a_3 listener) {
        this.listener = listener;
    }

    public void a(d params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                }
            }
        });
    }

    public interface a_3 {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }
}

/* Stand-in for the zalverio.library ad SDK (the part the tree lacks): loads no ad and reports "no ad" to the listener; downloads nothing. */
package zalverio.library.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {
    public interface AdListener {
        void onAdFailed(String error);
    }

    public AdLoader(Activity activity, String adType) {
    }

    public void requestAd(final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed("no ad (stand-in)");
                }
            }
        });
    }
}

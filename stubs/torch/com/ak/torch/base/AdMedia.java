/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.base;

import android.view.View;

import com.ak.torch.base.listener.TorchVideoLifecycleListener;

public interface AdMedia {
    TorchVideoLifecycleListener getVideoLifecycleListener();

    View getView();

    void onViewAdded();

    void recycle();
}

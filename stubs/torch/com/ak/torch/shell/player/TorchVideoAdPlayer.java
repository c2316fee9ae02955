/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.shell.player;

import android.view.View;

public interface TorchVideoAdPlayer {
    View getUI();

    void setCallback(Callback callback);

    interface Callback {
        void onVideoPlayed();

        void onVideoCompleted();

        void onBufferReady(int position);

        void onVideoPaused(int position);

        void onVideoContinue(int position);

        void onVideoStopped(int position);
    }
}

/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.shell.player;

import android.app.Activity;

public final class TorchPlayer {
    private TorchPlayer() {
    }

    /** No video ad is loaded, so there is no player (null). */
    public static TorchVideoAdPlayer getVideoAdPlayer(Activity activity, String adKey) {
        return null;
    }
}

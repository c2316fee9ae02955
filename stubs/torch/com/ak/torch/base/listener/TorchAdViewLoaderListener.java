/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.base.listener;

/** Listener of an ad view loader; the stand-in loads no ad view, so it is never called. */
public interface TorchAdViewLoaderListener {
}

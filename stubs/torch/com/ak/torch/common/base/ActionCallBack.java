/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.common.base;

/** Click callback handed through to the ad adapter. */
public interface ActionCallBack {
}

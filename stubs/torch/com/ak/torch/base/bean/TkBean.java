/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.base.bean;

public interface TkBean {
    String getAdSpaceId();

    String getAdSourceId();

    String getAdKey();
}

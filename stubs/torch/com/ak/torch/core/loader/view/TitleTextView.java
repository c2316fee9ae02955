/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.widget.TextView;

public class TitleTextView extends TextView {
    public TitleTextView(Context context) {
        super(context);
    }
}

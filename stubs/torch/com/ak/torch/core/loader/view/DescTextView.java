/* Stand-in for the 360 Torch ad SDK (com.ak.*): loads no ad and reports "no ad" to the listener. */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.widget.TextView;

public class DescTextView extends TextView {
    public DescTextView(Context context) {
        super(context);
    }
}

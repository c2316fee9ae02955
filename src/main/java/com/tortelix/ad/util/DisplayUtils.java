package com.tortelix.ad.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

public class DisplayUtils {

    /** A dialog without title or frame, for showing an interstitial ad over the activity. */
    public static Dialog buildDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // Must run before the dialog's content is set, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}

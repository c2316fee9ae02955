/*
 * Non-instantiable holder that builds an Intent carrying only the fixed reply URI as data, with no
 * action or component set.
 */
package com.ellelor.lnkfun.common;

import android.content.Intent;
import android.net.Uri;

public class ActivityRouter {

    private ActivityRouter() {

    }

    private static final String ACTIVITY_REPLY = "moqu://com.ellelor/app/reply";

    public static final Intent getReplyIntent() {
        Intent intent = new Intent();
        intent.setData(Uri.parse(ACTIVITY_REPLY));
        return intent;
    }
}

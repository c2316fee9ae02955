/* Stand-in for the com.lucan.ajtools annotation tool used by the Torch SDK: marker types only. */
package com.lucan.ajtools.annotations;

import com.lucan.ajtools.tag.Indate;

public @interface AJDelete {
    Indate indate();
}

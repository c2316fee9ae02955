/* Stand-in for the com.lucan.ajtools annotation tool used by the Torch SDK: marker types only. */
package com.lucan.ajtools.tag;

public enum Indate {
    OUTER
}

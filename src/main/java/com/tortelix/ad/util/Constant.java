package com.tortelix.ad.util;

/**
 * showTitleId is generated once, when the class loads, and stays the same for the life of the
 * process.
 */
public class Constant {
    /** Id of the back button in the ad page's title bar; the title is laid out right of it. */
    public static final int showTitleId = IdiUtils.generateViewId();
}

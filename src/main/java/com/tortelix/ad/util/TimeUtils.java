package com.tortelix.ad.util;

public class TimeUtils {

    /** Now, in milliseconds. */
    public static long getTime() {
        // Wall-clock time, so it jumps when the device clock is changed.
        return System.currentTimeMillis();
    }
}

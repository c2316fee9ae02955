package com.rich.oauth.util;

/**
 * Stand-in for the carrier one-tap sign-in SDK (com.rich.oauth): the request time stamp, in
 * seconds since the epoch.
 */
public class TimeUtil {
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}

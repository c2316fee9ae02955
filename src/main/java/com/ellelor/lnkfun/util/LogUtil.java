package com.ellelor.lnkfun.util;

import android.util.Log;

/**
 * 日志工具类；DEBUG_LEVEL 大于某级别的序号时该级别不输出
 */
public final class LogUtil {
    private LogUtil() {
        // Throwing here makes even reflective instantiation fail.
        throw new Error("Do not need instantiate!");
    }

    /**
     * The switch of the log .
     */
    public static final int DEBUG_LEVEL = 0;

    public static void d(Object obj) {
        // At DEBUG_LEVEL 0 every level logs. A value of 2 silences d only, 3 silences i as well,
        // and 5 silences e too.
        if (DEBUG_LEVEL > 1) return;
        // getClassName counts stack frames, so this call must stay directly in the public method.
        // An extra wrapper frame would yield the wrong tag.
        Log.d(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void i(Object obj) {
        if (DEBUG_LEVEL > 2) return;
        Log.i(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void e(Object obj) {
        if (DEBUG_LEVEL > 4) return;
        Log.e(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void d(String tag, String msg) {
        if (DEBUG_LEVEL > 1) return;
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG_LEVEL > 2) return;
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_LEVEL > 4) return;
        Log.e(tag, msg);
    }

    /**
     * Returns the class name of the code that called the logging method.
     */
    private static String getClassName() {
        final StackTraceElement[] ste = new Exception().getStackTrace();
        // Index 2 skips this method's own frame and the public logging method.
        return ste[2].getClassName();
    }
}

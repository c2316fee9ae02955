/*
 * Static logging helpers that forward to android.util.Log, gated by the DEBUG_LEVEL threshold and
 * optionally echoed to System.out when DEBUG_SYSOUT is set. The one-argument and print methods
 * take their tag and call site from the stack trace, reading frame 2, the code that called the
 * public LogUtils method. For that reason the private helpers must be called directly from those
 * public methods. The two-argument overloads pass the given tag and message straight through.
 */
package com.calroza.juhe_sdk.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
        // Throwing here, not just being private, also blocks instantiation through reflection.
        throw new Error("Do not need instantiate!");
    }

    /**
     * The switch of the log .
     */
    public static final int DEBUG_LEVEL = 0;
    /**
     * When true, the print methods also write their message to standard output.
     */
    public static final boolean DEBUG_SYSOUT = false;

    public static void v(Object obj) {
        // Each level returns early once DEBUG_LEVEL exceeds its rank, v 0 through wtf 5. For
        // example, DEBUG_LEVEL 3 silences v, d and i while w, e and wtf still log. A null argument
        // is logged as the text obj == null.
        if (DEBUG_LEVEL > 0) return;
        Log.v(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void d(Object obj) {
        if (DEBUG_LEVEL > 1) return;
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

    public static void w(Object obj) {
        if (DEBUG_LEVEL > 3) return;
        Log.w(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void e(Object obj) {
        if (DEBUG_LEVEL > 4) return;
        Log.e(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }

    public static void wtf(Object obj) {
        if (DEBUG_LEVEL > 5) return;
        Log.wtf(getClassName(),
                obj != null ? obj.toString()
                        : "obj == null");
    }
    // ============================================= SEPARATE =============================================

    public static void v(String tag, String msg) {
        // Same thresholds as the one-argument overloads, but with no stack lookup.
        if (DEBUG_LEVEL > 0) return;
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG_LEVEL > 1) return;
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG_LEVEL > 2) return;
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG_LEVEL > 3) return;
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG_LEVEL > 4) return;
        Log.e(tag, msg);
    }

    public static void wtf(String tag, String msg) {
        if (DEBUG_LEVEL > 5) return;
        Log.wtf(tag, msg);
    }
    // ============================================= SEPARATE =============================================

    public static void print() {
        if (DEBUG_LEVEL < 1) Log.v(getClassName(), callMethodAndLine());
        if (DEBUG_SYSOUT) System.out.println();
    }

    public static void print(Object obj) {
        // Stays empty unless the log branch runs, so the echo below prints an empty line when
        // DEBUG_LEVEL is 1 or more.
        String msg = "";
        if (DEBUG_LEVEL < 1) {
            String className = getClassName();
            String callMethod = callMethodAndLine();
            // The text is followed by padding and the location from callMethodAndLine. A null
            // object is replaced by a ## marker.
            msg = obj != null
                    ? obj.toString() + "                    ----    "
                    + callMethod
                    : " ##                 ----    " + callMethod;
            Log.d(className, msg);
        }
        if (DEBUG_SYSOUT) System.out.println(msg);
    }

    public static void printError(Object obj) {
        String msg = "";
        if (DEBUG_LEVEL < 1) {
            String className = getClassName();
            String callMethod = callMethodAndLine();
            msg = obj != null
                    ? obj.toString() + "                    ----    "
                    + callMethod
                    : " ##                     ----    " + callMethod;
            Log.e(className, msg);
        }
        if (DEBUG_SYSOUT) System.out.println(msg);
    }

    public static void printCallHierarchy() {
        // Appends every frame from the caller outward, showing the full path that reached this
        // call.
        if (DEBUG_LEVEL < 1) Log.v(getClassName(), callMethodAndLine() + getCallHierarchy());
        if (DEBUG_SYSOUT) System.out.println();
    }

    public static void printMyLog(Object obj) {
        String msg = "";
        if (DEBUG_LEVEL < 1) {
            String callMethod = callMethodAndLine();
            msg = obj != null
                    ? obj.toString() + "                    ----    "
                    + callMethod
                    : " ##                 ----    " + callMethod;
            // Unlike print, the tag is the fixed string MYLOG, not the caller's class name.
            Log.d("MYLOG", msg);
        }
        if (DEBUG_SYSOUT) System.out.println(msg);
    }
    // ============================================= SEPARATE =============================================

    /**
     * Builds the chain of callers above the logging call, one frame per line.
     */
    private static String getCallHierarchy() {
        String callHierarchy = "";
        // Frames 0 and 1 are this method and printCallHierarchy, so starting at 2 begins with
        // printCallHierarchy's caller.
        final StackTraceElement[] ste = new Exception().getStackTrace();
        for (int i = 2; i < ste.length; i++)
            callHierarchy += "\r\t" + ste[i].getClassName() + ste[i].getMethodName() + "():" + ste[i].getLineNumber();
        return callHierarchy;
    }

    /**
     * Returns the class name of the code that called the logging method.
     */
    private static String getClassName() {
        final StackTraceElement[] ste = new Exception().getStackTrace();
        // Frame 0 is this method and frame 1 the public LogUtils method that called it, so frame 2
        // is the caller. Calling this from any other depth would return the wrong class.
        return ste[2].getClassName();
    }

    /**
     * To obtain the function name and line number of the call.
     */
    private static String callMethodAndLine() {
        final StackTraceElement[] ste = new Exception().getStackTrace();
        // Same frame-2 rule as getClassName. The result is at, the class name directly followed by
        // the method name, then (file:line) and two spaces.
        StackTraceElement element = ste[2];
        String result = "at " + element.getClassName();
        result += element.getMethodName();
        result += "(" + element.getFileName();
        result += ":" + element.getLineNumber() + ")  ";
        return result;
    }
}

/*
 * Static helpers that pass a Context to ContextInfo and return the channel values it reports,
 * keeping no state of their own.
 */
package callbacks;

import android.content.Context;

import info.ContextInfo;

public class ContextHelper {
    public static String getChannel(Context context) {
        return ContextInfo.getChannel(context);
    }

    @Deprecated
    public static String getChannelName(Context context) {
        return ContextInfo.getChannelName(context);
    }

    @Deprecated
    public static String formatLegacy(String text, String channel, Context context) {
        return "";
    }

    @Deprecated
    public static void setupLegacy(String baseUrl, String code, Context context, MessageCallback callback) {
    }
}

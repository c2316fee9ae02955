package info;

import android.content.Context;

/**
 * Stand-in for the APK channel reader used by the carrier one-tap sign-in SDK: it reads the channel
 * written into a signed APK. Nothing here writes one, so the channel is null as for an APK
 * without a channel block.
 */
public class ContextInfo {
    public static String getChannel(Context context) {
        return null;
    }

    public static String getChannelName(Context context) {
        return null;
    }
}

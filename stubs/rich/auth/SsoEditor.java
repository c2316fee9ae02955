package auth;

import android.content.SharedPreferences;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package auth): wraps the
 * editor of the SDK's preference file.
 */
public class SsoEditor {
    public final SharedPreferences.Editor editor;

    public SsoEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }
}

/*
 * Callback invoked with a non-null Context once one is available, as ContextRegistry does for each
 * registered listener.
 */
package context;

import android.content.Context;

import androidx.annotation.NonNull;

public interface OnContextAvailableListener {
    void onContextAvailable(@NonNull Context context);
}

/*
 * Holds the latest Context, or null, and notifies registered listeners. onContextAvailable stores
 * it and calls every current listener; releaseContext clears it but keeps the listeners, so peeks
 * return null until the next onContextAvailable.
 */
package context;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextRegistry {
    private volatile Context availableContext;
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public void addOnContextAvailableListener(@NonNull OnContextAvailableListener listener) {
        // A listener added while a context is stored is called at once, then also receives every
        // later context.
        if (this.availableContext != null) {
            listener.onContextAvailable(this.availableContext);
        }
        this.listeners.add(listener);
    }

    public void releaseContext() {
        this.availableContext = null;
    }

    public void onContextAvailable(@NonNull Context context) {
        this.availableContext = context;
        for (OnContextAvailableListener listener : this.listeners) {
            listener.onContextAvailable(context);
        }
    }

    @Nullable
    public Context peekAvailableContext() {
        return this.availableContext;
    }

    public void removeOnContextAvailableListener(@NonNull OnContextAvailableListener listener) {
        this.listeners.remove(listener);
    }
}

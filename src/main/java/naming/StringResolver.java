/*
 * Strategy that derives a string from a Context, with each implementation deciding how.
 */
package naming;

import android.content.Context;

public interface StringResolver {
    String resolve(Context context);
}

package rich;

import com.rich.oauth.callback.ModelCallback;

/**
 * Stand-in for the carrier one-tap sign-in SDK (internal package rich): holds the
 * callback that model results are reported to.
 */
public class ModelHelper {
    public final ModelCallback callback;

    public ModelHelper(ModelCallback callback) {
        this.callback = callback;
    }
}

/*
 * Forwards token results from the RichAuth SDK to the TokenCallback stored in richAuth.h, then
 * closes the auth page when richAuth.o is non-null and reports auto-close. Both paths notify the
 * callback before closing.
 */
package app.auth;

import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.RichLogUtil;

public class TokenResultForwarder implements TokenResultCallback {
    public final RichAuth richAuth;

    public TokenResultForwarder(RichAuth richAuth) {
        this.richAuth = richAuth;
    }

    @Override
    public void getTokenFailure(String json) {
        // A null callback is skipped, but the auto-close check below still runs.
        TokenCallback tokenCallback = richAuth.h;
        if (tokenCallback != null) {
            tokenCallback.onTokenFailureResult(json);
        }
        UIConfigBuild uiConfigBuild = richAuth.o;
        if (uiConfigBuild != null && uiConfigBuild.isAutoClosAuthPage()) {
            richAuth.closeOauthPage();
        }

    }

    /**
     * 当取Token成功回调。
     *
     * @param json Token数据集(JSON)
     */
    @Override
    public void getTokenSuccess(String json) {
        TokenCallback tokenCallback = richAuth.h;
        if (tokenCallback != null) {
            RichLogUtil.e(richAuth.n);
            // richAuth.n is logged and then mapped: "1" gives telecom, "2" mobile, "3" unicom; any
            // other value, such as "4", stays "unknown".
            String operatorType = "unknown";
            if (richAuth.n.equals("1")) {
                operatorType = "telecom";
            } else if (richAuth.n.equals("2")) {
                operatorType = "mobile";
            } else if (richAuth.n.equals("3")) {
                operatorType = "unicom";
            }
            tokenCallback.onTokenSuccessResult(json, operatorType);
        }

        // Runs after the callback has been notified, whether or not one was set.
        UIConfigBuild uiConfigBuild = richAuth.o;
        if (uiConfigBuild != null && uiConfigBuild.isAutoClosAuthPage()) {
            richAuth.closeOauthPage();
        }
    }
}

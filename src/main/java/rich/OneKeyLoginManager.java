/*
 * Runs a three-step phone-number login flow: a pre-login request, opening an authorization page,
 * and fetching an access code. Each public method gets an AuthSession from the context and builds
 * a JsonResultCallback that maps the JSON reply onto ModelCallback methods. It then builds a
 * RequestHandle from that callback, tags it with an SDKRequestCode and hands a task to TaskRunner.
 * openLoginPage also turns a UIConfigBuild into a LoginPageConfig and puts it on the session
 * before its task is queued. In all three callbacks a resultCode of 103000 means success, and a
 * null JSON reply is reported as local code 55552.
 */
package rich;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rich.oauth.callback.ModelCallback;
import com.rich.oauth.core.UIConfigBuild;
import com.rich.oauth.util.AuthConstants;
import com.rich.oauth.util.JsonBuildUtil;
import com.rich.oauth.util.RichLogUtil;

import auth.CheckedChangeListener;
import app.auth.ContextJsonCallback;
import auth.JsonResultCallback;
import auth.LoginListener;
import auth.PageListener;
import auth.PageStateListener;
import auth.RequestHandle;
import auth.SecondAuthDialog;

import java.lang.ref.SoftReference;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * getInstance returns one shared instance; its two public instance fields are overwritten by later
 * calls, so they hold whatever the most recent call left.
 */
public class OneKeyLoginManager {

    /**
     * preLogin and openLoginPage replace this on every call; getAccessCode uses a local session
     * and leaves this field untouched.
     */
    public AuthSession authSession;

    /**
     * volatile is required for the double-checked locking below, so another thread never sees a
     * reference to a partly constructed object.
     */
    public static volatile OneKeyLoginManager instance;

    /**
     * Stays null until the first openLoginPage call; each call replaces it with a fresh builder.
     */
    public LoginPageConfig.Builder loginPageConfig = null;

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two racing threads from each creating one.
     */
    public static OneKeyLoginManager getInstance() {
        if (instance == null) {
            synchronized (OneKeyLoginManager.class) {
                if (instance == null) {
                    instance = new OneKeyLoginManager();
                }
            }
        }
        return instance;
    }

    //预登陆接口
    public void preLogin(Context context, final ModelCallback callback, AuthRequest.AuthParams params) {

        // A null callback returns silently before any session or request is made; params is not
        // checked, so null params throws NullPointerException when appId is read.
        if (callback == null) {
            return;
        }

        //根据手机上下文初始化sdk对象
        authSession = AuthSession.getSession(context);

        String appId = params.appId;
        String appSecret = params.appSecret;
        // Example: a reply of {"resultCode":200022} becomes getJsonString(200022, "无网络") on
        // onPreLoginFailuresResult, while 103000 passes the raw JSON to onPreLoginSuccessResult.
        JsonResultCallback resultCallback = new JsonResultCallback() {
            @Override
            public void onResult(int httpCode, JSONObject jsonObject) {
                int resultCode = -1;
                String jsonString = "";
                if (jsonObject == null) {
                    resultCode = 55552;
                    jsonString = JsonBuildUtil.getJsonString(resultCode, "移动预登陆接口json为空");
                    callback.onPreLoginFailuresResult(jsonString, 2);
                    return;
                }
                // optInt gives 0 when the key is missing, so a reply without resultCode falls to
                // the generic failure branch with code 0.
                resultCode = jsonObject.optInt("resultCode");
                if (resultCode == 103000) {
                    jsonString = jsonObject.toString();
                    callback.onPreLoginSuccessResult(jsonString, 2);
                } else {
                    if (resultCode == 200005) {
                        //用户未授权（READ_PHONE_STATE）
                        jsonString = JsonBuildUtil.getJsonString(resultCode, "用户未授权（READ_PHONE_STATE）");
                        callback.onPreLoginFailuresResult(jsonString, 2);
                    } else if (resultCode == 200022) {
                        //用户无网络
                        jsonString = JsonBuildUtil.getJsonString(resultCode, "无网络");
                        callback.onPreLoginFailuresResult(jsonString, 2);
                    } else {
                        // optString gives an empty string when resultDesc is absent, so the
                        // failure JSON then carries an empty description.
                        String resultDesc = jsonObject.optString("resultDesc");
                        jsonString = JsonBuildUtil.getJsonString(resultCode, resultDesc);
                        callback.onPreLoginFailuresResult(jsonString, 2);
                    }
                }
            }
        };

        //预登陆请求
        RequestHandle requsthub = authSession.buildRequest(resultCallback);
        // Pre-login requests carry 8000 here, whereas the login and access-code requests put -1.
        requsthub.put("SDKRequestCode", 8000);
        // The same resultCallback is both built into the request handle and passed to the task,
        // and the handle itself is passed twice.
        TaskRunner.execute(new PreLoginTask(authSession, authSession.config, requsthub, requsthub, appId
                , appSecret, resultCallback));
    }

    /**
     * 打开手机号码一键登陆验证码登陆页
     *
     * @param context     上下文
     * @param callback    登陆回调接口
     * @param params      请求集合参数
     * @param uIConfigRef UI配置资源
     */
    public void openLoginPage(Context context, final ModelCallback callback, AuthRequest.AuthParams params, UIConfigBuild uIConfigRef) {
        // A null callback returns before the session or any page setting changes; a null UI config
        // is replaced by defaults from a fresh builder.
        if (callback == null) {
            return;
        }
        if (uIConfigRef == null) {
            uIConfigRef = new UIConfigBuild.Builder().build();
        }

        // The anonymous listener below captures the config, and a captured local must be
        // effectively final; uIConfigRef is reassigned above, so this final copy is needed.
        final UIConfigBuild uIConfig = uIConfigRef;

        // The session uses the application context, while the context argument itself is still
        // used later to resolve the login button resource name.
        Context applicationContext = context.getApplicationContext();
        authSession = AuthSession.getSession(applicationContext);
        // The listener only logs: type "200087" is logged as the page being entered, and any other
        // type as not entered.
        authSession.pageStateListener = new PageStateListener() {
            @Override
            public void onEvent(String type, JSONObject params) {
                if (type.equals("200087")) {
                    RichLogUtil.d("initSDK","page in---------------");
                } else {
                    RichLogUtil.d("initSDK", "移动未进入授权页面");
                }
            }
        };
        View contentView = uIConfig.getContentView();
        // contentView is still strongly held, so get() on the next use returns that same view, or
        // null if the config had none.
        SoftReference<View> viewSoftReference = new SoftReference<View>(contentView);


        LoginPageConfig.Builder builder = new LoginPageConfig.Builder();
        builder.contentView = viewSoftReference.get();
        builder.navigationId = -1;
        int statusBarBgColor = uIConfig.getStatusBarBgColor();
        boolean statusBarTextColor = uIConfig.getStatusBarTextColor();
        builder.statusBarColor = statusBarBgColor;
        builder.statusBarTextColor = statusBarTextColor;
        int numberSize = uIConfig.getNumberSize();
        boolean numberBold = uIConfig.getNumberBold();
        // Number size and bold apply only above 8; a size of 6 leaves both at builder defaults,
        // while 18 sets both.
        if (numberSize > 8) {
            builder.phoneTextSize = numberSize;
            builder.phoneTextBold = numberBold;
        }

        builder.phoneTextColor = uIConfig.getNumberColor();
        builder.phoneNumOffsetX = uIConfig.getNumberOffsetX();
        builder.layoutFitsSystemWindows = uIConfig.getFitsSystemWindows();

        // From here on, builder1, offsetBuilder, animBuilder, windowBuilder and the others are all
        // aliases of this one builder object.
        this.loginPageConfig = builder;
        // -1 means unset. Top and bottom offsets are exclusive, and the bottom check runs second,
        // so with top 100 and bottom 50 the result is top 0, bottom 50.
        if (uIConfig.getNumFieldOffsetY() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.phoneNumOffsetY = uIConfig.getNumFieldOffsetY();
            offsetBuilder.phoneNumOffsetYBottom = 0;
        }

        if (uIConfig.getNumFieldOffsetY_B() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.phoneNumOffsetYBottom = uIConfig.getNumFieldOffsetY_B();
            offsetBuilder.phoneNumOffsetY = 0;
        }

        // Turns the drawable ID into its entry name, which is what the builder stores; an ID that
        // does not resolve makes getResourceEntryName throw Resources.NotFoundException.
        String logBtnBg = context.getResources().getResourceEntryName(uIConfig.getLoginBtnBg());
        LoginPageConfig.Builder builder1 = this.loginPageConfig;

        builder1.privacyNavTextColor = uIConfig.getPrivacyNavTextColor();
        builder1.privacyNavBgColor = uIConfig.getPrivacyNavBgColor();
        builder1.privacyNavTextSize = uIConfig.getPrivacyNavTextSize();
        builder1.clauseLayoutResId = uIConfig.getPrivacyNavClauseLayoutResID();
        builder1.clauseReturnId = "returnId";
        String loginBtnText = uIConfig.getLoginBtnText();
        // 仅在按钮文字非空白时覆盖默认文字
        if (!TextUtils.isEmpty(loginBtnText) && !Pattern.compile("^\\s*\\n*$").matcher(loginBtnText).matches()) {
            builder1.loginBtnText = loginBtnText;
            // Marking the text as non-default lets the custom loginBtnText take effect instead of
            // the built-in label.
            builder1.defaultLoginBtnText = false;
        }
        builder1.loginBtnTextColor = uIConfig.getLoginBtnTextColor();
        builder1.loginBtnBackground = logBtnBg;
        // The same text and color are read again, so the text check and color assignment here give
        // the values already set above; size and bold are new.
        String loginBtnText1 = uIConfig.getLoginBtnText();
        int loginBtnTextColor = uIConfig.getLoginBtnTextColor();
        int loginBtnTextSize = uIConfig.getLoginBtnTextSize();
        boolean loginbtnTextBold = uIConfig.isLoginbtnTextBold();
        if (!TextUtils.isEmpty(loginBtnText1) && !Pattern.compile("^\\s*\\n*$").matcher(loginBtnText1).matches()) {
            builder1.loginBtnText = loginBtnText1;
            builder1.defaultLoginBtnText = false;
        }
        builder1.loginBtnTextColor = loginBtnTextColor;
        builder1.loginBtnTextSize = loginBtnTextSize;
        builder1.loginBtnTextBold = loginbtnTextBold;
        // Unlike the number-field and privacy offsets, bottom is checked first here, so when both
        // are set the top offset wins and bottom becomes 0.
        if (uIConfig.getLogBtnOffsetY_B() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.logBtnOffsetYBottom = uIConfig.getLogBtnOffsetY_B();
            offsetBuilder.logBtnOffsetY = 0;
        }

        if (uIConfig.getLogBtnOffsetY() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.logBtnOffsetY = uIConfig.getLogBtnOffsetY();
            offsetBuilder.logBtnOffsetYBottom = 0;
        }
        // numberLayoutGone is set true again just before build, so it ends up true in every
        // config.
        builder1.numberLayoutGone = true;
        // This listener is replaced by a later assignment before build, so the config ends up with
        // the one that forwards to callback.onCheckedChangeListener.
        builder1.checkedChangeListener = new CheckedChangeListener() {
            @Override
            public void onChanged(boolean ischecked) {
                uIConfig.getCheckedChangeListener();
            }
        };
        int loginButtonWidth = uIConfig.getLoginButtonWidth();
        int loginButtonHight = uIConfig.getLoginButtonHight();
        builder1.loginBtnWidth = loginButtonWidth;
        builder1.loginBtnHeight = loginButtonHight;
        int logBtnMarginLeft = uIConfig.getLogBtnMarginLeft();
        int logBtnMarginRight = uIConfig.getLogBtnMarginRight();
        builder1.logBtnMarginLeft = logBtnMarginLeft;
        builder1.logBtnMarginRight = logBtnMarginRight;


        // Both are anonymous instances with no overridden methods, so they add no behavior of
        // their own.
        builder1.loginListener = new LoginListener() {
        };
        builder1.pageListener = new PageListener() {
        };

        int checkBoxImageWidth = uIConfig.getCheckBoxImageWidth();
        int checkBoxImageHeight = uIConfig.getCheckBoxImageHeight();
        // Checkbox images are given by resource name, not by ID.
        builder1.checkedImageName = "umcsdk_check_image";
        builder1.uncheckedImageName = "umcsdk_uncheck_image";
        builder1.checkBoxImageWidth = checkBoxImageWidth;
        builder1.checkBoxImageHeight = checkBoxImageHeight;
        // protocolChecked sets whether the agreement checkbox starts checked.
        builder1.protocolChecked = uIConfig.isProtocolSeleted();
        builder1.checkBoxLocation = uIConfig.getCheckBoxLocation();
        builder1.checkedChangeListener = new CheckedChangeListener() {
            @Override
            public void onChanged(boolean isChecked) {
                callback.onCheckedChangeListener(isChecked);
            }
        };
        // The unchecked mode is compared ignoring case. Toast sets only a tip text; shake and the
        // second dialog also forward checkbox results to callback.onCheckBoxChecked. Any other
        // value sets none of these, and a null mode throws NullPointerException.
        if (uIConfig.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_TOAST)) {
            this.loginPageConfig.setCheckTip(uIConfig.getCheckTipText());
        } else if (uIConfig.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_SHAKE)) {
            LoginPageConfig.Builder uncheckedBuilder = this.loginPageConfig;
            uncheckedBuilder.uncheckedAnimation = "umcsdk_anim_shake";
            uncheckedBuilder.checkBoxCheckedCallback = new ContextJsonCallback() {
                @Override
                public void onResult(Context context, JSONObject jsonObject) {
                    callback.onCheckBoxChecked(context, jsonObject);
                }
            };

        } else if (uIConfig.getUnCheckedWay().equalsIgnoreCase(AuthConstants.AUTHUNCHECKWAY_SECONDAUTHDIALOG)) {
            LoginPageConfig.Builder uncheckedBuilder = this.loginPageConfig;
            uncheckedBuilder.secondAuthDialog = new SecondAuthDialog() {
            };
            uncheckedBuilder.checkBoxCheckedCallback = new ContextJsonCallback() {
                @Override
                public void onResult(Context context, JSONObject jsonObject) {
                    callback.onCheckBoxChecked(context, jsonObject);
                }
            };

        }

        String privacyContentText = uIConfig.getPrivacyContentText();
        // setProtocol returns the builder it was called on, with null passed for the pair of
        // arguments between the second and third protocol.
        LoginPageConfig.Builder protocolBuilder = this.loginPageConfig.setProtocol(privacyContentText,
                uIConfig.getProtocolName(),
                uIConfig.getProtocolUrl(),
                uIConfig.getSecondProtocolName(),
                uIConfig.getSecondProtocolUrl(),
                null,
                null,
                uIConfig.getThirdProtocolName(),
                uIConfig.getThirdProtocolUrl());
        int privacyTextSize = uIConfig.getPrivacyTextSize();
        int clauseBaseColor = uIConfig.getClauseBaseColor();
        int clauseColor = uIConfig.getClauseColor();
        boolean gravityCenter = uIConfig.isGravityCenter();
        protocolBuilder.privacyTextSize = privacyTextSize;
        protocolBuilder.clauseBaseColor = clauseBaseColor;
        protocolBuilder.clauseColor = clauseColor;
        protocolBuilder.privacyGravityCenter = gravityCenter;
        protocolBuilder.privacyTextBold = false;
        int privacyOtherTextColor = uIConfig.getPrivacyOtherTextColor();
        int privacyColor = uIConfig.getPrivacyColor();
        // These overwrite the clause colors assigned just above, so getClauseBaseColor and
        // getClauseColor never reach the built config.
        protocolBuilder.clauseBaseColor = privacyOtherTextColor;
        protocolBuilder.clauseColor = privacyColor;
        int privacyMarginLeft = uIConfig.getPrivacyMarginLeft();
        int privacyMarginRight = uIConfig.getPrivacyMarginRight();
        protocolBuilder.privacyMarginLeft = privacyMarginLeft;
        protocolBuilder.privacyMarginRight = privacyMarginRight;
        protocolBuilder.privacyBookSymbol = uIConfig.getPrivacyBookSymbol();
        // Same exclusive rule as the number field: bottom is applied second, so it wins when both
        // offsets are set.
        if (uIConfig.getPrivacyOffsetY() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.privacyOffsetY = uIConfig.getPrivacyOffsetY();
            offsetBuilder.privacyOffsetYBottom = 0;
        }

        if (uIConfig.getPrivacyOffsetY_B() != -1) {
            LoginPageConfig.Builder offsetBuilder = this.loginPageConfig;
            offsetBuilder.privacyOffsetYBottom = uIConfig.getPrivacyOffsetY_B();
            offsetBuilder.privacyOffsetY = 0;
        }


        // An animation pair is applied only when both strings are non-empty; setting just one of
        // the two leaves both unset.
        if (!TextUtils.isEmpty(uIConfig.getAuthPageActIn_authPagein()) && !TextUtils.isEmpty(uIConfig.getAuthPageActIn_lastPageOut())) {
            LoginPageConfig.Builder animBuilder = this.loginPageConfig;
            String authPageActIn_authPagein = uIConfig.getAuthPageActIn_authPagein();
            String authPageActIn_lastPageOut = uIConfig.getAuthPageActIn_lastPageOut();
            animBuilder.authPageInAnim = authPageActIn_authPagein;
            animBuilder.lastPageOutAnim = authPageActIn_lastPageOut;
        }
        if (!TextUtils.isEmpty(uIConfig.getAuthPageActOut_authPageOut()) && !TextUtils.isEmpty(uIConfig.getAuthPageActOut_nextPagein())) {
            LoginPageConfig.Builder animBuilder = this.loginPageConfig;
            String authPageActOut_nextPagein = uIConfig.getAuthPageActOut_nextPagein();
            animBuilder.authPageOutAnim = uIConfig.getAuthPageActOut_authPageOut();
            animBuilder.nextPageInAnim = authPageActOut_nextPagein;
        }


        // Size is reset to 0 first, and only window mode fills in size, offsets, bottom and back
        // button; the theme ID is set in both cases.
        LoginPageConfig.Builder windowBuilder = this.loginPageConfig;
        windowBuilder.windowWidth = 0;
        windowBuilder.windowHeight = 0;
        windowBuilder.windowThemeId = uIConfig.getAuthPageWindowThemeId();
        if (uIConfig.getAuthPageWindowMode()) {
            LoginPageConfig.Builder windowModeBuilder = this.loginPageConfig;
            int authPageWindowWith = uIConfig.getAuthPageWindowWith();
            int authPageWindowHight = uIConfig.getAuthPageWindowHight();
            windowModeBuilder.windowWidth = authPageWindowWith;
            windowModeBuilder.windowHeight = authPageWindowHight;
            int authPageWindowOffsetX = uIConfig.getAuthPageWindowOffsetX();
            int authPageWindowOffsetY = uIConfig.getAuthPageWindowOffsetY();
            windowModeBuilder.windowOffsetX = authPageWindowOffsetX;
            windowModeBuilder.windowOffsetY = authPageWindowOffsetY;
            windowModeBuilder.windowThemeId = uIConfig.getAuthPageWindowThemeId();
            windowModeBuilder.windowBottom = uIConfig.getAuthPageWindowBottom();
            windowModeBuilder.backButton = uIConfig.getBackButton();
        }

        this.loginPageConfig.appLanguageType = uIConfig.getAppLanguageType();

        LoginPageConfig.Builder finalBuilder = this.loginPageConfig;
        finalBuilder.numberLayoutGone = true;
        // The local strong reference keeps the built config alive, so get() returns it and the
        // session holds it before the login task is queued.
        LoginPageConfig loginPageConfig = finalBuilder.build();
        SoftReference<LoginPageConfig> loginPageConfigSoftReference = new SoftReference<LoginPageConfig>(loginPageConfig);
        // session is the same object as the authSession field set at the start of this method.
        AuthSession session = this.authSession;
        session.pageConfig = loginPageConfigSoftReference.get();

        String appId = params.appId;
        String appSecret = params.appSecret;
        JsonResultCallback resultCallback = new JsonResultCallback() {
            @Override
            public void onResult(int requestCode, JSONObject jsonObject) {
                // As in the pre-login callback, a null JSON is reported as local code 55552.
                // A result code of 200020 sends neither a success nor a
                // failure callback, so the caller hears nothing for that code. Every other code
                // other than 103000 is reported as a failure that carries the server's resultDesc.
                if (jsonObject == null) {
                    callback.onFailureResult(JsonBuildUtil.getJsonString(55552, "移动登陆接口json为空"), 2);
                    return;
                }
                // The whole reply is logged at error level before its code is checked, for success
                // and failure alike.
                RichLogUtil.e(jsonObject.toString());
                String jsonString;
                int resultCode = jsonObject.optInt("resultCode");
                if (resultCode == 103000) {
                    jsonString = jsonObject.toString();
                    callback.onSuccessResult(jsonString, 2);
                } else if (resultCode != 200020) {
                    String resultDesc = jsonObject.optString("resultDesc");
                    jsonString = JsonBuildUtil.getJsonString(resultCode, resultDesc);
                    callback.onFailureResult(jsonString, 2);
                }
            }
        };
        //登陆请求
        RequestHandle requsthub = session.buildRequest(resultCallback);
        // Login requests carry -1, like the access-code request, unlike pre-login's 8000.
        requsthub.put("SDKRequestCode", -1);
        // The task is given the session whose pageConfig was set just above, together with the
        // same callback the handle was built from.
        TaskRunner.execute(new LoginTask(session, session.config, requsthub, requsthub, appId, appSecret, resultCallback));
    }


    /**
     * 获取accesscode
     *
     * @param context  上下文
     * @param callback 授权码获取的回调接口
     * @param params   请求集合参数
     */
    public void getAccessCode(Context context, final ModelCallback callback, AuthRequest.AuthParams params) {

        //根据手机上下文初始化sdk对象
        AuthSession session = AuthSession.getSession(context.getApplicationContext());


        // Unlike the other two methods, a null callback is not rejected up front; with no early
        // return, the result handler is still built and the request is still sent.
        String appId = params.appId;
        String appSecret = params.appSecret;
        RequestHandle requsthub = null;
        JsonResultCallback resultHandle = new JsonResultCallback() {
            @Override
            public void onResult(int httpCode, JSONObject jsonObject) {
                int resultCode = 0;

                String accessCode = "";
                String resultDesc = "";
                String jsonString = "";
                if (jsonObject == null) {
                    jsonString = JsonBuildUtil.getJsonString(55552, "移动获取accesscode接口json为空");
                    callback.onGetAccessCodeFailureResult(jsonString, 2);
                    return;
                }
                resultCode = jsonObject.optInt("resultCode");
                // The token is read before the code is checked; on 103000 with no token field,
                // optString yields an empty string, which is still reported as success.
                accessCode = jsonObject.optString("token");
                if (resultCode == 103000) {
                    callback.onGetAccessCodeSuccessResult(accessCode, 2);
                } else {
                    // Any code other than 103000, including 0 from a missing resultCode, is
                    // reported as a failure carrying the server's resultDesc.
                    resultDesc = jsonObject.optString("resultDesc");
                    jsonString = JsonBuildUtil.getJsonString(resultCode, resultDesc);
                    callback.onGetAccessCodeFailureResult(jsonString, 2);
                }

            }
        };


        // The session here is local, so this request never changes the authSession field or the
        // page config set by openLoginPage.
        requsthub = session.buildRequest(resultHandle);
        requsthub.put("SDKRequestCode", -1);
        TaskRunner.execute(new AccessCodeTask(session, session.config, requsthub, requsthub, appId
                , appSecret, resultHandle));
    }
}

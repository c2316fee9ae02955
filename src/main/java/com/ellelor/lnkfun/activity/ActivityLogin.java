/*
 * Runs a carrier one-tap login and falls back to SMS or password login. After pre-login succeeds,
 * getToken builds a RichAuth authorization page around the activity_login layout and asks the SDK
 * for a token. The two strings from that token callback go to checkPhone, which asks the backend
 * for a phone string and passes a non-empty one to login. login stores the returned user and
 * session data in MoquContext, posts a login-success event and closes both this activity and the
 * SDK page. On each failure path the retry, SMS and password entries are shown through
 * showRetry(true).
 */
package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.zhanghu.ActivityPasswordLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivitySmsLogin;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;

import org.json.JSONObject;

/**
 * Handles clicks only for the views in the loading layout. The views on the SDK's authorization
 * page get their own listeners in getContentView(Context, int).
 */
public class ActivityLogin extends BaseMoquActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private LinearLayout mLlSmsLogin;
    private LinearLayout mLlPwdLogin;
    private FrameLayout flLoading;
    /**
     * Shown as the failure toast both when carrier pre-login fails and when the token request
     * fails.
     */
    private final static String ERROR_TIPS = "未识别到本机手机号，请用底部其他登录方式";

    public static void toLogin(Context context) {
        // A null context is ignored silently, with no error.
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    @Override
    protected int getContentView() {
        // This loading layout is the activity's own screen. The one-tap page instead uses
        // activity_login, which is handed to the SDK in getToken.
        return R.layout.activity_login_loading;
    }

    @Override
    protected void initData() {
        // Pre-login starts as soon as data init runs, without any user action.
        preLogin();
    }

    @Override
    protected void initView() {
        mIvBack = (ImageView) findViewById(R.id.login_back);
        // tvRetry must be bound here, before preLogin's callbacks can call showRetry; otherwise
        // those callbacks would hit a null field.
        tvRetry = findViewById(R.id.tv_retry);
        flLoading = (FrameLayout) findViewById(R.id.fl_progress);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reruns the whole chain from carrier pre-login, not just the last failed
                // request.
                preLogin();
            }
        });
        mLlSmsLogin = (LinearLayout) findViewById(R.id.ll_sms_login);
        mLlPwdLogin = (LinearLayout) findViewById(R.id.ll_password_login);
        mIvBack.setOnClickListener(this);
        mLlSmsLogin.setOnClickListener(this);
        mLlPwdLogin.setOnClickListener(this);
    }

    private SpannableString userNoticeSpannel = new SpannableString("我已阅读并同意《墨趣用户隐私政策》");

    /**
     * The first step of the chain. It shows the progress dialog and asks the SDK to pre-check the
     * carrier number; only a success continues to getToken.
     */
    private void preLogin() {
        ProcessDialogUtils.showProcessDialog(this);
        RichAuth.getInstance().preLogin(this, new PreLoginCallback() {
            @Override
            public void onPreLoginSuccess() {
                LogUtil.e("eeee", "onPreLoginSuccess");
                // getToken only configures the page and starts the SDK login. The dialog is closed
                // right after that call returns, and later steps open their own dialogs.
                getToken();
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onPreLoginFailure(String s) {
                LogUtil.e("eeee", "onPreLoginFailure s=" + s);
                ToastUtil.showFailureToast(ERROR_TIPS);
                ProcessDialogUtils.closeProgressDilog();
                // After a failure the user can tap retry or pick SMS or password login instead.
                showRetry(true);
            }
        });
    }

    private TextView tvRetry;

    /**
     * true reveals retry and both fallback entries and hides the spinner; false does the opposite.
     * INVISIBLE keeps each view's layout space, so the screen does not shift when switching.
     */
    private void showRetry(boolean showRetry) {
        if (showRetry) {
            tvRetry.setVisibility(View.VISIBLE);
            mLlSmsLogin.setVisibility(View.VISIBLE);
            mLlPwdLogin.setVisibility(View.VISIBLE);
            flLoading.setVisibility(View.INVISIBLE);
        } else {
            tvRetry.setVisibility(View.INVISIBLE);
            mLlSmsLogin.setVisibility(View.INVISIBLE);
            mLlPwdLogin.setVisibility(View.INVISIBLE);
            flLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills a UIConfigBuild with the custom view, number, button and privacy-clause styling, then
     * starts the SDK login. The TokenCallback drives everything that follows.
     */
    private void getToken() {
        UIConfigBuild.Builder builder = new UIConfigBuild.Builder();
        // Calls the two-argument overload, which builds the authorization view, not the base
        // getContentView() that returns a layout id.
        builder.setAuthContentView(getContentView(this, R.layout.activity_login));
        builder.setStatusBar(Color.BLACK, true);
        builder.setFitsSystemWindows(true);
        //设置手机号样式
        builder.setNumberColor(Color.BLACK);//手机号码字体颜色
        builder.setNumberSize(25, true);//手机号码字体大小
        builder.setNumberOffsetX(0);//手机号码水平偏移
        builder.setNumFieldOffsetY(180);//手机号码垂直偏移
        //登陆按钮
        builder.setLoginBtnBg(R.drawable.bg_round_333333_50dp);//登陆按钮背景
        builder.setLoginBtnText("本机号码一键登录");//登陆按钮文字
        builder.setLoginBtnTextSize(18);//登陆按钮文字大小
        builder.setLoginBtnTextBold(false);//登陆按钮文字加粗
        builder.setLoginBtnWidth(650);//登陆按钮宽
        builder.setLoginBtnHight(47);//登陆按钮高
        builder.setLoginBtnTextColor(Color.WHITE);//登陆按钮文字颜色
        builder.setLogBtnOffsetY(260);//登陆按钮垂直偏移
        builder.setLogBtnMarginLeft(30);//登陆按钮距左边屏幕的距离
        builder.setLogBtnMarginRight(30);//登陆按钮距右边屏幕的距离

        // The agreement checkbox starts unticked.
        builder.setProtocolSelected(false);//协议选择框初始化状态
        builder.setCheckTipText("我已阅读并同意");
        builder.setProtocol("墨趣用户协议", "http://new.app-site.example/index/customize/index/id/3");
        builder.setSecondProtocol("隐私政策", "http://new.app-site.example/index/customize/index/id/1");
        builder.setPrivacyContentText("我已阅读并同意$$运营商条款$$墨趣用户协议隐私政策");

        builder.setPrivacyBookSymbol(true);//隐私协议字段是否加书名号
        builder.setPrivacyAnimationBoolean(true);//协议选择框动画
        builder.setPrivacyColor(-2798300, -10066330);
        builder.setPrivacyOffsetY(360);//协议垂直偏移
        builder.setPrivacyMarginLeft(20);//协议文本距离屏幕左边的距离值
        builder.setPrivacyMarginRight(30);//协议文本距离屏幕右边的距离值
        builder.setPrivacyTextSize(12);//协议文本大小
        builder.setClauseBaseColor(-10066330);//协议文字底色
        builder.setClauseColor(-2798300);//协议文字颜色
        builder.setIsGravityCenter(false);//是否使隐私协议由居左对齐变为居中对齐
        builder.setCheckBoxLocation(0);
        builder.setCheckBoxImageWidth(15);//勾选框大小
        builder.setCheckBoxImageheight(15);//勾选框大小
        builder.setPrivacyNavBgColor(Color.BLUE);//隐私协议页面标题栏背景色
        builder.setPrivacyNavTextColor(Color.WHITE);//隐私协议页面标题栏文字颜色
        builder.setPrivacyNavTextSize(15);//隐私协议页面标题栏文字大小
        builder.setPrivacyNavReturnBackClauseLayoutResID(R.layout.title_layout);//隐私协议页面的返回按钮的布局
        builder.setAutoClosAuthPage(true);
        builder.setAppLanguageType(0);
        UIConfigBuild uiConfig = builder.build();
        // The SDK invokes these callbacks while its authorization page is up. Only the success,
        // failure, back-press and click-start callbacks change state; the others just log.
        RichAuth.getInstance().login(this, new TokenCallback() {
            @Override
            public void onTokenSuccessResult(String s, String s1) {
                LogUtil.e("carrier:" + s1);
                // s1 is logged as the carrier. Both strings are forwarded unchanged to the backend
                // check.
                checkPhone(s, s1);
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onTokenFailureResult(String s) {
                LogUtil.e("onTokenFailureResult error=" + s);
                ToastUtil.showFailureToast(ERROR_TIPS);
                // A token failure leads to the same retry and fallback state as a pre-login
                // failure.
                showRetry(true);
                ProcessDialogUtils.closeProgressDilog();

            }

            @Override
            public void onCheckboxChecked(Context context, JSONObject jsonObject) {
                LogUtil.e("onCheckboxChecked jsonObject=" + GsonUtils.toJson(jsonObject));
            }

            @Override
            public void onPressBackListener(Context context) {
                LogUtil.e("onBackPressedListener");
                // Pressing back on the SDK page finishes this activity as well, so the user does
                // not land on the bare loading screen.
                finish();
            }

            @Override
            public void onAuthLoginListener(Context context) {
                LogUtil.e("onOtherLoginWayResult");
            }

            @Override
            public void onLoginClickStart(Context context, JSONObject jsonObject) {
                // Shows a dialog when the one-tap button is pressed. The dialog is closed again in
                // the token success or failure callback.
                ProcessDialogUtils.showProcessDialog(ActivityLogin.this);
                LogUtil.e("onLoginClickStart jsonObject=" + GsonUtils.toJson(jsonObject));

            }

            @Override
            public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                LogUtil.e("onLoginClickComplete jsonObject=" + GsonUtils.toJson(jsonObject));
            }

            @Override
            public void onCheckboxCheckedChange(boolean b) {

            }
        }, uiConfig);
    }

    /**
     * 自定义授权页面View
     */
    private View getContentView(Context context, int res) {
        //直接加载布局作为授权页面
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The container serves only as the inflation parent, so the layout root's RelativeLayout
        // params resolve. Because attachToRoot is false, the inflated view is returned alone and
        // the container is dropped.
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(context).inflate(res, relativeLayout, false);
        ((ImageView) rl.findViewById(R.id.login_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and the SDK page together; finishing only the activity
                // would leave the authorization page open.
                finish();
                RichAuth.getInstance().closeOauthPage();
            }
        });
        TextView tips1 = ((TextView) rl.findViewById(R.id.tips1));
        // Operator codes "1", "2" and "3" each set a different attribution text. Any other value
        // leaves tips1 with whatever text the layout defines.
        String operatorType = RichAuth.getInstance().getOperatorType(this);
        switch (operatorType) {
            case "1": {
                tips1.setText("中国移动提供认证服务");
            }
            break;
            case "2": {
                tips1.setText("中国联通提供认证服务");

            }
            break;
            case "3": {
                tips1.setText("中国电信提供认证服务");

            }
            break;
        }

        // Each fallback entry opens its screen, then finishes this activity and closes the SDK
        // page, so neither stays beneath the new screen.
        rl.findViewById(R.id.ll_sms_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityLogin.this, ActivitySmsLogin.class));
                finish();
                RichAuth.getInstance().closeOauthPage();
            }
        });
        rl.findViewById(R.id.ll_password_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityLogin.this, ActivityPasswordLogin.class));
                finish();
                RichAuth.getInstance().closeOauthPage();
            }
        });
        return rl;
    }

    /**
     * Receives the phone string that checkPhone got back and sends it to loginByTencent as its
     * token argument.
     */
    private void login(String token) {
        ProcessDialogUtils.showProcessDialog(ActivityLogin.this);
        MoQuApiNew.getInstance().loginByTencent(token,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Once the activity is finishing, late callbacks do nothing, so no dialog or toast
                // work happens on a closing screen.
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
                showRetry(true);
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                // A null result, or an entity that fails to parse, does not close the pages. An
                // entity that fails to parse brings back the retry and fallback buttons.
                if (data != null) {
                    LoginInfoEntity entity = data.getEntity(LoginInfoEntity.class);
                    if (entity != null) {
                        LoginInfo info = entity.userinfo;
                        User user = BeanConvertUtil.loginInfo2User(info);
                        PhoneUtil.saveUserData(ActivityLogin.this, user);
                        // The session token, account create and expire times, and the current user
                        // are all stored in the shared MoquContext.
                        MoquContext.getInstance().setToken(info.token);
                        MoquContext.getInstance().setAccountCreateTime(info.jointime);
                        MoquContext.getInstance().setAccountExpireTime(info.expiretime);
                        MoquContext.getInstance().setCurrentUser(user);
                        ToastUtil.showShort("登陆成功！");
                        Intent i = new Intent();
                        // Returns RESULT_OK with an empty intent to a caller that started this
                        // screen for a result. The event then tells other subscribers, before the
                        // screen and the SDK page close.
                        setResult(RESULT_OK, i);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.LoginSuccessEvent());
                        finish();

                        RichAuth.getInstance().closeOauthPage();
                    }
                    else {
                        ToastUtil.showShort(data.getMsg());
                        showRetry(true);
                    }
                }
            }
        });
    }

    /**
     * The second network step. It sends both token-callback strings to the backend and expects a
     * phone string as the response entity.
     */
    private void checkPhone(String s, String s1) {
        ProcessDialogUtils.showProcessDialog(ActivityLogin.this);
        MoQuApiNew.getInstance().checkPhoneNumberByTencent(s, s1, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
                showRetry(true);
            }

            @Override
            public void onSuccess(ResultEntity data) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                // When data is null, the dialog is closed but no toast or retry appears, so the
                // screen stays as it was.
                if (data != null) {
                    String phone = data.getEntity(String.class);
                    // An empty or missing phone string counts as failure: the server message is
                    // shown and the fallback entries return.
                    if (!TextUtils.isEmpty(phone)) {
                        LogUtil.e("eeee", "phone=" + phone);
                        login(phone);
                    }
                    else {
                        ToastUtil.showShort(data.getMsg());
                        showRetry(true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both fallbacks here open their screen and finish this activity. Unlike the
        // authorization-page handlers, they do not call closeOauthPage.
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.ll_sms_login:
                startActivity(new Intent(ActivityLogin.this, ActivitySmsLogin.class));
                finish();
                break;
            case R.id.ll_password_login:
                startActivity(new Intent(ActivityLogin.this, ActivityPasswordLogin.class));
                finish();
                break;
        }
    }
}

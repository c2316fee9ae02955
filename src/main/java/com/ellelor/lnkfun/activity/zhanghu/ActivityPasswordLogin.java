/*
 * Drives a single screen with three switchable forms: password login, account registration and
 * password reset. Clicks go through one onClick switch, which checks the fields and then calls
 * MoQuApiNew asynchronously behind a progress dialog. A successful login or registration stores
 * the user and token in MoquContext, posts a login event and closes the screen. Register and reset
 * ask for an SMS code only after the swipe dialog is confirmed. A successful request then starts a
 * shared countdown that locks the tapped button. The type field records which form is visible, and
 * the back handling reads it.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfoEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.dialog.SwipeVerifyDialog;

/**
 * @描述 登入页面 .
 */

public class ActivityPasswordLogin extends BaseMoquActivity implements View.OnClickListener {


    private EditText login_account,login_pass,register_account,register_ver,register_pass,retrieve_account,retrieve_ver,retrieve_pass;
    private TextView tvRegister,tvLogin,tvForget,btnRegister,btnLogin,btnRetrieve,title,tvUserNotice,tvRegisterUserNotice,tvPhoneAreaLogin,tvPhoneAreaRegister,tvPhoneAreaRetrieve;
    private Button register_btn,retrieve_btn;
    private View layout_login,layout_register,layout_retrieve;
    private ImageView back;
    private RelativeLayout relativeLayout;
    private CheckBox checkBox,checkBoxRegister;
    private LinearLayout llCheckBox,llCheckBoxRegister,mLlOneKeyLogin,mLlSmsLogin;
    private SpannableString userNoticeSpannel;
    /**
     * Request codes for the area-picker screen. onActivityResult uses them to route the returned
     * code to the login, register or reset area label.
     */
    private static final int SELECT_PHONE_AREA_LOGIN=10;
    private static final int SELECT_PHONE_AREA_REGISTER=20;
    private static final int SELECT_PHONE_AREA_RETRIEVE=30;
    private static final String TAG="ActivityLogin";
    /**
     * One timer shared by the register and reset code buttons. Its button field shows which one it
     * currently drives, and switching forms cancels it through onCancle.
     */
    private MyCountDownTimer countDownTimer;//计时器

    /**
     * Visible form: 0 login, 1 register, 2 reset. Set only by showLogin, showRegister and
     * showRetrieve, and read by the back button, the back key, the register toggle and the reset
     * success path.
     */
    private int type=0;
    /**
     * Holds the values last read from whichever form was submitted; each submit overwrites them
     * before validation.
     */
    private String phone;
    private String password;
    private String code;

    @Override
    protected void initData() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_password_login;
    }

    /**
     * 获取验证码的接口
     * @param phone 手机号
     * @param areaCode 区号
     */
    private void getVFcode(String phone, String areaCode, String type) {
        // Drops the first character of a non-empty area label before sending it, so "+86" is sent
        // as "86". An empty label is passed through unchanged.
        String areaNumber = areaCode;
        if (!TextUtils.isEmpty(areaCode)) {
            areaNumber = areaCode.substring(1);
        }
        ProcessDialogUtils.showProcessDialog(ActivityPasswordLogin.this);
        // The type string sent to the server ("register" or "resetpwd") also decides which
        // button's countdown starts on success.
        MoQuApiNew.getInstance().getVerifyCode(phone, areaNumber, type, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity response) {
                // Stops here if the activity is finishing, before touching the dialog or views.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if("register".equals(type)) {
                            // Reuses the existing timer only when it already drives this button;
                            // otherwise it builds a new one bound to this button.
                            if (countDownTimer == null || countDownTimer.button != register_btn) {
                                // The extra 999 ms lets the first onTick show 90 rather than 89.
                                // The first tick arrives a few ms after start, and 90999 - 5 =
                                // 90994 integer-divided by 1000 gives 90, whereas 89995 would give
                                // 89.
                                countDownTimer = new MyCountDownTimer(90 * 1000 + 999, 1000, register_btn);//90s倒计时
                            }
                            // Cancelling before start restarts a countdown that may still be
                            // running from an earlier request.
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }
                        else if("resetpwd".equals(type)) {
                            if (countDownTimer == null || countDownTimer.button != retrieve_btn) {
                                countDownTimer = new MyCountDownTimer(90 * 1000 + 999, 1000, retrieve_btn);//90s倒计时
                            }
                            countDownTimer.cancel();
                            countDownTimer.start();
                        }

                    } else {
                        // The server reported failure, so its message is shown and no countdown
                        // starts.
                        ToastUtil.showShort(response.getMsg());
                    }

                }

            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // A null exception still yields a toast, with empty text.
                ToastUtil.showShort(e == null ? "" : e.getMessage());
            }
        });
    }
    @Override
    protected void initView() {
        // 状态栏
        PhoneUtil.setTranslucentStatus(ActivityPasswordLogin.this);
        // The title bar is adjusted right after the translucent status bar is enabled.
        relativeLayout = (RelativeLayout) findViewById(R.id.login_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
        layout_login = findViewById(R.id.include_login);
        layout_register = findViewById(R.id.include_register);
        layout_retrieve= findViewById(R.id.include_retrieve);
        // 隐私协议
        userNoticeSpannel = new SpannableString(this.getString(R.string.login_agreement));
        back= (ImageView) findViewById(R.id.login_back);
        back.setOnClickListener(this);
        title= (TextView) findViewById(R.id.login_title);
        tvRegister= (TextView) findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        login_account= (EditText) findViewById(R.id.login_account_edit);
        login_pass= (EditText) findViewById(R.id.login_password_edit);
        tvLogin= (TextView) findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvPhoneAreaLogin = (TextView)findViewById(R.id.tv_login_phone_area);
        tvPhoneAreaLogin.setOnClickListener(this);
        tvForget= (TextView) findViewById(R.id.tv_forget);
        tvForget.setOnClickListener(this);
        mLlOneKeyLogin = findViewById(R.id.ll_one_key_login);
        mLlSmsLogin = findViewById(R.id.ll_sms_login);
        mLlOneKeyLogin.setOnClickListener(this);
        mLlSmsLogin.setOnClickListener(this);
        register_account= (EditText) findViewById(R.id.register_account_edit);
        register_ver= (EditText) findViewById(R.id.register_verifation_edit);
        register_pass= (EditText) findViewById(R.id.register_password_edit);
        register_btn= (Button) findViewById(R.id.register_btn_get);
        register_btn.setOnClickListener(this);
        tvPhoneAreaRegister = (TextView)findViewById(R.id.tv_register_phone_area);
        tvPhoneAreaRegister.setOnClickListener(this);
        btnRegister= (TextView) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
        btnLogin= (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        retrieve_account= (EditText) findViewById(R.id.retrieve_account_edit);
        retrieve_ver= (EditText) findViewById(R.id.retrieve_verifation_edit);
        retrieve_pass= (EditText) findViewById(R.id.retrieve_password_edit);
        retrieve_btn= (Button) findViewById(R.id.retrieve_btn_get);
        retrieve_btn.setOnClickListener(this);
        tvPhoneAreaRetrieve = (TextView)findViewById(R.id.tv_retrieve_phone_area);
        tvPhoneAreaRetrieve.setOnClickListener(this);
        btnRetrieve= (TextView) findViewById(R.id.btn_retrieve);
        btnRetrieve.setOnClickListener(this);
        tvUserNotice = findViewById(R.id.user_notice_tips);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        llCheckBox = (LinearLayout)findViewById(R.id.ll_checkbox);
        llCheckBox.setOnClickListener(this);
        tvRegisterUserNotice = findViewById(R.id.register_user_notice_tips);
        checkBoxRegister = (CheckBox) findViewById(R.id.register_checkbox);
        llCheckBoxRegister = (LinearLayout)findViewById(R.id.ll_register_checkbox);
        llCheckBoxRegister.setOnClickListener(this);
        // Opens the document page in WebActivity with an empty title. The second span below
        // follows the same pattern for the other page.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(ActivityPasswordLogin.this,"","http://www.host.example/index/customize/index/id/3");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link text in a fixed colour with no underline, in place of the default
                // link styling.
                ds.setColor(0xffd54d24);
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userNoticeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(ActivityPasswordLogin.this,"","http://www.host.example/index/customize/index/id/1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffd54d24);
                ds.setUnderlineText(false);
            }
        };
        // The offsets are character positions in the login_agreement string: 7 to 15 and 15 to 21
        // are adjacent ranges. Changing that string's wording means these numbers must move with
        // it, or the links will cover the wrong text or throw if the string becomes shorter than
        // 21 characters.
        userNoticeSpannel.setSpan(privacySpan, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userNoticeSpannel.setSpan(userNoticeSpan, 15, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvUserNotice.setText(userNoticeSpannel);
        // A transparent highlight stops the pressed link from flashing a background colour.
        tvUserNotice.setHighlightColor(0x00000000);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        tvUserNotice.setMovementMethod(LinkMovementMethod.getInstance());
        // The same SpannableString instance, with the same span objects, backs both the login and
        // the register notice.
        tvRegisterUserNotice.setText(userNoticeSpannel);
        tvRegisterUserNotice.setHighlightColor(0x00000000);
        tvRegisterUserNotice.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 跳转到登入界面
     *
     */
    public static void toLogin(Context context){
        // Returns silently on a null context. Otherwise it starts this screen with a plain intent
        // and no extras.
        if (context == null)return;
        Intent intent = new Intent(context, ActivityPasswordLogin.class);
        context.startActivity(intent);
    }

    /**
     * 显示登陆模块
     */
    private void showLogin(){
        // Each show method sets type, shows only its own form and clears that form's fields, so
        // switching forms never keeps earlier input.
        type=0;
        title.setText("账号登陆");
        layout_register.setVisibility(View.INVISIBLE);
        layout_retrieve.setVisibility(View.INVISIBLE);
        layout_login.setVisibility(View.VISIBLE);
        login_account.setText("");
        login_pass.setText("");
    }
    /**
     * 显示注册模块
     */
    private void showRegister(){
        type=1;
        title.setText("注册账号");
        layout_register.setVisibility(View.VISIBLE);
        layout_retrieve.setVisibility(View.INVISIBLE);
        layout_login.setVisibility(View.INVISIBLE);
        register_account.setText("");
        register_ver.setText("");
        register_pass.setText("");
    }
    /**
     * 显示找回密码模块
     */
    private void showRetrieve(){
        type=2;
        title.setText("重置密码");
        layout_register.setVisibility(View.INVISIBLE);
        layout_retrieve.setVisibility(View.VISIBLE);
        layout_login.setVisibility(View.INVISIBLE);
        retrieve_account.setText("");
        retrieve_ver.setText("");
        retrieve_pass.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the "phoneCode" extra only for RESULT_OK. The request code chooses which form's
        // area label receives it, and unknown codes are ignored.
        if (resultCode == RESULT_OK) {
            String phoneCode = data.getStringExtra("phoneCode");
            if (requestCode == SELECT_PHONE_AREA_LOGIN) {
                tvPhoneAreaLogin.setText(phoneCode);
            } else if (requestCode == SELECT_PHONE_AREA_REGISTER) {
                tvPhoneAreaRegister.setText(phoneCode);
            } else if (requestCode == SELECT_PHONE_AREA_RETRIEVE) {
                tvPhoneAreaRetrieve.setText(phoneCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered view by id. Each validation failure uses break to leave the
        // switch after its toast, so no request is sent.
        switch (v.getId()){
            case R.id.login_back:
                // Resets the code button before leaving a form so the countdown cannot keep
                // running. Back then closes the screen from the login form or returns to login
                // from any other form.
                if (countDownTimer!=null){
                    countDownTimer.onCancle();
                }
                if(type==0){
                    finish();
                }else{
                    showLogin();
                }
                break;
            case R.id.tv_login_phone_area:
                // The three area labels open the same picker and differ only in request code.
                Intent intent = new Intent(this, ActivitySelectPhoneArea.class);
                startActivityForResult(intent, SELECT_PHONE_AREA_LOGIN);
                break;
            case R.id.tv_register_phone_area:
                Intent intent1 = new Intent(this, ActivitySelectPhoneArea.class);
                startActivityForResult(intent1, SELECT_PHONE_AREA_REGISTER);
                break;
            case R.id.tv_retrieve_phone_area:
                Intent intent2 = new Intent(this, ActivitySelectPhoneArea.class);
                startActivityForResult(intent2, SELECT_PHONE_AREA_RETRIEVE);
                break;
            case R.id.tv_register:
                if (countDownTimer!=null){
                    countDownTimer.onCancle();
                }
                // The register link toggles: from the login form it opens registration, and from
                // any other form it returns to login.
                if(type==0){
                    showRegister();
                }else{
                    showLogin();
                }
                break;
            case R.id.tv_login:
                KeyboardUtils.hideSoftInput(this);
                phone = login_account.getText().toString();
                password= login_pass.getText().toString();

                // Checks run in this order: phone format, then password rule, then the agreement
                // box. Only the first failure is shown.
                if (PhoneUtil.isMobileNO(phone) == false) {
                    ToastUtil.showShortToast("请输入正确的手机号码！");
                    break;
                }
                if (PhoneUtil.checkPassword(password) == false) {
                    ToastUtil.showShortToast("密码须6~8位数字或字母");
                    break;
                }
                if (!checkBox.isChecked()) {
                    ToastUtil.showShortToast("请先阅读并勾选《墨趣用户隐私政策》");
                    break;
                }
                ProcessDialogUtils.showProcessDialog(ActivityPasswordLogin.this);
                // The login request sends only phone and password; the login area label is not
                // read here.
                MoQuApiNew.getInstance().loginByPassword(phone, password, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity response) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        if (response == null) {
                            return;
                        }
                        // A non-null response without a parsable LoginInfoEntity is treated as
                        // failure, and the server message is shown.
                        LoginInfoEntity loginInfoEntity = response.getEntity(LoginInfoEntity.class);
                        if (loginInfoEntity != null) {
                            LoginInfo loginInfo = loginInfoEntity.userinfo;
                            User user = BeanConvertUtil.loginInfo2User(loginInfo);
                            PhoneUtil.saveUserData(ActivityPasswordLogin.this, user);
                            // Saves the user locally and fills MoquContext with the token, account
                            // times and current user before announcing success.
                            MoquContext.getInstance().setToken(loginInfo.token);
                            MoquContext.getInstance().setAccountCreateTime(loginInfo.jointime);
                            MoquContext.getInstance().setAccountExpireTime(loginInfo.expiretime);
                            MoquContext.getInstance().setCurrentUser(user);
                            ToastUtil.showShort("登陆成功！");
                            // Other screens learn of the login through this EventBus event, posted
                            // before this screen finishes.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.LoginSuccessEvent());
                            finish();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(e == null ? "" : e.getMessage());
                    }
                });
                break;
            case R.id.tv_forget:
                if (countDownTimer!=null){
                    countDownTimer.onCancle();
                }
                showRetrieve();
                break;
            case R.id.btn_login:
                showLogin();
                break;
            case R.id.btn_register:
                phone = register_account.getText().toString();
                password= register_pass.getText().toString();
                code = register_ver.getText().toString();
                // Registration runs the same phone, password and agreement checks as login, plus
                // the area label and SMS code.
                if (PhoneUtil.isMobileNO(phone) == false) {
                    ToastUtil.showShort("请输入正确的手机号码！");
                    break;
                }
                if (PhoneUtil.checkPassword(password) == false) {
                    ToastUtil.showShort("密码须6~8位数字或字母");
                    break;
                }
                if (!checkBoxRegister.isChecked()) {
                    ToastUtil.showShortToast("请先阅读并勾选《墨趣用户隐私政策》");
                    break;
                }
                String phoneAreaCode = tvPhoneAreaRegister.getText().toString();
                String phoneArea = phoneAreaCode;
                // Strips the leading character of the register area label, matching the trimming
                // in getVFcode.
                if (!TextUtils.isEmpty(phoneAreaCode)) {
                    phoneArea = phoneArea.substring(1);
                }
                ProcessDialogUtils.showProcessDialog(ActivityPasswordLogin.this);
                MoQuApiNew.getInstance().register(phone, password, phoneArea, code, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity response) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        if (response == null) {
                            return;
                        }
                        LoginInfoEntity loginInfoEntity = response.getEntity(LoginInfoEntity.class);
                        if (loginInfoEntity != null) {
                            LoginInfo loginInfo = loginInfoEntity.userinfo;
                            User user = BeanConvertUtil.loginInfo2User(loginInfo);
                            PhoneUtil.saveUserData(ActivityPasswordLogin.this, user);
                            MoquContext.getInstance().setToken(loginInfo.token);
                            // Registration stores the token and user but does not set account
                            // create or expire times, unlike the login path.
                            MoquContext.getInstance().setCurrentUser(user);
                            ToastUtil.showShort("注册成功！");
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.LoginSuccessEvent());
                            finish();
                        } else {
                            ToastUtil.showShort(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(e == null ? "" : e.getMessage());
                    }
                });
                break;
            case R.id.register_btn_get:
                String varNumber = register_account.getText().toString();
                // Only the phone format is checked before the swipe dialog. The raw area label
                // goes to getVFcode, which trims it.
                if (!PhoneUtil.isMobileNO(varNumber)) {
                    ToastUtil.showShort("请输入正确的手机号码！");
                    break;
                }
                popupSwipeVerify(register_account.getText().toString(),tvPhoneAreaRegister.getText().toString(),"register");
                break;
            case R.id.retrieve_btn_get:
                String varNumber1 = retrieve_account.getText().toString();
                if (!PhoneUtil.isMobileNO(varNumber1)) {
                    ToastUtil.showShort("请输入正确的手机号码！");
                    break;
                }
                popupSwipeVerify(retrieve_account.getText().toString(),tvPhoneAreaRetrieve.getText().toString(),"resetpwd");
                break;
            case R.id.btn_retrieve:
                // Reset checks phone and password but no agreement box, and sends phone, password
                // and code without an area code.
                phone = retrieve_account.getText().toString();
                password= retrieve_pass.getText().toString();
                code = retrieve_ver.getText().toString();
                if (PhoneUtil.isMobileNO(phone) == false) {
                    ToastUtil.showShort("请输入正确的手机号码！");
                    break;
                }
                if (PhoneUtil.checkPassword(password) == false) {
                    ToastUtil.showShort("密码须6~8位数字或字母");
                    break;
                }
                ProcessDialogUtils.showProcessDialog(ActivityPasswordLogin.this);
                MoQuApiNew.getInstance().resetPassword(phone, password, code, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onSuccess(ResultEntity response) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        if (response == null) {
                            return;
                        }
                        ToastUtil.showShort(response.getMsg());
                        // The server message is shown whether or not the reset succeeded. On
                        // success it returns to the login form, or finishes if type is already 0.
                        if (response.isSuccess()) {
                            if (type == 0) {
                                finish();
                            } else {
                                showLogin();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShort(e == null ? "" : e.getMessage());
                    }
                });
                break;
            case R.id.ll_checkbox:
                // Tapping the row around each checkbox flips that box, so the whole row acts as
                // its toggle.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case R.id.ll_register_checkbox:
                checkBoxRegister.setChecked(!checkBoxRegister.isChecked());
                break;
            case R.id.ll_one_key_login:
                // Both alternative login modes replace this screen rather than stacking on top of
                // it.
                startActivity(new Intent(this, ActivityLogin.class));
                finish();
                break;
            case R.id.ll_sms_login:
                startActivity(new Intent(this, ActivitySmsLogin.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen from the login form and otherwise returns to login. Every key,
        // back or not, is reported as handled, so none reach the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(type==0){
                finish();
            }else{
                showLogin();
            }
            return true;
        }
        return true;
    }

    /**
     * 开启滑动验证的弹框
     */
    private void popupSwipeVerify(String phone, String areaCode, String type) {
        // No verification code is requested until the user completes the swipe. Cancelling the
        // dialog does nothing.
        SwipeVerifyDialog dialog = new SwipeVerifyDialog(this);
        dialog.setListener(new SwipeVerifyDialog.SwipeVerifyListener() {
            @Override
            public void onConfirm() {
                // Passes the raw phone, area label and request type through to getVFcode.
                getVFcode(phone,areaCode,type);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }
    /**
     * 获取验证码的计时器
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * The button this countdown updates; it decides whether getVFcode can reuse this instance.
         */
        Button button;

        /**
         * Building the timer disables and greys its button right away, before start is called.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);//millisInFuture总计时长， countDownInterval 时间间隔
            this.button = button;
            button.setEnabled(false);
            button.setTextColor(ContextCompat.getColor(ActivityPasswordLogin.this,R.color.color_999999));
        }

        /**
         * Restores the initial label, enables the button and stops the countdown. The
         * form-switching clicks call it.
         */
        public void onCancle() {
            button.setText("获取验证码");
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(ActivityPasswordLogin.this,R.color.color_333333));
            cancel();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onFinish() {
            // When the countdown runs out, the button is re-enabled with a retry label instead of
            // the initial one.
            button.setText("重试");
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(ActivityPasswordLogin.this,R.color.color_333333));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, so 45999 ms displays as 45 followed by
            // the resend text.
            button.setText(millisUntilFinished / 1000 + "s后重发");
        }
    }
}

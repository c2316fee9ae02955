/*
 * SMS login screen. It takes a phone number, a region code and a verification code, and requires
 * the agreement checkbox before login. Requesting a code first checks the number's format locally,
 * then requires a swipe check. Only a successful server reply starts the resend countdown on the
 * button. A successful login stores the user in local data and in MoquContext, posts
 * LoginSuccessEvent and closes the screen. The region code comes back from ActivitySelectPhoneArea
 * through onActivityResult with request code 10, or through onItemClick from the loaded list.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.ellelor.lnkfun.manager.LessonTypeManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;
import com.ellelor.lnkfun.wedgit.dialog.SwipeVerifyDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ActivitySmsLogin extends BaseMoquActivity implements View.OnClickListener, SpinnerPopWindow.IOnItemSelectListener {

    private ImageView ivBack;
    private TextView ivLogin;
    private EditText edPhoneNumber;
    private EditText edVerifyCode;
    private Timer timer = new Timer();
    private Button btnGetCode;
    private TextView tvPhoneArea;
    /**
     * Replaced in initData by the manager's list; onItemClick indexes into it.
     */
    private List<String> phoneAreaList = new ArrayList<>();
    /**
     * Created lazily by startDownTimer and reused for later requests.
     */
    private MyCountDownTimer countDownTimer;
    private LinearLayout mLlOneKeyLogin;
    private LinearLayout mLlPwdLogin;
    private TextView tvUserNotice;
    private SpannableString userNoticeSpannel;
    private CheckBox checkBox;
    private LinearLayout llCheckBox;

    @Override
    protected int getContentView() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {
        userNoticeSpannel = new SpannableString(getString(R.string.login_agreement));

        ivBack = (ImageView) findViewById(R.id.login_back);
        ivBack.setOnClickListener(this);
        edPhoneNumber = findViewById(R.id.ed_phone_number);
        edVerifyCode = findViewById(R.id.ed_verify_code);
        ivLogin = findViewById(R.id.img_login);
        ivLogin.setOnClickListener(this);
        tvPhoneArea = findViewById(R.id.tv_phone_area);
        tvPhoneArea.setOnClickListener(this);
        btnGetCode = findViewById(R.id.btn_get_verify_code);
        btnGetCode.setOnClickListener(this);
        mLlOneKeyLogin = findViewById(R.id.ll_one_key_login);
        mLlPwdLogin = findViewById(R.id.ll_password_login);
        mLlOneKeyLogin.setOnClickListener(this);
        mLlPwdLogin.setOnClickListener(this);

        //关于用户协议
        tvUserNotice = findViewById(R.id.user_notice_tips);
        checkBox = findViewById(R.id.checkbox);
        llCheckBox = findViewById(R.id.ll_checkbox);
        llCheckBox.setOnClickListener(this);


        // Opens the service agreement page in WebActivity. updateDrawState recolors the link text
        // and drops the default underline.
        ClickableSpan clickableSpanService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(ActivitySmsLogin.this, "", "http://new.app-site.example/index/customize/index/id/3");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffd54d24);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.toWebActivity(ActivitySmsLogin.this, "", "http://new.app-site.example/index/customize/index/id/1");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffd54d24);
                ds.setUnderlineText(false);
            }
        };

        // The offsets 7–15 and 15–21 are fixed character positions inside the login_agreement
        // string. They must be updated if that text changes, because setSpan throws when an end
        // position exceeds the text length.
        userNoticeSpannel.setSpan(clickableSpanService, 7, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userNoticeSpannel.setSpan(clickableSpanPrivacy, 15, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvUserNotice.setText(userNoticeSpannel);
        // A transparent highlight stops the tapped span from getting a colored background.
        // LinkMovementMethod is what routes touches to the ClickableSpans at all.
        tvUserNotice.setHighlightColor(Color.TRANSPARENT);
        tvUserNotice.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void initData() {
        phoneAreaList = LessonTypeManager.getInstance().getPhoneAreaList();
    }

    /**
     * Drops the first character of a non-empty area code, so "+86" is sent as "86"; an empty code
     * is sent as it is. Both callbacks return early if the activity is finishing and otherwise
     * close the progress dialog. A null reply closes the dialog and does nothing else.
     */
    private void getVFcode(String mobile, String phoneAreaCode) {
        if (!TextUtils.isEmpty(phoneAreaCode)) {
            phoneAreaCode = phoneAreaCode.substring(1);
        }
        //与服务器交互,发送确认码
        ProcessDialogUtils.showProcessDialog(ActivitySmsLogin.this);
        MoQuApiNew.getInstance().getVerifyCode(mobile, phoneAreaCode, "mobilelogin", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(final Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity value) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (value != null) {
                    if (value.isSuccess()) {
                        startDownTimer();
                        return;
                    } else {
                        ToastUtil.showShort(value.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Sends the raw text of the number and code fields. A reply with no LoginInfoEntity is treated
     * as a failure and shows the server message.
     */
    private void loginBySms() {
        String mobile = edPhoneNumber.getText().toString();
        String compone = edVerifyCode.getText().toString();
        ProcessDialogUtils.showProcessDialog(ActivitySmsLogin.this);
        MoQuApiNew.getInstance().loginBySms(mobile, compone, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(final Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity value) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (value == null) {
                    return;
                }
                LoginInfoEntity entity = value.getEntity(LoginInfoEntity.class);
                if (entity == null) {
                    ToastUtil.showShort(value.getMsg());
                } else {
                    LoginInfo loginInfo = entity.userinfo;
                    User user = BeanConvertUtil.loginInfo2User(loginInfo);
                    PhoneUtil.saveUserData(ActivitySmsLogin.this, user);
                    // The token, account times and current user are set before the event is
                    // posted. A subscriber that reads MoquContext when the event arrives therefore
                    // already finds the new session.
                    MoquContext.getInstance().setToken(loginInfo.token);
                    MoquContext.getInstance().setAccountCreateTime(loginInfo.jointime);
                    MoquContext.getInstance().setAccountExpireTime(loginInfo.expiretime);
                    MoquContext.getInstance().setCurrentUser(user);
                    ToastUtil.showShort("登陆成功！");
                    EventBus.getDefault().post(new MQEventBus.LoginSuccessEvent());
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_back:
                finish();
                break;
            case R.id.btn_get_verify_code:
                String phone = edPhoneNumber.getText().toString();
                // The format check runs before the swipe dialog, so an invalid number never
                // reaches the verification step.
                if (!PhoneUtil.isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                new SwipeVerifyDialog(this).setListener(new SwipeVerifyDialog.SwipeVerifyListener() {
                    @Override
                    public void onConfirm() {
                        // Reads both fields again at confirm time, so an edit made while the
                        // dialog was open is what gets sent.
                        getVFcode(edPhoneNumber.getText().toString(), tvPhoneArea.getText().toString());
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
                break;
            case R.id.img_login:
                // 登录
                if (!checkBox.isChecked()) {
                    ToastUtil.showShortToast("请先阅读并勾选《书苑用户隐私政策》");
                    return;
                }
                if (!TextUtils.isEmpty(edPhoneNumber.getText().toString()) && !TextUtils.isEmpty(edVerifyCode.getText().toString())) {
                    loginBySms();
                }
                break;
            case R.id.tv_phone_area:
                // Request code 10 must match the check in onActivityResult.
                startActivityForResult(new Intent(this, ActivitySelectPhoneArea.class), 10);
                break;
            case R.id.ll_one_key_login:
                //切换一键登录
                startActivity(new Intent(this, ActivityLogin.class));
                finish();
                break;
            case R.id.ll_password_login:
                //密码登录
                startActivity(new Intent(this, ActivityPasswordLogin.class));
                finish();
                break;
            case R.id.ll_checkbox:
                // Makes the whole row toggle the checkbox, not only the box itself.
                checkBox.setChecked(!checkBox.isChecked());
                break;
        }
    }

    /**
     * The constructor itself disables the button and greys its text. onTick shows the whole
     * seconds left, and onFinish re-enables the button with a retry label.
     */
    class MyCountDownTimer extends CountDownTimer {
        Button button;

        public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
            button.setEnabled(false);
            button.setTextColor(ContextCompat.getColor(ActivitySmsLogin.this, R.color.color_999999));
        }

        public void onCancle() {
            button.setText("获取验证码");
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(ActivitySmsLogin.this, R.color.color_333333));
            this.cancel();
        }

        @Override
        public void onFinish() {
            button.setText("重试");
            button.setEnabled(true);
            button.setTextColor(ContextCompat.getColor(ActivitySmsLogin.this, R.color.color_333333));
        }

        @Override
        public void onTick(long millisFinish) {
            button.setText(millisFinish / 1000 + "s后重发");
        }
    }

    private void startDownTimer() {
        if (countDownTimer == null) {
            // The extra 999 ms makes the first tick show 90: 90999 / 1000 is 90 with integer
            // division, where a plain 90000 would show 89.
            countDownTimer = new MyCountDownTimer(90 * 1000 + 999, 1000, btnGetCode);
        }
        // Cancelling before start restarts a running countdown from the full time instead of
        // leaving two runs overlapping.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    /**
     * 声明开启活动，设置请求码：10
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK result from ActivitySelectPhoneArea always carries an intent, so data is not
        // null on this path.
        if (resultCode == RESULT_OK && requestCode == 10) {
            //根据传递过来的结果赋值给TextView即可
            String phoneCode = data.getStringExtra(ActivitySelectPhoneArea.RESULT_DATA);
            tvPhoneArea.setText(phoneCode);
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Positions outside the loaded list are ignored, which covers an empty list as well.
        if (pos >= 0 && pos < phoneAreaList.size()) {
            String value = phoneAreaList.get(pos);
            tvPhoneArea.setText(value);
        }
    }
}

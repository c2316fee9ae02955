/*
 * Shows a user's profile and, when opened for the signed-in user, lets them edit it, sign out or
 * close the account. initView binds the views and picks self or read-only mode from the uid extra,
 * then initData loads the profile from the server and setUserData fills the rows. Edits arrive
 * through onActivityResult, the picker popup or ModifyUserInfoEvent, and most of them record a
 * server field in updateMap. Save, and also a freshly cropped avatar, runs uploadHeadImage, which
 * uploads a pending image first; updateUserInfo then sends the avatar URL plus updateMap and
 * reloads the profile on success. Logout and account removal end with the same local clean-up
 * before finishing.
 */
package com.ellelor.lnkfun.activity.zhanghu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.ellelor.lnkfun.wedgit.CityPicker;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户信息
 */
public class ActivityUserInfo extends BaseMoquActivity implements OnClickListener {

    /**
     * Set true each time a popup is shown; onKeyDown reads it to close the popup instead of
     * finishing, and only onKeyDown sets it back to false.
     */
    private boolean isShow = false;
    /**
     * Holds whichever popup was shown last, picker or photo chooser; each show replaces it, and
     * the popup buttons and onKeyDown dismiss through this field.
     */
    private PopupWindow window;

    private ImageView ivBack;
    private CircleImage ivHead;
    /**
     * Save button, hidden when another user's profile is shown.
     */
    private TextView ivSave;

    private TextView tvNickName;
    private TextView tvSign;
    private TextView tvSex;
    private TextView tvCity;
    private TextView tvAge;
    private TextView tvBookAge;
    private TextView tvFont;
    private TextView tvHonor;
    private TextView tvSignPhone;
    private TextView tvSignTime;
    private TextView tvLogout;

    private RelativeLayout rlHead;
    private RelativeLayout rlNiceName;
    private RelativeLayout rlSign;
    private RelativeLayout rlSex;
    private RelativeLayout rlCity;
    private RelativeLayout rlAge;
    private RelativeLayout rlBookAge;
    private RelativeLayout rlFont;
    private RelativeLayout rlHonor;
    private RelativeLayout rlUnregister;// 注销账户


    // 选择一个图片标示
    private static final int IMAGE_REQUEST_CODE = 0;

    // 照相标示
    private static final int CAMERA_REQUEST_CODE = 1;

    // 图片剪切标示
    private static final int CLIP_PHOTO_REQUEST_CODE = 2;

    /**
     * Title and type handed to ActivityUpdateUserinfo; type is also the request code, so the cases
     * 10, 11, 12, 16 and 17 in onActivityResult match the values set in onClick.
     */
    private String title;
    /**
     * The starting value is overwritten in every onClick branch that uses it.
     */
    private int type = 10;

    /**
     * Output name for the cropped avatar, passed to FileUtil.startCropImage.
     */
    public static final String IMAGE_FILE_NAME = "face_img.jpg";
    /**
     * Temporary camera file name; showPhotoPopwindow passes the same text as a literal to
     * FileUtil.openCamera.
     */
    public static final String IMAGE_FILE_NAME_TMP = "face_img.tmp.jpg";

    /**
     * Cropped avatar waiting to be uploaded; while null, uploadHeadImage skips the upload and
     * sends only the text edits.
     */
    private File imgface;
    /**
     * Pending edits keyed by server field name (nickname, bio, gender, font, book_ry, city, age,
     * book_age). Nothing in this class removes entries, so each save sends every edit made since
     * the screen opened.
     */
    private Map<String, String> updateMap = new HashMap<>();

    /**
     * Profile being displayed: the locally stored copy first in self mode, then the server result,
     * or the context's current user if the request fails.
     */
    private User user;

    /**
     * Which row opened the picker popup: 0 for city, 1 for age, any other value for book age; the
     * OK handler branches on it.
     */
    private int cOrT;
    /**
     * URI returned by FileUtil.openCamera, read when the camera result arrives so the photo can be
     * cropped.
     */
    private Uri cameraImageUri;
    /**
     * Crop output URI from startCropImage, resolved to a file path when the crop result returns.
     */
    private Uri cropImageUri;

    /**
     * 用户id
     */
    private int uid;

    /**
     * A uid of -1 gives the editable self view, the same as the default used when the extra is
     * missing.
     */
    public static void actionStart(Context context, int uid) {
        Intent intent = new Intent(context, ActivityUserInfo.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so ModifyUserInfoEvent reaches
        // onEventMainThread while the screen exists.
        EventBus.getDefault().register(this);
        uid = getIntent().getIntExtra("uid", -1);

        ivBack = (ImageView) findViewById(R.id.userinfo_back);
        ivHead = (CircleImage) findViewById(R.id.user_head_img);
        ivSave = (TextView) findViewById(R.id.userinfo_save);
        tvNickName = (TextView) findViewById(R.id.user_nick_text);
        tvSign = (TextView) findViewById(R.id.user_sign_text);
        tvSex = (TextView) findViewById(R.id.user_sex_text);
        tvCity = (TextView) findViewById(R.id.user_city_text);
        tvAge = (TextView) findViewById(R.id.user_age_text);
        tvBookAge = (TextView) findViewById(R.id.user_bage_text);
        tvFont = (TextView) findViewById(R.id.user_font_text);
        tvHonor = (TextView) findViewById(R.id.user_honor_text);
        tvSignPhone = (TextView) findViewById(R.id.user_sign_phone_text);
        tvSignTime = (TextView) findViewById(R.id.user_sign_time_text);

        tvLogout = (TextView) findViewById(R.id.tv_logout);
        rlHead = (RelativeLayout) findViewById(R.id.user_head);
        rlNiceName = (RelativeLayout) findViewById(R.id.user_nick);
        rlSign = (RelativeLayout) findViewById(R.id.user_sign);
        rlSex = (RelativeLayout) findViewById(R.id.user_sex);
        rlCity = (RelativeLayout) findViewById(R.id.user_city);
        rlAge = (RelativeLayout) findViewById(R.id.user_age);
        rlBookAge = (RelativeLayout) findViewById(R.id.user_bage);
        rlFont = (RelativeLayout) findViewById(R.id.user_font);
        rlHonor = (RelativeLayout) findViewById(R.id.user_honor);
        rlUnregister = (RelativeLayout) findViewById(R.id.user_unregister);

        ivBack.setOnClickListener(this);
        ivSave.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlNiceName.setOnClickListener(this);
        rlSign.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlBookAge.setOnClickListener(this);
        rlFont.setOnClickListener(this);
        rlHonor.setOnClickListener(this);
        rlUnregister.setOnClickListener(this);
        tvLogout.setOnClickListener(this);

        // Self mode shows the locally stored profile at once; in the other mode the rows stay
        // empty until getUserInfo, called from initData, returns.
        if (uid == -1) {
            user = PhoneUtil.getUserData(this);
            isSelf = true;
            setUserData();
        } else {
            //进入他人页不显示保存按钮
            ivSave.setVisibility(View.INVISIBLE);
            //是否是查看自己信息
            isSelf = false;
            // Turns off the rows whose onClick branch has no read-only path; nickname, sign and
            // honor stay clickable because onClick shows their text in an alert when isSelf is
            // false.
            rlHead.setClickable(false);
            rlSex.setClickable(false);
            rlCity.setClickable(false);
            rlAge.setClickable(false);
            rlBookAge.setClickable(false);
            rlFont.setClickable(false);
        }
    }

    @Override
    protected void initData() {
        // Runs in both modes, and its reply replaces whatever setUserData showed from local
        // storage.
        getUserInfo();
    }

    /**
     * Gender code sent to the server: 1 when the sex label is 男, otherwise 2.
     */
    private int sexI = 1;
    /**
     * Province and city parts taken from the picker string in the city branch of the OK handler.
     */
    private String city_txt = null;
    private String province_txt = null;
    /**
     * True only when no uid was given; onClick uses it to choose between editing and a read-only
     * alert.
     */
    private boolean isSelf = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is Activity.RESULT_CANCELED, so a cancelled pick, photo, crop or edit
        // changes nothing.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            // Gallery and camera results both go to cropping, which comes back as
            // CLIP_PHOTO_REQUEST_CODE; the gallery supplies its URI in data, while the camera
            // branch uses the URI saved when the camera was opened.
            case IMAGE_REQUEST_CODE:
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, data.getData(), IMAGE_FILE_NAME);
                break;
            case CAMERA_REQUEST_CODE:
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
                break;
            case CLIP_PHOTO_REQUEST_CODE:
                // After cropping, the avatar is shown and uploaded straight away; if the path
                // cannot be resolved, nothing changes.
                String realFilePath = FileUtil.getRealFilePath(this, cropImageUri);
                if (!TextUtils.isEmpty(realFilePath)) {
                    imgface = new File(realFilePath);
                    ImageLoader.with(this).load(imgface).into(ivHead);
                    uploadHeadImage();
                }
                break;
            // Cases 10 to 17 are the type values onClick used as request codes; each one copies
            // the returned text to its row and stores it in updateMap under the server field name.
            // Nickname and bio also call getUserInfo, which redraws every row from the server
            // reply.
            case 10:
                String nickName = data.getStringExtra("text");
                tvNickName.setText(nickName);
                updateMap.put("nickname", nickName);
                getUserInfo();
                break;
            case 11:
                String sign = data.getStringExtra("text");
                tvSign.setText(sign);
                updateMap.put("bio", sign);
                getUserInfo();
                break;
            case 12:
                String sex = data.getStringExtra("text");
                tvSex.setText(sex);
                // Example: a returned label of 男 stores gender "1"; any other text stores "2".
                sexI = tvSex.getText().toString().equals("男") ? 1 : 2;
                updateMap.put("gender", "" + sexI);
                break;
            case 16: //字体
                String font = data.getStringExtra("text");
                tvFont.setText(font);
                updateMap.put("font", font);
                break;
            case 17: //书法荣誉
                String honor = data.getStringExtra("text");
                tvHonor.setText(honor);
                updateMap.put("book_ry", honor);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click, but only the edit branches use it; each puts type, title
        // and the row's current text, then uses type as the request code.
        Intent intent = new Intent(this, ActivityUpdateUserinfo.class);
        switch (v.getId()) {
            case R.id.userinfo_back:
                finish();
                break;
            // Save takes the same path as a new avatar: upload the pending image if there is one,
            // then send updateMap.
            case R.id.userinfo_save:
                uploadHeadImage();
                break;
            case R.id.user_head:
                showPhotoPopwindow();
                break;
            case R.id.user_nick:
                if (isSelf) {
                    type = 10;
                    title = "昵称";
                    intent.putExtra("type", type);
                    intent.putExtra("title", title);
                    intent.putExtra("text", tvNickName.getText().toString());
                    startActivityForResult(intent, type);
                } else {
                    // Another user's text is shown in full in a dialog; showAlertText ignores
                    // empty text.
                    showAlertText(tvNickName.getText().toString());
                }
                break;
            case R.id.user_sign:
                if (isSelf) {
                    type = 11;
                    title = "个人简介";
                    intent.putExtra("type", type);
                    intent.putExtra("title", title);
                    intent.putExtra("text", tvSign.getText().toString());
                    startActivityForResult(intent, type);
                } else {
                    showAlertText(tvSign.getText().toString());
                }
                break;
            // Sex and font have no isSelf check here; in the other mode initView made these rows
            // unclickable instead.
            case R.id.user_sex:
                type = 12;
                title = "性别";
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("text", tvSex.getText().toString());
                startActivityForResult(intent, type);
                break;
            // City, age and book age share one picker popup; cOrT tells the OK handler which row
            // to fill, and only the city picker is set up with provinces.
            case R.id.user_city:
                cOrT = 0;
                showCityPopwindow(true);
                break;
            case R.id.user_age:
                cOrT = 1;
                showCityPopwindow(false);
                break;
            case R.id.user_bage:
                cOrT = 2;
                showCityPopwindow(false);
                break;
            case R.id.user_font:
                type = 16;
                title = "擅长字体";
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                intent.putExtra("text", tvFont.getText().toString());
                startActivityForResult(intent, type);
                break;
            case R.id.user_honor:
                if (isSelf) {
                    type = 17;
                    title = "书法荣誉";
                    intent.putExtra("type", type);
                    intent.putExtra("title", title);
                    intent.putExtra("text", tvHonor.getText().toString());
                    startActivityForResult(intent, type);
                } else {
                    showAlertText(tvHonor.getText().toString());
                }
                break;
            case R.id.user_unregister:
                showUnregisterDialog();
                break;
            case R.id.tv_logout:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies edits delivered over EventBus on the main thread, using the same type codes as the
     * request codes. Empty text is ignored, and unlike onActivityResult nothing is added to
     * updateMap, so these changes are not part of the next save. The null checks cover events that
     * arrive before initView has bound the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.ModifyUserInfoEvent event) {
        if (event != null) {
            String text = event.getText();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            switch (event.getType()) {
                case 10:
                    if (tvNickName != null) {
                        tvNickName.setText(text);
                    }
                    break;
                case 11:
                    if (tvSign != null) {
                        tvSign.setText(text);
                    }
                    break;
                case 12:
                    if (tvSex != null) {
                        tvSex.setText(text);
                        // Keeps the gender code in line with the new label, as in
                        // onActivityResult.
                        sexI = tvSex.getText().toString().equals("男") ? 1 : 2;
                    }
                    break;
                case 16:
                    if (tvFont != null) {
                        tvFont.setText(text);
                    }
                    break;
                case 17:
                    if (tvHonor != null) {
                        tvHonor.setText(text);
                    }
                    break;
            }
        }
    }

    /**
     * Confirmation for logout; doLogout runs only from the positive button, after the dialog is
     * dismissed.
     */
    private void showExitDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(this, "退出登录", "您确认退出登录吗？", "取消", "确认");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {

            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                if (null != dialog) {
                    dialog.dismiss();
                    doLogout();
                }
            }
        });
        dialog.show();
    }

    //获取用户信息
    private void getUserInfo() {
        // Shows a progress dialog and loads the profile. On success a non-null LoginInfo is turned
        // into a User, saved locally, set as the context's current user and displayed; a null
        // entity leaves the rows as they are. On failure the context's current user is displayed
        // instead. Both callbacks do nothing once the activity is finishing.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getUserInfo(new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                user = MoquContext.getInstance().getCurrentUser();
                setUserData();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                LoginInfo loginInfo = resultEntity.getEntity(LoginInfo.class);
                if (loginInfo != null) {
                    user = BeanConvertUtil.loginInfo2User(loginInfo);
                    PhoneUtil.saveUserData(ActivityUserInfo.this, user);
                    MoquContext.getInstance().setCurrentUser(user);
                    setUserData();
                }
            }

        });
    }

    /**
     * Needs user to be non-null. The thumbnail URL is preferred, with the full image as fallback
     * and an error drawable as placeholder. Empty optional fields show placeholder text, sex shows
     * 男 only for code 1 and 女 for any other code, and the sign-up time is read from MoquContext
     * rather than from user.
     */
    private void setUserData() {
        String headUrl = user.getHeadImgThumb();
        if (TextUtils.isEmpty(headUrl)) {
            headUrl = user.getHeadImage();
        }

        ImageLoader.with(this).load(headUrl).placeholder(R.drawable.ic_error).into(ivHead);

        tvNickName.setText(user.getUserName());
        tvSign.setText(TextUtils.isEmpty(user.getMemo()) ? " 暂无" : user.getMemo());
        tvSex.setText((user.getSex() == 1 ? "男" : "女"));
        tvCity.setText(TextUtils.isEmpty(user.getCity_txt()) ? "" : user.getCity_txt());
        tvAge.setText(TextUtils.isEmpty(user.getAge()) ? " 未知" : user.getAge());
        tvBookAge.setText(!TextUtils.isEmpty(user.getBookAge()) ? user.getBookAge() : " 未知");
        tvFont.setText(TextUtils.isEmpty(user.getFont_tpye()) ? " 暂无" : user.getFont_tpye());
        tvHonor.setText(!TextUtils.isEmpty(user.getHonor()) ? user.getHonor() : " 暂无");
        tvSignPhone.setText(user.getPhone());
        tvSignTime.setText(MoquContext.getInstance().getAccountCreateTime());
    }

    /**
     * 退出登录
     */
    private void doLogout() {
        // On a successful response it logs out of YouzanSDK, erases the stored user, clears the
        // context cache, posts LoginOutEvent for other screens and finishes. An unsuccessful
        // response shows the server message and keeps the session, and a null response does
        // nothing after closing the progress dialog.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().logout(new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (resultEntity == null) {
                    return;
                } else if (!resultEntity.isSuccess()) {
                    ToastUtil.showShortToast(resultEntity.getMsg());
                } else {
                    YouzanSDK.userLogout(ActivityUserInfo.this);
                    PhoneUtil.saveUserData(ActivityUserInfo.this, null);
                    MoquContext.getInstance().clearCache();

                    EventBus.getDefault().post(new MQEventBus.LoginOutEvent());

                    finish();
                }
            }
        });
    }

    /**
     * Read-only dialog with only a close button, used for other users' long texts.
     */
    private void showAlertText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        MoquAlertDialog.newInstance(this, "", content, "关闭", "").show();
    }

    @SuppressLint("SimpleDateFormat")
    private int getAge(String year) {
        int yearBe = Integer.valueOf(year);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date();
        String format = simpleDateFormat.format(date);
        int year2 = Integer.valueOf(format);
        int age = year2 - yearBe;
        return age < 0 ? 0 : age;
    }

    /**
     * Builds a full-width, content-height popup (-1 and -2 are MATCH_PARENT and WRAP_CONTENT)
     * anchored to the bottom of the main layout, with a translucent dark background. It is not
     * focusable but closes when touched outside; hasProvince is passed to
     * CityPicker.setaddressinfo.
     */
    private void showCityPopwindow(boolean hasProvince) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.popupwindow_city, null);

        final CityPicker cityPicker = (CityPicker) v.findViewById(R.id.citypicker);
        cityPicker.setaddressinfo(hasProvince);

        window = new PopupWindow(v, -1, -2);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.photo_popwindow_anim);
        window.showAtLocation((View) findViewById(R.id.userinfo_main), Gravity.BOTTOM, 0, 0);
        isShow = true;

        v.findViewById(R.id.city_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        v.findViewById(R.id.city_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In city mode the picker string is split on commas, items 1 and 3 are taken as
                // province and city, and they are joined with no separator, so a string a,b,c,d
                // shows bd and stores it under city. In the other modes the whole string is read
                // as a year and turned into an age with getAge.
                String city_string = cityPicker.getCity_string();
                if (cOrT == 0) {
                    String[] split = city_string.split(",");
                    province_txt = split[1];
                    city_txt = split[3];
                    tvCity.setText(province_txt + city_txt);
                    updateMap.put("city", tvCity.getText().toString());
                } else if (cOrT == 1) {
                    int age = getAge(city_string);
                    tvAge.setText("" + age);
                    updateMap.put("age", tvAge.getText().toString());
                } else {
                    int age = getAge(city_string);
                    tvBookAge.setText("" + age);
                    updateMap.put("book_age", tvBookAge.getText().toString());
                }
                window.dismiss();
            }
        });
    }

    /**
     * With no new avatar it goes straight to updateUserInfo(null). Otherwise the file is uploaded
     * through TencentCosManager under the avatar/ prefix, and the returned URL is sent together
     * with updateMap. A failed upload only shows a toast, so the text edits are not sent either.
     */
    private void uploadHeadImage() {
        if (imgface == null) {
            updateUserInfo(null);
        } else {
            TencentCosManager.getInstance().uploadImageFile(imgface, "avatar/", new TenCentUploadListener() {
                @Override
                public void onFail(String errorInfo) {
                    //TencentCosManager回调不在主线程, 需handle
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showFailureToast(errorInfo);
                        }
                    });
                }

                @Override
                public void onSuccess(String url) {
                    // Called on the upload thread, so like onFail it posts to the main looper
                    // before updateUserInfo shows a progress dialog.
                    Handler mHandler = new Handler(getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateUserInfo(url);
                        }
                    });
                }
            });
        }
    }

    //更新用户信息
    private void updateUserInfo(String img) {
        // Builds the form pairs: avatar first when a URL is given, then every updateMap entry,
        // with an empty value replaced by a single space. Example: img null and updateMap {bio:
        // ""} sends one pair, bio=" ". On success the profile is fetched again so the rows show
        // what the server stored.
        List<NameValuePair> valuePairs = new ArrayList<>();
        if (!TextUtils.isEmpty(img)) {
            valuePairs.add(new BasicNameValuePair("avatar", img));
        }
        if (!MapUtils.isEmpty(updateMap)) {
            for (String s : updateMap.keySet()) {
                String string = updateMap.get(s);
                if (TextUtils.isEmpty(string)) {
                    string = " ";
                }
                valuePairs.add(new BasicNameValuePair(s, string));
            }
        }
        // Returns before the progress dialog is shown, so a save with nothing pending makes no
        // request and shows nothing.
        if (CollectionUtils.isEmpty(valuePairs)) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);

        MoQuApiNew.getInstance().updateUserInfo(valuePairs, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // The server message is toasted whether or not the update succeeded.
                if (resultEntity.isSuccess()) {
                    getUserInfo();
                }
                ToastUtil.showShort(resultEntity.getMsg());
            }
        });
    }

    /**
     * 拍照或者选择图片
     */
    private void showPhotoPopwindow() {
        // Full-screen popup offering album, camera or cancel, and each choice dismisses it first.
        // Album asks for storage permission and then opens the image picker with
        // IMAGE_REQUEST_CODE. Camera asks for camera and storage permissions and keeps the
        // returned URI in cameraImageUri, which the camera branch of onActivityResult needs.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.popupwindow_photo, null);
        window = new PopupWindow(v, -1, -1);
        window.setFocusable(false);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.photo_popwindow_anim);
        window.showAtLocation((View) findViewById(R.id.userinfo_main), Gravity.BOTTOM, 0, 0);
        isShow = true;

        v.findViewById(R.id.album).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                PermissionUtils.requestSDCardPermission(ActivityUserInfo.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        FileUtil.openSelectImage(ActivityUserInfo.this, IMAGE_REQUEST_CODE);
                    }
                });
            }
        });

        v.findViewById(R.id.takephoto).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();

                PermissionUtils.requestCameraAndSDCardPermissions(ActivityUserInfo.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        cameraImageUri = FileUtil.openCamera(ActivityUserInfo.this, CAMERA_REQUEST_CODE, "face_img.tmp.jpg");
                    }
                });
            }
        });

        v.findViewById(R.id.cacle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    /**
     * Back closes an open popup first and otherwise finishes. The method returns true for every
     * key code, so all key events are reported as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShow) {
                window.dismiss();
                isShow = false;
            } else {
                finish();
            }
        }
        return true;
    }

    /**
     * @description 显示注销账号对话框
     */
    private void showUnregisterDialog() {
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(this, "注销账号",
                "注销账户后，此账户无法再登陆，账户相关的付费权限也清除，是否确认注销？", "取消", "确认");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                unRegisterAccount();
            }
        });
        dialog.show();
    }

    /**
     * @description 注销账号
     */
    private void unRegisterAccount() {
        // Sends the request only while the activity is not finishing and MoquContext reports a
        // login. A successful response runs the same clean-up as doLogout and finishes; an
        // unsuccessful one only closes the progress dialog.
        if (!isFinishing() && MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().unRegisterAccount(new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showFailureToast(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity.isSuccess()) {
                        YouzanSDK.userLogout(ActivityUserInfo.this);
                        PhoneUtil.saveUserData(ActivityUserInfo.this, null);
                        MoquContext.getInstance().clearCache();
                        EventBus.getDefault().post(new MQEventBus.LoginOutEvent());
                        finish();
                    }
                }
            });
        }
    }
}

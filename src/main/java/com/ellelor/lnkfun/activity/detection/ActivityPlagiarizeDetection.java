/*
 * Entry screen for plagiarism detection. For a logged-in user it shows contribution and usage
 * counts and lets the user take a photo or pick one from the gallery, crop it, and open
 * ActivityDetectionResult with the cropped file's path. Each onResume calls loginDetectionInfo,
 * which on success runs getInfo to load an InitInfo, fill the three title lines and store it in
 * mInfo. canDetection reads mInfo to gate both image buttons. The camera, gallery and crop steps
 * are chained through onActivityResult by request code, with the camera and crop URIs kept in
 * fields between steps.
 */
package com.ellelor.lnkfun.activity.detection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityYouzanWeb;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.detection.InitInfo;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.ConfigManager;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

/**
 * 抄袭检测
 */
public class ActivityPlagiarizeDetection extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Camera output file name; the crop step writes to IMAGE_FILE_NAME, whose path is what the
     * result screen receives.
     */
    public static final String IMAGE_FILE_NAME_TMP = "plagiarizedetection.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "plagiarizedetection.jpg";
    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CLIP_PHOTO_REQUEST_CODE = 3;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private TextView tvTitle3;
    private View photoItem;
    private View selectItem;
    private View llJiGou;
    private Uri cameraImageUri;
    private Uri cropImageUri;
    /**
     * Counts from the last successful getInfo; stays null until one arrives.
     */
    private InitInfo mInfo;

    /**
     * Returns false silently while no info is loaded. It warns and refuses at 5 or more uses
     * today, or when fewer than 1 use remains today; otherwise it allows a detection.
     */
    private boolean canDetection() {
        if (mInfo == null) {
            return false;
        }
        if (mInfo.todayUseCount >= 5) {
            ToastUtil.showWarnToast("每天使用上限5次");
            return false;
        }
        if (mInfo.lastTodayUseCount < 1) {
            ToastUtil.showWarnToast("请充值超级会员或者兑换使用次数");
            return false;
        }
        return true;
    }

    private void getInfo() {
        // The progress dialog covers the request. A failure only closes it and leaves mInfo as it
        // was, so the image buttons stay blocked if no info was ever loaded.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().initDetectionInfo(new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    InitInfo info = result.getEntity(InitInfo.class);
                    if (info != null) {
                        // The title lines are filled before mInfo is replaced; a response without
                        // an InitInfo changes neither.
                        setStepOneView(info.uploadCount, info.useCount, info.lastUseCount, info.todayUseCount, info.lastTodayUseCount);
                        mInfo = info;
                    }
                }
            }
        });
    }

    /**
     * getInfo runs only when this call reports success; a failure does nothing.
     */
    private void loginDetectionInfo() {
        MoQuApiNew.getInstance().loginDetectionInfo(new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (result.isSuccess()) {
                    getInfo();
                }
            }
        });
    }

    private void setStepOneView(int uploadCount, int useCount, int lastUseCount, int todayUseCount, int lastTodayUseCount) {
        // '已贡献 ' is four characters, so the highlight covers [4, 4 + digits): for 12 it colors the
        // characters at 4 and 5.
        String s1 = "" + uploadCount;
        SpannableStringBuilder spannable = new SpannableStringBuilder("已贡献 " + s1 + " 张书法作品图片");
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d54d24)), 4, s1.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle1.setText(spannable);
        tvTitle2.setText("（ 即已兑换" + uploadCount + "次使用次数 ）");

        // The third line is the plain prefix '共使用' + useCount + '次' and four spaces, followed by
        // s1; span offsets are counted from the prefix length.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("共使用");
        stringBuilder.append(useCount);
        stringBuilder.append("次    ");
        s1 = "今日已使用" + todayUseCount + "次，剩余" + lastTodayUseCount + "次";
        spannable = new SpannableStringBuilder(stringBuilder + s1);
        // Spans alternate colors over s1: the five-character '今日已使用', today's count in red bold,
        // the four-character '次，剩余', the remaining count in red bold, then the rest. E.g. useCount
        // 7, today 2, left 3: prefix length 9, '2' at [14,15), '3' at [19,20), and the final '次'
        // at [20,21).
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_9b651f)), stringBuilder.length(), stringBuilder.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d54d24)), stringBuilder.length() + 5, stringBuilder.length() + 5 + String.valueOf(todayUseCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.length() + 5, stringBuilder.length() + String.valueOf(todayUseCount).length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_9b651f)), stringBuilder.length() + String.valueOf(todayUseCount).length() + 5, stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d54d24)), stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4, stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4 + String.valueOf(lastTodayUseCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4, stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4 + String.valueOf(lastTodayUseCount).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_9b651f)), stringBuilder.length() + String.valueOf(todayUseCount).length() + 5 + 4 + String.valueOf(lastTodayUseCount).length(), spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle3.setText(spannable);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityPlagiarizeDetection.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_plagiarize_detection;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Without a login the screen opens the login screen and closes itself, so no views or
        // listeners are set up.
        if (MoquContext.getInstance().isLogin()) {
            findViewById(R.id.iv_back).setOnClickListener(this);
            findViewById(R.id.tv_exchange).setOnClickListener(this);
            llJiGou = findViewById(R.id.ll_ji_gou);
            llJiGou.setOnClickListener(this);
            tvTitle1 = (TextView) findViewById(R.id.tv_title_1);
            tvTitle2 = (TextView) findViewById(R.id.tv_title_2);
            tvTitle3 = (TextView) findViewById(R.id.tv_title_3);
            photoItem = findViewById(R.id.photo_item);
            selectItem = findViewById(R.id.select_item);
            photoItem.setOnClickListener(this);
            selectItem.setOnClickListener(this);
            // The ll_ji_gou entry is made visible only when the config reports detection open.
            if (ConfigManager.getInstance().isDetectionOpen()) {
                llJiGou.setVisibility(View.VISIBLE);
            }
        } else {
            // 跳转登录
            ActivityLogin.toLogin(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored at every step. Gallery and camera results both go to
        // cropping with IMAGE_FILE_NAME as the target, and the crop URI is kept in cropImageUri.
        // The crop result resolves that URI to a file path for the result screen.
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, data.getData(), IMAGE_FILE_NAME);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The photo is read from cameraImageUri, saved when the camera was opened,
                    // rather than from data.
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
                }
                break;
            case CLIP_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    String path = FileUtil.getRealFilePath(this, cropImageUri);
                    ActivityDetectionResult.start(this, path);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.ll_ji_gou: {
                ActivityYouzanWeb.toYouZanWeb(this, "http://shop.example/index/customize/index/id/14");
                break;
            }
            case R.id.tv_exchange: {
                ActivityDetectionExchange.start(this);
                break;
            }
            case R.id.photo_item: {
                // Both image buttons check the allowance before asking for permissions; the camera
                // path asks for camera and storage, the gallery path for storage only.
                if (!canDetection()) {
                    return;
                }
                PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
                break;
            }
            case R.id.select_item: {
                if (!canDetection()) {
                    return;
                }
                PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        // Counts are refreshed each time the screen returns to the foreground.
        super.onResume();
        loginDetectionInfo();
    }

    /**
     * type 0 opens the camera and keeps the output URI for onActivityResult; type 1 opens the
     * gallery; other values do nothing.
     */
    private void doSelectImg(int type) {
        if (type == 0) {
            // 拍照
            cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
        } else if (type == 1) {
            // 相册
            FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
        }
    }

}

/*
 * Runs an image recognition screen. After login and a purchase check, the user takes a photo or
 * picks one from storage, the image goes through a crop step, and the cropped file's path is
 * passed to ActivityRecognitionResult. On start it wires the click handlers and then either runs
 * the purchase check directly or first shows a notice dialog, and both of that dialog's buttons
 * end in the same check. Activity results chain through three request codes, and cameraImageUri
 * and cropImageUri carry file locations from one step to the next.
 */
package com.ellelor.lnkfun.activity.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * for literacy recognition
 */

public class ActivityRecognition extends BaseMoquActivity implements View.OnClickListener {
    private static final String TAG = "ADMobGen_Log";
    /**
     * Target file name passed to the crop step; the cropped image's real path is later read
     * through cropImageUri.
     */
    public static final String IMAGE_FILE_NAME = "recognition.jpg";
    /**
     * Capture file name handed to the camera, separate from the crop output file.
     */
    public static final String IMAGE_FILE_NAME_TMP = "recognition.tmp.jpg";
    /**
     * Request codes that onActivityResult uses to tell the pick, capture and crop results apart.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CLIP_PHOTO_REQUEST_CODE = 3;
    /**
     * Permission request code checked in onRequestPermissionsResult, where a grant opens the
     * camera.
     */
    public static final int CAMERA_REQUEST = 4;

    /**
     * Set whenever the camera is opened and read back when the CAMERA_REQUEST_CODE result arrives,
     * so the crop step gets the captured file from this URI and not from the result intent.
     */
    private Uri cameraImageUri;
    /**
     * Returned by the crop launcher and resolved to a file path once the CLIP_PHOTO_REQUEST_CODE
     * result comes back.
     */
    private Uri cropImageUri;
    private ImageView back;
    private TextView instruction;
    private View itemPhoto, itemSelect;

    /**
     * Starts false and becomes true only after a purchase check answers "1". While false, the
     * photo and select items open the membership screen.
     */
    private boolean hasPay;

    /**
     * Logged-out users go to the login screen with no network call. Otherwise the check runs
     * asynchronously behind a progress dialog, and its outcome either sets hasPay or opens the
     * membership screen.
     */
    private void checkBuy(final boolean isHasReadInstruction) {
        if (MoquContext.getInstance().isLogin()) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().checkBuy("moquLiteracy", "1", new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception exception) {
                    // Callbacks can arrive after the screen has started finishing. In that case
                    // all UI work, including closing the progress dialog, is skipped.
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShortToast(exception.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity result) {
                    if (isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    // If the result or its parsed entity is null, nothing happens: hasPay stays
                    // false and no screen is opened.
                    if (result != null) {
                        BuyListEntity buyListEntity = result.getEntity(BuyListEntity.class);
                        if (buyListEntity != null) {
                            // With buy "1", hasPay becomes true. With any other value, including
                            // null, the membership screen opens instead.
                            if ("1".equals(buyListEntity.buy)) {
                                hasPay = true;
                            } else {
                                ActivityMyMembers.startActivity(ActivityRecognition.this);
                            }
                        }
                    }
                }
            });
        } else {
            ActivityLogin.toLogin(this);
        }
    }

    /**
     * Once the instruction is marked as read, this goes straight to the purchase check. Otherwise
     * it shows a notice dialog, and either button dismisses it and calls checkBuy.
     */
    private void loadInstructionData() {
        if (MoquContext.getInstance().isHasReadRecognitionInstruction()) {
            checkBuy(true);
        } else {
            MoquAlertDialog alterDialog;
            alterDialog = MoquAlertDialog.newInstance(this, "温馨提示", "请务必阅读“使用说明”，图片不符合要求的话，影响识别准确度。", "取消", "确定");
            alterDialog.setTitleAlignAndColor(Gravity.CENTER, 0xff5677fc, 13);
            alterDialog.setContentAlignAndColor(Gravity.CENTER, 0, 15);
            alterDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                @Override
                public void onDialogNegativeClick(MoquAlertDialog dlg) {
                    dlg.dismiss();
                    checkBuy(true);
                }

                @Override
                public void onDialogPositiveClick(MoquAlertDialog dlg) {
                    dlg.dismiss();
                    WebActivity.toWebActivity(ActivityRecognition.this, "", "http://www.app.example/index/customize/index/id/2");
                    // Setting the flag after the page opens makes later calls skip the dialog.
                    MoquContext.getInstance().setHasReadRecognitionInstruction(true);
                    checkBuy(false);
                }
            });
            alterDialog.show();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recognition;
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        instruction.setOnClickListener(this);
        itemPhoto.setOnClickListener(this);
        itemSelect.setOnClickListener(this);

        loadInstructionData();
    }

    @Override
    protected void initView() {
        // Registration is paired with the unregister in onDestroy and is required for
        // onEventMainThread to receive pay events.
        EventBus.getDefault().register(this);

        back = (ImageView) getViewById(R.id.recognition_back);
        instruction = (TextView) getViewById(R.id.recognition_instruction);
        itemPhoto = getViewById(R.id.photo_item);
        itemSelect = getViewById(R.id.select_item);

        // Writes the same flag that loadInstructionData reads when initData runs.
        MoquContext.getInstance().setHasReadRecognitionInstruction(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Flow: a picked image (code 1) or a captured photo (code 2) starts a crop (code 3), and a
        // successful crop opens the result screen. Cancelled results stop the chain at that step.
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(ActivityRecognition.this, CLIP_PHOTO_REQUEST_CODE, result.getData(), IMAGE_FILE_NAME);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(ActivityRecognition.this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
            }
        } else if (requestCode == CLIP_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Converts the crop output URI to a file system path, which
                // ActivityRecognitionResult receives as the "filePath" extra.
                final String fileRealPath = FileUtil.getRealFilePath(this, cropImageUri);
                Intent intent = new Intent(ActivityRecognition.this, ActivityRecognitionResult.class);
                intent.putExtra("filePath", fileRealPath);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recognition_back:
                finish();
                break;
            case R.id.recognition_instruction:
                // The instruction page needs login but no purchase. Opening it also marks the
                // instruction as read.
                if (!MoquContext.getInstance().isLogin()) {
                    ActivityLogin.toLogin(this);
                } else {
                    WebActivity.toWebActivity(ActivityRecognition.this, "", "http://www.app.example/index/customize/index/id/2");
                    MoquContext.getInstance().setHasReadRecognitionInstruction(true);
                }
                break;
            case R.id.photo_item:
                // Camera capture needs both camera and storage permissions. The URI is stored only
                // inside the allow callback, so it stays unchanged if permission is refused.
                if (hasPay) {
                    PermissionUtils.requestCameraAndSDCardPermissions(ActivityRecognition.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                        @Override
                        public void allow() {
                            cameraImageUri = FileUtil.openCamera(ActivityRecognition.this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
                        }
                    });
                } else {
                    ActivityMyMembers.startActivity(this);
                }
                break;
            case R.id.select_item:
                // Picking from storage asks for storage permission only, and the chosen image
                // comes back under IMAGE_REQUEST_CODE.
                if (hasPay) {
                    PermissionUtils.requestSDCardPermission(ActivityRecognition.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                        @Override
                        public void allow() {
                            FileUtil.openSelectImage(ActivityRecognition.this, IMAGE_REQUEST_CODE);
                        }
                    });
                } else {
                    ActivityMyMembers.startActivity(this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Forwards the pay-success event to PayUtil on the main thread. This screen's hasPay is not
     * changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        PayUtil.get().onPaySuccess();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant here opens the camera the same way the photo item's allow callback does, storing
        // the capture URI for the later result.
        if (requestCode == CAMERA_REQUEST) {
            // an interrupted permission request delivers empty results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraImageUri = FileUtil.openCamera(ActivityRecognition.this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
            } else {
                ToastUtil.showShortToast("请开启相机权限");
            }
        }
    }
}

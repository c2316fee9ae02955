/*
 * Lets a logged-in user submit a photographed or chosen image together with author, date and
 * source details. In step one the user picks the camera or the album, each behind its permission
 * request. The picked image goes through a crop activity, and the crop's output Uri is resolved to
 * imgFilePath before the screen switches to the step-two form. Confirming requires an author and
 * uploads the cropped file to Tencent COS under copyDetection/. Only after the upload reports a
 * non-empty URL does it call exchangeDetection with the object key and the form values, and a
 * successful exchange closes the screen.
 */
package com.ellelor.lnkfun.activity.detection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.io.File;

public class ActivityDetectionExchange extends BaseMoquActivity implements View.OnClickListener {
    private ImageView ivBg;
    private View layoutOne;
    private TextView tvTitle;
    private View layoutTwo;
    private ImageView ivPic;
    private EditText etAuthor;
    private EditText tvDate;
    private EditText etWhere;

    /**
     * Set to 1 when the step-two form is shown.
     */
    private int mIndex = 0;
    /**
     * Output Uri from FileUtil.openCamera; the camera result is cropped from this saved Uri, not
     * from the result Intent.
     */
    private Uri cameraImageUri;
    /**
     * Crop output Uri, resolved to imgFilePath once the crop reports RESULT_OK.
     */
    private Uri cropImageUri;
    /**
     * Local path of the cropped image; it stays empty until a crop succeeds, and uploadImageFile
     * returns without doing anything while it is empty.
     */
    private String imgFilePath;

    /**
     * Request codes that route onActivityResult: the album pick and the camera capture both lead
     * into the crop request.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CLIP_PHOTO_REQUEST_CODE = 3;
    /**
     * File names given to the camera output and the crop output.
     */
    public static final String IMAGE_FILE_NAME_TMP = "detectionexchange.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "detectionexchange.jpg";

    /**
     * Sends the uploaded object key with the form values. The response message is toasted whether
     * or not the exchange succeeded, and only success finishes the screen; a failed request just
     * closes the progress dialog.
     */
    private void doExchange(String imgKey, String author, String where, String date) {
        MoQuApiNew.getInstance().exchangeDetection(imgKey, author, where, date,
                new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onSuccess(ResultEntity responseEntity) {
                        if (isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(responseEntity.getMsg());
                        if (responseEntity.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 0 opens the camera and 1 opens the album; any other value does nothing.
     */
    private void doSelectImg(int index) {
        if (index == 0) {//照相获取
            cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
        } else if (index == 1) {// 本地相册获取
            FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
        }
    }

    /**
     * Colours the daily-limit number in the notice. The fixed prefix is 20 characters long, so the
     * span runs from 20 to 20 + customTimes.length(), here 20 to 21, covering the single digit.
     * Changing the prefix text or the number means changing these offsets too.
     */
    private void setStepOneView() {
        String customTimes = "5";
        String text = "由于算力成本较高，每人每天检测次数上限为" + customTimes + "次";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.color_d54d24)), 20, 20 + customTimes.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTitle.setText(spannableString);
    }

    /**
     * Needs imgFilePath from the crop result; it hides the background and step one, then shows the
     * form with the cropped image scaled to width.
     */
    private void setStepTwoView() {
        ivBg.setVisibility(View.GONE);
        layoutOne.setVisibility(View.GONE);
        layoutTwo.setVisibility(View.VISIBLE);
        // The cropped file is shown at the width ScreenUtils.getScreenWidth() minus dp_58, with its
        // height kept in proportion, the same rule the detail screen uses.
        Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath);
        int width = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_58));
        float ratio = 1.0f * bitmap.getHeight() * width / bitmap.getWidth();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
        params.height = (int) ratio;
        ivPic.setLayoutParams(params);
        ivPic.setImageBitmap(bitmap);
        ivPic.setImageBitmap(bitmap);
        mIndex = 1;
    }

    /**
     * MaterialDatePicker reports the chosen day as a Long of UTC milliseconds, which the listener
     * casts and writes into tvDate through StringUtils.formatDate. A null selection leaves the
     * field unchanged.
     */
    private void showDataDialog() {
        MaterialDatePicker picker = MaterialDatePicker.Builder.datePicker().build();
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Object>() {
            @Override
            public void onPositiveButtonClick(Object selection) {
                if (selection == null) {
                    return;
                }
                long time = (Long) selection;
                tvDate.setText(StringUtils.formatDate(time));
            }
        });
        picker.show(getSupportFragmentManager(), "DATE_PICKER_TAG");
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityDetectionExchange.class);
        context.startActivity(intent);
    }

    /**
     * Uploads the cropped file into the copyDetection/ folder and passes the object key to
     * doExchange. The progress dialog stays open across both requests and is closed by the upload
     * failure callback or by doExchange's callbacks.
     */
    private void uploadImageFile(String author, String where, String date) {
        if (TextUtils.isEmpty(imgFilePath)) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        File uploadFile = new File(imgFilePath);
        TencentCosManager.getInstance().uploadImageFile(uploadFile, "copyDetection/", new TenCentUploadListener() {
            @Override
            public void onSuccess(String imgUrl) {
                if (!TextUtils.isEmpty(imgUrl)) {
                    // The key is built from the folder and the local file name instead of from
                    // imgUrl, so a file named detectionexchange.jpg gives
                    // copyDetection/detectionexchange.jpg; imgUrl is only checked for emptiness.
                    String key = "copyDetection/" + uploadFile.getName();
                    doExchange(key, author, where, date);
                }
            }

            @Override
            public void onFail(String err) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    @Override
    protected void initData() {
        if (isFinishing()) {
            return;
        }
        setStepOneView();
    }

    @Override
    protected void initView() {
        // A user who is not logged in is sent to login and this screen closes before any view is
        // bound; initData then skips setStepOneView.
        if (!MoquContext.getInstance().isLogin()) {
            ActivityLogin.toLogin(this);
            finish();
            return;
        }
        ivBg = findViewById(R.id.iv_bg);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        layoutOne = findViewById(R.id.layout_step_one);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.photo_item).setOnClickListener(this);
        findViewById(R.id.select_item).setOnClickListener(this);
        layoutTwo = findViewById(R.id.layout_step_two);
        ivPic = findViewById(R.id.iv_pic);
        etAuthor = findViewById(R.id.ed_author);
        tvDate = findViewById(R.id.tv_date);
        tvDate.setOnClickListener(this);
        etWhere = findViewById(R.id.ed_where);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    /**
     * Chains the results. An album pick or camera capture with RESULT_OK starts the crop on the
     * chosen Uri, and a successful crop sets imgFilePath and shows step two. A cancelled result at
     * any stage leaves the screen on its current step.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:// 如果是直接从相册获取
                if (resultCode == Activity.RESULT_OK) {
                    // The album result carries the picked image's Uri in data.
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, data.getData(), IMAGE_FILE_NAME);
                }
                break;
            case CAMERA_REQUEST_CODE:// 如果是调用相机拍照时
                if (resultCode == Activity.RESULT_OK) {
                    cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
                }
                break;
            case CLIP_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    imgFilePath = FileUtil.getRealFilePath(this, cropImageUri);
                    setStepTwoView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.photo_item:
                // The camera path asks for camera and storage permission, the album path for
                // storage only; the pick starts only inside allow().
                PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
                break;
            case R.id.select_item:
                PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
                break;
            case R.id.tv_record:
                ActivityDetectionRecord.start(this);
                break;
            case R.id.tv_confirm:
                // Only the author is required; the date and source are sent as entered, which may
                // be empty strings.
                String author = etAuthor.getText().toString().trim();
                if (TextUtils.isEmpty(author)) {
                    ToastUtil.showShort("请输入作者");
                    return;
                }
                String date = tvDate.getText().toString().trim();
                String where = etWhere.getText().toString().trim();
                uploadImageFile(author, where, date);
                break;
            // The date field opens the picker on tap instead of taking typed input.
            case R.id.tv_date:
                showDataDialog();
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detection_exchange;
    }
}

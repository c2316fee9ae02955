/*
 * Runs a three-step comparison of handwriting against a model sheet. Step one sets the model
 * image, from a cropped camera or album photo or from a picture delivered by an event after a
 * search. Step two takes the user's own photo, converts it with ImageUtil and overlays it on the
 * model, where drag, pinch and rotate gestures build a matrix. stepIndex drives which panels show,
 * and startCompute scores the overlay by comparing pixels from view snapshots, retrying on a
 * Handler until the views are laid out. The finished panel can be saved to the gallery, posted to
 * the community page, or uploaded and shared.
 */
package com.ellelor.lnkfun.activity.betite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.PublishArticleActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareConfig;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.manager.ShareManager;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.multitouch.MoveGestureDetector;
import com.ellelor.lnkfun.multitouch.RotationGestureDetector;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ActivityGhosting extends BaseMoquActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Request codes for onActivityResult: picking (1) and camera capture (2) both lead to a crop
     * request (3), and only the crop result loads an image.
     */
    private static final int CAMERA_REQUEST_CODE = 2;
    //图片文件名称
    public static final String IMAGE_FILE_NAME = "ghost.jpg";
    /**
     * Temporary file the camera writes into before the shot is cropped into IMAGE_FILE_NAME.
     */
    public static final String IMAGE_FILE_NAME_TMP = "ghost.tmp.jpg";
    private static final int CLIP_PHOTO_REQUEST_CODE = 3;
    private static final int IMAGE_REQUEST_CODE = 1;

    /**
     * Set when the camera is opened, then read when the camera result arrives to start the crop.
     */
    private Uri cameraImageUri;
    /**
     * Set when a crop is started and read back when the crop returns, so both requests must run in
     * the same activity instance.
     */
    private Uri cropImageUri;

    private String shareContent = "我在墨趣书法APP使用重影对比功能,重影率达到%s,快来超越我吧";
    /**
     * Replaced by a new file path each time a share renders the result panel.
     */
    private String resultImagePath = Constants.BASE_DIR + "share.jpg";

    private ImageView imgBack;
    private TextView tvStepOne, tvStepTwo, tvStepThree;
    private ImageView ivStepTwo, ivStepThree;

    private FrameLayout frameStepOne;
    private ImageView imgStepOne;
    private View layoutStepOneBottom;
    private View btnOneCamera, btnOneAlbum, btnOneApp;

    private View stepTwoBottomView;
    private View buttonCamera, buttonAlbum;

    private View layoutStepThree;
    private Button btnClose;
    private TextView label_score1, label_score2, label_score3, label_score4;
    private TextView tvUserName;
    private CircleImage imgUserHeader;
    private ImageView imageview_template;
    private FrameLayout container_imageview_my;
    private FrameLayout container_imageview;
    private ImageView imgSave;
    private View shareSheQu, shareWeChat, shareFriendCircle, shareQQ, shareQQZone, shareSina;
    /**
     * Remembers which share button was tapped, because the platform is chosen only after the
     * asynchronous upload succeeds.
     */
    private int shareID;

    /**
     * Processed bitmaps and pixel arrays used for scoring; pixels_template is cached between
     * computations and cleared together with templateDealBitmap whenever a new photo is loaded in
     * step two.
     */
    private Bitmap myDealBitmap;
    private Bitmap templateBitmap;
    private Bitmap templateDealBitmap;
    int[] pixels_template;
    int[] pixels_my;

    /**
     * 0 = choosing the model, 1 = choosing the user's photo, 2 = result panel; every branch of
     * onActivityResult, onBackPressed and the event handler moves it by one.
     */
    private int stepIndex;
    private int bgColor = 0;
    /**
     * Passed with bgColor to the OpenCV conversion for both the template and the user image, so
     * the two are processed alike before their pixels are compared.
     */
    private int biHuaColor = Color.RED;

    private ImageView imageview_my;
    /**
     * Rebuilt from the gesture fields on every touch; created in doStepThree, so touches before
     * step three would find it null.
     */
    private Matrix mMatrix;
    /**
     * Starts at 1 but is reset in doStepThree so the photo's width fits the 270dp frame.
     */
    private float mScaleFactor = 1.f;
    private float mTranslateX;
    private float mTranslateY;
    private float mRotationDegrees = 0.f;
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotationGestureDetector mRotationDetector;
    /**
     * Pivot for rotation, set to half of the 270dp frame in doStepThree.
     */
    private float mCenterX;
    private float mCenterY;

    /**
     * When true, the next camera or album request skips the purchase check once and resets the
     * flag.
     */
    private boolean hadWatchAd = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_ghosting;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; needed for the payment and search-result events
        // handled below.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        imgBack = findViewById(R.id.back);

        tvStepOne = findViewById(R.id.tv_step_one);
        tvStepTwo = findViewById(R.id.tv_step_two);
        ivStepTwo = findViewById(R.id.iv_step_two);
        tvStepThree = findViewById(R.id.tv_step_three);
        ivStepThree = findViewById(R.id.iv_step_three);

        frameStepOne = findViewById(R.id.frame_step_one);
        imgStepOne = findViewById(R.id.img_step_one);
        layoutStepOneBottom = findViewById(R.id.layout_step_one_bottom);
        btnOneCamera = findViewById(R.id.takephoto);
        btnOneAlbum = findViewById(R.id.album);
        btnOneApp = findViewById(R.id.app);
        // Makes the step-one frame a square as wide as the screen minus a 7dp margin on each side.
        RelativeLayout.LayoutParams frameStepOneParams = (RelativeLayout.LayoutParams) frameStepOne.getLayoutParams();
        frameStepOneParams.width = frameStepOneParams.height = DpUtil.screenWidth(this) - DpUtil.dp2px(this, 7) * 2;
        frameStepOne.setLayoutParams(frameStepOneParams);

        stepTwoBottomView = findViewById(R.id.layout_step_two);
        buttonCamera = findViewById(R.id.btn_camera);
        buttonAlbum = findViewById(R.id.btn_album);

        layoutStepThree = findViewById(R.id.layout_step_three);
        btnClose = findViewById(R.id.btn_close);
        label_score1 = findViewById(R.id.label_score1);
        label_score2 = findViewById(R.id.label_score2);
        label_score3 = findViewById(R.id.label_score3);
        label_score4 = findViewById(R.id.label_score4);
        tvUserName = findViewById(R.id.text_username);
        imgUserHeader = findViewById(R.id.image_avatar);
        imageview_template = findViewById(R.id.image_template);
        container_imageview_my = findViewById(R.id.image_my_container);
        container_imageview = findViewById(R.id.image_container);
        // Sizes the comparison container before the touch layer is wired up.
        resetLayoutParams();
        imageview_my = findViewById(R.id.image_my);
        // Only the user's image layer receives gestures; the template underneath stays fixed.
        imageview_my.setOnTouchListener(this);

        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());

        SeekBar sb = findViewById(R.id.alphaBar);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // 设置上面图像的透明度
                float alpha = progress / (float) seekbar.getMax();
                // Fades the user's layer over the template, e.g. progress 50 of max 100 gives
                // alpha 0.5.
                container_imageview_my.setAlpha(alpha);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rescores only when the drag ends rather than on every progress step.
                startCompute();
            }
        });

        shareSheQu = findViewById(R.id.pop_share_shequ);
        shareWeChat = findViewById(R.id.pop_share_wechat);
        shareFriendCircle = findViewById(R.id.pop_share_wecircle);
        shareQQ = findViewById(R.id.pop_share_qq);
        shareQQZone = findViewById(R.id.pop_share_qqzone);
        shareSina = findViewById(R.id.pop_share_sina);

        imgSave = findViewById(R.id.img_save);
    }

    @Override
    protected void initData() {
        imgBack.setOnClickListener(this);
        frameStepOne.setOnClickListener(this);
        btnOneCamera.setOnClickListener(this);
        btnOneAlbum.setOnClickListener(this);
        btnOneApp.setOnClickListener(this);

        buttonCamera.setOnClickListener(this);
        buttonAlbum.setOnClickListener(this);

        btnClose.setOnClickListener(this);

        shareSheQu.setOnClickListener(this);
        shareWeChat.setOnClickListener(this);
        shareFriendCircle.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareQQZone.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        imgSave.setOnClickListener(this);

        // Always starts at step one; setStepIndex then shows the step-one picker buttons.
        stepIndex = 0;
        setStepIndex();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are not used directly; both are passed to the cropper, whose
        // result is handled by stepIndex.
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Crop output goes to IMAGE_FILE_NAME for both steps, so the file is reused
                // between the template and the user photo.
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, data.getData(), IMAGE_FILE_NAME);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE, cameraImageUri, IMAGE_FILE_NAME);
            }
        } else if (requestCode == CLIP_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the crop output Uri set when the crop was started.
                String filePath = FileUtil.getRealFilePath(this, cropImageUri);
                // In step one the cropped photo becomes the model and the flow advances to step
                // two.
                if (stepIndex == 0) {
                    templateBitmap = BitmapFactory.decodeFile(filePath);
                    imgStepOne.setImageBitmap(templateBitmap);
                    stepIndex++;
                    setStepIndex();
                } else if (stepIndex == 1) {
                    // Snapshots what imgStepOne currently displays, so the template matches its
                    // on-screen scaling rather than the original file.
                    imageview_template.setImageBitmap(convertViewToBitmap(imgStepOne));
                    // Clearing these forces startCompute to rebuild the template pixels from the
                    // new snapshot.
                    pixels_template = null;
                    templateDealBitmap = null;
                    // The user's photo is converted with the same colours as the template so their
                    // pixels can be compared.
                    myDealBitmap = ImageUtil.getChangedBitmapByOpenCV(BitmapFactory.decodeFile(filePath), biHuaColor, bgColor);
                    imageview_my.setImageBitmap(myDealBitmap);
                    stepIndex++;
                    setStepIndex();
                    doStepThree();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps down one stage; only at stage zero does it leave the screen.
        if (stepIndex == 0) {
            super.onBackPressed();
        } else if (stepIndex == 1) {
            stepIndex--;
            setStepIndex();
        } else if (stepIndex == 2) {
            stepIndex--;
            setStepIndex();
        }
    }

    /**
     * Used to retry startCompute every 200 ms while the template view is not yet drawn or laid
     * out.
     */
    Handler mHandler = new Handler();
    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            startCompute();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending retry so no computation runs while the screen is paused.
        mHandler.removeCallbacks(mRunable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bitmap references held by the fields; the views may still hold their own.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        templateBitmap = null;
        templateDealBitmap = null;
        myDealBitmap = null;
    }

    /**
     * Highlights the step titles up to the current step and shows that step's bottom panel.
     */
    private void setStepIndex() {
        if (stepIndex == 0) {
            tvStepOne.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepTwo.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_999999));
            tvStepThree.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_999999));
            ivStepTwo.setImageResource(R.drawable.icon_next_default);
            ivStepThree.setImageResource(R.drawable.icon_next_default);
            imgStepOne.setVisibility(View.GONE);
            layoutStepOneBottom.setVisibility(View.VISIBLE);
            stepTwoBottomView.setVisibility(View.INVISIBLE);
        } else if (stepIndex == 1) {
            tvStepOne.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepTwo.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepThree.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_999999));
            ivStepTwo.setImageResource(R.drawable.icon_next_selected);
            ivStepThree.setImageResource(R.drawable.icon_next_default);
            imgStepOne.setVisibility(View.VISIBLE);
            stepTwoBottomView.setVisibility(View.VISIBLE);
            layoutStepOneBottom.setVisibility(View.GONE);
            // Hides the result panel, which is how going back from stage two returns to the photo
            // choice.
            layoutStepThree.setVisibility(View.GONE);
        } else {
            tvStepOne.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepTwo.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepThree.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_d54d24));
            ivStepTwo.setImageResource(R.drawable.icon_next_selected);
            ivStepThree.setImageResource(R.drawable.icon_next_selected);
            // Stage two only reveals the result panel and leaves the other panels as they were.
            layoutStepThree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step-two camera capture asks for permissions but skips the login and purchase checks that
     * step one uses.
     */
    private void stepTwoTakePhoto() {
        PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
            @Override
            public void allow() {
                cameraImageUri = FileUtil.openCamera(ActivityGhosting.this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
            }
        });
    }

    /**
     * Shows the result panel, fits the user's photo to the frame and starts scoring.
     */
    private void doStepThree() {
        layoutStepThree.setVisibility(View.VISIBLE);
        mMatrix = new Matrix();
        // Fit example: a 270dp frame of 810 px and a 1620 px wide bitmap give mScaleFactor 0.5.
        float size = PhoneUtil.dp2px(this, 270);
        mScaleFactor = size / myDealBitmap.getWidth();
        // Centre is half the frame size in view pixels, e.g. 405 for an 810 px frame.
        mCenterY = mCenterX = size / 2;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        imageview_my.setImageMatrix(mMatrix);

        if (MoquContext.getInstance().isLogin()) {
            User u = MoquContext.getInstance().getCurrentUser();
            ImageLoader.with(this).load(u.getHeadImage()).into(imgUserHeader);
            tvUserName.setText(u.getUserName());
        }

        // Avoids starting a second run while one is in progress or waiting on its view checks.
        if (!computing) {
            startCompute();
        }
    }

    /**
     * Step-one buttons go through permission, login and purchase checks; step-two buttons open the
     * camera or album directly.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.takephoto:
                PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
                break;
            case R.id.btn_camera:
                stepTwoTakePhoto();
                break;
            case R.id.album:
                PermissionUtils.requestSDCardPermission(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
                break;

            case R.id.app:
                if (MoquContext.getInstance().isLogin()) {
                    checkBuy(2);
                } else {
                    startActivity(new Intent(this, ActivityLogin.class));
                }
                break;
            case R.id.btn_album:
                FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
                break;

            // Closing the result panel returns to the photo-choice step.
            case R.id.btn_close:
                stepIndex--;
                setStepIndex();
                break;

            case R.id.pop_share_shequ:
                // Renders the result panel into a file and passes its path to the publish screen.
                resultImagePath = FileUtil.createNewFile(this, "ghosting_save.jpg");
                Bitmap bmp_result = convertViewToBitmap(layoutStepThree);
                // The snapshot is cut to the height of container_imageview's bottom edge plus 5
                // pixels, dropping whatever the panel draws below it.
                FileUtil.writeImageToPath(
                        Bitmap.createBitmap(bmp_result, 0, 0, bmp_result.getWidth(),
                                container_imageview.getBottom() + 5, null, false),
                        resultImagePath, Bitmap.CompressFormat.JPEG);
                PublishArticleActivity.toPublishArticle(this, resultImagePath);
                break;

            case R.id.pop_share_wechat:
            case R.id.pop_share_wecircle:
            case R.id.pop_share_qq:
            case R.id.pop_share_qqzone:
            case R.id.pop_share_sina:
                // The share itself happens after the upload callback; the toast only reports that
                // the upload started.
                shareID = v.getId();
                getShareUrl();
                ToastUtil.showShortToast("正在上传数据,请耐心等待!");
                break;

            case R.id.img_save:
                savePicture();
                break;
        }
    }

    /**
     * Writes the cropped result panel to a JPEG, uploads it, and on success shares it with the
     * uploaded address as the link.
     */
    private void getShareUrl() {
        resultImagePath = FileUtil.createNewFile(this, "ghosting_save.jpg");
        Bitmap bmp_result = convertViewToBitmap(layoutStepThree);
        FileUtil.writeImageToPath(
                Bitmap.createBitmap(bmp_result, 0, 0, bmp_result.getWidth(),
                        container_imageview.getBottom() + 5, null, false),
                resultImagePath, Bitmap.CompressFormat.JPEG);

        // Upload takes a list, here of exactly one file.
        List<File> imageFiles = new ArrayList<>(1);
        LogUtil.d("eeee", "file =" + resultImagePath);
        File file = new File(resultImagePath);
        // The file is compressed in place before upload; the result is only logged.
        LogUtil.d("eeee", "result =" + BitmapUtil.compressBitmap(file));
        imageFiles.add(file);
        // Results arrive in the listener; a failed upload does nothing, so the user only sees the
        // earlier toast.
        TencentCosManager.getInstance().uploadImageFileBatch(imageFiles, null, new TenCentUploadBatchListener() {

            @Override
            public void onSuccess(List<String> urlList) {
                // An empty or null URL list ends the share silently.
                if (CollectionUtils.isEmpty(urlList)) {
                    return;
                }

                // Joins the URLs with commas, e.g. two URLs a and b give "a,b"; with one file this
                // is just that URL.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < urlList.size(); i++) {
                    LogUtil.d("eeee", "on Success url=" + urlList.get(i));
                    sb.append(urlList.get(i));
                    if (i != urlList.size() - 1) {
                        sb.append(",");
                    }
                }
                String targetUrl = sb.toString();
                LogUtil.d("eeee" + targetUrl);
                //分享到第三方
                ShareManager.ShareListener shareListener = new ShareManager.ShareListener() {

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                };
                // Uses ratioStr from the most recent startCompute, so the shared text matches the
                // displayed score.
                String content = "我正在使用墨趣书法APP中的重影比对功能，重影率达到" + ratioStr + "，快来超越我吧！";
                ShareConfig config = new ShareConfig.Builder().with(ActivityGhosting.this).title("墨趣书法APP").imageUrl(resultImagePath)
                        .imageRes(0).content(content).targetUrl(targetUrl)
                        .shareListener(shareListener).build();
                // Picks the platform from the button saved in shareID; any other id shares
                // nothing.
                switch (shareID) {
                    case R.id.pop_share_wechat:
                        config.shareToWeChat();
                        break;
                    case R.id.pop_share_wecircle:
                        config.shareToWeChatCircle();
                        break;
                    case R.id.pop_share_qq:
                        config.shareToQQ();
                        break;
                    case R.id.pop_share_qqzone:
                        config.shareToQZONE();
                        break;
                    case R.id.pop_share_sina:
                        config.shareToSina();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFail(List<String> list) {
            }
        });
    }

    /**
     * method 0 opens the camera and 1 opens the album; a logged-out user is sent to login instead.
     */
    private void doSelectImg(final int method) {
        if (MoquContext.getInstance().isLogin()) {
            // The flag is cleared before use, so it covers a single request.
            if (hadWatchAd) {
                hadWatchAd = false;
                if (method == 0) {
                    cameraImageUri = FileUtil.openCamera(ActivityGhosting.this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
                } else if (method == 1) {
                    FileUtil.openSelectImage(ActivityGhosting.this, IMAGE_REQUEST_CODE);
                }
            } else {
                // Without the flag, access depends on the purchase check, which opens the picker
                // itself if bought.
                checkBuy(method);
            }
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
        }
    }

    /**
     * Opens the dictionary search in ghosting mode; the chosen picture comes back through
     * GhostingResultEventBus.
     */
    private void toSearch() {
        ActivityDictionarySearchNew.startActivity(this, "", "type_ghost", false);
    }

    /**
     * 检测是否购买过
     */
    private void checkBuy(final int method) {
        // method 0 = camera, 1 = album, 2 = dictionary search; a purchased result runs that action
        // and any other result opens the members page.
        MoQuApiNew.getInstance().checkBuy("moquGhost", "1", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // The activity may have closed while the request was running, so results are
                // ignored then.
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    // A null response or entity does nothing, leaving the user on the same screen.
                    BuyListEntity buyListEntity = response.getEntity(BuyListEntity.class);
                    if (buyListEntity != null) {
                        //1:已经购买
                        if ("1".equals(buyListEntity.buy)) {
                            //已购买,打开相应的实现方法
                            if (method == 0) {
                                cameraImageUri = FileUtil.openCamera(ActivityGhosting.this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
                            } else if (method == 1) {
                                FileUtil.openSelectImage(ActivityGhosting.this, IMAGE_REQUEST_CODE);
                            } else if (method == 2) {
                                toSearch();
                            }
                        } else {
                            //未购买，跳转购买页面
                            ActivityMyMembers.startActivity(ActivityGhosting.this);
                        }
                    }
                }
            }
        });
    }

    /**
     * Forwards a successful payment event to PayUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        PayUtil.get().onPaySuccess();
    }

    /**
     * Receives the picture chosen in the search; a null event, entity or imgStepOne view ends
     * without any change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.GhostingResultEventBus event) {
        if (event != null) {
            BeiTie result = event.getBeiTie();
            if (result != null) {
                if (imgStepOne != null) {
                    // Falls back to the thumbnail when the full picture address is empty.
                    String imageUrl = result.getPicture();
                    if (TextUtils.isEmpty(imageUrl)) {
                        imageUrl = result.getPicture_thumb();
                    }
                    // The picture loads asynchronously while the step advances at once, so step
                    // two can begin before it appears.
                    ImageLoader.with(this).load(imageUrl).into(imgStepOne);
                    // Advances from step one to step two, as a cropped model photo does.
                    stepIndex++;
                    setStepIndex();
                }
            }
        }
    }

    /* 以下代码，处理图层的移动 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All three detectors see every event; their listeners only update the shared scale,
        // translate and rotation fields.
        mScaleDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mRotationDetector.onTouchEvent(event);

        // The matrix is rebuilt from the accumulated totals each time, so transforms are not
        // applied on top of the previous matrix.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // Order is scale, then rotate about the scaled centre, then translate, e.g. scale 0.5,
        // centre 405 gives a pivot at 202.5.
        mMatrix.postRotate(mRotationDegrees, mCenterX * mScaleFactor, mCenterY * mScaleFactor);
        mMatrix.postTranslate(mTranslateX, mTranslateY);

        imageview_my.setImageMatrix(mMatrix);

        // Rescoring waits until the finger lifts, so the costly pixel pass does not run during the
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startCompute();
        }
        return true;
    }

    /**
     * Adds each step's focus movement to the running translation.
     */
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            mTranslateX += d.x;
            mTranslateY += d.y;
            return true;
        }
    }

    /**
     * Multiplies the running scale by each step's factor.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            // Clamped to 0.1 through 10, e.g. 8 times a 1.5 step gives 12 and is stored as 10.
            return true;
        }
    }

    /**
     * Adds each rotation step in degrees to the running angle.
     */
    private class RotationListener
            extends RotationGestureDetector.SimpleOnRotateGestureDetector {
        @Override
        public boolean onRotate(float rotationDegree, float focusX, float focusY) {
            mRotationDegrees += rotationDegree;
            return true;
        }
    }

    /**
     * Guards startCompute against reentry; every early return resets it so later calls can run.
     */
    private boolean computing = false;

    /**
     * Maps a match ratio to the share shown as "beaten" in three linear pieces that meet at 0.6
     * and 0.9.
     */
    private double computeRank(double ratio) {
        double percent = 0;
        // Below 0.6 the result rises from 0 to 0.1, e.g. 0.3 gives 0.05.
        if (ratio < 0.6) {
            percent = ratio * 0.1 / 0.6;
        } else if (ratio < 0.9) {
            // From 0.6 to 0.9 it rises from 0.1 to 0.9, e.g. 0.75 gives 0.1 + 0.15 * 0.8 / 0.3 =
            // 0.5; from 0.9 up the ratio is returned as is.
            percent = 0.1 + (ratio - 0.6) * 0.8 / 0.3;
        } else {
            percent = ratio;
        }
        return percent;
    }

    /**
     * Latest formatted score, read later by the share text.
     */
    private String ratioStr;

    /**
     * Formats a fraction as a whole percent, truncating rather than rounding.
     */
    private String ratioString(double ratio) {
        String text = "";
        // Example: 0.756 gives 75 and the text "75%".
        int integer = (int) (ratio * 100);
        text = String.format("%d%%", integer);
        return text;
    }

    /**
     * Scores how well the user's layer covers the template by comparing the two view snapshots
     * pixel by pixel and updates the result labels.
     */
    private void startCompute() {
        // A second call while one is running returns at once.
        if (computing) {
            return;
        }
        // The template view has no image yet, so the check is retried 200 ms later.
        if (imageview_template.getDrawable() == null) {
            computing = false;
            computeDelay();
            return;
        }

        computing = true;

        // The template pixels are built once and reused until a new photo clears them.
        if (pixels_template == null) {
            // Zero width means the view is not laid out and cannot be snapshotted, so the call
            // retries later.
            if (imageview_template.getWidth() == 0) {
                computing = false;
                computeDelay();
                return;
            }

            // The template is converted with the same colours as the user photo.
            if (templateDealBitmap == null) {
                templateDealBitmap = ImageUtil.getChangedBitmapByOpenCV(convertViewToBitmap(imageview_template), biHuaColor, bgColor);
            }
            if (templateDealBitmap.getWidth() == 0) {
                computing = false;
                computeDelay();
                return;
            }
            // Pixels are read row by row into one array, so index i is row i / width, column i %
            // width.
            int w_template = templateDealBitmap.getWidth(), h_template = templateDealBitmap.getHeight();
            pixels_template = new int[w_template * h_template];
            templateDealBitmap.getPixels(pixels_template, 0, w_template, 0, 0, w_template, h_template);
        }

        // The user layer is snapshotted fresh on each run, so it reflects the current gesture
        // matrix.
        Bitmap mybmp =  convertViewToBitmap(container_imageview_my);
        int w_my = mybmp.getWidth(), h_my = mybmp.getHeight();
        pixels_my = new int[w_my * h_my];
        mybmp.getPixels(pixels_my, 0, w_my, 0, 0, w_my, h_my);

        // Compares by index only up to the shorter array; if the two snapshots differ in width,
        // the same index falls at different positions.
        int len = Math.min(pixels_template.length, pixels_my.length);
        int sum_dark = 0, dark_right = 0, sum_lite = 0, lite_right = 0;
        // Only the red channel is compared: template pixels with red 0 are counted in one class,
        // all others in the other, and a match needs equal red values.
        for (int i = 0; i < len; i++) {
            // Masking keeps bits 16 to 23, e.g. 0xFFFF0000 gives 255 and 0xFF000000 gives 0.
            int r1 = (pixels_template[i] & 0x00FF0000) >> 16;
            int r2 = (pixels_my[i] & 0x00FF0000) >> 16;
            // Tallies each class and its exact matches separately, so one large class cannot hide
            // a poor match in the other.
            if (r1 == 0) {
                sum_lite += 1;
                if (r2 == r1) {
                    lite_right += 1;
                }
            } else {
                sum_dark += 1;
                if (r2 == r1) {
                    dark_right += 1;
                }
            }
        }

        // The score is the weaker of the two match rates, e.g. 800 of 1000 and 8100 of 9000 give
        // min(0.8, 0.9) = 0.8.
        double ratio = Math.min(dark_right * 1f / sum_dark, lite_right * 1f / sum_lite);

        ratioStr = ratioString(ratio);
        label_score3.setText(ratioStr);

        // The rank label uses the same truncating percent format as the score.
        double percent = computeRank(ratio);
        label_score4.setText(String.format("，超过全国%s的书友", ratioString(percent)));

        // Picks one of four messages by score band: below 0.6, below 0.8, below 0.95, and the
        // rest.
        if (ratio < 0.6) {
            label_score1.setText("冰冻三尺，非一日之寒~");
        } else if (ratio < 0.8) {
            label_score1.setText("长风破浪会有时，直挂云帆济沧海~");
        } else if (ratio < 0.95) {
            label_score1.setText("会当凌绝顶，一览众山小！");
        } else {
            label_score1.setText("高山安可仰，徒此挹清芬！");
        }
        // Reset only on the success path here; each early return above resets it on its own.
        computing = false;
    }

    /**
     * Removing first keeps at most one retry pending, however often this is called.
     */
    private void computeDelay() {
        mHandler.removeCallbacks(mRunable);
        mHandler.postDelayed(mRunable, 200);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; a view that is not laid out
     * has zero size.
     */
    public Bitmap convertViewToBitmap(View v) {
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Saves only the comparison container, not the whole result panel, to DCIM/Camera as a
     * quality-100 JPEG.
     */
    private void savePicture() {
        // Snapshots the views as currently shown, including the user's gesture transform.
        Bitmap bmp_result = convertViewToBitmap(container_imageview);
        FileOutputStream fout = null;
        // Creates the Camera folder if it is missing; mkdir does not create missing parents.
        File sdRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folderFile = new File(sdRoot.getAbsolutePath(), "Camera");
        if (!folderFile.exists()) {
            folderFile.mkdir();
        }
        // A millisecond timestamp name keeps repeated saves from overwriting one another.
        String fileName = System.currentTimeMillis() + ".jpg";

        File requestFile = new File(folderFile, fileName);
        try {
            fout = new FileOutputStream(requestFile);
            bmp_result.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
        } catch (FileNotFoundException e) {
            // A write failure only logs and returns, so no toast or media scan follows.
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Asks the media scanner to index the new file so gallery apps can see it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(requestFile);
        intent.setData(uri);
        sendBroadcast(intent);

        ToastUtil.showShortToast("已成功保存至手机相册");
    }

    /**
     * Makes the comparison container a square as wide as the short screen side minus 15dp on each
     * side.
     */
    private void resetLayoutParams() {
        DisplayMetrics dm = null;
        // Refreshes the cached width from the display when it looks wrong: wider than the cached
        // height or under 100 px.
        if(Constants.screen_w > Constants.screen_h || Constants.screen_w < 100){
            dm =  getResources().getDisplayMetrics();
            Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
        }

        // Example: screen_w 1080 and 15dp = 45 px give a 990 by 990 container.
        int margin = DpUtil.dp2px(this, 15);
        int relative_w = Constants.screen_w - 2 * margin;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container_imageview.getLayoutParams();
        lp.width = relative_w;
        lp.height = relative_w;
        container_imageview.setLayoutParams(lp);
    }
}

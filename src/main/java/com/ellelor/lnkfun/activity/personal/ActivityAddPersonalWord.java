/*
 * Guides the user through a three-step flow for adding or editing one single-character image in a
 * personal collection: pick a source image, clean it up on a drawing canvas, then name and upload
 * it. The int stepIndex (0, 1 or 2) is the shared state; setStepIndex turns it into which panels
 * and step labels are shown, and back navigation, crop results and search events move it. Images
 * come from the camera or album through a square crop, or from a dictionary search whose result
 * arrives as an event bus message; each one becomes templateBitmap and is wrapped in a fresh
 * DoodleView. On confirm, the canvas view is rendered to a bitmap and sent to the add or edit API,
 * and delete removes the entry; on success an event is posted and the screen closes.
 */
package com.ellelor.lnkfun.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.longlong.doodle.DoodleColor;
import cn.longlong.doodle.DoodleView;
import cn.longlong.doodle.DoodleOnTouchGestureListener;
import cn.longlong.doodle.DoodleTouchDetector;
import cn.longlong.doodle.IDoodleListener;
import cn.longlong.doodle.core.IDoodle;
import cn.longlong.doodle.core.IDoodleSelectableItem;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.callback.ChangeBackgroundCallback;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;
import com.ellelor.lnkfun.callback.SelectPictureListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ChangeJiZiColorDialog;
import com.ellelor.lnkfun.wedgit.EraserSelectDialog;
import com.ellelor.lnkfun.wedgit.SelectPicturePopwindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.theartofdev.edmodo.cropper.CropImage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every clickable view itself through onClick, and subscribes to the event bus between
 * initView and onDestroy to receive search results.
 */
public class ActivityAddPersonalWord extends BaseMoquActivity implements View.OnClickListener {

    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    /**
     * Must match the request code the crop library reports when it is started with start(this),
     * because onActivityResult only reads cropped results under this code.
     */
    private static final int CLIP_PHOTO_REQUEST_CODE = 203;
    public static final String IMAGE_FILE_NAME = "personalword.jpg";
    /**
     * Passed as the file name the camera writes its photo to; the returned Uri is kept in
     * cameraImageUri for cropping.
     */
    public static final String IMAGE_FILE_NAME_TMP = "personalword.tmp.jpg";
    private View btnOneCamera;
    private View btnOneAlbum;
    private View btnOneApp;
    /**
     * Set only when the camera is opened, and read back when the camera result arrives so that
     * photo can be sent to the crop screen.
     */
    private Uri cameraImageUri;

    private ImageView imgBack;
    private TextView tvStepOne, tvStepTwo, tvStepThree,tvTitle,tvDelete;
    private ImageView ivStepOne, ivStepTwo;
    private FrameLayout frameStepOne;
    private FrameLayout flCanvas;
    private View layoutStepOneBottom;
    private View layoutStepThree;
    private DoodleView mDoodleView;
    private TextView tvIntroduce;
    private String linkTip1 = "说明：手机版只能每次添加1张单字图片，网页版可以每次添加1000张单字图片，";
    private String linkTip2 = "查看详情";
    /**
     * Built once from both tip strings so that the link span can be placed over exactly the second
     * string.
     */
    private SpannableString spannableString = new SpannableString(linkTip1 + linkTip2);

    private View stepTwoBottomView;
    private View buttonSelectColor;
    private View buttonClear;
    private View buttonNext;
    /**
     * Brush size shared with the eraser dialog and reapplied whenever a new canvas is created, so
     * the chosen thickness survives image changes.
     */
    private int mSelectThin = 20;
    /**
     * Stays 0 until the user picks a color in the eraser dialog; it is reapplied to every new
     * canvas in onReady.
     */
    private int mSelectEraserColor;
    /**
     * Last background color chosen in the color dialog, handed to the eraser dialog so it can
     * offer that color.
     */
    private int mSelectBgColor;
    /**
     * 0 is picking an image, 1 is cleaning it on the canvas, 2 is naming and uploading;
     * setStepIndex must be called after each change for the screen to follow.
     */
    private int stepIndex;
    private DoodleOnTouchGestureListener mTouchGestureListener;
    private EditText etName;
    private TextView tvTips;
    private TextView tvConfirm;
    /**
     * Position taken from the launching intent: in edit mode it is the word's own number, in add
     * mode the new word is numbered one higher.
     */
    private int mIndex;
    private String mBeiTieName;
    private String mBeiTieId;
    private String mImgUrl;
    private boolean mEditWord;

    /**
     * Unmodified source image; every recolor starts from it, so repeated color changes do not
     * build on one another.
     */
    private Bitmap templateBitmap;
    /**
     * Recolored copy of templateBitmap produced by the color dialog.
     */
    private Bitmap templateDealBitmap;
    private Uri cropImageUri ;

    /**
     * Opens the screen in edit mode when editWord is true, with imgUrl giving the existing image
     * to load onto the canvas.
     */
    public static void start(Context context, String beiTieId, String beiTieName, int index, String imgUrl, boolean editWord) {
        Intent intent = new Intent(context, ActivityAddPersonalWord.class);
        intent.putExtra("beiTieId", beiTieId);
        intent.putExtra("beiTieName", beiTieName);
        intent.putExtra("index", index);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("editWord", editWord);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for adding a word; with no imgUrl or editWord extra, mEditWord reads false
     * and the flow starts at step 0.
     */
    public static void start(Context context, String beiTieId, String beiTieName, int index) {
        Intent intent = new Intent(context, ActivityAddPersonalWord.class);
        intent.putExtra("beiTieId", beiTieId);
        intent.putExtra("beiTieName", beiTieName);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_add_personal_word;
    }

    @Override
    protected void initData() {
        imgBack.setOnClickListener(this);
        frameStepOne.setOnClickListener(this);
        btnOneCamera.setOnClickListener(this);
        btnOneAlbum.setOnClickListener(this);
        btnOneApp.setOnClickListener(this);
        buttonSelectColor.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        stepIndex = 0;
        // Edit mode skips straight to the canvas step, shows the delete button and loads the
        // existing image asynchronously; the canvas stays empty until the load succeeds, and a
        // failed load is ignored.
        if (mEditWord) {
            stepIndex = 1;
            tvTitle.setText("编辑单字");
            tvDelete.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(mImgUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (null != bitmap) {
                        templateBitmap = bitmap;
                        addDoodleView(templateBitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });
            // Concatenates rather than adds: mIndex 3 and name "X" give the prefilled text "3X".
            String title = mIndex + mBeiTieName;
            etName.setText(title);
            etName.setSelection(title.length());
            // After one second the picture source popup is offered so the user can replace the
            // image; the isFinishing check stops it from showing on a screen that is already
            // closing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    showSelectPictureDialog();
                }
            }, 1000);
        } else {
            // The addition runs before the string concatenation, so mIndex 4 yields "5".
            String title = mIndex + 1+"";
            etName.setText(title);
            etName.setSelection(title.length());
        }
        setStepIndex();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mIndex = getIntent().getIntExtra("index", 0);
        mBeiTieName = getIntent().getStringExtra("beiTieName");
        mBeiTieId = getIntent().getStringExtra("beiTieId");
        mImgUrl = getIntent().getStringExtra("imgUrl");
        mEditWord = getIntent().getBooleanExtra("editWord", false);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        imgBack = (ImageView) findViewById(R.id.back);
        tvStepOne = (TextView) findViewById(R.id.tv_step_one);
        tvStepTwo = (TextView) findViewById(R.id.tv_step_two);
        ivStepOne = (ImageView) findViewById(R.id.iv_step_two);
        tvStepThree = (TextView) findViewById(R.id.tv_step_three);
        ivStepTwo = (ImageView) findViewById(R.id.iv_step_three);
        frameStepOne = (FrameLayout) findViewById(R.id.frame_step_one);
        flCanvas = (FrameLayout) findViewById(R.id.canvas);
        layoutStepOneBottom = findViewById(R.id.layout_step_one_bottom);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvIntroduce.setVisibility(View.VISIBLE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.toWebActivity(ActivityAddPersonalWord.this, "", "http://www.app.example/index/customize/index/id/20");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xffd54d24);
                ds.setUnderlineText(false);
            }
        };
        // The span starts at the end of the first tip and covers only the "view details" part,
        // which is drawn in the accent color without an underline.
        spannableString.setSpan(clickableSpan, linkTip1.length(), linkTip1.length() + linkTip2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvIntroduce.setText(spannableString);
        // A transparent highlight hides the colored flash a TextView shows when a link is pressed.
        tvIntroduce.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpan.
        tvIntroduce.setMovementMethod(LinkMovementMethod.getInstance());

        btnOneCamera = findViewById(R.id.takephoto);
        btnOneAlbum = findViewById(R.id.album);
        btnOneApp = findViewById(R.id.app);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameStepOne.getLayoutParams();
        int width, height;
        // Makes the step-one area a square that fills the screen width minus 7dp on each side; for
        // example 1080px wide at density 3 gives 1080 - 2 × 21 = 1038px.
        width = height = DpUtil.screenWidth(this) - DpUtil.dp2px(this, 7) * 2;
        params.width = width;
        params.height = height;
        frameStepOne.setLayoutParams(params);
        stepTwoBottomView = findViewById(R.id.layout_step_two);
        buttonSelectColor = findViewById(R.id.ll_select_color);
        buttonClear = findViewById(R.id.ll_clear);
        buttonNext = findViewById(R.id.ll_next);
        layoutStepThree = findViewById(R.id.layout_step_three);
        etName = (EditText) findViewById(R.id.edit_name);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        // The tip number follows the same rule as the name field: the index itself when editing,
        // one higher when adding.
        if (mEditWord) {
            tvTips.setText(getString(R.string.personal_add_word_tips, "" + mIndex));
        } else {
            tvTips.setText(getString(R.string.personal_add_word_tips, "" + (mIndex + 1)));
        }
    }

    /**
     * Turns stepIndex into UI state: the active step label gets the accent color and its arrow the
     * selected icon, and only that step's panel is shown. Any value other than 0 or 1 is treated
     * as step three.
     */
    private void setStepIndex() {
        if (stepIndex == 0) {
            tvStepOne.setTextColor(ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepTwo.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvStepThree.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            ivStepOne.setImageResource(R.drawable.icon_next_selected);
            ivStepTwo.setImageResource(R.drawable.icon_next_default);
            flCanvas.setVisibility(View.GONE);
            tvIntroduce.setVisibility(View.VISIBLE);
            layoutStepOneBottom.setVisibility(View.VISIBLE);
            // INVISIBLE instead of GONE keeps the step-two bar's space in the layout while it is
            // hidden.
            stepTwoBottomView.setVisibility(View.INVISIBLE);
            layoutStepThree.setVisibility(View.GONE);
        } else if (stepIndex == 1) {
            tvStepOne.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvStepTwo.setTextColor(ContextCompat.getColor(this, R.color.color_d54d24));
            tvStepThree.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            ivStepOne.setImageResource(R.drawable.icon_next_default);
            ivStepTwo.setImageResource(R.drawable.icon_next_selected);
            tvIntroduce.setVisibility(View.GONE);
            flCanvas.setVisibility(View.VISIBLE);
            stepTwoBottomView.setVisibility(View.VISIBLE);
            layoutStepOneBottom.setVisibility(View.GONE);
            layoutStepThree.setVisibility(View.GONE);
        } else {
            tvStepOne.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvStepTwo.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            tvStepThree.setTextColor(ContextCompat.getColor(this, R.color.color_d54d24));
            ivStepOne.setImageResource(R.drawable.icon_next_default);
            ivStepTwo.setImageResource(R.drawable.icon_next_default);
            tvIntroduce.setVisibility(View.GONE);
            stepTwoBottomView.setVisibility(View.GONE);
            layoutStepThree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both album and camera results go through the same square, non-rotatable, non-flippable
        // crop before use; cancelled pickers are ignored.
        if (requestCode == IMAGE_REQUEST_CODE) {// 读取相册
            if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(data.getData())
                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setAspectRatio(1, 1)
                        .start(this);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {// 读取相机
            if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(cameraImageUri)
                        .setAllowRotation(false)
                        .setAllowFlipping(false)
                        .setAspectRatio(1, 1)
                        .start(this);
            }
        } else if (requestCode == CLIP_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Resolves the cropped image to a file path and decodes it; if decoding fails the
                // bitmap is null and addDoodleView does nothing.
                cropImageUri = CropImage.getActivityResult(data).getUri();
                String filePath = FileUtil.getRealFilePath(this, cropImageUri);
                // From step 0 a cropped image advances to the canvas step; from step 1 it only
                // replaces the canvas image, such as when the edit-mode popup is used.
                if (stepIndex == 0) {
                    templateBitmap = BitmapFactory.decodeFile(filePath);
                    addDoodleView(templateBitmap);
                    stepIndex++;
                    setStepIndex();
                } else if (stepIndex == 1) {
                    templateBitmap = BitmapFactory.decodeFile(filePath);
                    addDoodleView(templateBitmap);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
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

    @Override
    public void onClick(View v) {
        // Dispatches every click by view id; camera and album paths ask for their permissions
        // first and only open a picker once they are granted.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_close:
                stepIndex--;
                setStepIndex();
                break;
            case R.id.takephoto:
                // The camera path needs both camera and storage permission, while the album path
                // below only needs storage.
                PermissionUtils.requestCameraAndSDCardPermissions(this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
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
                // Searching the dictionary needs no permission; its result comes back through
                // onEventMainThread.
                doSelectImg(2);
                break;
            case R.id.ll_select_color:
                // The chosen colors recolor the untouched templateBitmap and rebuild the canvas,
                // so any strokes already drawn are discarded; reset rebuilds it from the original
                // image.
                ChangeJiZiColorDialog dialog = new ChangeJiZiColorDialog(this).setCallback(new ChangeBackgroundCallback() {
                    @Override
                    public void selectedColor(int backgroundColor, int backgroundCoverColor) {
                        mSelectBgColor = backgroundColor;
                        templateDealBitmap = ImageUtil.getChangedBitmapByOpenCV(templateBitmap, backgroundCoverColor, backgroundColor);
                        addDoodleView(templateDealBitmap);
                    }

                    @Override
                    public void onReset() {
                        addDoodleView(templateBitmap);
                    }
                });
                dialog.show();
                break;
            case R.id.ll_clear:
                // Erasing works by drawing with the chosen color; the dialog starts from the
                // current thickness and background color, and its choice is stored and applied to
                // the live canvas at once.
                EraserSelectDialog eraserSelectDialog = new EraserSelectDialog(this)
                        .setSelectThin(mSelectThin)
                        .setSelectBgColor(mSelectBgColor)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelecting(int color) {

                            }

                            @Override
                            public void onColorAndEraseSelected(int color, int thin) {
                                mSelectEraserColor = color;
                                mSelectThin = thin;
                                onColorChanged(mSelectEraserColor);
                                onLineStyleChanged(mSelectThin);
                            }
                        });
                eraserSelectDialog.show();
                break;
            case R.id.ll_next:
                // Moves from the canvas to the naming step; the canvas itself is kept for upload.
                stepIndex++;
                setStepIndex();
                break;
            case R.id.tv_confirm:
                // The name must be non-empty and pass StringUtils.isPersonalWordTitle before
                // anything is uploaded; either failure shows a toast and stays on the screen.
                String title = etName.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showShort("请输入单字图片释文（例：10墨）");
                    return;
                }
                if (!StringUtils.isPersonalWordTitle(title)) {
                    ToastUtil.showShort("只能输入1个汉字（不包含数字）");
                    return;
                }
                if (mEditWord){
                    editWord(title);
                }else {
                    addWord(title);
                }
                break;
            case R.id.tv_delete:
                // Deletion only runs after the user confirms the dialog; cancel does nothing.
                MoquAlertDialog.newInstance(this,"确认删除吗?","","取消","确定").setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog alert) {
                        deleteWord();
                    }

                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog alert) {
                    }
                }).show();
                break;
        }
    }

    /**
     * Replaces the canvas with a new DoodleView built on the given bitmap, so earlier strokes are
     * lost on every call; a null bitmap leaves the current canvas untouched.
     */
    private void addDoodleView(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mDoodleView = new DoodleView(this, bitmap, true,
                new IDoodleListener() {
                    @Override
                    public void onReady(final IDoodle model) {
                        // A new canvas starts with default settings, so the stored brush color and
                        // size are pushed into it once it is ready.
                        onColorChanged(mSelectEraserColor);
                        onLineStyleChanged(mSelectThin);
                    }

                    @Override
                    public void onSaved(IDoodle model, Bitmap bitmap, Runnable callback) {

                    }
                }, null);
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            @Override
            public void onCreateSelectableItem(final IDoodle model,
                                               final float x, final float y) {
            }

            @Override
            public void onSelectedItem(final IDoodle model,
                                       final IDoodleSelectableItem selectedItem, final boolean selected) {
            }
        });

        // Gestures reach the canvas through this detector; the selection callbacks are left empty.
        DoodleTouchDetector mCurrentTouchDetector = new DoodleTouchDetector(getApplicationContext(),
                mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(mCurrentTouchDetector);
        // Removing the old canvas first keeps exactly one DoodleView in the frame, the one
        // mDoodleView refers to.
        flCanvas.removeAllViews();
        flCanvas.addView(mDoodleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Ignored until a canvas exists; later canvases pick up the value through onReady instead.
     */
    private void onColorChanged(int color) {
        if (mDoodleView == null) {
            return;
        }
        mDoodleView.setColor(new DoodleColor(color));
    }

    /**
     * The value is used directly as the brush size on the current canvas, if any.
     */
    private void onLineStyleChanged(int progress) {
        if (mDoodleView == null) {
            return;
        }

        mDoodleView.setSize(progress);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        templateBitmap = null;
        templateDealBitmap = null;
    }

    /**
     * Popup shown at the bottom of the window offering camera, album or dictionary search, each
     * leading to the same handlers as the step-one buttons.
     */
    private void showSelectPictureDialog() {
        new SelectPicturePopwindow(this).setSelectPictureListener(new SelectPictureListener() {
            @Override
            public void onTakePhoto() {
                PermissionUtils.requestCameraAndSDCardPermissions(ActivityAddPersonalWord.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
            }

            @Override
            public void onOpenAlbum() {
                PermissionUtils.requestSDCardPermission(ActivityAddPersonalWord.this, new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
            }

            @Override
            public void onSearch() {
                doSelectImg(2);
            }

        }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Type 0 opens the camera, 1 the album, and any other value the dictionary search. A
     * logged-out user is sent to the login screen instead, and the chosen action is not resumed
     * afterwards.
     */
    private void doSelectImg(int type) {
        if (MoquContext.getInstance().isLogin()) {
            if (type == 0) {
                cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE, IMAGE_FILE_NAME_TMP);
            } else if (type == 1) {
                FileUtil.openSelectImage(ActivityAddPersonalWord.this, IMAGE_REQUEST_CODE);
            } else {
                ActivityDictionarySearchNew.startActivity(this,"","type_ghost",false);
            }
        } else {
            startActivity(new Intent(this, ActivityLogin.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.GhostingResultEventBus ghostingResultEventBus) {
        if (ghostingResultEventBus != null) {
            BeiTie tempBeitie = ghostingResultEventBus.getBeiTie();
            if (null == tempBeitie || null == flCanvas) {
                return;
            }
            String imgUrl = tempBeitie.getPicture();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = tempBeitie.getPicture_thumb();
            }
            ImageLoader.with(this).load(imgUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (null != bitmap) {
                        templateBitmap = bitmap;
                        addDoodleView(templateBitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                }

                @Override
                public void onPrepareLoad(Drawable drawable) {

                }
            });

            // The step advances as soon as the event arrives, without waiting for the image; the
            // canvas is filled only if the later load succeeds.
            stepIndex++;
            setStepIndex();
        }

    }

    /**
     * Does nothing if no canvas exists yet. Otherwise it uploads a snapshot of the canvas view, so
     * the image sent includes the strokes at the view's current size.
     */
    private void addWord(String title) {
        if (mDoodleView == null) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        // The view is rendered rather than templateBitmap being used, because only the view holds
        // the strokes added on top of the image.
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(mDoodleView);
        MoQuApiNew.getInstance().addPersonalWord(title, mBeiTieId, bitmap, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity responseData) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // On a success flag the list screen is notified and this screen closes; any other
                // response just closes the progress dialog and leaves the user on the naming step.
                if (responseData.isSuccess()) {
                    EventBus.getDefault().post(new MQEventBus.AddPersonalWordEvent(mEditWord));
                    finish();
                }
            }
        });
    }

    /**
     * Mirrors addWord but calls the edit API, with mBeiTieId identifying the entry being changed.
     */
    private void editWord(String title) {
        if (mDoodleView == null) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(mDoodleView);
        MoQuApiNew.getInstance().editPersonalWord(title, mBeiTieId, bitmap, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity responseData) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (responseData.isSuccess()) {
                    EventBus.getDefault().post(new MQEventBus.AddPersonalWordEvent(mEditWord));
                    finish();
                }
            }
        });
    }
    /**
     * Deletes the entry named by mBeiTieId and, on success, posts that id so listeners can drop it
     * before the screen closes; failure shows the error message and keeps the screen open.
     */
    private void deleteWord() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().deletePersonalWord( mBeiTieId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity responseData) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (responseData.isSuccess()) {
                    EventBus.getDefault().post(new MQEventBus.DeletePersonalWordEvent( mBeiTieId));
                    finish();
                }
            }
        });
    }

}

/*
 * Lets the user edit one picture at a time and save it to the phone's photo album. The picture can
 * come from the URL list passed in the Intent, from a camera or album image that has been cropped,
 * or from a picture event on the EventBus. The untouched source is kept in mPictureBitmap and the
 * processed image on screen in currentPictureBitmap. Background and foreground colors, the
 * ShuangGou contour mode and a border overlay change what is displayed, and each change is
 * recorded in the MakePictureManager singleton for undo and redo. Touch gestures update scale,
 * rotation and translation fields, and each touch event rebuilds the image matrix from them.
 * initData reads tvNext, which initView looks up.
 */
package com.ellelor.lnkfun.activity.betite;

import imaging.ImageProcessor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.callback.OnColorSelectedListener;
import com.ellelor.lnkfun.callback.SelectPictureListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.MakePictureItem;
import com.ellelor.lnkfun.entity.buy.BuyListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.MakePictureManager;
import com.ellelor.lnkfun.multitouch.MoveGestureDetector;
import com.ellelor.lnkfun.multitouch.RotationGestureDetector;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PermissionUtils;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.ColorSelectDialog;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SelectPicturePopwindow;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every button, the touch listener for imgPicture, the
 * picture-source popup callback (onTakePhoto, onOpenAlbum, onSearch) and the border dialog's item
 * listener (onItemClick).
 */
public class MakePictureActivity extends BaseMoquActivity implements View.OnClickListener,
        SelectPictureListener, SpinnerPopWindow.IOnItemSelectListener, View.OnTouchListener {

    /**
     * Camera shots are written under the temporary name, and the crop step writes its output under
     * IMAGE_FILE_NAME, which is decoded in onActivityResult.
     */
    public static final String IMAGE_FILE_NAME_TMP = "make_picture.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "make_picture.jpg";

    /*请求识别码*/
    private static final int IMAGE_REQUEST_CODE = 1;
    /**
     * Album (1) and camera (2) results both go on to the crop step (3), and only the crop result
     * is turned into a bitmap.
     */
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int CLIP_PHOTO_REQUEST_CODE = 3;

    /**
     * Filled from the IMG_URLS extra and indexed by mCurrentIndex. When it is null, loadImage does
     * nothing.
     */
    private ArrayList<String> mImgUrls;
    public static final String IMG_URLS = "img_urls";

    private ImageView imgBack;
    private TextView tvNext;
    private TextView tvSelectImg;
    private ImageView imgPicture;
    private ImageView imgBorder;
    private TextView tvTips;
    private FrameLayout layoutContent;

    private TextView tvBackgroundColor;
    private TextView tvPaintColor;
    private TextView tvBorder;
    private TextView tvShuangGou;
    private LinearLayout linearTab;
    private LinearLayout operationContainer;

    private View btnUndo;
    private View btnRedo;
    private View btnClear;
    private View btnDelete;
    private View btnSave;


    /**
     * Marker for "no color chosen". Every color branch compares against it to pick between
     * colorizing with both colors, tinting with one, or leaving the source as it is.
     */
    private int defaultColor = -10;
    private int selectBackgroundColor = defaultColor;
    private int selectColor = defaultColor;


    /**
     * Unprocessed source picture. Null means no picture is loaded, and most buttons return early
     * in that case.
     */
    private Bitmap mPictureBitmap;
    //当前显示的（处理后的）bitmap
    private Bitmap currentPictureBitmap;
    private SelectPicturePopwindow selectPicturePopwindow;
    /**
     * True while the contour (ShuangGou) view is shown. It also decides what the tv_shuang_gou
     * button does next.
     */
    private boolean isShuangGou = false;

    /**
     * Kept from openCamera until the camera result arrives, so the crop step knows which file to
     * read.
     */
    private Uri cameraImageUri;

    /**
     * Crop output location, set when cropping starts and decoded when CLIP_PHOTO_REQUEST_CODE
     * returns.
     */
    private Uri cropImageUri;


    /**
     * Position in mImgUrls of the picture being edited. Only tv_next changes it, always by +1.
     */
    private int mCurrentIndex = 0;

    /**
     * Gesture state. onTouch rebuilds mMatrix from these fields on every event instead of editing
     * it step by step. mCenterX and mCenterY are in bitmap pixels.
     */
    private Matrix mMatrix;
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mCenterX, mCenterY;
    private float mTranslateX;
    private float mTranslateY;

    /**
     * Each detector gets every touch event on imgPicture and writes into the transform fields
     * through its inner listener class.
     */
    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotationGestureDetector mRotationDetector;

    /**
     * Entry point. The URL list travels as a string-array extra under IMG_URLS and is read back in
     * initData.
     */
    public static void toMake(Context context, ArrayList<String> urls) {
        Intent intent = new Intent(context, MakePictureActivity.class);
        intent.putStringArrayListExtra(IMG_URLS, urls);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_make_picture;
    }

    @Override
    protected void initData() {
        // The Next button is hidden when there is no list or only one URL. Loading then starts at
        // mCurrentIndex, which is still 0.
        if (getIntent() != null) {
            ArrayList<String> urls = getIntent().getStringArrayListExtra(IMG_URLS);
            mImgUrls = urls;
            if (urls == null || urls.size() == 1) {
                tvNext.setVisibility(View.GONE);
            } else {
                tvNext.setVisibility(View.VISIBLE);
            }
            loadImage();
        }
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers only run
        // while the activity exists.
        EventBus.getDefault().register(this);
        imgBack = findViewById(R.id.img_back);
        tvNext = findViewById(R.id.tv_next);
        tvSelectImg = findViewById(R.id.tv_select_image);
        layoutContent = findViewById(R.id.layout_content);
        imgPicture = findViewById(R.id.img_picture);
        imgBorder = findViewById(R.id.img_border);
        // The border overlay stays hidden until a border is chosen or restored by undo/redo.
        imgBorder.setVisibility(View.GONE);
        tvTips = findViewById(R.id.tv_tips);
        linearTab = findViewById(R.id.liner_tab);
        tvBackgroundColor = findViewById(R.id.tv_background_color);
        tvPaintColor = findViewById(R.id.tv_paint_color);
        tvBorder = findViewById(R.id.tv_border);
        tvShuangGou = findViewById(R.id.tv_shuang_gou);
        operationContainer = findViewById(R.id.operation_container);
        btnUndo = findViewById(R.id.btn_undo);
        btnRedo = findViewById(R.id.btn_redo);
        btnClear = findViewById(R.id.btn_clear);
        btnDelete = findViewById(R.id.btn_delete);
        btnSave = findViewById(R.id.btn_save);

        imgBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvSelectImg.setOnClickListener(this);
        tvBackgroundColor.setOnClickListener(this);
        tvPaintColor.setOnClickListener(this);
        tvBorder.setOnClickListener(this);
        tvShuangGou.setOnClickListener(this);

        btnUndo.setOnClickListener(this);
        btnRedo.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);


        imgPicture.setOnTouchListener(this);
        // The application context is passed to the detectors, and the listeners mutate this
        // activity's transform fields.
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());
        mMatrix = new Matrix();

        // setImagePictureBitmap makes the picture visible once a bitmap arrives.
        imgPicture.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The album result's data URI goes to the crop step. Its result comes back with
                // CLIP_PHOTO_REQUEST_CODE.
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE,
                        data.getData(), IMAGE_FILE_NAME);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A camera result has no data URI to use, so the URI stored when the camera was
                // opened is cropped instead.
                cropImageUri = FileUtil.startCropImage(this, CLIP_PHOTO_REQUEST_CODE,
                        cameraImageUri, IMAGE_FILE_NAME);
            }
        } else if (requestCode == CLIP_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop URI is turned into a file path and decoded. If decoding gives null, the
                // current picture is kept and a toast is shown.
                Bitmap cropped = BitmapFactory.decodeFile(FileUtil.getRealFilePath(this,
                        cropImageUri));
                if (cropped != null) {
                    // A new source picture resets colors, contour mode and transform through
                    // setImagePictureBitmap.
                    mPictureBitmap = cropped;
                    setImagePictureBitmap();
                } else {
                    ToastUtil.showShortToast("图片加载错误");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_next:
                // The index is advanced before loading. Past the end, loadImage only shows a
                // toast.
                mCurrentIndex++;
                loadImage();
                break;
            case R.id.tv_select_image:
                // A logged-in user goes on to the purchase check, which decides between the
                // picture-source popup and the membership page.
                if (MoquContext.getInstance().isLogin()) {
                    checkBuy();
                } else {
                    startActivity(new Intent(MakePictureActivity.this, ActivityLogin.class));
                }
                break;
            case R.id.tv_background_color:
                if (mPictureBitmap == null) {
                    return;
                }
                ColorSelectDialog mColorSelectDialog = new ColorSelectDialog(this);
                mColorSelectDialog.setSelectBackground(true)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelecting(int color) {
                                // The new color is applied to the already processed
                                // currentPictureBitmap, not to mPictureBitmap. If a foreground
                                // color is set, both colors go to colorizeBitmapCentered;
                                // otherwise only the background tint is applied.
                                if (currentPictureBitmap != null) {
                                    selectBackgroundColor = color;
                                    if (selectColor != defaultColor) {
                                        currentPictureBitmap = ImageProcessor.colorizeBitmapCentered(
                                                currentPictureBitmap, selectBackgroundColor,
                                                selectColor);
                                        imgPicture.setImageBitmap(currentPictureBitmap);
                                    } else {
                                        currentPictureBitmap = ImageProcessor.tintBitmap(
                                                currentPictureBitmap, selectBackgroundColor);
                                        imgPicture.setImageBitmap(currentPictureBitmap);
                                    }
                                    // The manager records the change so undo and redo can rebuild
                                    // this state in doItem.
                                    MakePictureManager.getInstance().changeBackgroundColor(color);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_paint_color:
                if (mPictureBitmap == null) {
                    return;
                }
                mColorSelectDialog = new ColorSelectDialog(this);
                mColorSelectDialog.setSelectBackground(false)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelecting(int color) {
                                // Mirrors the background handler. With a background chosen, both
                                // colors are used; otherwise tintBitmapOpaque applies the
                                // foreground color alone.
                                if (currentPictureBitmap != null) {
                                    selectColor = color;
                                    if (selectBackgroundColor != defaultColor) {
                                        currentPictureBitmap = ImageProcessor.colorizeBitmapCentered(
                                                currentPictureBitmap, selectBackgroundColor,
                                                selectColor);
                                        imgPicture.setImageBitmap(currentPictureBitmap);
                                    } else {
                                        currentPictureBitmap = ImageProcessor.tintBitmapOpaque(
                                                currentPictureBitmap,
                                                selectColor);
                                        imgPicture.setImageBitmap(currentPictureBitmap);
                                    }
                                    MakePictureManager.getInstance().changeForegroundColor(color);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.tv_border:
                if (mPictureBitmap == null) {
                    return;
                }
                // The chosen border type comes back through onItemClick.
                new SelectBorderDialog(this).setItemListener(this::onItemClick).show();
                break;
            case R.id.tv_shuang_gou:
                if (mPictureBitmap == null) {
                    return;
                }
                // Leaving contour mode rebuilds the display from the untouched source with the
                // current colors. Entering it runs doContour on the displayed image and then
                // colorizes the result.
                if (isShuangGou) {
                    if (selectBackgroundColor != defaultColor) {
                        if (selectColor != defaultColor) {
                            currentPictureBitmap = ImageProcessor.colorizeBitmapCentered(mPictureBitmap,
                                    selectBackgroundColor, selectColor);
                        } else {
                            currentPictureBitmap = ImageProcessor.tintBitmap(mPictureBitmap, selectBackgroundColor);
                        }
                    } else {
                        if (selectColor != defaultColor) {
                            currentPictureBitmap = ImageProcessor.tintBitmapOpaque(mPictureBitmap, selectColor);
                        } else {
                            currentPictureBitmap = mPictureBitmap;
                        }
                    }
                    imgPicture.setImageBitmap(currentPictureBitmap);
                    isShuangGou = false;
                    tvShuangGou.setText("双钩图");
                    //记录行为
                    MakePictureManager.getInstance().setShuangGou(false);
                } else {
                    currentPictureBitmap = BitmapUtil.doContour(currentPictureBitmap);
                    // Unset colors fall back to fixed ones. For example, with no colors chosen the
                    // contour is drawn with Color.BLACK as background and Color.WHITE as
                    // foreground.
                    int backgroundColor = selectBackgroundColor == defaultColor ? Color.BLACK : selectBackgroundColor;
                    int foregroundColor = selectColor == defaultColor ? Color.WHITE : selectColor;
                    currentPictureBitmap = ImageProcessor.colorizeBitmapCentered(currentPictureBitmap,
                            backgroundColor, foregroundColor);
                    imgPicture.setImageBitmap(currentPictureBitmap);
                    isShuangGou = true;
                    tvShuangGou.setText("实心图");
                    //记录行为
                    MakePictureManager.getInstance().setShuangGou(true);
                }
                break;
            case R.id.btn_undo:
                if (mPictureBitmap == null) {
                    return;
                }
                // The manager returns the state to restore, or null when there is nothing to undo.
                // doItem ignores null.
                MakePictureItem undoItem = MakePictureManager.getInstance().undo();
                doItem(undoItem);
                break;
            case R.id.btn_redo:
                if (mPictureBitmap == null) {
                    return;
                }
                MakePictureItem redoItem = MakePictureManager.getInstance().redo();
                doItem(redoItem);
                break;
            case R.id.btn_clear:
                if (mPictureBitmap == null) {
                    return;
                }

                MoquAlertDialog alertDialog = MoquAlertDialog.newInstance(this,
                        "清屏", "清屏图片后不可撤销", "取消", "确定");
                alertDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog dialog) {
                        // Clears the history and colors and shows the source again. The matrix
                        // fields are not reset, so the picture keeps its position and size.
                        MakePictureManager.getInstance().clear();
                        selectBackgroundColor = defaultColor;
                        selectColor = defaultColor;
                        currentPictureBitmap = mPictureBitmap;
                        imgBorder.setVisibility(View.GONE);
                        imgPicture.setImageBitmap(mPictureBitmap);
                        isShuangGou = false;
                        tvSelectImg.setVisibility(View.VISIBLE);
                    }
                });
                alertDialog.show();
                break;
            case R.id.btn_delete:
                if (mPictureBitmap == null) {
                    return;
                }

                alertDialog = MoquAlertDialog.newInstance(this,
                        "删除", "删除后不可撤销", "取消", "确定");
                alertDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog dialog) {
                        // Deleting also resets every transform field and the matrix.
                        // mPictureBitmap becomes null, which makes the edit buttons return early
                        // until a new picture is loaded.
                        MakePictureManager.getInstance().delete();
                        selectBackgroundColor = defaultColor;
                        selectColor = defaultColor;
                        currentPictureBitmap = mPictureBitmap = null;
                        imgBorder.setVisibility(View.GONE);
                        imgPicture.setImageBitmap(null);
                        imgPicture.setVisibility(View.GONE);
                        mScaleFactor = 1.f;
                        mRotationDegrees = 0.f;
                        mCenterX = mCenterY = 0.f;
                        mTranslateX = mTranslateY = 0.f;
                        mMatrix.reset();
                        isShuangGou = false;
                        tvSelectImg.setVisibility(View.VISIBLE);
                    }
                });
                alertDialog.show();
                break;
            case R.id.btn_save:
                if (mPictureBitmap == null) {
                    return;
                }
                // Saving is allowed only after some edit: a chosen color, contour mode, or a
                // visible border.
                if (selectColor != defaultColor || selectBackgroundColor != defaultColor
                        || isShuangGou
                        || imgBorder.getVisibility() == View.VISIBLE) {
                    saveImage();
                } else {
                    ToastUtil.showShortToast("请编辑图片后再保存");
                }
                break;
        }
    }

    @Override
    public void onItemClick(int type) {
        // The selected type is turned into a drawable resource id. When that id equals
        // LineTypeEnum.wu's type value, the border is hidden. The manager stores the resource id,
        // which doItem later passes to setImageResource.
        int lineResId = LineType.getResId(LineType.getLineTypeEnum(type));
        if (lineResId == LineType.LineTypeEnum.wu.getType()) {
            imgBorder.setVisibility(View.GONE);
        } else {
            imgBorder.setVisibility(View.VISIBLE);
            imgBorder.setImageResource(lineResId);
        }
        MakePictureManager.getInstance().changeLineType(lineResId);
    }

    /**
     * Loads mImgUrls[mCurrentIndex] asynchronously. It does nothing for a null list and shows a
     * toast for an index past the end or an empty URL. A failed load leaves the current picture
     * unchanged.
     */
    private void loadImage() {
        if (mImgUrls == null) {
            return;
        }
        if (mCurrentIndex >= mImgUrls.size()) {
            ToastUtil.showShortToast("已经是最后一个字");
            return;
        }
        String url = mImgUrls.get(mCurrentIndex);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(MakePictureActivity.this).load(url).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    mPictureBitmap = bitmap;
                    setImagePictureBitmap();
                    // The history is cleared after the new source is shown, so undo cannot bring
                    // back edits made to the previous picture.
                    MakePictureManager.getInstance().clear();
                    imgBorder.setVisibility(View.GONE);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else {
            ToastUtil.showShortToast("图片加载错误");
        }
    }

    /**
     * Rebuilds the whole display from mPictureBitmap using a stored state. The order is: border,
     * then contour, then colors. For example, an item with contour on, a background set and the
     * foreground unset gives tintBitmap(doContour(source), background).
     */
    private void doItem(MakePictureItem item) {
        if (item == null) {
            return;
        }

        int lineType = item.getLineType();
        // A stored line type of -1 means no border. Any other value is used directly as a drawable
        // resource id.
        if (lineType == -1) {
            imgBorder.setVisibility(View.GONE);
        } else {
            imgBorder.setVisibility(View.VISIBLE);
            imgBorder.setImageResource(lineType);
        }

        currentPictureBitmap = mPictureBitmap;
        if (item.isShuangGou()) {
            currentPictureBitmap = BitmapUtil.doContour(mPictureBitmap);
            isShuangGou = true;
        } else {
            isShuangGou = false;
        }

        int backgroundColor = item.getBackgroundColor();
        if (backgroundColor != defaultColor) {
            int foregroundColor = item.getForegroundColor();
            if (foregroundColor != defaultColor) {
                currentPictureBitmap = ImageProcessor.colorizeBitmapCentered(
                        currentPictureBitmap, backgroundColor, foregroundColor);
            } else {
                currentPictureBitmap = ImageProcessor.tintBitmap(
                        currentPictureBitmap, backgroundColor);
            }
            // The selected colors are synced to the restored item, so later color picks and saves
            // see the same state.
            selectColor = foregroundColor;
            selectBackgroundColor = backgroundColor;
        } else {
            int foregroundColor = item.getForegroundColor();
            if (foregroundColor != defaultColor) {
                currentPictureBitmap = ImageProcessor.tintBitmapOpaque(
                        currentPictureBitmap, foregroundColor);
            }
            selectColor = foregroundColor;
            selectBackgroundColor = defaultColor;
        }
        imgPicture.setImageBitmap(currentPictureBitmap);
    }

    private void saveImage() {
        // The container's background is made transparent only while the snapshot is drawn. It is
        // set back to a fixed color on both the failure and the success path.
        layoutContent.setBackgroundResource(R.color.tranparent);
        // 1：生成当前界面截图，getWidth是获取当前View的宽
        Bitmap bitmap = Bitmap.createBitmap(layoutContent.getWidth(), layoutContent.getHeight(),
                Bitmap.Config.ARGB_8888);
        // 2：得到画布，绘制背景图
        Canvas canvas = new Canvas(bitmap);
        // The container draws itself and its child views into the bitmap, so the saved image
        // matches what is on screen.
        layoutContent.draw(canvas);
        // 3：创建文件夹
        File dirFile = new File(Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera");
        // mkdir creates only the last directory level, under the public DCIM directory.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // 4：生成文件名
        String name = System.currentTimeMillis() + ".png";
        File myCaptureFile = new File(dirFile, name);
        boolean saved = false;
        try {
            FileOutputStream outputStream = new FileOutputStream(myCaptureFile);

            // 压缩质量0~100
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On failure, the background is restored before returning, and no media scan is requested.
        if (!saved) {
            ToastUtil.showShortToast("保存失败");
            layoutContent.setBackgroundColor(Color.parseColor("#161616"));
            return;
        }
        // 把文件插入到系统图库
        Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(myCaptureFile);
        in.setData(uri);
        sendBroadcast(in);
        // This toast shows only when the file was written above.
        ToastUtil.showShortToast("已成功保存至手机相册");
        layoutContent.setBackgroundColor(Color.parseColor("#161616"));
    }

    private void setImagePictureBitmap() {
        // Any new source picture drops all edits and transform state and shows the editing
        // controls. The undo history is left for callers to handle.
        selectBackgroundColor = selectColor = defaultColor;
        isShuangGou = false;
        currentPictureBitmap = mPictureBitmap;
        imgPicture.setVisibility(View.VISIBLE);
        imgPicture.setImageBitmap(mPictureBitmap);
        tvTips.setVisibility(View.VISIBLE);
        linearTab.setVisibility(View.VISIBLE);
        operationContainer.setVisibility(View.VISIBLE);

        mMatrix.reset();
        mRotationDegrees = 0.f;
        mTranslateX = mTranslateY = 0.f;
        // Usable width is the screen width minus a 20 dp margin on each side.
        float arcWidth = DpUtil.screenWidth(this) - DpUtil.dp2px(this, 20.0f) * 2;
        // Fits the bitmap's width to the content area. Example: a 1080 px screen at density 3
        // gives 1080 - 60*2 = 960; a 480 px wide bitmap then scales by 2.0, and the centre is
        // (240, h / 2) in bitmap pixels. mPictureBitmap must be non-null here.
        mScaleFactor = arcWidth / mPictureBitmap.getWidth();
        // The centre is kept in bitmap pixels. onTouch multiplies it by mScaleFactor to get the
        // rotation pivot.
        mCenterX = mPictureBitmap.getWidth() / 2f;
        mCenterY = mPictureBitmap.getHeight() / 2f;
        // The starting matrix is only the fit scale, matching what onTouch rebuilds while rotation
        // and translation are zero.
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        imgPicture.setImageMatrix(mMatrix);
        tvSelectImg.setVisibility(View.GONE);
    }

    /**
     * The popup is created once, reused afterwards, and only shown when it is not already visible.
     */
    private void showSelectPictureDialog() {
        if (selectPicturePopwindow == null) {
            selectPicturePopwindow = new SelectPicturePopwindow(this);
            selectPicturePopwindow.setSelectPictureListener(this);
        }
        if (!selectPicturePopwindow.isShowing()) {
            selectPicturePopwindow.showAtLocation(layoutContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 打开相机或相册
     */
    private void doSelectImg(int type) {
        // 0 opens the camera and stores the output URI for onActivityResult, and 1 opens the
        // album. Any other value does nothing.
        if (type == 0) {
            cameraImageUri = FileUtil.openCamera(this, CAMERA_REQUEST_CODE,
                    IMAGE_FILE_NAME_TMP);
        } else if (type == 1) {
            FileUtil.openSelectImage(this, IMAGE_REQUEST_CODE);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // All three detectors see every event, and the matrix is then rebuilt from scratch. The
        // pivot is the centre scaled to view pixels because scaling is applied first. For example,
        // with a 480x640 bitmap at scale 2 the picture turns about (480, 640) before the
        // translation is added.
        mScaleDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mRotationDetector.onTouchEvent(event);
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, mCenterX * mScaleFactor, mCenterY * mScaleFactor);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        imgPicture.setImageMatrix(mMatrix);
        // Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    /**
     * 检查是否已购买
     */
    private void checkBuy() {
        // Checks login again so the method holds up for any caller, not just the click path.
        if (!MoquContext.getInstance().isLogin()) {
            startActivity(new Intent(this, ActivityLogin.class));
            return;
        }
        // Both callbacks close the progress dialog unless the activity is finishing, in which case
        // they return straight away.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().checkBuy("moquProduce", "1",
                new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception ex) {
                        if (MakePictureActivity.this.isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultEntity t) {
                        if (MakePictureActivity.this.isFinishing()) {
                            return;
                        }
                        ProcessDialogUtils.closeProgressDilog();
                        if (t == null) {
                            return;
                        }
                        BuyListEntity buyListEntity = t.getEntity(BuyListEntity.class);
                        if (buyListEntity == null) {
                            return;
                        }
                        // Only a buy value of "1" opens the picture-source popup. Any other value,
                        // null included, opens the membership page.
                        if ("1".equals(buyListEntity.buy)) {
                            showSelectPictureDialog();
                        } else {
                            ActivityMyMembers.startActivity(MakePictureActivity.this);
                        }
                    }
                });
    }

    @Override
    public void onTakePhoto() {
        // The camera needs both camera and storage permissions, while the album path asks only for
        // storage.
        PermissionUtils.requestCameraAndSDCardPermissions(this,
                new PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(0);
                    }
                });
    }

    @Override
    public void onOpenAlbum() {
        PermissionUtils.requestSDCardPermission(this, new
                PermissionUtils.AllowSDCardPermissionCallback() {
                    @Override
                    public void allow() {
                        doSelectImg(1);
                    }
                });
    }

    @Override
    public void onSearch() {
        // Opens the dictionary search screen with fixed arguments.
        ActivityDictionarySearchNew.startActivity(this, "",
                "type_zhi_tie_zhu_shou", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus eventBus) {
        // Passes a WeChat pay success event to PayUtil on the main thread.
        PayUtil.get().onPaySuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.GhostingResultEventBus eventBus) {
        // Uses the picture URL, falling back to the thumbnail when it is empty. Unlike loadImage,
        // it neither clears the history nor hides the border.
        if (eventBus == null) {
            return;
        }
        BeiTie beiTie = eventBus.getBeiTie();
        if (beiTie == null) {
            return;
        }
        String url = beiTie.getPicture();
        if (TextUtils.isEmpty(url)) {
            url = beiTie.getPicture_thumb();
        }
        ImageLoader.with(this).load(url).into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                mPictureBitmap = bitmap;
                setImagePictureBitmap();
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The manager is a singleton, so its history is cleared here; otherwise it would carry
        // over to the next instance.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MakePictureManager.getInstance().clear();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is multiplied per gesture step and clamped to 0.1–10. For example, 9.0 ×
            // 1.5 = 13.5 becomes 10.0.
            mScaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The focus movement is added to the running translation, which onTouch applies last.
            PointF d = detector.getFocusDelta();
            mTranslateX += d.x;
            mTranslateY += d.y;
            return true;
        }
    }

    private class RotationListener extends RotationGestureDetector.SimpleOnRotateGestureDetector {
        @Override
        public boolean onRotate(float rotationDegrees, float focusX, float focusY) {
            // Rotation accumulates in degrees. The focus point is ignored because onTouch always
            // pivots on the picture centre.
            mRotationDegrees += rotationDegrees;
            return true;
        }
    }
}

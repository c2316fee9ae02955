/*
 * Shows the image loaded from imgUrl in imgBeiTie and a photo from the camera or album in
 * imgCompare, after cropping. Each sits in its own square frame of side expectWidth, and the two
 * frames are laid out one above the other in layoutContent. When isVertical is false, every image
 * view is also turned 90 degrees for a side-by-side layout. Each image has its own Matrix plus
 * scale and rotation detectors. Every gesture step changes that matrix, re-centres it through
 * checkBorderAndCenterWhenScale and applies it to the view. initView must run before initData,
 * because initData uses the views and the expectWidth that initView sets. A border chosen from a
 * dialog is shown on both frames, and saving draws layoutContent into one JPEG in DCIM/Camera.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.multitouch.MoveGestureDetector;
import com.ellelor.lnkfun.multitouch.RotationGestureDetector;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SelectBorderDialog;
import com.ellelor.lnkfun.wedgit.SpinnerPopWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 碑帖与自选图片的上下/左右比对
 */
public class ActivityVerticalCompare extends BaseMoquActivity implements View.OnClickListener, SpinnerPopWindow.IOnItemSelectListener {

    /**
     * IMAGE_FILE_NAME_TMP names the camera capture file given to FileUtil.openCamera.
     * IMAGE_FILE_NAME names the crop output, whose Uri is decoded once request code 3 returns.
     */
    public static final String IMAGE_FILE_NAME_TMP = "vertical_compare.tmp.jpg";
    public static final String IMAGE_FILE_NAME = "vertical_compare.jpg";
    private TextView tvTitle;
    private ImageView imgBack;
    private TextView imgShowBorder;
    private TextView tvSave;
    private LinearLayout layoutContent;
    private FrameLayout beiTieLayout;
    private ImageView imgBeiTie;
    private ImageView imgBorder;
    private FrameLayout compareLayout;
    private TextView tvTips;
    private TextView tvTips2;
    private View bottomLayout;
    private ImageView imgCompare;
    private ImageView imgCompareBorder;
    private Button btnPhoto;
    private Button btnAlbum;

    /**
     * cameraImageUri is kept from the camera launch to its result (code 2) so the captured file
     * can be cropped. cropImageUri is kept until the crop result (code 3) so the cropped file can
     * be decoded.
     */
    private Uri cameraImageUri;
    private Uri cropImageUri;
    /**
     * Matrix for imgCompare, null until a cropped image has been decoded; the fields ending in 0
     * below hold the same state for imgBeiTie.
     */
    private Matrix mMatrix;

    private String imgUrl;
    private boolean isVertical;
    /**
     * Side length in pixels of both square frames, set by resetLayoutParams. It is also used as
     * the rotation pivot, the initial fit target and the save crop height.
     */
    private int expectWidth;

    /**
     * isVertical false selects the side-by-side layout. initData reads both extras, and isVertical
     * defaults to true when absent.
     */
    public static void toVerticalCompare(Context context, String imgUrl, boolean isVertical) {
        Intent intent = new Intent(context, ActivityVerticalCompare.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("isVertical", isVertical);
        context.startActivity(intent);
    }

    private MoveGestureDetector mMoveDetector;
    private float mCenterX;
    private float mCenterY;
    private float mTranslateX;
    private float mTranslateY;

    private ScaleGestureDetector mScaleDetector;
    /**
     * Fit scale (frame width / bitmap width), set when a bitmap is shown. Pinch steps never change
     * it, so it and the centre fields only feed the rotation pivot.
     */
    private float mScaleFactor = 1.f;
    private RotationGestureDetector mRotationDetector;
    private float mRotationDegrees = 0.f;

    private Matrix mMatrix0;
    private MoveGestureDetector mMoveDetector0;
    private float mCenterX0;
    private float mCenterY0;
    private float mTranslateX0;
    private float mTranslateY0;

    private ScaleGestureDetector mScaleDetector0;
    private float mScaleFactor0 = 1.f;
    private RotationGestureDetector mRotationDetector0;
    private float mRotationDegrees0 = 0.f;



    @Override
    protected void initData() {
        imgUrl = getIntent().getStringExtra("imgUrl");
        isVertical = getIntent().getBooleanExtra("isVertical", true);
        tvTitle.setText("上下比对");

        // In side-by-side mode all four image views, photos and border overlays, are turned 90
        // degrees about the centre of their square frame. For example, expectWidth 886 gives a
        // pivot of (443, 443), so the rotated content stays inside the frame. If expectWidth were
        // still 0, the pivot would be (0, 0).
        if (!isVertical) {
            tvTitle.setText("左右比对");
            imgBeiTie.setPivotX(expectWidth / 2);
            imgBeiTie.setPivotY(expectWidth / 2);
            imgBeiTie.setRotation(90);
            imgBorder.setPivotX(expectWidth / 2);
            imgBorder.setPivotY(expectWidth / 2);
            imgBorder.setRotation(90);
            imgCompare.setPivotX(expectWidth / 2);
            imgCompare.setPivotY(expectWidth / 2);
            imgCompare.setRotation(90);
            imgCompareBorder.setPivotX(expectWidth / 2);
            imgCompareBorder.setPivotY(expectWidth / 2);
            imgCompareBorder.setRotation(90);
        }
        mScaleDetector0 = new ScaleGestureDetector(getApplicationContext(), new ScaleListener0());
        mRotationDetector0 = new RotationGestureDetector(getApplicationContext(), new RotationListener0());
        // Returning true consumes the DOWN event, so the view keeps receiving the rest of the
        // gesture. Every event goes to both detectors, so pinching and twisting can happen
        // together.
        imgBeiTie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector0.onTouchEvent(event);
                mRotationDetector0.onTouchEvent(event);
                return true;
            }
        });

        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());
        // imgCompare is GONE until a cropped bitmap arrives, and a GONE view gets no touches, so
        // these listeners cannot run before mMatrix exists.
        imgCompare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mScaleDetector.onTouchEvent(event);
                mRotationDetector.onTouchEvent(event);
                return true;
            }
        });

        ImageLoader.with(this).load(imgUrl)
                .into(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {

                        imgBeiTie.setImageBitmap(bitmap);
                        mMatrix0 = new Matrix();
                        // Scales the bitmap so its width fills the frame: a 1600 px wide bitmap in
                        // an 800 px frame gives 0.5, and its height is scaled by the same factor.
                        // A new matrix per load drops any earlier gesture state.
                        mScaleFactor0 = (float) expectWidth * 1.f / bitmap.getWidth();
                        // Integer division: an 801 px frame gives 400.
                        mCenterX0 = expectWidth / 2;
                        mCenterY0 = expectWidth / 2;
                        mMatrix0.postScale(mScaleFactor0, mScaleFactor0);
                        imgBeiTie.setImageMatrix(mMatrix0);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                });
    }

    @Override
    protected void initView() {
        tvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.img_back);
        imgShowBorder = findViewById(R.id.img_show_border);
        tvSave = findViewById(R.id.tv_save);
        layoutContent = findViewById(R.id.layout_content);
        beiTieLayout = findViewById(R.id.beitie_layout);
        imgBeiTie = findViewById(R.id.img_beitie);
        imgBorder = findViewById(R.id.img_border);
        compareLayout = findViewById(R.id.compare_layout);
        tvTips = findViewById(R.id.tv_tips);
        tvTips.setOnClickListener(this);
        tvTips2 = findViewById(R.id.tv_tips2);
        bottomLayout = findViewById(R.id.bottom_layout);
        imgCompare = findViewById(R.id.img_compare);
        imgCompareBorder = findViewById(R.id.img_compare_border);
        imgCompare.setVisibility(View.GONE);
        btnPhoto = findViewById(R.id.btn_photo);
        btnAlbum = findViewById(R.id.btn_album);

        imgBack.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        imgShowBorder.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // Must run here, after the frame layouts are found, because initData reads expectWidth.
        resetLayoutParams();
        // The border and save actions stay hidden until a compared image has been decoded in
        // onActivityResult.
        imgShowBorder.setVisibility(View.INVISIBLE);
        tvSave.setVisibility(View.INVISIBLE);
    }

    private void resetLayoutParams() {
        // The cached screen size is recomputed when it looks landscape (width greater than height)
        // or is below 100 px. The shorter display side is stored as the width and the longer side
        // as the height in the shared Constants.
        if (Constants.screen_w > Constants.screen_h || Constants.screen_w < 100) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            Constants.screen_w = Math.min(dm.widthPixels, dm.heightPixels);
            Constants.screen_h = Math.max(dm.widthPixels, dm.heightPixels);
        }
        int topAndBottom = DpUtil.dp2px(this, 165);
        // The 165dp reserve and the status bar are taken from the portrait height, and the rest is
        // split between the two frames. For example, height 2340 at density 3 with a 72 px status
        // bar gives (2340 − 495 − 72) / 2 = 886.
        expectWidth = (Constants.screen_h - topAndBottom - PhoneUtil.getStatusBarHeight(this)) / 2;
        LinearLayout.LayoutParams beitieParams = (LinearLayout.LayoutParams) beiTieLayout.getLayoutParams();
        beitieParams.width = beitieParams.height = expectWidth;
        beiTieLayout.setLayoutParams(beitieParams);
        LinearLayout.LayoutParams compareParams = (LinearLayout.LayoutParams) compareLayout.getLayoutParams();
        compareParams.width = compareParams.height = expectWidth;
        compareLayout.setLayoutParams(compareParams);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_vertical_compare;
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Request codes form a chain: 1 (album) and 2 (camera) both start a crop with code 3,
        // writing to IMAGE_FILE_NAME, and code 3 decodes the cropped file. Any result other than
        // RESULT_OK is ignored, so earlier state is kept.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(this, 3, resultIntent.getData(), IMAGE_FILE_NAME);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                cropImageUri = FileUtil.startCropImage(this, 3, cameraImageUri, IMAGE_FILE_NAME);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                String picturePath = FileUtil.getRealFilePath(this, cropImageUri);
                // decodeFile returns null when the path cannot be decoded; the result is then
                // dropped and the previous state kept.
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                if (bitmap == null) return;
                imgCompare.setVisibility(View.VISIBLE);
                imgCompare.setImageBitmap(bitmap);
                imgShowBorder.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.VISIBLE);
                // Each new crop gets a new matrix and fit scale, which discards the previous
                // photo's pinch and rotation. The fit rule is the same as in the imgBeiTie loader.
                mMatrix = new Matrix();
                mScaleFactor = (float) expectWidth * 1.f / bitmap.getWidth();
                mCenterX = expectWidth / 2;
                mCenterY = expectWidth / 2;
                mMatrix.postScale(mScaleFactor, mScaleFactor);
                imgCompare.setImageMatrix(mMatrix);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == imgBack) {
            finish();
        } else if (v == imgShowBorder) {
            new SelectBorderDialog(this)
                    .setItemListener(this::onItemClick)
                    .show();
        } else if (v == tvSave) {
            saveImage();
        } else if (v == btnPhoto) {
            // The returned Uri is stored because request code 2 crops from cameraImageUri, not
            // from the result intent.
            cameraImageUri = FileUtil.openCamera(this, 2, IMAGE_FILE_NAME_TMP);
        } else if (v == btnAlbum) {
            FileUtil.openSelectImage(this, 1);
        } else if (v == tvTips) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void saveImage() {
        // The tips are hidden before drawing so they stay out of the saved picture. They are shown
        // again at the end, whether the save succeeds or fails.
        tvTips.setVisibility(View.INVISIBLE);
        tvTips2.setVisibility(View.GONE);
        // layoutContent must already be laid out, because Bitmap.createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(layoutContent.getWidth(), layoutContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layoutContent.draw(canvas);

        // Keeps only the top rows: two frames plus three 2dp line widths. For example, 886 px
        // frames at density 3 give 2 × 886 + 3 × 6 = 1790 rows. If that exceeds the capture, or
        // expectWidth is 0, the whole capture is kept.
        if (expectWidth > 0) {
            int lineWidth = PhoneUtil.dp2px(this, 2);
            int bHeight = expectWidth * 2 + lineWidth * 3;
            if (bHeight <= bitmap.getHeight()) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bHeight, null, false);
            }
        }

        File fileDirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera");
        // mkdir creates only the Camera folder itself. If it cannot be made, opening the stream
        // throws FileNotFoundException, saved stays false and the failure toast is shown.
        if (!fileDirPath.exists()) {
            fileDirPath.mkdir();
        }
        // A millisecond timestamp name gives each save its own file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(fileDirPath, fileName);

        boolean saved = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG quality is 100. saved becomes true only after compress, flush and close all
            // finish without an exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so it shows up in the gallery. The success
        // toast is shown only when writing succeeded.
        if (saved) {
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            scannerIntent.setData(contentUri);
            sendBroadcast(scannerIntent);
            ToastUtil.showShortToast("已成功保存至手机相册");
        } else {
            ToastUtil.showShortToast("保存失败");
        }
        tvTips.setVisibility(View.VISIBLE);
        tvTips2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(int position) {
        // Maps the dialog position to a border type and its drawable. A resId of -1 means no
        // border and hides both overlays. Otherwise the same drawable goes on both, so the two
        // frames always show the same border.
        LineType.LineTypeEnum lineType = LineType.getLineTypeEnum(position);
        int index = -1;
        int resId = LineType.getResId(lineType);
        if (resId == index) {
            imgBorder.setVisibility(View.GONE);
            imgCompareBorder.setVisibility(View.GONE);
        } else {
            imgBorder.setVisibility(View.VISIBLE);
            imgBorder.setImageResource(resId);
            imgCompareBorder.setVisibility(View.VISIBLE);
            imgCompareBorder.setImageResource(resId);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // Pinch steps are ignored until the view has a drawable. The detector's per-event
            // factor is post-applied about the view centre, so steps compound: 1.1 then 1.1 gives
            // about 1.21.
            if (imgCompare.getDrawable() == null) return true;
            mMatrix.postScale(scaleFactor, scaleFactor
                    , imgCompare.getWidth() / 2, imgCompare.getHeight() / 2);
            checkBorderAndCenterWhenScale(imgCompare, mMatrix);
            imgCompare.setImageMatrix(mMatrix);
            return true;
        }
    }

    private class RotationListener extends RotationGestureDetector.SimpleOnRotateGestureDetector {

        @Override
        public boolean onRotate(float angle, float focusX, float focusY) {
            // The pivot is fixed from the fit scale and the frame centre: an 800 px frame with
            // scale 0.5 gives (200, 200) rather than the view centre. The re-centring step that
            // follows moves the image centre back onto the view centre.
            mMatrix.postRotate(angle, mCenterX * mScaleFactor, mCenterY * mScaleFactor);
            checkBorderAndCenterWhenScale(imgCompare, mMatrix);
            imgCompare.setImageMatrix(mMatrix);


            return true;
        }
    }

    private class ScaleListener0 extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();

            // Same step as ScaleListener, applied to imgBeiTie and mMatrix0.
            if (imgBeiTie.getDrawable() == null) return true;
            mMatrix0.postScale(scaleFactor, scaleFactor
                    , imgBeiTie.getWidth() / 2, imgBeiTie.getHeight() / 2);
            checkBorderAndCenterWhenScale(imgBeiTie, mMatrix0);
            imgBeiTie.setImageMatrix(mMatrix0);
            return true;
        }
    }

    private class RotationListener0 extends RotationGestureDetector.SimpleOnRotateGestureDetector {

        @Override
        public boolean onRotate(float angle, float focusX, float focusY) {
            // imgBeiTie is visible before its bitmap finishes loading, so rotation is skipped
            // until onBitmapLoaded has created mMatrix0.
            if (mMatrix0 == null) return true;
            mMatrix0.postRotate(angle, mCenterX0 * mScaleFactor0, mCenterY0 * mScaleFactor0);
            checkBorderAndCenterWhenScale(imgBeiTie, mMatrix0);
            imgBeiTie.setImageMatrix(mMatrix0);

            return true;
        }
    }

    /**
     * The parameters shadow the fields imgCompare and mMatrix, so this works on whichever view and
     * matrix the caller passes, imgBeiTie included. The >= and < branches use the same expression,
     * so the mapped image is centred at every size.
     */
    private void checkBorderAndCenterWhenScale(ImageView imgCompare, Matrix mMatrix) {
        if (imgCompare == null || imgCompare.getDrawable() == null) return;


        RectF rect = new RectF();

        float deltaX = 0, deltaY = 0;
        final int viewWidth = imgCompare.getWidth();
        final int viewHeight = imgCompare.getHeight();

        // 1. 用矩阵映射图片原始尺寸，得到变换后的显示区域
        Drawable d = imgCompare.getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(rect);
        }

        // 2. 如果宽或高不小于控件的宽或高，也让其居中
        if (rect.width() >= viewWidth) {
            // rect.right − width / 2 is the centre of the mapped rect, so deltaX is the view
            // centre minus the rect centre. For a view of 800 and a rect from 100 to 500: 400 −
            // 500 + 200 = 100, which moves the centre from 300 to 400.
            deltaX = viewWidth * 0.5f - rect.right + rect.width() * 0.5f;
        }
        if (rect.height() >= viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + rect.height() * 0.5f;
        }

        // 3. 如果宽或高小于控件的宽或高，则让其居中
        if (rect.width() < viewWidth) {
            deltaX = viewWidth * 0.5f - rect.right + rect.width() * 0.5f;
        }
        if (rect.height() < viewHeight) {
            deltaY = viewHeight * 0.5f - rect.bottom + rect.height() * 0.5f;
        }
        // Post-applied, so the shift is in view coordinates after the scale and rotation, and it
        // leaves both unchanged.
        mMatrix.postTranslate(deltaX, deltaY);

    }
}

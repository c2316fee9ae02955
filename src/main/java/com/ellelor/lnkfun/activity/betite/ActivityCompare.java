/*
 * Overlays the user's handwriting image on a template character and scores how closely the two
 * match. Both images are recoloured by ImageUtil into red strokes on a background whose red
 * channel is zero. The user lines up their image with pinch, drag and twist gestures and can
 * change its opacity with a seek bar. startCompute then compares the red channel of the two view
 * snapshots pixel by pixel, and shows a ratio, a rank and a motto; it runs again on resume, after
 * a touch ends and when the seek bar is released. The comparison can also be saved to the gallery,
 * uploaded and shared, or handed to the publish screen.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.ellelor.lnkfun.activity.shequ.PublishArticleActivity;
import com.ellelor.lnkfun.callback.TenCentUploadBatchListener;
import com.ellelor.lnkfun.common.ShareConfig;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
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
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.ellelor.lnkfun.wedgit.CompareImageView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityCompare extends BaseMoquActivity implements View.OnTouchListener, View.OnClickListener {
    private View view_root;
    private CompareImageView imageview_my;
    private ImageView imageview_template;
    /**
     * Intent extra key for the path of the user's image file, which initView decodes with
     * BitmapFactory.decodeFile.
     */
    public static final String MY_IMAGE_PATH = "my_image_path";
    /**
     * Static handoff for the template image, read in initView before templateImgUrl is tried, and
     * set back to null in onDestroy.
     */
    public static Bitmap templateBitmap;
    /**
     * Used only when templateBitmap is null; it is loaded into imageview_template, and if it is
     * empty the activity shows a toast and finishes.
     */
    public static String templateImgUrl;
    public static String font;
    private TextView label_score1;
    private TextView label_score2;
    private TextView label_score3;
    private TextView label_score4;

    private String shareContent = "我在墨趣书法APP使用重影对比功能,重影率达到%s,快来超越我吧";

    /**
     * The user's image after recolouring to biHuaColor strokes on bgColor; it is the bitmap shown
     * in imageview_my.
     */
    private Bitmap myDealBitmap;
    /**
     * Built once, lazily, in startCompute from a snapshot of the template view, and reused while
     * pixels_template is null.
     */
    private Bitmap templateDealBitmap;
    private FrameLayout container_imageview_my;
    private FrameLayout container_imageview;
    private String path_my_image;
    /**
     * Checked once in initView; when no network is available the share row is hidden.
     */
    private boolean isOffline = false;
    /**
     * The red component of bgColor is 0, which startCompute counts as background, while biHuaColor
     * has red 0xff and counts as stroke.
     */
    private int bgColor = 0;
    private int biHuaColor = 0xffff0000;
    private MediaScannerConnection msc;


    Handler mHandler = new Handler();
    /**
     * Retry task: startCompute reschedules itself through this runnable until the template
     * drawable and layout are ready.
     */
    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
            startCompute();
        }
    };


    /**
     * Removing before posting keeps at most one retry pending, so repeated early exits don't stack
     * up calls; each retry fires 200 ms later.
     */
    private void computeDelay() {
        mHandler.removeCallbacks(mRunable);
        mHandler.postDelayed(mRunable, 200);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_compare;
    }

    /**
     * Stops startCompute from running again while a run is in progress; every early exit sets it
     * back to false so the delayed retry can proceed.
     */
    private boolean computing = false;

    @Override
    protected void initData() {

    }

    /**
     * Snapshots the screen down to just below the comparison area and writes it to a JPEG. It
     * uploads that file through TencentCosManager, then shares to the platform stored in shareID,
     * using the uploaded URL as the target link.
     */
    private void getShareUrl() {
        // 只需要截取到view的下边界就行了
        String filename = FileUtil.createNewFile(this, "compare_save.jpg");
        resultImagePath = filename;
        Bitmap bitmap = convertViewToBitmap(view_root);
        // The crop height is the container's bottom edge plus 5 px; Bitmap.createBitmap throws if
        // that goes past the root snapshot's height.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), container_imageview.getBottom() + 5, null, false);
        FileUtil.writeImageToPath(bitmap1, filename, Bitmap.CompressFormat.JPEG);
        //上传图片文件至服务器
        List<File> list = new ArrayList<File>(1);
        LogUtil.d("eeee", "file =" + filename);
        File f = new File(filename);
        Bitmap reBitmap = BitmapUtil.compressBitmap(f);
        LogUtil.d("eeee", "result =" + reBitmap);
        list.add(f);
        TencentCosManager.getInstance().uploadImageFileBatch(list, null, new TenCentUploadBatchListener() {
            @Override
            public void onSuccess(List<String> urls) {
                // Sharing happens only when the upload returns at least one URL; with an empty
                // list, or through onFail, the user gets no further feedback after the upload
                // toast.
                if (!CollectionUtils.isEmpty(urls)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < urls.size(); i++) {
                        LogUtil.d("eeee", "on Success url=" + urls.get(i));
                        sb.append(urls.get(i));
                        if (i != urls.size() - 1) {
                            sb.append(",");
                        }
                    }
                    // The URLs are joined with commas, e.g. "a" and "b" give "a,b"; a single
                    // uploaded file gives one plain URL.
                    String u = sb.toString();
                    LogUtil.d("eeee" + u);


                    ShareManager.ShareListener shareListener = new ShareManager.ShareListener() {
                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {


                        }
                    };

                    String text = "我正在使用墨趣书法APP中的重影比对功能，重影率达到" + ratioStr + "，快来超越我吧！";
                    ShareConfig shareConfig = new ShareConfig.Builder().with(ActivityCompare.this)
                            .title("墨趣书法APP")
                            .imageUrl(resultImagePath).imageRes(0)
                            .content(text)
                            .targetUrl(u)
                            .shareListener(shareListener).build();

                    // shareID is set in onClick just before getShareUrl runs; the community button
                    // never reaches here, so the default branch does nothing.
                    switch (shareID) {
                        case R.id.pop_share_wechat:
                            shareConfig.shareToWeChat();
                            break;
                        case R.id.pop_share_wecircle:
                            shareConfig.shareToWeChatCircle();
                            break;
                        case R.id.pop_share_sina:
                            shareConfig.shareToSina();
                            break;
                        case R.id.pop_share_qq:
                            shareConfig.shareToQQ();
                            break;
                        case R.id.pop_share_qqzone:
                            shareConfig.shareToQZONE();
                            break;
                        default:

                            break;
                    }
                }
            }

            @Override
            public void onFail(List<String> urlsFail) {

            }
        });
    }


    /**
     * Returns false for a null context or when there is no active network, otherwise whatever
     * NetworkInfo.isAvailable reports.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * Truncates rather than rounds: 0.876 becomes 87 and prints as "87%", because %% is a literal
     * percent sign.
     */
    private String ratioString(double ratio) {
        return String.format("%d%%", (int) (ratio * 100));
    }

    /**
     * Makes the template container a square whose side is the screen's short edge minus 15 dp on
     * each side. It also stores that side in mExpectWidth, which initView uses to fit the user's
     * image, so it must run first.
     */
    private void resetLayoutParams() {
        // A screen_w wider than screen_h, or below 100, is replaced with the shorter display side.
        // For example, 1080x2340 gives 1080, and at density 3 the target is 1080 - 2*45 = 990 px.
        if (Constants.screen_w > Constants.screen_h || Constants.screen_w < 100) {
            DisplayMetrics metric = this.getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            int h = metric.heightPixels;
            Constants.screen_w = (width < h ? width : h);
        }


        int margin = DpUtil.dp2px(this, 15);
        int targetWidth = Constants.screen_w - margin * 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container_imageview.getLayoutParams();
        params.width = mExpectWidth = params.height = targetWidth;
        container_imageview.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static template means a later launch must supply templateBitmap or
        // templateImgUrl again.
        templateBitmap = null;
        templateDealBitmap = null;
        myDealBitmap = null;
    }

    /**
     * pixels_template is filled once and cached, because the template does not move; pixels_my is
     * refilled on every compute, because the user's image does.
     */
    int[] pixels_template;
    int[] pixels_my;

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending retry so no compute runs while paused; onResume starts it again.
        mHandler.removeCallbacks(mRunable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!computing) {
            startCompute();
        }
    }

    private void startCompute() {
        if (computing) {
            return;
        }
        Drawable s = imageview_template.getDrawable();
        // The template may still be loading asynchronously through ImageLoader, so this waits and
        // retries.
        if (s == null) {
            computing = false;
            computeDelay();
            return;
        }
        computing = true;
        if (pixels_template == null) {
            // A width of 0 means the view has not been laid out yet, and convertViewToBitmap would
            // fail on a zero-sized bitmap.
            if (imageview_template.getWidth() == 0) {
                computing = false;
                computeDelay();
                return;
            }
            if (templateDealBitmap == null) {
                templateDealBitmap = ImageUtil.getChangedBitmapByOpenCV(convertViewToBitmap(imageview_template), biHuaColor, bgColor); //防止有些图片没有完全钙化，先获取一张带有笔画信息的bitmap
            }

            if (templateDealBitmap.getWidth() == 0) {
                computing = false;
                computeDelay();
                return;
            }
            int w = templateDealBitmap.getWidth(), h = templateDealBitmap.getHeight();
            pixels_template = new int[w * h];
            templateDealBitmap.getPixels(pixels_template, 0, w, 0, 0, w, h);
        }

        // Snapshot of the user's container as currently positioned by the gesture matrix; its
        // pixel grid is compared with the template snapshot index by index.
        Bitmap myBitmap = convertViewToBitmap(container_imageview_my);
        {
            int w = myBitmap.getWidth(), h = myBitmap.getHeight();
            pixels_my = new int[w * h];
            myBitmap.getPixels(pixels_my, 0, w, 0, 0, w, h);
        }

        //逐像素比较模板和我的图片的红色通道
        int total_near_n = 0; //背景中相同的像素数
        int total_far_n = 0;//模板背景像素数
        int total_far_p = 0;//笔画中相同的像素数
        int total_near_p = 0;//模板笔画像素数

        // Pixel i refers to the same screen position in both arrays only when the two snapshots
        // have the same width; min just keeps the loop inside both arrays.
        int l = Math.min(pixels_template.length, pixels_my.length);
        for (int i = 0; i < l; i++) {
            // Masks and shifts out the red channel, e.g. 0xffff0000 gives 255 and 0x00000000 gives
            // 0; any non-zero red in the template counts as stroke.
            int atcolor = (pixels_template[i] & 0x00ff0000) >> 16;
            int mycolor = (pixels_my[i] & 0x00ff0000) >> 16;
            if (atcolor == 0) { //模板像素如果是背景
                total_far_n++;
                if (mycolor == atcolor) {
                    total_near_n++;
                }
            } else {
                total_near_p++;
                if (mycolor == atcolor) { //一样的像素点
                    total_far_p++;
                }
            }
        }
        // Example: 850 of 1000 stroke pixels match (0.85) and 8100 of 9000 background pixels match
        // (0.9), so the score is 0.85. A user image that covers everything in red can't score well
        // on strokes alone.
        double ratioFingerHead = Math.min(total_far_p * 1f / total_near_p, total_near_n * 1f / (total_far_n)); //计算相似比例,取前景比例和背景比例的较小值
        ratioStr = ratioString(ratioFingerHead);
        label_score3.setText(ratioStr);

        //计算超过多少比例的书友
        double result = computeRank(ratioFingerHead);
        label_score4.setText(String.format("，超过全国%s的书友", ratioString(result)));

        // Motto bands: below 60%, 60 to 80%, 80 to 95%, and 95% or higher.
        if (ratioFingerHead < 0.6) {
            label_score1.setText("冰冻三尺，非一日之寒~");
        } else if (ratioFingerHead < 0.80) {
            label_score1.setText("长风破浪会有时，直挂云帆济沧海~");
        } else if (ratioFingerHead < 0.95) {
            label_score1.setText("会当凌绝顶，一览众山小！");
        } else {
            label_score1.setText("高山安可仰，徒此揖清芬！");
        }

        computing = false;
    }

    /**
     * Renders the view at its current size into a new ARGB_8888 bitmap; the view must already have
     * a non-zero width and height.
     */
    public Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void initView() {
        view_root = findViewById(R.id.compare_main);
        if (getIntent().hasExtra(MY_IMAGE_PATH)) {
            path_my_image = getIntent().getStringExtra(MY_IMAGE_PATH);
        }
        Button btn_close = (Button) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        label_score1 = (TextView) findViewById(R.id.label_score1);
        label_score2 = (TextView) findViewById(R.id.label_score2);
        label_score3 = (TextView) findViewById(R.id.label_score3);
        label_score4 = (TextView) findViewById(R.id.label_score4);

        RelativeLayout container_share = (RelativeLayout) findViewById(R.id.container_share);
        // Network state is sampled only here, so the share row stays as it is even if connectivity
        // changes later.
        isOffline = !isNetworkConnected(this);
        if (isOffline) {
            container_share.setVisibility(View.INVISIBLE);
        }
        User user = PhoneUtil.getUserData(this);
        // The avatar and name are filled only for stored user data whose uid is not -1, and each
        // field only when it is non-null.
        if (user != null && user.getUid() != -1) {
            if (user.getHeadImage() != null) {
                CircleImage avatar = (CircleImage) findViewById(R.id.image_avatar);
                ImageLoader.with(this).load(user.getHeadImage()).into(avatar);
            }
            if (user.getUserName() != null) {
                TextView t = (TextView) findViewById(R.id.text_username);
                t.setText(user.getUserName());
            }
        }


        imageview_template = (ImageView) findViewById(R.id.image_template);
        container_imageview_my = (FrameLayout) findViewById(R.id.image_my_container);
        container_imageview = (FrameLayout) findViewById(R.id.image_container);
        resetLayoutParams();
        imageview_my = (CompareImageView) findViewById(R.id.image_my);
        imageview_my.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        mRotationDetector = new RotationGestureDetector(getApplicationContext(), new RotationListener());
        // myDealBitmap's size drives the initial scale below, so this must succeed before the
        // matrix is set up.
        Bitmap myBitmap = BitmapFactory.decodeFile(path_my_image); // 我的图片
        myDealBitmap = ImageUtil.getChangedBitmapByOpenCV(myBitmap, biHuaColor, bgColor);
        SeekBar alphaBar = (SeekBar) findViewById(R.id.alphaBar);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float max = seekBar.getMax();
                // Maps the seek bar to opacity, e.g. progress 50 of max 100 gives alpha 0.5 on the
                // user's layer.
                float f = (float) progress / max;
                container_imageview_my.setAlpha(f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Recomputes only when the thumb is released, not on every progress step.
                startCompute();
            }
        });

        mMatrix = new Matrix();
        int margin = DpUtil.dp2px(this, 20);
        float expected_width = mExpectWidth - margin;
        // Fits the longer side of the image into the square minus 20 dp. For example, with a 990
        // px side, a 60 px margin and a 600x400 bitmap, the scale is 930/600 = 1.55.
        mScaleFactor = expected_width / Math.max(myDealBitmap.getWidth(), myDealBitmap.getHeight());
        // 在容器中居中显示
        int offset;
        // Centring offsets for that example are x = (990 - 930)/2 = 30 and y = (990 - 620)/2 =
        // 185; they become the starting translation that onTouch builds on.
        offset = (int) ((mExpectWidth - myDealBitmap.getWidth() * mScaleFactor) / 2);
        int bottom = (int) ((mExpectWidth - myDealBitmap.getHeight() * mScaleFactor) / 2);
        mMatrix.setScale(mScaleFactor, mScaleFactor);
        mMatrix.postTranslate(offset, bottom);
        mTranslateX = offset;
        mTranslateY = bottom;
        // The rotation pivot is half the container side in unscaled units; onTouch multiplies it
        // by the current scale.
        mCenterX = mExpectWidth / 2f;
        mCenterY = mCenterX;

        imageview_my.setImageMatrix(mMatrix);
        int w = myDealBitmap.getWidth();
        int h = myDealBitmap.getHeight();
        imageview_my.setImageBitmap(myDealBitmap);
        if (templateBitmap == null) {
            if (!TextUtils.isEmpty(templateImgUrl)) {
                ImageLoader.with(this).load(templateImgUrl).into(imageview_template);
            } else {
                ToastUtil.showShortToast("数据采集失败，请重试");
                finish();
                return;
            }
        } else {
            imageview_template.setImageBitmap(templateBitmap);
        }


        // All share targets go through this activity's onClick, which tells them apart by view id.
        findViewById(R.id.pop_share_shequ).setOnClickListener(this);
        findViewById(R.id.pop_share_wechat).setOnClickListener(this);
        findViewById(R.id.pop_share_wecircle).setOnClickListener(this);
        findViewById(R.id.pop_share_qq).setOnClickListener(this);
        findViewById(R.id.pop_share_qqzone).setOnClickListener(this);
        findViewById(R.id.pop_share_sina).setOnClickListener(this);
        View img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = convertViewToBitmap(container_imageview);
                // Saves into the public DCIM/Camera folder; mkdir creates only that last folder
                // level.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
                File appDir = new File(path);
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                // Names the file by the current time in milliseconds, so each save writes a new
                // file.
                String fileName = System.currentTimeMillis() + ".jpg";
                File file = new File(appDir, fileName);
                try {
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // The broadcast makes the new JPEG visible in the gallery. It is sent only when
                // writing the file succeeded.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);

                ToastUtil.showShortToast("已成功保存至手机相册");
            }
        });
    }


    private String ratioStr;


    /**
     * Maps the match ratio to the share of users beaten, piecewise and linear. Below 0.6 it scales
     * to 0 to 0.1, e.g. 0.3 gives 0.05. From 0.6 to 0.9 it climbs from 0.1 to 0.9, e.g. 0.75 gives
     * 0.5. At 0.9 and above the value is returned unchanged.
     */
    private double computeRank(double ratioFingerHead) {
        double result = ratioFingerHead;
        if (ratioFingerHead < 0.6) {
            result = 0.1 * ratioFingerHead / 0.6;//60%以下的映射到10%以下
        } else if (ratioFingerHead < 0.9) {//60-90之间线性增长到10-90
            result = 0.1 + 0.8 * (ratioFingerHead - 0.6) / 0.3;
        }
        return result;
    }

    /**
     * Side length in pixels of the square template container, set in resetLayoutParams.
     */
    private int mExpectWidth;
    private float mCenterX;
    private float mCenterY;


    private Matrix mMatrix;


    /**
     * Gesture state that accumulates across events; onTouch rebuilds the image matrix from these
     * four values each time.
     */
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mTranslateX = 0.f;
    private float mTranslateY = 0.f;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to all three detectors, so a pinch, a drag and a twist can change the
        // image at the same time.
        mScaleDetector.onTouchEvent(event);
        mMoveDetector.onTouchEvent(event);
        mRotationDetector.onTouchEvent(event);
        // The matrix is rebuilt from the accumulated scale, rotation and translation on every
        // event, so its order is fixed: scale first, then rotate about the scaled centre, then
        // translate. The translation starts from the centring offset set in initView, so the
        // first touch keeps that initial position.
        mMatrix.reset();
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        mMatrix.postRotate(mRotationDegrees, mCenterX
                * mScaleFactor, mCenterY * mScaleFactor);
        mMatrix.postTranslate(mTranslateX, mTranslateY);
        imageview_my.setImageMatrix(mMatrix);
        // Only the final finger lifting sends plain ACTION_UP, so one compute runs per gesture
        // rather than on every move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startCompute();
        }
        return true;
    }

    private class ScaleListener extends
            ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scaling compounds across events and is clamped to 0.1 to 10; for example, 8 × 1.5 =
            // 12 is clamped to 10.
            mScaleFactor *= detector.getScaleFactor(); // 当前增大比例

            // 获取缩放因子(当双指并拢时，即恢复原状，缩放因子为原始图片大小；双指滑开时，缩放因子不断增大，但都是相对于原始图片大小来说的)
            // 限制缩放大小,大于0.1且小于10
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }


    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The focus point's movement in pixels since the last event is added to the
            // translation.
            PointF d = detector.getFocusDelta();
            mTranslateX += d.x;
            mTranslateY += d.y;
            return true;
        }
    }

    private class RotationListener extends
            RotationGestureDetector.SimpleOnRotateGestureDetector {
        @Override
        public boolean onRotate(float angle, float degreeDelta, float isActive) {
            // The angle the detector reports is added to the running rotation in degrees.
            mRotationDegrees += angle;
            return true;
        }
    }


    private ScaleGestureDetector mScaleDetector;
    private MoveGestureDetector mMoveDetector;
    private RotationGestureDetector mRotationDetector;

    /**
     * A default path only; both getShareUrl and the community branch of onClick overwrite it with
     * a new file before using it.
     */
    private String resultImagePath = Constants.BASE_DIR + "share.jpg";
    private int shareID;


    @Override
    public void onClick(View v) {
        // Other share buttons upload a snapshot before sharing. The community button writes the
        // same cropped snapshot locally and passes its path to the publish screen without
        // uploading.
        if (v.getId() != R.id.pop_share_shequ) {
            //截取图像并上传后分享
            shareID = v.getId();
            getShareUrl();
            ToastUtil.showShortToast("正在上传数据,请耐心等待!");
        } else {
            String filename = FileUtil.createNewFile(this, "compare_save.jpg");
            resultImagePath = filename;
            Bitmap bitmap = convertViewToBitmap(view_root);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), container_imageview.getBottom() + 5, null, false);
            FileUtil.writeImageToPath(bitmap1, filename, Bitmap.CompressFormat.JPEG);
            PublishArticleActivity.toPublishArticle(this, filename);
        }
    }
}

/*
 * Shows one detection result: the user's own photo on top, and below it the matched image with its
 * similarity, author, creation time and source. start packs a code, a local image path and a
 * Serializable DetectionResult into the Intent. initView reads those extras, binds the views and
 * sizes the top frame to the photo. initData fills the result section from the passed
 * DetectionResult through setData, which relies on the views bound in initView. getDetail can
 * refetch the result by code and reuses setData, and the download button renders the result layout
 * to a bitmap and saves it to the album.
 */
package com.ellelor.lnkfun.activity.detection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetectionDetail extends BaseMoquActivity {
    private ImageView ivPic;
    private ImageView imageView;
    private LinearLayout llResult;
    private View flTop;
    private TextView tvSimilar;
    private TextView tvAuthor;
    private TextView tvTime;
    private TextView tvWhere;
    /**
     * Key for the getDetail request, taken from the "code" extra.
     */
    private String mCode;
    /**
     * Read with BitmapFactory.decodeFile in initView, so it holds a local file path rather than a
     * web address.
     */
    private String mImgUrl;
    /**
     * Result drawn by setData; it starts as the "detail" extra and is replaced by a successful
     * getDetail.
     */
    private DetectionResult mDetectionResult;
    /**
     * URLs handed to the image pager; setData resets it to the single matched image, so the pager
     * always opens on that image at index 0.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Shows the progress dialog, requests the result for mCode and, when getEntity yields a
     * DetectionResult, stores it and redraws through setData. A failure closes the dialog and
     * toasts the exception message, while a null entity or a null DetectionResult closes the
     * dialog and leaves the screen as it was.
     */
    private void getDetail() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getDetectionDetail(mCode, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Callbacks can arrive after the screen has started closing; returning early keeps
                // them from touching its views.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (entity == null) {
                    return;
                }
                DetectionResult detail = entity.getEntity(DetectionResult.class);
                if (detail == null) {
                    return;
                }
                mDetectionResult = detail;
                setData();
            }
        });
    }

    /**
     * Reveals the result frame and the three caption lines, starts an asynchronous load of the
     * matched image and fills the texts from mDetectionResult, which must be non-null here. The
     * captions get fixed label prefixes for author, creation time and source, and the similarity
     * goes through StringUtils.getPercent.
     */
    private void setData() {
        findViewById(R.id.fl_result).setVisibility(View.VISIBLE);
        tvAuthor.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        tvWhere.setVisibility(View.VISIBLE);
        // The texts below are set at once, while the bitmap arrives later in onBitmapLoaded; the
        // failure and placeholder callbacks do nothing, so ivPic keeps its layout height until a
        // bitmap loads.
        ImageLoader.with(this).load(mDetectionResult.image)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // The matched image is fitted to the width returned by
                        // ScreenUtils.getScreenWidth() minus dp_58 of margins, and its height scales
                        // by the same factor. For example, 1080 - 116 = 964 px wide for an 800x1200
                        // bitmap gives 1200 * 964 / 800 = 1446 px high.
                        int width = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_58));
                        float ratio = 1.0f * bitmap.getHeight() * width / bitmap.getWidth();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
                        params.height = (int) ratio;
                        ivPic.setLayoutParams(params);
                        ivPic.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
        imageUrls.clear();
        imageUrls.add(mDetectionResult.image);
        tvSimilar.setText(StringUtils.getPercent(mDetectionResult.confidence));
        tvAuthor.setText("作者：" + mDetectionResult.author);
        tvTime.setText("创作时间：" + mDetectionResult.createtime);
        tvWhere.setText("出处：" + mDetectionResult.imgSource);
    }

    /**
     * imgUrl becomes the top photo and detail is shown straight away, while code is only used if
     * getDetail runs; DetectionResult travels as a Serializable extra.
     */
    public static void start(Context context, String code, String imgUrl, DetectionResult detail) {
        Intent intent = new Intent(context, ActivityDetectionDetail.class);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("code", code);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        setData();
    }

    @Override
    protected void initView() {
        mCode = getIntent().getStringExtra("code");
        mImgUrl = getIntent().getStringExtra("imgUrl");
        // The cast expects the "detail" extra to be a DetectionResult, and setData dereferences it
        // without a null check.
        mDetectionResult = (DetectionResult) getIntent().getSerializableExtra("detail");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures ll_result as currently drawn into a bitmap and saves it to the album as
                // JPEG.
                Bitmap bitmap = BitmapUtil.convertViewToBitmap(llResult);
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                ToastUtil.showShortToast("图片已保存到相册");
            }
        });
        llResult = findViewById(R.id.ll_result);
        findViewById(R.id.tv_tips).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.GONE);
        imageView = findViewById(R.id.iv_img);
        findViewById(R.id.place_view_1).setVisibility(View.GONE);
        findViewById(R.id.place_view_2).setVisibility(View.GONE);
        flTop = findViewById(R.id.fl_top);
        ivPic = findViewById(R.id.iv_pic);
        tvSimilar = findViewById(R.id.tv_similar);
        tvAuthor = findViewById(R.id.tv_author);
        tvTime = findViewById(R.id.tv_time);
        tvWhere = findViewById(R.id.tv_where);
        // Opens the image pager at position 0 on imageUrls, which setData fills with the matched
        // image URL.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePagerActivity.imageBrower(ActivityDetectionDetail.this, 0, imageUrls, false, false);
            }
        });
        // Sizes fl_top to the photo's aspect ratio before showing it. Portrait photos are capped
        // at dp_250 high and their width is scaled to match. Other photos fill the screen width
        // minus dp_20 on each side, and their height is scaled.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgUrl);
        int maxHeight = (int) getResources().getDimension(R.dimen.dp_250);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flTop.getLayoutParams();
        // Example: if dp_250 resolves to 750 px, a 600x900 photo gets h = min(900, 750) = 750 and
        // width 600 * 750 / 900 = 500 px, while a 300x400 photo stays 300 wide and 400 high.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            int h = Math.min(bitmap.getHeight(), maxHeight);
            float ratio = 1.0f * bitmap.getWidth() * h / bitmap.getHeight();
            params.width = (int) ratio;
            params.height = h;
            flTop.setLayoutParams(params);
        } else if (bitmap.getHeight() <= bitmap.getWidth()) {
            int w = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_20) * 2);
            float ratio = 1.0f * bitmap.getHeight() * w / bitmap.getWidth();
            params.width = w;
            params.height = (int) ratio;
            flTop.setLayoutParams(params);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detection_result_detail;
    }
}

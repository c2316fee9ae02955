/*
 * Shows the result of comparing one local image against the server's works. The image is previewed
 * at the top, and a single placeholder row stands in the list while the work runs; the list is
 * then filled with the matches or replaced by an empty view. The path passed to start is read in
 * initView. initData then uploads that file to Tencent COS under the copyDetection/ prefix and,
 * once the upload reports a URL, asks MoQuApiNew to run detection on that object key. The download
 * button waits on a worker thread for the adapter's rows to report bound, then on the main thread
 * stitches the header view and every row into one JPEG saved to the album.
 */
package com.ellelor.lnkfun.activity.detection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.DetectionResultAdapter;
import com.ellelor.lnkfun.callback.TenCentUploadListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TencentCosManager;
import com.ellelor.lnkfun.util.BitmapUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetectionResult extends BaseMoquActivity {

    private RelativeLayout rlResult;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter when it is built; initData adds the placeholder here, and
     * setNewData later swaps in the server's list.
     */
    private List<DetectionResult> dataList = new ArrayList<>();
    private DetectionResultAdapter mAdapter = new DetectionResultAdapter(R.layout.item_detection_result, dataList);
    private View flTop;
    private View progressView;
    private ImageView imageView;
    private EmptyView mEmptyView;

    /**
     * Local file path from the imgUrl extra; it is used to decode the preview, to name the
     * uploaded object, and is passed on to the detail screen.
     */
    private String mImgUrl;

    /**
     * Fills the list from two results parsed from StringUtils JSON strings, using the same
     * show-list or show-empty-view branches as the detection response.
     */
    private void getTest() {
        List<DetectionResult> list = new ArrayList<>();
        DetectionResult result1 = new Gson().fromJson(StringUtils.getJsonStr2(), DetectionResult.class);
        list.add(result1);
        DetectionResult result2 = new Gson().fromJson(StringUtils.getJsonStr3(), DetectionResult.class);
        list.add(result2);

        if (!CollectionUtils.isEmpty(list)) {
            mAdapter.setNewData(list);
        } else {
            mEmptyView.setTop();
            mEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * url must be a local file path, since initView decodes it with BitmapFactory.decodeFile and
     * uploadImageFile wraps it in a File.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityDetectionResult.class);
        intent.putExtra("imgUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mImgUrl = getIntent().getStringExtra("imgUrl");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed by the main-thread runnable at the end of
                // screenShotRecyclerView, after the image is saved.
                ProcessDialogUtils.showProcessDialog(ActivityDetectionResult.this);
                screenShotRecyclerView();
            }
        });
        rlResult = (RelativeLayout) findViewById(R.id.rl_result);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        flTop = findViewById(R.id.fl_top);
        progressView = findViewById(R.id.progress);
        imageView = (ImageView) findViewById(R.id.iv_img);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DetectionResult entity = mAdapter.getItem(position);
                // Placeholder rows, such as the one added in initData, do not open the detail
                // screen.
                if (!entity.isPlace) {
                    ActivityDetectionDetail.start(ActivityDetectionResult.this, entity.imagecode, mImgUrl, entity);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mEmptyView.setMessage("暂未查询到近似作品");

        // The preview frame flTop is sized to the image's aspect ratio with its height capped at
        // dp_150; this relies on mImgUrl decoding to a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(ActivityDetectionResult.this.mImgUrl);
        int dp150 = (int) getResources().getDimension(R.dimen.dp_150);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flTop.getLayoutParams();
        // Portrait: keep the height up to the cap and scale the width by the same factor, e.g.
        // 600x1200 with a 450px cap gives 225x450.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            int height = bitmap.getHeight();
            if (height > dp150) {
                height = dp150;
            }
            lp.width = (int) (bitmap.getWidth() * height * 1.0f / bitmap.getHeight());
            lp.height = height;
            flTop.setLayoutParams(lp);
        } else if (bitmap.getHeight() <= bitmap.getWidth()) {
            // Landscape or square: start from the screen width less 20dp on each side and scale
            // the height, e.g. 1200x600 on a 1080px screen with 60px margins gives 960x480.
            int width = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_20) * 2);
            int height = (int) (bitmap.getHeight() * width * 1.0f / bitmap.getWidth());
            // If that height reaches the cap, the height becomes the cap and the width is rescaled
            // from it instead: with a 450px cap, 480 >= 450 gives 900x450.
            if (height >= dp150) {
                width = (int) (bitmap.getWidth() * dp150 * 1.0f / bitmap.getHeight());
                height = dp150;
            }
            lp.width = width;
            lp.height = height;
            flTop.setLayoutParams(lp);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void initData() {
        DetectionResult resultPlace = new DetectionResult();
        // One placeholder row fills the list while the upload and detection run; it is replaced
        // when a non-empty result list arrives.
        resultPlace.isPlace = true;
        dataList.add(resultPlace);
        mAdapter.notifyDataSetChanged();
        uploadImageFile();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detection_result;
    }

    /**
     * Runs detection on an object key already uploaded to COS. progressView is hidden on either
     * outcome, and both callbacks return early if the activity is finishing so no views of a
     * closing screen are touched.
     */
    private void uploadDetection(String path) {
        MoQuApiNew.getInstance().uploadDetection(path, new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                progressView.setVisibility(View.GONE);
                // A null result only hides the progress view. A successful result with matches
                // replaces the placeholder; an empty list or an unsuccessful result hides the list
                // and shows the empty view with its message.
                if (result != null) {
                    if (result.isSuccess()) {
                        List<DetectionResult> list = result.getEntityList(DetectionResult.class);
                        if (!CollectionUtils.isEmpty(list)) {
                            mAdapter.setNewData(list);
                        } else {
                            mEmptyView.setTop();
                            mEmptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        mEmptyView.setTop();
                        mEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void uploadImageFile() {
        // With no path nothing is uploaded, so the placeholder and progress view stay as they are.
        if (TextUtils.isEmpty(mImgUrl)) {
            return;
        }
        final File imageFile = new File(mImgUrl);
        TencentCosManager.getInstance().uploadImageFile(imageFile, "copyDetection/", new TenCentUploadListener() {
            @Override
            public void onFail(String exception) {
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    // The detection request names the object by the copyDetection/ prefix plus the
                    // file's name, not by the returned URL, which is only checked for being
                    // non-empty.
                    String path = "copyDetection/" + imageFile.getName();
                    uploadDetection(path);
                }
            }
        });
    }

    /**
     * Renders every adapter item, not only the visible ones, into one tall bitmap. Each item gets
     * a fresh view holder that is bound, measured at the list's width with free height, laid out
     * and drawn, and the pieces are then stacked top to bottom. Returns null when the list has no
     * adapter. It is called on the main thread by screenShotRecyclerView.
     */
    public Bitmap bitmapByRecyclerView(RecyclerView view) {
        Bitmap bitmap = null;
        DetectionResultAdapter adapter = (DetectionResultAdapter) view.getAdapter();
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
            // Per-item bitmaps are held here, keyed by position, until they are stacked below.
            LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            // 一个个画
            for (int i = 0; i < size; i++) {
                BaseViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                // When the drawing cache is unavailable, the item is drawn straight into a new
                // bitmap of its laid-out size.
                if (drawingCache == null) {
                    drawingCache = Bitmap.createBitmap(holder.itemView.getWidth(),
                            holder.itemView.getHeight(),
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(drawingCache);
                    holder.itemView.draw(canvas);
                }
                if (drawingCache != null) {
                    bitmapCache.put(i, drawingCache);
                }
                // The total height adds each item's measured height, e.g. rows of 200 and 300
                // pixels give a 500-pixel bitmap.
                height += holder.itemView.getMeasuredHeight();
            }
            // 把各条目依次画到整张图上
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.RGB_565);
            Canvas bigCanvas = new Canvas(bitmap);
            // Only a plain color background is copied under the rows; any other drawable leaves
            // the canvas unfilled.
            Drawable lBackground = view.getBackground();
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }
            int top = 0;
            for (int i = 0; i < size; i++) {
                // Each piece is drawn at the running top offset and then recycled, so the cached
                // bitmaps cannot be reused after this loop; with rows of 200 and 300, the second
                // lands at y = 200.
                Bitmap bm = bitmapCache.get(i);
                if (bm != null) {
                    bigCanvas.drawBitmap(bm, 0f, top, paint);
                    top += bm.getHeight();
                    bm.recycle();
                }
            }
        }
        return bitmap;
    }

    /**
     * 截取RecyclerView并生成图片并保存相册
     */
    public void screenShotRecyclerView() {
        // Waits off the main thread, then hands the drawing to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                int size = mAdapter.getData().size();
                // 等待所有条目同步绑定完成
                while (count != size) {
                    for (int i = 0; i < mAdapter.getData().size(); i++) {
                        // 当mAdapter.onBindViewSync(i)返回true执行操作
                        if (mAdapter.onBindViewSync(i)) {
                            count += 1;
                        }
                    }
                }
                Log.d("ldf", "size=" + size + " count=" + count);
                // After a one-second delay on the main thread, layout_header is drawn above the
                // stacked rows. The canvas is white, as wide as the list and as tall as both
                // together. The result is saved as a JPEG to the album, and the dialog opened by
                // the download button is closed.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = bitmapByRecyclerView(recyclerView);
                        Bitmap bitmapHeader = BitmapUtil.convertViewToBitmap(ActivityDetectionResult.this.findViewById(R.id.layout_header));
                        Bitmap adjustBitmap = Bitmap.createBitmap(ActivityDetectionResult.this.recyclerView.getMeasuredWidth(), bitmap.getHeight() + bitmapHeader.getHeight(), Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(adjustBitmap);
                        Paint paint = new Paint();
                        canvas.drawColor(Color.WHITE);
                        canvas.drawBitmap(bitmapHeader, 0, 0, paint);
                        canvas.drawBitmap(bitmap, 0, bitmapHeader.getHeight(), paint);
                        ImageUtils.save2Album(adjustBitmap, Bitmap.CompressFormat.JPEG);
                        ToastUtil.showShortToast("图片已保存到相册");
                        ProcessDialogUtils.closeProgressDilog();
                    }
                }, 1000);
            }
        }).start();
    }

}

/*
 * Shows detection results either as placeholder rows or as full rows with a thumbnail, similarity,
 * author, creation time and source. A caller can preload a thumbnail with onBindViewSync, which
 * blocks while it loads and caches the bitmap by URL. When convert later binds that item, it sizes
 * the image at once from the cached bitmap. Without a cached bitmap it loads through a Target and
 * sizes the view when the bitmap arrives.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionResult;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DetectionResultAdapter extends BaseQuickAdapter<DetectionResult,BaseViewHolder> {

    /**
     * Maps a thumbImg URL to its decoded bitmap. Only onBindViewSync fills it, nothing in this
     * class removes entries, and the asynchronous path in convert does not add to it.
     */
    private HashMap<String,Bitmap> mImgBitmaps = new HashMap<>();
    public DetectionResultAdapter(int layoutResId, @Nullable List<DetectionResult> data) {
        super(layoutResId, data);
    }

    /**
     * Blocks the calling thread until the loader's get() returns, stores a non-null bitmap under
     * the item's thumbImg, and reports whether one was obtained. pos must be a valid index into
     * getData(). A failed or interrupted load is rethrown unchecked as a RuntimeException.
     */
    public boolean onBindViewSync(int pos){
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.with(mContext).load(getData().get(pos).thumbImg).get();
            if(bitmap!=null){
                mImgBitmaps.put(getData().get(pos).thumbImg,bitmap);
            }
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return bitmap != null;

    }
    @Override
    protected void convert(BaseViewHolder helper, DetectionResult item) {
        // BaseViewHolder.setGone(id, true) makes a view visible and false makes it GONE. Both
        // branches set all seven views, so a recycled row never keeps the other mode's layout.
        if (item.isPlace){
            helper.setGone(R.id.place_view_1,true);
            helper.setGone(R.id.place_view_2,true);
            helper.setGone(R.id.fl_result,false);
            helper.setGone(R.id.tv_author,false);
            helper.setGone(R.id.tv_time,false);
            helper.setGone(R.id.tv_where,false);
            helper.setGone(R.id.iv_detail,false);
        }else{
            helper.setGone(R.id.place_view_1,false);
            helper.setGone(R.id.place_view_2,false);
            helper.setGone(R.id.fl_result,true);
            helper.setGone(R.id.tv_author,true);
            helper.setGone(R.id.tv_time,true);
            helper.setGone(R.id.tv_where,true);
            // Only full rows register iv_detail for the adapter's child click listener.
            helper.setGone(R.id.iv_detail,true).addOnClickListener(R.id.iv_detail);

            ImageView ivPic = helper.getView(R.id.iv_pic);
            Bitmap bitmap = mImgBitmaps.get(item.thumbImg);
            if(bitmap!=null){
                // The target width is the screen width minus the dp_58 dimension, and the height
                // keeps the bitmap's aspect ratio. For example, a width of 906 px with a 600x400
                // bitmap gives 400*906/600 = 604 px. Starting from 1.0f makes the arithmetic
                // float, so the result is truncated only once at the end.
                int width = (int) (ScreenUtils.getScreenWidth() - mContext.getResources().getDimension(R.dimen.dp_58));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
                layoutParams.height = (int) (1.0f * bitmap.getHeight() * width / bitmap.getWidth());
                ivPic.setLayoutParams(layoutParams);
                ivPic.setImageBitmap(bitmap);
            }else{
                // Same sizing as the cached path, applied when the load finishes. The failure and
                // prepare callbacks do nothing, so on failure the view keeps the image and height
                // it already had.
                ImageLoader.with(mContext).load(item.thumbImg).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        int width = (int) (ScreenUtils.getScreenWidth() - mContext.getResources().getDimension(R.dimen.dp_58));
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
                        layoutParams.height = (int) (1.0f * bitmap.getHeight() * width / bitmap.getWidth());
                        ivPic.setLayoutParams(layoutParams);
                        ivPic.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

            }

            // Confidence is formatted by StringUtils.getPercent; the three fields below get the
            // labels author, creation time and source.
            helper.setText(R.id.tv_similar, StringUtils.getPercent(item.confidence));
            helper.setText(R.id.tv_author,"作者："+item.author);
            helper.setText(R.id.tv_time,"创作时间："+item.createtime);
            helper.setText(R.id.tv_where,"出处："+item.imgSource);
        }
    }
}

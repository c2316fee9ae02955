package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellelor.lnkfun.entity.zitie.mingjia.BigPictureBean;
import com.ellelor.lnkfun.imageloader.Callback;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.List;

/**
 * 分块大图：一块一张图，自上而下排列；开始加载与全部加载完时告诉监听者
 */
public class BigPictureView extends LinearLayout {

    private LoadBigPictureListener loadBigPictureListener;
    /**
     * Number of tiles still waiting for a success or error callback. loadEnd fires when it reaches
     * 0.
     */
    private int pending;

    public BigPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLoadBigPictureListener(LoadBigPictureListener loadBigPictureListener) {
        this.loadBigPictureListener = loadBigPictureListener;
    }

    public void setBigPictureData(List<BigPictureBean> bigPictureBeans) {
        // Old tiles are removed first. bigPictureBeans must not be null.
        removeAllViews();
        setVisibility(VISIBLE);
        pending = bigPictureBeans.size();
        // An empty list calls neither onLoading nor loadEnd.
        if (loadBigPictureListener != null && pending > 0) {
            loadBigPictureListener.onLoading();
        }
        for (BigPictureBean bean : bigPictureBeans) {
            ImageView tile = new ImageView(getContext());
            // Keeps each tile at its image's aspect ratio at full width, so the tiles stack with
            // no gaps.
            tile.setAdjustViewBounds(true);
            addView(tile, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ImageLoader.with(getContext()).load(bean.url).into(tile, new Callback() {
                @Override
                public void onSuccess() {
                    tileDone();
                }

                @Override
                public void onError() {
                    // A failed tile still counts as done, so loadEnd fires even when some images
                    // fail.
                    tileDone();
                }
            });
        }
    }

    private void tileDone() {
        if (--pending == 0 && loadBigPictureListener != null) {
            loadBigPictureListener.loadEnd();
        }
    }

    public interface LoadBigPictureListener {
        void loadEnd();

        void onLoading();
    }
}

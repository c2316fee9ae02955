/*
 * Hosts an ad in a RelativeLayout that can carry a close image pinned near the right edge and
 * centred vertically. A touch-down in a small box around that image reports the close through the
 * InnerCallback, stops the adapter's banner and consumes the touch. updateInterface and
 * updateRation supply the adapter, callback and AdModel that the touch handler reads.
 * removeAllViews is narrowed so the close button stays attached.
 */
package com.tortelix.jhsdk.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortelix.jhsdk.adapters.AdViewAdapter;
import com.tortelix.jhsdk.interfaces.InnerCallback;
import com.tortelix.jhsdk.manager.AdViewManager;
import com.tortelix.jhsdk.model.AdModel;
import com.tortelix.jhsdk.utils.LogUtils;
import com.tortelix.jhsdk.utils.ScreenUtils;

import java.lang.ref.SoftReference;

/**
 * adview layout
 *
 */
public class AdViewLayout extends RelativeLayout {

    /**
     * Held softly, so the adapter and manager may be cleared under memory pressure; each use calls
     * get() again and skips the call when it yields null.
     */
    private SoftReference<AdViewAdapter> adViewAdapterSoftReference;

    private SoftReference<AdViewManager> adViewManagerSoftReference;
    private AdModel activeAd;

    private int screenWidth = 480;
    /**
     * Close button edge in pixels and the basis of the touch box; it stays 38 until
     * setCloceBtn(true) recomputes it.
     */
    private int imageWidth = 38;
    private int maxWidth = 0;
    private int maxHeight = 0;
    private InnerCallback innerCallback;
    private double mDensity;

    /**
     * Looked up by name in the host package's resources at construction; getIdentifier yields 0
     * when no btn_close id exists.
     */
    public final int CLOSE_BTN_ID = getResources().getIdentifier(
            "btn_close", "id", getContext().getPackageName());

    public AdViewLayout(Context context, AdViewManager adViewManager) {
        super(context);
        this.mDensity = ScreenUtils.getScreenDensity(context.getApplicationContext());
        this.screenWidth = ScreenUtils.getScreenWidth(context.getApplicationContext());
        this.adViewManagerSoftReference = new SoftReference<>(adViewManager);
    }

    public void updateRation(AdModel newActiveAd) {
        this.activeAd = newActiveAd;
    }

    public void updateInterface(AdViewAdapter adViewAdapter, InnerCallback innerCallback) {
        this.adViewAdapterSoftReference = new SoftReference<>(adViewAdapter);
        this.innerCallback = innerCallback;
    }

    /**
     * Only ACTION_DOWN (action 0) is examined, and every other action returns false, so children
     * keep receiving events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y;
        int height;
        int right;
        int left;
        int right2;
        boolean z = true;
        switch (ev.getAction()) {
            case 0:
                float x = ev.getX();
                float y2 = ev.getY();
                height = getHeight();
                // At density 2.0 the padding is 8; with screenWidth 480, imageWidth 25 and height
                // 100 the box runs over x 422 to 476 and y 30 to 70, around the button at x 453 to
                // 478.
                y = ((int) (this.mDensity * 2.0d)) << 1;
                left = (this.screenWidth - (this.imageWidth * 2)) - y;
                right = this.screenWidth - (y / 2);
                right2 = ((height / 2) - (this.imageWidth / 2)) - y;
                y = ((height / 2) + (this.imageWidth / 2)) + y;
                boolean in = x < ((float) left) || x > ((float) right) || y2 < ((float) right2) || y2 > ((float) y);
                if (!in) {
                    if (this.innerCallback != null) {
                        if (this.adViewManagerSoftReference.get() != null) {
                            // activeAd is dereferenced here, so updateRation must supply a
                            // non-null ad before a close touch reaches this call.
                            this.innerCallback.onAdClosed(this.adViewManagerSoftReference.get(), this.activeAd, this.activeAd.getKey());
                        }
                    }
                    if (this.adViewAdapterSoftReference != null && this.adViewAdapterSoftReference.get() != null) {
                        this.adViewAdapterSoftReference.get().setBannerStop(true);
                    }
                    // Returning true keeps the close press from reaching the ad content as a
                    // click.
                    return true;
                }
                if (this.activeAd != null && this.activeAd.getNa() == "baidu" &&
                        this.activeAd.getNa() == "gdt") {
                    LogUtils.i("Intercepted ACTION_DOWN event 2, activeAd.na="+this.activeAd.getNa());
                }
                return false;
        }
        return false;
    }

    @Override
    public void removeAllViews() {
        // Any child whose id equals CLOSE_BTN_ID is kept, so a button added by setCloceBtn(true)
        // stays attached.
        int count = getChildCount();
        // walk backwards so removals don't shift the children still to visit
        for (int i = count - 1; i >= 0; i--) {
            if (getChildAt(i) != null && getChildAt(i).getId() != CLOSE_BTN_ID) {
                removeViewAt(i);
            }
        }
    }

    /**
     * False removes the button found by CLOSE_BTN_ID, if there is one; true first sets imageWidth
     * to screenWidth / 6.4 / 3 (480 gives 25), then adds a clickable square ImageView of that
     * size.
     */
    public void setCloceBtn(boolean add) {
        if (!add) {
            View closeBtn = findViewById(CLOSE_BTN_ID);
            if (closeBtn != null) {
                removeView(closeBtn);
            }
        } else {
            //关闭按钮
            imageWidth = (int) ((screenWidth / 6.4) / 3.0);
            ImageView imageView = new ImageView(getContext());
            imageView.setId(CLOSE_BTN_ID);
            imageView.setClickable(true);
            imageView.setBackgroundDrawable(new BitmapDrawable(getClass()
                    .getResourceAsStream("/assets/close_new.png")));
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                    imageWidth, imageWidth);
            // Puts the left edge imageWidth plus 2 pixels short of screenWidth, which places it
            // inside the touch box of onInterceptTouchEvent.
            rp.leftMargin = screenWidth - imageWidth - 2;
            rp.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(imageView, rp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

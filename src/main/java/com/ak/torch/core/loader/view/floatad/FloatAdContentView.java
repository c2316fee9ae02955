/*
 * Builds a banner ad shown in its own window strip across the top of an Activity. buildView picks
 * a LayoutConfig from the ad style, lays out images, title and description in contentView, adds a
 * close button and passes the window parameters to an AddViewTask run through UiThread. Once
 * attached, contentView slides down from above and an auto-close message is queued for 10 seconds
 * later. close slides the view back up, while dismiss removes it at once. The config field set in
 * buildView is read again when the logo is placed.
 */
package com.ak.torch.core.loader.view.floatad;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.ak.base.image.ImageLoader;
import com.ak.base.thread.UiThread;
import com.ak.base.utils.DisplayUtils;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.loader.view.AdImageView;
import com.ak.torch.core.loader.view.AdViewStyle;
import com.ak.torch.core.loader.view.BaseAdContentView;
import com.ak.torch.core.loader.view.CloseButton;
import com.ak.torch.core.loader.view.DescTextView;
import com.ak.torch.core.loader.view.TitleTextView;
import com.ak.torch.core.loader.view.config.LayoutConfig;

import java.lang.ref.WeakReference;

/**
 * 悬浮广告界面视图
 */
public final class FloatAdContentView extends BaseAdContentView {

    /**
     * Runs on the main looper and holds the view only weakly, so a queued auto-close message does
     * not keep a detached view alive. Message 0 is the only one acted on, and it calls close while
     * the view still exists.
     */
    private static class RemoveHandler extends Handler {

        private WeakReference<FloatAdContentView> weakReference;

        private RemoveHandler(FloatAdContentView adView) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(adView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && weakReference.get() != null) {
                weakReference.get().close();
            }
        }
    }

    private LayoutConfig config;
    private RemoveHandler removeHandler = new RemoveHandler(this);
    /**
     * Set once the exit animation starts, so a second close cannot restart it.
     */
    private boolean exiting = false;

    private FloatAdContentView(Context context, WeakReference<Activity> reference,
                               TorchNativeAd ad, TorchAdViewLoaderListener listener) {
        super(context, reference, ad, listener);
    }

    /**
     * 是否加点击监听
     */
    @Override
    protected final boolean shouldAddClickListener() {
        // Returns false; buildView wires clicks itself by calling bindClickView.
        return false;
    }

    /**
     * 构建界面
     */
    @Override
    protected final boolean buildView() {
        contentView = new FrameLayout(getContext());
        // ARGB value whose alpha byte 0xb3 leaves the light grey background about 70% opaque.
        contentView.setBackgroundColor(0xb3f0f0f0);

        LayoutConfig tmpConfig = null;

        AdViewStyle styleType = adStyle;

        // Each known style sets sizes in dp scaled by screen density. The type field selects the
        // layout below: 0 is a full-width image over one text line, 1 is an image beside a title
        // and description, and 2 is a title and description over three images. For example,
        // IMAGE_LARGE at density 2.0 gives height 276 px, imageHeight 240 px, logoMargin 12 px and
        // logoBottomMargin 276 - 240 + 12 = 48 px, which keeps the logo 12 px inside the image's
        // bottom corner, above the text strip.
        if (styleType.equals(FloatAdStyles.IMAGE_LARGE)) {
            tmpConfig = new LayoutConfig();
            tmpConfig.type = 0;
            tmpConfig.height = (int) (138.0 * DisplayUtils.getDensity());
            tmpConfig.imageHeight = (int) (120.0 * DisplayUtils.getDensity());
            tmpConfig.logoMargin = (int) (6.0 * DisplayUtils.getDensity());
            tmpConfig.logoBottomMargin = tmpConfig.height - tmpConfig.imageHeight + tmpConfig.logoMargin;
        } else if (styleType.equals(FloatAdStyles.IMAGE_SQUARE)) {
            tmpConfig = new LayoutConfig();
            tmpConfig.type = 1;
            tmpConfig.height = (int) (93.0 * DisplayUtils.getDensity());
            tmpConfig.imageWidth = (int) (66.0 * DisplayUtils.getDensity());
            tmpConfig.imageHeight = (int) (66.0 * DisplayUtils.getDensity());
            // Centres the logo in the vertical gap: at density 2.0, a height of 186 minus an image
            // of 132 leaves 54, giving 27 px.
            tmpConfig.logoMargin = (tmpConfig.height - tmpConfig.imageHeight) / 2;
            tmpConfig.logoBottomMargin = (tmpConfig.height - tmpConfig.imageHeight) / 2;
            tmpConfig.maxLines = 2;
        } else if (styleType.equals(FloatAdStyles.IMAGE_LANDSCAPE)) {
            tmpConfig = new LayoutConfig();
            tmpConfig.type = 1;
            tmpConfig.height = (int) (77.0 * DisplayUtils.getDensity());
            tmpConfig.imageWidth = (int) (66.0 * DisplayUtils.getDensity());
            tmpConfig.imageHeight = (int) (50.0 * DisplayUtils.getDensity());
            tmpConfig.logoMargin = (int) (1.0 * DisplayUtils.getDensity());
            tmpConfig.logoBottomMargin = (int) (2.0 * DisplayUtils.getDensity());
            tmpConfig.maxLines = 2;
        } else if (styleType.equals(FloatAdStyles.IMAGE_PORTRAIT)) {
            tmpConfig = new LayoutConfig();
            tmpConfig.type = 1;
            tmpConfig.height = (int) (93.0 * DisplayUtils.getDensity());
            tmpConfig.imageWidth = (int) (50.0 * DisplayUtils.getDensity());
            tmpConfig.imageHeight = (int) (66.0 * DisplayUtils.getDensity());
            tmpConfig.logoMargin = (tmpConfig.height - tmpConfig.imageHeight) / 2;
            tmpConfig.logoBottomMargin = (tmpConfig.height - tmpConfig.imageHeight) / 2;
            tmpConfig.maxLines = 2;
        } else if (styleType.equals(FloatAdStyles.IMAGE_GROUP)) {
            tmpConfig = new LayoutConfig();
            tmpConfig.type = 2;
            tmpConfig.height = (int) (122.0 * DisplayUtils.getDensity());
            tmpConfig.imageWidth = (int) (108.0 * DisplayUtils.getDensity());
            tmpConfig.imageHeight = (int) (70.0 * DisplayUtils.getDensity());
            tmpConfig.paddingHorizontal = (int) (12.0 * DisplayUtils.getDensity());
            tmpConfig.paddingVertical = (int) (10.0 * DisplayUtils.getDensity());
            tmpConfig.logoMargin = (int) (12.0 * DisplayUtils.getDensity());
            tmpConfig.logoBottomMargin = (int) (10.0 * DisplayUtils.getDensity());
            tmpConfig.maxLines = 1;
        }

        config = tmpConfig;

        // An unrecognised style leaves config null, and the build is reported as failed.
        if (config == null) {
            return false;
        }

        switch (config.type) {
            case 0:
                AdImageView imageView = new AdImageView(getContext());
                ImageLoader.load(iconUrl, imageView);
                LayoutParams imageParam = new LayoutParams(LayoutParams.MATCH_PARENT, config.imageHeight);
                contentView.addView(imageView, imageParam);

                DescTextView descView = new DescTextView(getContext());
                descView.setMaxLines(1);
                descView.setGravity(Gravity.CENTER_VERTICAL);
                descView.setText(descText);

                LayoutParams descParam = new LayoutParams(
                        LayoutParams.MATCH_PARENT, config.height - config.imageHeight);
                // Text fills the strip below the image: it starts at imageHeight and is height -
                // imageHeight tall.
                descParam.topMargin = config.imageHeight;
                descParam.leftMargin = config.textMargin;
                descParam.rightMargin = config.textMargin;
                contentView.addView(descView, descParam);
                break;
            case 1:
                AdImageView bannerImageView = new AdImageView(getContext());
                ImageLoader.load(iconUrl, bannerImageView);
                LayoutParams bannerImageParam = new LayoutParams(config.imageWidth, config.imageHeight);
                bannerImageParam.gravity = Gravity.CENTER_VERTICAL;
                // The image's left margin equals half the vertical slack, so the image has equal
                // gaps on the left, top and bottom.
                bannerImageParam.leftMargin = (config.height - config.imageHeight) / 2;
                contentView.addView(bannerImageView, bannerImageParam);

                TitleTextView bannerTitleView = new TitleTextView(getContext());
                bannerTitleView.setText(titleText);
                LayoutParams bannerTitleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                bannerTitleParam.topMargin = (config.height - config.imageHeight) / 2;
                // Text starts after the image plus the same gap again: (h - ih)/2 + image width +
                // (h - ih)/2 = h - ih + iw. For IMAGE_LANDSCAPE at density 2.0 that is 154 - 100 +
                // 132 = 186 px.
                bannerTitleParam.leftMargin = config.height - config.imageHeight + config.imageWidth;
                bannerTitleParam.rightMargin = config.textMargin;
                contentView.addView(bannerTitleView, bannerTitleParam);

                DescTextView bannerDescView = new DescTextView(getContext());
                bannerDescView.setMaxLines(config.maxLines);
                bannerDescView.setText(descText);
                LayoutParams bannerDescParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // The description is pushed below the title by the title's text size plus
                // textMargin, computed as a float and then truncated to int.
                bannerDescParam.topMargin = (int) ((config.height - config.imageHeight) / 2 + bannerTitleView.getTextSize() + config.textMargin);
                bannerDescParam.leftMargin = config.height - config.imageHeight + config.imageWidth;
                bannerDescParam.rightMargin = config.textMargin;
                contentView.addView(bannerDescView, bannerDescParam);
                break;
            case 2:
                TitleTextView cardTitleView = new TitleTextView(getContext());
                cardTitleView.setText(titleText);
                LayoutParams cardTitleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                cardTitleParam.topMargin = config.paddingVertical;
                cardTitleParam.leftMargin = config.paddingHorizontal;
                cardTitleParam.rightMargin = config.paddingHorizontal;
                contentView.addView(cardTitleView, cardTitleParam);

                DescTextView cardDescView = new DescTextView(getContext());
                cardDescView.setMaxLines(config.maxLines);
                cardDescView.setText(descText);
                LayoutParams cardDescParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // Same stacking as the banner case, but starting from paddingVertical instead of
                // the centred gap.
                cardDescParam.topMargin = (int) (config.paddingVertical + cardTitleView.getTextSize() + config.textMargin);
                cardDescParam.leftMargin = config.paddingHorizontal;
                cardDescParam.rightMargin = config.paddingHorizontal;
                contentView.addView(cardDescView, cardDescParam);

                AdImageView cardImageView1 = new AdImageView(getContext());
                // Expects imageUrls to hold at least three entries; the three images sit along the
                // bottom at the left, centre and right.
                ImageLoader.load(imageUrls.get(0), cardImageView1);
                LayoutParams cardImageParam1 = new LayoutParams(config.imageWidth, config.imageHeight);
                cardImageParam1.gravity = Gravity.BOTTOM;
                cardImageParam1.bottomMargin = config.paddingVertical;
                cardImageParam1.leftMargin = config.paddingHorizontal;
                contentView.addView(cardImageView1, cardImageParam1);

                AdImageView cardImageView2 = new AdImageView(getContext());
                ImageLoader.load(imageUrls.get(1), cardImageView2);
                LayoutParams cardImageParam2 = new LayoutParams(config.imageWidth, config.imageHeight);
                cardImageParam2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                cardImageParam2.bottomMargin = config.paddingVertical;
                contentView.addView(cardImageView2, cardImageParam2);

                AdImageView cardImageView3 = new AdImageView(getContext());
                ImageLoader.load(imageUrls.get(2), cardImageView3);
                LayoutParams cardImageParam3 = new LayoutParams(config.imageWidth, config.imageHeight);
                cardImageParam3.rightMargin = config.paddingHorizontal;
                cardImageParam3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                cardImageParam3.bottomMargin = config.paddingVertical;
                contentView.addView(cardImageView3, cardImageParam3);
                break;
            default:
                break;
        }

        // Binds clicks on the whole floating view through the base class.
        bindClickView(this);

        CloseButton close = new CloseButton(getContext());
        // The close button uses the base class's shared clickListener.
        close.setOnClickListener(clickListener);
        LayoutParams closeParam = new LayoutParams(CloseButton.getButtonWidth(), CloseButton.getButtonHeight());
        closeParam.gravity = Gravity.RIGHT;
        contentView.addView(close, closeParam);

        // Stays hidden until onAttachedToWindow plays the slide-in animation and shows it.
        contentView.setVisibility(View.GONE);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Skips the window step if the Activity has been collected; the build still reports
        // success.
        if (activityRef.get() != null) {
            WindowManager windowManager = (WindowManager) activityRef.get().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Not focusable and not touch modal, so the Activity keeps key input and receives
            // touches outside the strip.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.format = PixelFormat.TRANSLUCENT;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.TOP;
            // The window spans the full width at the top of the screen and is exactly
            // config.height tall.
            params.height = config.height;
            UiThread.run(new AddViewTask(this, windowManager, params));
        }

        return true;
    }

    /**
     * 隐藏界面
     */
    @Override
    protected final void hide() {
        // Hiding uses the animated close rather than the immediate dismiss.
        close();
    }

    public static FloatAdContentView create(Context context, WeakReference<Activity> actRef,
                                            TorchNativeAd ad, TorchAdViewLoaderListener listener) {
        FloatAdContentView contentView = new FloatAdContentView(context, actRef, ad, listener);
        // Returns null instead of a view when initialisation fails, so callers must check the
        // result.
        if (!contentView.initView()) {
            contentView = null;
        }
        return contentView;
    }

    @Override
    protected final void close() {
        // Does nothing while an exit is already running or when the view is not attached. exiting
        // is never cleared in this class, so a view closes at most once.
        if (exiting || !attached) {
            return;
        }

        prepareClose();
        // Cancels the pending auto-close so it cannot fire during the exit.
        removeHandler.removeMessages(0);
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        ta.setDuration(500);
        ta.setAnimationListener(new ExitAnimationListener(this));
        contentView.startAnimation(ta);
        exiting = true;
    }

    /**
     * Removes the view at once without animation. Unlike close, it ignores exiting, cancels the
     * auto-close and posts a RemoveViewTask on the UI thread with the context's WindowManager.
     */
    protected final void dismiss() {
        if (!attached) {
            return;
        }

        prepareClose();
        removeHandler.removeMessages(0);
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        UiThread.run(new RemoveViewTask(this, windowManager));
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts one full height above its place and slides down into place over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setDuration(500);
        contentView.startAnimation(ta);
        contentView.setVisibility(View.VISIBLE);
        // Auto-close: message 0 reaches RemoveHandler 10000 ms after attach and calls close.
        removeHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the auto-close so that no close is attempted on a detached view before release
        // runs.
        removeHandler.removeMessages(0);
        release();
    }

    @Override
    protected final void addLogoView() {
        // Anchors the logo at the bottom-right corner using margins from config, so buildView must
        // have set config before this runs.
        LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, getLogoHeight());
        logoLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        logoLp.leftMargin = config.logoMargin;
        logoLp.rightMargin = config.logoMargin;
        logoLp.bottomMargin = config.logoBottomMargin;
        contentView.addView(getLogoView(), logoLp);
    }
}

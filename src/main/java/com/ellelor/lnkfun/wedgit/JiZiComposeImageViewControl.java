/*
 * Holds a weak reference to one JiZiComposeImageView and forwards transform progress values to it,
 * keeping its own copy of the last progress set for each transform. reset returns all four
 * transforms to the neutral value 500. The setters call into getImageView() without a null check,
 * so the view must still be reachable when they run.
 */
package com.ellelor.lnkfun.wedgit;

import java.lang.ref.WeakReference;

public class JiZiComposeImageViewControl {

    /**
     * Weak so this controller does not keep the view alive; get() returns null once the view has
     * been collected.
     */
    private WeakReference<JiZiComposeImageView> mImageView;
    private int rotateProgress = 500;
    private int scaleProgress = 500;
    private int translateXProgress = 500;
    private int translateYProgress = 500;
    private int maxProgress = 1000;

    public JiZiComposeImageViewControl(JiZiComposeImageView imageView) {
        mImageView = new WeakReference<>(imageView);
    }

    public JiZiComposeImageView getImageView() {
        if (mImageView != null) {
            return mImageView.get();
        }

        return null;
    }

    public int getRotateProgress() {
        return rotateProgress;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    public int getTranslateXProgress() {
        return translateXProgress;
    }

    public int getTranslateYProgress() {
        return translateYProgress;
    }

    public void reset() {
        int progress = maxProgress / 2;
        setTranslateY(progress);
        setTranslateX(progress);
        setRotate(progress);
        setScale(progress);
    }

    public void setRotate(int progress) {
        getImageView().setRotate(progress);
        rotateProgress = progress;
    }

    public void setScale(int progress) {
        getImageView().setScale(progress);
        scaleProgress = progress;
    }

    public void setTranslateX(int progress) {
        getImageView().setTranslateX(progress);
        translateXProgress = progress;
    }

    public void setTranslateY(int progress) {
        getImageView().setTranslateY(progress);
        translateYProgress = progress;
    }
}

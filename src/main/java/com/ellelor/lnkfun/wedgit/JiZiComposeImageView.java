/*
 * A square cell in the compose grid that shows one character either as text or as a recolored
 * character image, and lets callers move, scale and rotate it through integer progress values from
 * 0 to 1000, with 500 meaning no change. init binds the child views; setData then sizes them and
 * picks text or image mode from the URL. In image mode it loads the bitmap, recolors it and
 * restores the saved transform from the JZConfig. Each transform setter changes the view and
 * writes the matching value back into that JZConfig, and the getPre methods turn stored config
 * values back into progress, so the two form a round trip.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ComposeBorderImageClickListener;
import com.ellelor.lnkfun.entity.zitie.jizi.JZConfig;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.StringUtils;

public class JiZiComposeImageView extends RelativeLayout {
    private Context mContext;
    private JiZiBorderImageView ivImg;
    private TextView tvContent;
    private ImageView imgBorder;
    /**
     * Index of this cell; updateJiZiComposeImageViewPicture only acts when its index argument
     * equals this value.
     */
    private int mIndex;
    private String mText;
    /**
     * Transform state shared with callers through getJzConfig; every transform setter keeps it in
     * step with the view.
     */
    private JZConfig mJzConfig;
    private String mImgUrl;

    /**
     * Last loaded bitmap before recoloring, so changeColor and later recolors start from the
     * unrecolored image instead of stacking tints.
     */
    private Bitmap mBitmap;

    /**
     * Replaced in setData by the word color from TransactionDataManager when that is non-zero; it
     * is also the tint applied to loaded images.
     */
    private String defaultColorStr="#FE6720";//默认字体颜色
    /**
     * Slider positions for each transform, from 0 to maxProgress, where maxProgress / 2 means no
     * change.
     */
    private int rotateProgress = 500;
    private int scaleProgress = 500;
    private int translateXProgress = 500;
    private int translateYProgress = 500;
    private int maxProgress = 1000;

    /**
     * Cached layout origin and travel distances for setTranslateX and setTranslateY; zero is
     * treated as not yet measured, so they are re-read on each call until getLeft or getTop
     * returns non-zero.
     */
    private int mLeft = 0;
    private int mRight = 0;
    private int mTop = 0;
    private int mBottom = 0;
    private int mColumn;
    private int mLine;


    public JiZiComposeImageView(Context context) {
        this(context, null);
    }

    public JiZiComposeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JiZiComposeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * Converts a stored angle in degrees back to rotate progress, the inverse of setConfigRotate.
     * Zero or angles above 360 give 500. Angles up to 180 map above 500, so 90 gives 500 + 90 *
     * 500 / 180 = 750. Larger angles map below 500, so 270 gives 500 - (500 / 180) * 90 = 250.
     */
    private int getPreRotate(float rotate) {
        int progress = maxProgress / 2;
        if (rotate == 0 || rotate > 360) {
            return progress;
        }
        if (rotate > 0 && rotate <= 180) {
            progress = (int) (progress + rotate * (progress * 1.0f / 180.0f));
        } else {
            progress = (int) (maxProgress / 2.0f - maxProgress / 2.0f * 1.0f / 180.0f * (rotate - 180));
        }
        return progress;
    }

    /**
     * Converts a stored scale back to progress, the inverse of setConfigScale. Negative values map
     * below 500, so -1 gives 500 - 500 * 1 / 2 = 250. Values between 0 and 2 map above it, so 1
     * gives 750, and 2 or more clamps to maxProgress.
     */
    private int getPreScale(float scale) {
        int progress = maxProgress / 2;
        if (scale == 0) {
            return progress;
        }
        if (scale < 0) {
            progress = (int) (maxProgress / 2.0f - progress * Math.abs(scale) / 2.0f);
        } else if (scale < -2) {
            progress = 0;
        } else if (!(scale < 2)) {
            progress = maxProgress;
        } else {
            progress = (int) (maxProgress / 2.0f + progress * scale / 2.0f);
        }
        return progress;
    }

    /**
     * Converts a stored horizontal offset in -1..1 back to progress, the inverse of setConfigX;
     * zero or magnitudes above 1 give 500. For example 0.4 gives 500 + 500 * 0.4 = 700, and -0.4
     * gives -500 * -0.4 = 200, which setConfigX turns back into -0.4.
     */
    private int getPreTranslateX(float translateX) {
        int progress = maxProgress / 2;
        if (translateX == 0 || Math.abs(translateX) > 1) {
            return progress;
        }
        if (translateX > 0) {
            progress = (int) (maxProgress / 2.0f + maxProgress / 2.0f * translateX);
        } else {
            progress = (int) (-maxProgress / 2.0f * translateX);
        }
        return progress;
    }

    /**
     * Same mapping as getPreTranslateX, for the vertical offset written by setConfigY.
     */
    private int getPreTranslateY(float translateY) {
        int progress = maxProgress / 2;
        if (translateY == 0 || Math.abs(translateY) > 1) {
            return progress;
        }
        if (translateY > 0) {
            progress = (int) (maxProgress / 2.0f + maxProgress / 2.0f * translateY);
        } else {
            progress = (int) (-maxProgress / 2.0f * translateY);
        }
        return progress;
    }

    /**
     * Stores the rotation as 0..360 degrees. Progress above 500 becomes (progress - 500) / (500 /
     * 180), so 750 gives 90. Progress below 500 becomes 180 plus its distance below 500 scaled the
     * same way, so 250 gives 270, the same direction as the -90 degrees setRotate applies.
     * mJzConfig must be non-null here, which setData ensures.
     */
    private void setConfigRotate(int progress) {
        int total = maxProgress / 2;
        float flag = (total * 1.0f / 180.0f);
        if (progress < total) {
            mJzConfig.rotationAngle = ((total - progress) * 1.0f / flag) + 180;
        } else if (progress > total) {
            mJzConfig.rotationAngle = ((progress - total) * 1.0f / flag);
        } else {
            mJzConfig.rotationAngle = 0;
        }
    }

    /**
     * Stores scale as a signed value from -2 to 2, with 0 at progress 500: 250 gives -(250 * 2 /
     * 500) = -1 and 1000 gives 2. This is not the factor applied to the view; setScale computes
     * that as progress / 500.
     */
    private void setConfigScale(int progress) {
        if (mJzConfig == null) {
            return;
        }
        int total = maxProgress / 2;
        if (progress < total) {
            mJzConfig.scale = -((total - progress) * 2.0f / total);
        } else if (progress > total) {
            mJzConfig.scale = ((progress - total) * 2.0f / total);
        } else {
            mJzConfig.scale = 0;
        }
        Log.d("ldf", "progress=" + progress + " scale=" + mJzConfig.scale);
    }

    /**
     * Stores x. Progress above 500 gives (progress - 500) / 500, so 750 gives 0.5. Progress below
     * 500 gives -(progress / 500), so 200 gives -0.4, matching what getPreTranslateX reads back.
     */
    private void setConfigX(int progress) {
        if (mJzConfig == null) {
            return;
        }

        int total = maxProgress / 2;
        if (progress < total) {
            mJzConfig.x = -(progress * 1.0f / total);
        } else if (progress > total) {
            mJzConfig.x = ((progress - total) * 1.0f / total);
        } else {
            mJzConfig.x = 0;
        }
    }

    /**
     * Same encoding as setConfigX, applied to the y field.
     */
    private void setConfigY(int progress) {
        if (mJzConfig == null) {
            return;
        }

        int total = maxProgress / 2;
        if (progress < total) {
            mJzConfig.y = -(progress * 1.0f / total);
        } else if (progress > total) {
            mJzConfig.y = ((progress - total) * 1.0f / total);
        } else {
            mJzConfig.y = 0;
        }
    }

    /**
     * Recolors the cell to defColor. In image mode the tint is computed from the original mBitmap
     * on the calling thread, and only setting the result is posted to the main thread. In text
     * mode the text color is set directly. Returns true in both modes.
     */
    public boolean changeColor(int id, int defColor) {
        // 变色
        if (mBitmap != null) {
            final Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(mBitmap, defColor, 0);
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ivImg.setImageBitmap(changedBitmap);
                }
            });
        } else {
            tvContent.setTextColor(defColor);
            tvContent.setBackgroundColor(Color.TRANSPARENT);
        }
        return true;
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    public JiZiBorderImageView getImageView() {
        return ivImg;
    }

    public JZConfig getJzConfig() {
        return mJzConfig;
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

    /**
     * Binds the three children by id. Call it once they exist and before setData, which returns
     * early while ivImg or tvContent is null.
     */
    public void init() {
        ivImg = findViewById(R.id.iv_img);
        tvContent = findViewById(R.id.tv_content);
        imgBorder = findViewById(R.id.iv_border);
    }

    public boolean isShowBorder() {
        if(ivImg != null) {
            return ivImg.isShowBorder();
        }
        return false;
    }

    public void setBorderShow(boolean isShow) {
        if(ivImg != null) {
            ivImg.showBorder(isShow);
        }
    }

    public void setColumnLine(int column, int line) {
        this.mColumn = column;
        this.mLine = line;
    }

    /**
     * Fills the cell; a null jzConfig is replaced by a fresh JZConfig. If init has not run, only
     * the index, text, config and color are recorded. All three children are sized to a
     * size-by-size square. An empty imgUrl selects text mode; otherwise the image is loaded
     * through ImageLoader and the saved transform is reapplied once a bitmap arrives.
     */
    public void setData(final int index, String str, Bitmap bitmap, String imgUrl, int size, JZConfig jzConfig, final ComposeBorderImageClickListener listener) {
        this.mIndex = index;
        this.mText = str;
        this.mJzConfig = jzConfig;
        if (jzConfig == null) {
            this.mJzConfig = new JZConfig();
        }
        // A non-zero stored word color overrides the default tint for both text and images.
        if (TransactionDataManager.getInstance().getJiZiWordColor() != 0){
            defaultColorStr = StringUtils.getHexColorString(TransactionDataManager.getInstance().getJiZiWordColor());
        }
        if(ivImg == null || tvContent == null) {
            return;
        }
        //调整ImageView的大小
        ViewGroup.LayoutParams params = tvContent.getLayoutParams();
        params.width = size;
        params.height = size;
        tvContent.setLayoutParams(params);
        params = ivImg.getLayoutParams();
        params.width = size;
        params.height = size;
        ivImg.setLayoutParams(params);

        params = imgBorder.getLayoutParams();
        params.width = size;
        params.height = size;
        imgBorder.setLayoutParams(params);

        mImgUrl = imgUrl;

        //显示字符
        tvContent.setTag(index);
        // Both views carry the index as their tag and forward long clicks with themselves, so the
        // listener can tell cells apart; returning true consumes the long click.
        tvContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(tvContent);
                }
                return true;
            }
        });

        ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivImg.setTag(index);
        //点击响应事件
        ivImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ivImg);
                }
            }
        });
        ivImg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(ivImg);
                }
                return true;
            }
        });

        if(TextUtils.isEmpty(mImgUrl))//是空的
        {
            ivImg.setVisibility(GONE);
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(mText);//写入汉字
            // Half the cell size in pixels, so a 120 px cell gets 60 px text.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,size/2);//设置字体大小
            tvContent.setTextColor(Color.parseColor(defaultColorStr));

        }

        else
        {
            ivImg.setVisibility(VISIBLE);
            tvContent.setVisibility(GONE);
            ImageLoader.with(mContext).load(mImgUrl).into(new Target() {
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }

                @Override
                public void onBitmapLoaded(final Bitmap b) {
                    if(b != null) {
                        mBitmap = b;
                        Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(b,
                                Color.parseColor(defaultColorStr), 0);
                        ivImg.setImageBitmap(changedBitmap);

                        if (mJzConfig != null) {
                            // Deferred by 100 ms because the translate setters read getLeft,
                            // getTop, getWidth and the parent height, which are zero until the
                            // view has been laid out.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 初始化视图位置
                                    int x = getPreTranslateX(mJzConfig.x);
                                    // Each setter writes back into mJzConfig, so every stored
                                    // value is read before its own setter overwrites it;
                                    // beforeScale keeps the original scale for the log.
                                    setTranslateX(x);
                                    int y = getPreTranslateY(mJzConfig.y);
                                    setTranslateY(y);
                                    float beforeScale = mJzConfig.scale;
                                    int scale = getPreScale(mJzConfig.scale);
                                    setScale(scale);
                                    LogUtil.d("ldf", "name=" + mJzConfig.title + " beforeScale=" + beforeScale +
                                            " scale=" + mJzConfig.scale + " progress=" + scale);
                                    int rotate = getPreRotate(mJzConfig.rotationAngle);
                                    setRotate(rotate);
                                }
                            }, 100);
                        }
                    }

                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }
            });

        }
    }

    /**
     * Rotates the view by (progress - 500) / (500 / 180) degrees, so 0 gives -180, 500 gives 0 and
     * 1000 gives 180, then records the progress and the config angle.
     */
    public void setRotate(int progress) {
        int roationValue = maxProgress / 2;
        float rotate = roationValue * 1.0f / 180.0f;
        rotate = (progress - roationValue) * 1.0f / rotate;
        setRotation(rotate);
        rotateProgress = progress;
        setConfigRotate(progress);
    }

    /**
     * Applies a uniform scale factor of progress / 500: 0 collapses the cell, 500 keeps its size
     * and 1000 doubles it.
     */
    public void setScale(int progress) {
        float scale = progress * 1.0f / (maxProgress / 2);
        setScaleX(scale);
        setScaleY(scale);
        scaleProgress = progress;
        setConfigScale(progress);
    }

    /**
     * Moves the cell horizontally from its layout left edge. Below 500 the offset is scaled by
     * left plus width, so progress 0 puts x at -width, just off the left edge. Above 500 it is
     * scaled by mRight, so 1000 puts x at screen width minus 40 dp. Example: left 100, width 80,
     * progress 250 gives translate = 180 * -0.5 = -90 and x = 10.
     */
    public void setTranslateX(int progress) {
        if(mLeft == 0) {
            mLeft = getLeft();
            // Room to the right: screen width minus the left edge minus a 40 dp margin.
            mRight = ScreenUtils.getScreenWidth() - mLeft - SizeUtils.dp2px(40.0f);
        }

        int mid = maxProgress / 2;
        int width = 0;
        float translate;
        if (progress <= mid) {
            width = mLeft + getWidth();
        } else {
            width = mRight;
        }

        translate = width * ((progress - mid) * 1.0f / mid);
        setX(mLeft + translate);
        translateXProgress = progress;
        setConfigX(progress);
    }

    /**
     * Vertical counterpart of setTranslateX. Below 500 the offset scales with top plus height, so
     * 0 puts y at -height. Above 500 it scales with mBottom, which is the parent height minus top
     * minus 40 dp, or a fixed 200 dp when there is no parent.
     */
    public void setTranslateY(int progress) {
        if(mTop == 0) {
            mTop = getTop();
            if (getParent() != null) {
                mBottom =((View)getParent()).getHeight() - mTop - SizeUtils.dp2px(40.0f);
            } else {
                mBottom = SizeUtils.dp2px(200.0f);
                LogUtil.e("getParent is null");
            }
        }
        int mid = maxProgress / 2;
        int height = 0;
        float translate = (progress - mid) * 1.0f / (mid);
        if (progress <= mid) {
            height = mTop + getHeight();
        } else {
            height = mBottom;
        }
        translate = height * translate;
        setY(mTop + translate);
        translateYProgress = progress;
        setConfigY(progress);
    }

    /**
     * A resId of -1 hides the border image; any other value is shown as its drawable.
     */
    public void showImageBorder(int resId) {
        if (resId == -1) {
            imgBorder.setVisibility(GONE);
        } else {
            imgBorder.setVisibility(VISIBLE);
            imgBorder.setImageResource(resId);
        }
    }

    /**
     * Swaps in a new picture only when index matches this cell. If the image view is already
     * showing, it just loads and recolors the new picture. Otherwise it also switches the cell
     * from text to image mode and records the URL. The saved transform is not reapplied here.
     */
    public void updateJiZiComposeImageViewPicture(final int index, String imgUrl) {
        if(index == mIndex) {
            if (ivImg.getVisibility() == VISIBLE) {
                ImageLoader.with(mContext).load(imgUrl).into(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap b) {
                        if (b != null) {
                            mBitmap = b;
                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(b, Color.parseColor(defaultColorStr), 0);
                            ivImg.setImageBitmap(changedBitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }
                });
            } else {
                ivImg.setVisibility(VISIBLE);
                tvContent.setVisibility(GONE);
                mImgUrl = imgUrl;
                ImageLoader.with(mContext).load(mImgUrl).into(new Target() {
                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }

                    @Override
                    public void onBitmapLoaded(Bitmap b) {
                        if (b != null) {
                            mBitmap = b;
                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(b,
                                    Color.parseColor(defaultColorStr), 0);
                            ivImg.setImageBitmap(changedBitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }
                });
            }
        }
    }
}

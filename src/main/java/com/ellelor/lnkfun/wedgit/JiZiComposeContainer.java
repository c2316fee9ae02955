/*
 * Lays out character image cells inside a FrameLayout, placing each one at the offsets its data
 * entity gives, and pairs each cell's border image view with a control object so that selected
 * cells can be found and reset. setComposeData builds the cells only once, and later calls do
 * nothing until clearItemView empties the lists. Click and long-click events from every cell go to
 * one listener. Colour, border and picture updates are sent to every cell, but scale and
 * translation reach only the first cell.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ComposeBorderImageClickListener;
import com.ellelor.lnkfun.entity.zitie.jizi.ComposeDataEntity;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JiZiComposeContainer extends FrameLayout {

    /**
     * Holds the list from the last setComposeData call. It is refilled before the column and line
     * check, so it can hold data even when no cells were built.
     */
    private List<ComposeDataEntity> mComposeDataEntityList = new ArrayList<>();

    /**
     * Keyed by each cell's border image view rather than the cell itself. Click callbacks hand
     * back a JiZiBorderImageView, which can be used directly as the lookup key.
     */
    private Map<JiZiBorderImageView, JiZiComposeImageViewControl> jiZiComposeImageViewJiZiComposeImageViewControlMap = new HashMap<>();

    /**
     * Cells in the order of the input list. While this list is non-empty, setComposeData returns
     * at once.
     */
    private List<JiZiComposeImageView> jiZiComposeImageViews = new ArrayList<>();

    private int mColumn;
    private int mLine;
    private int mItemWidth;
    private int mExpectItemWidth;//期望每个格子的宽度

    private int mContentWidth;

    private Context mContext;

    private int mComposeType;

    private ComposeBorderImageClickListener mComposeBorderImageClickListener;

    public JiZiComposeContainer(@NonNull Context context) {
        this(context, null);
    }

    public JiZiComposeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JiZiComposeContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Rounds density-scaled dp to whole pixels. For example, 16dp at a density of 2.75 gives 44.0,
     * which rounds to 44 px.
     */
    public static int dp2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    public void changeColor(int bgColor, int fontColor) {
        ProcessDialogUtils.showMessageProcessDialog(mContext, "\u6362\u8272\u4e2d\uff0c\u8bf7\u7a0d\u5019~");
        // A bgColor of 0 selects the drawable background instead of a colour. First the layout
        // params are pinned to the current pixel size, because FrameLayout counts the background
        // drawable when it measures, and this keeps the swap from changing the container's size.
        if (bgColor == 0) {
            int width = getWidth();
            int height = getHeight();
            LogUtil.d("eeee", "width=" + width + " height=" + height);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
            setBackgroundResource(R.drawable.img_translant_big);
        } else {
            setBackgroundColor(bgColor);
        }
        // Each cell is recoloured on a separate thread. The progress dialog opened above is closed
        // from that thread after the last cell has been handled.
        new Thread() {
            @Override
            public void run() {
                super.run();
                for (Iterator<JiZiComposeImageView> iterator = jiZiComposeImageViews.iterator(); iterator.hasNext(); ) {
                    JiZiComposeImageView view = iterator.next();
                    view.changeColor(bgColor, fontColor);
                }
                ProcessDialogUtils.closeProgressDilog();
            }
        }.start();
    }

    /**
     * The item list and the view-to-control map are both cleared, so
     * getSelectedControl() and resetControl() no longer see the removed views.
     */
    public void clearItemView() {
        jiZiComposeImageViews.clear();
        jiZiComposeImageViewJiZiComposeImageViewControlMap.clear();
        removeAllViews();
    }

    /**
     * Returns null for a null view or for a view whose border is hidden, so only a selected cell
     * gives back its control.
     */
    public JiZiComposeImageViewControl getCurrentControl(JiZiBorderImageView view) {
        if (view != null && view.isShowBorder()) {
            return jiZiComposeImageViewJiZiComposeImageViewControlMap.get(view);
        }
        return null;
    }

    public List<JiZiComposeImageView> getJiZiComposeImageViews() {
        return jiZiComposeImageViews;
    }

    /**
     * Selection is read from each border view's visibility, not from a separate flag. The result
     * follows HashMap iteration order, not the order of the cells.
     */
    public List<JiZiComposeImageViewControl> getSelectedControl() {
        List<JiZiComposeImageViewControl> list = new ArrayList<>();
        if (jiZiComposeImageViewJiZiComposeImageViewControlMap.isEmpty()) {
            return list;
        }
        for (JiZiBorderImageView view : jiZiComposeImageViewJiZiComposeImageViewControlMap.keySet()) {
            if (view != null && view.isShowBorder()
                    && jiZiComposeImageViewJiZiComposeImageViewControlMap.get(view) != null) {
                list.add(jiZiComposeImageViewJiZiComposeImageViewControlMap.get(view));
            }
        }
        return list;
    }

    public void hideAllImageViewBorder() {
        for (JiZiComposeImageView view : jiZiComposeImageViews) {
            view.setBorderShow(false);
        }
    }

    /**
     * Resets every control in the map, whether its cell is selected or not.
     */
    public void resetControl() {
        for (JiZiBorderImageView view : jiZiComposeImageViewJiZiComposeImageViewControlMap.keySet()) {
            JiZiComposeImageViewControl control = jiZiComposeImageViewJiZiComposeImageViewControlMap.get(view);
            if (control != null) {
                control.reset();
            }
        }
    }

    public void setComposeBorderImageClickListener(ComposeBorderImageClickListener listener) {
        this.mComposeBorderImageClickListener = listener;
    }

    /**
     * Each cell is added with WRAP_CONTENT size and top-left margins of entity.left and
     * entity.top, so entity coordinates are absolute pixel offsets inside this frame. A zero or
     * negative column or line count shows a toast and builds nothing.
     */
    public void setComposeData(List<ComposeDataEntity> list, int column, int line, int itemWidth, int composeType) {
        if (!jiZiComposeImageViews.isEmpty()) {
            return;
        }
        if (list == null || list.isEmpty()) {
            ToastUtil.showShortToast("\u6392\u7248\u6570\u636e\u4e3a\u7a7a");
            return;
        }
        mComposeDataEntityList.clear();
        mComposeDataEntityList.addAll(list);
        if (column <= 0 || line <= 0) {
            ToastUtil.showShortToast("\u884c\u5217\u4e0d\u80fd\u4e3a0");
            return;
        }
        this.mComposeType = composeType;
        this.mColumn = column;
        this.mLine = line;
        this.mItemWidth = itemWidth;
        for (int i = 0; i < list.size(); i++) {
            ComposeDataEntity entity = list.get(i);
            JiZiComposeImageView view = (JiZiComposeImageView) FrameLayout.inflate(getContext(),
                    R.layout.layout_jizi_compose_view, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(entity.left, entity.top, 0, 0);
            addView(view, params);
            view.init();
            view.setColumnLine(mColumn, mLine);
            view.setData(entity.index, entity.text, entity.bitmap, entity.imgUrl, itemWidth, entity.jzConfig,
                    new ComposeBorderImageClickListener() {
                        @Override
                        public void onClick(JiZiBorderImageView borderView) {
                            if (mComposeBorderImageClickListener != null) {
                                mComposeBorderImageClickListener.onClick(borderView);
                            }
                        }

                        @Override
                        public void onLongClick(JiZiBorderImageView borderView) {
                            if (mComposeBorderImageClickListener != null) {
                                mComposeBorderImageClickListener.onLongClick(borderView);
                            }
                        }

                        @Override
                        public void onLongClick(TextView textView) {
                            if (mComposeBorderImageClickListener != null) {
                                mComposeBorderImageClickListener.onLongClick(textView);
                            }
                        }
                    });
            jiZiComposeImageViews.add(view);
            JiZiComposeImageViewControl control = new JiZiComposeImageViewControl(view);
            // The key is view.getImageView(), the same border view that the click callbacks pass
            // out, which lets getCurrentControl find this control.
            jiZiComposeImageViewJiZiComposeImageViewControlMap.put(view.getImageView(), control);
        }
    }

    /**
     * Only the first cell is scaled. If no cells have been built, get(0) throws
     * IndexOutOfBoundsException.
     */
    public void setScale(int scale) {
        jiZiComposeImageViews.get(0).setScale(scale);
    }

    public void setState(int state) {
        // For states 0 and 1, both dimensions go back to WRAP_CONTENT (-2), which undoes the fixed
        // size that changeColor sets when bgColor is 0. States of 2 and above leave the layout
        // params as they are.
        if (state < 2) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            setLayoutParams(layoutParams);
        }
    }

    public void setTranslateX(int translateX) {
        jiZiComposeImageViews.get(0).setTranslateX(translateX);
    }

    public void setTranslateY(int translateY) {
        jiZiComposeImageViews.get(0).setTranslateY(translateY);
    }

    /**
     * Sends the index to every cell, and each cell decides whether that index matches its own
     * image.
     */
    public void showImageBorder(int index) {
        for (JiZiComposeImageView view : jiZiComposeImageViews) {
            view.showImageBorder(index);
        }
    }

    public void updateCheckState(JiZiBorderImageView view) {
        if (view == null) {
            return;
        }
        // Flips the border, so two calls in a row leave the selection unchanged.
        view.showBorder(!view.isShowBorder());
    }

    public void updateCheckState(JiZiBorderImageView view, boolean show) {
        if (view == null) {
            return;
        }
        view.showBorder(show);
    }

    /**
     * Passes the index and picture to every cell, and each cell decides whether to apply them.
     */
    public void updateItemPicture(int index, String picture) {
        for (JiZiComposeImageView view : jiZiComposeImageViews) {
            view.updateJiZiComposeImageViewPicture(index, picture);
        }
    }
}

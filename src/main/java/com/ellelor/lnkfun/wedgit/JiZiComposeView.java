/*
 * Lays out the characters of a composition as vertical columns of square cells, with a row of
 * per-column edit bars below them, and lets the user regroup, recolor, frame and replace those
 * characters. setData reorders the incoming JZText list by compose type into mNewPositionList. It
 * then builds one column LinearLayout in mLlContent and one JiZiComposeEditView in mLlOperate per
 * column; the two containers stay index-aligned, and each cell's tag is its index into
 * mNewPositionList. The edit-bar callbacks move cells between neighbouring columns, adding or
 * dropping columns and shrinking the cell width when needed. setState switches between column
 * editing, detail editing in JiZiComposeContainer driven by the matrix sliders, and preview, while
 * the border, color and replace methods all read the current column layout.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.callback.ComposeBorderImageClickListener;
import com.ellelor.lnkfun.entity.LineType;
import com.ellelor.lnkfun.entity.zitie.jizi.ComposeDataEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JZConfig;
import com.ellelor.lnkfun.entity.zitie.jizi.JZText;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.imageloader.Target;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.ImageUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the compose callback of every JiZiComposeEditView it creates and as the
 * progress listener of mEditMatrixView, so cell moves and slider changes both come back into this
 * class.
 */
public class JiZiComposeView extends LinearLayout implements JiZiComposeEditView.EditComposeCallback,
        JiZiComposeEditMatrixView.ProgressChangedListener {
    private Context mContext;
    private ScrollView mScrollView;
    /**
     * mLlContent holds one vertical LinearLayout per column, each holding square cells; mLlOperate
     * holds the matching JiZiComposeEditView at the same child index, an alignment that updateNum
     * and reduceColumnLayout depend on.
     */
    private LinearLayout mLlContent, mLlOperate;
    private FrameLayout mFrameLayout;
    private TextView mTvTips;
    private LinearLayout llTips;
    private JiZiComposeBorderView mBorderView;
    /**
     * Detail-editing surface; it is refilled from getComposeDataList when entering state 1, in
     * setFinishState and in setStepTwoData.
     */
    private JiZiComposeContainer mJiZiComposeContainer;

    private int mState; // 0编辑行列状态；1编辑细节；2预览状态
    /**
     * Values 0 to 3 choose how setData orders the list into columns and which neighbour the add
     * and minus callbacks move cells to: types 0 and 3 treat columns as read right to left, types
     * 1 and 2 left to right.
     */
    private int mComposeType; // 排版类型
    /**
     * mColumn is the live column count and changes as columns are added or dropped; mLine is the
     * rows per column given to setData; mContentWidth is the screen width minus 60dp; mItemWidth
     * is the current side of every square cell in pixels.
     */
    private int mColumn, mLine, mContentWidth, mItemWidth;
    /**
     * Default word color, replaced in init by the stored word color when that is nonzero; used for
     * text cells, for recoloring loaded images and for the default color scheme.
     */
    private String defaultColorStr = "#FE6720";
    /**
     * The input list reordered per compose type; every cell view's Integer tag indexes into this
     * list, so a replacement edits an element here and the container reads configs from here.
     */
    private List<JZText> mNewPositionList = new ArrayList<>();
    private JiZiComposeEditMatrixView mEditMatrixView;
    /**
     * The control the sliders act on; it stays null until a cell is clicked in state 1, and every
     * setState call clears it, so slider moves are ignored until the next click.
     */
    private JiZiComposeImageViewControl jiZiComposeImageViewControl;
    /**
     * Cell width fixed by setData; updateItemViewWidth never lets cells grow wider than this.
     */
    private int mExpectItemWidth;
    /**
     * Index into mNewPositionList of the cell last long-pressed; -1 means none, and
     * updateItemPicture sets it back to -1 as soon as it finds that cell.
     */
    private int mReplaceIndex = -1;
    /**
     * Recolored bitmap shown in each image cell; getComposeDataList passes these to the container,
     * and onDetachedFromWindow recycles them.
     */
    private Map<ImageView, Bitmap> imageViewBitmapMap = new HashMap<>();
    /**
     * Snapshot from updateReplaceColumnData: for each column, the tags of its cells in order;
     * resetReplaceData rebuilds the columns from it.
     */
    private List<List<Integer>> replaceColumnData = new ArrayList<>();

    public JiZiComposeView(Context context) {
        super(context);
        init(context);
    }

    public JiZiComposeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The layout is attached to this view (attachToRoot is true), so every lookup below finds
        // children of this compose view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_jizi_compose, this, true);
        mScrollView = view.findViewById(R.id.scroll_view);
        mLlContent = view.findViewById(R.id.ll_content);
        mLlOperate = view.findViewById(R.id.ll_operate);
        mFrameLayout = view.findViewById(R.id.fl);
        mTvTips = view.findViewById(R.id.tv_tips);
        llTips = view.findViewById(R.id.ll_tips);
        mBorderView = view.findViewById(R.id.borderView);

        mEditMatrixView = view.findViewById(R.id.editMatrix);
        mEditMatrixView.setProgressChangedListener(this);

        mJiZiComposeContainer = view.findViewById(R.id.composeContainer);

        // A stored word color of 0 means none was saved, so the hex default is kept.
        if (TransactionDataManager.getInstance().getJiZiWordColor() != 0) {
            defaultColorStr = StringUtils.getHexColorString(TransactionDataManager.getInstance().getJiZiWordColor());
        }
    }

    /**
     * @param columnIndex 第几列
     * @描述 给JiZiComposeEditView单击减使用，将该列最后一个字移到新增的一列中
     */
    private void addColumnLayout(boolean isFirst, int columnIndex) {
        // In the shown callers columnIndex is 0 when isFirst is true and the last column
        // otherwise, so the source is always an outer column.
        LinearLayout lastLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex);
        int childCount = lastLlLine.getChildCount();
        if (childCount == 1) { // 只剩1个不能再加列
            return;
        }
        // The last cell moves so the sequence read across columns does not change: the new column
        // is placed on the far side of the source column in reading order.
        View lastChild = lastLlLine.getChildAt(childCount - 1);
        lastLlLine.removeView(lastChild);

        LinearLayout llNewColumn = new LinearLayout(mContext);
        llNewColumn.setOrientation(LinearLayout.VERTICAL);
        // The new column starts at the current mItemWidth; updateItemViewWidth below narrows every
        // column if the extra column no longer fits.
        llNewColumn.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        llNewColumn.addView(lastChild);

        JiZiComposeEditView jiZiComposeEditView = new JiZiComposeEditView(mContext);
        jiZiComposeEditView.setItemWidth(mItemWidth);
        jiZiComposeEditView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Always 1 here, the single moved cell.
        jiZiComposeEditView.setNumber(llNewColumn.getChildCount());
        jiZiComposeEditView.setComposeCallback(this);

        // Inserting at index 0 shifts every existing column one place to the right, so their edit
        // bars carry stale column indices until updateNum resets them.
        if (isFirst) {
            mLlContent.addView(llNewColumn, 0);
            jiZiComposeEditView.setColumnIndex(0);
            mLlOperate.addView(jiZiComposeEditView, 0);
        } else {
            mLlContent.addView(llNewColumn);
            jiZiComposeEditView.setColumnIndex(columnIndex + 1);
            mLlOperate.addView(jiZiComposeEditView);
        }
        // mColumn must be incremented before updateItemViewWidth divides mContentWidth by it; e.g.
        // 600 px of content going from 4 to 5 columns gives 120 px cells.
        mColumn++;

        updateNum();
        updateItemViewWidth();
    }

    /**
     * 处理图片点击事件
     */
    private void dealImageClick(ImageView imageView) {
        // Clears every border in the column layout first, so at most the clicked image shows one.
        hideAllImageViewBorder();
        if (imageView instanceof JiZiBorderImageView) {
            ((JiZiBorderImageView) imageView).showBorder(true);
        }
    }

    @Override
    public void onProgressChanged(int state, int maxProgress, int newProgress) {
        // Slider moves before any cell is picked have no target and are dropped.
        if (jiZiComposeImageViewControl == null) {
            return;
        }
        LogUtil.d("ldf", "state=" + state + ";maxProgress=" + maxProgress + ";progress=" + newProgress);
        // Property codes: 0 scale, 1 rotate, 2 horizontal shift, 3 vertical shift; onChangeState
        // uses the same mapping.
        switch (state) {
            case 0: // 缩放
                // The value goes to the current control first and is then read back and pushed to
                // the slider, so the slider shows whatever value the control actually kept.
                jiZiComposeImageViewControl.setScale(newProgress);
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getScaleProgress());
                // The same raw progress is applied to every selected control, so multi-selected
                // cells are transformed together.
                for (JiZiComposeImageViewControl control : mJiZiComposeContainer.getSelectedControl()) {
                    control.setScale(newProgress);
                }
                break;
            case 1:
                jiZiComposeImageViewControl.setRotate(newProgress);
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getRotateProgress());
                for (JiZiComposeImageViewControl control : mJiZiComposeContainer.getSelectedControl()) {
                    control.setRotate(newProgress);
                }
                break;
            case 2: // X
                jiZiComposeImageViewControl.setTranslateX(newProgress);
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getTranslateXProgress());
                for (JiZiComposeImageViewControl control : mJiZiComposeContainer.getSelectedControl()) {
                    control.setTranslateX(newProgress);
                }
                break;
            case 3: // Y
                jiZiComposeImageViewControl.setTranslateY(newProgress);
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getTranslateYProgress());
                for (JiZiComposeImageViewControl control : mJiZiComposeContainer.getSelectedControl()) {
                    control.setTranslateY(newProgress);
                }
                break;
        }
    }

    @Override
    public void onChangeState(int state) {
        if (jiZiComposeImageViewControl == null) {
            return;
        }
        switch (state) {
            case 0: // 缩放
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getScaleProgress());
                break;
            case 1:
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getRotateProgress());
                break;
            case 2:
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getTranslateXProgress());
                break;
            case 3:
                mEditMatrixView.setProgress(state, jiZiComposeImageViewControl.getTranslateYProgress());
                break;
        }
    }

    @Override
    public void onReset() {
        if (jiZiComposeImageViewControl == null) {
            return;
        }
        // Resets the current control, then asks the container to reset its controls too.
        jiZiComposeImageViewControl.reset();
        mJiZiComposeContainer.resetControl();
    }

    @Override
    public void onClickAdd(int columnIndex) {
        // Add pulls one cell into column columnIndex from the neighbour that comes after it in
        // reading order. Example for types 0 and 3, read right to left: column1 [a,b] and column0
        // [c,d] read a b c d; Add on column1 gives [a,b,c] and [d], still a b c d.
        switch (mComposeType) {
            case 0:
            case 3:
                // Column 0 has no left neighbour to take from.
                if (columnIndex <= 0) {
                    return;
                }
                LinearLayout curLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex);
                LinearLayout lastLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex - 1);
                // An already empty neighbour is removed instead of giving up a cell.
                if (lastLlLine.getChildCount() <= 0) {
                    reduceColumnLayout(lastLlLine, columnIndex - 1);
                    break;
                }
                View firstWord = lastLlLine.getChildAt(0);
                lastLlLine.removeView(firstWord);
                curLlLine.addView(firstWord);

                updateNum();

                // If the move emptied the neighbour, it is dropped; reduceColumnLayout also
                // removes its edit bar at the same index.
                if (lastLlLine.getChildCount() == 0) {
                    reduceColumnLayout(lastLlLine, columnIndex - 1);
                }
                break;
            case 1:
            case 2:
                // For types 1 and 2 the last column has no right neighbour to take from.
                if (columnIndex >= mColumn - 1) {
                    return;
                }
                LinearLayout curLlLine1 = (LinearLayout) mLlContent.getChildAt(columnIndex);
                LinearLayout nextLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex + 1);
                if (nextLlLine.getChildCount() <= 0) {
                    reduceColumnLayout(nextLlLine, columnIndex + 1);
                    break;
                }
                // This is the first cell of the right neighbour; appending it to the end of the
                // current column keeps the left-to-right sequence.
                View lastWord = nextLlLine.getChildAt(0);
                nextLlLine.removeView(lastWord);
                curLlLine1.addView(lastWord);

                updateNum();

                if (nextLlLine.getChildCount() == 0) {
                    reduceColumnLayout(nextLlLine, columnIndex + 1);
                }

                break;
        }
    }

    @Override
    public void onClickMinus(int columnIndex) {
        // Minus pushes the current column's last cell to the front of the neighbour that comes
        // after it in reading order, creating a new outer column when there is none.
        switch (mComposeType) {
            case 0:
            case 3:
                LinearLayout curLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex);
                if (columnIndex <= 0) { // 第一列，如果能删增加一列，单字往后
                    // An empty first column is removed; otherwise addColumnLayout opens a new
                    // leftmost column for its last cell, unless only one cell remains.
                    if (curLlLine.getChildCount() <= 0) {
                        reduceColumnLayout(curLlLine, columnIndex);
                    } else {
                        addColumnLayout(true, columnIndex);
                    }
                    break;
                }
                LinearLayout lastLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex - 1);
                if (curLlLine.getChildCount() <= 0) {
                    reduceColumnLayout(curLlLine, columnIndex);
                    break;
                }
                // Example for types 0 and 3: column1 [a,b,c] and column0 [d]; Minus on column1
                // gives [a,b] and [c,d], so the sequence a b c d is kept.
                View lastWord = curLlLine.getChildAt(curLlLine.getChildCount() - 1);
                curLlLine.removeView(lastWord);
                lastLlLine.addView(lastWord, 0);

                updateNum();

                if (curLlLine.getChildCount() == 0) {
                    reduceColumnLayout(curLlLine, columnIndex);
                }
                break;
            case 1:
            case 2:
                // With no right neighbour, addColumnLayout appends a new last column holding this
                // column's last cell, or does nothing when only one cell remains.
                if (columnIndex >= mColumn - 1) { // 最后一列
                    addColumnLayout(false, columnIndex);
                    break;
                }
                LinearLayout curLlLine1 = (LinearLayout) mLlContent.getChildAt(columnIndex);
                LinearLayout nextLlLine = (LinearLayout) mLlContent.getChildAt(columnIndex + 1);
                if (curLlLine1.getChildCount() <= 0) {
                    reduceColumnLayout(curLlLine1, columnIndex);
                    break;
                }
                // The last cell becomes the first cell of the right neighbour, keeping the
                // left-to-right sequence.
                View lastView = curLlLine1.getChildAt(curLlLine1.getChildCount() - 1);
                curLlLine1.removeView(lastView);
                nextLlLine.addView(lastView, 0);

                updateNum();

                if (curLlLine1.getChildCount() == 0) {
                    reduceColumnLayout(curLlLine1, columnIndex);
                }
                break;
        }
    }

    /**
     * Recycles only bitmaps that are not already recycled, then clears the map so it keeps no
     * references to the cell views.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ImageView imageView : imageViewBitmapMap.keySet()) {
            if (imageView != null && imageViewBitmapMap.get(imageView) != null
                    && !imageViewBitmapMap.get(imageView).isRecycled()) {
                imageViewBitmapMap.get(imageView).recycle();
            }
        }
        imageViewBitmapMap.clear();
    }

    /**
     * 生成排版预览图，裁掉四周留白
     */
    public Bitmap getComposePreview() {
        // The bitmap height is the total height of the scroll view's children, so it can be taller
        // than the visible scroll view.
        int height = 0;
        for (int i = 0; i < mScrollView.getChildCount(); i++) {
            height += mScrollView.getChildAt(i).getHeight();
        }
        // RGB_565 has no alpha channel and uses 2 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(mScrollView.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mScrollView.draw(canvas);
        // Crops 2 padding units off the left, top and right and 3 off the bottom. Example: padding
        // 30 px on a 1080x1500 capture gives a crop from (60,60) of size 960x1350.
        int padding = PhoneUtil.dp2px(mContext, 10);
        int cropWidth = bitmap.getWidth() - padding * 4;
        int cropHeight = bitmap.getHeight() - padding * 5;
        int offset = padding * 2;
        return Bitmap.createBitmap(bitmap, offset, offset, cropWidth, cropHeight);
    }

    /**
     * @描述 JZText list、几列、几行、每个字尺寸、服务端返回的类型
     */
    public void setData(List<JZText> list, int column, int line, int size, int composeType) {
        // Invalid input shows a toast and returns before the views are cleared, so the current
        // layout stays as it was.
        if (list == null || list.isEmpty()) {
            ToastUtil.showShortToast("排版数据为空");
            return;
        }
        if (column <= 0 || line <= 0) {
            ToastUtil.showShortToast("行列不能为0");
            return;
        }
        mLlOperate.removeAllViews();
        mLlContent.removeAllViews();

        mComposeType = composeType;
        mColumn = column;
        mLine = line;
        // Example: a 1080 px wide screen at density 3 gives 1080-120-60 = 900 px; with 3 columns
        // each cell is 300 px.
        mContentWidth = PhoneUtil.getScreenW(mContext) - DpUtil.dp2px(mContext, 40.0F) - DpUtil.dp2px(mContext, 20.0F);
        // mExpectItemWidth is fixed here and later serves as the upper bound in
        // updateItemViewWidth.
        mItemWidth = mExpectItemWidth = mContentWidth / column;

        mNewPositionList.clear();
        // Example for type 0 with 3 columns, 2 lines and items 0..5: the order becomes
        // 4,5,2,3,0,1, so column0 gets 4,5 and the last column gets 0,1, placing the first items
        // in the rightmost column.
        if (composeType == 0) {
            for (int i = column; i > 0; i--) {
                for (int j = 0; j < line; j++) {
                    int position = (i - 1) * line + j;
                    // Positions past the list end are skipped, so a short list yields fewer than
                    // column*line entries and later columns receive fewer cells.
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        } else if (composeType == 1) {
            // The list is used as is: column0 takes the first mLine items, column1 the next, and
            // so on from left to right.
            mNewPositionList.addAll(list);
        } else if (composeType == 2) {
            // Example for type 2 with 3 columns, 2 lines and row-major items 0..5: the order
            // becomes 0,3,1,4,2,5, so column0 gets 0 and 3, taking the first item of each row.
            for (int i = 0; i < column; i++) {
                for (int j = 0; j < line; j++) {
                    int position = j * column + i;
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        } else if (composeType == 3) {
            // Example for type 3 with the same input: the order becomes 2,5,1,4,0,3, so column0
            // gets 2 and 5 and the last column gets 0 and 3, mirroring type 2.
            for (int i = 0; i < column; i++) {
                for (int j = 0; j < line; j++) {
                    int position = j * column + (column - i - 1);
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        }

        // Column i takes entries i*mLine through i*mLine+mLine-1 of the reordered list.
        for (int i = 0; i < mColumn; i++) {
            LinearLayout llLine = new LinearLayout(mContext);
            llLine.setOrientation(LinearLayout.VERTICAL);
            llLine.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int j = 0; j < mLine; j++) {
                int index = i * mLine + j;
                if (index >= 0 && index < mNewPositionList.size()) {
                    JZText text = mNewPositionList.get(index);
                    // Null entries, and entries with neither a thumbnail nor a usable title, add
                    // no cell, so a column may hold fewer than mLine cells; its edit bar's number
                    // shows the real count.
                    if (text == null) {
                        continue;
                    }

                    // A non-empty thumbnail makes this an image cell, but the full picture URL is
                    // what gets loaded.
                    if (!TextUtils.isEmpty(text.getPicture_thumb())) {
                        final JiZiBorderImageView imageView = new JiZiBorderImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The tag is the list index that the long press, updateReplaceColumnData,
                        // updateItemPicture and getComposeDataList read back.
                        imageView.setTag(index);
                        ImageLoader.with(mContext)
                                .load(mNewPositionList.get(index).getPicture())
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        // Loading is asynchronous; the loaded bitmap is recolored
                                        // to the current default color and recorded in the map. On
                                        // failure the cell stays blank, because onBitmapFailed
                                        // does nothing.
                                        if (bitmap != null) {
                                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(
                                                    bitmap, Color.parseColor(defaultColorStr), 0);
                                            imageView.setImageBitmap(changedBitmap);
                                            imageViewBitmapMap.put(imageView, changedBitmap);
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });

                        // In the column layout a long press records the cell's index and opens the
                        // replace popup; it always consumes the press, and it does not check the
                        // state as the cells made in replaceImageView do.
                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (view.getTag() != null) {
                                    int imageViewIndex = (Integer) view.getTag();
                                    mReplaceIndex = imageViewIndex;
                                    showSelectReplaceImagePopupWindow();
                                }
                                return true;
                            }
                        });

                        imageView.setLayoutParams(lp);
                        llLine.addView(imageView);
                    } else if (!TextUtils.isEmpty(text.getTitle()) && !"null".equals(text.getTitle())) {
                        TextView textView = new TextView(mContext);
                        textView.setText(text.getTitle());
                        textView.setTextColor(Color.parseColor(defaultColorStr));
                        // Text size is half the cell side in pixels; e.g. a 300 px cell gets 150
                        // px text.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemWidth / 2);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(lp);
                        llLine.addView(textView);
                        textView.setTag(index);
                        textView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (view.getTag() != null) {
                                    int imageViewIndex = (Integer) view.getTag();
                                    mReplaceIndex = imageViewIndex;
                                    showSelectReplaceImagePopupWindow();
                                }
                                return true;
                            }
                        });
                    }
                }
            }

            mLlContent.addView(llLine);

            JiZiComposeEditView jiZiComposeEditView = new JiZiComposeEditView(mContext);
            jiZiComposeEditView.setItemWidth(mItemWidth);
            jiZiComposeEditView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The number shown is the count of cells actually added to this column.
            jiZiComposeEditView.setNumber(llLine.getChildCount());
            jiZiComposeEditView.setColumnIndex(i);
            jiZiComposeEditView.setComposeCallback(this);
            mLlOperate.addView(jiZiComposeEditView);
        }
    }

    /**
     * Rebuilds the columns from the replaceColumnData snapshot instead of from column and line, so
     * the user's earlier regrouping survives; updateReplaceColumnData must have run first. It
     * keeps the existing mColumn, mLine, mComposeType and mItemWidth, and the list must reorder to
     * the same positions for the stored indices to point at the same characters.
     */
    public void resetReplaceData(List<JZText> list, int column, int line, int size, int composeType) {
        if (list == null || list.isEmpty()) {
            ToastUtil.showShortToast("排版数据为空");
            return;
        }
        mLlOperate.removeAllViews();
        mLlContent.removeAllViews();

        mNewPositionList.clear();
        if (composeType == 0) {
            for (int i = column; i > 0; i--) {
                for (int j = 0; j < line; j++) {
                    int position = (i - 1) * line + j;
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        } else if (composeType == 1) {
            mNewPositionList.addAll(list);
        } else if (composeType == 2) {
            for (int i = 0; i < column; i++) {
                for (int j = 0; j < line; j++) {
                    int position = j * column + i;
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        } else if (composeType == 3) {
            for (int i = 0; i < column; i++) {
                for (int j = 0; j < line; j++) {
                    int position = j * column + (column - i - 1);
                    if (position >= 0 && position < list.size()) {
                        mNewPositionList.add(list.get(position));
                    }
                }
            }
        }

        // The column count comes from the snapshot, so an empty snapshot builds no columns at all.
        for (int i = 0; i < replaceColumnData.size(); i++) {
            LinearLayout llLine = new LinearLayout(mContext);
            llLine.setOrientation(LinearLayout.VERTICAL);
            llLine.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            for (int j = 0; j < replaceColumnData.get(i).size(); j++) {
                int index = replaceColumnData.get(i).get(j);
                // Stored indices outside the rebuilt list are skipped.
                if (index >= 0 && index < mNewPositionList.size()) {
                    JZText text = mNewPositionList.get(index);
                    if (text == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(text.getPicture_thumb())) {
                        final JiZiBorderImageView imageView = new JiZiBorderImageView(mContext);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setTag(index);
                        ImageLoader.with(mContext)
                                .load(mNewPositionList.get(index).getPicture())
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(
                                                    bitmap, Color.parseColor(defaultColorStr), 0);
                                            imageView.setImageBitmap(changedBitmap);
                                            imageViewBitmapMap.put(imageView, changedBitmap);
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });

                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (view.getTag() != null) {
                                    int imageViewIndex = (Integer) view.getTag();
                                    mReplaceIndex = imageViewIndex;
                                    showSelectReplaceImagePopupWindow();
                                }
                                return true;
                            }
                        });

                        imageView.setLayoutParams(lp);
                        llLine.addView(imageView);
                    } else if (!TextUtils.isEmpty(text.getTitle()) && !"null".equals(text.getTitle())) {
                        TextView textView = new TextView(mContext);
                        textView.setText(text.getTitle());
                        textView.setTextColor(Color.parseColor(defaultColorStr));
                        // Here the text size comes from the size argument rather than from
                        // mItemWidth.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / 2);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
                        textView.setGravity(Gravity.CENTER);
                        textView.setLayoutParams(lp);
                        llLine.addView(textView);
                        textView.setTag(index);
                        textView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                if (view.getTag() != null) {
                                    int imageViewIndex = (Integer) view.getTag();
                                    mReplaceIndex = imageViewIndex;
                                    showSelectReplaceImagePopupWindow();
                                }
                                return true;
                            }
                        });
                    }
                }
            }

            mLlContent.addView(llLine);

            JiZiComposeEditView jiZiComposeEditView = new JiZiComposeEditView(mContext);
            jiZiComposeEditView.setItemWidth(mItemWidth);
            jiZiComposeEditView.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            jiZiComposeEditView.setNumber(llLine.getChildCount());
            jiZiComposeEditView.setColumnIndex(i);
            jiZiComposeEditView.setComposeCallback(this);
            mLlOperate.addView(jiZiComposeEditView);
        }
    }

    private void reduceColumnLayout(LinearLayout llLine, int columnIndex) {
        // Only an empty column is removed; a column that still holds cells is left alone.
        if (llLine.getChildCount() != 0) {
            return;
        }
        mLlContent.removeView(llLine);
        // Removes the edit bar at the same index, relying on mLlContent and mLlOperate staying
        // aligned.
        mLlOperate.removeViewAt(columnIndex);
        // Example with 600 px of content and a 150 px expected width: going from 5 columns at 120
        // px down to 4 gives 150, not above the bound, so cells return to 150; going down to 3
        // gives 200, so updateItemViewWidth returns and the cells stay at 150.
        mColumn--;
        updateNum();
        updateItemViewWidth();
    }

    /**
     * Resets each edit bar's count and column index from the actual layout; it is needed after
     * every move because inserts at index 0 and removals shift columns.
     */
    private void updateNum() {
        int columnCount = mLlContent.getChildCount();
        for (int i = 0; i < columnCount; i++) {
            LinearLayout lc = (LinearLayout) mLlContent.getChildAt(i);
            int childCount = lc.getChildCount();
            // The cast holds because every child added to mLlOperate in this class is a
            // JiZiComposeEditView.
            JiZiComposeEditView jzv = (JiZiComposeEditView) mLlOperate.getChildAt(i);
            jzv.setNumber(childCount);
            jzv.setColumnIndex(i);
        }
    }

    /**
     * @描述 根据列数计算单字尺寸，如果大于基准尺寸就直接返回，
     * 否则重新设置每列、单字和操作条的宽度
     */
    private void updateItemViewWidth() {

        // When the width is too large, nothing changes, and mItemWidth also keeps its previous
        // value.
        int itemWI = mContentWidth / mColumn;
        if (itemWI > mExpectItemWidth) {
            return;
        }

        // mItemWidth is updated first, so later border and container data use the new cell size.
        mItemWidth = itemWI;
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout lineLL = (LinearLayout) mLlContent.getChildAt(i);

            LinearLayout.LayoutParams wlp = (LinearLayout.LayoutParams) lineLL.getLayoutParams();
            wlp.width = itemWI;
            lineLL.setLayoutParams(wlp);
            for (int j = 0; j < lineLL.getChildCount(); j++) {
                View itemView = lineLL.getChildAt(j);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                lp.width = itemWI;
                lp.height = itemWI;
                itemView.setLayoutParams(lp);
                // Text cells keep their text at half the new cell side.
                if (itemView instanceof TextView) {
                    ((TextView) itemView).setTextSize(TypedValue.COMPLEX_UNIT_PX, itemWI / 2);
                }
            }
        }

        // Edit bars are kept as wide as the columns above them so each stays under its column.
        for (int i = 0; i < mLlOperate.getChildCount(); i++) {
            JiZiComposeEditView itemLL = (JiZiComposeEditView) mLlOperate.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLL.getLayoutParams();
            layoutParams.width = itemWI;
            itemLL.setLayoutParams(layoutParams);
        }
    }

    /**
     * 保存当前每列中每个字对应的位置索引
     */
    public void updateReplaceColumnData() {
        // Cleared first, so the snapshot holds only the current layout.
        replaceColumnData.clear();
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout llColumn = (LinearLayout) mLlContent.getChildAt(i);
            List<Integer> indexArray = new ArrayList<>();
            for (int j = 0; j < llColumn.getChildCount(); j++) {
                View itemView = llColumn.getChildAt(j);
                // Every cell built in this class is tagged, so this check only skips untagged
                // views.
                if (itemView.getTag() != null) {
                    indexArray.add((Integer) itemView.getTag());
                }
            }
            replaceColumnData.add(indexArray);
        }
    }

    public void setState(int state) {
        mState = state;
        // Each state change drops the current control, so the sliders do nothing until a cell is
        // clicked again.
        jiZiComposeImageViewControl = null;
        if (mJiZiComposeContainer != null) {
            mJiZiComposeContainer.setState(state);
        }
        switch (state) {
            // Column editing: the container is emptied and hidden, so entering state 1 rebuilds it
            // from the columns as they are then.
            case 0:
                mLlOperate.setVisibility(View.VISIBLE);
                mBorderView.setVisibility(View.GONE);
                mEditMatrixView.setVisibility(View.GONE);
                mJiZiComposeContainer.setVisibility(View.GONE);
                mJiZiComposeContainer.clearItemView();

                llTips.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("长按单字可重选");
                hideAllImageViewBorder();
                mJiZiComposeContainer.hideAllImageViewBorder();
                mLlContent.setVisibility(View.VISIBLE);
                mJiZiComposeContainer.setVisibility(View.GONE);
                mJiZiComposeContainer.clearItemView();
                break;
            case 1:
                mLlOperate.setVisibility(View.GONE);
                mBorderView.setVisibility(View.GONE);
                mEditMatrixView.setVisibility(View.VISIBLE);

                // INVISIBLE keeps the columns measured and taking up space, unlike GONE, while the
                // container is shown.
                mLlContent.setVisibility(View.INVISIBLE);
                mJiZiComposeContainer.setVisibility(View.VISIBLE);
                // The container gets a fresh snapshot of the current columns, along with mColumn,
                // mLine, mItemWidth and mComposeType.
                mJiZiComposeContainer.setComposeData(getComposeDataList(), mColumn, mLine, mItemWidth, mComposeType);
                mJiZiComposeContainer.setComposeBorderImageClickListener(new ComposeBorderImageClickListener() {
                    @Override
                    public void onClick(JiZiBorderImageView imageView) {
                        // Clicks act only in state 1: the selection is updated, and the current
                        // control becomes the clicked cell's control, or the first selected one
                        // when that is null.
                        if (mState == 1) {
                            mJiZiComposeContainer.updateCheckState(imageView);
                            jiZiComposeImageViewControl = mJiZiComposeContainer.getCurrentControl(imageView);
                            if (jiZiComposeImageViewControl == null && !mJiZiComposeContainer.getSelectedControl().isEmpty()) {
                                jiZiComposeImageViewControl = mJiZiComposeContainer.getSelectedControl().get(0);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(JiZiBorderImageView imageView) {
                        // Long press on container cells opens the replace popup only in state 1.
                        if (mState != 1) {
                            return;
                        }
                        if (imageView.getTag() != null) {
                            int imageViewIndex = (Integer) imageView.getTag();
                            mReplaceIndex = imageViewIndex;
                            showSelectReplaceImagePopupWindow();
                        }
                    }

                    @Override
                    public void onLongClick(TextView textView) {
                        if (mState != 1) {
                            return;
                        }
                        if (textView.getTag() != null) {
                            int imageViewIndex = (Integer) textView.getTag();
                            mReplaceIndex = imageViewIndex;
                            showSelectReplaceImagePopupWindow();
                        }
                    }
                });

                llTips.setVisibility(View.VISIBLE);
                mTvTips.setVisibility(View.VISIBLE);
                mTvTips.setText("长按单字可重选；单击单字进入编辑状态（可多选同时操作）");
                // Detail editing always starts with a white background and the default word color,
                // whatever colors are stored.
                changeColor(Color.WHITE, Color.parseColor(defaultColorStr));
                hideAllImageViewBorder();
                break;
            case 2:
                // Preview hides all editing chrome; the visibility of the content and the
                // container is left as it was.
                mJiZiComposeContainer.hideAllImageViewBorder();
                mLlOperate.setVisibility(View.GONE);
                mBorderView.setVisibility(View.GONE);
                mEditMatrixView.setVisibility(View.GONE);
                llTips.setVisibility(View.GONE);
                mTvTips.setVisibility(View.GONE);
                hideAllImageViewBorder();
                break;
            default:
                // Any other state value shows a frame from the stored border type: red and white
                // types are drawn lines, the "wu" type shows nothing, and other types are an image
                // resource.
                int borderType = TransactionDataManager.getInstance().getJiZiSelectBorderType();
                if (borderType == LineType.LineTypeEnum.redLine.getType()) {
                    showBorderView(Color.RED);
                } else if (borderType == LineType.LineTypeEnum.whiteLine.getType()) {
                    showBorderView(Color.WHITE);
                } else if (borderType != LineType.LineTypeEnum.wu.getType()) {
                    int res = LineType.getResId(LineType.getLineTypeEnum(borderType));
                    showBorderImg(res);
                }

                mLlOperate.setVisibility(View.GONE);
                mEditMatrixView.setVisibility(View.GONE);
                break;
        }
    }

    public int getState() {
        return mState;
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space, so the content above does not shift.
     */
    public void setShowOperateView(boolean isShow) {
        if (isShow) {
            mLlOperate.setVisibility(View.VISIBLE);
        } else {
            mLlOperate.setVisibility(View.INVISIBLE);
        }
    }

    public void changeColor(int bcColor, int fcColor) {
        mJiZiComposeContainer.changeColor(bcColor, fcColor);
    }

    public void changeDefaultColor() {
        changeColor(Color.WHITE, Color.parseColor(defaultColorStr));
    }

    /**
     * Unlike setFinishState there is no check for the "wu" type here; every type other than red or
     * white goes to the resource lookup, and showBorderImg hides the border when that yields -1.
     */
    public void setSelectBorder(int borderType) {
        if (borderType == LineType.LineTypeEnum.redLine.getType()) {
            showBorderView(Color.RED);
        } else if (borderType == LineType.LineTypeEnum.whiteLine.getType()) {
            showBorderView(Color.WHITE);
        } else {
            int res = LineType.getResId(LineType.getLineTypeEnum(borderType));
            showBorderImg(res);
        }
    }

    public void showBorderImg(int res) {
        if (res == -1) {
            mBorderView.setVisibility(View.GONE);
        } else {
            mBorderView.setData(getComposeBorderDataList(), mItemWidth, mColumn, res);
            mBorderView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBorderView() {
        mBorderView.setVisibility(View.GONE);
    }

    /**
     * 获取排版外框数据
     */
    private List<ComposeDataEntity> getComposeBorderDataList() {
        // Builds a full grid with one entry per column and row, in pixels; e.g. columns holding 2,
        // 4 and 3 cells give maxLine 4, 12 entries, and the entry for column 2, row 3 sits at (2w,
        // 3w).
        List<ComposeDataEntity> composeDataList = new ArrayList<>();

        // Starts at 1 so a layout of empty columns still yields one row.
        int maxLine = 1; //每行最多个数，就是行数
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout llLine = (LinearLayout) mLlContent.getChildAt(i);
            if (llLine.getChildCount() > maxLine) {
                maxLine = llLine.getChildCount();
            }
        }

        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            for (int j = 0; j < maxLine; j++) {
                ComposeDataEntity data = new ComposeDataEntity();
                data.left = i * mItemWidth;
                data.top = j * mItemWidth;
                composeDataList.add(data);
            }
        }
        return composeDataList;
    }

    /**
     * 获取排版数据
     */
    private List<ComposeDataEntity> getComposeDataList() {
        // Produces one entry per existing cell, column by column, with left and top being the
        // cell's pixel position in the grid.
        List<ComposeDataEntity> composeDataList = new ArrayList<>();
        for (int i = 0; i < mLlContent.getChildCount(); i++) { // 列
            LinearLayout llLine = (LinearLayout) mLlContent.getChildAt(i);
            for (int j = 0; j < llLine.getChildCount(); j++) { // 行
                View view = llLine.getChildAt(j);
                ComposeDataEntity data = new ComposeDataEntity();
                // TextView is tested first; image cells are not TextViews and fall to the next
                // branch.
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    data.text = textView.getText().toString();
                    if (textView.getTag() != null) {
                        data.index = (Integer) textView.getTag();
                        // The tag index pulls the character's saved word configuration from the
                        // reordered list.
                        data.jzConfig = mNewPositionList.get(data.index).wordConfig;
                    }
                } else if (view instanceof ImageView) {
                    // The bitmap is null while the cell's image is still loading.
                    data.bitmap = imageViewBitmapMap.get(view);
                    if (view.getTag() != null) {
                        data.index = (Integer) view.getTag();
                        data.imgUrl = mNewPositionList.get(data.index).getPicture();
                        data.text = mNewPositionList.get(data.index).getTitle();
                        data.jzConfig = mNewPositionList.get(data.index).wordConfig;
                    }
                }
                data.left = i * mItemWidth;
                data.top = j * mItemWidth;
                composeDataList.add(data);
            }
        }
        return composeDataList;
    }

    /**
     * Sets up the container as state 1 does but leaves mState unchanged, so the click handlers act
     * only if the view is already in state 1.
     */
    public void setFinishState() {
        mLlOperate.setVisibility(View.GONE);
        mJiZiComposeContainer.setVisibility(View.VISIBLE);
        mJiZiComposeContainer.setComposeData(getComposeDataList(), mColumn, mLine, mItemWidth, mComposeType);
        mJiZiComposeContainer.setComposeBorderImageClickListener(new ComposeBorderImageClickListener() {
            @Override
            public void onClick(JiZiBorderImageView imageView) {
                if (mState == 1) {
                    mJiZiComposeContainer.updateCheckState(imageView);
                    jiZiComposeImageViewControl = mJiZiComposeContainer.getCurrentControl(imageView);
                    if (jiZiComposeImageViewControl == null && !mJiZiComposeContainer.getSelectedControl().isEmpty()) {
                        jiZiComposeImageViewControl = mJiZiComposeContainer.getSelectedControl().get(0);
                    }
                }
            }

            @Override
            public void onLongClick(JiZiBorderImageView imageView) {
                if (mState != 1) {
                    return;
                }
                if (imageView.getTag() != null) {
                    int imageViewIndex = (Integer) imageView.getTag();
                    mReplaceIndex = imageViewIndex;
                    showSelectReplaceImagePopupWindow();
                }
            }

            @Override
            public void onLongClick(TextView textView) {
                if (mState != 1) {
                    return;
                }
                if (textView.getTag() != null) {
                    int imageViewIndex = (Integer) textView.getTag();
                    mReplaceIndex = imageViewIndex;
                    showSelectReplaceImagePopupWindow();
                }
            }
        });
        int jiZiWordColor = TransactionDataManager.getInstance().getJiZiWordColor();
        int jiZiBackgroundColor = TransactionDataManager.getInstance().getJiZiBackgroundColor();
        // Stored colors are used as a pair; the default scheme applies only when both are 0.
        if (jiZiWordColor == 0 && jiZiBackgroundColor == 0) {
            changeColor(Color.WHITE, Color.parseColor(defaultColorStr)); // 默认配色
        } else {
            changeColor(jiZiBackgroundColor, jiZiWordColor);
        }
        mEditMatrixView.setVisibility(View.GONE);
        llTips.setVisibility(View.GONE);
        mTvTips.setVisibility(View.GONE);

        // The frame comes from the stored border type, as in the default branch of setState.
        int borderType = TransactionDataManager.getInstance().getJiZiSelectBorderType();
        if (borderType == LineType.LineTypeEnum.redLine.getType()) {
            showBorderView(Color.RED);
        } else if (borderType == LineType.LineTypeEnum.whiteLine.getType()) {
            showBorderView(Color.WHITE);
        } else if (borderType != LineType.LineTypeEnum.wu.getType()) {
            int res = LineType.getResId(LineType.getLineTypeEnum(borderType));
            showBorderImg(res);
        }
    }

    public void setStepTwoData() {
        // The container is cleared before being refilled, so no cells from an earlier fill remain.
        mJiZiComposeContainer.clearItemView();
        mJiZiComposeContainer.setComposeData(getComposeDataList(), mColumn, mLine, mItemWidth, mComposeType);
    }

    /**
     * Acts only on the column layout; the container hides its own borders through its own method.
     */
    private void hideAllImageViewBorder() {
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout llColumn = (LinearLayout) mLlContent.getChildAt(i);
            for (int j = 0; j < llColumn.getChildCount(); j++) {
                View v = llColumn.getChildAt(j);
                if (v instanceof JiZiBorderImageView) {
                    ((JiZiBorderImageView) v).showBorder(false);
                }
            }
        }
    }

    private void showSelectReplaceImagePopupWindow() {
        // The popup opens only when the hosting context is a BaseMoquActivity; otherwise the long
        // press does nothing.
        if (mContext instanceof BaseMoquActivity) {
            final BaseMoquActivity activity = (BaseMoquActivity) mContext;
            SelectReplacePopupWindow popupWindow = new SelectReplacePopupWindow(activity);
            popupWindow.setSelectReplaceCallback(new SelectReplacePopupWindow.SelectReplaceCallback() {
                @Override
                public void onChooseFromApp() {
                    // A negative index means no cell is pending replacement.
                    if (mReplaceIndex < 0) {
                        return;
                    }
                    // Opens the dictionary search with the title of the character being replaced.
                    ActivityDictionarySearchNew.startActivity(mContext,
                            mNewPositionList.get(mReplaceIndex).getTitle(), "type_ji_zi_compose", true);
                }

                @Override
                public void onImagePathBack(String picturePath) {
                    // An empty path is ignored; a picked image path serves as both picture and
                    // thumbnail, and id 0 keeps the character's existing id.
                    if (!TextUtils.isEmpty(picturePath)) {
                        setReplaceJiZiTextData(0, picturePath, picturePath);
                    }
                }
            });
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 替换集字单字图片
     */
    public void setReplaceJiZiTextData(long id, String picturePath, String picture_thumb) {
        // Out-of-range indices, including the -1 "none" value, leave everything unchanged.
        if (mReplaceIndex < 0 || mReplaceIndex >= mNewPositionList.size()) {
            return;
        }

        if (!TextUtils.isEmpty(picturePath)) {
            int index = mReplaceIndex; // updateItemPicture会重置mReplaceIndex，这里先保存
            mNewPositionList.get(index).setPicture(picturePath);
            mNewPositionList.get(mReplaceIndex).setPicture_thumb(picture_thumb);
            // An id of 0 means the existing id is kept.
            if (id != 0) {
                mNewPositionList.get(mReplaceIndex).setId(id);
            }
            // The list is updated before updateItemPicture, which reloads the cell from the list.
            updateItemPicture();
            // The container only holds cells while in state 1, so it is updated only then.
            if (mState == 1) {
                mJiZiComposeContainer.updateItemPicture(index, picturePath);
            }
        }
    }

    private void updateItemPicture() {
        // Scans every column for the cell whose tag equals mReplaceIndex.
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout llColumn = (LinearLayout) mLlContent.getChildAt(i);
            for (int j = 0; j < llColumn.getChildCount(); j++) {
                View itemView = llColumn.getChildAt(j);
                if (itemView.getTag() == null) {
                    continue;
                }
                int index = (Integer) itemView.getTag();
                // Resetting mReplaceIndex on the first match means later cells cannot match, so at
                // most one cell is updated per call.
                if (index == mReplaceIndex) {
                    mReplaceIndex = -1;
                    // An image cell reloads in place; a text cell is swapped for a new image cell
                    // at the same position.
                    if (itemView instanceof ImageView) {
                        final ImageView imageView = (ImageView) itemView;
                        ImageLoader.with(mContext)
                                .load(mNewPositionList.get(index).getPicture())
                                .into(new Target() {
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(
                                                    bitmap, Color.parseColor(defaultColorStr), 0);
                                            imageView.setImageBitmap(changedBitmap);
                                            imageViewBitmapMap.put(imageView, changedBitmap);
                                        }
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                                    }
                                });
                    } else if (itemView instanceof TextView) {
                        replaceImageView(index, llColumn, j);
                    }
                }
            }
        }
    }

    private void replaceImageView(final int index, LinearLayout ll, int position) {
        // The new cell uses the same index tag and current cell size as the text cell it replaces.
        final JiZiBorderImageView imageView = new JiZiBorderImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(index);
        ImageLoader.with(mContext)
                .load(mNewPositionList.get(index).getPicture())
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            Bitmap changedBitmap = ImageUtil.getChangedBitmapByOpenCV(
                                    bitmap, Color.parseColor(defaultColorStr), 0);
                            imageView.setImageBitmap(changedBitmap);
                            imageViewBitmapMap.put(imageView, changedBitmap);
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });

        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // This long press works only in state 0, where the column cells are shown; in state
                // 1 the container's cells take it.
                if (mState != 0) {
                    return true;
                }
                if (view.getTag() != null) {
                    int imageViewIndex = (Integer) view.getTag();
                    mReplaceIndex = imageViewIndex;
                    showSelectReplaceImagePopupWindow();
                }
                return true;
            }
        });

        imageView.setLayoutParams(lp);
        // Removing and then adding at the same position keeps the column's cell order.
        ll.removeViewAt(position);
        ll.addView(imageView, position);
    }

    public void saveImageViewJiZiConfig(){
        if (mJiZiComposeContainer != null){
            // Copies each container image's JZConfig onto the JZText with the same id in the
            // manager's compose data, stopping at the first id match.
            List<JZText> jzTextList = TransactionDataManager.getInstance().getJzComposeData();
            List<JiZiComposeImageView> jiZiComposeImageViewList = mJiZiComposeContainer.getJiZiComposeImageViews();
            if (!CollectionUtils.isEmpty(jiZiComposeImageViewList)){
                for (JiZiComposeImageView jiZiComposeImageView : jiZiComposeImageViewList){
                    JZConfig jzConfig = jiZiComposeImageView.getJzConfig();
                    if (jzConfig != null){
                        for (JZText jzText: jzTextList){
                            if (jzText.getId() == jzConfig.id){
                                jzText.wordConfig = jzConfig;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void setSelectAll(boolean selectAll){
        if (selectAll){ // 全选
            for (int par = 0; par < mJiZiComposeContainer.getChildCount(); par++){
                // The cast requires every child of the container to be a JiZiComposeImageView.
                JiZiComposeImageView jiZiComposeImageView = (JiZiComposeImageView)mJiZiComposeContainer.getChildAt(par);
                JiZiBorderImageView boderImageView = jiZiComposeImageView.getImageView();

                mJiZiComposeContainer.updateCheckState(boderImageView, selectAll);
                // The current control is overwritten for each child, so it ends as the last
                // child's control.
                jiZiComposeImageViewControl = mJiZiComposeContainer.getCurrentControl(boderImageView);
            }
            // If the last child has no control, the first selected control becomes the slider
            // target.
            if (jiZiComposeImageViewControl == null && !mJiZiComposeContainer.getSelectedControl().isEmpty()) {
                jiZiComposeImageViewControl = mJiZiComposeContainer.getSelectedControl().get(0);
            }
        }else { // 全不选
            // The deselect path matches the select path except for the flag passed to
            // updateCheckState.
            for (int par = 0; par < mJiZiComposeContainer.getChildCount(); par++){
                JiZiComposeImageView jiZiComposeImageView = (JiZiComposeImageView)mJiZiComposeContainer.getChildAt(par);
                JiZiBorderImageView boderImageView = jiZiComposeImageView.getImageView();

                mJiZiComposeContainer.updateCheckState(boderImageView, selectAll);
                jiZiComposeImageViewControl = mJiZiComposeContainer.getCurrentControl(boderImageView);
            }
            if (jiZiComposeImageViewControl == null && !mJiZiComposeContainer.getSelectedControl().isEmpty()) {
                jiZiComposeImageViewControl = mJiZiComposeContainer.getSelectedControl().get(0);
            }
        }
    }

    public void showBorderView(int color) {
        mBorderView.setVisibility(View.VISIBLE);
        mBorderView.setPaintColor(color);

        // Starts at mLine, not 1, so the frame is never shorter than the original row count.
        int maxLine = mLine; //每列最多个数，就是行数
        for (int i = 0; i < mLlContent.getChildCount(); i++) {
            LinearLayout llLine = (LinearLayout) mLlContent.getChildAt(i);
            if (maxLine < llLine.getChildCount()) {
                maxLine = llLine.getChildCount();
            }
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBorderView.getLayoutParams();
        lp.width = mColumn * mItemWidth;
        // Example: 4 columns of 150 px with mLine 3 and a longest column of 5 cells give a 600 by
        // 750 px frame.
        lp.height = maxLine * mItemWidth;
        mBorderView.setLayoutParams(lp);
        // The frame is drawn from the origin across mColumn columns and maxLine rows of mItemWidth
        // cells.
        mBorderView.setData(0, 0, mColumn, mItemWidth, maxLine);
    }
}

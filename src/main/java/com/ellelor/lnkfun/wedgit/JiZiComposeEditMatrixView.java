/*
 * Shows a strip with four mode tabs, a seek bar and minus, plus and reset buttons. Every
 * adjustment is reported through ProgressChangedListener together with the current mode. Choosing
 * a tab stores its mode in mState, tells the listener and highlights only that tab. Progress runs
 * from 0 to 1000 and appears above the thumb as a value from -100 to 100. setProgress lets the
 * host display a value without it being reported back.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.Nullable;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class JiZiComposeEditMatrixView extends LinearLayout implements View.OnClickListener , SeekBar.OnSeekBarChangeListener{

    /**
     * 排版Seekbar
     */
    private SeekBar mSeekBar;

    /**
     * 减号,加号
     */
    private ImageView ivSub, ivAdd;

    private List<TextView> textViewList = new ArrayList<>();

    /**
     * Sent to the listener as the total. Reset uses half of it (500), and the plus button clamps
     * to the literal 1000.
     */
    private int maxProgress = 1000;

    private TextView tvSeekProgress;//seekbar进度值

    public interface ProgressChangedListener {

        /**
         * state is the mode index from mState, total is maxProgress, and current is the new
         * progress value.
         */
        void onProgressChanged(int state, int total, int current);

        //恢复默认值
        void onReset();

        //改变状态
        void onChangeState(int state);
    }

    private ProgressChangedListener mProgressChangedListener;
    private TextView mTvReset;

    private Context mContext;

    public JiZiComposeEditMatrixView(Context context) {
        super(context);
        init(context);
    }

    public JiZiComposeEditMatrixView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JiZiComposeEditMatrixView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.view_compose_edit_matrix, this, true);
        mSeekBar = mView.findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        ivSub = mView.findViewById(R.id.iv_sub);
        ivSub.setOnClickListener(this);
        ivAdd = mView.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        tvSeekProgress = mView.findViewById(R.id.tv_seek_progress);
        TextView tvScale = mView.findViewById(R.id.tv_scale);
        TextView tvRotate = mView.findViewById(R.id.tv_rotate);
        TextView tvTranslateX = mView.findViewById(R.id.tv_translate_x);
        TextView tvTranslateY = mView.findViewById(R.id.tv_translate_y);
        TextView tvJiangZao = mView.findViewById(R.id.tv_jiang_zao);
        mTvReset = mView.findViewById(R.id.tv_reset);
        tvScale.setOnClickListener(this);
        tvRotate.setOnClickListener(this);
        tvTranslateX.setOnClickListener(this);
        tvTranslateY.setOnClickListener(this);
        mTvReset.setOnClickListener(this);

        textViewList.add(tvScale);
        textViewList.add(tvRotate);
        textViewList.add(tvTranslateX);
        textViewList.add(tvTranslateY);
    }

    /**
     * The label maps progress to -100 to 100. For example, 750 gives 750*2/10-100 = 50, and 500
     * gives 0. Its x position assumes a 20dp inset on each side of the seek bar. For example, with
     * a width of 1000px and a 60px margin, the usable track is 880px, so progress 500 on a max of
     * 1000 gives 440px, and the label is centred there by subtracting half its width.
     */
    private void updateSeekProgress(int pro) {
        if (tvSeekProgress == null || mSeekBar == null) {
            return;
        }
        float tvWidth;
        tvSeekProgress.setText(String.valueOf(pro * 2 / 10 - 100));

        tvWidth = tvSeekProgress.getWidth();
        float startLeft = mSeekBar.getLeft();
        float max = Math.abs(mSeekBar.getMax());
        float margin = DpUtil.dp2px(mContext, 20.0F);
        float seekbarTotalWidth = mSeekBar.getWidth() - margin * 2;
        float currentLeft = seekbarTotalWidth / max * pro;
        float tvStart = startLeft - tvWidth / 2 + margin + currentLeft;
        tvSeekProgress.setX(tvStart);

    }

    private int mState = 0;//0 表示调整大小，1表示调整方向，2表示x偏移，3表示y偏移，4表示降噪

    /**
     * A list index equals its state number, so state 4 matches none of the four tabs and leaves
     * them all unhighlighted. The first and last tabs get their own selected drawables, and the
     * middle tabs get a flat colour.
     */
    private void updateState(int state) {
        this.mState = state;
        if (mProgressChangedListener != null) {
            mProgressChangedListener.onChangeState(state);
        }
        for (int i = 0; i < textViewList.size(); i++) {
            TextView tv = textViewList.get(i);
            if (i == state) {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable.bg_ji_zi_left_select);
                } else if (i == textViewList.size() - 1) {
                    tv.setBackgroundResource(R.drawable.bg_ji_zi_right_select);
                } else {
                    tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }
            } else {
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                tv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tranparent));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scale://缩放
                updateState(0);
                break;
            case R.id.tv_rotate://旋转
                updateState(1);
                break;
            case R.id.tv_translate_x://平移x
                updateState(2);
                break;
            case R.id.tv_translate_y://平移y
                updateState(3);
                break;
            case R.id.tv_jiang_zao://降噪
                updateState(4);
                break;
            // Steps down by 5 and clamps at 0, but only tells the listener. The seek bar's own
            // position is not moved here.
            case R.id.iv_sub://减号
                int progressSub = mSeekBar.getProgress();
                if (progressSub <= 0) {
                    return;
                }
                progressSub -= 5;
                if (progressSub < 0) {
                    progressSub = 0;
                }
                if (mProgressChangedListener != null) {
                    mProgressChangedListener.onProgressChanged(mState, maxProgress, progressSub);
                }
                break;
            // Steps up by 5 and clamps at 1000. As with minus, only the listener is told and the
            // seek bar is not moved.
            case R.id.iv_add://加号
                int progressAdd = mSeekBar.getProgress();
                if (progressAdd >= 1000) {
                    return;
                }
                progressAdd += 5;
                if (progressAdd > 1000) {
                    progressAdd = 1000;
                }
                if (mProgressChangedListener != null) {
                    mProgressChangedListener.onProgressChanged(mState, maxProgress, progressAdd);
                }
                break;
            case R.id.tv_reset://重置
                // onReset runs first. Setting the bar to 500 then fires onProgressChanged, which
                // reports 500 for the current mode and moves the label.
                if (mProgressChangedListener != null) {
                    mProgressChangedListener.onReset();
                    mSeekBar.setProgress(maxProgress / 2);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic setProgress calls. The label is updated only
        // while a listener is set.
        if (mProgressChangedListener != null) {
            mProgressChangedListener.onProgressChanged(mState, maxProgress, progress);
            updateSeekProgress(progress);
        }
    }

    /**
     * 重置进度
     * Shows the progress without telling the listener, so showing the current control's value on
     * a state change does not copy it to the other selected controls.
     */
    public void setProgress(int state, int progress) {
        ProgressChangedListener listener = mProgressChangedListener;
        mProgressChangedListener = null;
        mSeekBar.setProgress(progress);
        mProgressChangedListener = listener;
        // The label is updated here because onProgressChanged skips it while the listener is null.
        updateSeekProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setProgressChangedListener(ProgressChangedListener progressChangedListener) {
        mProgressChangedListener = progressChangedListener;
    }
}

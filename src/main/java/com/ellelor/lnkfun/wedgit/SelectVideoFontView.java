/*
 * Shows a font list as two grids, the first seven fonts in a seven-column grid and the rest in a
 * six-column grid, and keeps a single selection across both. After XML inflation, onFinishInflate
 * triggers loadData, which fetches fonts through MoQuApiNew, splits them between the two lists,
 * marks the first font and reports it. A click in either grid clears the old selection, using
 * mSelectFirstLine to know which grid held it. It then marks the clicked font, redraws the
 * affected adapters and passes the font id and title to the listener.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.FontBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoFontView extends LinearLayout {

    private View mView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;

    /**
     * Backing lists for the two grids. loadData hands them to the adapters, and the click handlers
     * clear isSelected flags in them.
     */
    private List<FontBean> mVideoFontList = new ArrayList<>();
    private List<FontBean> mVideoFontList2 = new ArrayList<>();
    private SelectFontAdapter2 mAdapter;
    private SelectFontAdapter2 mAdapter2;

    private VideoFontSelectedListener mFontSelectedListener;

    /**
     * True while the selected font sits in the first grid. The click handlers compare it with the
     * grid that was clicked to decide which list to clear and whether the other adapter needs a
     * redraw.
     */
    private boolean mSelectFirstLine = true;

    public SelectVideoFontView(Context context) {
        super(context);
        initView();
    }

    public SelectVideoFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectVideoFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_select_video_font, null);
        recyclerView = mView.findViewById(R.id.rl_font);
        // Seven columns match the seven fonts loadData puts into the first grid, so that grid
        // fills a single row.
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getContext(), 7);
        recyclerView.setLayoutManager(gridLayoutManager1);
        mAdapter = new SelectFontAdapter2(R.layout.item_select_font, new ArrayList<FontBean>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: the second font of the second grid is selected and the user taps the
                // fourth font here. The flag flips to true, the second grid's flags are cleared
                // and that grid is redrawn, then the fourth font here is marked. If the selection
                // was already in this grid, only this grid's flags are cleared, since it is
                // redrawn below anyway.
                if (!mSelectFirstLine) {
                    mSelectFirstLine = true;
                    for (FontBean bean : mVideoFontList2) {
                        bean.isSelected = false;
                    }
                    mAdapter2.notifyDataSetChanged();
                } else {
                    for (FontBean bean : mVideoFontList) {
                        bean.isSelected = false;
                    }
                }
                mAdapter.getData().get(position).isSelected = true;
                mAdapter.notifyDataSetChanged();
                if (mFontSelectedListener != null) {
                    FontBean fontBean = mAdapter.getData().get(position);
                    mFontSelectedListener.onSelected(fontBean.id, fontBean.title);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        recyclerView2 = mView.findViewById(R.id.rl_font2);
        // Six columns for the remaining fonts; more than six wrap onto further rows.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getContext(), 6);
        recyclerView2.setLayoutManager(gridLayoutManager2);
        mAdapter2 = new SelectFontAdapter2(R.layout.item_select_font, new ArrayList<FontBean>());
        mAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Mirrors the first grid's handler. Moving the selection here clears and redraws
                // the first grid; otherwise only this grid's own flags are cleared before the
                // tapped font is marked.
                if (mSelectFirstLine) {
                    mSelectFirstLine = false;
                    for (FontBean bean : mVideoFontList) {
                        bean.isSelected = false;
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    for (FontBean bean : mVideoFontList2) {
                        bean.isSelected = false;
                    }
                }
                mAdapter2.getData().get(position).isSelected = true;
                mAdapter2.notifyDataSetChanged();
                if (mFontSelectedListener != null) {
                    FontBean fontBean = mAdapter2.getData().get(position);
                    mFontSelectedListener.onSelected(fontBean.id, fontBean.title);
                }
            }
        });
        recyclerView2.setAdapter(mAdapter2);
        // The inner layout was inflated with no parent, so these params decide its size: full
        // width and wrapped height.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mView, layoutParams);
    }

    private void loadData() {
        // The result arrives asynchronously. On success with a non-empty list the old entries are
        // replaced; on failure or an empty list the grids keep what they had.
        MoQuApiNew.getInstance().getVideoFont(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                List<FontBean> list = resultEntity.getEntityList(FontBean.class);
                if (CollectionUtils.isNotEmpty(list)) {
                    // The first font is marked before the split, so it always lands in the first
                    // grid as the default choice.
                    list.get(0).isSelected = true;
                    mVideoFontList.clear();
                    mVideoFontList2.clear();
                    // 前 7 个放第一行，其余放第二行
                    int firstLineCount = Math.min(7, list.size());
                    mVideoFontList.addAll(list.subList(0, firstLineCount));
                    mVideoFontList2.addAll(list.subList(firstLineCount, list.size()));
                    mAdapter.setNewData(mVideoFontList);
                    mAdapter2.setNewData(mVideoFontList2);

                    // Reports the default font so the caller starts with a choice. A listener set
                    // after the response arrives does not receive this call.
                    if (mFontSelectedListener != null) {
                        FontBean fontBean = list.get(0);
                        mFontSelectedListener.onSelected(fontBean.id, fontBean.title);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Loading starts only here, so fonts are fetched when the view is inflated from XML, not when
     * it is created with a constructor in code.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadData();
    }

    public void setFontSelectedListener(VideoFontSelectedListener fontSelectedListener) {
        mFontSelectedListener = fontSelectedListener;
    }

    public interface VideoFontSelectedListener {
        void onSelected(int fontId, String fontName);
    }

    /**
     * 选择字体
     */
    public class SelectFontAdapter2 extends BaseQuickAdapter<FontBean, BaseViewHolder> {

        public SelectFontAdapter2(int layoutResId, @Nullable List<FontBean> data) {
            super(layoutResId, data);
        }

        /**
         * Cells are rebound on each notifyDataSetChanged, so every cell's colour and background
         * follow its current isSelected flag.
         */
        @Override
        protected void convert(BaseViewHolder helper, FontBean item) {
            helper.setText(R.id.tv_font, item.title);
            // Selected cells get the highlight text colour and the rounded background. Others get
            // grey text and a transparent background, set explicitly because a recycled holder
            // would otherwise keep its last style.
            if (item.isSelected) {
                helper.setTextColor(R.id.tv_font, ContextCompat.getColor(mContext, R.color.color_d54d24));
                helper.setBackgroundRes(R.id.tv_font, R.drawable.bg_round_fef3f0_4dp);
            } else {
                helper.setTextColor(R.id.tv_font, ContextCompat.getColor(mContext, R.color.color_666666));
                helper.setBackgroundColor(R.id.tv_font, ContextCompat.getColor(mContext, R.color.tranparent));
            }
        }
    }


}

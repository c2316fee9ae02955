/*
 * A compound view for picking a font, then a calligrapher within that font, then a calligraphy
 * work from that calligrapher; each choice is reported as ids plus names. Font names fill a
 * five-column grid, and the highlighted cell follows mSelectFontIndex. The two labels open
 * SelectFontPopupWindow for the deeper levels. The grid adapter, the popup callbacks, setSelectId
 * and the event handler all read and write the three mSelect*Index fields, which index into the
 * font list. While attached, the view subscribes to the default EventBus, so a choice made in
 * another instance with a different position updates this one.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligraphy;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view is its own grid listener (onFontSelected, onSelected) and the click handler for both
 * labels.
 */
public class SelectFontView extends LinearLayout implements FontSelectedListener, View.OnClickListener {

    private View mView;
    private TextView tvShuFaJia;
    private TextView tvBeiTie;
    private LinearLayout llSelect;
    private RecyclerView recyclerView;

    /**
     * Ids requested through setSelectId; setSelectIndex matches them against font, calligrapher
     * and calligraphy ids to find positions.
     */
    private int fontId;
    private int rId;
    private int yId;

    /**
     * Positions within the font list, within the chosen font's calligrapher list, and within that
     * calligrapher's calligraphy list; all start at 0, the first entry.
     */
    private int mSelectFontIndex = 0;
    private int mSelectCalligrapherIndex = 0;
    private int mSelectCalligraphyIndex = 0;

    private FontSelectedListener mFontSelectedListener;

    private SelectFontAdapter mAdapter;

    /**
     * Local copy filled by loadData; while it is empty, setSelectId starts a load instead of
     * resolving indices.
     */
    private List<JZFont> mJzFontList = new ArrayList<>();

    /**
     * Selects by id rather than by position. If data is already loaded, indices are resolved at
     * once and the labels and grid are refreshed; otherwise the stored ids are resolved when
     * loadData's callback fires. Example: fontId 3 matching the second font gives mSelectFontIndex
     * 1, and the labels then show that font's matched calligrapher and work.
     */
    public void setSelectId(int fontId, int rId, int yId) {
        this.fontId = fontId;
        this.rId = rId;
        this.yId = yId;
        if (mJzFontList.isEmpty()) {
            loadData();
        } else {
            setSelectIndex(mJzFontList);
            Calligrapher calligrapher = mJzFontList.get(mSelectFontIndex)
                    .getCalligrapherList()
                    .get(mSelectCalligrapherIndex);
            Calligraphy calligraphy = calligrapher.getCalligraphy()
                    .get(mSelectCalligraphyIndex);
            // A name equal to "全部" is shown with the longer all-calligraphers label; any other
            // name is shown unchanged.
            tvShuFaJia.setText("全部".equals(calligrapher.getName()) ? "全部书法家" : calligrapher.getName());
            tvBeiTie.setText("全部".equals(calligraphy.getName()) ? "全部碑帖" : calligraphy.getName());
            // Redraws every cell so the highlight moves to the new mSelectFontIndex.
            mAdapter.notifyDataSetChanged();
        }
    }

    public SelectFontView(Context context) {
        super(context);
        initView();
    }

    public SelectFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setFontSelectedListener(FontSelectedListener fontSelectedListener) {
        this.mFontSelectedListener = fontSelectedListener;
    }

    /**
     * Inflates the layout without a parent and adds it as the only child, at full width with
     * wrap-content height. The adapter reports cell taps back to this view through onFontSelected.
     */
    private void initView() {
        mView = View.inflate(getContext(), R.layout.view_select_font, null);
        tvShuFaJia = mView.findViewById(R.id.tv_shu_fa_jia);
        tvShuFaJia.setOnClickListener(this);
        tvBeiTie = mView.findViewById(R.id.tv_bei_tie);
        tvBeiTie.setOnClickListener(this);
        llSelect = mView.findViewById(R.id.ll_select);

        recyclerView = mView.findViewById(R.id.rl_font);
        // Five font cells per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SelectFontAdapter(getContext());
        mAdapter.setFontSelectedListener(this);
        recyclerView.setAdapter(mAdapter);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        addView(mView, layoutParams);
    }

    /**
     * Fetches fonts through TransactionDataManager's callback. A null or empty result leaves the
     * previous list, grid and labels unchanged. Otherwise the list is copied, the stored ids are
     * turned into indices, the grid receives only the font names, and both labels show the current
     * calligrapher and calligraphy. The nested get calls need an entry at each selected index.
     */
    private void loadData() {
        TransactionDataManager.getInstance()
                .loadFontData(new FontDataCallback() {
                    @Override
                    public void getData(List<JZFont> list) {
                        if (CollectionUtils.isEmpty(list)) {
                            return;
                        }
                        mJzFontList.clear();
                        mJzFontList.addAll(list);
                        setSelectIndex(mJzFontList);

                        List<String> fontList = new ArrayList<>();
                        for (JZFont jzFont : list) {
                            fontList.add(jzFont.getName());
                        }

                        mAdapter.setData(fontList);

                        Calligrapher calligrapher = list.get(mSelectFontIndex)
                                .getCalligrapherList()
                                .get(mSelectCalligrapherIndex);
                        Calligraphy calligraphy = calligrapher.getCalligraphy()
                                .get(mSelectCalligraphyIndex);
                        tvShuFaJia.setText("全部".equals(calligrapher.getName()) ? "全部书法家" : calligrapher.getName());
                        tvBeiTie.setText("全部".equals(calligraphy.getName()) ? "全部碑帖" : calligraphy.getName());
                    }
                });
    }

    /**
     * Walks fonts, then calligraphers, then calligraphies, looking for fontId, rId and yId. An
     * index is written only when its id is found, so a missing id leaves that index at its
     * previous value rather than resetting it to 0. The font and calligrapher loops do not break,
     * so with repeated ids the last match wins; the calligraphy search stops at the first match.
     */
    private void setSelectIndex(List<JZFont> list) {
        for (int i = 0; i < list.size(); i++) {
            JZFont jzFont = list.get(i);
            if (jzFont.getId() != fontId) {
                continue;
            }

            mSelectFontIndex = i;

            List<Calligrapher> calligraphers = jzFont.getCalligrapherList();
            for (int j = 0; j < calligraphers.size(); j++) {
                Calligrapher calligrapher = calligraphers.get(j);
                if (calligrapher.getId() != rId) {
                    continue;
                }
                mSelectCalligrapherIndex = j;
                List<Calligraphy> calligraphyList = calligrapher.getCalligraphy();
                for (int k = 0; k < calligraphyList.size(); k++) {
                    Calligraphy calligraphy = calligraphyList.get(k);
                    if (calligraphy.getId() == yId) {
                        mSelectCalligraphyIndex = k;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Receives full ids and names and forwards them to FontSelectedUtil, with this view passed as
     * the first argument.
     */
    @Override
    public void onSelected(int fontId, String font, int rId, String r, int yId, String y) {
        FontSelectedUtil.notifyFontSelectedDetail(this, fontId, font, rId, r, yId, y);
    }

    /**
     * Adapter callback after a grid cell is tapped; the adapter has already stored index in
     * mSelectFontIndex. A new font resets calligrapher and calligraphy to the first entries, which
     * are reported as id 0 with the all-labels. With no listener, only the indices are reset and
     * the labels keep their text. The font is read from TransactionDataManager's list, so index
     * must be valid there.
     */
    @Override
    public void onFontSelected(int index) {
        mSelectCalligrapherIndex = 0;
        mSelectCalligraphyIndex = 0;
        if (mFontSelectedListener == null) {
            return;
        }
        List<JZFont> jzFontList = TransactionDataManager.getInstance()
                .getJzFontList();
        JZFont jzFont = jzFontList.get(index);
        mFontSelectedListener.onSelected(jzFont.getId(), jzFont.getName(),
                0, "全部书法家",
                0, "全部碑帖");
        tvShuFaJia.setText("全部书法家");
        tvBeiTie.setText("全部碑帖");
    }

    /**
     * Each tap builds a new popup. The calligrapher popup lists entries for the current font; the
     * calligraphy popup lists entries for the current font and calligrapher.
     */
    @Override
    public void onClick(View v) {
        if (v == tvShuFaJia) {
            new SelectFontPopupWindow(getContext())
                    .selectCalligrapher(mSelectFontIndex)
                    .setListener(new SelectFontPopupWindow.SpinnerSelectListener() {
                        @Override
                        public void select(int fontIndex, int calligrapherIndex) {
                            // The index is stored before validation, so a negative value stays in
                            // the field even though the callback then returns early.
                            mSelectCalligrapherIndex = calligrapherIndex;
                            if (mSelectCalligrapherIndex < 0) {
                                LogUtil.e("eeee", "error mSelectCalligrapherIndex ="+mSelectCalligrapherIndex);
                                return;
                            }
                            if (mSelectFontIndex < 0) {
                                LogUtil.e("eeee", "error mSelectFontIndex ="+ mSelectFontIndex);
                                return;
                            }
                            List<JZFont> jzFontList = TransactionDataManager.getInstance()
                                    .getJzFontList();
                            Calligrapher calligrapher = jzFontList.get(mSelectFontIndex)
                                    .getCalligrapherList()
                                    .get(mSelectCalligrapherIndex);
                            tvShuFaJia.setText("全部".equals(calligrapher.getName()) ? "全部书法家" : calligrapher.getName());
                            // A calligrapher change reports calligraphy id 0 and resets that
                            // label, but only when a listener is set; mSelectCalligraphyIndex
                            // itself is not reset here.
                            if (mFontSelectedListener != null) {
                                JZFont jzFont = jzFontList.get(mSelectFontIndex);
                                mFontSelectedListener.onSelected(jzFont.getId(), jzFont.getName(),
                                        calligrapher.getId(), calligrapher.getName(),
                                        0, "全部碑帖");
                                tvBeiTie.setText("全部碑帖");
                            }
                        }
                    })
                    .show(tvShuFaJia);
        } else if (v == tvBeiTie) {
            new SelectFontPopupWindow(getContext())
                    .selectCalligraphy(mSelectFontIndex, mSelectCalligrapherIndex)
                    .setListener(new SelectFontPopupWindow.SpinnerSelectListener() {
                        @Override
                        public void select(int fontIndex, int calligrapherIndex) {
                            // In this popup, the second callback argument carries the chosen
                            // calligraphy position.
                            mSelectCalligraphyIndex = calligrapherIndex;
                            if (mSelectCalligraphyIndex < 0) {
                                LogUtil.e("eeee", "select error mSelectCalligraphyIndex ="+mSelectCalligraphyIndex);
                                return;
                            }

                            if (mSelectCalligrapherIndex < 0) {
                                LogUtil.e("eeee", "select error mSelectCalligrapherIndex ="+mSelectCalligrapherIndex);
                                return;
                            }

                            if (mSelectFontIndex < 0) {
                                LogUtil.e("eeee", "select error mSelectFontIndex ="+mSelectFontIndex);
                                return;
                            }
                            List<JZFont> jzFontList = TransactionDataManager.getInstance()
                                    .getJzFontList();
                            // Walks font, calligrapher and calligraphy using the three stored
                            // indices.
                            Calligraphy calligraphy = jzFontList.get(mSelectFontIndex)
                                    .getCalligrapherList()
                                    .get(mSelectCalligrapherIndex)
                                    .getCalligraphy()
                                    .get(mSelectCalligraphyIndex);
                            tvBeiTie.setText("全部".equals(calligraphy.getName()) ? "全部碑帖" : calligraphy.getName());
                            if (mFontSelectedListener != null) {
                                JZFont jzFont = jzFontList.get(mSelectFontIndex);
                                Calligrapher calligrapher = jzFont
                                        .getCalligrapherList()
                                        .get(mSelectCalligrapherIndex);
                                mFontSelectedListener.onSelected(jzFont.getId(), jzFont.getName(),
                                        calligrapher.getId(), calligrapher.getName(),
                                        calligraphy.getId(), calligraphy.getName());
                            }
                        }
                    })
                    .show(tvShuFaJia);
        }
    }

    /**
     * Identifies this instance against SelectDictionaryFontEvent.position; while it is 0, events
     * are ignored.
     */
    private int mPosition;

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * Hides the ll_select container; no method in this class shows it again.
     */
    public void hideSelect() {
        llSelect.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only when the view is inflated from XML, so a view built in code loads data only
     * through setSelectId.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadData();
    }

    /**
     * Mirrors a selection made elsewhere, applied only when this view has a nonzero position that
     * differs from the event's. The labels take the event's names, then the font index is found by
     * name in TransactionDataManager's list; moving to a different font resets the other two
     * indices to 0. Example: with mPosition 2 and event.position 1, a name match at index 4 sets
     * mSelectFontIndex to 4 and redraws the grid. If no name matches, the indices stay unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectDictionaryFontEvent event) {
        if (event == null) {
            return;
        }
        if (event.jzFont == null) {
            return;
        }
        if (mPosition != 0 && event.position != mPosition) {
            if (tvShuFaJia != null) {
                JZSelectFontBean bean = event.jzFont;
                tvShuFaJia.setText("全部".equals(bean.getCalligrapher()) ? "全部书法家" : bean.getCalligrapher());
            }
            if (tvBeiTie != null) {
                JZSelectFontBean bean = event.jzFont;
                tvBeiTie.setText("全部".equals(bean.getCalligraphy()) ? "全部碑帖" : bean.getCalligraphy());
            }

            List<JZFont> jzFontList = TransactionDataManager.getInstance()
                    .getJzFontList();
            if (CollectionUtils.isEmpty(jzFontList)) {
                return;
            }

            List<String> fontList = new ArrayList<>();
            for (int i = 0; i < jzFontList.size(); i++) {
                fontList.add(jzFontList.get(i).getName());
                if (jzFontList.get(i).getName().equals(event.jzFont.getFont())) {
                    if (mSelectFontIndex != i) {
                        mSelectCalligrapherIndex = 0;
                        mSelectCalligraphyIndex = 0;
                    }
                    mSelectFontIndex = i;
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Grid adapter over font names. Both the highlight and cell taps use the enclosing view's
     * mSelectFontIndex.
     */
    public class SelectFontAdapter extends RecyclerView.Adapter<SelectFontAdapter.ViewHolder> {

        private List<String> fontList = new ArrayList<>();

        private FontSelectedListener fontSelectedListener;

        public Context mContext;

        public SelectFontAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return fontList.size();
        }

        /**
         * A null or empty list is ignored, and the current names are kept.
         */
        public void setData(List<String> list) {
            if (CollectionUtils.isEmpty(list)) {
                return;
            }
            fontList.clear();
            fontList.addAll(list);
            notifyDataSetChanged();
        }

        public void setFontSelectedListener(FontSelectedListener fontSelectedListener) {
            this.fontSelectedListener = fontSelectedListener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public SelectFontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_select_font, parent, false);
            return new SelectFontAdapter.ViewHolder(rootView);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvFont;

            /**
             * Adapter position from the last bindData call, read when the cell is tapped.
             */
            private int mPosition;

            public ViewHolder(View itemView) {
                super(itemView);

                tvFont = itemView.findViewById(R.id.tv_font);
                tvFont.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A full refresh lets the old cell lose its highlight and the new cell
                        // gain it.
                        mSelectFontIndex = mPosition;
                        SelectFontAdapter.this.notifyDataSetChanged();
                        if (fontSelectedListener != null) {
                            fontSelectedListener.onFontSelected(mSelectFontIndex);
                        }
                    }
                });
            }

            public void bindData(int position) {
                mPosition = position;
                String name = fontList.get(position);
                tvFont.setText(name);
                // The selected cell uses color_d54d24 text on the rounded background; other cells
                // use color_666666 on the tranparent color.
                if (mSelectFontIndex == position) {
                    tvFont.setTextColor(ContextCompat.getColor(mContext, R.color.color_d54d24));
                    tvFont.setBackgroundResource(R.drawable.bg_round_fef3f0_4dp);
                } else {
                    tvFont.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666));
                    tvFont.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tranparent));
                }
            }
        }
    }
}

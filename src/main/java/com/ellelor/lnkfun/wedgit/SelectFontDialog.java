/*
 * Shows a bottom-anchored picker with three linked lists: a five-column grid of font names, a list
 * of calligraphers for the chosen font, and a list of works for the chosen calligrapher, which a
 * SlideBar can jump through by letter. All data comes from the font list held by the
 * TransactionDataManager singleton, which is loaded on show if it is empty. Choosing a font
 * rebuilds both lower lists, choosing a calligrapher rebuilds the works list, and each rebuild
 * inserts letter header rows between entries. Three index fields, written by the inner adapters,
 * hold the chosen positions in the source lists, and confirm turns them into ids and names for the
 * FontSelectedListener.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.SelectFontBean;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligraphy;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.PinyinUtil;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles its own cancel and confirm clicks. The three adapters are inner classes, so their click
 * handlers can write the dialog's selection indexes and call selectCalligrapher and
 * selectCalligraphy directly.
 */
public class SelectFontDialog extends Dialog implements View.OnClickListener {

    private TextView tvCancel;
    private TextView tvConfirm;
    private RecyclerView rcvFont;
    private RecyclerView rcvCalligrapher;
    private RecyclerView rcvCalligraphy;
    private SlideBar slideBar;

    private SelectFontAdapter fontAdapter;
    private SelectCalligrapherAdapter calligrapherAdapter;
    private SelectCalligraphyAdapter calligraphyAdapter;
    /**
     * Kept as a field because the slide bar listener scrolls the works list through it.
     */
    private LinearLayoutManager layoutManager;

    private FontSelectedListener mFontSelectedListener;
    /**
     * These three indexes point into the manager's JZFont list, into a font's calligrapher list
     * and into a calligrapher's works list. They never point into the adapters' flat lists, which
     * also contain header rows.
     */
    private int mSelectFontIndex = 0;
    private int mSelectCalligrapherIndex = 0;
    private int mSelectCalligraphyIndex = 0;

    /**
     * Maps a header letter to that header's position in the works adapter's flat list, and is
     * rebuilt on every works rebuild. When a letter has more than one header, put overwrites the
     * earlier position, so the last one wins.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();

    public SelectFontDialog(@NonNull Context context) {
        this(context, 0);
    }

    /**
     * Always applies the MoquDialog style, then stretches the window to the full display width in
     * pixels and pins it to the bottom. The view lookups in initView need the layout from
     * setContentView, so initView has to run last.
     */
    public SelectFontDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.MoquDialog);
        setContentView(R.layout.dialog_select_font);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        rcvFont = findViewById(R.id.rcv_font);
        rcvCalligrapher = findViewById(R.id.rcv_calligrapher);
        rcvCalligraphy = findViewById(R.id.rcv_calligraphy);
        slideBar = findViewById(R.id.slideBar);

        // Font names are laid out five per row.
        GridLayoutManager fontManager = new GridLayoutManager(getContext(), 5);
        rcvFont.setLayoutManager(fontManager);
        fontAdapter = new SelectFontAdapter(getContext());
        rcvFont.setAdapter(fontAdapter);

        calligrapherAdapter = new SelectCalligrapherAdapter(getContext());
        rcvCalligrapher.setAdapter(calligrapherAdapter);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcvCalligraphy.setLayoutManager(layoutManager);
        calligraphyAdapter = new SelectCalligraphyAdapter(getContext());
        rcvCalligraphy.setAdapter(calligraphyAdapter);

        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int height) {
                // A letter with no header in the current works list passes -1 instead of a
                // position. The height value from the slide bar is used as the pixel offset of
                // that row from the top of the list.
                int position = letterIndexes.get(s) == null ? -1 : letterIndexes.get(s);
                layoutManager.scrollToPositionWithOffset(position, height);
            }
        });
    }



    /**
     * Fills the font grid from the cached list, or asks the manager to load it and fills the grid
     * in the callback. Both paths then build the calligrapher list for font 0 and the works list
     * for that font's calligrapher 0, which matches the zeroed indexes set in show.
     */
    private void loadData() {
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        if (CollectionUtils.isEmpty(jzFontList)) {
            TransactionDataManager.getInstance().loadFontData(new FontDataCallback() {
                @Override
                public void getData(List<JZFont> jizis) {
                    // A null or empty result leaves the grid and both lists as they were.
                    if (!CollectionUtils.isEmpty(jizis)) {
                        List<String> fontList = new ArrayList<>();
                        for (JZFont jzFont : jizis) {
                            fontList.add(jzFont.getName());
                        }
                        // Grid positions follow the loaded list order, so a tapped grid position
                        // is directly the font's index in the manager's list.
                        fontAdapter.setData(fontList);
                        //就选择默认第一个书法家和第一个碑帖
                        selectCalligrapher(0);
                        selectCalligraphy(0, 0);
                    }
                }
            });
        } else {
            // On the cached path these steps run synchronously, before show returns.
            List<String> fontList = new ArrayList<>();
            for (JZFont jzFont : jzFontList) {
                fontList.add(jzFont.getName());
            }
            fontAdapter.setData(fontList);
            selectCalligrapher(0);
            selectCalligraphy(0, 0);
        }
    }

    /**
     * Returns the dialog so this call can be chained with show.
     */
    public SelectFontDialog setFontSelectedListener(FontSelectedListener mFontSelectedListener) {
        this.mFontSelectedListener = mFontSelectedListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so every showing rebuilds the lists and marks first entries
        // checked. The stored indexes are reset here to match the checked rows.
        mSelectFontIndex = 0;
        mSelectCalligrapherIndex = 0;
        mSelectCalligraphyIndex = 0;
        this.loadData();
    }

    /**
     * Builds the calligrapher rows for the font at position, which must be a valid index; nothing
     * happens when the manager's list is empty. Each calligrapher becomes an entry row with its
     * id, its name and its uppercase first letter in pingYin. Header rows carry only the letter in
     * name and leave pingYin unset, which is how both adapters tell the two kinds apart. Example
     * with letters L, L, W: the rows become L1 (checked), header L, L2, header W, W1.
     */
    public void selectCalligrapher(int position) {
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        if (!CollectionUtils.isEmpty(jzFontList)) {
            JZFont jzFont = jzFontList.get(position);
            List<Calligrapher> calligraphers = jzFont.getCalligrapherList();
            List<SelectFontBean> selectFontBeanList = new ArrayList<>();
            for (int i = 0; i < calligraphers.size(); i++) {
                Calligrapher calligrapher = calligraphers.get(i);
                String name = calligrapher.getName();
                int id = calligrapher.getId();

                String cap = PinyinUtil.getFirstSpell(name).toUpperCase();//取第一个汉字的首字母
                // The first entry gets no header before it and starts checked, matching
                // mSelectCalligrapherIndex 0.
                if (i == 0) {
                    SelectFontBean fontBean = new SelectFontBean();
                    fontBean.id = id;
                    fontBean.name = name;
                    fontBean.pingYin = cap;
                    fontBean.checked = true;
                    selectFontBeanList.add(fontBean);
                } else if (i == 1) {
                    SelectFontBean fontBean = new SelectFontBean();
                    fontBean.name = cap;
                    selectFontBeanList.add(fontBean);

                    SelectFontBean bean = new SelectFontBean();
                    bean.id = id;
                    bean.name = name;
                    bean.pingYin = cap;
                    selectFontBeanList.add(bean);
                } else {
                    SelectFontBean bean = new SelectFontBean();
                    // From the third entry on, a header is added only when the letter differs from
                    // the previous entry's, so neighbours with the same letter share one header. A
                    // letter that comes back after a different one gets a second header.
                    if (!cap.equals(selectFontBeanList.get(selectFontBeanList.size()-1).pingYin)) {
                        SelectFontBean fontBean = new SelectFontBean();
                        fontBean.name = cap;
                        selectFontBeanList.add(fontBean);
                    }
                    bean.id = id;
                    bean.name = name;
                    bean.pingYin = cap;
                    selectFontBeanList.add(bean);
                }
            }
            // Replaces the calligrapher adapter's rows and redraws it.
            calligrapherAdapter.setDataList(selectFontBeanList);

            // In debug builds a short toast warns when the font has no calligraphers.
            if (MoquContext.IS_DEBUG) {
                if (CollectionUtils.isEmpty(selectFontBeanList)) {
                    ToastUtil.showShortToast("书法家数据为空");
                }
            }
        }
    }

    /**
     * Shows the font names in the grid and highlights the one at mSelectFontIndex. It reads the
     * dialog's field directly and keeps no selection of its own.
     */
    public class SelectFontAdapter extends RecyclerView.Adapter<SelectFontAdapter.ViewHolder> {

        private List<String> fontList = new ArrayList<>();
        public Context mContext;

        private FontSelectedListener fontSelectedListener;

        public SelectFontAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            return fontList.size();
        }

        /**
         * A null or empty list is ignored, so the grid keeps its previous names.
         */
        public void setData(List<String> list) {
            if (!CollectionUtils.isEmpty(list)) {
                fontList.clear();
                fontList.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setFontSelectedListener(FontSelectedListener fontSelectedListener) {
            this.fontSelectedListener = fontSelectedListener;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_font, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvFont;

            private int mPosition;  //外部传入的position
            public ViewHolder(View itemView) {
                super(itemView);
                tvFont = itemView.findViewById(R.id.tv_font);

                tvFont.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The font grid has no header rows, so the adapter position from the last
                        // bindData is already the source index.
                        mSelectFontIndex = mPosition;
                        // the lists below start with their first entry checked
                        mSelectCalligrapherIndex = 0;
                        mSelectCalligraphyIndex = 0;
                        // Redraws the whole grid so the old highlight clears, then rebuilds the
                        // calligrapher list for this font and the works list for its first
                        // calligrapher.
                        SelectFontAdapter.this.notifyDataSetChanged();
                        selectCalligrapher(mPosition);
                        selectCalligraphy(mPosition, 0);
                    }
                });
            }

            /**
             * The chosen font gets the accent text color and the rounded background. Every other
             * font gets grey text on a transparent background, so a recycled view never keeps an
             * old highlight.
             */
            public void bindData(int position) {
                this.mPosition = position;
                tvFont.setText(fontList.get(position));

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

    /**
     * Shows calligrapher rows and their letter headers. The highlight comes from each row's
     * checked flag, not from a dialog index.
     */
    public class SelectCalligrapherAdapter extends RecyclerView.Adapter<SelectCalligrapherAdapter.ViewHolder> {
        private List<SelectFontBean> dataList = new ArrayList<>();
        private Context context;

        public SelectCalligrapherAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * A null list leaves the adapter empty; otherwise the rows are added to the adapter's own
         * list.
         */
        public void setDataList(List<SelectFontBean> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_calligrapher_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View spaceView;
            private TextView tvTitle;
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(R.id.tv_spinner_title);
                spaceView = itemView.findViewById(R.id.space);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Header rows can't be selected, so a tap on one changes nothing.
                        if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                            return;
                        }

                        // Exactly one row ends up checked, and the full redraw clears the old
                        // highlight.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i == position) {
                                dataList.get(i).checked = true;
                            } else {
                                dataList.get(i).checked = false;
                            }
                        }
                        SelectCalligrapherAdapter.this.notifyDataSetChanged();
                        // Turns the flat position into a source index by subtracting the headers
                        // at or before it. Example: with rows L1, header L, L2, header W, W1,
                        // tapping W1 at 4 counts the headers at 1 and 3 and gives 2, the third
                        // calligrapher.
                        int index = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i > position) {
                                break;
                            }
                            if (TextUtils.isEmpty(dataList.get(i).pingYin)) {
                                index++;
                            }
                        }
                        // This overwrites the holder's stored position. bindData sets it back on
                        // the next bind, which the redraw above requests.
                        position -= index;
                        mSelectCalligrapherIndex = position;
                        // the calligraphy list starts with its first entry checked
                        mSelectCalligraphyIndex = 0;
                        // Rebuilds the works list for the chosen calligrapher of the current font.
                        selectCalligraphy(mSelectFontIndex, mSelectCalligrapherIndex);

                    }
                });
            }

            /**
             * Header rows show the letter in lighter grey at a larger size, with the spacer
             * visible. Entry rows hide the spacer and use the checked flag to pick accent text on
             * white or grey text on transparent. All sizes are larger on tablets.
             */
            public void bindData(int position) {
                this.position = position;
                tvTitle.setText(dataList.get(position).name);
                if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                    spaceView.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    if (PhoneUtil.isTabletDevice()) {
                        tvTitle.setTextSize(25);
                    } else {
                         tvTitle.setTextSize(15);
                    }
                } else {
                    spaceView.setVisibility(View.GONE);
                    if (PhoneUtil.isTabletDevice()) {
                        tvTitle.setTextSize(21.6f);
                    } else {
                        tvTitle.setTextSize(13);
                    }
                    if (dataList.get(position).checked) {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_d54d24));
                        tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
                    } else {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                        tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.tranparent));
                    }
                }
            }
        }
    }

    /**
     * Shows the works of one calligrapher with letter headers, and keeps the dialog's letter map
     * in step with its rows.
     */
    public class SelectCalligraphyAdapter extends RecyclerView.Adapter<SelectCalligraphyAdapter.ViewHolder> {
        private List<SelectFontBean> dataList = new ArrayList<>();
        private Context context;

        public SelectCalligraphyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public void setDataList(List<SelectFontBean> list) {
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
            // letterIndexes is refilled from the new rows so slide bar positions match this list.
            // The loop reads the argument directly, so list must not be null here.
            letterIndexes.clear();
            for (int i = 0; i < list.size(); i++) {
                if(TextUtils.isEmpty(list.get(i).pingYin)) {
                    letterIndexes.put(list.get(i).name, i);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_calligraphy_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View spaceView;
            private TextView tvTitle;
            private int position;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_spinner_title);
                spaceView = itemView.findViewById(R.id.space);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same header skip, single check and header-subtracting index
                        // math as the calligrapher rows. Here the result only updates
                        // mSelectCalligraphyIndex and nothing is rebuilt.
                        if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                            return;
                        }
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i == position) {
                                dataList.get(i).checked = true;
                            } else {
                                dataList.get(i).checked = false;
                            }
                        }
                        SelectCalligraphyAdapter.this.notifyDataSetChanged();

                        int index = 0;
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i > position) {
                                break;
                            }
                            if (TextUtils.isEmpty(dataList.get(i).pingYin)) {
                                index++;
                            }
                        }
                        position -= index;
                        mSelectCalligraphyIndex = position;
                    }
                });
            }

            /**
             * Looks the same as the calligrapher rows, except that a checked row changes only its
             * text color and no background is set.
             */
            public void bindData(int position) {
                this.position = position;
                tvTitle.setText(dataList.get(position).name);
                if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                    spaceView.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    if (PhoneUtil.isTabletDevice()) {
                        tvTitle.setTextSize(25);
                    } else {
                        tvTitle.setTextSize(15);
                    }
                } else {
                    spaceView.setVisibility(View.GONE);
                    if (PhoneUtil.isTabletDevice()) {
                        tvTitle.setTextSize(21.6f);
                    } else {
                        tvTitle.setTextSize(13);
                    }
                    if (dataList.get(position).checked) {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_d54d24));
                    } else {
                        tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                    }
                }
            }
        }
    }

    /**
     * Builds the works rows for calligrapher pos of the font at position, using the same header
     * scheme as selectCalligrapher and checking the first work. Both indexes must be in range. An
     * empty font list or an empty calligrapher list leaves the works list and its letter map
     * unchanged.
     */
    private void selectCalligraphy(int position, int pos) {
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        if (!CollectionUtils.isEmpty(jzFontList)) {
            JZFont jzFont = jzFontList.get(position);
            List<Calligrapher> calligraphers = jzFont.getCalligrapherList();
            if (!CollectionUtils.isEmpty(calligraphers)) {
                // pos is a source index, such as the one computed from a calligrapher tap, never a
                // flat row position.
                Calligrapher calligrapher = calligraphers.get(pos);
                List<Calligraphy> calligraphyList = calligrapher.getCalligraphy();
                List<SelectFontBean> selectFontBeanList = new ArrayList<>();
                for (int i = 0; i < calligraphyList.size(); i++) {
                    Calligraphy calligraphy = calligraphyList.get(i);
                    String name = calligraphy.getName();
                    int id = calligraphy.getId();

                    String cap = PinyinUtil.getFirstSpell(name).toUpperCase();//取第一个汉字的首字母
                    if (i == 0) {
                        SelectFontBean fontBean = new SelectFontBean();
                        fontBean.id = id;
                        fontBean.name = name;
                        fontBean.pingYin = cap;
                        fontBean.checked = true;
                        selectFontBeanList.add(fontBean);
                    } else if (i == 1) {
                        SelectFontBean fontBean = new SelectFontBean();
                        fontBean.name = cap;
                        selectFontBeanList.add(fontBean);

                        SelectFontBean bean = new SelectFontBean();
                        bean.id = id;
                        bean.name = name;
                        bean.pingYin = cap;
                        selectFontBeanList.add(bean);
                    } else {
                        SelectFontBean bean = new SelectFontBean();
                        if (!cap.equals(selectFontBeanList.get(selectFontBeanList.size()-1).pingYin)) {
                            SelectFontBean fontBean = new SelectFontBean();
                            fontBean.name = cap;
                            selectFontBeanList.add(fontBean);
                        }
                        bean.id = id;
                        bean.name = name;
                        bean.pingYin = cap;
                        selectFontBeanList.add(bean);
                    }
                }
                // This call also refreshes letterIndexes for the slide bar.
                calligraphyAdapter.setDataList(selectFontBeanList);
                // In debug builds a short toast warns when the calligrapher has no works.
                if (MoquContext.IS_DEBUG) {
                    if (CollectionUtils.isEmpty(selectFontBeanList)) {
                        ToastUtil.showShortToast("碑帖数据为空");
                    }
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without calling the listener.
        if (v == tvCancel) {
            this.dismiss();
        } else if (v == tvConfirm) {
            // All three lookups use the stored source indexes. If the shared list has not loaded
            // or an index is out of range, nothing happens. The listener is told only when one is
            // set, and the dialog closes once all three are found.
            List<JZFont> jzFonts = TransactionDataManager.getInstance().getJzFontList();
            if (CollectionUtils.isEmpty(jzFonts) || mSelectFontIndex >= jzFonts.size()) {
                return;
            }
            JZFont jzFont = jzFonts.get(mSelectFontIndex);
            List<Calligrapher> calligraphers = jzFont.getCalligrapherList();
            if (CollectionUtils.isEmpty(calligraphers) || mSelectCalligrapherIndex >= calligraphers.size()) {
                return;
            }
            Calligrapher calligrapher = calligraphers.get(mSelectCalligrapherIndex);
            List<Calligraphy> works = calligrapher.getCalligraphy();
            if (CollectionUtils.isEmpty(works) || mSelectCalligraphyIndex >= works.size()) {
                return;
            }
            Calligraphy calligraphy = works.get(mSelectCalligraphyIndex);
            if(mFontSelectedListener != null) {
                mFontSelectedListener.onSelected(jzFont.getId(), jzFont.getName(),
                        calligrapher.getId(), calligrapher.getName(), calligraphy.getId(),
                        calligraphy.getName());
            }
            this.dismiss();
        }
    }

}

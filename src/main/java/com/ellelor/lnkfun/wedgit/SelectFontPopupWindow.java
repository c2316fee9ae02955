/*
 * Shows a screen-wide dropdown list of calligraphers or calligraphy works, grouped under
 * first-letter pinyin header rows, with a SlideBar for jumping to a letter. selectCalligrapher or
 * selectCalligraphy reads the shared JZFont list from TransactionDataManager, builds header and
 * entry rows, and records which kind it built in mShowSelectType. It then passes the rows to
 * setData, which also fills letterIndexes and the slide bar letters. The adapter binds dataList
 * directly. A click on an entry row dismisses the popup and reports the entry's index in the
 * source list, with headers subtracted, to the listener. Callers chain the builder-style setters
 * and then call show.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.SelectFontBean;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligraphy;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.PinyinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectFontPopupWindow extends PopupWindow {
    private Context mContext;
    private RecyclerView recyclerView;
    private SlideBar slideBar;
    /**
     * Rows shown by the adapter. A row with empty pingYin is a letter header whose name is the
     * letter; any other row is a selectable entry.
     */
    private List<SelectFontBean> dataList = new ArrayList<>();
    private int defaultSelectedIndex;
    private SpinnerSelectListener spinnerSelectListener;
    private SpinnerAdapter adapter;
    private int width;
    private LinearLayoutManager layoutManager;
    /**
     * Maps each header letter to its row position in dataList, and is rebuilt on every setData
     * call.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private int mShowSelectType = TYPE_NORMAL;//区分选择惯书的规范还是集字，默认是普通格式集字
    /**
     * TYPE_JIZI is set by selectCalligrapher and TYPE_GUIFAN by selectCalligraphy, and the type is
     * passed back to the listener on selection.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_JIZI = 1;
    public static final int TYPE_GUIFAN = 2;

    public interface SpinnerSelectListener {
        void select(int showselecttype, int position);
    }

    public SelectFontPopupWindow(Context context) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_font, null);
        setContentView(v);
        recyclerView = v.findViewById(R.id.recyclerView);
        slideBar = v.findViewById(R.id.slideBar);

        // The popup spans the full screen width and wraps its content height.
        width = PhoneUtil.getScreenW(context);
        setWidth(width);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);

        adapter = new SpinnerAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int index) {
                // A letter with no header, such as the leading '#', yields -1. The letter's index
                // on the bar is passed as the pixel offset.
                int scrollPosition = ((letterIndexes.get(s) == null) ? -1 : letterIndexes.get(s));
                layoutManager.scrollToPositionWithOffset(scrollPosition, index);
            }
        });
    }

    /**
     * Builds rows from the calligraphers of the font at fontPosition, which must be a valid index.
     * When the shared font list is empty, nothing changes, not even the select type.
     */
    public SelectFontPopupWindow selectCalligrapher(int fontPosition) {
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        if (CollectionUtils.isEmpty(jzFontList)) {
            return this;
        }
        JZFont jzFont = jzFontList.get(fontPosition);
        List<Calligrapher> list = jzFont.getCalligrapherList();
        List<SelectFontBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Calligrapher data = list.get(i);
            String name = data.getName();
            int id = data.getId();

            // Grouping compares each name's letter only with the previous entry, so names are
            // expected in letter order. For example, names starting with L, L, W give the rows
            // L-header, name, name, W-header, name.
            String pinyin = PinyinUtil.getFirstSpell(name).toUpperCase();
            if (i == 0) {
                SelectFontBean pinyinItem = new SelectFontBean();
                pinyinItem.name = pinyin;
                newList.add(pinyinItem);
                SelectFontBean item = new SelectFontBean();
                item.id = id;
                item.name = name;
                item.pingYin = pinyin;
                newList.add(item);
            } else {
                SelectFontBean item = new SelectFontBean();
                // The last row is always an entry here, because every header is added together
                // with its entry, so this compares against the previous name's letter.
                if (!pinyin.equals(newList.get(newList.size() - 1).pingYin)) {
                    SelectFontBean pinyinItem = new SelectFontBean();
                    pinyinItem.name = pinyin;
                    newList.add(pinyinItem);
                }
                item.id = id;
                item.name = name;
                item.pingYin = pinyin;
                newList.add(item);
            }
        }

        //设置集字的标识
        mShowSelectType = TYPE_JIZI;

        setData(newList);
        return this;
    }

    /**
     * Uses the same row building as selectCalligrapher, but over the works of the calligrapher at
     * calPosition within the font at fontPosition. It returns unchanged if either list is empty.
     */
    public SelectFontPopupWindow selectCalligraphy(int fontPosition, int calPosition) {
        List<JZFont> jzFontList = TransactionDataManager.getInstance().getJzFontList();
        if (CollectionUtils.isEmpty(jzFontList)) {
            return this;
        }
        JZFont jzFont = jzFontList.get(fontPosition);
        List<Calligrapher> calligrapherList = jzFont.getCalligrapherList();
        if (CollectionUtils.isEmpty(calligrapherList)) {
            return this;
        }
        Calligrapher cal = calligrapherList.get(calPosition);
        List<Calligraphy> list = cal.getCalligraphy();
        List<SelectFontBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Calligraphy data = list.get(i);
            String name = data.getName();
            int id = data.getId();

            String pinyin = PinyinUtil.getFirstSpell(name).toUpperCase();
            if (i == 0) {
                SelectFontBean pinyinItem = new SelectFontBean();
                pinyinItem.name = pinyin;
                newList.add(pinyinItem);
                SelectFontBean item = new SelectFontBean();
                item.id = id;
                item.name = name;
                item.pingYin = pinyin;
                newList.add(item);
            } else {
                SelectFontBean item = new SelectFontBean();
                if (!pinyin.equals(newList.get(newList.size() - 1).pingYin)) {
                    SelectFontBean pinyinItem = new SelectFontBean();
                    pinyinItem.name = pinyin;
                    newList.add(pinyinItem);
                }
                item.id = id;
                item.name = name;
                item.pingYin = pinyin;
                newList.add(item);
            }
        }
        //设置规范的标识
        mShowSelectType = TYPE_GUIFAN;

        setData(newList);
        return this;
    }


    /**
     * Replaces the rows and ignores a null list. Header rows are recognised by their empty
     * pingYin, so entries must always carry a non-empty pingYin.
     */
    public SelectFontPopupWindow setData(List<SelectFontBean> data) {
        if (data != null) {
            dataList.clear();
            dataList.addAll(data);

            //设置快速索引数组
            List<String> arrayList = new ArrayList<>();
            arrayList.add("#");
            letterIndexes.clear();
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.isEmpty(data.get(i).pingYin)) {//是一个字母索引
                    // If a letter heads several groups, the later header's position overwrites the
                    // earlier one.
                    letterIndexes.put(data.get(i).name, i);
                    arrayList.add(data.get(i).name);
                }
            }
            // The bar starts with '#' and drops the first header letter. For headers A, B, C the
            // bar shows #, B, C, while A stays in letterIndexes.
            if (arrayList.size() > 1) {
                arrayList.remove(1);
            }
            slideBar.setLetters(arrayList.toArray(new String[arrayList.size()]));

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    public SelectFontPopupWindow setListener(SpinnerSelectListener l) {
        spinnerSelectListener = l;
        return this;
    }

    public SelectFontPopupWindow setSelectedIndex(int defaultSelectedIndex) {
        this.defaultSelectedIndex = defaultSelectedIndex;
        return this;
    }

    /**
     * Refreshes the list before showing it directly below anchor with no offset, resizing for the
     * soft keyboard.
     */
    public SelectFontPopupWindow show(View anchor) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showAsDropDown(anchor, 0, 0);
        return this;
    }

    public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ViewHolder> {
        private Context context;

        public SpinnerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_select_font_pop_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public int getItemCount() {
            // Counts header rows too, so the adapter position differs from the source-list index
            // that is reported on click.
            return dataList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private View line;
            private View spaceView;
            /**
             * Adapter position of the row last bound. It is set by bindData and read by the click
             * handler.
             */
            private int position;

            public ViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tv_spinner_title);
                line = view.findViewById(R.id.devide_line);
                spaceView = view.findViewById(R.id.space);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Letter header rows are not selectable.
                        if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                            return;
                        }
                        // The popup is dismissed before the listener runs, even when no listener
                        // is set.
                        dismiss();
                        if (null != spinnerSelectListener) {
                            //统计当前位置及之前的分类字母个数，从位置中减去，得到字体条目的序号
                            int letterCount = 0;
                            // Counts the headers at or before the clicked row. For example, with
                            // rows A-header, a1, a2, B-header, b1, clicking b1 at position 4
                            // counts 2 headers and reports 2, which is b1's index in the source
                            // list.
                            for (int i = 0; i < dataList.size() && i <= position; i++) {
                                if (TextUtils.isEmpty(dataList.get(i).pingYin)) {//说明是分类字母
                                    letterCount++;
                                }
                            }
                            // Overwrites the bound position, which stays wrong until bindData runs
                            // again; this is harmless because the popup is already dismissed.
                            position = position - letterCount;
                            spinnerSelectListener.select(mShowSelectType, position);

                            //选择完重置type的标识
                            mShowSelectType = TYPE_NORMAL;
                        }
                    }
                });
            }

            public void bindData(int position) {
                this.position = position;
                tvTitle.setText(dataList.get(position).name);
                // Header rows hide the spacer and use color_999999 text, while entry rows show the
                // spacer and use color_333333.
                if (TextUtils.isEmpty(dataList.get(position).pingYin)) {
                    spaceView.setVisibility(View.GONE);
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                } else {
                    spaceView.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                }
            }
        }
    }
}

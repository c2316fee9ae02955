/*
 * Searches a calligraphy dictionary by character: the typed or passed-in word is split into single
 * characters, and each one becomes a tab in a horizontal title strip and a
 * FragmentDictionarySearch page in a ViewPager. Input in the search box is filtered and capped as
 * it is typed. Each newly submitted key is appended to an in-memory list, which is saved
 * comma-joined as history through SPUtil. TitleAdapter and DictionaryPagerAdapter share
 * currentTitleIndex, so the highlighted tab follows the visible page and a tab tap moves the page.
 * Each page is built with font, calligrapher and calligraphy ids that come from the launch intent
 * and can be replaced by a SelectDictionaryFontEvent.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.FontDataCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.fragment.beitie.FragmentDictionarySearch;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityDictionarySearchNew extends BaseMoquActivity {
    private ImageView imgBack;
    private EditText etSearch;
    private TextView tvSearch;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private TitleAdapter titleAdapter;
    /**
     * Keys submitted on this screen, in submission order and without duplicates; each time a new
     * key is added, the whole list is joined with commas and stored as the search history.
     */
    private List<String> searchTitles = new ArrayList<>();
    /**
     * Snapshot of the box text taken in beforeTextChanged, so it holds the text as it was before
     * the current edit; afterTextChanged filters and caps based on it.
     */
    private CharSequence words;
    private String tempStr;
    /**
     * Index of the highlighted title tab; written by page selection and by tab clicks, and read in
     * TitleAdapter.onBindViewHolder.
     */
    private int currentTitleIndex = 0;

    /**
     * Maximum number of characters kept in the search box; initView lowers it to 1 for the two
     * assistant launch types.
     */
    private int limitLength = 9;
    /**
     * Launch source, passed to every page fragment; replaced by the intent's "from" extra and then
     * by a fromType query parameter on the intent data, if present.
     */
    private String fromType = "type_main_menu_dictionary";
    private ImageView ivClear;
    private String editSearchHint = "请输入1-9个汉字";
    private String mWord;
    private DictionaryPagerAdapter pagerAdapter;

    /**
     * Launch options and ids that each page fragment receives when it is created;
     * onEventMainThread overwrites the three ids.
     */
    private boolean mIsReplace;
    private int mFid;
    private int mRid;
    private int mYid;
    private String mFName;
    private String mRName;
    private String mYName;

    @Override
    protected int getContentView() {
        return R.layout.activity_dictionary_search_new;
    }

    @Override
    protected void initView() {
        // Without a login the screen closes at once, before EventBus registration and view
        // binding.
        if (!MoquContext.getInstance().isLogin()) {
            ToastUtil.showWarnToast("请先登录");
            finish();
            return;
        }
        if (getIntent() != null) {
            mWord = getIntent().getStringExtra("word");
            // This overwrites the default even when the extra is absent, because getStringExtra
            // then returns null; fromType stays null unless the data URI supplies a value.
            fromType = getIntent().getStringExtra("from");
            mIsReplace = getIntent().getBooleanExtra("isReplace", false);
            // Ids default to 0 and names to null when the screen is launched through the short
            // startActivity overload.
            mFid = getIntent().getIntExtra("fid", 0);
            mRid = getIntent().getIntExtra("rid", 0);
            mYid = getIntent().getIntExtra("yid", 0);
            mFName = getIntent().getStringExtra("fname");
            mRName = getIntent().getStringExtra("rname");
            mYName = getIntent().getStringExtra("yname");
        }
        // A non-empty fromType query parameter on the intent's data URI takes priority over the
        // "from" extra.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String from = uri.getQueryParameter("fromType");
            if (!TextUtils.isEmpty(from)) {
                fromType = from;
            }
        }
        // The two assistant modes search a single character, so both the hint and the length cap
        // change.
        if ("type_du_tie_zhu_shou".equals(fromType) || "type_zhi_tie_zhu_shou".equals(fromType)) {
            editSearchHint = "请输入1个汉字";
            limitLength = 1;
        }
        // Registered here so onEventMainThread receives font selections; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        imgBack = (ImageView) getViewById(R.id.iv_back);

        etSearch = (EditText) getViewById(R.id.et_search);
        etSearch.setHint(editSearchHint);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setSingleLine();
        // The keyboard's search action follows the same path as tapping tvSearch: empty input
        // shows the hint as a toast; otherwise a new key is recorded in history and then searched.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showShortToast(editSearchHint);
                    } else {
                        // History example: searching 永 and then 和 stores 永,和; searching 永 again
                        // adds nothing to history but still runs the search.
                        if (!searchTitles.contains(key)) {
                            searchTitles.add(key);
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < searchTitles.size(); i++) {
                                stringBuilder.append(searchTitles.get(i));
                                if (i != searchTitles.size() - 1) {
                                    stringBuilder.append(",");
                                }
                            }

                            SPUtil.getInstance("dictionary_search_history_name").put("dictionary_search_key", stringBuilder.toString());
                        }
                        doSearch(key);
                    }
                }
                // Returning false leaves the editor action unconsumed, so default handling still
                // runs.
                return false;
            }
        });
        tvSearch = (TextView) getViewById(R.id.tv_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        // Clearing the text goes through the TextWatcher, which hides this button again.
        ivClear.setOnClickListener(it -> {
            etSearch.setText("");
        });
        viewPager = (ViewPager) getViewById(R.id.viewpager);
        recyclerView = (RecyclerView) getViewById(R.id.rcv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        titleAdapter = new TitleAdapter(this);
        recyclerView.setAdapter(titleAdapter);

        // A word passed at launch fills the box, puts the cursor at its end and is searched at
        // once; searchWord builds the pages for it again once local font data arrives.
        if (!TextUtils.isEmpty(mWord)) {
            etSearch.setText(mWord);
            etSearch.setSelection(mWord.length());
            doSearch(mWord);
        }

    }

    @Override
    protected void initData() {
        // The listeners attached here use views bound in initView.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                words = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The pre-edit text is compared with the result of StringUtils.findHangZi. If they
                // differ, the box is rewritten with that result and the cursor is moved to the
                // end; otherwise, text beyond limitLength is cut.
                tempStr = StringUtils.findHangZi(words.toString()); //过滤特殊字符
                if (!words.toString().equals(tempStr)) { //说明有特殊字符
                    etSearch.setText(tempStr);
                    etSearch.setSelection(tempStr.length()); //将光标移至文字末尾
                } else {
                    int editStart = words.length();
                    // Example: with limitLength 9 and a pre-edit text of 10 characters,
                    // editable.delete(9, 10) runs.
                    if (words.length() > limitLength) {
                        editable.delete(limitLength, editStart);
                    }
                }

                // The clear button is visible only while the box holds text.
                if (TextUtils.isEmpty(etSearch.getText().toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTitleIndex = position;
                titleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same handling as the keyboard search action above.
                String key = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showShortToast(editSearchHint);
                } else {
                    if (!searchTitles.contains(key)) {
                        searchTitles.add(key);
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < searchTitles.size(); i++) {
                            stringBuilder.append(searchTitles.get(i));
                            if (i != searchTitles.size() - 1) {
                                stringBuilder.append(",");
                            }
                        }

                        SPUtil.getInstance("dictionary_search_history_name").put("dictionary_search_key", stringBuilder.toString());
                    }

                    doSearch(key);
                }
            }
        });

        // Starts both font loads; only the local load's callback triggers searchWord, and the
        // network callback does nothing here.
        getFontData();
    }

    /**
     * Splits the filtered key into one-character strings, so 永和 becomes [永, 和], and rebuilds the
     * pager with one page per character. The previous adapter's fragments are removed first
     * because pages are tagged by their character; otherwise instantiateItem would find an old
     * fragment under the same tag and reattach it.
     */
    private void doSearch(String key) {
        String word = StringUtils.findHangZi(key);
        List<String> charList = new ArrayList<>(word.length());
        for (int i = 0; i < word.length(); i++) {
            charList.add(word.substring(i, i + 1));
        }
        if (pagerAdapter != null) {
            pagerAdapter.removeAllFragment();
        }
        //搜索
        pagerAdapter = new DictionaryPagerAdapter(getSupportFragmentManager(), charList);
        // With the offscreen limit equal to the page count, no page is destroyed while swiping
        // between them.
        viewPager.setOffscreenPageLimit(charList.size());
        viewPager.setAdapter(pagerAdapter);
        // setData ignores an empty list, so in that case the strip keeps its previous titles.
        titleAdapter.setData(charList);
        KeyboardUtils.hideSoftInput(this);
    }

    private void getFontData() {
        TransactionDataManager.getInstance().loadFontData(new FontDataCallback() {
            @Override
            public void getData(List<JZFont> list) {
                // The launch-word pages are built only after local font data has been delivered.
                searchWord();
            }
        });
        TransactionDataManager.getInstance().loadFontDataFromNet(new FontDataCallback() {
            @Override
            public void getData(List<JZFont> list) {

            }
        });
    }


    /**
     * Does nothing when no word was passed at launch; otherwise it replaces mWord with its
     * filtered form and builds one page per character, as doSearch does.
     */
    private void searchWord() {
        if (TextUtils.isEmpty(mWord)) {
            return;
        }
        //过滤特殊字符
        mWord = StringUtils.findHangZi(mWord);
        List<String> charList = new ArrayList<>(mWord.length());
        for (int i = 0; i < mWord.length(); i++) {
            charList.add(mWord.substring(i, i + 1));
        }
        pagerAdapter = new DictionaryPagerAdapter(getSupportFragmentManager(), charList);
        viewPager.setOffscreenPageLimit(charList.size());
        viewPager.setAdapter(pagerAdapter);
        titleAdapter.setData(charList);
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Short launch form; fid, rid, yid and the three names are not put in the intent, so initView
     * reads them back as 0 and null.
     */
    public static void startActivity(Context context, String word, String from, boolean isReplace) {
        Intent intent = new Intent(context, ActivityDictionarySearchNew.class);
        intent.putExtra("word", word);
        intent.putExtra("from", from);
        intent.putExtra("isReplace", isReplace);
        context.startActivity(intent);
    }

    /**
     * Full launch form, carrying the selected font, calligrapher and calligraphy ids and names.
     */
    public static void startActivity(Context context, String word, int fid, int rid, int yid, String fname, String rname, String yname, String from, boolean isReplace) {
        Intent intent = new Intent(context, ActivityDictionarySearchNew.class);
        intent.putExtra("word", word);
        intent.putExtra("from", from);
        intent.putExtra("isReplace", isReplace);
        intent.putExtra("fid", fid);
        intent.putExtra("rid", rid);
        intent.putExtra("yid", yid);
        intent.putExtra("fname", fname);
        intent.putExtra("rname", rname);
        intent.putExtra("yname", yname);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Replaces the three ids with the chosen font's ids; getItem reads these fields each time it
     * creates a page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectDictionaryFontEvent event) {
        if (event != null && event.jzFont != null) {
            JZSelectFontBean jzFont = event.jzFont;
            mFid = jzFont.getFontId();
            mRid = jzFont.getCalligrapherId();
            mYid = jzFont.getCalligraphyId();
        }
    }

    /**
     * Horizontal tab strip of the searched characters; the tab whose position equals
     * currentTitleIndex is drawn with the selected background and text colour.
     */
    public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
        private Context context;
        private List<String> titles = new ArrayList<>();

        public TitleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        public void setData(List<String> list) {
            // A null or empty list is ignored and the current titles stay.
            if (list == null || list.isEmpty()) return;
            this.titles.clear();
            this.titles.addAll(list);

            notifyDataSetChanged();
        }


        @Override
        public void onBindViewHolder(TitleViewHolder holder, int position) {
            holder.tvTitle.setText(titles.get(position));
            // The position is stored on the holder so that the click listener, created once in the
            // constructor, knows which tab it is bound to.
            holder.position = position;
            if (currentTitleIndex == position) {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_btn_title_selected);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_d54d24));
            } else {
                holder.tvTitle.setBackgroundResource(R.drawable.bg_btn_title_unselect);
                holder.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }
        }

        @Override
        public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_dictionary_tab_item, parent, false);
            return new TitleViewHolder(view);
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public int position;

            public TitleViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                // A tap highlights the tab and moves the pager; the pager's onPageSelected then
                // sets the same index again.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentTitleIndex = position;
                        TitleAdapter.this.notifyDataSetChanged();
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        }
    }


    /**
     * Fragment pager adapter that works through FragmentManager transactions. instantiateItem and
     * destroyItem queue operations on one shared transaction, and finishUpdate commits it
     * synchronously. Each fragment is tagged with its character, so a detached page can be found
     * and reattached later.
     */
    public class DictionaryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private FragmentDictionarySearch mCurrentPrimaryItem = null;
        private FragmentManager mFragmentManager;
        // 当前的事物
        private FragmentTransaction mCurTransaction;
        private List<String> titles = new ArrayList<>();

        public DictionaryPagerAdapter(FragmentManager fm, List<String> chars) {
            this.mFragmentManager = fm;
            titles.addAll(chars);
        }

        private Fragment getItem(int position) {
            // Builds a new page from the current ids and options, passing both the character and
            // its position.
            FragmentDictionarySearch fragment = FragmentDictionarySearch.getInstance(mFid, mRid, mYid, titles.get(position), fromType, mIsReplace, position);
            return fragment;
        }

        /**
         * The tag for a position is the character itself; an out-of-range position gets the
         * literal tag "null".
         */
        private String makeFragmentName(int position) {
            if (position < titles.size()) {
                return titles.get(position);
            }
            return "null";
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaching rather than removing keeps the fragment in the manager under its tag, so
            // instantiateItem can reattach it later.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            FragmentDictionarySearch fragment = (FragmentDictionarySearch) object;
            mCurTransaction.detach(fragment);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (mCurTransaction != null) {
                // commitNow applies the queued add, attach and detach operations before the
                // ViewPager continues; clearing the field makes the next update open a fresh
                // transaction.
                mCurTransaction.commitNow();
                mCurTransaction = null;
            }
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

            // Do we already have this fragment?
            String name = makeFragmentName(position);
            // A fragment already present is shown if it is hidden, or reattached after an earlier
            // detach.
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                if (fragment.isHidden()) {
                    mCurTransaction.show(fragment);
                } else {
                    mCurTransaction.attach(fragment);
                }
            } else {
                fragment = getItem(position);
                if (fragment != null) {
                    mCurTransaction.add(container.getId(), fragment, name);
                }
            }

            // Pages other than the primary one start with their menu hidden and are marked not
            // user-visible; setPrimaryItem switches both on for the current page.
            if (fragment != null && fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            // The return value is annotated @NonNull, so an empty Fragment is returned when no
            // fragment is available.
            if (fragment == null) {
                fragment = new Fragment();
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A view belongs to a page when it is that page fragment's root view.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so pages are never restored from saved state.
            return null;
        }

        /**
         * Removes every fragment tagged with one of this adapter's characters in a single
         * synchronous transaction; doSearch calls it before replacing the adapter.
         */
        public void removeAllFragment() {
            FragmentTransaction trans = mFragmentManager.beginTransaction();  //开启事务
            for (int i = 0; i < titles.size(); i++) {
                String name = makeFragmentName(i);
                Fragment fragment = mFragmentManager.findFragmentByTag(name);
                if (fragment != null) {
                    trans.remove(fragment); //移除
                }
            }
            trans.commitNow();  //提交
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Moves menu visibility and the user-visible hint from the previous primary page to
            // the newly selected one; repeated calls for the same page change nothing.
            FragmentDictionarySearch fragment = (FragmentDictionarySearch) object;
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            // Pages are added to the container by its view id, so a container without an id cannot
            // host them.
            if (container.getId() == View.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this
                        + " requires a view id");
            }
        }

        /**
         * 重写该方法，避免在调用 notifyDataSetChanged()的时候，viewpager的所有页面都不刷新
         */
        @Override
        public int getItemPosition(Object object) {
            // Every page is treated as changed, so each data change destroys and re-creates all
            // pages.
            return POSITION_NONE;
        }
    }
}

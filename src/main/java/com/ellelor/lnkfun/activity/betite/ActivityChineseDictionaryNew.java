/*
 * Dictionary search screen: typed or passed-in text is filtered and capped, split into single
 * characters, and each character gets its own FragmentChineseDictionary page in a ViewPager, with
 * a horizontal RecyclerView of character tabs above it. Input arrives from the search button, the
 * keyboard's search action or the "word" extra, and all three lead into doSearch, which rebuilds
 * both adapters. The tab strip and the pager stay in step through the shared currentTitleIndex:
 * tab clicks move the pager, and page changes redraw the tabs. A search not yet in searchTitles is
 * appended and persisted through SPUtil as one comma-joined string.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.fragment.beitie.FragmentChineseDictionary;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityChineseDictionaryNew extends BaseMoquActivity {
    /**
     * Searches made in this activity, in order and without duplicates; it starts empty whenever
     * the activity is created and is the source of the string saved to preferences.
     */
    private List<String> searchTitles = new ArrayList<>();
    private ImageView imgBack, ivClear;
    private EditText etSearch;
    private TextView tvSearch;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private TitleAdapter titleAdapter;
    private DictionaryPagerAdapter pagerAdapter;
    /**
     * Index of the highlighted tab, written by onPageSelected and by tab clicks and read in
     * TitleAdapter.onBindViewHolder.
     */
    private int currentTitleIndex = 0;
    /**
     * Sequence captured in beforeTextChanged and read again in afterTextChanged in place of that
     * method's own argument.
     */
    private CharSequence words;
    private String tempStr;
    /**
     * Maximum number of characters kept in the search box, matching the 1-9 range in the hints.
     */
    private int limitLength = 9;
    /**
     * Initial query from the "word" extra; null when the activity is started without it.
     */
    private String mWord;

    /**
     * The word travels as the "word" extra, which initView reads back and searches at once when it
     * is non-empty.
     */
    public static void startActivity(Context context, String word) {
        Intent intent = new Intent(context, ActivityChineseDictionaryNew.class);
        intent.putExtra("word", word);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                words = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result of StringUtils.findHangZi is compared with the whole current text,
                // and any difference means the box is rewritten with that result.
                tempStr = StringUtils.findHangZi(words.toString());
                if (!words.toString().equals(tempStr)) {//输入非汉字过滤掉
                    // setText fires this watcher again on the rewritten text; the caret is then
                    // put after the last kept character.
                    etSearch.setText(tempStr);
                    etSearch.setSelection(tempStr.length());
                } else {
                    int length = words.length();
                    // Worked example with limitLength 9: pasting 11 accepted characters gives
                    // length 11, and delete(9, 11) drops the last two, leaving 9. The cap is only
                    // checked on a pass where no rewrite happened.
                    if (words.length() > limitLength) {//超过限制撤销输入
                        s.delete(limitLength, length);
                    }
                }
                // The clear icon follows the final text, after any rewrite or cut above.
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
                // Keeps the tab highlight in step with swipes; the full refresh redraws both the
                // old and the new tab.
                currentTitleIndex = position;
                titleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and only produces the toast.
                String trim = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.showShortToast("请输入1-9个汉字");
                } else {
                    // Only a new query changes history; a repeated one skips the write but is
                    // still searched.
                    if (!searchTitles.contains(trim)) {//不包含的添加，
                        searchTitles.add(trim);
                        // Rebuilds the whole history as one comma-separated string, for example
                        // searchTitles ["山", "水"] becomes "山,水", stored under a fixed preference
                        // file and key.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < searchTitles.size(); i++) {
                            sb.append(searchTitles.get(i));
                            if (i != searchTitles.size() - 1) {
                                sb.append(",");
                            }
                        }
                        SPUtil.getInstance("chinese_dictionary_search_history_name").put("chinese_dictionary_search_key", sb.toString());
                    }
                    doSearch(trim);
                }
            }
        });
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            mWord = getIntent().getStringExtra("word");
        }
        imgBack = getViewById(R.id.iv_back);
        etSearch = getViewById(R.id.et_search);
        etSearch.setHint("请输入1~9个汉字");
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setSingleLine();
        // The keyboard's search action runs the same validation, history and search steps as the
        // search button.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String trim = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        ToastUtil.showShortToast("请输入1-9个汉字");
                    } else {
                        if (!searchTitles.contains(trim)) {//不包含的添加，

                            searchTitles.add(trim);
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < searchTitles.size(); i++) {
                                sb.append(searchTitles.get(i));
                                if (i != searchTitles.size() - 1) {
                                    sb.append(",");
                                }
                            }
                            SPUtil.getInstance("chinese_dictionary_search_history_name").put("chinese_dictionary_search_key", sb.toString());
                        }
                        doSearch(trim);
                    }

                }
                // Returning false reports the editor action as not handled, for every action id.
                return false;
            }
        });
        tvSearch = getViewById(R.id.tv_search);
        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, which hides this icon again.
                etSearch.setText("");
            }
        });
        viewPager = getViewById(R.id.viewpager);
        recyclerView = getViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        titleAdapter = new TitleAdapter(this);
        recyclerView.setAdapter(titleAdapter);

        // setText runs the text watcher, so the passed word is filtered and capped like typed
        // input, while doSearch receives mWord itself and filters it again; the passed word is not
        // added to the search history.
        if (!TextUtils.isEmpty(mWord)) {
            etSearch.setText(mWord);
            etSearch.setSelection(mWord.length());
            doSearch(mWord);
        }

    }

    /**
     * Splits the filtered query into one-character strings, for example "永和" gives ["永", "和"], and
     * builds a fresh pager adapter for them. The offscreen limit equals the page count so every
     * character's page stays alive; for an empty result ViewPager raises a limit of 0 to its
     * minimum of 1, and titleAdapter.setData ignores the empty list, so earlier tabs stay.
     */
    private void doSearch(String trim) {
        String findHangZi = StringUtils.findHangZi(trim);
        List<String> tempList = new ArrayList<>(findHangZi.length());
        for (int i = 0; i < findHangZi.length(); i++) {
            tempList.add(findHangZi.substring(i, i + 1));
        }
        pagerAdapter = new DictionaryPagerAdapter(getSupportFragmentManager(), tempList);
        viewPager.setOffscreenPageLimit(tempList.size());
        viewPager.setAdapter(pagerAdapter);
        titleAdapter.setData(tempList);
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chinese_dictionary_new;
    }

    /**
     * Tab strip of single characters; the highlight comes from comparing each position with the
     * activity's currentTitleIndex, so any change to that index needs notifyDataSetChanged to
     * show.
     */
    public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {
        private List<String> titles = new ArrayList<>();
        private Context context;

        public TitleAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(TitleViewHolder holder, int position) {
            holder.tvTitle.setText(titles.get(position));
            // Stored so the click listener, created once per holder, uses the position the row is
            // currently bound to.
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

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * A null or empty list leaves the existing titles untouched.
         */
        public void setData(List<String> list) {
            if (list != null && !list.isEmpty()) {
                titles.clear();
                titles.addAll(list);
                notifyDataSetChanged();
            }
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {

            public TextView tvTitle;
            public int position;

            public TitleViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Highlights at once and then moves the pager; when the page actually
                        // changes, onPageSelected sets the same index and refreshes again.
                        currentTitleIndex = position;
                        notifyDataSetChanged();
                        viewPager.setCurrentItem(position);
                    }
                });
            }
        }
    }

    /**
     * Fragment-backed pager adapter that manages its own FragmentTransaction: instantiateItem and
     * destroyItem queue adds, shows and removes, and finishUpdate commits them together. Each page
     * is tagged with its character, so a fragment already in the FragmentManager can be found
     * again by findFragmentByTag.
     */
    public class DictionaryPagerAdapter extends PagerAdapter {
        private List<String> titles = new ArrayList<>();
        private FragmentManager mFragmentManager;
        /**
         * Pending transaction for the current ViewPager update; created on first use and cleared
         * after the commit.
         */
        private FragmentTransaction mCurTransaction;
        /**
         * The page currently carrying the true menu and user-visible hints; at most one page holds
         * them at a time.
         */
        private FragmentChineseDictionary mCurrentPrimaryItem = null;


        public DictionaryPagerAdapter(FragmentManager fm, List<String> tempList) {
            super();
            mFragmentManager = fm;
            titles.addAll(tempList);
        }

        /**
         * Positions past the end of the list fall back to the tag "null".
         */
        private String makeFragmentName(int position) {
            if (position < titles.size()) {
                return titles.get(position);
            }
            return "null";
        }

        private Fragment getItem(int position) {
            return FragmentChineseDictionary.newInstance(titles.get(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            final FragmentChineseDictionary fragment = (FragmentChineseDictionary) object;
            // remove rather than detach, so a page that leaves the kept range is discarded and
            // rebuilt through getItem when it comes back.
            mCurTransaction.remove(fragment);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            if (mCurTransaction != null) {
                // Commits synchronously so added fragments have their views before ViewPager
                // matches them with isViewFromObject; allowing state loss lets updates through
                // after state has been saved.
                mCurTransaction.commitNowAllowingStateLoss();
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
            final String name = makeFragmentName(position);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            // A fragment already found under this tag, such as one restored with the activity, is
            // shown rather than added again.
            if (fragment != null) {
                mCurTransaction.show(fragment);
            } else {
                fragment = getItem(position);
                if (fragment != null) {
                    mCurTransaction.add(container.getId(), fragment, name);
                }
            }

            // New or re-shown pages start with the menu and user-visible hints off; setPrimaryItem
            // turns them on for the page in front.
            if (fragment != null && fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }

            return fragment != null ? fragment : new Fragment();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            final FragmentChineseDictionary fragment = (FragmentChineseDictionary) object;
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
            // The id is required because instantiateItem adds fragments into container.getId().
            if (container.getId() == View.NO_ID) {
                throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
            }
        }

        @Override
        public int getItemPosition(Object object) {
            /**
             * 重写此方法主要是为了 viewPage.notifyDataSetChanged（） 可以刷新当前页面
             * 默认返回值为POSITION_UNCHANGED 代表位置不变
             * 返回POSITION_NONE 则会重新调用 instantiateItem (ViewGroup container, int position)
             */
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to bring back; fragments
            // restored with the activity are found by their tags in instantiateItem.
            return null;
        }
    }
}

/*
 * Lets the user type a key, keeps recent keys as a newest-first list and opens a dictionary page
 * for the chosen key. The type argument picks which SPUtil store and key hold the history, so the
 * two kinds of search keep separate lists, each saved as one comma-joined string. initView reads
 * the type and wires the views. setSearchHistory, run from initData, then loads the list, builds
 * the adapter once and puts back the last typed text kept in inputMap. doSearch is reached from
 * the keyboard, the search button or a history tap; it moves the key to the front, saves the list
 * and navigates.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityChineseDictionaryNew;
import com.ellelor.lnkfun.activity.betite.ActivityDictionarySearchNew;
import com.ellelor.lnkfun.adapter.beitie.DictionarySearchHistoryAdapter;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSearchHistory extends BaseMoquFragment implements View.OnClickListener {

    private static final String TYPE = "type"; //type 0 字典搜索，其他 汉语字典
    private int mType;

    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private RelativeLayout rlHistory;
    private ImageView ivDeleteHistory;
    private RecyclerView recyclerViewHistory;
    /**
     * Search history, newest first; doSearch removes an existing copy of a key before inserting it
     * at index 0, so searching never adds a repeat.
     */
    private List<String> searchTitles = new ArrayList<>();
    private DictionarySearchHistoryAdapter mAdapter;
    /**
     * Maps the history store name to the text last in the input; doSearch writes it and
     * setSearchHistory copies it back into the field.
     */
    private HashMap<String, String> inputMap = new HashMap<>();
    /**
     * SPUtil store name and the key inside it for the history string; both are set in initView
     * from the type and used by every read and write of the history.
     */
    private String mSearchHistoryName;
    private String mSearchHistoryKey;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_history, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSearchHistory();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Needs the Bundle built by newInstance. The names set below must be ready before
        // setSearchHistory runs, since it reads and writes under them.
        mType = getArguments().getInt(TYPE);

        if (mType == 0) {
            mSearchHistoryName = "dictionary_search_history_name";
            mSearchHistoryKey = "dictionary_search_key";
        } else {
            mSearchHistoryName = "chinese_dictionary_search_history_name";
            mSearchHistoryKey = "chinese_dictionary_search_key";
        }

        etInput = (EditText) getViewById(R.id.et_input);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.requestFocus();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the action unconsumed after the search has started.
                return false;
            }
        });
        ivClear = (ImageView) getViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);
        tvSearch = (TextView) getViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        rlHistory = (RelativeLayout) getViewById(R.id.rl_history);
        ivDeleteHistory = (ImageView) getViewById(R.id.iv_delete);
        ivDeleteHistory.setOnClickListener(this);
        recyclerViewHistory = (RecyclerView) getViewById(R.id.recyclerView_history);


        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is shown only while the field has text.
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stores the type in the arguments, where initView reads it back to choose the history store.
     */
    public static FragmentSearchHistory newInstance(int type) {
        FragmentSearchHistory fragment = new FragmentSearchHistory();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etInput.setText("");
                break;
            case R.id.tv_search:
                doSearch();
                break;
            // Reached only while this listener is still set, that is when no stored history was
            // found at load; it empties the shown list but writes nothing to storage.
            case R.id.iv_delete:
                searchTitles.clear();
                mAdapter.setData(searchTitles);
                break;
        }
    }


    private void doSearch() {
        // The trimmed length is taken before filtering so the two can be compared. For example, 5
        // typed characters filtered down to 2 differ, and the toast tells the user text was
        // dropped. An empty result does nothing at all.
        String key = etInput.getText().toString().trim();
        int length = key.length();
        key = StringUtils.findHangZi(key);
        if (!TextUtils.isEmpty(key)) {
            if (key.length() != length) {
                ToastUtil.showShort("已自动过滤非汉字字符");
            }
            inputMap.put(mSearchHistoryName, key);
            // Moves a repeated key to the front: [A, B, C] searched for B becomes [B, A, C].
            if (searchTitles.contains(key)) {
                searchTitles.remove(key);
            }
            searchTitles.add(0, key);
            mAdapter.setData(searchTitles);
            // Saved before navigating, so the entry is kept even when the login check below
            // returns early.
            saveSearchHistory();
            // Overwrites the filtered key stored above with the raw field text, so a later
            // setSearchHistory restores exactly what was typed.
            inputMap.put(mSearchHistoryName, etInput.getText().toString());

            if (mType == 0) {
                // Dictionary search (type 0) needs a logged-in user; otherwise the login screen
                // opens and the search page does not.
                if (!MoquContext.getInstance().isLogin()) {
                    ActivityLogin.toLogin(getActivity());
                    return;
                }
                ActivityDictionarySearchNew.startActivity(getActivity(), key, "type_main_menu_dictionary", false);
            } else {
                ActivityChineseDictionaryNew.startActivity(getActivity(), key);
            }

        }
    }


    /**
     * Joins the list with commas, e.g. [B, A, C] becomes "B,A,C". An empty list writes nothing, so
     * callers that empty the history blank the stored value themselves.
     */
    private void saveSearchHistory() {
        if (!CollectionUtils.isEmpty(searchTitles)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < searchTitles.size(); i++) {
                stringBuilder.append(searchTitles.get(i));
                if (i != searchTitles.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            SPUtil.getInstance(mSearchHistoryName).put(mSearchHistoryKey, stringBuilder.toString());
        }

    }


    /**
     * Runs from initData, after initView has set the store names and views. An empty stored string
     * hides the history section and leaves searchTitles untouched; otherwise the list is rebuilt
     * from the string.
     */
    private void setSearchHistory() {
        String searchHistory = SPUtil.getInstance(mSearchHistoryName).getString(mSearchHistoryKey);
        if (TextUtils.isEmpty(searchHistory)) {
            rlHistory.setVisibility(View.GONE);
        } else {
            searchTitles.clear();
            // Splits the saved string back into keys in saved order, so "B,A,C" gives three
            // entries with B first.
            String[] array = searchHistory.split(",");
            for (int i = 0; i < array.length; i++) {
                searchTitles.add(array[i]);
            }
            rlHistory.setVisibility(View.VISIBLE);
            // This handler replaces the one set in initView: it blanks the stored history, clears
            // the in-memory list and hides the section.
            ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SPUtil.getInstance(mSearchHistoryName).put(mSearchHistoryKey, "");
                    searchTitles.clear();
                    mAdapter.setData(searchTitles);
                    rlHistory.setVisibility(View.GONE);
                }
            });

        }

        // The adapter and its listener are made only once; later calls just reset its data.
        if (mAdapter == null) {
            mAdapter = new DictionarySearchHistoryAdapter(getActivity());
            mAdapter.setOnClickListener(new DictionarySearchHistoryAdapter.OnClickListener() {
                @Override
                public void onClick(int position) {
                    // A tapped entry fills the field with the cursor at the end and runs the
                    // normal search, which moves it to the front.
                    String key = searchTitles.get(position);
                    etInput.setText(key);
                    etInput.setSelection(key.length());
                    doSearch();
                }

                @Override
                public void onDeleteItem(int position) {
                    // Deleting saves straight away; if the list becomes empty the stored history
                    // is blanked, since saveSearchHistory writes nothing then.
                    searchTitles.remove(position);
                    mAdapter.setData(searchTitles);
                    saveSearchHistory();
                    if (searchTitles.isEmpty()) {
                        SPUtil.getInstance(mSearchHistoryName).put(mSearchHistoryKey, "");
                    }

                }
            });
            recyclerViewHistory.setAdapter(mAdapter);
        }
        mAdapter.setData(searchTitles);
        // Restores the last text typed for this store's search, or empties the field when none was
        // kept.
        String key = inputMap.get(mSearchHistoryName);
        if (!TextUtils.isEmpty(key)) {
            etInput.setText(key);
            etInput.setSelection(key.length());
        } else {
            etInput.setText("");
        }
    }

}

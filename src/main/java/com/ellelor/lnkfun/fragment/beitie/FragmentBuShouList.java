/*
 * Drives a radical search page backed by a stored search history. Tapping the search area opens
 * SelectBuShouPopupWindow. The chosen item is appended to searchTitles, saved through SPUtil as
 * one comma-joined string under a fixed file name and key, and used to launch
 * ActivityBuShouSearch. setSearchHistory reloads that string into searchTitles and binds it to
 * DictionarySearchHistoryAdapter, whose callbacks delete an entry or rerun a search. The popup,
 * the adapter callbacks and storage all read and change the same searchTitles list.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityBuShouSearch;
import com.ellelor.lnkfun.adapter.beitie.DictionarySearchHistoryAdapter;
import com.ellelor.lnkfun.callback.OnClickItemListener;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.wedgit.SelectBuShouPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FragmentBuShouList extends BaseMoquFragment implements View.OnClickListener {
    private View searchView;
    private RelativeLayout rlHistory;
    private ImageView ivDeleteHistory;
    private RecyclerView recyclerViewHistory;
    /**
     * Kept in insertion order with no duplicate check; an entry that contains a comma comes back
     * as several entries after a reload.
     */
    private List<String> searchTitles = new ArrayList<>();
    private DictionarySearchHistoryAdapter mAdapter;
    private String mSearchHistoryName = "bu_shou_search_history_name";
    private String mSearchHistoryKey = "bu_shou_search_key";

    /**
     * For ["a","b"] this stores "a,b". An empty list stores "", which setSearchHistory treats as
     * no history.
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
        } else {
            SPUtil.getInstance(mSearchHistoryName).put(mSearchHistoryKey, "");
        }
    }

    private void setSearchHistory() {
        String history = SPUtil.getInstance(mSearchHistoryName).getString(mSearchHistoryKey);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the history section.
        if (TextUtils.isEmpty(history)) {
            rlHistory.setVisibility(View.GONE);
        } else {
            // Cleared first so a repeat call does not append the stored entries twice.
            searchTitles.clear();
            // String.split drops trailing empty strings, so "a,b," yields ["a","b"].
            String[] strings = history.split(",");
            for (int i = 0; i < strings.length; i++) {
                searchTitles.add(strings[i]);
            }
            rlHistory.setVisibility(View.VISIBLE);
            // This replaces the listener set in initView. When stored history exists, delete
            // clears both the list and storage and hides the section. When none exists, the
            // fragment's onClick still handles the tap.
            ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchTitles.clear();
                    SPUtil.getInstance(mSearchHistoryName).put(mSearchHistoryKey, "");
                    rlHistory.setVisibility(View.GONE);
                }
            });
        }

        // The adapter and its callbacks are created and attached once; later calls only push the
        // current list.
        if (mAdapter == null) {
            mAdapter = new DictionarySearchHistoryAdapter(getActivity());
            mAdapter.setOnClickListener(new DictionarySearchHistoryAdapter.OnClickListener() {
                @Override
                public void onDeleteItem(int i) {
                    // Removing by position and then saving keeps storage in step with the list the
                    // adapter shows.
                    searchTitles.remove(i);
                    mAdapter.setData(searchTitles);
                    saveSearchHistory();
                }

                @Override
                public void onClick(int i) {
                    // The entry is read before any change, and the unchanged list is saved before
                    // the search opens.
                    String searchKey = searchTitles.get(i);
                    saveSearchHistory();
                    ActivityBuShouSearch.startActivity(getActivity(), searchKey);
                }
            });
            recyclerViewHistory.setAdapter(mAdapter);
        }
        mAdapter.setData(searchTitles);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_bu_shou_list, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setSearchHistory();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        searchView = getViewById(R.id.fl_search);
        searchView.setOnClickListener(this);
        rlHistory = (RelativeLayout) getViewById(R.id.rl_history);
        ivDeleteHistory = (ImageView) getViewById(R.id.iv_delete);
        ivDeleteHistory.setOnClickListener(this);
        recyclerViewHistory = (RecyclerView) getViewById(R.id.recyclerView_history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_search:
                new SelectBuShouPopupWindow(getActivity()).setOnClickItemListener(new OnClickItemListener() {
                    @Override
                    public void onItemClick(String selectItem) {
                        // The pick is appended to the end and saved before the search activity
                        // starts, so it is already stored when that screen opens.
                        searchTitles.add(selectItem);
                        saveSearchHistory();
                        ActivityBuShouSearch.startActivity(getActivity(), selectItem);
                    }
                }).show(searchView);
                break;
            case R.id.iv_delete:
                // Reached only while the initView listener is still attached; it empties the
                // in-memory list and the adapter but leaves the stored string as it is.
                searchTitles.clear();
                mAdapter.setData(searchTitles);
                break;
            default:
                break;
        }
    }
}

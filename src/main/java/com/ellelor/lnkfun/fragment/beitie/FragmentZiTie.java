/*
 * Loads pages of copybook images for one character and shows them in a list, one row per SEntity
 * returned. Each request sends the chosen font id, the word and mPage. The font picker sets the id
 * and starts again from page 1 with a loading dialog, while pull-to-refresh and load-more, handled
 * by this class, reset or raise the page. Results build up in dataList, which page 1 clears and
 * later pages extend, and the whole list is handed to the adapter after each non-empty page.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.YanBianListViewAdapter;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.dictionary.ZiYuanYanBian;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SelectFontView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentZiTie extends BaseMoquFragment implements OnRefreshLoadMoreListener {

    /**
     * Font id sent with each search; starts at 0 and is replaced when a font is picked.
     */
    private int mFid = 0;
    private int mPage = 1;
    /**
     * All rows loaded so far; after each non-empty page the adapter gets this whole list.
     */
    private List<ZiYuanYanBian> dataList = new ArrayList<>();
    private String word;
    private ListView listView;
    private EmptyView emptyView;
    private YanBianListViewAdapter adapter;
    private SelectFontView selectFontView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_zi_tie, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First page for the default font, without a dialog.
        requestSearch(false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The word is read here rather than in initData because the adapter is set up with it
        // below.
        word = getArguments().getString("word");
        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        listView = (ListView) getViewById(R.id.listView);
        emptyView = (EmptyView) getViewById(R.id.empty_view);
        adapter = new YanBianListViewAdapter(getActivity());
        adapter.setWord(word);
        adapter.setShowBigPicture(true);
        listView.setAdapter(adapter);
        selectFontView = (SelectFontView) getViewById(R.id.select_font_view);
        selectFontView.hideSelect();
        selectFontView.setFontSelectedListener(new FontSelectedListener() {
            @Override
            public void onSelected(int fid, String fontName, int wid, String title, int type, String word) {
                // Only the font id is used; the page goes back to 1 so the new font's results
                // replace the old ones.
                mFid = fid;
                mPage = 1;
                requestSearch(true);
            }

            @Override
            public void onFontSelected(int fontId) {
            }
        });
    }

    private void requestSearch(boolean showLoading) {

        if (showLoading) {
            ProcessDialogUtils.showProcessDialog(getActivity());
        }
        MoQuApiNew.getInstance().dictionarySearchWord(mFid, 0, 0, word, mPage, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception ex) {
                // A failed later page is requested again on the next load-more.
                if (mPage > 1) {
                    mPage--;
                }
                // The rollback above happens even when the activity is gone; the UI steps below
                // are skipped then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                // Each SEntity turns into one row: its title becomes the category, the zitie flag
                // is set to 1 and its pictures become the row's URLs.
                List<SEntity> list = resultEntity.getEntityList(SEntity.class);
                if (list != null && !list.isEmpty()) {
                    emptyView.setVisibility(View.GONE);
                    if (mPage == 1) {
                        // Page 1 starts the list afresh; later pages append to it.
                        dataList.clear();
                    }
                    for (SEntity entity : list) {
                        ZiYuanYanBian ziYuanYanBian = new ZiYuanYanBian();
                        ziYuanYanBian.setCategory(entity.getTitle());
                        ziYuanYanBian.setZiTie(1);
                        // One URL per data item, in order; an entity with 3 items gives 3 URLs.
                        List<String> urls = new ArrayList<>(entity.getData().size());
                        for (int i = 0; i < entity.getData().size(); i++) {
                            urls.add(entity.getData().get(i).getPicture());
                        }
                        ziYuanYanBian.setUrls(urls);
                        dataList.add(ziYuanYanBian);
                    }
                    adapter.setDataList(dataList);
                    if (mPage == 1) {
                        // A fresh first page scrolls back to the top, which matters after a font
                        // change.
                        listView.smoothScrollToPosition(0);
                    }
                } else {
                    // An empty first page clears the list and shows the empty view; an empty later
                    // page keeps what is shown and leaves mPage raised.
                    if (mPage == 1) {
                        adapter.setDataList(null);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void finishRefresh() {
        // Ends both animations, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads page 1 for the current font.
        mPage = 1;
        requestSearch(false);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; onFailure lowers it again if this page fails.
        mPage++;
        requestSearch(false);
    }

    /**
     * @param  word 字
     * @return fragment
     */
    public static FragmentZiTie newInstance(String word) {
        // Stores the word that initView reads back.
        FragmentZiTie fragment = new FragmentZiTie();
        Bundle bundle = new Bundle();
        bundle.putString("word", word);
        fragment.setArguments(bundle);
        return fragment;
    }
}

/*
 * Shows a searchable, pull-to-refresh list of articles in a RecyclerView, with a banner view above
 * it. initView wires up the search field, the search button, the clear icon and the refresh
 * layout; each of these sets keyWord and mPage and then calls loadData, and initData loads the
 * first page. loadData sends the current keyword and page, replaces the adapter's items on page 1
 * and appends to them on later pages. The banner starts hidden; loadBanner can show it, and
 * onResume starts playback only when it is visible.
 */
package com.ellelor.lnkfun.fragment.shequ;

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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.ShuTanZiXunAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunBean;
import com.ellelor.lnkfun.entity.zitie.zixun.STZiXunEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.SlideShowView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.jetbrains.annotations.NotNull;

public class ZiXunListFragment extends BaseMoquFragment
{
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText etInput;
    private TextView tvSearch;
    private ShuTanZiXunAdapter adapter;
    private List<Banner> banners;
    private SlideShowView slideShowView;
    /**
     * 1-based page number, reset to 1 on every new search, on clear and on refresh.
     */
    private int mPage = 1;
    private ImageView ivClear;
    /**
     * Search term sent with every request. It is read from the field only on the keyboard search
     * action or the search button, so typing alone does not change what a refresh loads.
     */
    private String keyWord = "";


    /**
     * Same handling as the banner on the tab screen, with the fixed argument "3": a non-empty
     * successful list shows the slideshow, and anything else hides it.
     */
    private void loadBanner()
    {
        MoQuApiNew.getInstance().getBanner("3", new ResultCallback<ResultEntity>()
        {
            @Override
            public void onFailure(Exception ex)
            {

            }

            @Override
            public void onSuccess(ResultEntity value)
            {
                if (value.isSuccess()) {
                    banners = value.getEntityList(Banner.class);
                    if (banners != null && banners.size() > 0) {
                        slideShowView.setVisibility(View.VISIBLE);
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banners);
                    }
                    else {
                        slideShowView.setVisibility(View.GONE);
                    }
                }
                else {
                    slideShowView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.fragment_zi_xun_list, null);
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        loadData();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState)
    {
        etInput = getViewById(R.id.et_input);
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = etInput.getText().toString();
                    mPage = 1;
                    loadData();
                }
                return false;
            }
        });

        ivClear = getViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clearing resets the field, the keyword and the page together, then reloads with
                // an empty keyword.
                etInput.setText("");
                keyWord = "";
                mPage = 1;
                loadData();
            }
        });
        tvSearch = getViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                keyWord = etInput.getText().toString();
                mPage = 1;
                loadData();
            }
        });

        etInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s)
            {
                // The clear icon is visible only while the field has text; the setText("") in the
                // clear handler also passes through here and hides it.
                String content = etInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ivClear.setVisibility(View.GONE);
                }
                else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        slideShowView = getViewById(R.id.banner);
        // Hidden until loadBanner receives a non-empty list.
        slideShowView.setVisibility(View.GONE);
        refreshLayout = getViewById(R.id.refreshLayout);
        recyclerView = getViewById(R.id.recyclerView);

        adapter = new ShuTanZiXunAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        // With load-more disabled, only pull-to-refresh reaches this listener, so mPage stays at 1
        // from this source.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout)
            {
                mPage++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout)
            {
                mPage = 1;
                loadData();
            }
        });
    }

    private void loadData()
    {
        // The progress dialog is shown only for page 1; later pages rely on the refresh layout's
        // own load-more indicator.
        if (mPage == 1) {
            ProcessDialogUtils.showProcessDialog(getActivity());
        }
        MoQuApiNew.getInstance().getShuTanZiXunList(keyWord, mPage + "", new ResultCallback<ResultEntity>()
        {
            @Override
            public void onFailure(Exception ex)
            {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    ProcessDialogUtils.closeProgressDilog();
                }
            }

            @Override
            public void onSuccess(ResultEntity value)
            {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ProcessDialogUtils.closeProgressDilog();
                    finishRefresh();
                    if (value != null) {
                        STZiXunEntity entity = value.getEntity(STZiXunEntity.class);
                        if (entity != null) {
                            List<STZiXunBean> beanList = entity.getList();
                            if (mPage == 1) {
                                // An empty page 1 clears any items already shown, so a search with
                                // no match leaves an empty list. A non-empty keyword also gets a
                                // short toast.
                                if (beanList == null || beanList.isEmpty()) {
                                    //没有拿到数据
                                    if (adapter.getItems() != null) {
                                        adapter.getItems().clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    if (!TextUtils.isEmpty(keyWord)) {
                                        ToastUtil.showShortToast("暂无相关内容");
                                    }
                                }
                                else {
                                    // Before any items exist the adapter takes the response list
                                    // itself; after that, page-1 results are copied into the
                                    // adapter's existing list in place of the old ones.
                                    if (adapter.getItems() == null) {
                                        adapter.setItems(beanList);
                                    }
                                    else {
                                        adapter.getItems().clear();
                                        adapter.getItems().addAll(beanList);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                // On later pages an empty response changes nothing, and a
                                // non-empty one is appended to the adapter's items.
                                if (beanList == null || beanList.isEmpty()) {
                                }
                                else {
                                    adapter.getItems().addAll(beanList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void finishRefresh()
    {
        // Ends both animations, since a single load may have been started by either refresh or
        // load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Playback starts only when the banner is visible, which is the case only after loadBanner
        // found items.
        if (slideShowView != null && slideShowView.getVisibility() == View.VISIBLE) {
            slideShowView.startPlay();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (slideShowView != null && slideShowView.getVisibility() == View.VISIBLE) {
            slideShowView.startPlay();
        }
    }
}

/*
 * Shows one user's personal word list for a single item as a paged, four-column grid, with a
 * one-character search mode, and hands the loaded words to a detail screen. Arguments from
 * getInstance are read in initView, which binds views and registers for EventBus. initData then
 * calls getData, which wires listeners, builds the adapter and loads the starting page through
 * loadListData and loadLocationData. Pull gestures and RequestLoadMoreZiTie events move to
 * neighbouring pages through getNetData, using the page number stamped on the first or last loaded
 * BeiTie. mBeiTies and three parallel string lists are kept index-aligned and published to
 * TransactionDataManager, while isSingle switches the grid and detail screen to a separate set of
 * search lists.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityBookmark;
import com.ellelor.lnkfun.activity.personal.ActivityAddPersonalLibName;
import com.ellelor.lnkfun.activity.personal.ActivityAddPersonalWord;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalWordDetail;
import com.ellelor.lnkfun.adapter.beitie.BeiTieGridListAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieLocationEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.PersonalWordNumberBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

/**
 * 个人碑帖 临摹字帖
 */
public class FragmentPersonalLbs extends BaseMoquFragment implements View.OnClickListener {
    /**
     * Inflated root kept so initView can look up child views after getContentView has run.
     */
    private View view;
    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private RecyclerView gridView;
    private GridLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private EmptyView mEmptyView;
    private BeiTieGridListAdapter adapter;//adapter
    private View flToTop;
    private TextView tvEditLbs;//编辑名称
    private TextView tvAddWord;//添加单字
    private TextView tvOpenBookmark;//打开书签
    private String mBeiTieId;//碑帖id
    private String mTitle;//碑贴名称
    private String wenZi;
    private String mFontId;//当前字帖ID
    /**
     * Words currently shown in normal (non-search) mode; each entry carries the page it came from,
     * and the paging code reads that page back from the first or last entry.
     */
    private List<BeiTie> mBeiTies = new ArrayList<>();
    /**
     * Index-aligned with mBeiTies, as are thumbnails and words; each entry has the form "page<N>
     * bid=<id>", and all three are passed to the detail screen and TransactionDataManager.
     */
    private ArrayList<String> mIdUrls = new ArrayList<>();
    private ArrayList<String> thumbnails = new ArrayList<>();
    private ArrayList<String> words = new ArrayList<>();
    /**
     * Search-mode counterparts of mBeiTies and its three parallel lists, filled only by
     * getSearchFontData; searcherUrls entries have the form "bid=<id>" with no page prefix.
     */
    private List<BeiTie> searchedList = new ArrayList<>();
    private ArrayList<String> searcherUrls = new ArrayList<>();
    private ArrayList<String> searcherThumbnails = new ArrayList<>();
    private ArrayList<String> searcherWords = new ArrayList<>();
    /**
     * True while search results are shown; it blocks pull-to-refresh and load-more and selects
     * which lists an item click passes on.
     */
    private boolean isSingle = false;
    /**
     * Page of the latest or pending request; getNetData clamps it to at least 1 and steps it back
     * on failure.
     */
    private int mPage = 1;//开始页码
    /**
     * Used only locally, to turn mOrderId into a page number and to reduce a position to an index
     * within one page.
     */
    private int mPageSize = 100;//每页请求个数
    /**
     * Target word position from the arguments; values of zero or below are treated as 0, which
     * means page 1.
     */
    private int mOrderId = -1;//点击位置信息
    /**
     * Word count passed to the add-word screen; set by both the list responses and
     * getPersonalWordNumber, so whichever response arrives last wins.
     */
    private int totalWord = 0;

    /**
     * Last visible grid position, captured in doSearch so the clear button can scroll back near
     * it.
     */
    private int lastPosition;

    /**
     * Android re-creates fragments through this public no-argument constructor, so arguments must
     * travel in the Bundle set by getInstance.
     */
    public FragmentPersonalLbs() {

    }

    /**
     * @param id  碑帖id
     * @param orderId  当前名帖字的位置
     * @param title 碑帖名称
     */
    public static FragmentPersonalLbs getInstance(String title, String id, int orderId,String fontId) {
        // Keys written here must match those read in initView; orderId decides which page
        // loadListData requests first.
        FragmentPersonalLbs fragmentPersonalLbs = new FragmentPersonalLbs();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("beiTieId",id);
        bundle.putInt("orderId",orderId);
        bundle.putString("fontId",fontId);
        fragmentPersonalLbs.setArguments(bundle);
        return fragmentPersonalLbs;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, so layout parameters from a container are not applied to the
        // root.
        view = inflater.inflate(R.layout.fragment_personal_lbs, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Precondition: the fragment must be built through getInstance, otherwise getArguments
        // returns null and the reads below throw.
        Bundle bundle = getArguments();
        mOrderId = bundle.getInt("orderId");
        mTitle = bundle.getString("title");
        mBeiTieId = bundle.getString("beiTieId");
        mFontId = bundle.getString("fontId");

        // Binds views and registers for EventBus; getData depends on the views bound here.
        initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the first page load and the word-count request; both run asynchronously and in no
        // fixed order.
        getData();
        /*
         * 加载个人碑帖单字数量
         */
        getPersonalWordNumber();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.fl_to_top:
                toTopWord();
                break;
            case R.id.iv_clear:
                // Clearing hides the keyboard and empties the input; only in search mode does it
                // put mBeiTies back into the adapter and scroll near the position saved before
                // searching.
                KeyboardUtils.hideSoftInput(getActivity());
                etInput.setText("");
                if (isSingle) {
                    mPage = 1;
                    isSingle = false;
                    adapter.resetData(mBeiTies);
                    gridView.smoothScrollToPosition(lastPosition + 16);
                }
                break;
            case R.id.tv_edit_lbs:
                /*
                 * 编辑名帖名字
                 */
                ActivityAddPersonalLibName.toActivity(getActivity(),mTitle,mBeiTieId,mFontId);
                break;
            /*
             * 添加单字
             */
            case R.id.tv_add_word:
                ActivityAddPersonalWord.start(getActivity(),mBeiTieId,mTitle,totalWord);
                break;
            case R.id.tv_open_bookmark:
                // The bookmark screen needs a signed-in user; otherwise the login screen opens
                // instead.
                if (MoquContext.getInstance().isLogin()) {
                    openBeiTieBookmark();
                }else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this fragment after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.AddPersonalWordEvent event){
        // After a word is added, page 1 is refetched with isTop true, which replaces every loaded
        // list.
        mPage = 1;
        getNetData(mBeiTieId,true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.DeletePersonalWordEvent event){
        // A reload happens only when the deleted word is among the items the adapter currently
        // shows; BID is turned into its decimal string, so a BID of 42 matches a wordId of "42".
        boolean isLoad = false;
        List<BeiTie> list = adapter.getDataList();
        for (BeiTie beiTie:list){
            long nowId = beiTie.getBID();
            String idStr = nowId + "";
            if (idStr.equals(event.wordId)){
               isLoad = true;
               break;
            }
        }
        if (isLoad){
            // Empties the grid before the page-1 refetch so the deleted item disappears at once.
            adapter.resetData(new ArrayList<>());
            adapter.notifyDataSetChanged();
            mPage = 1;
            getNetData(mBeiTieId,true);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.RequestLoadMoreZiTie event) {
        // Answers a paging request from another screen: it first posts ResponseLoadMoreZiTie(0),
        // then posts 2 when no page can be loaded, and getNetData later posts 1 or 2.
        if (TextUtils.isEmpty(mBeiTieId)) {
            return;
        }
        String mCID = mBeiTieId;

        // Requests for other items are ignored; the cid must equal this fragment's id exactly.
        if (!event.cid.equals(mCID)) {
            return;
        }

        // Left means the previous page: with the first loaded item on page 3, mPage becomes 2, and
        // getNetData with isTop true replaces the whole list with page 2 rather than prepending
        // it.
        if (event.loadLeft) {
            //点击左边
            EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(0));
            if (!CollectionUtils.isEmpty(mBeiTies)) {
                BeiTie beiTie = mBeiTies.get(0);
                mPage = beiTie.page - 1;
            }

            // A first item on page 1 gives page 0, so nothing is loaded and 2 is posted.
            if (mPage < 1) {
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                return;
            }
            getNetData("" + event.cid, true);
        } else {
            EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(0));

            // Right means the page after the last loaded item, appended with isTop false; with an
            // empty list, mPage keeps its old value.
            if (!CollectionUtils.isEmpty(mBeiTies)) {
                BeiTie beiTie = mBeiTies.get(mBeiTies.size()-1);
                mPage = beiTie.page+1;
            }

            // A result of 1 occurs when the list is empty while mPage is 1, or when the last
            // item's page is 0; in either case no request is made and 2 is posted.
            if (mPage == 1) {
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                return;
            }
            getNetData(event.cid, false);
        }
    }

    private void initView() {
        // Guard avoids a second registration, which EventBus rejects, if the view is set up again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        etInput = (EditText) view.findViewById(R.id.et_input);
        // Shows a search key on the soft keyboard and keeps the input on one line, so the editor
        // action below acts as submit.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etInput.setSingleLine();

        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the default editor-action handling in place after the
                // search starts.
                return false;
            }
        });

        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);

        flToTop = view.findViewById(R.id.fl_to_top);
        flToTop.setVisibility(View.VISIBLE);
        flToTop.setOnClickListener(this);

        gridView = (RecyclerView) view.findViewById(R.id.mjztsy_gridview);
        // Four columns; positions used for scrolling count single cells, not rows.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        gridView.setLayoutManager(layoutManager);

        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        // Auto load-more triggers onLoadMore as the user nears the bottom, not only on an explicit
        // pull.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        //下拉刷新、上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout v) {
                // Search results are a single response, so paging is ended immediately while
                // isSingle is set.
                if (isSingle) {
                    finishRefresh();
                    return;
                }
                if (CollectionUtils.isEmpty(mBeiTies)) {
                    finishRefresh();
                    return;
                }
                // Next page comes from the last item's stamped page: a last item on page 2
                // requests page 3 and appends it; a page of 0 or less only ends the indicator.
                BeiTie beiTie = mBeiTies.get(mBeiTies.size() - 1);
                int nextPage = beiTie.page;
                if (nextPage > 0) {
                    mPage = nextPage + 1;
                    getNetData(mBeiTieId, false);
                } else {
                    finishRefresh();
                }
            }

            @Override
            public void onRefresh(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-down loads the page before the first item, e.g. page 4 becomes 3, and that
                // page replaces the list; on page 1 the indicator just closes.
                Log.d("eeee", "load refresh");
                //下拉
                if (isSingle) {
                    finishRefresh();
                    return;
                }
                if (CollectionUtils.isEmpty(mBeiTies)) {
                    Log.d("eeee", "onRefresh beiTies is empty");
                    finishRefresh();
                    return;
                }
                BeiTie beiTie = mBeiTies.get(0);
                if (beiTie.page > 1) {
                    mPage = beiTie.page - 1;
                    getNetData(mBeiTieId, true);
                } else {
                    finishRefresh();
                }
            }
        });

        loadingView = (LoadingView) view.findViewById(R.id.view_loading_view);
        // Closing the loading view only hides it; any request already sent still completes and
        // updates the grid.
        loadingView.setClickCloseListener(new LoadingView.ClickCloseListener() {
            @Override
            public void onClickClose() {
                loadingView.hideView();
            }
        });

        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // Empty-state text shown when the item has no words yet.
        mEmptyView.setMessage("您还没有添加单字~");

        /*
         * 编辑碑帖名
         */
        tvEditLbs = (TextView) view.findViewById(R.id.tv_edit_lbs);
        tvAddWord = (TextView) view.findViewById(R.id.tv_add_word);
        tvOpenBookmark = (TextView) view.findViewById(R.id.tv_open_bookmark);

        tvEditLbs.setOnClickListener(this);
        tvAddWord.setOnClickListener(this);
        tvOpenBookmark.setOnClickListener(this);
    }

    /**
     * 点击
     */
    private void getData() {

        // Search and clear listeners are attached here rather than in initView, so they exist only
        // once getData has run.
        tvSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the input holds text.
                String inputKey = etInput.getText().toString();

                if (TextUtils.isEmpty(inputKey)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }

            }
        });

        // The adapter is created here; event handlers and callbacks that use it rely on getData
        // having run first.
        adapter = new BeiTieGridListAdapter(getActivity());
        gridView.setAdapter(adapter);
        adapter.setClickItemListener(new BeiTieGridListAdapter.ClickItemListener() {
            @Override
            public void onItemClick(int position) {
                // Opening a word requires login; the clicked position is an index into the lists
                // passed along, the search lists in search mode and the main lists otherwise.
                if (!MoquContext.getInstance().isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), ActivityLogin.class));
                    return;
                }
                if (isSingle) {
                    // getUserId_2 is parsed with Integer.valueOf, which throws
                    // NumberFormatException if the id is not numeric.
                    ActivityPersonalWordDetail.actionStart(getActivity(),mTitle,mBeiTieId,"", position,Integer.valueOf(MoquContext.getInstance().getUserId_2()), searcherUrls, searcherWords, searcherThumbnails);
                } else {
                    ActivityPersonalWordDetail.actionStart(getActivity(),mTitle,mBeiTieId, "type_dan_zi_list",position,Integer.valueOf(MoquContext.getInstance().getUserId_2()), mIdUrls, words, thumbnails);
                }
            }
        });

        // wenZi is only set by doSearch, so on the first call this loads the page holding
        // mOrderId; a non-empty wenZi reruns the search instead.
        if (TextUtils.isEmpty(wenZi)) {
            loadingView.showView();
            if(mOrderId > 0){
                loadListData(mBeiTieId);
            }else{
                loadListData(mBeiTieId);
            }
        } else {
            getSearchFontData();
        }
    }

    private void getBeiTieHistory() {
        String cid = mBeiTieId;
        MoQuApiNew.getInstance().getBeiTieHistory(cid,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                loadListData(cid);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                loadingView.hideView();
                if(resultEntity != null){
                    BeiTieLocationEntity beiTieLocationEntity = resultEntity.getEntity(BeiTieLocationEntity.class);
                    if(beiTieLocationEntity != null && !CollectionUtils.isEmpty(beiTieLocationEntity.array)){
                        List<BeiTieEntity> entities = beiTieLocationEntity.array;
                        int page = beiTieLocationEntity.page;
                        long wordId = beiTieLocationEntity.wordId;
                        mPage = page;
                        TransactionDataManager.getInstance().setPageNumber(page);
                        List<BeiTie> list = new ArrayList<>(entities.size());
                        int location = 0;
                        for (int i = 0; i < entities.size(); i++) {
                            BeiTieEntity beiTieEntity = entities.get(i);
                            BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                            beiTie.page = page;
                            list.add(beiTie);
                            if(wordId == beiTie.getBID()){
                                location = i;
                            }
                        }
                        mBeiTies.clear();
                        mBeiTies.addAll(list);
                        for (int j = 0; j < list.size(); j++) {
                            //给图片设置链接
                            mIdUrls.add("page" + page +" bid=" + list.get(j).getBID());
                            thumbnails.add(list.get(j).getUsePicture());
                            words.add(list.get(j).getOrderIdFloat() + list.get(j).getTitle());
                        }
                        adapter.setWordId(wordId);
                        adapter.resetData(list);
                        if(location > 0){
                            int localHistoryLocation = location % mPageSize;
                            gridView.smoothScrollToPosition(localHistoryLocation);
                        }
                        mEmptyView.setVisibility(View.GONE);
                        return;
                    }
                }

                loadListData(cid);
            }
        });
    }

    /**
     * Ends both the refresh and the load-more indicators, since callers do not track which gesture
     * started the request; the null check covers calls made before the layout is bound.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Requests page "1" with wenZi as the filter; on success it replaces the four search lists,
     * sets isSingle and shows only the results, while an empty or failed response leaves the grid
     * as it was and shows a toast.
     */
    private void getSearchFontData() {
        ProcessDialogUtils.showProcessDialog(getActivity());
        String mCID = mBeiTieId;
        // Captures the id at call time, so a later change to mBeiTieId does not affect this
        // request.
        MoQuApiNew.getInstance().getPersonalWordList(mCID,"1",wenZi,new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Each callback returns early once the host activity is gone or finishing, so no
                // views are touched after teardown.
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();

                if (resultEntity.isSuccess()) {
                    BeiTieListEntity beiTieList = resultEntity.getEntity(BeiTieListEntity.class);
                    if(CollectionUtils.isEmpty(beiTieList.list)){
                        ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                        return;
                    }
                    List<BeiTieEntity> entities = beiTieList.list;
                    List<BeiTie> list = new ArrayList<>(entities.size());
                    for (BeiTieEntity entity : entities) {
                        BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(entity);
                        list.add(beiTie);
                    }

                    if (!list.isEmpty()) {
                        searchedList.clear();
                        searcherUrls.clear();
                        searcherThumbnails.clear();
                        searcherWords.clear();
                        searchedList.addAll(list);
                        //更新图片链接
                        for (int i = 0; i < searchedList.size(); i++) {
                            searcherUrls.add("bid=" + searchedList.get(i).getBID());
                            searcherThumbnails.add(searchedList.get(i).getUsePicture());
                            searcherWords.add(searchedList.get(i).getOrderIdFloat() + searchedList.get(i).getTitle());
                        }
                        isSingle = true;
                        adapter.resetData(searchedList);
                        ProcessDialogUtils.closeProgressDilog();
                    } else {
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                    }
                } else {
                    ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                }
            }
        });
    }

    /**
     * isTop true replaces mBeiTies and its parallel lists with the fetched page; false appends it,
     * so the lists can span several consecutive pages.
     */
    private void getNetData(String beiTieId, final boolean isTop) {
        if (mPage < 1) {
            mPage = 1;
        }
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().getPersonalWordList(beiTieId, mPage + "","",new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                // On failure mPage is stepped back by one page in the direction the caller moved
                // it: a pull-down that set mPage from 3 to 2 restores 3, and a load-more that set
                // 4 restores 3.
                if (isTop) {
                    mPage = mPage + 1;
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mPage = mPage - 1;
                }
                // Failures always post ResponseLoadMoreZiTie(2) so a screen waiting on a paging
                // request is answered.
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                if (!resultEntity.isSuccess()) {
                    EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                    return;
                }
                BeiTieListEntity beiTieListEntity = resultEntity.getEntity(BeiTieListEntity.class);
                if(CollectionUtils.isEmpty(beiTieListEntity.list)){
                    EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                    return;
                }
                // The page reported by the server, not mPage, is stamped on every item, and the
                // next paging step is computed from it.
                int page = beiTieListEntity.page;
                // Server count also refreshes the total passed to the add-word screen.
                totalWord = beiTieListEntity.count;
                TransactionDataManager.getInstance().setPageNumber(page);
                List<BeiTieEntity> entities = beiTieListEntity.list;
                List<BeiTie> list = new ArrayList<>(entities.size());
                for (BeiTieEntity beiTieEntity : entities) {
                    BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                    beiTie.page = page;
                    list.add(beiTie);
                }

                if (!list.isEmpty()) {
                    mEmptyView.setVisibility(View.GONE);
                    if (isTop) {
                        // The new page's URL, thumbnail and word strings are built first, then
                        // swapped in after the old lists are cleared, keeping them index-aligned
                        // with mBeiTies.
                        List<String> temUrls = new ArrayList<>();
                        List<String> temThumb = new ArrayList<>();
                        List<String> temWords = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            //给图片设置链接
                            temUrls.add("page" + page + " bid=" + list.get(i).getBID());
                            temThumb.add(list.get(i).getUsePicture());
                            temWords.add(list.get(i).getOrderIdFloat() + list.get(i).getTitle());
                        }
                        mIdUrls.clear();
                        thumbnails.clear();
                        words.clear();
                        mIdUrls.addAll(0, temUrls);
                        thumbnails.addAll(0, temThumb);
                        words.addAll(0, temWords);
                        mBeiTies.clear();
                        mBeiTies.addAll(0, list);
                        adapter.resetData(mBeiTies);
                    } else {
                        // Appending keeps the lists aligned with the adapter, since
                        // adapter.addData receives the same items in the same order.
                        mBeiTies.addAll(list);
                        for (int j = 0; j < list.size(); j++) {
                            //给图片设置链接
                            mIdUrls.add("page" + page +" bid=" + list.get(j).getBID());
                            thumbnails.add(list.get(j).getUsePicture());
                            words.add(list.get(j).getOrderIdFloat() + list.get(j).getTitle());
                        }
                        adapter.addData(list);
                    }
                } else {
                    mPage = mPage - 1;
                    if (isTop) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
                // The shared lists are republished after every successful load, so other screens
                // see exactly what this grid holds.
                TransactionDataManager.getInstance().setBeiTieUrls(mIdUrls);
                TransactionDataManager.getInstance().setBeiTieThumbnails(thumbnails);
                TransactionDataManager.getInstance().setBeiTieWords(words);
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(1));
            }
        });
    }

    /**
     * 加载碑帖列表数据
     */
    private void loadListData(String cid){
        // Treats mOrderId as a 1-based position and rounds up to a page: 250 with page size 100
        // gives 250/100+1 = 3, 200 gives 2, and 0 or below gives page 0, raised to 1.
        int leftPart = mOrderId;
        leftPart = leftPart > 0 ? leftPart:0;
        int page = (leftPart % mPageSize == 0) ? (leftPart / mPageSize) : (leftPart / mPageSize + 1);
        loadLocationData(cid,page > 0 ? page:1, leftPart);
    }

    /**
     * Replaces all loaded lists with one page, highlights the item whose order equals
     * localLocation through setWordId (0 when none matches), and scrolls to that item's index
     * within the page.
     */
    private void loadLocationData(String cid, final int page, final int localLocation) {
        MoQuApiNew.getInstance().getPersonalWordList(cid, page + "","",new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                loadingView.hideView();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (getActivity() == null||getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                loadingView.hideView();
                if (resultEntity.isSuccess()) {
                    /*
                     * 得到碑帖集合
                     */
                    BeiTieListEntity beiTieList = resultEntity.getEntity(BeiTieListEntity.class);
                    int pageNumber = beiTieList.page;
                    // mPage and the item stamps use the page the server returned, which can differ
                    // from the page requested.
                    mPage = pageNumber;
                    totalWord = beiTieList.count;
                    TransactionDataManager.getInstance().setPageNumber(pageNumber);
                    List<BeiTie> list = new ArrayList<>(beiTieList.list.size());
                    long wordId = 0;
                    for (int i = 0; i < beiTieList.list.size(); i++) {
                        BeiTieEntity beiTieEntity = beiTieList.list.get(i);
                        BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(beiTieEntity);
                        beiTie.page = pageNumber;
                        // Matching compares the raw order value with localLocation; wordId stays 0
                        // when no entry on the page matches.
                        if(beiTieEntity.getOrderInt() == localLocation){
                            wordId = beiTie.getBID();
                        }
                        list.add(beiTie);
                    }
                    if(!list.isEmpty()){
                        mBeiTies.clear();
                        mBeiTies.addAll(list);
                        mIdUrls.clear();
                        thumbnails.clear();
                        words.clear();
                        for (int j = 0; j < list.size(); j++) {
                            //给图片设置链接
                            mIdUrls.add("page" + pageNumber + " bid=" + list.get(j).getBID());
                            thumbnails.add(list.get(j).getUsePicture());
                            words.add(list.get(j).getOrderIdFloat() + list.get(j).getTitle());
                        }
                        adapter.setWordId(wordId);
                        adapter.resetData(list);
                        // Reduces the position to an index inside the page: localLocation 250
                        // scrolls to cell 50 and 0 scrolls to the top.
                        if(localLocation >= 0){
                            int localHistoryLocation = localLocation % mPageSize;
                            gridView.smoothScrollToPosition(localHistoryLocation);
                        }
                        mEmptyView.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful response shows the empty view only when mPage is 1, i.e.
                    // there is no earlier page to fall back on.
                    if (mPage == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //还原后 规定到最上面
    private void toTopWord() {
        // If the first loaded item is already on page 1, the grid only scrolls to the top;
        // otherwise, or with nothing loaded, page 1 is fetched again and replaces the list.
        String cid = mBeiTieId;
        if (CollectionUtils.isEmpty(mBeiTies)) {
            loadLocationData(cid, 1, 0);
        } else {
            BeiTie tmpTie = mBeiTies.get(0);
            if (tmpTie.page == 1) {
                gridView.smoothScrollToPosition(0);
            } else {
                loadLocationData(cid, 1, 0);
            }
        }
    }

    private void doSearch() {
        KeyboardUtils.hideSoftInput(getActivity());
        lastPosition = layoutManager.findLastVisibleItemPosition();
        wenZi = etInput.getText().toString();
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(wenZi);

        if (wenZi != null && !"".equals(wenZi) && wenZi.length() <= 1 && m.matches()) {
            getSearchFontData();
        } else {
            ToastUtil.showWarnToast("只能输入1个汉字");
        }

    }

    /**
     * 打开碑帖书签
     */
    private void openBeiTieBookmark() {
        // mBeiTieId is parsed with Integer.valueOf, which throws NumberFormatException if the id
        // is not numeric.
        Summary summary = new Summary();
        summary.setCID(Integer.valueOf(mBeiTieId));
        summary.setName(mTitle);

        // Opens the bookmark screen with this item's id and title, tagged "personal_lib".
        ActivityBookmark.toActivity(getActivity(),summary,"personal_lib");
    }

    private void getPersonalWordNumber() {
        // A failure is ignored and totalWord keeps its value; on success the count overwrites
        // whatever a list response set.
        MoQuApiNew.getInstance().getPersonalWordNumber(mBeiTieId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if(resultEntity != null && resultEntity.isSuccess()){
                    PersonalWordNumberBean wordNumberBean = resultEntity.getEntity(PersonalWordNumberBean.class);
                    totalWord = wordNumberBean.count;
                }
            }
        });
    }
}

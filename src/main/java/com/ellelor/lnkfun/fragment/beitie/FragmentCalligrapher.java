/*
 * Shows the single-character images of one rubbing in a paged four-column grid, with a horizontal
 * strip of whole-page images above it, a one-character search, and buttons that add the rubbing to
 * or remove it from the user's collection or open its bookmarks. initView reads the arguments and
 * binds the views. getData, called from initData, then sets up the grid adapter and starts loading
 * the list, the page images and the membership state together. The first list page comes from the
 * requested order id, from the reading history, or from page 1. Pull-to-refresh, load-more and
 * RequestLoadMoreZiTie events then prepend the previous page or append the next one through
 * getNetData, and ResponseLoadMoreZiTie codes report the outcome. The isSingle flag switches the
 * grid and the item-click target between the full list and the search results.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityBookmark;
import com.ellelor.lnkfun.activity.betite.ActivityWholePictureDetail;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.adapter.beitie.BeiTieGridListAdapter;
import com.ellelor.lnkfun.adapter.beitie.BeiTieWholePictureAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieListEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieLocationEntity;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnImageBean;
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

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import org.jetbrains.annotations.NotNull;

/**
 * Fragment for one rubbing; it needs the Summary argument from getInstance, because most requests
 * build their cid from it.
 */
public class FragmentCalligrapher extends BaseMoquFragment implements View.OnClickListener{
    private View view;
    private ImageView ivBigPicture;
    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private RecyclerView gridView, recyclerView;
    private EmptyView mEmptyView;
    private LoadingView loadingView;
    private SmartRefreshLayout refreshLayout;

    private BeiTieGridListAdapter adapter;

    /**
     * Text last submitted by doSearch. If it is non-empty when getData runs, the character search
     * runs in place of the normal list load.
     */
    private String wenZi;

    /**
     * Every loaded page of the full list, in page order. The three string lists below get one
     * entry per item from the same loaders and are passed to ActivityZhiTie when an item is tapped
     * outside search mode.
     */
    private List<BeiTie> mBeiTies = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<String> thumbnails = new ArrayList<>();
    private ArrayList<String> words = new ArrayList<>();

    /**
     * Search results and their matching string lists. All four are cleared and refilled on each
     * search that finds matches.
     */
    private List<BeiTie> searchedList = new ArrayList<>();
    private ArrayList<String> searcherUrls = new ArrayList<>();
    private ArrayList<String> searcherThumbnails = new ArrayList<>();
    private ArrayList<String> searcherWords = new ArrayList<>();

    /**
     * Last visible grid position, captured before a search replaces the grid, so that clearing the
     * search can scroll back near where the user was.
     */
    private int lastPosition;
    private View flToTop;

    /**
     * True while search results are shown, or while a search is pending. It blocks both paging
     * gestures and decides which lists an item tap passes on.
     */
    private boolean isSingle = false;
    private Summary mSummary;
    /**
     * mPage is the page of the latest list request, and callers change it before calling
     * getNetData. mPageSize is the page size used in the page and position maths. mOrderId comes
     * from the arguments; a value above 0 means the list opens at that item.
     */
    private int mPage = 1, mPageSize = 100, mOrderId = -1;
    private GridLayoutManager layoutManager;
    private TextView tvAddBeiTie, tvOpenBookmark;
    private String mCalligrapherImg;

    /**
     * Packs the rubbing summary, order id and calligrapher image into the arguments that initView
     * reads back.
     */
    public static FragmentCalligrapher getInstance(Summary summary, int position, int orderId, String calligrapherImg) {
        FragmentCalligrapher fragmentCalligrapher = new FragmentCalligrapher();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putSerializable("summary", summary);
        bundle.putInt("orderId", orderId);
        bundle.putString("calligrapherImg", calligrapherImg);
        fragmentCalligrapher.setArguments(bundle);

        return fragmentCalligrapher;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_calligrapher, null);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts wiring and loading. It depends on the views and on mSummary, which initView must
        // already have set.
        getData();

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments is non-null only when the fragment was built through getInstance.
        mSummary = (Summary) bundle.getSerializable("summary");
        mOrderId = bundle.getInt("orderId");
        mCalligrapherImg = bundle.getString("calligrapherImg");
        // Binds every view before getData uses them.
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.fl_to_top:{
                toTopWord();
                break;
            }
            // The clear button hides the keyboard and empties the field, which lets the
            // TextWatcher hide this button again. If search results were showing, it also restores
            // the full list. For example, a saved lastPosition of 30 gives a scroll target of 46,
            // four rows of the four-column grid further down.
            case R.id.iv_clear:{
                KeyboardUtils.hideSoftInput(getActivity());
                etInput.setText("");
                if (isSingle) {
                    // 恢复原先状态
                    mPage = 1;
                    isSingle = false; // 单字搜索完成
                    adapter.resetData(mBeiTies);
                    gridView.smoothScrollToPosition(lastPosition + 16);
                }
                break;
            }
            // Toggles collection membership according to mSummary.isMyBeiTie, which
            // checkIsMyBeiTie, addBeiTie and deleteBeiTie keep in step with the button label.
            // Users who are not logged in are sent to the login screen instead.
            case R.id.tv_add_bei_tie: {
                if (MoquContext.getInstance().isLogin()){
                    if (mSummary != null) {
                        if (mSummary.isMyBeiTie) {
                            // 从我的碑帖中移除
                            deleteBeiTie();
                        } else {
                            // 加入我的碑帖
                            addBeiTie();
                        }
                    }
                }else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;
            }
            // Bookmarks also need a login.
            case R.id.tv_open_bookmark: {
                if (MoquContext.getInstance().isLogin()){
                    openBeiTieBookmark();
                }else {
                    ActivityLogin.toLogin(getActivity());
                }
                break;
            }
        }
    }

    /**
     * After a login, membership is queried again so the button label matches the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
        checkIsMyBeiTie();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The list request, the page-image request and the membership check are all started here and
     * run independently of each other.
     */
    private void getData() {
        tvSearch.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter is kept in a field because the load, search and clear paths all rebind data
        // through it.
        adapter = new BeiTieGridListAdapter(getActivity());// 设置成员变量
        gridView.setAdapter(adapter);
        adapter.setClickItemListener(new BeiTieGridListAdapter.ClickItemListener() {
            @Override
            public void onItemClick(int position) {
                if (!MoquContext.getInstance().isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), ActivityLogin.class));
                    return;
                }

                if (isSingle) {
                    ActivityZhiTie.actionStart(getActivity(), mSummary.getName(), mSummary.getCID() + "", "", position, mSummary.getCalligrapher_id(), searcherUrls, searcherWords, searcherThumbnails);
                } else {
                    ActivityZhiTie.actionStart(getActivity(), mSummary.getName(), mSummary.getCID() + "", "type_dan_zi_list", position, mSummary.getCalligrapher_id(), urls, words, thumbnails);
                }
            }
        });
        // wenZi is empty on first creation, so the normal load runs. The loading view stays up
        // until a list callback hides it.
        if (TextUtils.isEmpty(wenZi)) {
            loadingView.showView();
            // A positive order id opens the page containing that item. Otherwise the server's
            // reading history picks the starting page.
            if (mOrderId > 0) {
                loadListData(mSummary.getCID() + "");
            } else {
                getBeiTieHistory();
            }
        } else {
            getSearchFontData();
        }
        loadPictureData();
        checkIsMyBeiTie();
    }

    /**
     * Fills the horizontal strip with the rubbing's whole-page images. The strip is hidden on
     * failure and left unchanged when the response holds no images. Tapping any thumbnail opens
     * the same detail screen with the rubbing's details; the tapped position is not passed on.
     */
    private void loadPictureData() {
        String cid = mSummary.getCID() + "";
        MoQuApiNew.getInstance().getBeiTieInformation(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                recyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing() || response == null) {
                    return;
                }
                ColumnData data = response.getEntity(ColumnData.class);
                if (data == null) {
                    return;
                }
                List<ColumnImageBean> list = data.image;
                if (CollectionUtils.isEmpty(list)) {
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);
                BeiTieWholePictureAdapter beiTieWholePictureAdapter = new BeiTieWholePictureAdapter(getActivity());
                beiTieWholePictureAdapter.setListener(new BeiTieWholePictureAdapter.SelectThumbnailListener() {
                    @Override
                    public void onSelected(int position) {
                        ActivityWholePictureDetail.toWholePictureDetail(getActivity(), "" + mSummary.getCID(), "" + mSummary.getCalligrapher_id(), mSummary.calligrapherName + "/" + mSummary.getName(), mCalligrapherImg, mSummary.calligrapherName, mSummary.dynasty, mSummary.fontName);
                    }
                });
                recyclerView.setAdapter(beiTieWholePictureAdapter);
                beiTieWholePictureAdapter.setData(list);
                beiTieWholePictureAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Converts an order id into the page that contains it, rounding up. For example, with 100 per
     * page, 250 gives a remainder of 50 and so page 3, while 200 divides evenly into page 2. An
     * order id of 0 or below becomes 0, which gives page 0 and is then raised to page 1.
     */
    private void loadListData(String cid) {
        int orderId = mOrderId;
        if (orderId <= 0) {
            orderId = 0;
        }
        int remainder = orderId % mPageSize;
        int page = 0;
        if (remainder == 0) {
            page = orderId / mPageSize;
        } else {
            int part = orderId / mPageSize;
            page = part + 1;
        }
        page = (page > 0) ? page : 1;
        loadLocationData(cid, page, orderId);
    }

    /**
     * Replaces the whole list with a single page. The item whose order equals index becomes the
     * highlighted wordId, and the grid scrolls to index modulo the page size. For example, index
     * 250 scrolls to position 50 of page 3.
     */
    private void loadLocationData(final String cid, final int page, final int index) {
        MoQuApiNew.getInstance().getMJZTSY(cid, page + "", "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                loadingView.hideView();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                loadingView.hideView();
                if (response.isSuccess()) {
                    BeiTieListEntity data = response.getEntity(BeiTieListEntity.class);
                    int requestPage = data.page;
                    // The page number reported by the server, not the one requested, becomes the
                    // current page and is shared through TransactionDataManager.
                    mPage = requestPage;
                    TransactionDataManager.getInstance().setPageNumber(mPage);
                    long wordId = 0;
                    List<BeiTie> beiTieList = new ArrayList<>(data.list.size());
                    for (int i = 0; i < data.list.size(); i++) {
                        BeiTieEntity entity = data.list.get(i);
                        BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(entity);
                        beiTie.page = requestPage;
                        if (entity.getOrderInt() == index) {
                            wordId = beiTie.getBID();
                        }
                        beiTieList.add(beiTie);
                    }

                    // An empty page leaves the list that is already shown in place.
                    if (beiTieList.isEmpty()) {
                        return;
                    }

                    mBeiTies.clear();
                    mBeiTies.addAll(beiTieList);

                    urls.clear();
                    thumbnails.clear();
                    words.clear();
                    for (int i = 0; i < beiTieList.size(); i++) {
                        // Each entry is a "page<N> bid=<id>" label. words joins the item's float
                        // order with its title.
                        urls.add("page" + requestPage + " bid=" + beiTieList.get(i).getBID());
                        thumbnails.add(beiTieList.get(i).getUsePicture());
                        words.add(beiTieList.get(i).getOrderIdFloat() + beiTieList.get(i).getTitle());
                    }
                    adapter.setWordId(wordId);
                    adapter.resetData(beiTieList);
                    // Every caller passes 0 or more, so this branch always scrolls; index 0
                    // scrolls to the top.
                    if (index >= 0) {
                        int row = index % mPageSize;
                        gridView.smoothScrollToPosition(row);
                    }
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    // The empty view appears only when the current page is 1.
                    if (mPage == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * If the first loaded item already belongs to page 1, the grid just scrolls up. Otherwise page
     * 1 is reloaded, replacing the list, with index 0.
     */
    private void toTopWord() {
        String cid = mSummary.getCID() + "";
        if (CollectionUtils.isEmpty(mBeiTies)) {
            loadLocationData(cid, 1, 0);
        } else {
            BeiTie beiTie = mBeiTies.get(0);
            if (beiTie.page == 1) {
                gridView.smoothScrollToPosition(0);
            } else {
                loadLocationData(cid, 1, 0);
            }
        }
    }

    /**
     * The last visible position is saved before the search can replace the grid. matches() needs
     * the whole string to be one character in the U+4E00 to U+9FA5 range, so "永" passes, while
     * "ab" or two Chinese characters trigger the warning toast.
     */
    private void doSearch() {
        KeyboardUtils.hideSoftInput(getActivity());
        lastPosition = layoutManager.findLastVisibleItemPosition();
        wenZi = etInput.getText().toString();
        Matcher m = Pattern.compile("[\u4e00-\u9fa5]").matcher(wenZi);
        if (wenZi != null && !"".equals(wenZi) && (wenZi.length() <= 1 && m.matches())) {
            getSearchFontData();
        } else {
            ToastUtil.showWarnToast("只能输入1个汉字");
        }
    }

    /**
     * isSingle is set before the request is sent, so paging gestures are ignored while it is
     * pending. Only the first page of matches is requested, filtered by wenZi. When the response
     * is unsuccessful or has no matches, the flag is cleared and the full list is put back, with a
     * toast saying the character is not in this rubbing.
     */
    private void getSearchFontData() {
        isSingle = true;
        ProcessDialogUtils.showProcessDialog(getActivity());
        String cid = mSummary.getCID() + "";
        MoQuApiNew.getInstance().getMJZTSY(cid, "1", wenZi, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                if (response.isSuccess()) {
                    BeiTieListEntity data = response.getEntity(BeiTieListEntity.class);
                    if (CollectionUtils.isEmpty(data.list)) {
                        isSingle = false;
                        adapter.resetData(mBeiTies);
                        ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                        return;
                    }
                    List<BeiTie> beiTieList = new ArrayList<>(data.list.size());
                    for (BeiTieEntity entity : data.list) {
                        beiTieList.add(BeanConvertUtil.beiTieEntity2BeiTie(entity));
                    }
                    if (beiTieList.isEmpty()) {
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                        return;
                    }

                    searchedList.clear();
                    searcherUrls.clear();
                    searcherThumbnails.clear();
                    searcherWords.clear();
                    searchedList.addAll(beiTieList);
                    for (int i = 0; i < searchedList.size(); i++) {
                        // Search entries carry no page prefix, unlike the full-list labels.
                        searcherUrls.add("bid=" + searchedList.get(i).getBID());
                        searcherThumbnails.add(searchedList.get(i).getUsePicture());
                        searcherWords.add(searchedList.get(i).getOrderIdFloat() + searchedList.get(i).getTitle());
                    }
                    adapter.resetData(searchedList);
                    ProcessDialogUtils.closeProgressDilog();
                } else {
                    isSingle = false;
                    adapter.resetData(mBeiTies);
                    ToastUtil.showFailureToast("本碑帖内没有这个字哦");
                }
            }
        });
    }

    private void initView() {
        // 注册Eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ivBigPicture = view.findViewById(R.id.iv_big_picture);
        etInput = view.findViewById(R.id.et_input);
        // The keyboard's search key runs the same check as the search button. Returning false
        // leaves the default editor handling in place.
        etInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的搜索键
        etInput.setSingleLine();//设置单行
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
        ivClear = view.findViewById(R.id.iv_clear);
        tvSearch = view.findViewById(R.id.tv_search);
        flToTop = view.findViewById(R.id.fl_to_top);
        flToTop.setVisibility(View.VISIBLE);
        flToTop.setOnClickListener(this);

        // Horizontal strip for the whole-page images that loadPictureData fills.
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        gridView = view.findViewById(R.id.mjztsy_gridview);
        // GridLayout模型
        layoutManager = new GridLayoutManager(getActivity(), 4);
        //设置布局管理器
        gridView.setLayoutManager(layoutManager);

        refreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        // Load-more requests the page after the last loaded item's page, and refresh requests the
        // page before the first item's page. For example, with pages 3 to 4 loaded, load-more asks
        // for 5 and refresh asks for 2. Both just end the gesture in search mode or when nothing
        // is loaded.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                Log.d("eeee", "load more");
                if (!isSingle) {
                    if (CollectionUtils.isEmpty(mBeiTies)) {
                        Log.d("eeee", "onLoadMore beiTies is empty");
                        finishRefresh();
                        return;
                    }

                    int page = mBeiTies.get(mBeiTies.size() - 1).page;
                    if (page > 0) {
                        mPage = ++page;
                        String cid = mSummary.getCID() + "";
                        getNetData(cid, false);
                    } else {
                        finishRefresh();
                    }
                } else {
                    finishRefresh();
                }
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                Log.d("eeee", "load refresh");
                if (!isSingle) {
                    if (CollectionUtils.isEmpty(mBeiTies)) {
                        Log.d("eeee", "onRefresh beiTies is empty");
                        finishRefresh();
                        return;
                    }
                    int page = mBeiTies.get(0).page;
                    // Page 1 has no earlier page, so refresh stops there.
                    if (page > 1) {
                        mPage = --page;
                        String cid = mSummary.getCID() + "";
                        getNetData(cid, true);
                    } else {
                        finishRefresh();
                    }
                } else {
                    finishRefresh();
                }
            }
        });

        loadingView = view.findViewById(R.id.view_loading_view);
        // Lets the user dismiss the loading overlay without cancelling the request.
        loadingView.setClickCloseListener(new LoadingView.ClickCloseListener() {
            @Override
            public void onClickClose() {
                loadingView.hideView();
            }
        });

        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.setMessage("碑帖单字图片正在整理中，请稍候~");

        tvAddBeiTie = view.findViewById(R.id.tv_add_bei_tie);
        // The starting label comes from the argument; checkIsMyBeiTie corrects it once the server
        // answers.
        if (mSummary != null) {
            if (mSummary.isMyBeiTie) {
                tvAddBeiTie.setText("从我的碑帖中移除");
            } else {
                tvAddBeiTie.setText("加入我的碑帖");
            }
        }

        tvOpenBookmark = view.findViewById(R.id.tv_open_bookmark);

        tvAddBeiTie.setOnClickListener(this);
        tvOpenBookmark.setOnClickListener(this);
    }

    /**
     * Ends both gestures, because the callers do not track which one started the request.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Loads page mPage and prepends it when isRefresh is true, or appends it otherwise. Callers
     * move mPage first, so every failure path undoes that step: +1 after a refresh, -1 after a
     * load-more. The outcome is posted as ResponseLoadMoreZiTie 2 on failure or no data, and 1 on
     * success.
     */
    private void getNetData(final String cid, final boolean isRefresh) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().getMJZTSY(cid, mPage + "", "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();
                // 恢复当前页码
                if (isRefresh) {
                    // A failed refresh also shows the empty view.
                    mPage++;
                    // 空白提示语
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mPage--;
                }

                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                finishRefresh();

                if (response.isSuccess()) {
                    BeiTieListEntity data = response.getEntity(BeiTieListEntity.class);
                    if (CollectionUtils.isEmpty(data.list)) {
                        if (isRefresh) {
                            mPage++;
                        } else {
                            mPage--;
                        }
                        EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                        return;
                    }

                    int requestPage = data.page;
                    // Only the page just fetched is recorded here, not the whole loaded range.
                    TransactionDataManager.getInstance().setPageNumber(requestPage);

                    List<BeiTie> beiTieList = new ArrayList<>(data.list.size());
                    for (BeiTieEntity entity : data.list) {
                        BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(entity);
                        beiTie.page = requestPage;
                        beiTieList.add(beiTie);
                    }

                    if (beiTieList.isEmpty()) {
                        // 保持当前页码
                        mPage--;

                        if (isRefresh) {
                            // 空白提示语
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        if (isRefresh) {
                            // The new page is gathered into temporary lists first so that addAll
                            // at index 0 keeps its internal order ahead of the existing items. The
                            // whole adapter is then rebound, because items are inserted at the
                            // front.
                            List<String> tempUrls = new ArrayList<>();
                            List<String> tempThumbnails = new ArrayList<>();
                            List<String> tempWords = new ArrayList<>();

                            for (int i = 0; i < beiTieList.size(); i++) {
                                tempUrls.add("page" + requestPage + " bid=" + beiTieList.get(i).getBID());
                                tempThumbnails.add(beiTieList.get(i).getUsePicture());
                                tempWords.add(beiTieList.get(i).getOrderIdFloat() + beiTieList.get(i).getTitle());
                            }
                            urls.addAll(0, tempUrls);
                            thumbnails.addAll(0, tempThumbnails);
                            words.addAll(0, tempWords);
                            mBeiTies.addAll(0, beiTieList);
                            adapter.resetData(mBeiTies);
                        } else {
                            // Appending only needs the new items added to the adapter.
                            mBeiTies.addAll(beiTieList);
                            for (int i = 0; i < beiTieList.size(); i++) {
                                urls.add("page" + requestPage + " bid=" + beiTieList.get(i).getBID());
                                thumbnails.add(beiTieList.get(i).getUsePicture());
                                words.add(beiTieList.get(i).getOrderIdFloat() + beiTieList.get(i).getTitle());
                            }
                            adapter.addData(beiTieList);
                        }
                    }

                    // The complete lists across all loaded pages are published so other screens
                    // see the same sequence.
                    TransactionDataManager.getInstance().setBeiTieUrls(urls);
                    TransactionDataManager.getInstance().setBeiTieThumbnails(thumbnails);
                    TransactionDataManager.getInstance().setBeiTieWords(words);
                    EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(1));
                } else {
                    if (isRefresh) {
                        mPage++;
                    } else {
                        mPage--;
                    }
                    EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                }
            }
        });
    }

    /**
     * Asks the server where the user last stopped reading in this rubbing, and gets back a page of
     * items, its page number and a word id. On failure, an empty or null response, or missing
     * data, it falls back to loadListData. That path is reached only when mOrderId is 0 or below,
     * so the fallback loads page 1.
     */
    private void getBeiTieHistory() {
        final String cid = mSummary.getCID() + "";
        MoQuApiNew.getInstance().getBeiTieHistory(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                loadListData(cid);
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // On success the loading view is hidden here; the fallback path hides it in
                // loadLocationData.
                loadingView.hideView();
                if (response != null) {
                    BeiTieLocationEntity data = response.getEntity(BeiTieLocationEntity.class);
                    if (data == null || CollectionUtils.isEmpty(data.array)) {
                        loadListData(cid);
                        return;
                    }

                    List<BeiTieEntity> list = data.array;
                    int requestPage = data.page;
                    long wordId = data.wordId;
                    int position = 0;
                    mPage = requestPage;
                    TransactionDataManager.getInstance().setPageNumber(mPage);

                    List<BeiTie> beiTieList = new ArrayList<>(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        BeiTie beiTie = BeanConvertUtil.beiTieEntity2BeiTie(list.get(i));
                        beiTie.page = requestPage;
                        beiTieList.add(beiTie);
                        // position ends at the last item whose id equals wordId, or stays 0 when
                        // none matches.
                        if (wordId == beiTie.getBID()) {
                            position = i;
                        }
                    }
                    mBeiTies.clear();
                    mBeiTies.addAll(beiTieList);
                    
                    for (int i = 0; i < beiTieList.size(); i++) {
                        urls.add("page" + requestPage + " bid=" + beiTieList.get(i).getBID());
                        thumbnails.add(beiTieList.get(i).getUsePicture());
                        words.add(beiTieList.get(i).getOrderIdFloat() + beiTieList.get(i).getTitle());
                    }
                    adapter.setWordId(wordId);
                    adapter.resetData(beiTieList);
                    // No scroll is needed when the item is first or missing. For example, a match
                    // at index 37 scrolls to 37.
                    if (position > 0) {
                        int row = position % mPageSize;
                        gridView.smoothScrollToPosition(row);
                    }
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    loadListData(cid);
                }
            }
        });
    }

    /**
     * Paging request from another screen, ignored unless it names this rubbing's cid. Code 0 is
     * posted first to signal that work started. Then the page before the first loaded item, or
     * after the last one, is fetched. For example, with pages 2 to 3 loaded, a left request
     * fetches 1 and a right request fetches 4. With only page 1 loaded, a left request gets 0 and
     * answers with code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.RequestLoadMoreZiTie entity) {
        if (mSummary == null) {
            return;
        }

        String cid = mSummary.getCID() + "";
        if (!entity.cid.equals(cid)) {
            return;
        }
        // ***************************************** 加载左侧列表数据 ***************************************** //
        if (entity.loadLeft) {
            EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(0));
            if (mBeiTies != null && !mBeiTies.isEmpty()) {
                mPage = mBeiTies.get(0).page - 1;
            }
            if (mPage < 1) {
                // 单页无数据
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                return;
            }

            getNetData(entity.cid + "", true);
        } else {
            EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(0));
            if (!CollectionUtils.isEmpty(mBeiTies)) {
                mPage = mBeiTies.get(mBeiTies.size() - 1).page + 1;
            }
            // With nothing loaded, mPage is left as it was, and a value of 1 is answered as having
            // no more data.
            if (mPage == 1) {
                // 单页无数据
                EventBus.getDefault().post(new MQEventBus.ResponseLoadMoreZiTie(2));
                return;
            }
            getNetData(entity.cid, false);
        }
    }

    /**
     * Runs only when logged in. A response entity of "1" means the rubbing is in the collection
     * and any other value means it is not. Failures leave the flag and label unchanged.
     */
    private void checkIsMyBeiTie() {
        if (MoquContext.getInstance().isLogin()) {
            if (mSummary == null) {
                return;
            }

            String cid = mSummary.getCID() + "";
            MoQuApiNew.getInstance().isMyBeiTie(cid, new ResultCallback<ResultEntity>() {
                @Override
                public void onSuccess(ResultEntity response) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    if (response.isSuccess()) {
                        String entity = response.getEntity(String.class);

                        if ("1".equals(entity)) {
                            mSummary.isMyBeiTie = true;
                            tvAddBeiTie.setText("从我的碑帖中移除");
                        } else {
                            mSummary.isMyBeiTie = false;
                            tvAddBeiTie.setText("加入我的碑帖");
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
    }

    /**
     * On success the rubbing is marked as added. An unsuccessful response whose message contains
     * "已加入" ("already added") is treated the same way, so the label still switches to remove.
     */
    private void addBeiTie() {
        ProcessDialogUtils.showProcessDialog(getActivity());
        String cid = mSummary.getCID() + "";
        MoQuApiNew.getInstance().addMyBeiTie(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                ProcessDialogUtils.closeProgressDilog();
                if (response.isSuccess()) {
                    ToastUtil.showShort(response.getMsg());
                    if (tvAddBeiTie != null) {
                        mSummary.isMyBeiTie = true;
                        tvAddBeiTie.setText("从我的碑帖中移除");
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                    if (!TextUtils.isEmpty(response.getMsg())) {
                        if (response.getMsg().contains("已加入")) {
                            if (tvAddBeiTie != null) {
                                mSummary.isMyBeiTie = true;
                                tvAddBeiTie.setText("从我的碑帖中移除");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * On success the rubbing is marked as not added, and RemoveBeiTieEvent carries the cid so
     * subscribers can drop it from their own lists.
     */
    private void deleteBeiTie() {
        ProcessDialogUtils.showProcessDialog(getActivity());
        final String cid = mSummary.getCID() + "";
        MoQuApiNew.getInstance().deleteBeiTie(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (response.isSuccess()) {
                    ToastUtil.showShort(response.getMsg());
                    if (tvAddBeiTie != null) {
                        mSummary.isMyBeiTie = false;
                        tvAddBeiTie.setText("加入我的碑帖");

                        EventBus.getDefault().post(new MQEventBus.RemoveBeiTieEvent(cid));
                    }
                } else {
                    ToastUtil.showShort(response.getMsg());
                }
            }
        });
    }

    /**
     * Needs a non-null mSummary, which is passed whole to the bookmark screen.
     */
    private void openBeiTieBookmark() {
        mSummary.getCID();
        ActivityBookmark.toActivity(getActivity(), mSummary);
    }
}

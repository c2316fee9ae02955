/*
 * Shows paged search results for one character, filtered by a font, calligrapher and calligraphy
 * id. When a result cell is picked, the fragment returns that calligraphy to other screens through
 * EventBus and closes its activity. mFid, mRid, mYid and mPage are the shared query state, and
 * every change of selection resets mPage to 1 before calling requestSearch, which refills
 * sEntities, the list the adapter was built with. initData reads views that initView assigns, so
 * initView must run first. Instances with different positions keep their font choice in step
 * through SelectDictionaryFontEvent.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityFanJianDetail;
import com.ellelor.lnkfun.adapter.search.SearchResultListviewAdapter;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.callback.ItemChangeListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.Calligrapher;
import com.ellelor.lnkfun.entity.zitie.jizi.JZFont;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieDetail;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListBean;
import com.ellelor.lnkfun.entity.zitie.yizi.FanJianListNewEntity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.SPUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SelectFontView;
import com.ellelor.lnkfun.wedgit.dialog.ReplaceFontDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentDictionarySearch extends BaseMoquFragment implements View.OnClickListener, OnRefreshLoadMoreListener {
    /**
     * SharedPreferences key for the last font choice, stored as six comma-separated fields: font
     * id, font name, calligrapher id, calligrapher name, calligraphy id and calligraphy name.
     */
    private static final String DICTIONARY_SELECT_HISTORY = "dictionary_select_history";
    /**
     * Holds the id of the first traditional/simplified entry as a string, despite its name; it
     * stays null until getFanJianData succeeds, and the link view's click handler does nothing
     * while it is empty.
     */
    private String fanJianLinkUrl;
    private View fanJianLinkView;
    private int mFid;
    private int mRid;
    private int mYid;
    private int selectFidIndex;
    private int selectRidIndex;
    private int selectYidIndex;
    private SelectFontView selectFontView;
    private EmptyView emptyView;
    private View llHistory;
    private TextView tvLast;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private String word;
    private boolean mIsReplace;
    private String fromType;
    /**
     * Index of this instance among sibling search fragments; it defaults to -1 when no argument is
     * given, and position 0 never adopts selections posted by siblings.
     */
    private int mPosition = -1;
    private List<SEntity> sEntities = new ArrayList<>();
    private SearchResultListviewAdapter adapter;
    /**
     * Row and cell of the currently highlighted result; they start at 0,0 and are read by
     * setReturnData to find the chosen calligraphy.
     */
    private int lastListP = 0;
    private int lastGridP = 0;
    /**
     * One-based page number for dictionarySearchWord; page 1 replaces the results and higher pages
     * append to them.
     */
    private int mPage = 1;

    /**
     * Ends both the pull-to-refresh and load-more animations, because the same request serves
     * either gesture.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Looks up the traditional/simplified entry for the searched word and shows the link view only
     * when an id comes back; failures and empty data leave the link hidden.
     */
    private void getFanJianData() {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        MoQuApiNew.getInstance().getFanJianList("1", word, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (result != null) {
                        FanJianListNewEntity fanJianEntity = result.getEntity(FanJianListNewEntity.class);
                        if (fanJianEntity == null || CollectionUtils.isEmpty(fanJianEntity.data)) {
                            return;
                        }
                        List<FanJianListBean> list = fanJianEntity.data;
                        if (list.isEmpty()) {
                            return;
                        }
                        // Only the first entry is used, and its id is turned into a string; the
                        // detail screen later receives it as its single list element.
                        fanJianLinkUrl = list.get(0).id + "";
                        if (!TextUtils.isEmpty(fanJianLinkUrl)) {
                            fanJianLinkView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * The bundle keys set here must match the ones initData reads; missing int arguments fall back
     * to -1 there.
     */
    public static FragmentDictionarySearch getInstance(int fid, int rid, int yid, String word,
                                                       String fromType, boolean isReplace, int position) {
        FragmentDictionarySearch fragment = new FragmentDictionarySearch();
        Bundle bundle = new Bundle();
        bundle.putInt("fid", fid);
        bundle.putInt("rid", rid);
        bundle.putInt("yid", yid);
        bundle.putString("word", word);
        bundle.putString("fromType", fromType);
        bundle.putBoolean("isReplace", isReplace);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Uses the current mPage, so callers set or change mPage before calling this method.
     */
    private void requestSearch() {
        MoQuApiNew.getInstance().dictionarySearchWord(mFid, mRid, mYid, word, mPage, new ResultCallback<ResultEntity>() {

            @Override
            public void onSuccess(ResultEntity result) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    if (result != null) {
                        List<SEntity> entityList = result.getEntityList(SEntity.class);
                        if (entityList != null && entityList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            // On the first page, old results are cleared before new ones are
                            // added, so a new font choice or a refresh replaces the list instead
                            // of adding to it.
                            if (mPage == 1) {
                                sEntities.clear();
                            }
                            sEntities.addAll(entityList);
                            adapter.notifyDataSetChanged();
                            if (mPage == 1) {
                                listView.smoothScrollToPosition(0);
                            }
                        } else {
                            // An empty result on a later page changes nothing, so the rows already
                            // loaded stay on screen; only an empty first page shows the empty
                            // view.
                            if (mPage == 1) {
                                adapter.setData(null);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    // Rolls back the page that onLoadMore advanced, so the next load-more asks for
                    // the same page again; page 1 is never rolled back.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
            }
        });
    }

    /**
     * Looks up the chosen cell through lastListP and lastGridP, fetches its full detail, and posts
     * it as a replace event (and as their result to the ghosting and make-picture screens) before
     * closing the host activity. The title argument is not used here.
     */
    private void setReturnData(final int replaceScope, final String title) {
        SEntity sEntity = sEntities.get(lastListP);
        List<BeiTie> beiTies = sEntity.getData();
        BeiTie beiTie = beiTies.get(lastGridP);
        String bid = beiTie.getBID() + "";

        MoQuApiNew.getInstance().getBeiTieDetail(bid, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                BeiTieDetail beiTieDetail = result.getEntity(BeiTieDetail.class);
                if (beiTieDetail != null) {
                    BeiTie beiTie = BeanConvertUtil.beiTieDetail2BeiTie(beiTieDetail);
                    MQEventBus.ReplaseEventBus replaseEventBus = new MQEventBus.ReplaseEventBus(beiTie);
                    replaseEventBus.setFrom(fromType);
                    String fontName = beiTie.font;
                    String calligrapherName = beiTie.getCalligrapher_name();
                    String calligraphyName = beiTie.getCalligraphy_name();
                    int fId = beiTie.fontId;
                    int yId = beiTie.getCalligraphy_id();
                    // rIndex becomes the id of the calligrapher whose name matches inside the font
                    // whose name matches; it stays 0 when no pair in the cached font list matches.
                    int rIndex = 0;
                    List<JZFont> jzFonts = TransactionDataManager.getInstance().getJzFontList();
                    for (JZFont jzFont : jzFonts) {
                        if (jzFont.getName().equals(fontName)) {
                            for (Calligrapher calligrapher : jzFont.getCalligrapherList()) {
                                if (calligrapher.getName().equals(calligrapherName)) {
                                    rIndex = calligrapher.getId();
                                    break;
                                }
                            }
                        }
                    }
                    JZSelectFontBean selectFontBean = new JZSelectFontBean(
                            calligrapherName, fontName, calligraphyName, rIndex, fId, yId);
                    replaseEventBus.setSelectFontBean(selectFontBean);
                    replaseEventBus.setReplaceScope(replaceScope);
                    EventBus.getDefault().post(replaseEventBus);
                    if ("type_ghost".equals(fromType) || "type_zhi_tie_zhu_shou".equals(fromType)) {
                        EventBus.getDefault().post(new MQEventBus.GhostingResultEventBus(beiTie));
                    }
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Each button sends the chosen cell with its own replace scope: left sends 0, center sends 1
     * and right sends 2. Closing the dialog sends nothing, so the cell stays highlighted and the
     * activity stays open.
     */
    private void showReplaceDialog(final String title) {
        ReplaceFontDialog dialog = ReplaceFontDialog.newInstance(getActivity());
        dialog.setOnAlterDialogBtnListener(new ReplaceFontDialog.AlterDialogBtnListener() {

            @Override
            public void onDialogLeftClick(ReplaceFontDialog dialog) {
                setReturnData(0, title);
            }

            @Override
            public void onDialogRightClick(ReplaceFontDialog dialog) {
                setReturnData(2, title);
            }

            @Override
            public void onDialogCenterClick(ReplaceFontDialog dialog) {
                setReturnData(1, title);
            }

            @Override
            public void onCloseClick(ReplaceFontDialog dialog) {

            }
        });
        dialog.show();
    }

    /**
     * ListView children exist only for visible rows, so the row index is shifted by the first
     * visible position; for example, with row 3 first on screen, list row 5 is child 2.
     */
    private void updateView(int listPosition, int gridPosition, boolean show) {
        int first = listView.getFirstVisiblePosition();
        View itemView = listView.getChildAt(listPosition - first);
        adapter.updateView(itemView, listPosition, gridPosition, show);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_dictionary_search, null, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These are the same ids that getInstance stored; they are also handed to
            // selectFontView so it shows the current choice.
            mFid = arguments.getInt("fid", -1);
            mRid = arguments.getInt("rid", -1);
            mYid = arguments.getInt("yid", -1);
            mPosition = arguments.getInt("position", -1);
            word = arguments.getString("word");
            fromType = arguments.getString("fromType");
            mIsReplace = arguments.getBoolean("isReplace");
        }

        fanJianLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(fanJianLinkUrl)) {
                    ArrayList<String> imgUrls = new ArrayList<>();
                    imgUrls.add(fanJianLinkUrl);
                    ActivityFanJianDetail.actionStart(context, "", imgUrls, 0);
                }
            }
        });

        selectFontView.setPosition(mPosition);
        selectFontView.setSelectId(mFid, mRid, mYid);

        adapter = new SearchResultListviewAdapter(context, sEntities);
        adapter.setFont(word);
        adapter.setReplace(mIsReplace);
        adapter.setFromType(fromType);
        // Picking a cell clears the highlight on the previous cell, highlights the new one,
        // records its position, and then either asks for a replace scope or returns the cell at
        // once.
        adapter.setListener(new ItemChangeListener() {
            @Override
            public void changeItem(int listposition, int gridposition, String title) {
                // Bounds check, because a new search may have shrunk sEntities since the last cell
                // was recorded; on the first pick it clears cell 0,0 if that cell exists.
                if (lastListP < sEntities.size() && lastGridP < sEntities.get(lastListP).getData().size()) {
                    sEntities.get(lastListP).getData().get(lastGridP).setShow(false);
                    updateView(lastListP, lastGridP, false);
                }

                sEntities.get(listposition).getData().get(gridposition).setShow(true);
                String title1 = sEntities.get(listposition).getTitle();
                updateView(listposition, gridposition, true);

                lastListP = listposition;
                lastGridP = gridposition;

                // Only the two ji-zi from-types offer a choice of scope; every other caller
                // returns with scope 0.
                if ("type_ji_zi_new".equals(fromType) || "type_ji_zi_compose".equals(fromType)) {
                    showReplaceDialog(title1);
                } else {
                    setReturnData(0, title1);
                }
            }
        });

        listView.setAdapter(adapter);

        // Both requests start together and update separate views, so the order in which they
        // finish does not matter.
        requestSearch();
        getFanJianData();
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        // Guarded so that building the view again does not register the same subscriber twice;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = getViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        listView = getViewById(R.id.search_result_listview);
        emptyView = getViewById(R.id.empty_view);
        emptyView.setMessage("没有查到相应文字");
        fanJianLinkView = getViewById(R.id.tv_fan_jian_link);
        selectFontView = getViewById(R.id.select_font_view);

        selectFontView.setFontSelectedListener(new FontSelectedListener() {
            @Override
            public void onSelected(int fid, String fontName, int rid, String calligrapherName, int yid, String calligraphyName) {
                mFid = fid;
                mRid = rid;
                mYid = yid;
                mPage = 1;
                requestSearch();
                SPUtil.getInstance().put(DICTIONARY_SELECT_HISTORY, fid + "," + fontName + "," + rid + "," + calligrapherName + "," + yid + "," + calligraphyName);
                JZSelectFontBean selectFontBean = new JZSelectFontBean(calligrapherName, fontName, calligraphyName, mRid, mFid, mYid);
                EventBus.getDefault().post(new MQEventBus.SelectDictionaryFontEvent(selectFontBean, mPosition));
            }

            @Override
            public void onFontSelected(int fontId) {
                FontSelectedUtil.notifyFontSelected(this, fontId);
            }
        });

        // 查询是否有历史选择的数据
        String lastString = SPUtil.getInstance().getString(DICTIONARY_SELECT_HISTORY);
        if (!TextUtils.isEmpty(lastString)) {
            String[] split = lastString.split(",");
            // Any other field count hides the history row, for example when a name contains a
            // comma; the names are only displayed, and the ids are kept for onClick.
            if (split.length == 6) {
                llHistory = getViewById(R.id.ll_history);
                tvLast = getViewById(R.id.tv_last);
                llHistory.setVisibility(View.VISIBLE);
                llHistory.setOnClickListener(this);
                lastFid = Integer.valueOf(split[0]);
                lastRid = Integer.valueOf(split[2]);
                lastYid = Integer.valueOf(split[4]);
                tvLast.setText("上次选择: " + split[1] + "/" + split[3] + "/" + split[5]);
            }
        }
    }

    private int lastFid;
    private int lastRid;
    private int lastYid;

    /**
     * The history row is the only view that registers this fragment as its click listener, so any
     * click here restores the saved ids and reloads page 1. Unlike onSelected, it does not save a
     * new history entry or post an event.
     */
    @Override
    public void onClick(View v) {
        mFid = lastFid;
        mRid = lastRid;
        mYid = lastYid;
        mPage = 1;
        selectFontView.setSelectId(mFid, mRid, mYid);
        requestSearch();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onEventMainThread(MQEventBus.SelectDictionaryFontEvent event) {
        if (event == null) {
            return;
        }
        JZSelectFontBean jzFont = event.jzFont;
        if (jzFont == null) {
            return;
        }
        if (mPosition == 0) {
            return;
        }
        if (event.position == mPosition) {
            return;
        }
        mFid = jzFont.getFontId();
        mRid = jzFont.getCalligrapherId();
        mYid = jzFont.getCalligraphyId();
        mPage = 1;
        requestSearch();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before the request; onFailure moves it back on error.
        mPage++;
        requestSearch();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        requestSearch();
    }
}

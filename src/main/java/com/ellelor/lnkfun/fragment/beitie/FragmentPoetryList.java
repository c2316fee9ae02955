/*
 * Shows a paged list of poems from a remote API, with a keyword box, a selector for which field
 * the keyword matches, and four filter popups for theme, era, form and word count. Every new query
 * (search, clear or filter pick) sets page back to 1 and calls loadData(false), which replaces the
 * list. Pull-up load-more raises page and calls loadData(true), which appends. All query state
 * lives in fields, so each request carries the latest theme, era, form, keyword, search field and
 * word count together. The fragment registers with EventBus in initView and unregisters in
 * onDestroy; while registered, a SelectPoemForNewJiZiEvent closes the host activity.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.PoetryAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.Poetry;
import com.ellelor.lnkfun.entity.zitie.PoetryList;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.PoetryConfigHelper;
import com.ellelor.lnkfun.wedgit.PoetryFormDialog;
import com.ellelor.lnkfun.wedgit.PoetrySpinnerWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

public class FragmentPoetryList extends BaseMoquFragment implements View.OnClickListener {

    private EditText editText;
    private TextView imgSearch;
    private ImageView imgClear;//清空关键字搜索

    /**
     * Shows the label of the currently chosen search field; the spinner updates it.
     */
    private TextView tvSearchType;
    private LinearLayout selectedLayout;
    /**
     * Filter buttons; each one takes a bordered background while its popup is open, and the
     * popup's dismiss listener restores the plain one.
     */
    private View llType, llDynasty, llForm, llWordNum;

    /**
     * 存储搜索条件
     */
    private String type, dynasty, form, searchInput, mWordNum;

    //搜索类型
    private String[] typeArrays = {"不限","写景的诗句","咏物的诗句","春天的诗句","夏天的诗句","秋天的诗句",
            "冬天的诗句","写雨诗句","写雪诗句","写风诗句","写花诗句","描写梅花的诗句",
            "描写荷花的诗句","描写菊花的诗句","柳树诗句","关于月亮的诗句",
            "山水诗句","写山诗句","写水诗句","长江诗句","黄河诗句","儿童","写鸟诗句","写马诗句",
            "田园诗句","边塞","关于地名的诗句","抒情诗句","爱国诗句",
            "离别的诗句","送别的诗句","思乡诗句","思念诗句","爱情诗句","励志诗句","哲理诗句",
            "闺怨诗句","悼亡诗句","写人的诗句","赞美老师的诗句","母亲的诗句",
            "友情的诗句","战争诗句","读书诗句","惜时的诗句","婉约诗句","豪放诗句","诗经",
            "民谣","节日的诗句","春节的诗句","元宵节的诗句","寒食节的诗句",
            "清明节的诗句","端午节的诗句","七夕节的诗句","中秋诗句","重阳节的诗句","忧国忧民",
            "咏史怀古","宋词精选","小学古诗","初中古诗","高中古诗","小学文言文",
            "初中文言文","高中文言文","古诗十九首","唐诗三百首","古诗三百首","宋词三百首","古文观止","兰花诗句","竹"};
    //年代类型
    private String[] dynastyArrays = {"不限", "先秦", "两汉", "魏晋", "南北朝", "隋朝",
            "唐朝", "五代", "宋朝", "元朝", "明朝", "清朝", "近代", "现代"};

    //诗歌形式
    private String[] formArrays = {"不限", "诗", "词", "曲", "文言文", "辞赋"};

    /**
     * Spinner labels, whose index is stored directly in searchType; doSearch maps index 0, 1 and 2
     * to content, name and writer, so this order must match that mapping.
     */
    private List<String> selectTypeData = new ArrayList<>();

    /**
     * Sent with every request but reassigned only in doSearch, so requests made before the first
     * search carry "name" whatever the selector shows.
     */
    private String mSearchType = "name";//name:标题搜索, content：正文搜索, writer：作者搜索
    /**
     * One-based page sent to the API as a string.
     */
    private int page = 1;
    /**
     * Never sent to the API; loadData uses it only as the row count below which a page counts as
     * the last one.
     */
    private int pageSize = 10;
    //搜索类型
    private int searchType = 0;  //0 正文  1标题 2作者

    private RecyclerView recyclerView;
    private PoetryAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_poetry_list, null, false);
    }

    /**
     * searchInput and mWordNum are left null here, so requests carry null for both until the user
     * searches or enters a word count.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        selectTypeData.add("正文");
        selectTypeData.add("标题");
        selectTypeData.add("作者");

        // Index 0 of each array is the "不限" entry, so the first load uses no filters.
        type = typeArrays[0];
        dynasty = dynastyArrays[0];
        form = formArrays[0];
        loadData(false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView call on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        editText = (EditText) getViewById(R.id.search_edit);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false even after a search lets the editor's default action handling
                // still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                return false;
            }
        });
        //监听文本框内容的改变事件
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty and hides the clear icon; imgClear is
                // looked up further down, which is fine because the watcher only runs on later
                // edits.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    imgClear.setVisibility(View.INVISIBLE);
                } else {
                    imgClear.setVisibility(View.VISIBLE);
                }
            }
        });

        imgClear = (ImageView) getViewById(R.id.search_clear);
        imgClear.setOnClickListener(this);

        imgSearch = (TextView) getViewById(R.id.search_btn);
        imgSearch.setOnClickListener(this);

        selectedLayout = (LinearLayout) getViewById(R.id.layout_select);
        selectedLayout.setOnClickListener(this);

        /**
         * 以上只是搜索框 other contorl layout defined here
         */

        tvSearchType = (TextView) getViewById(R.id.tv_search_type);
        llType = getViewById(R.id.ll_type);
        llDynasty = getViewById(R.id.ll_dynasty);
        llForm = getViewById(R.id.ll_form);
        llWordNum = getViewById(R.id.ll_word_num);
        llType.setOnClickListener(this);
        llDynasty.setOnClickListener(this);
        llForm.setOnClickListener(this);
        llWordNum.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // loadData turns load-more off after a short page, and onRefresh turns it back on.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // The page number is bumped before the request; a failure lowers it again, so the
                // next load-more asks for that page again.
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull @NotNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Re-enabled because a short last page from an earlier query may have turned
                // load-more off.
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                loadData(false);
            }
        });
        adapter = new PoetryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                // setText("") also fires the watcher, which hides the clear icon. searchInput
                // becomes "" rather than null, and mSearchType keeps its last value.
                editText.setText("");
                searchInput = "";
                KeyboardUtils.hideSoftInput(getActivity());
                if (null != adapter) adapter.setKeyWord("", searchType);
                page = 1;
                loadData(false);
                break;
            case R.id.search_btn:
                doSearch();
                break;
            case R.id.layout_select:
                // Picking a field only updates searchType and the label without sending a request;
                // the new field takes effect at the next doSearch.
                new PoetrySpinnerWindow(getActivity()).setData(selectTypeData).setSelectedIndex(searchType).setListener(new PoetrySpinnerWindow.SpinnerSelectListener() {
                    @Override
                    public void select(int index) {
                        searchType = index;
                        if (null != tvSearchType) {
                            tvSearchType.setText(selectTypeData.get(index));
                        }
                    }
                }).show(selectedLayout);
                break;
            case R.id.ll_type:
                // The chosen position indexes typeArrays, so the dialog must list the entries in
                // the same order as the array passed to setData.
                new PoetryFormDialog(getActivity()).setData(typeArrays).setPoetryConfigListener(new PoetryFormDialog.PoetryConfigListener() {
                    @Override
                    public void getInput(String content) {
                        PoetryConfigHelper.setupTextConfig(this, content);
                    }

                    @Override
                    public void onFontSelected(int position) {
                        type = typeArrays[position];
                        page = 1;
                        loadData(false);
                    }
                }).show(llType).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llType.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp);
                    }
                });
                // Set after show() so the border appears only once the popup is up.
                llType.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp_border);
                break;
            case R.id.ll_dynasty:
                // Same flow as the theme popup, but the position indexes dynastyArrays.
                new PoetryFormDialog(getActivity()).setData(dynastyArrays).setPoetryConfigListener(new PoetryFormDialog.PoetryConfigListener() {
                    @Override
                    public void getInput(String content) {
                        PoetryConfigHelper.setupTextConfig(this, content);
                    }

                    @Override
                    public void onFontSelected(int position) {
                        dynasty = dynastyArrays[position];
                        page = 1;
                        loadData(false);
                    }
                }).show(llDynasty).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llDynasty.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp);
                    }
                });
                llDynasty.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp_border);
                break;
            case R.id.ll_form:
                // Same flow again, with positions indexing formArrays.
                new PoetryFormDialog(getActivity()).setData(formArrays).setPoetryConfigListener(new PoetryFormDialog.PoetryConfigListener() {
                    @Override
                    public void getInput(String content) {
                        PoetryConfigHelper.setupTextConfig(this, content);
                    }

                    @Override
                    public void onFontSelected(int position) {
                        form = formArrays[position];
                        page = 1;
                        loadData(false);
                    }
                }).show(llForm).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llForm.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp);
                    }
                });
                llForm.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp_border);
                break;
            case R.id.ll_word_num:
                // This popup is set up the other way round: no list data, show(llWordNum, true),
                // and the typed text is what drives the query, while index picks go to
                // PoetryConfigHelper.
                new PoetryFormDialog(getActivity()).setPoetryConfigListener(new PoetryFormDialog.PoetryConfigListener() {
                    @Override
                    public void onFontSelected(int position) {
                        PoetryConfigHelper.setupIndexConfig(this, position);
                    }

                    @Override
                    public void getInput(String content) {
                        // Stored and sent exactly as typed; nothing here checks that it is a
                        // number.
                        mWordNum = content;
                        page = 1;
                        loadData(false);
                    }
                }).show(llWordNum, true).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        llWordNum.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp);
                    }
                });
                llWordNum.setBackgroundResource(R.drawable.bg_round_f7f7f7_17dp_border);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the raw text, without the trim the watcher applies. A searchType outside 0 to 2 would
     * leave mSearchType unchanged.
     */
    private void doSearch() {
        searchInput = editText.getText().toString();
        if (searchType == 0) {
            mSearchType = "content";
        } else if (searchType == 1) {
            mSearchType = "name";
        } else if (searchType == 2) {
            mSearchType = "writer";
        }
        // The adapter gets the same untrimmed text along with the selector index.
        if (null != adapter) adapter.setKeyWord(editText.getText().toString(), searchType);
        //关闭键盘
        KeyboardUtils.hideSoftInput(getActivity());
        page = 1;
        loadData(false);
    }

    /**
     * Both calls are made because the same method ends a pull-down refresh and a load-more alike;
     * null is checked since the layout is set only in initView.
     */
    private void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 按当前搜索条件请求诗词列表
     *
     * @param isLoadMore true 时追加到列表末尾，否则替换列表内容
     */
    private void loadData(boolean isLoadMore) {
        // Each call sends the full current filter set, so a load-more uses whatever filters are in
        // force when it fires.
        MoQuApiNew.getInstance().getPoetryList(type, dynasty, form, searchInput, mSearchType, mWordNum, String.valueOf(page), new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Failures after the activity has gone are ignored. page never drops below 1, so a
                // failed first load keeps page at 1.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    finishRefresh();
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showShortToast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // A late response for a finished activity is dropped without touching any views. A
                // null resultEntity only stops the refresh indicators.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                finishRefresh();
                if (resultEntity != null) {
                    PoetryList list = resultEntity.getEntity(PoetryList.class);
                    if (list != null) {
                        List<Poetry> poetry = list.getList();
                        // A page shorter than pageSize (10) is taken as the last one and disables
                        // load-more. For example, 7 rows on page 3 means no request for page 4. A
                        // full page turns load-more back on.
                        refreshLayout.setEnableLoadMore(poetry.size() >= pageSize);
                        // A fresh query replaces the rows; a load-more appends to them.
                        if (!isLoadMore) {
                            if (!poetry.isEmpty()) {
                                adapter.setData(poetry);
                            } else {
                                // An empty fresh result clears the list so rows from the previous
                                // query are not left on screen.
                                adapter.setData(new ArrayList<Poetry>());
                                ToastUtil.showShortToast("暂无相关内容");
                            }
                        } else {
                            if (!poetry.isEmpty()) {
                                adapter.addData(poetry);
                            } else {
                                // An empty load-more page keeps the existing rows and only shows
                                // the toast.
                                ToastUtil.showShortToast("暂无相关内容");
                            }
                        }
                    } else {
                        // When the body has no parseable list, a fresh query clears the rows, the
                        // server message is shown, and load-more is turned off. page is not
                        // lowered on this path.
                        if (!isLoadMore) {
                            adapter.setData(new ArrayList<Poetry>());
                        }
                        ToastUtil.showShortToast(resultEntity.getMsg());
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag on TransactionDataManager and stops event delivery before the
        // fragment goes away.
        TransactionDataManager.getInstance().setFromNewJiZi(false);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.SelectPoemForNewJiZiEvent event) {
        TransactionDataManager.getInstance().setFromNewJiZi(false);
        if (getActivity() != null) getActivity().finish();
    }
}

/*
 * Runs a search screen that takes a word from its Intent extra and wires a search field, a clear
 * button, a font picker and a result list. A word reaches it through startActivity under the "key"
 * extra and is read back into mKey in initView. The keyboard's search action passes the trimmed
 * typed text to doSearch, and a font choice stores the three ids, calls doSearch(mKey) again and
 * posts them on the event bus. The list adapter reports taps back here, and the activity moves a
 * single shown flag between result cells.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.search.SearchResultListviewAdapter;
import com.ellelor.lnkfun.callback.FontSelectedListener;
import com.ellelor.lnkfun.callback.ItemChangeListener;
import com.ellelor.lnkfun.callback.FontSelectedUtil;
import com.ellelor.lnkfun.entity.search.SEntity;
import com.ellelor.lnkfun.entity.zitie.jizi.JZSelectFontBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.wedgit.SelectFontView;

import java.util.ArrayList;
import java.util.List;

/**
 * 碑贴部首搜索
 */
public class ActivitySearchBuShou extends BaseMoquActivity {

    /**
     * Intent extra name shared by startActivity and initView, so the two always agree.
     */
    private static final String key = "key";
    private String word;
    private ImageView imgBack;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivClear;
    private ListView listView;
    private SearchResultListviewAdapter adapter;
    private EmptyView emptyView;
    private String fromType;
    private int mFid;
    private int mRid;
    private int mYid;
    private int selectFidIndex;
    private int selectRidIndex;
    private int selectYidIndex;
    private String fanJianLinkUrl;
    private View fanJianLinkView;
    private SelectFontView selectFontView;
    private boolean mIsReplace;
    /**
     * Stays -1 unless changed, and is passed to selectFontView and sent with each font event.
     */
    private int mPosition=-1;//点击的哪一个汉字的位置

    public static void startActivity(Context context, String word) {
        Intent intent = new Intent(context, ActivitySearchBuShou.class);
        intent.putExtra(key, word);
        context.startActivity(intent);
    }

    private List<SEntity> sEntities = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_search_bushou;
    }

    private String mKey;
    private String editSearchHint="请输入1个汉字";

    @Override
    protected void initData() {
        doSearch(mKey);

    }

    private List<String> ztUrlList = new ArrayList<>();

    @Override
    protected void initView() {
        // Null when the activity was started without the extra.
        mKey = getIntent().getStringExtra(key);
        imgBack = (ImageView) getViewById(R.id.iv_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = (EditText) getViewById(R.id.et_search);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setSingleLine();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false still lets the editor do its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes input of only spaces count as empty, which shows the hint
                    // toast instead of searching.
                    String key = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtil.showShortToast(editSearchHint);
                    } else {
                        doSearch(key);
                    }
                }
                return false;
            }
        });

        tvSearch = (TextView) getViewById(R.id.tv_search);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
        listView = (ListView) getViewById(R.id.search_result_listview);
        emptyView=(EmptyView) getViewById(R.id.empty_view);
        emptyView.setMessage("没有查到相应文字");
        fanJianLinkView = getViewById(R.id.tv_fan_jian_link);
        selectFontView = (SelectFontView) getViewById(R.id.select_font_view);
        selectFontView.setFontSelectedListener(new FontSelectedListener() {
            @Override
            public void onSelected(int fid, String fonName, int rid, String rName, int yid, String yName) {
                // The ids are stored before the event is built because the bean below reads mRid,
                // mFid and mYid.
                mFid=fid;
                mRid=rid;
                mYid=yid;
                doSearch(mKey);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.SelectDictionaryFontEvent(new JZSelectFontBean(rName,fonName,yName,mRid,mFid,mYid),mPosition));
            }

            @Override
            public void onFontSelected(int i) {
                // Here this is the anonymous listener itself, not the activity.
                FontSelectedUtil.notifyFontSelected(this,i);
            }
        });
        selectFontView.setPosition(mPosition);
        selectFontView.setSelectId(mFid,mRid,mYid);
        adapter = new SearchResultListviewAdapter(this, sEntities);
        adapter.setFont(word);
        adapter.setReplace(mIsReplace);
        adapter.setFromType(fromType);
        adapter.setListener(new ItemChangeListener() {
            @Override
            public void changeItem(int position, int childPosition, String word) {
                // Clears the previously shown cell before showing the tapped one, so one cell is
                // shown at a time; since lastListP and lastGridP start at 0, the first tap needs
                // group 0 to have at least one item.
                sEntities.get(lastListP).getData().get(lastGridP).setShow(false);
                updateView(lastListP, lastGridP, false);
                sEntities.get(position).getData().get(childPosition).setShow(true);
                sEntities.get(position).getTitle();
                updateView(position, childPosition, true);
                // Remembered so the next tap knows which cell to clear.
                lastListP = position;
                lastGridP = childPosition;
            }
        });
        listView.setAdapter(adapter);
        doSearch(mKey);
    }

    private void doSearch(String key) {
    }

    /**
     * List row and grid index of the cell currently shown.
     */
    private int lastListP = 0;
    private int lastGridP = 0;

    private void updateView(int listPosition, int gridPosition, boolean preSelected) {
        // getChildAt indexes only the visible rows, so the first visible position is subtracted;
        // for example, row 7 with row 5 first on screen is child 2, and a row off screen gives
        // null.
        final View wantedView = listView.getChildAt(listPosition - listView.getFirstVisiblePosition());
        adapter.updateView(wantedView, listPosition, gridPosition, preSelected);
    }
}

/*
 * Pages through, in a grid, the characters for the bushou and id received as intent extras.
 * initView reads both extras, sets the title and binds the adapter to the shared beitieWordList.
 * Each loadData call requests the current page and merges the result into that list. Page 1
 * replaces the list, and later pages append to it. A progress dialog opens for every request and
 * is closed in both callbacks unless the activity is finishing.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BeitieWordAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWord;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWordListEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityBeitieWord extends BaseMoquActivity {

    private GridView gridView;
    private TextView tvError;
    private String bushou;
    /**
     * The adapter receives this same list in initView, and every later setData passes it again.
     */
    private List<BeitieWord> beitieWordList = new ArrayList<>();
    private String id;
    private BeitieWordAdapter adapter;
    private ImageView imgBack;
    private TextView tvTitle;
    /**
     * Page numbers start at 1 and are sent to the server as a string. Only the scroll listener
     * increases this value.
     */
    private int page = 1;

    private void loadData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getXiangShi("" + page, "" + id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // Returns before closing the dialog when the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                BeitieWordListEntity beitieWordListEntity = result.getEntity(BeitieWordListEntity.class);
                if (beitieWordListEntity == null) return;
                if (!CollectionUtils.isEmpty(beitieWordListEntity.list)) {
                    // Clearing on page 1 stops a first load from doubling items. The list is
                    // cleared only when that page actually returned items.
                    if (page == 1) {
                        beitieWordList.clear();
                    }
                    beitieWordList.addAll(beitieWordListEntity.list);
                }

                // The message appears only when no page has produced items yet. If earlier pages
                // loaded items, an empty later page just sets the same list again.
                if (beitieWordList == null || beitieWordList.isEmpty()) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("暂未搜索到相同部首的字");
                } else {
                    adapter.setData(beitieWordList);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // Errors on later pages are silent so the grid already shown stays in place, and
                // only a first-page error shows the message.
                if (page == 1) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    /**
     * Both values are stored as string extras, and initView reads them back under the same keys.
     */
    public static void toActivity(Context context, String bs, String id) {
        Intent intent = new Intent(context, ActivityBeitieWord.class);
        intent.putExtra("bs", bs);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        bushou = getIntent().getStringExtra("bs");
        id = getIntent().getStringExtra("id");
        imgBack = (ImageView) getViewById(R.id.back);
        tvTitle = (TextView) getViewById(R.id.tv_title);
        gridView = (GridView) getViewById(R.id.gridView);
        tvError = (TextView) getViewById(R.id.tv_err_message);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle.setText("本碑帖中部首为\"" + bushou + "\"的字");

        adapter = new BeitieWordAdapter(this);
        // The adapter starts with the still-empty field list before any request returns.
        adapter.setData(beitieWordList);
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once scrolling stops at the last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // getCount() - 1 is the last index. With 20 cells, stopping with cell 19
                    // visible requests page 2.
                    if (gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
                        page++;
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_beitie_word;
    }
}

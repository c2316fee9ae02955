/*
 * Lists the user's bookmarks for one Summary in a staggered grid, with a search box that filters
 * by name. initView reads the required Summary and an optional from value, derives mCid from the
 * CID, and wires the controls. initData then runs loadBookmark, and the search and clear buttons
 * call it again with the current searchName. Each successful response replaces the adapter's data
 * and toggles the empty view to match. The Summary and the from value are also handed to
 * BookmarkAdapter.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BookmarkAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBookmark;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书签
 */
public class ActivityBookmark extends BaseMoquActivity {

    private ImageView ivBack;
    private EditText etInput;
    private ImageView ivClear;
    private TextView tvSearch;
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    private BookmarkAdapter bookmarkAdapter;
    /**
     * Required: initView finishes the activity when this extra is missing.
     */
    private Summary mSummary;
    /**
     * The CID converted to a string, sent with every bookmark request.
     */
    private String mCid;
    /**
     * Stays null until the first search or clear, so the first load passes null as the name.
     */
    private String searchName;
    /**
     * Null when the screen is opened through the two-argument toActivity.
     */
    private String mFrom;

    private void loadBookmark() {
        ProcessDialogUtils.showProcessDialog(this);
        // Each call replaces the whole list, so the grid shows the results for the latest
        // searchName.
        MoQuApiNew.getInstance().getUserBeiTieBookmark(mCid, searchName, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // A null result closes the dialog but leaves the previous list and empty view as
                // they were.
                if (result != null) {
                    if (result.isSuccess()) {
                        List<BeiTieBookmark> bookmarks = result.getEntityList(BeiTieBookmark.class);
                        // A missing or empty list shows the empty view and clears the adapter.
                        if (CollectionUtils.isEmpty(bookmarks)) {
                            emptyView.setVisibility(View.VISIBLE);
                            bookmarkAdapter.setData(new ArrayList<BeiTieBookmark>());
                        } else {
                            emptyView.setVisibility(View.GONE);
                            bookmarkAdapter.setData(bookmarks);
                        }
                    } else {
                        // An unsuccessful response is handled like an empty list.
                        emptyView.setVisibility(View.VISIBLE);
                        bookmarkAdapter.setData(new ArrayList<BeiTieBookmark>());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A failure only closes the dialog, and the current grid stays as it was.
                ProcessDialogUtils.closeProgressDilog();
            }
        });
    }

    /**
     * Sets no from extra, so mFrom reads as null.
     */
    public static void toActivity(Context context, Summary summary) {
        Intent intent = new Intent(context, ActivityBookmark.class);
        intent.putExtra("summary", summary);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        loadBookmark();
    }

    @Override
    protected void initView() {
        // The Summary travels as a Serializable extra, and this must match how both toActivity
        // methods put it.
        mSummary = (Summary) getIntent().getSerializableExtra("summary");
        mFrom = getIntent().getStringExtra("from");
        if (mSummary == null) {
            finish();
            return;
        }
        // The return above skips this setup when the Summary is missing.
        mCid = mSummary.getCID() + "";
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener uses etInput, which is assigned below; this works because the listener runs
        // only on a click.
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires the watcher, which hides this button. Resetting
                // searchName makes the reload fetch the unfiltered list.
                etInput.setText("");
                searchName = "";
                loadBookmark();
            }
        });
        etInput = (EditText) findViewById(R.id.et_search);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only toggles the clear button, so typing never starts a search; only
                // the search button does.
                String input = etInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the reloaded results.
                KeyboardUtils.hideSoftInput(ActivityBookmark.this);
                // The text is captured at the moment of the click, and later edits apply only
                // after the next click.
                searchName = etInput.getText().toString();
                loadBookmark();
            }
        });

        emptyView = (EmptyView) getViewById(R.id.empty_view);
        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Three columns, with staggered placement so items of different heights pack together.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        bookmarkAdapter = new BookmarkAdapter(this, mSummary, mFrom);
        recyclerView.setAdapter(bookmarkAdapter);
    }


    public static void toActivity(Context context, Summary summary, String from) {
        Intent intent = new Intent(context, ActivityBookmark.class);
        intent.putExtra("summary", summary);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bookmark;
    }
}

/*
 * Lists the captured HTTP requests in TransactionDataManager's shared log list, one row per entry
 * showing the request path. Tapping a row opens LogDetailActivity with that row's index. initView
 * builds the adapter and listeners, and initData then binds the shared list. A clear button
 * empties that list.
 */
package com.ellelor.lnkfun.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.LogBean;
import com.ellelor.lnkfun.manager.TransactionDataManager;

import java.util.ArrayList;
import java.util.List;

public class LogListActivity extends BaseMoquActivity {

    private LogListAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_log_list;
    }

    @Override
    protected void initData() {
        // Uses the adapter created in initView, so initView must have run before this call or
        // adapter is still null.
        adapter.setNewData(TransactionDataManager.getInstance().logBeanList);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared list itself, not just the view, and then hands the adapter a
                // new empty list.
                TransactionDataManager.getInstance().logBeanList.clear();
                adapter.setNewData(new ArrayList<>());
            }
        });
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        adapter = new LogListAdapter(R.layout.item_log, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        // The adapter position equals the index that LogDetailActivity reads from the shared list,
        // as long as the adapter still shows that list.
        adapter.setOnItemClickListener((adapter1, view, position) -> LogDetailActivity.toStart(LogListActivity.this, position));
    }


    public static void toStart(Context context) {
        context.startActivity(new Intent(context, LogListActivity.class));
    }


    class LogListAdapter extends BaseQuickAdapter<LogBean, BaseViewHolder> {

        public LogListAdapter(int layoutResId, @Nullable List<LogBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, LogBean item) {
            holder.setText(R.id.title, item.request.url().encodedPath());

        }
    }
}

/*
 * Lists the user's past submissions page by page under a header with the submitted and approved
 * totals. initData draws zero totals and requests page 1. Pull-to-refresh resets mPage to 1 and
 * re-enables load-more, while load-more advances mPage before it sends its request. getRecord
 * replaces or appends the adapter data and updates the header from each successful response. It
 * turns load-more off once the response's list.total equals mPage.
 */
package com.ellelor.lnkfun.activity.detection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.DetectionExchangeAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionRecordBean;
import com.ellelor.lnkfun.entity.zitie.detection.DetectionRecordEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class ActivityDetectionRecord extends BaseMoquActivity {
    private TextView tvTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter when it is built; the adapter's setNewData and addData
     * change what it shows.
     */
    private List<DetectionRecordBean> dataList = new ArrayList<>();
    private DetectionExchangeAdapter adapter = new DetectionExchangeAdapter(R.layout.item_detection_exchange, dataList);
    /**
     * Page last requested, starting at 1 and sent to the server as a string.
     */
    private int mPage = 1;

    /**
     * Stops both the refresh indicator and the load-more indicator, since one callback serves both
     * kinds of request.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * isRefresh replaces the list and otherwise appends. mPage has already been advanced by the
     * caller, and a failed load-more request rolls it back.
     */
    private void getRecord(boolean isRefresh) {
        MoQuApiNew.getInstance().getDetectionRecord(mPage + "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                // A failed refresh keeps mPage at 1, while a failed load-more steps back so that
                // the next load-more asks for the same page again.
                if (!isRefresh) {
                    mPage--;
                }
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing()) {
                    return;
                }
                finishRefresh();
                if (entity == null) {
                    return;
                }
                if (entity.isSuccess()) {
                    DetectionRecordEntity recordEntity = entity.getEntity(DetectionRecordEntity.class);
                    if (recordEntity == null || recordEntity.list == null) {
                        return;
                    }
                    setTitleData(recordEntity.total, recordEntity.storedTotal);
                    // Example: with list.total 3, load-more stops once page 3 arrives; on a
                    // refresh where list.total is 1, it equals mPage 1 and load-more turns off at
                    // once.
                    if (recordEntity.list.total == mPage) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    List<DetectionRecordBean> list = recordEntity.list.data;
                    if (isRefresh) {
                        adapter.setNewData(list);
                    } else {
                        adapter.addData(list);
                    }
                } else {
                    if (!isRefresh) {
                        mPage--;
                    }
                    ToastUtil.showShortToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * Builds the header and makes both numbers coloured and bold. The first number starts after
     * the three-character prefix, and the second starts after the first number and a ten-character
     * middle phrase. For example, total 12 and store 5 give spans 3 to 5 and 15 to 16.
     */
    private void setTitleData(int total, int store) {
        String title1 = total + "";
        String title2 = store + "";
        SpannableStringBuilder spannableString = new SpannableStringBuilder("共提交" + title1 + "张书法作品，审核通过" + title2 + "张");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.color_d54d24)), 3, 3 + title1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + title1.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,
                        R.color.color_00c777)), 3 + title1.length() + 10,
                3 + title1.length() + 10 + title2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3 + title1.length() + 10,
                3 + title1.length() + 10 + title2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//字体加粗
        tvTitle.setText(spannableString);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityDetectionRecord.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        setTitleData(0, 0);
        getRecord(true);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.tv_title);
        mRefreshLayout = (SmartRefreshLayout) getViewById(R.id.sr_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                mPage++;
                getRecord(false);
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Re-enabled here because reaching the last page turns load-more off.
                mRefreshLayout.setEnableLoadMore(true);
                mPage = 1;
                getRecord(true);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_detection_record;
    }
}

/*
 * Shows a grid of third-party entries with an optional image carousel above it and a notice with a
 * highlighted part. initView finds the views, colours the notice and sizes the carousel from the
 * screen width. initData then starts two independent requests: one fills or hides the carousel and
 * the other fills BaiBaoXiangAdapter. onResume starts carousel playback only while the carousel is
 * visible. Tapping the link text opens a fixed page in a web activity.
 */
package com.ellelor.lnkfun.activity.betite;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.BaiBaoXiangAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.BaoXiangBean;
import com.ellelor.lnkfun.entity.BaoXiangEntity;
import com.ellelor.lnkfun.entity.zitie.yizi.Banner;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.wedgit.SlideShowView;

import java.util.List;

public class ActivityBaiBaoXiang extends BaseMoquActivity {

    private ImageView imgBack;
    private RecyclerView mRecyclerView;
    private TextView tvTips;
    private TextView tvLink;
    private TextView footerText;
    private SlideShowView slideShowView;

    /**
     * Joined with tips2 in initView, and its length marks where the coloured span begins.
     */
    private String tips1 = "1、以上均为第三方应用，请书友根据需要使用，如有付费，均为第三方应用所有，与墨趣无关。\n2、如果您是第三方应用（目前支持微信小程序、H5页面），有意加到上方位置，请添加客服微信";
    /**
     * Appended right after tips1 and shown in the highlight colour.
     */
    private String tips2 = "demo_service01";

    private BaiBaoXiangAdapter adapter;

    /**
     * Set only when the banner response is successful.
     */
    private List<Banner> banners;

    private void loadBanner() {
        // onFailure does nothing, so a failed request leaves the carousel at whatever visibility
        // it already had.
        MoQuApiNew.getInstance().getBanner("2", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {

                // An unsuccessful or empty response hides the carousel so that no blank area stays
                // above the grid.
                if (result.isSuccess()) {
                    banners = result.getEntityList(Banner.class);
                    if (banners != null && banners.size() > 0) {
                        slideShowView.setVisibility(View.VISIBLE);
                        slideShowView.setFlag(true);
                        slideShowView.setImageData(banners);
                    } else {
                        slideShowView.setVisibility(View.GONE);
                    }
                } else {
                    slideShowView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    private void loadData() {
        MoQuApiNew.getInstance().getBaiBaoXiangList("1", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // The response can arrive after the screen starts closing, and the views are not
                // touched then.
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    BaoXiangEntity baoXiangEntity = result.getEntity(BaoXiangEntity.class);
                    if (baoXiangEntity == null) return;
                    List<BaoXiangBean> baoXiangBeans = baoXiangEntity.data;
                    // An empty or missing list leaves the adapter unchanged instead of clearing
                    // it.
                    if (!CollectionUtils.isEmpty(baoXiangBeans)) {
                        adapter.setData(baoXiangBeans);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    protected void initData() {
        // Both requests run at the same time and neither waits for the other, so the carousel and
        // the grid can fill in either order.
        loadBanner();
        loadData();
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTips = (TextView) findViewById(R.id.tv_tips);
        // The span covers indexes tips1.length() to tips1.length() + tips2.length(). For a
        // 100-character tips1 and a 14-character tips2, characters 100 to 113 are coloured.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips1 + tips2);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFD54D24);
        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not take the
        // colour.
        spannableStringBuilder.setSpan(foregroundColorSpan, tips1.length(), tips1.length() + tips2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableStringBuilder);

        tvLink = (TextView) findViewById(R.id.tv_link);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityYouzanWeb.toYouZanWeb(ActivityBaiBaoXiang.this, "http://www.sample.example/index/customize/index/id/4");
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Two entries per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BaiBaoXiangAdapter(this);
        mRecyclerView.setAdapter(adapter);

        slideShowView = (SlideShowView) findViewById(R.id.banner);
        // The cast requires the carousel's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rMap = (RelativeLayout.LayoutParams) slideShowView.getLayoutParams();
        // Keeps a 323:105 width-to-height ratio for the width left after 36dp of margins. On a
        // 1080px screen at 3x density, 36dp is 108px, so the height is (1080 - 108) * 105 / 323 =
        // 315 after integer division. Multiplying before dividing keeps the precision.
        rMap.height = (Constants.screen_w - SizeUtils.dp2px(36f)) * 105 / 323;
        slideShowView.setLayoutParams(rMap);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bai_bao_xiang;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback only if a banner load made the carousel visible.
        if (slideShowView != null && slideShowView.getVisibility() == View.VISIBLE) {
            slideShowView.startPlay();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (slideShowView != null && slideShowView.getVisibility() == View.VISIBLE) {
            slideShowView.startPlay();
        }
    }
}

/*
 * Shows one column entry identified by a cid: the title and optional author details arrive as
 * intent extras, and the body is fetched through MoQuApiNew once the views exist. initView reads
 * the extras and binds views, initData starts the request, and the success callback fills the
 * author block, renders the content as HTML and sets whether the mark-link entry is visible.
 * Tapping that entry opens columnData.markLink through ActivityYouzanWeb, and the back icon
 * finishes the activity.
 */
package com.ellelor.lnkfun.activity.betite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.ColumnData;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.ellelor.lnkfun.wedgit.HorizontalListView;

public class ActivityColumn extends BaseMoquActivity implements View.OnClickListener {
    private ImageView back;
    private TextView title;
    private HorizontalListView horizontalListView;
    private TextView tvContent;
    private View tvMarkLink;
    private String titleStr;
    private ColumnData columnData;
    private String mCid;
    private View llInfo;
    private CircleImage ivHeader;
    private TextView tvAuthorName;
    private TextView tvDynasty;
    private TextView tvFontName;
    private String mIvHeader;
    private String mAuthorName;
    private String mDynasty;
    private String mFontName;

    /**
     * The extra keys here must match those read in getIntentData; the author block is shown only
     * when ivHeader is non-empty.
     */
    public static void actionStart(Context context, String title,
                                   String cid, String ivHeader, String authorName, String dynasty, String fontName) {
        Intent intent = new Intent(context, ActivityColumn.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("ivHeader", ivHeader);
        intent.putExtra("authorName", authorName);
        intent.putExtra("dynasty", dynasty);
        intent.putExtra("fontName", fontName);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        getBeiTieInformation();
    }

    @Override
    protected void initView() {
        // Extras are read before the views so the title can be applied right away.
        getIntentData();
        back = (ImageView) findViewById(R.id.zixun_back);
        title = (TextView) findViewById(R.id.zixun_title);
        // Without a title extra the layout's own title text stays.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        horizontalListView = (HorizontalListView) findViewById(R.id.horizonlist);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvMarkLink = findViewById(R.id.tv_mark_link);
        tvMarkLink.setOnClickListener(this);
        back.setOnClickListener(this);


        llInfo = findViewById(R.id.ll_info);
        ivHeader = (CircleImage) findViewById(R.id.iv_header);
        tvAuthorName = (TextView) findViewById(R.id.tv_author);
        tvDynasty = (TextView) findViewById(R.id.tv_dynasty);
        tvFontName = (TextView) findViewById(R.id.tv_font);

    }

    private void getBeiTieInformation() {
        ProcessDialogUtils.showProcessDialog(this);
        // String concatenation turns a missing cid into the literal text "null" rather than
        // passing null to the API.
        String cid = "" + mCid;
        MoQuApiNew.getInstance().getBeiTieInformation(cid, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception ie) {
                // The callback can arrive after the user has left; returning early avoids touching
                // the dialog and views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(ie.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity responseEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                columnData = responseEntity.getEntity(ColumnData.class);
                // A response without a usable entity shows the response's message and leaves the
                // content unfilled; the dialog is already closed by then.
                if (columnData == null) {
                    ToastUtil.showShort(responseEntity.getMsg());
                    return;
                }
                // Author details hang on the header URL: with no header, the name, dynasty and
                // font are not shown even if they were passed.
                if (TextUtils.isEmpty(mIvHeader)) {
                    llInfo.setVisibility(View.GONE);
                } else {
                    llInfo.setVisibility(View.VISIBLE);
                    ImageLoader.with(ActivityColumn.this).load(mIvHeader).placeholder(R.drawable.ic_error).
                            error(R.drawable.ic_error).into(ivHeader);
                    tvAuthorName.setText(mAuthorName);
                    tvDynasty.setText("朝代:" + mDynasty);
                    tvFontName.setText("字体:" + mFontName);

                }
                //用Html加载
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 (N);
                    // older devices take the one-argument form.
                    tvContent.setText(Html.fromHtml(columnData.removeImageContent(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvContent.setText(Html.fromHtml(columnData.removeImageContent()));
                }
                // Visibility of the link entry follows markLink, so it is hidden when the entry
                // has none.
                if (TextUtils.isEmpty(columnData.markLink)) {
                    tvMarkLink.setVisibility(View.GONE);
                } else {
                    tvMarkLink.setVisibility(View.VISIBLE);
                }
                // The horizontal list is hidden after each successful load.
                horizontalListView.setVisibility(View.GONE);
            }
        });
    }

    private void getIntentData() {
        titleStr = getIntent().getStringExtra("title");
        mCid = getIntent().getStringExtra("cid");
        mIvHeader = getIntent().getStringExtra("ivHeader");
        mAuthorName = getIntent().getStringExtra("authorName");
        mDynasty = getIntent().getStringExtra("dynasty");
        mFontName = getIntent().getStringExtra("fontName");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.zixun_back:
                finish();
                break;
            case R.id.tv_mark_link: {
                // columnData is assigned only by the success callback of the request.
                ActivityYouzanWeb.toYouZanWeb(this, columnData.markLink);
            }
            break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_column;
    }

}

/*
 * Shows an author's profile screen. The id given to toStart is read in initView; initData then
 * shows a progress dialog and asks MoQuApiNew for that author's info. On success the name, label,
 * HTML description and avatar are filled in. On failure the error message is shown as a toast.
 * Both callbacks return early if the activity is already finishing.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;

public class ActivityAuthorInfo extends BaseMoquActivity {

    private ImageView back;

    private CircleImage ivHeader;
    private TextView tvAuthorName;
    private TextView tvOrganization;
    private TextView tvContent;

    /**
     * Extra key under which toStart stores the author id and initView reads it back.
     */
    private static final String KEY = "key";
    private String mId;

    /**
     * Builds an explicit intent that carries the id under KEY, then starts this activity from the
     * given context.
     */
    public static void toStart(Context context, String id) {
        Intent intent = new Intent(context, ActivityAuthorInfo.class);
        intent.putExtra(KEY, id);
        context.startActivity(intent);
    }

    /**
     * Uses mId and the views assigned in initView, so initView must have run before this request
     * is sent.
     */
    @Override
    protected void initData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getTeacherInfo(mId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                // The response entity is parsed as TeacherInfo, and its fields go straight into
                // the views.
                TeacherInfo teacherInfo = resultEntity.getEntity(TeacherInfo.class);
                tvAuthorName.setText(teacherInfo.title);
                tvOrganization.setText(teacherInfo.label);
                // From API 24 the flags overload of Html.fromHtml is used, with 0 meaning legacy
                // mode; older versions only have the one-argument form. The text is passed through
                // removeImageContent first in both branches.
                if (Build.VERSION.SDK_INT >= 24) {
                    tvContent.setText(Html.fromHtml(teacherInfo.removeImageContent(), 0));
                } else {
                    tvContent.setText(Html.fromHtml(teacherInfo.removeImageContent()));
                }
                ImageLoader.with(ActivityAuthorInfo.this)
                        .load(teacherInfo.image)
                        .into(ivHeader);
            }
        });
    }

    @Override
    protected void initView() {
        // The id is read here so it is set before initData sends the request; if the extra is
        // missing, mId is null.
        mId = getIntent().getStringExtra(KEY);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivHeader = findViewById(R.id.iv_header);
        tvAuthorName = findViewById(R.id.tv_author);
        tvOrganization = findViewById(R.id.tv_organization);
        tvContent = findViewById(R.id.tv_content);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_author_info;
    }

}

/*
 * A full-width dialog pinned to the bottom that lists alternative entries for one video, given by
 * id, and reports the chosen entry's videoId. Each show sends a changeTeacher request through
 * MoQuApiNew for mVideoId. A non-empty result replaces the adapter data, and failures and late
 * replies are dropped. Tapping a row passes that row's videoId to the ChangeTeacherListener and
 * then dismisses. Only the constructor that takes a video id is public.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.ChangeVideoBean;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 切换老师弹窗
 */
public class ChangeTeacherDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned after the chained constructors return, so initView runs without it; it is only read
     * when show starts the request.
     */
    private String mVideoId;
    private RecyclerView mRecyclerView;
    private TeacherInfoAdapter mAdapter;
    private ImageView ivClose;

    private ChangeTeacherListener changeTeacherListener;


    /**
     * The only public constructor, so every instance carries a video id.
     */
    public ChangeTeacherDialog(@NonNull Context context, String videoId) {
        this(context);
        mVideoId = videoId;
    }

    private ChangeTeacherDialog(@NonNull Context context) {
        this(context, 0);
    }

    private ChangeTeacherDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.dialog_bottom);
        setContentView(R.layout.dialog_change_teacher);
        configDialog();
        initView();
    }


    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this::onClick);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Starts with an empty list, so the dialog shows no rows until the request succeeds.
        mAdapter = new TeacherInfoAdapter(R.layout.item_teacher_info, new ArrayList<>());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes the adapter's current data, which is the list set by the last
            // successful request.
            ChangeVideoBean bean = mAdapter.getData().get(position);
            if (changeTeacherListener != null) {
                changeTeacherListener.onChange(bean.videoId);
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    public class TeacherInfoAdapter extends BaseQuickAdapter<ChangeVideoBean, BaseViewHolder> {

        public TeacherInfoAdapter(int layoutResId, @Nullable List<ChangeVideoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChangeVideoBean item) {
            // A row's name reads "title/classTitle", for example "A/B" for title A and class title
            // B.
            helper.setText(R.id.tv_name, item.title + "/" + item.classTitle);
            helper.setText(R.id.tv_info, item.label);
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            ImageLoader.with(mContext).load(item.image).into(iv_pic);
        }
    }

    public ChangeTeacherDialog setChangeListener(ChangeTeacherListener changeListener) {
        this.changeTeacherListener = changeListener;
        return this;
    }

    @Override
    public void show() {
        // Fetches after super.show so that isShowing is already true when the callback checks it;
        // showing the dialog again sends a fresh request.
        super.show();
        getTeacherList();
    }

    private void getTeacherList() {
        MoQuApiNew.getInstance().changeTeacher(mVideoId, new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
                // Failures are ignored, so the list keeps whatever it last held.
                if (!isShowing()) return;
            }

            @Override
            public void onSuccess(ResultEntity result) {
                // A reply that arrives after dismissal is discarded.
                if (!isShowing()) return;
                List<ChangeVideoBean> entityList = result.getEntityList(ChangeVideoBean.class);
                // An empty or null list leaves the current rows unchanged.
                if (CollectionUtils.isNotEmpty(entityList)) {
                    mAdapter.setNewData(entityList);
                }
            }
        });
    }

    public interface ChangeTeacherListener {
        void onChange(String videoId);
    }
}

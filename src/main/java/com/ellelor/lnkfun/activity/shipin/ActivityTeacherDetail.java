/*
 * Shows a teacher's header (avatar, name and label) above four tabs, each backed by a fragment in
 * one shared container. initView reads the teacher id and collects the four tab views in tab
 * order. initData starts the info request and then opens tab 0. setItemChoice marks the chosen tab
 * as selected. In one transaction it also creates that tab's fragment on first use, shows it and
 * hides the others that already exist. mTeacherInfo is filled when the info request succeeds and
 * supplies the content for the introduction tab.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shipin.TeacherInfo;
import com.ellelor.lnkfun.fragment.shipin.FragmentTeacherCourse;
import com.ellelor.lnkfun.fragment.shipin.FragmentTeacherInfo;
import com.ellelor.lnkfun.fragment.shipin.FragmentTeacherMoBao;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityTeacherDetail extends BaseMoquActivity implements View.OnClickListener {

    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvLabel;

    private TextView itemKeTang;
    private TextView itemJieShao;
    private TextView itemZuoPin;
    private TextView itemMoBao;

    // 容器
    private List<TextView> itemList = new ArrayList<>(4);
    /**
     * Read from the "teacher_id" extra and passed to the info request and to three of the four
     * fragments.
     */
    private String mTeacherId;

    /**
     * Assigned in initData before the first setItemChoice call, which uses it to begin its
     * transaction.
     */
    private FragmentManager fm;
    /**
     * Null until getTeacherInfo succeeds; createFragment guards against that.
     */
    private TeacherInfo mTeacherInfo;

    /**
     * Stores the id under "teacher_id", the same key initView reads.
     */
    public static void startActivity(Context context, String teacherId) {
        Intent intent = new Intent(context, ActivityTeacherDetail.class);
        intent.putExtra("teacher_id", teacherId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The request runs asynchronously, so tab 0 is built before the info arrives; that tab
        // needs only mTeacherId.
        getTeacherInfo();
        fm = getSupportFragmentManager();
        // fm has to be assigned on the line above first, because setItemChoice calls
        // fm.beginTransaction.
        setItemChoice(0);
    }

    @Override
    protected void initView() {
        mTeacherId = getIntent().getStringExtra("teacher_id");

        findViewById(R.id.iv_back).setOnClickListener(this);
        ivHeader = findViewById(R.id.iv_header);
        tvName = findViewById(R.id.tv_teacher_name);
        tvLabel = findViewById(R.id.tv_teacher_info);

        itemKeTang = findViewById(R.id.tv_ke_tang);
        itemJieShao = findViewById(R.id.tv_jie_shao);
        itemZuoPin = findViewById(R.id.tv_zuo_pin);
        itemMoBao = findViewById(R.id.tv_mo_bao);

        itemKeTang.setOnClickListener(this);
        itemJieShao.setOnClickListener(this);
        itemZuoPin.setOnClickListener(this);
        itemMoBao.setOnClickListener(this);

        // The order of adding fixes each tab's index, 0 through 3. It must match the indexes
        // onClick passes to setItemChoice and the branches in createFragment.
        itemList.add(itemKeTang);
        itemList.add(itemJieShao);
        itemList.add(itemZuoPin);
        itemList.add(itemMoBao);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_ke_tang:
                setItemChoice(0);
                break;
            case R.id.tv_jie_shao:
                setItemChoice(1);
                break;
            case R.id.tv_zuo_pin:
                setItemChoice(2);
                break;
            case R.id.tv_mo_bao:
                setItemChoice(3);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_teacher_detail;
    }

    /**
     * Shows the dialog and fetches through getTeacherInfo2. On success it stores the result in
     * mTeacherInfo and fills the header views.
     */
    private void getTeacherInfo() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getTeacherInfo2(mTeacherId, new ResultCallback<ResultEntity>() {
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
                TeacherInfo teacherInfo = resultEntity.getEntity(TeacherInfo.class);
                // Kept so that the introduction tab, when first opened later, can take its content
                // from it. A fragment that was already created keeps whatever it was given at
                // creation.
                mTeacherInfo = teacherInfo;
                ImageLoader.with(ActivityTeacherDetail.this)
                        .load(teacherInfo.image)
                        .into(ivHeader);
                tvName.setText(teacherInfo.title);
                tvLabel.setText(teacherInfo.label);
            }
        });
    }

    /**
     * position runs from 0 to 3, matching the indexes in itemList. The first loop leaves exactly
     * that one tab view selected.
     */
    private void setItemChoice(int position) {
        for (int i = 0; i < itemList.size(); i++) {
            if (i == position) {
                itemList.get(i).setSelected(true);
            } else {
                itemList.get(i).setSelected(false);
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < itemList.size(); i++) {
            // Tags are "fragmentTag" plus the index, e.g. "fragmentTag2" for tab 2. This lets an
            // existing fragment be found again instead of being added a second time.
            Fragment fragment = fm.findFragmentByTag("fragmentTag" + i);
            if (fragment == null) {
                // A tab that does not exist yet is only added when it is the chosen one, so tabs
                // that are never opened are never created.
                if (i == position) {
                    transaction.add(R.id.fragment_container, createFragment(position), "fragmentTag" + position);
                }
            } else {
                if (i == position) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // commitNow applies the transaction immediately, so the next call's findFragmentByTag
        // already sees the fragment added here.
        transaction.commitNow();
    }

    private Fragment createFragment(int position) {
        BaseMoquFragment fragment;
        // Index 1 uses mTeacherInfo.content, or an empty string if the info has not arrived when
        // the tab is first built. Indexes 2 and 3 both use FragmentTeacherMoBao, told apart by a
        // first argument of 1 or 2; any index above 2 takes the last branch.
        if (position == 0) {
            // 课堂
            fragment = FragmentTeacherCourse.newInstance(mTeacherId);
        } else if (position == 1) {
            // 介绍
            fragment = FragmentTeacherInfo.newInstance(mTeacherInfo == null ? "" : mTeacherInfo.content);
        } else if (position == 2) {
            // 作品
            fragment = FragmentTeacherMoBao.newInstance(1, mTeacherId);
        } else {
            // 魔宝
            fragment = FragmentTeacherMoBao.newInstance(2, mTeacherId);
        }
        return fragment;
    }

}

/*
 * Shows one video course's detail screen by fetching the course detail and, separately, its
 * catalogue, using the class id passed in the launch intent. The detail response fills the header
 * views and becomes mDetail. The collect, share, author and detail-tab clicks all do nothing while
 * mDetail is null. The catalogue response only supplies the first video, which sharing needs. The
 * two tabs swap a teacher-info fragment built from the detail content and a catalogue fragment
 * built from the class id; each is added to the container once, then shown or hidden.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.shipin.VideoCourseDetail;
import com.ellelor.lnkfun.entity.shipin.VideoInfo;
import com.ellelor.lnkfun.entity.shipin.VideoInfoList;
import com.ellelor.lnkfun.fragment.shipin.FragmentCourseCatalogue;
import com.ellelor.lnkfun.fragment.shipin.FragmentTeacherInfo;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.widget.CustomShareBoard;

public class VideoCourseDetailActivity extends BaseMoquActivity implements View.OnClickListener {

    /**
     * Intent extra name that toStart writes the class id under and initView reads it back from.
     */
    private static final String KEY = "key";

    private ImageView ivBack, ivCollection, ivShare, ivTeacherHeader;
    private View rlAuthorInfo;
    private TextView tvCourseTitle, tvClassNumber, tvClassStatus, tvBuyNumber, tvTeacherName, tvTeacherInfo;

    private TextView tvDetail, tvCatalogue;

    private FragmentTeacherInfo fragmentTeacherInfo;
    private FragmentCourseCatalogue fragmentCourseCatalogue;

    /**
     * Read from the intent in initView and sent with the detail, catalogue, collect and uncollect
     * requests, so those requests need initView to have run first.
     */
    private String mClassId;
    /**
     * Null until the detail request succeeds; every click that reads it checks for null and does
     * nothing until then.
     */
    private VideoCourseDetail mDetail;
    /**
     * First video of the catalogue; stays null when the catalogue request fails or returns no
     * items, which keeps the share button inert.
     */
    private VideoInfo mVideoInfo;

    public static void toStart(Context context, String classId) {
        Intent intent = new Intent(context, VideoCourseDetailActivity.class);
        intent.putExtra(KEY, classId);

        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_video_course_detial;
    }

    @Override
    protected void initData() {

        // The two requests are sent back to back without waiting for each other, so their
        // callbacks can arrive in either order.
        getDetail();
        getCatalogueData();
    }

    @Override
    protected void initView() {

        mClassId = getIntent().getStringExtra(KEY);
        ivBack = getViewById(R.id.iv_back);
        ivCollection = getViewById(R.id.iv_collection);
        ivShare = getViewById(R.id.iv_share);

        ivBack.setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        rlAuthorInfo = findViewById(R.id.rl_author_info);

        rlAuthorInfo.setOnClickListener(this);

        tvCourseTitle = findViewById(R.id.tv_course_title);
        tvClassNumber = findViewById(R.id.tv_class_number);
        tvClassStatus = findViewById(R.id.tv_class_status);
        tvBuyNumber = findViewById(R.id.tv_buy_number);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
        tvTeacherInfo = findViewById(R.id.tv_teacher_info);
        ivTeacherHeader = findViewById(R.id.iv_teacher_head);

        tvDetail = findViewById(R.id.tv_detail);
        tvCatalogue = findViewById(R.id.tv_catalogue);

        tvDetail.setOnClickListener(this);
        tvCatalogue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_collection:
                if (mDetail == null) {
                    break;
                }
                // A value of 1 counts as collected and sends an uncollect request; any other value
                // sends a collect request.
                if (mDetail.isCollected == 1) {
                    unCollectCourse();
                } else {
                    doCollectCourse();
                }
                break;

            case R.id.iv_share:
                // The share link needs the first video of the catalogue
                if (mVideoInfo == null || mDetail == null) {
                    break;
                }
                // The share content mixes the course title and teacher text from the detail with
                // the cover and id of the first catalogue video, which builds the share link.
                CustomShareBoard shareBoard = new CustomShareBoard(this, false, null);
                shareBoard.addShareContent(mDetail.title, mVideoInfo.coverUrl, 0, mDetail.teacherContent,
                        StringUtils.getVideoShareUrl(mVideoInfo.id));
                shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                    @Override
                    public void onShareResult(int action, ShareType shareType) {
                        // Only action 0 closes the board; other actions leave it open.
                        if (action == 0) {
                            shareBoard.dismiss();
                        }
                    }
                });
                shareBoard.setBackgroundDrawable(new ColorDrawable(0xB0000000));
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.rl_author_info:
                if (mDetail == null) {
                    break;
                }
                ActivityAuthorInfo.toStart(VideoCourseDetailActivity.this, mDetail.teacherId);
                break;

            case R.id.tv_detail:
                if (mDetail == null) {
                    break;
                }
                // Guarded because showFragment reads mDetail.content when it first builds the
                // teacher fragment; the catalogue tab needs only mClassId, so it has no guard.
                setChoiceItem(0);
                break;

            case R.id.tv_catalogue:
                setChoiceItem(1);
                break;
        }
    }

    /**
     * 获取详情
     */
    private void getDetail() {

        // Each callback closes this dialog, unless the activity is already finishing, in which
        // case it returns before touching any view.
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getVideoCourseDetail(mClassId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                VideoCourseDetail detail = response.getEntity(VideoCourseDetail.class);

                mDetail = detail;

                tvCourseTitle.setText(detail.title);
                // The update count is shown as a number inside fixed text, for example videoClass
                // 12 yields "已更新12节".
                tvClassNumber.setText("已更新" + detail.videoClass + "节");
                // gxStatus 1 appends the still-updating suffix; any other value appends the
                // finished suffix.
                tvClassStatus.setText(detail.gxStatus == 1 ? "/更新中" : "/已完结");
                tvBuyNumber.setText(detail.buyNum + "人已购");

                ImageLoader.with(VideoCourseDetailActivity.this).load(detail.teacherImage).into(ivTeacherHeader);
                tvTeacherName.setText(detail.teacherTitle);
                tvTeacherInfo.setText(detail.teacherContent);

                // Collected (1) shows icon_right_uncollect and anything else shows
                // icon_right_collect; the collect and uncollect callbacks apply the same pairing
                // after success.
                if (mDetail.isCollected == 1)
                    ivCollection.setImageResource(R.drawable.icon_right_uncollect);
                else
                    ivCollection.setImageResource(R.drawable.icon_right_collect);

                // Opens the detail tab once data exists; this first call creates the teacher
                // fragment from mDetail.content.
                setChoiceItem(0);

            }
        });
    }

    private void getCatalogueData() {

        // A failure is ignored, so mVideoInfo stays null and sharing stays disabled for the life
        // of the screen.
        MoQuApiNew.getInstance().getCourseCatalogue("1", mClassId, "", new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing())
                    return;

                VideoInfoList entity = response.getEntity(VideoInfoList.class);

                if (entity != null && CollectionUtils.isNotEmpty(entity.list)) {
                    // Only the first item is kept; the rest of the list is left to the catalogue
                    // fragment.
                    mVideoInfo = entity.list.get(0);
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * 收藏课程
     */
    private void doCollectCourse() {

        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().doCollectCourse(mClassId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                // When the server reports no success, there is no toast and neither mDetail nor
                // the icon changes.
                if (response.isSuccess()) {
                    ToastUtil.showShort("收藏成功");

                    // mDetail is non-null here because the click handler only calls this method
                    // after checking it.
                    mDetail.isCollected = 1;

                    ivCollection.setImageResource(R.drawable.icon_right_uncollect);
                }

            }
        });

    }

    /**
     * 取消收藏
     */
    private void unCollectCourse() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().unCollectCourse(mClassId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity response) {
                if (isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();

                if (response.isSuccess()) {
                    ToastUtil.showShort("取消收藏成功");

                    mDetail.isCollected = 0;

                    ivCollection.setImageResource(R.drawable.icon_right_collect);
                }

            }
        });
    }


    /**
     * 切换
     */
    private void setChoiceItem(int mode) {

        // Mode 0 selects the detail tab; any other value selects the catalogue tab.
        if (mode == 0) {
            tvDetail.setSelected(true);
            tvCatalogue.setSelected(false);
        } else {
            tvDetail.setSelected(false);
            tvCatalogue.setSelected(true);
        }

        showFragment(mode);
    }

    /**
     * 显示对应Fragment
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (index == 0) {
            // Each fragment is created only on its first selection and reused afterwards, so later
            // switches only show or hide it.
            if (fragmentTeacherInfo == null) {
                fragmentTeacherInfo = FragmentTeacherInfo.newInstance(mDetail.content);
                transaction.add(R.id.course_detail_container, fragmentTeacherInfo);
            }

            transaction.show(fragmentTeacherInfo);

            if (fragmentCourseCatalogue != null)
                transaction.hide(fragmentCourseCatalogue);

        } else {

            if (fragmentCourseCatalogue == null) {
                fragmentCourseCatalogue = FragmentCourseCatalogue.newInstance(mClassId);
                transaction.add(R.id.course_detail_container, fragmentCourseCatalogue);
            }

            transaction.show(fragmentCourseCatalogue);
            if (fragmentTeacherInfo != null)
                transaction.hide(fragmentTeacherInfo);
        }
        // Allows the commit even after the activity's state has been saved; the cost is that the
        // change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

}

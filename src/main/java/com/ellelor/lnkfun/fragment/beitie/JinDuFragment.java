/*
 * Shows a progress screen: a header with a progress bar for a completed count out of 10000, a list
 * of plan items users can vote on, and a comment list below it. initView builds the header and
 * adds it to the outer list as a non-selectable header. It also hands the outer list and the
 * bottom input bar to a CommentListController. initData resets the bar to zero, then requests the
 * count and the first page of plan items. A vote changes the local item only after the server
 * reports success, and callbacks that touch views first return if getActivity() is null.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.adapter.beitie.JinDuListViewAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCountBean;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdatePlanBean;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdatePlanListBean;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.manager.CommentListController;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class JinDuFragment extends BaseMoquFragment {
    private ListView listView;
    private RelativeLayout bottomBar;
    private View headView;
    private NoScrollListView head_listView;
    private JinDuListViewAdapter jinDuListViewAdapter;
    /**
     * Collects every page of plan items received. doVote looks items up here by the adapter's
     * position, so this list and the adapter's data are expected to line up index for index.
     */
    private List<UpdatePlanBean> updatePlanBeanList = new ArrayList<>();
    /**
     * Sent to the server as a string, so page 1 goes out as "1".
     */
    private int pageNum = 1;//获取第一页

    private String order;

    private TextView smile;
    private EditText editText;
    private CommentListController mCommentListController;

    private TextView tvCommentNum;

    private TextView tvTopTips, tvPercent;
    private ProgressBar progressBar;

    /**
     * Ignores positions past the end of the list. On success the item's vote_num goes up by one
     * (for example 4 becomes 5), hasVoted is set and the adapter redraws. On a server-side refusal
     * the server message is shown, and on an exception its message is shown.
     */
    private void doVote(int position) {
        if (position >= updatePlanBeanList.size()) {
            return;
        }
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().doVote(updatePlanBeanList.get(position).id, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception arg0) {
                if (getActivity() == null) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(arg0.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity rs) {
                if (getActivity() == null) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (rs.isSuccess()) {
                    int temp = updatePlanBeanList.get(position).vote_num;
                    temp++;
                    updatePlanBeanList.get(position).vote_num = temp;
                    updatePlanBeanList.get(position).hasVoted = true;
                    jinDuListViewAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(rs.getMsg());
                }
            }
        });
    }

    /**
     * Returns a new fragment with no arguments set.
     */
    public static JinDuFragment getInstance(int requestWxId) {
        JinDuFragment fragment = new JinDuFragment();
        return fragment;
    }


    /**
     * Requests page pageNum with an empty second argument. A non-empty page is appended to
     * updatePlanBeanList and passed to the adapter's resetListData. A null or empty page changes
     * nothing and shows no message.
     */
    private void getNetData(boolean isLoadMore) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        MoQuApiNew.getInstance().getUpdatePlan(pageNum + "", "", new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception arg0) {
                if (getActivity() == null) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(arg0.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity rs) {
                if (getActivity() == null) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                if (rs.isSuccess()) {
                    UpdatePlanListBean entity = rs.getEntity(UpdatePlanListBean.class);
                    if (entity != null && !CollectionUtils.isEmpty(entity.data)) {
                        updatePlanBeanList.addAll(entity.data);
                        jinDuListViewAdapter.resetListData(entity.data);
                    }
                } else {
                    ToastUtil.showShort(rs.getMsg());
                }
            }
        });
    }

    /**
     * Shows no progress dialog, and a failure is silently ignored, so the bar keeps the 0% that
     * initData set.
     */
    private void getUpdateCount() {
        MoQuApiNew.getInstance().updateCount(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity rs) {
                if (getActivity() == null) {
                    return;
                }
                if (rs != null) {
                    UpdateCountBean entity = rs.getEntity(UpdateCountBean.class);
                    if (entity != null) {
                        setProgressBar(entity.complete);
                    }
                }
            }

            @Override
            public void onFailure(Exception arg0) {

            }
        });
    }

    /**
     * The percentage is complete / 10000 * 100, formatted with "0.##". For example 2345 gives
     * "23.45%", 5000 gives "50%" (trailing zeros dropped) and 1 gives "0.01%". The tip text
     * receives max first, then complete.
     */
    private void setProgressBar(int complete) {
        int max = 10000;
        float percent = complete * 1f / max * 100;
        DecimalFormat df = new DecimalFormat("0.##");
        String fmt = df.format(percent);
        String percentString = fmt + "%";
        tvTopTips.setText(String.format(getString(R.string.jin_du_top_tips), max, complete));
        progressBar.setMax(max);
        progressBar.setProgress(complete);
        tvPercent.setText(percentString);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_jindu, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registering an object that is already registered makes EventBus throw, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        listView = (ListView) rootView.findViewById(R.id.btgx_listview);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.zixun_bottomBar);
        bottomBar.setVisibility(View.VISIBLE);
        headView = View.inflate(getActivity(), R.layout.header_bei_tie_update_plan, null);
        tvTopTips = headView.findViewById(R.id.tv_update_number);
        tvPercent = headView.findViewById(R.id.tv_update_percent);
        progressBar = headView.findViewById(R.id.progress_bar);
        head_listView = (NoScrollListView) headView.findViewById(R.id.btgx_head_listview);
        jinDuListViewAdapter = new JinDuListViewAdapter(getActivity(), new OnItem() {
            @Override
            public void clickItem(String id, int position) {
                doVote(position);
            }

            @Override
            public void clickJump(String jumpUrl, int category, String title) {
            }
        });
        head_listView.setAdapter(jinDuListViewAdapter);

        smile = (TextView) view.findViewById(R.id.zixun_smile);
        editText = (EditText) view.findViewById(R.id.zixun_comment);
        tvCommentNum = (TextView) headView.findViewById(R.id.tv_comment_num);
        // Passing false makes the header non-selectable, so the progress bar and vote list scroll
        // together with the comments.
        listView.addHeaderView(headView, null, false);
        mCommentListController = new CommentListController(getActivity(), listView, editText, smile, "type_update_progress",
                "0", "0", new CommentListController.ControllerCallback() {
            @Override
            public void refreshTotalCommentNumber(int totalCommentNumber) {
                // A count of zero shows the bare label; otherwise the count is appended, for
                // example "评论(12)".
                if (totalCommentNumber == 0) {
                    tvCommentNum.setText("评论");
                } else {
                    tvCommentNum.setText("评论(" + totalCommentNumber + ")");
                }
            }
        });
        mCommentListController.init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Draws 0% right away so the header has valid content until getUpdateCount's answer
        // arrives.
        setProgressBar(0);
        getUpdateCount();
        getNetData(true);
    }


    @Override
    public void onDestroy() {
        // Closes any dialog still open from an unfinished vote or page request before the fragment
        // goes away.
        ProcessDialogUtils.closeProgressDilog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCommentListController != null) {
            mCommentListController.destroy();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus
                                          event) {
        // Pay-success events are ignored unless order holds a value.
        if (TextUtils.isEmpty(order)) {
            return;
        }
        PayUtil.get().onPaySuccess();
    }

    /**
     * The adapter reports taps through this interface. This fragment passes the tapped position of
     * clickItem to doVote and leaves clickJump empty.
     */
    public interface OnItem {

        void clickItem(String title, int idx);

        void clickJump(String jumpUrl, int category, String title);

    }
}

/*
 * Shows another user's profile page with a follow button and a pageable list of that user's posts.
 * getIntentData, called from initView, stores the target uid, the gid flag and an optional title.
 * The two requests started in initData both send that uid, so initView must run before initData.
 * The profile reply fills the header and hands the UserData to the list adapter. The follow button
 * then toggles between a follow request and a confirmed unfollow request, updating
 * mUserInfo.is_fan and the button together, while mPage tracks post pages: load-more advances it
 * and each empty or failed load-more rolls it back.
 */
package com.ellelor.lnkfun.activity.shequ;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.adapter.zhanghu.MyTieZiListViewAdapter;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shequ.UserData;
import com.ellelor.lnkfun.entity.shequ.UserDataEntity;
import com.ellelor.lnkfun.entity.shequ.UserTieZiBean;
import com.ellelor.lnkfun.entity.shequ.UserTieZiListBean;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.fragment.shequ.ShaiShaiFragment;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.BeanConvertUtil;
import com.ellelor.lnkfun.util.ConvertUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.EmptyView;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Clicks on the back arrow and the follow button are handled in onClick; the avatar and the
 * fan-count row also register this listener but fall through to the default branch.
 */
public class DaRenActivity extends BaseMoquActivity implements View.OnClickListener{

    /**
     * Target user id from the "uid" extra; requests send it as mUid + "", so an absent extra is
     * sent as the text "null".
     */
    private String mUid;
    //V值表示
    private long gid;
    /**
     * Set only after a profile reply carries a non-null userinfo; until then a follow click
     * returns early.
     */
    private UserData mUserInfo;
    private String titleStr;

    private ImageView headerIconIv;
    private TextView mNickNameTv;
    /**
     * 个性签名
     */
    private TextView mSignatureTv;
    /**
     * 访问量
     */
    private TextView mVisitCountTv;
    /**
     * 帖子量
     */
    private TextView mPostCountTv;
    /**
     * 粉丝量
     */
    private TextView mFansCountTv;
    //关注粉丝个数的点击事件ViewGroup
    private ViewGroup mFansCountItemView;

    /**
     * 赞量
     */
    private TextView mTvAgreeCount;
    //帖子显示的EmptyView
    private EmptyView mEmptyView;

    private ListView mPostListView;
    private MyTieZiListViewAdapter mListdapter;
    /**
     * The same list instance is handed to the adapter, so pages are added to it in place and the
     * adapter is notified instead of being given a new list.
     */
    private List<MTieZi> mTieZis = new ArrayList<>();
    /**
     * One-based page number sent with each post request; it names the page the latest request
     * asked for.
     */
    private int mPage = 1;
    private Handler mHandler;
    private SmartRefreshLayout refreshLayout;
    private View llFollow;
    private TextView tvFollow;
    private ImageView ivFollow;

    @Override
    protected int getContentView() {
        return R.layout.activity_da_ren;
    }

    @Override
    protected boolean setSwipeBackEnable() {
        return true;
    }

    /**
     * Each request shows the shared progress dialog, and each of its callbacks closes it.
     */
    @Override
    protected void initData() {
        getUserInfoData();
        getUserTieZiList(true);
    }

    @Override
    protected void initView() {
        getIntentData();
        findViewById(R.id.mytiezi_back).setOnClickListener(this);
        if (!TextUtils.isEmpty(titleStr)) {
            ((TextView) findViewById(R.id.mytiezi_title)).setText(titleStr);
        }

        llFollow = findViewById(R.id.ll_follow);
        ivFollow = findViewById(R.id.iv_follow);
        tvFollow = findViewById(R.id.tv_follow);
        llFollow.setOnClickListener(this);

        headerIconIv = findViewById(R.id.mytiezi_head);
        //判断是不是V值，显示不同的视图
        mFansCountItemView = (ViewGroup) findViewById(R.id.rl_fans_count);
        View mVHead = findViewById(R.id.mytiezi_v);
        // The badge is visible only when the "gid" extra equals 1; it becomes INVISIBLE, not GONE,
        // so its space in the layout is kept.
        mVHead.setVisibility(gid==1?View.VISIBLE:View.INVISIBLE);

        mNickNameTv = (TextView) findViewById(R.id.mytiezi_nick);
        mSignatureTv = (TextView) findViewById(R.id.mytiezi_sign);
        mVisitCountTv = (TextView) findViewById(R.id.tv_visit_count);
        mPostCountTv = (TextView) findViewById(R.id.tv_post_count);

        mFansCountItemView.setOnClickListener(this);
        mFansCountTv = (TextView) findViewById(R.id.tv_fans_count);
        mTvAgreeCount=findViewById(R.id.tv_agree_count);

        mEmptyView = (EmptyView) findViewById(R.id.emptyView);
        mEmptyView.setMessage("Ta还没发过帖子");

        mPostListView = (ListView) findViewById(R.id.mytiezi_listview);
        mListdapter = new MyTieZiListViewAdapter(this, mTieZis,"type_da_ren_tie_zi");
        mPostListView.setAdapter(mListdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull @NotNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if that page comes back empty or fails,
                // the callback steps mPage back, so the next pull-up asks for the same page again.
                mPage++;
                getUserTieZiList(false);
            }

            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Pull-down restarts at page 1, and a non-empty reply replaces the list instead of
                // appending to it.
                mPage = 1;
                getUserTieZiList(true);
            }
        });

        headerIconIv.setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mUid = intent.getStringExtra("uid");
        // Read as an int and widened to long; it is 0 when the extra is absent.
        gid = intent.getIntExtra("gid",0);
        titleStr = intent.getStringExtra("title");
    }

    /**
     * 获取用户信息
     */

    private void getUserInfoData() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().getUserData(mUid+"",new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    // A non-success result only toasts its message; the entity is still parsed and
                    // shown if one is present.
                    if (!result.isSuccess()) {
                        ToastUtil.showShort(result.getMsg());
                    }

                    UserDataEntity entity = result.getEntity(UserDataEntity.class);
                    if (entity != null) {
                        mUserInfo = entity.userinfo;
                        if (mUserInfo != null) {
                            setUserInfoView(mUserInfo);
                            mListdapter.setUserData(mUserInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置用户信息的UI
     */
    private void setUserInfoView(UserData userInfo) {
        //设置头像
        ImageLoader.with(this).load(userInfo.avatar).into(headerIconIv);
        //设置昵称
        mNickNameTv.setText(userInfo.nickname);
        //占位个性签名
        if(TextUtils.isEmpty(userInfo.bio)) {
            mSignatureTv.setText("暂无个性签名");
        } else {
            mSignatureTv.setText(userInfo.bio);
        }
        //设置访问量
        mVisitCountTv.setText("" + userInfo.visit_num);
        //设置帖子量
        mPostCountTv.setText("" + userInfo.community_num);
        //设置粉丝量
        mFansCountTv.setText("" + userInfo.fan_num);
        //点赞数
        mTvAgreeCount.setText(userInfo.zan_num+"");

        // The button reflects the freshly loaded user; after that, the follow and unfollow replies
        // keep is_fan and this button in step without reloading the profile.
        refreshFollowBtn(userInfo.isFans());
    }

    /**
     * true gives the grey outlined "取消关注" state with ivFollow hidden; false gives the dark "关注"
     * state with ivFollow shown.
     */
    private void refreshFollowBtn(boolean isFans) {
        if (isFans) {
            llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_999999);
            ivFollow.setVisibility(View.GONE);
            tvFollow.setText("取消关注");
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        } else {
            llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_333333);
            ivFollow.setVisibility(View.VISIBLE);
            tvFollow.setText("关注");
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_333333));
        }
    }

    /**
     * 获取用户所有的帖子
     */
    private void getUserTieZiList(final boolean isRefresh){
        ProcessDialogUtils.showProcessDialog(this);
        // Both the uid and the page number go to the API as strings.
        MoQuApiNew.getInstance().getUserTieZiList(mUid+"",mPage+"",new ResultCallback<ResultEntity>() {

            @Override
            public void onSuccess(ResultEntity result) {
                // Replies that arrive while the activity is finishing are dropped before any view
                // is touched.
                if (isFinishing()) return;
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                if(result != null){
                    UserTieZiListBean entity = result.getEntity(UserTieZiListBean.class);
                    // For example, when a load-more of page 3 gets no entity, mPage goes from 3
                    // back to 2 and the list is untouched. A refresh in the same case only shows
                    // the empty view.
                    if(entity == null) {
                        if(isRefresh) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mPage--;
                        }
                        return;
                    }
                    List<UserTieZiBean> uLst = entity.list;
                    if(CollectionUtils.isEmpty(uLst)){
                        if(isRefresh) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mPage--;
                        }
                        return;
                    }
                    //已加载到服务器返回的数据
                    mEmptyView.setVisibility(View.GONE);

                    if(isRefresh) {
                        // Clearing waits until a non-empty page is in hand, so an empty or failed
                        // refresh leaves the posts already on screen.
                        mTieZis.clear();
                    }
                    // Each bean is converted to an MTieZi and appended. Time formatting then runs
                    // over the whole list, earlier pages included, before the adapter is notified.
                    for (UserTieZiBean tieZiBean : uLst) {
                        mTieZis.add(BeanConvertUtil.userTieZi2MTieZi(tieZiBean));
                    }

                    //格式化时间
                    ConvertUtil.formatDisplayTime(mTieZis);

                    mListdapter.notifyDataSetChanged();
                } else if (!isRefresh) {
                    // A null result counts as an empty page for load-more, so the page number is
                    // rolled back; on refresh nothing changes.
                    mPage--;
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (isFinishing()) return;
                // Both spinners are stopped in every callback, because one callback serves both
                // pull-down and pull-up.
                finishRefresh();
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());

                if(isRefresh) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mPage--;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mytiezi_back:
                finish();
                break;
            case R.id.ll_follow:
                // A guest is sent to login, and nothing else in this branch runs.
                if (!MoquContext.getInstance().isLogin()) {
                    ActivityLogin.toLogin(this);
                    return;
                }
                // 用户信息尚未加载成功
                if (mUserInfo == null) {
                    return;
                }
                if (mUserInfo.isFans()) {
                    //取消关注
                    showCancelFollowDialog();
                } else {
                    followThisUser();
                }
                // These static flags are set whenever the click gets past the checks above, before
                // the dialog is answered or the request returns.
                ShaiShaiFragment.isPost = true;
                ShaiShaiFragment.refreshIndex = 3;
                break;
            default:
                break;
        }
    }

    private void followThisUser() {
        // Following oneself is refused locally, with a toast and no request.
        String selfId = MoquContext.getInstance().getUserIdString();
        if (selfId.equals(mUserInfo.id)) {
            ToastUtil.showShort("不能关注自己");
            return;
        }
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().checkFan("" + mUserInfo.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    if (result.isSuccess()) {
                        // On success only the local flag and the button are flipped. Any server
                        // message is toasted whether or not the call succeeded.
                        mUserInfo.is_fan = 1;
                        refreshFollowBtn(true);
                    }
                    String msg = result.getMsg();
                    if (TextUtils.isEmpty(msg)) return;
                    ToastUtil.showShort(msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }
        });
    }

    private void showCancelFollowDialog() {
        // The dialog and its listener are built on the first unfollow click and reused afterwards;
        // onDestroy dismisses it and drops the reference.
        if (mCancelFollowConfirmDlg == null) {
            mCancelFollowConfirmDlg = MoquAlertDialog.newInstance(this, "取消关注", "确定取消关注？", "取消", "确定");
            mCancelFollowConfirmDlg.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                @Override
                public void onDialogNegativeClick(MoquAlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onDialogPositiveClick(MoquAlertDialog dialog) {
                    // Confirming sends the unfollow request; is_fan and the button change only
                    // when the reply reports success.
                    cancelFollowThisUser();
                }
            });
        }
        mCancelFollowConfirmDlg.show();
    }

    /**
     * Created lazily by showCancelFollowDialog; it is null before the first unfollow click and
     * again after onDestroy.
     */
    private MoquAlertDialog mCancelFollowConfirmDlg;
    private void hideCancelFollowDialog() {
        if (mCancelFollowConfirmDlg != null) {
            mCancelFollowConfirmDlg.dismiss();
        }
    }

    private void cancelFollowThisUser() {
        ProcessDialogUtils.showProcessDialog(this);
        MoQuApiNew.getInstance().cancelFan(mUserInfo.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (isFinishing()) return;
                ProcessDialogUtils.closeProgressDilog();
                if (result != null) {
                    if (result.isSuccess()) {
                        // Mirrors followThisUser: is_fan goes to 0 and the button returns to the
                        // "关注" state.
                        mUserInfo.is_fan = 0;
                        refreshFollowBtn(false);
                    }
                    String msg = result.getMsg();
                    if (TextUtils.isEmpty(msg)) return;
                    ToastUtil.showShort(msg);
                }
            }

            @Override
            public void onFailure(Exception e) {
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // The dialog is dismissed before super.onDestroy, so it does not stay attached to a
        // destroyed window.
        hideCancelFollowDialog();
        mCancelFollowConfirmDlg = null;
        super.onDestroy();
    }

    /**
     * 取消刷新和加载
     */
    private void finishRefresh() {
        // The null check covers a call made before initView has assigned the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Sets only "uid", so the page opens with the default title and gid 0, which hides the badge.
     */
    public static void actionStart(Context mContxt,String uid){
        Intent intent = new Intent(mContxt,DaRenActivity.class);
        intent.putExtra("uid",uid);
        mContxt.startActivity(intent);
    }

    /**
     * id is stored under "uid", the key getIntentData reads. No "gid" or "title" extra is set, so
     * the badge and title behave as they do with actionStart.
     */
    public static void toDaRenActivity(Context mContext,
                                       String id,String headImg,String position,String memo) {
        Intent intent = new Intent(mContext, DaRenActivity.class);
        intent.putExtra("uid", id);
        intent.putExtra("headImg", headImg);
        intent.putExtra("userName", position);
        intent.putExtra("memo", memo);
        mContext.startActivity(intent);
    }
}

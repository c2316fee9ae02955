/*
 * Builds the account tab: it inflates a layout, binds its views, and switches them between a
 * logged-out and a logged-in look based on the stored user record, where a uid of -1 means no one
 * is logged in. The look is refreshed on resume, when the fragment is shown again, and on logout
 * events; a login event fetches fresh stats and closes the login screens. Every click goes through
 * one onClick switch, and most account rows first call checkLogin, which sets isLogin and opens
 * the login screen when needed. Server replies fill the follower counts and membership state, and
 * two toggle rows keep their state in BeiTieHistoryManager.
 */
package com.ellelor.lnkfun.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.BaseMoquFragment;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityAbout;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyFans;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMyMembers;
import com.ellelor.lnkfun.activity.zhanghu.ActivityPasswordLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivitySmsLogin;
import com.ellelor.lnkfun.activity.zhanghu.ActivityUserInfo;
import com.ellelor.lnkfun.activity.zhanghu.MessageCenterActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyCollectionActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyCommentActivity;
import com.ellelor.lnkfun.activity.zhanghu.MyTieZiActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.version.UpdateInfo;
import com.ellelor.lnkfun.entity.version.VersionData;
import com.ellelor.lnkfun.entity.zhanghu.login.LoginInfo;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zhanghu.pay.UserPayIdentity;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.manager.BeiTieHistoryManager;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.manager.UpdateManager;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.FileUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;
import com.ellelor.lnkfun.wedgit.dialog.UpdateAppDialog;
import com.ellelor.lnkfun.wedgit.dialog.UpdateDialogListenerRegistry;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的界面
 */
public class FragmentMe extends BaseMoquFragment implements View.OnClickListener {
    /**
     * Root view made by getContentView; initView() reads every widget from it, so getContentView
     * must have run before any of them are looked up.
     */
    private View view;

    private CircleImage ivHead;
    private TextView tvNickName;
    private ImageView ivLevel, ivSetting;
    private TextView tvLoginTips;
    private RelativeLayout rlAccountInfo;
    private TextView tvFocusNum, tvFansNum, tvPraiseNum, tvMemo;
    private TextView tvMemberTips, tvMemberDate, tvMemberJoinNow;
    /**
     * Written only by checkLogin; each onClick branch reads it straight after calling checkLogin,
     * so it always reflects the stored user at click time.
     */
    private boolean isLogin;
    /**
     * Replaced with a fresh copy from PhoneUtil on every checkLogin and refreshLoginView call, so
     * it is never read as a long-lived cache.
     */
    private User user;
    /**
     * Held in a field so the share result callback can dismiss the same board it was created with.
     */
    private CustomShareBoard shareBoard;
    private View itemMembers; // 超级会员
    /**
     * Read once from TransactionDataManager in initView; while it is null, refreshUpdateView
     * leaves the red dot as it was.
     */
    private VersionData versionData;
    private LinearLayout itemCollection; // 我的收藏
    private LinearLayout itemTieZi; // 我的帖子
    private LinearLayout itemComment; // 我的评论
    private LinearLayout itemFans; // 我的粉丝
    private TextView messageNumTv;
    private RelativeLayout itemMessage; // 消息中心
    private LinearLayout itemMyFollow; // 我的关注
    private LinearLayout itemFeedback; //意见反馈
    private LinearLayout itemShare; // 分享给好友
    private LinearLayout itemPraiseApp; // 给个好评
    private LinearLayout itemAbout; // 关于
    private LinearLayout itemPolicy; // 服务条款
    private LinearLayout itemClear; // 清除缓存
    private RelativeLayout itemUpdate; // 检查版本更新
    private View updateRedDot; // 检查新版本
    private View divideOne;
    private LinearLayout llPartOne;
    private LinearLayout itemBeiTieHistory; // 碑帖浏览记录
    private ImageView ivBeiTieHistory; // 碑帖浏览记录开关
    private LinearLayout itemWechatGroup; // 微信交流群

    private LinearLayout itemScreenOn; // 屏幕常亮
    private ImageView ivScreenOn; // 屏幕常亮 开关
    /**
     * The initial true is overwritten in initView from the stored setting; onClick flips it and
     * saves it back.
     */
    private boolean mScreenOn = true;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root gets no layout params from a container; the
        // view is kept for initView() to bind from.
        view = inflater.inflate(R.layout.fragment_zhanghu, null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The guard stops a second registration if initView runs again, since EventBus throws when
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs before the widgets are bound; checkLogin touches no views, but it opens the login
        // screen right away when no user is stored.
        checkLogin();

        initView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void initView() {
        ivSetting = (ImageView) view.findViewById(R.id.iv_setting);
        ivHead = (CircleImage) view.findViewById(R.id.iv_head);
        tvLoginTips = (TextView) view.findViewById(R.id.tv_login_tips);
        ivLevel = (ImageView) view.findViewById(R.id.iv_level);
        tvNickName = (TextView) view.findViewById(R.id.tv_nick);

        rlAccountInfo = (RelativeLayout) view.findViewById(R.id.rl_account_info);
        tvFocusNum = (TextView) view.findViewById(R.id.tv_focus_num);
        tvFansNum = (TextView) view.findViewById(R.id.tv_fans_num);
        tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
        tvMemo = (TextView) view.findViewById(R.id.tv_memo);

        llPartOne = (LinearLayout) view.findViewById(R.id.ll_part_one);
        divideOne = view.findViewById(R.id.divider_one);

        itemMembers = view.findViewById(R.id.rl_super_member);
        tvMemberTips = (TextView) view.findViewById(R.id.tv_super_member_tip);
        tvMemberDate = (TextView) view.findViewById(R.id.tv_super_member_date);
        tvMemberJoinNow = (TextView) view.findViewById(R.id.tv_join_now);
        itemCollection = (LinearLayout) view.findViewById(R.id.ll_item_collection);
        itemTieZi = (LinearLayout) view.findViewById(R.id.ll_item_tiezi);
        itemComment = (LinearLayout) view.findViewById(R.id.ll_item_comment);
        itemFans = (LinearLayout) view.findViewById(R.id.ll_item_fans);
        itemMessage = (RelativeLayout) view.findViewById(R.id.ll_item_message);
        messageNumTv = (TextView) view.findViewById(R.id.tv_message_count);
        itemMyFollow = (LinearLayout) view.findViewById(R.id.ll_item_follow);
        itemFeedback = (LinearLayout) view.findViewById(R.id.ll_item_feedback);
        itemShare = (LinearLayout) view.findViewById(R.id.ll_item_share);
        itemPraiseApp = (LinearLayout) view.findViewById(R.id.ll_item_praise_app);
        itemAbout = (LinearLayout) view.findViewById(R.id.ll_item_about);
        itemPolicy = (LinearLayout) view.findViewById(R.id.ll_item_policy);
        itemUpdate = (RelativeLayout) view.findViewById(R.id.ll_item_update);
        updateRedDot = view.findViewById(R.id.update_red_dot);
        itemBeiTieHistory = (LinearLayout) view.findViewById(R.id.ll_item_beitie_history);
        itemClear = (LinearLayout) view.findViewById(R.id.ll_item_clear);
        ivBeiTieHistory = (ImageView) view.findViewById(R.id.iv_beitie_history);
        itemWechatGroup = (LinearLayout) view.findViewById(R.id.ll_item_wechat);

        // The switch icon shows the stored preference; showChangeBeiTieHistoryDialog later flips
        // both the preference and this icon together.
        if (BeiTieHistoryManager.getManager().isShowBeiTieHistoryDialog()) {
            ivBeiTieHistory.setImageResource(R.drawable.icon_switch_open);
        } else {
            ivBeiTieHistory.setImageResource(R.drawable.icon_switch_close);
        }

        // 屏幕常亮
        ivScreenOn = (ImageView) view.findViewById(R.id.iv_screen_on);
        itemScreenOn = (LinearLayout) view.findViewById(R.id.ll_item_screen_on);

        // Only the icon is restored here; this method does not add or clear the keep-screen-on
        // window flag.
        mScreenOn = BeiTieHistoryManager.getManager().getScreenOn();
        if (mScreenOn) {
            ivScreenOn.setImageResource(R.drawable.icon_switch_open);
        } else {
            ivScreenOn.setImageResource(R.drawable.icon_switch_close);
        }

        initListener();

        versionData = TransactionDataManager.getInstance().getVersionData();
        // Must come after versionData is read, or the red dot would be judged against a stale or
        // null value.
        refreshUpdateView();
    }

    private void initListener() {
        ivSetting.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvNickName.setOnClickListener(this);
        tvLoginTips.setOnClickListener(this);
        itemMembers.setOnClickListener(this);
        itemCollection.setOnClickListener(this);
        itemTieZi.setOnClickListener(this);
        itemComment.setOnClickListener(this);
        itemMessage.setOnClickListener(this);
        itemFans.setOnClickListener(this);
        itemMyFollow.setOnClickListener(this);
        itemFeedback.setOnClickListener(this);
        itemShare.setOnClickListener(this);
        itemPraiseApp.setOnClickListener(this);
        itemAbout.setOnClickListener(this);
        itemPolicy.setOnClickListener(this);
        itemUpdate.setOnClickListener(this);
        itemScreenOn.setOnClickListener(this);
        itemBeiTieHistory.setOnClickListener(this);
        itemClear.setOnClickListener(this);
        itemWechatGroup.setOnClickListener(this);
    }

    /**
     * Unread badge: a count above zero shows the number, and zero or below hides it with
     * INVISIBLE, which keeps its space in the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.RefreshUnreadNumber event) {
        if (event.unreadNumber > 0) {
            messageNumTv.setVisibility(View.VISIBLE);
            messageNumTv.setText(event.unreadNumber + "");
        } else {
            messageNumTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Settings and head icon share one branch; rows without a login check (feedback, share,
        // rating, about, terms, update, clear, group page, toggles) work for logged-out users too.
        switch (v.getId()) {
            case R.id.iv_setting:
            case R.id.iv_head:
                // When no user is stored, checkLogin has already opened the login screen and set
                // isLogin false, so no second screen is started.
                checkLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), ActivityUserInfo.class));
                }
                break;
            case R.id.tv_nick:
                // Nickname and login tip only run checkLogin: logged out it opens the login
                // screen, logged in it does nothing visible.
                checkLogin();
                break;
            case R.id.tv_login_tips:
                checkLogin();
                break;

            case R.id.rl_super_member:
                checkLogin();
                if (isLogin) {
                    ActivityMyMembers.startActivity(getActivity());
                }
                break;
            case R.id.ll_item_collection:
                checkLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.ll_item_tiezi:
                checkLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyTieZiActivity.class));
                }
                break;
            case R.id.ll_item_comment:
                checkLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MyCommentActivity.class));
                }
                break;
            case R.id.ll_item_message:
                checkLogin();
                if (isLogin) {
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                }
                break;

            case R.id.ll_item_fans:
                // 我的粉丝
                checkLogin();
                if (isLogin) {
                    // The same activity serves fans and follows; the string argument chooses which
                    // list it shows.
                    ActivityMyFans.toActivity(getActivity(), "type_my_fans");
                }
                break;
            case R.id.ll_item_follow:
                // 我的关注
                checkLogin();
                if (isLogin) {
                    ActivityMyFans.toActivity(getActivity(), "type_my_follow");
                }
                break;
            case R.id.ll_item_feedback:
                // Feedback opens without a login check, with null as its second argument and a
                // fixed type and title.
                ActivityReply.toActivity(getActivity(), null, "type_feedback", "意见反馈");
                break;
            case R.id.ll_item_share:
                // A new board is made on each tap and replaces the field, so the callback below
                // dismisses only the board it belongs to.
                shareBoard = new CustomShareBoard(getActivity(), false, "将青石分享至:");
                String url = "http://www.app-host.example/index/share/download";
                shareBoard.addShareContent(
                        "青石书法APP",
                        "",
                        0,
                        "300多万书友都在用的书法APP，助您书法学习更高效，包含高清碑帖图片、集字工坊、重影比对、拍照识字、制帖助手、读帖助手、书法视频等丰富实用功能！",
                        url
                );
                shareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                    @Override
                    public void onShareResult(int code, ShareType type) {
                        // Only result code 0 dismisses the board; any other code leaves it open.
                        if (code == 0) {
                            shareBoard.dismiss();
                        }
                    }
                });
                // Alpha 0xb0 gives a partly see-through black backdrop behind the board.
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                shareBoard.setBackgroundDrawable(dw);
                // Anchored to the activity's decor view at the bottom with no offset, so it slides
                // over the whole screen.
                shareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.ll_item_praise_app:
                jumpMarket();
                break;
            case R.id.ll_item_about:
                startActivity(new Intent(getActivity(), ActivityAbout.class));
                break;
            case R.id.ll_item_policy:
                WebActivity.toWebActivity(getActivity(), "", "http://www.app-host.example/index/customize/index/id/1");
                break;
            case R.id.ll_item_update:
                getUpdateVersion();
                break;
            case R.id.ll_item_beitie_history:
                showChangeBeiTieHistoryDialog();
                break;
            case R.id.ll_item_clear:
                // Uses the same directory and argument pairs as doClear, so the size shown in the
                // dialog matches what will be deleted; the size is computed on the main thread
                // before the dialog opens.
                File dir = new File(Constants.BASE_DIR);
                File downLoadDir = new File(Environment.getExternalStorageDirectory(), "墨趣图库");
                long fileSize = FileUtil.calculateFileSize(dir, "beitie") + FileUtil.calculateFileSize(downLoadDir);
                String size = FileUtil.formatFileSize(fileSize);
                MoquAlertDialog dialog = MoquAlertDialog.newInstance(getActivity(), "清除缓存", "是否清除" + size + "缓存?", "取消", "确定");
                dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
                    @Override
                    public void onDialogPositiveClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                        // Dismissed first, then deletion starts on a background thread, so the
                        // dialog does not wait for file work.
                        doClear();
                    }

                    @Override
                    public void onDialogNegativeClick(MoquAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_item_wechat:
                WebActivity.toWebActivity(getActivity(), "", "http://www.app-host.example/index/customize/index/id/8");
                break;
            case R.id.ll_item_screen_on:
                // The branch reads the old value: if it was off, the flag is added to the host
                // activity's window and the icon turns on; then the value is flipped and saved so
                // initView can restore it later.
                if (!mScreenOn) {
                    ivScreenOn.setImageResource(R.drawable.icon_switch_open);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    ivScreenOn.setImageResource(R.drawable.icon_switch_close);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                mScreenOn = !mScreenOn;
                BeiTieHistoryManager.getManager().setScreenOn(mScreenOn);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the cache folders on a new thread to keep file work off the UI thread, then posts
     * the toast back to the main looper, because toasts must be shown from the main thread.
     */
    private void doClear() {
        new Thread() {
            @Override
            public void run() {
                super.run();

                File dir = new File(Constants.BASE_DIR);
                File downLoadDir = new File(Environment.getExternalStorageDirectory(), "墨趣图库");
                FileUtil.deleteFolderFile(dir, "beitie");
                FileUtil.deleteFolderFile(downLoadDir, true);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortCustomToast("清除完成");
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginOutEvent event) {
        // Logout only redraws the header; refreshLoginView finds uid -1 and switches to the
        // logged-out look.
        refreshLoginView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up login or profile changes made in other activities while
        // this one was paused.
        refreshLoginView();
    }

    @Override
    protected void onShowingChanged(boolean show) {
        super.onShowingChanged(show);
        // Refreshes only when the fragment becomes visible; hiding it does nothing.
        if (show) {
            refreshLoginView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
        // getUserInfoData checks MoquContext first, then each login screen class is closed so the
        // user returns here after logging in.
        getUserInfoData();
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivityLogin.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivityPasswordLogin.class);
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ActivitySmsLogin.class);
    }

    /**
     * uid -1 marks no stored user; besides setting isLogin, this starts the login screen, so
     * callers only need to act when isLogin is true.
     */
    private void checkLogin() {
        user = PhoneUtil.getUserData(getActivity());
        if (user.getUid() == -1) {
            // 去登陆页面
            isLogin = false;
            ActivityLogin.toLogin(getActivity());
        } else {
            isLogin = true;
        }
    }

    private void refreshLoginView() {
        user = PhoneUtil.getUserData(getActivity());
        if (user.getUid() == -1) {
            // 未登陆
            if (tvNickName != null) {
                // The null checks let this run before initView() has bound these two widgets.
                tvNickName.setText("请登陆");
            }

            if (ivHead != null) {
                ivHead.setImageResource(R.drawable.ic_launcher);
            }

            int gid = user.getGid();
            // The level icon is shown only when gid equals 1, even in the logged-out branch.
            if (gid == 1) {
                ivLevel.setVisibility(View.VISIBLE);
            } else {
                ivLevel.setVisibility(View.INVISIBLE);
            }
            tvLoginTips.setVisibility(View.VISIBLE);
            ivSetting.setVisibility(View.INVISIBLE);
            rlAccountInfo.setVisibility(View.INVISIBLE);
            tvMemo.setVisibility(View.INVISIBLE);
            // GONE removes the first section and its divider from the layout, while the INVISIBLE
            // items above keep their space.
            llPartOne.setVisibility(View.GONE);
            divideOne.setVisibility(View.GONE);
            itemMembers.setVisibility(View.GONE);
        } else {
            String headUrl;
            String headThumbUrl = user.getHeadImgThumb();
            // The thumbnail URL is used when present; if it is null or empty, the full head image
            // URL is used instead.
            if (TextUtils.isEmpty(headThumbUrl)) {
                headUrl = user.getHeadImage();
            } else {
                headUrl = headThumbUrl;
            }
            // The placeholder drawable shows while the image loads.
            ImageLoader.with(context).load(headUrl).placeholder(R.drawable.ic_error).into(ivHead);
            tvLoginTips.setVisibility(View.GONE);
            ivSetting.setVisibility(View.VISIBLE);
            llPartOne.setVisibility(View.VISIBLE);
            divideOne.setVisibility(View.VISIBLE);
            tvNickName.setText(user.getUserName());
            rlAccountInfo.setVisibility(View.VISIBLE);
            tvMemo.setVisibility(View.VISIBLE);
            String memo = user.getMemo();
            if (!TextUtils.isEmpty(memo)) {
                // An empty or null memo shows a fixed "none" text instead of an empty label.
                tvMemo.setText("个人简介:" + user.getMemo());
            } else {
                tvMemo.setText("个人简介: 暂无");
            }
            refreshUpdateView();
            // Every logged-in refresh starts two network requests, the stats here and the
            // membership query below, so resumes and tab switches each re-query the server.
            getUserInfoData();

            itemMembers.setVisibility(View.VISIBLE);
            getUserPayIdentity();
        }
    }

    /**
     * Fetches follower, follow and like counts; MoquContext's own login flag, not the uid check,
     * decides whether the request is made.
     */
    private void getUserInfoData() {
        if (!MoquContext.getInstance().isLogin()) {
            return;
        }
        com.ellelor.lnkfun.common.MoQuApiNew.getInstance().getUserInfo(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                // The reply may arrive after the activity is gone; returning early avoids touching
                // views of a finished screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    LoginInfo info = result.getEntity(LoginInfo.class);
                    // The tvFansNum null check stands in for all three counters, which are bound
                    // together in initView().
                    if (info != null && tvFansNum != null) {
                        tvFansNum.setText(info.fan_num + "");
                        tvFocusNum.setText(info.gz_num + "");
                        tvPraiseNum.setText(info.zan_num + "");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Queries membership, stores the identity and validity in MoquContext so other screens can
     * read them, then redraws the member row from that shared state.
     */
    private void getUserPayIdentity() {
        MoQuApiNew.getInstance().getUserPayIdentity(new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity result) {
                if (result.isSuccess()) {
                    UserPayIdentity identity = result.getEntity(UserPayIdentity.class);
                    MoquContext.getInstance().setSuperMember(identity.shenFen);
                    MoquContext.getInstance().setVipDate(identity.yxq);

                    refreshSuperMember();
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Non-members see the tip and the join button; members see only the date from getVipDate with
     * an expiry suffix.
     */
    private void refreshSuperMember() {
        if (!MoquContext.getInstance().isSuperMember()) {
            tvMemberTips.setVisibility(View.VISIBLE);
            tvMemberDate.setVisibility(View.GONE);
            tvMemberJoinNow.setVisibility(View.VISIBLE);
        } else {
            tvMemberTips.setVisibility(View.GONE);
            tvMemberDate.setVisibility(View.VISIBLE);
            tvMemberDate.setText(MoquContext.getInstance().getVipDate() + " 到期");
            tvMemberJoinNow.setVisibility(View.GONE);
        }
    }

    private void refreshUpdateView() {
        if (versionData != null) {
            // Compares integer version numbers: current 12 with latest 13 shows the red dot, while
            // 13 with 13 or 14 with 13 hides it.
            int latestVersion = versionData.getNumber();
            int currentVersion = PhoneUtil.getVersionInfo(MoquContext.getInstance());
            if (currentVersion >= latestVersion) {
                updateRedDot.setVisibility(View.INVISIBLE);
            } else {
                updateRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    private ProgressDialog m_ProgressDialog;

    private void getUpdateVersion() {
        // The update row always queries UpdateManager afresh, so it can show a dialog even when
        // the red dot is hidden.
        UpdateManager.getInstance().checkUpdate(new UpdateManager.CheckUpdateCallback() {
            @Override
            public void hasUpdate(UpdateInfo updateInfo) {
                    UpdateManager.getInstance().showUpdateDialog(getActivity(), new UpdateAppDialog.UpdateDialogListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm the listener removes itself from
                            // UpdateDialogListenerRegistry; cancel leaves it registered.
                            UpdateDialogListenerRegistry.removeUpdateDialogListener(this);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            }

            @Override
            public void noUpdate() {
                // The check may finish after the screen closes, so no dialog is built without a
                // live activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Only a negative button is labelled; the positive label is an empty string.
                MoquAlertDialog dialog = MoquAlertDialog.newInstance(getActivity(),
                            "版本更新", "【青石书法】已经是最新版本了。", "知道了", "");
                    // Colours the only button in the app's accent colour.
                    dialog.setNegativeBtnTextColor(ContextCompat.getColor(getActivity(), R.color.color_d54d24));
                    dialog.show();
            }
        });
    }


    private void jumpMarket() {
        try {
            // The store URI is built from the running package name, so it points to this app's own
            // listing.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store in its own task, not on top of this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort("您的系统中没有安装应用市场");
            e.printStackTrace();
        }
    }

    // 显示碑帖历史开关对话框
    private void showChangeBeiTieHistoryDialog() {
        // Captured once as final, so the message text and the value written on confirm both come
        // from the state when the dialog opened; confirming writes its inverse, and the icon
        // follows.
        final boolean isShow = BeiTieHistoryManager.getManager().isShowBeiTieHistoryDialog();
        MoquAlertDialog dialog = MoquAlertDialog.newInstance(getActivity(), "碑帖浏览记录", isShow ? "是否关闭碑帖浏览记录？" : "是否打开碑帖浏览记录", "否", "是");
        dialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                dialog.dismiss();
                BeiTieHistoryManager.getManager().setShowBeiTieHistoryDialog(!isShow);
                if (!isShow) {
                    ivBeiTieHistory.setImageResource(R.drawable.icon_switch_open);
                } else {
                    ivBeiTieHistory.setImageResource(R.drawable.icon_switch_close);
                }
            }

            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

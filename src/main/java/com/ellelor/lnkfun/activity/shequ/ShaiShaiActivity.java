/*
 * Shows one community post with its author, text, images and comment list, and lets the user like,
 * collect, share, report, follow the author, or delete or uncollect the post. The intent supplies
 * either a serialized TieZiListBean or a post id. With an id, loadData fetches the details through
 * MoQuApiNew, and setPageData then fills the list header and builds a CommentListController bound
 * to the list, edit text and smile view. mTieZiListBean is the state every action reads and
 * several callbacks change (is_fans, zan_num, collection_num), so most actions return early while
 * it is null. mFromType picks which header controls show and which delete endpoint runs, and the
 * activity stays registered on the default EventBus from initView until onDestroy.
 */
package com.ellelor.lnkfun.activity.shequ;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.common.ShareType;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.manager.CommentListController;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.StringUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;
import com.ellelor.lnkfun.widget.CustomShareBoard;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 帖子详情
 */
public class ShaiShaiActivity extends BaseMoquActivity implements View.OnClickListener {
    private static final String TAG = "ShaiShaiActivity";
    public static final int TYPE = 11;


    /**
     * The post on screen: taken from the "tieZi" extra, or replaced by the parsed detail response
     * when an id is present; null until one of these supplies it.
     */
    private TieZiListBean mTieZiListBean;

    private ListView listView;
    private View headView;
    private EditText editText;
    private TextView smile;
    private ImageView back;
    private FrameLayout adBanner;

    private ImageView ivHeader, v_icon;
    private TextView tvNickName;

    //帖子内容
    private LinearLayout llContent;
    private TextView tvContent;
    private TextView tvDelete;


    private CommentListController mCommentListController;
    private User user;
    /**
     * Only read by the pay-success handler, which does nothing while this is empty.
     */
    private String order;

    /**
     * List that the one-argument imageBrower opens in the image pager at the given position.
     */
    private List<String> tieziImageUrls = new ArrayList<>();

    //关注
    private View llFollow;
    private ImageView ivFollow;
    private TextView tvFollow;

    private TextView tvTieZiDate;
    private TextView tvZanNum;
    private TextView tvCommentNum;
    private TextView tvCollectNum;

    private View rl_input;
    private TextView tv_input;

    private TextView ivJuBao;

    private View llZan;
    private View llCollection;
    private View llShare;

    /**
     * Value of the "from_type" extra; compared against "type_my_tie_zi", "type_my_collect_tie_zi"
     * and "type_da_ren_tie_zi" to choose visible controls and the delete or uncollect request.
     */
    private String mFromType;
    /**
     * Value of the "id" extra; when non-empty, loadData fetches the post by it even if a bean was
     * also passed.
     */
    private String mId;//帖子id

    @Override
    protected boolean setSwipeBackEnable() {
        return true;
    }

    public void imageBrower(int position) {
        imageBrower(position, tieziImageUrls);
    }

    @Override
    protected void initData() {
        // loadData depends on mId and mTieZiListBean, which getIntentData sets from the intent.
        loadData();
    }

    @Override
    protected void initView() {
        // Registration lets the @Subscribe handlers below receive events; onDestroy unregisters to
        // balance it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Must run before the mFromType checks further down, which decide the header's controls
        // from the extra read here.
        getIntentData();
        initGlobalData();

        // The post header is a separate layout added to the list as a header row, so its views are
        // looked up through headView, while the bottom bar views below come from the activity
        // layout.
        headView = View.inflate(this, R.layout.header_tie_zi_detail, null);
        ivHeader = headView.findViewById(R.id.shaishai_head);
        v_icon = headView.findViewById(R.id.shaishai_v);
        // INVISIBLE rather than GONE keeps the badge's space in the header layout.
        v_icon.setVisibility(View.INVISIBLE);
        tvNickName = headView.findViewById(R.id.shaishai_nick);
        tvTieZiDate = headView.findViewById(R.id.shaishai_date);
        llFollow = headView.findViewById(R.id.ll_follow);
        ivFollow = headView.findViewById(R.id.iv_follow);
        tvFollow = headView.findViewById(R.id.tv_follow);
        llFollow.setOnClickListener(this);
        llContent = headView.findViewById(R.id.ll_content);
        tvContent = headView.findViewById(R.id.tv_content);
        tvDelete = headView.findViewById(R.id.shaishai_delete);
        adBanner = headView.findViewById(R.id.shaishai_ad);
        tvCommentNum = headView.findViewById(R.id.tv_comment_num);

        llZan = findViewById(R.id.ll_zan);
        tvZanNum = findViewById(R.id.tv_zan_num);

        llCollection = findViewById(R.id.ll_collect);
        tvCollectNum = findViewById(R.id.tv_collect);

        llShare = findViewById(R.id.ll_share);

        rl_input = findViewById(R.id.rl_input);
        tv_input = findViewById(R.id.tv_input);
        tv_input.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.zixun_back);
        ivJuBao = findViewById(R.id.iv_ju_bao);
        ivJuBao.setOnClickListener(this);


        ivHeader.setOnClickListener(this);
        back.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        llZan.setOnClickListener(this);

        // Own posts show delete and hide report and follow; collected posts also hide the collect
        // button; "type_da_ren_tie_zi" and every other value, including null, show collect, report
        // and follow and hide delete. Literal-first equals keeps a null mFromType on the final
        // branch.
        if ("type_my_tie_zi".equals(mFromType)) {
            ivJuBao.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            llFollow.setVisibility(View.GONE);
        } else if ("type_my_collect_tie_zi".equals(mFromType)) {
            llCollection.setVisibility(View.GONE);
            ivJuBao.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            llFollow.setVisibility(View.GONE);
        } else if ("type_da_ren_tie_zi".equals(mFromType)) {
            llCollection.setVisibility(View.VISIBLE);
            ivJuBao.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            llFollow.setVisibility(View.VISIBLE);
        } else {
            llCollection.setVisibility(View.VISIBLE);
            ivJuBao.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            llFollow.setVisibility(View.VISIBLE);
        }

        listView = (ListView) findViewById(R.id.zixun_listview);
        // isSelectable false keeps the header row from acting as a list item; the list itself is
        // later handed to the comment controller in setPageData.
        listView.addHeaderView(headView, null, false);
        smile = (TextView) findViewById(R.id.zixun_smile);
        editText = (EditText) findViewById(R.id.zixun_comment);

        // The reported height is treated as keyboard-open when above 100, which shows the input
        // bar; a height of 0 after the keyboard closes hides it again.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height > 100) {
                    rl_input.setVisibility(View.VISIBLE);
                } else {
                    rl_input.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * Report reasons come from StringUtils.getReportChoiceList; the last entry sends nothing, so
     * with five entries only positions 0 to 3 produce a report.
     */
    private void showJuBaoDialog() {
        final List<String> mReportMsgs = StringUtils.getReportChoiceList();
        CommentChoiceDialog commentChoiceDialog = new CommentChoiceDialog(this, mReportMsgs, new CommentChoiceDialog.ClickItemListener() {
            @Override
            public void onItemClick(int position, String title) {
                if (!MoquContext.getInstance().isLogin()) {
                    ToastUtil.showShort("请先登录!");
                    return;
                }
                if (position != mReportMsgs.size() - 1) {
                    // Reports the post's author id, text and images with the chosen reason and the
                    // fixed type label "社区".
                    reportComment("" + mTieZiListBean.uid, mTieZiListBean.content, mReportMsgs.get(position), "社区", mTieZiListBean.images);
                }
            }
        });
        commentChoiceDialog.show();

    }

    /**
     * 举报提交
     *
     * @param uId      被举报用户id
     * @param content  评论内容
     * @param info     举报信息
     * @param type     类型
     * @param images   图片
     */
    private void reportComment(final String uId, String content, String info, String type, List<String> images) {
        // Returns silently when logged out; the report dialog already toasts in that case before
        // calling here.
        if (!MoquContext.getInstance().isLogin()) {
            return;
        }
        String userId = MoquContext.getInstance().getUserId_2();
        String imgs = "";
        // Joins image URLs with commas and no trailing separator, so ["a","b"] becomes "a,b"; a
        // null or empty list leaves imgs as "".
        if (!CollectionUtils.isEmpty(images)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < images.size(); i++) {
                sb.append(images.get(i));
                if (i != images.size() - 1) {
                    sb.append(",");
                }
            }
            imgs = sb.toString();
        }
        MoQuApiNew.getInstance().sendReport(uId, content, info, type, userId, imgs, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                // Skips dialog and toast work once the activity is finishing, since the request
                // can finish after the screen is closing.
                if (ShaiShaiActivity.this.isFinishing()) {
                    return;
                }
                ProcessDialogUtils.closeProgressDilog();
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // A successful report shows a fixed toast; a failed one shows the server message
                // only when it is non-empty.
                if (null != resultEntity) {
                    if (resultEntity.isSuccess()) {
                        ToastUtil.showShort("举报成功");
                    } else {
                        if (!TextUtils.isEmpty(resultEntity.getMsg())) {
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first, with a title that says cancel-collect for collected posts and
     * delete otherwise; only the positive button goes on to doDeleteTieZi.
     */
    private void deleteTiezi() {
        String title = mFromType.equals("type_my_collect_tie_zi") ? "确定取消收藏吗？" : "确定删除吗？";
        MoquAlertDialog alterDialog = MoquAlertDialog.newInstance(this, "", title, "取消", "确定");
        alterDialog.setOnAlterDialogBtnListener(new MoquAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(MoquAlertDialog dialog) {
                doDeleteTieZi();
            }

            @Override
            public void onDialogNegativeClick(MoquAlertDialog dialog) {
            }
        });
        alterDialog.show();
    }

    /**
     * Compares the logged-in user id with the author's numeric uid turned into a string, so
     * following yourself is refused before any request, then toggles based on the current follow
     * flag.
     */
    private void doFollow() {
        if (mTieZiListBean == null) {
            return;
        }
        String userId = MoquContext.getInstance().getUserId_2();
        String uId = mTieZiListBean.uid + "";
        if (userId.equals(uId)) {
            ToastUtil.showShort("不能关注自己");
            return;
        }
        if (mTieZiListBean.isFollow()) {
            cancelFollow(uId);
        } else {
            checkFollow(uId);
        }
    }


    /**
     * 加关注
     *
     * @param uId 用户id
     */
    private void checkFollow(String uId) {
        // On success sets is_fans to 1 and redraws the follow button from it; the server message
        // is toasted whenever non-empty, whether or not the call succeeded.
        MoQuApiNew.getInstance().checkFan(uId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (null != resultEntity) {
                    if (resultEntity.isSuccess()) {
                        mTieZiListBean.is_fans = 1;
                        setFollowStatus();
                    }
                    if (!TextUtils.isEmpty(resultEntity.getMsg())) {
                        ToastUtil.showShort(resultEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 取消关注
     *
     * @param uId 用户id
     */
    private void cancelFollow(String uId) {
        // Mirror of checkFollow: on success is_fans becomes 0 and the button is redrawn.
        MoQuApiNew.getInstance().cancelFan(uId, new ResultCallback<ResultEntity>() {
            @Override
            public void onFailure(Exception e) {
                ToastUtil.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (null != resultEntity) {
                    if (resultEntity.isSuccess()) {
                        mTieZiListBean.is_fans = 0;
                        setFollowStatus();
                    }
                    if (!TextUtils.isEmpty(resultEntity.getMsg())) {
                        ToastUtil.showShort(resultEntity.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the views given this listener in initView reach this switch.
        switch (v.getId()) {
            case R.id.iv_ju_bao:
                showJuBaoDialog();
                break;
            case R.id.ll_collect:
                doCollectionTieZi();
                break;
            case R.id.ll_follow:
                // Following needs a logged-in user, otherwise the login screen opens; collect and
                // like are sent here without a login check.
                if (MoquContext.getInstance().isLogin()) {
                    doFollow();
                } else {
                    ActivityLogin.toLogin(this);
                }
                break;
            case R.id.ll_share:
                if (mTieZiListBean == null) return;
                // Falls back to a fixed promotional text when the post has no content, and uses
                // the first image, or "" when there are none, as the share picture.
                String shareContent = TextUtils.isEmpty(mTieZiListBean.content) ? "快来墨趣社区交流书法吧，这里高手如云～" : mTieZiListBean.content;
                String shareImageUrl = CollectionUtils.isEmpty(mTieZiListBean.images) ? "" : mTieZiListBean.images.get(0);
                CustomShareBoard customShareBoard = new CustomShareBoard(this, false, null);
                customShareBoard.addShareContent("墨趣书法APP", shareImageUrl, 0, shareContent, mTieZiListBean.share_url);
                customShareBoard.setShareResultCallback(new CustomShareBoard.ShareResultCallback() {
                    @Override
                    public void onShareResult(int result, ShareType type) {
                        // Only a result of 0 closes the share board; other results leave it open.
                        if (result == 0) {
                            customShareBoard.dismiss();
                        }
                    }
                });
                // Background 0xb0000000 is black at alpha 0xb0 (176 of 255), a dimmed overlay
                // behind the board.
                customShareBoard.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                customShareBoard.showAtLocation(this.getWindow().getDecorView(),
                        Gravity.BOTTOM, 0, 0);

                break;
            case R.id.zixun_back:
                finish();
                break;
            case R.id.ll_zan:
                doZanTieZi();
                break;
            case R.id.shaishai_delete://删除帖子
                deleteTiezi();
                break;
            case R.id.shaishai_head:
                if (mTieZiListBean != null) {
                    DaRenActivity.toDaRenActivity(this, "" + mTieZiListBean.uid, mTieZiListBean.avatar, mTieZiListBean.nickname, "");
                }
                break;
            case R.id.tv_input:
                // Shows the input bar and focuses the edit text, then opens the keyboard 300 ms
                // later on the main looper; once it is up, the soft-input listener keeps the bar
                // visible while the height stays above 100.
                rl_input.setVisibility(View.VISIBLE);
                editText.requestFocus();

                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showSoftInput(ShaiShaiActivity.this);
                    }
                }, 300);
                break;
        }
    }

    /**
     * 收藏帖子
     */
    private void doCollectionTieZi() {

        // On success the local collect count is bumped and shown instead of reloading the post;
        // the server message is toasted either way and a failed request is ignored.
        if (mTieZiListBean == null) {
            return;
        }
        MoQuApiNew.getInstance().doCollectTieZi("" + mTieZiListBean.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity.isSuccess()) {
                    mTieZiListBean.collection_num++;
                    tvCollectNum.setText(mTieZiListBean.collection_num + "");
                }
                ToastUtil.showShort(resultEntity.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 点赞
     */
    private void doZanTieZi() {
        // Same pattern as collecting: a successful like increments zan_num locally and refreshes
        // its label.
        if (mTieZiListBean == null) {
            return;
        }
        MoQuApiNew.getInstance().doAgreeTieZi("" + mTieZiListBean.id, new ResultCallback<ResultEntity>() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                if (resultEntity.isSuccess()) {
                    mTieZiListBean.zan_num++;
                    tvZanNum.setText(mTieZiListBean.zan_num + "");
                }
                ToastUtil.showShort(resultEntity.getMsg());
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * 删除帖子/取消收藏
     */
    private void doDeleteTieZi() {
        if (mTieZiListBean == null) {
            return;
        }
        // The progress dialog stays up until a callback closes it, unless the activity is already
        // finishing.
        ProcessDialogUtils.showProcessDialog(this);

        // Collected posts use the uncollect endpoint and own posts the delete endpoint.
        if (mFromType.equals("type_my_collect_tie_zi")) {
            MoQuApiNew.getInstance().unCollectTieZi("" + mTieZiListBean.id, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShort(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity != null) {
                        if (resultEntity.isSuccess()) {
                            if ("type_my_collect_tie_zi".equals(mFromType)) {
                                // Posts UnCollectEvent with the post id and source type so other
                                // screens can drop the item, then closes this screen.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.UnCollectEvent(mTieZiListBean.id + "", mFromType));
                                finish();
                            }
                        }
                        ToastUtil.showShortToast(resultEntity.getMsg());
                    }
                }
            });
        } else if (mFromType.equals("type_my_tie_zi")) {
            MoQuApiNew.getInstance().deleteMyTieZi("" + mTieZiListBean.id, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShort(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity != null) {
                        if (resultEntity.isSuccess()) {
                            // Deletion reuses UnCollectEvent; subscribers can tell it apart from
                            // uncollecting by the mFromType passed with it.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.UnCollectEvent(mTieZiListBean.id + "", mFromType));
                            finish();
                        }
                        ToastUtil.showShortToast(resultEntity.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open from a pending request, then unregisters the
        // keyboard listener and EventBus registered in initView.
        ProcessDialogUtils.closeProgressDilog();
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.LoginSuccessEvent event) {
    }

    /**
     * 微信支付成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        // A pay-success event is forwarded to PayUtil only when order is non-empty.
        if (TextUtils.isEmpty(order))
            return;
        PayUtil.get().onPaySuccess();
    }

    /** 回复一条评论：输入框提示回复谁，并弹出键盘 */
    public void showInput(String replayName, int userIdToBeComment, int commentIdToBeComment) {
        // The hint names the person being replied to, then focus and the keyboard move to the
        // shared edit text.
        editText.setHint("回复：" + replayName);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }

    //图片
    protected void imageBrower(int position, List<String> urls2) {
        // The cast to ArrayList needs the passed list to be an ArrayList at runtime, otherwise it
        // throws ClassCastException; the pager gets the URLs as "image_urls" and the start
        // position as "image_index".
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shai_shai;
    }

    /**
     * Reads the source type, an optional serialized post and an optional id; with neither post nor
     * id it toasts an empty-post message and finishes the activity.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mFromType = intent.getStringExtra("from_type");
        mTieZiListBean = (TieZiListBean) intent.getSerializableExtra("tieZi");
        mId = intent.getStringExtra("id");
        if (mTieZiListBean == null && TextUtils.isEmpty(mId)) {
            ToastUtil.showShort("帖子内容为空");
            finish();
        }
    }

    private void initGlobalData() {
        user = PhoneUtil.getUserData(this);
    }

    /**
     * 加载帖子详情
     */
    private void loadData() {
        // An id takes priority: the post is fetched and replaces any bean passed in; with no id, a
        // passed bean is shown directly, and with neither the screen closes.
        if (!TextUtils.isEmpty(mId)) {
            ProcessDialogUtils.showProcessDialog(this);
            MoQuApiNew.getInstance().getTieZiDetail(mId, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    ToastUtil.showShort(e.getMessage());
                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    if (ShaiShaiActivity.this.isFinishing()) {
                        return;
                    }
                    ProcessDialogUtils.closeProgressDilog();
                    if (resultEntity != null) {
                        if (resultEntity.isSuccess()) {
                            // The entity is parsed as TieZiListBean; a null result leaves the page
                            // unfilled without a message.
                            mTieZiListBean = resultEntity.getEntity(TieZiListBean.class);
                            if (null != mTieZiListBean) {
                                setPageData();
                            }
                        } else {
                            ToastUtil.showShort(resultEntity.getMsg());
                        }
                    }
                }
            });
        } else if (mTieZiListBean == null) {
            ToastUtil.showShort("帖子内容为空");
            finish();
        } else {
            setPageData();
        }
    }

    private void setPageData() {
        if (mTieZiListBean == null) {
            return;
        }
        // 初始化评论控制器
        mCommentListController = new CommentListController(this, listView, editText, smile, "type_she_qu", mTieZiListBean.id + "", mTieZiListBean.uid + "",
                new CommentListController.ControllerCallback() {
                    @Override
                    public void refreshTotalCommentNumber(int number) {
                        // A total of 0 shows the plain label; 12 shows "评论(12)".
                        if (number == 0) {
                            tvCommentNum.setText("评论");
                        } else {
                            tvCommentNum.setText("评论(" + number + ")");
                        }
                    }
                });
        mCommentListController.init();

        // Sends the read-count request for this post; its reply does not change the page.
        getReadNumber();

        ImageLoader.with(this).load(mTieZiListBean.avatar).placeholder(R.drawable.ic_error).into(ivHeader);
        tvNickName.setText(mTieZiListBean.nickname);

        tvTieZiDate.setText(mTieZiListBean.addtime);

        tvZanNum.setText(mTieZiListBean.zan_num + "");
        tvCollectNum.setText(mTieZiListBean.collection_num + "");

        // Text views are hidden when the post has no content, so the header shows only images.
        if (TextUtils.isEmpty(mTieZiListBean.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(mTieZiListBean.content);
        }
        setFollowStatus();

        //解析帖子图片数据
        if (!CollectionUtils.isEmpty(mTieZiListBean.images)) {
            // Keeps only the first child of llContent and drops images added by an earlier call,
            // so showing the post again does not duplicate them; for example four children (one
            // fixed plus three images) drop back to one.
            if (llContent.getChildCount() > 1) {
                View view = llContent.getChildAt(0);
                llContent.removeAllViews();
                llContent.addView(view);
            }
            for (int i = 0; i < mTieZiListBean.images.size(); i++) {
                // The final copy of i is captured by the click listener, so tapping the third
                // image opens the pager at index 2.
                final int index = i;
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Full-width images with an 8 dp gap below each, scaled with FIT_CENTER to keep
                // their aspect ratio.
                layoutParams.bottomMargin = SizeUtils.dp2px(8);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.with(this).load(mTieZiListBean.images.get(index)).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageBrower(index, mTieZiListBean.images);
                    }
                });
                llContent.addView(imageView);
            }
        }
    }

    /**
     * Requests the read count only when a post is loaded; both callbacks are empty, so neither
     * success nor failure touches the page.
     */
    private void getReadNumber() {
        if (mTieZiListBean != null) {
            MoQuApiNew.getInstance().getReadNumber("" + mTieZiListBean.id, new ResultCallback<ResultEntity>() {
                @Override
                public void onFailure(Exception e) {

                }

                @Override
                public void onSuccess(ResultEntity resultEntity) {

                }
            });
        }
    }

    private void setFollowStatus() {
        // Followed authors get the grey outline, no plus icon and the "已关注" label in 999999;
        // otherwise the dark outline, the icon and the "关注" label in 333333.
        if (mTieZiListBean.isFollow()) {
            llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_999999);
            ivFollow.setVisibility(View.GONE);
            tvFollow.setText("已关注");
            tvFollow.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_999999));
        } else {
            llFollow.setBackgroundResource(R.drawable.bg_round_ffffff_15dp_333333);
            ivFollow.setVisibility(View.VISIBLE);
            tvFollow.setText("关注");
            tvFollow.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_333333));
        }
    }

}

/*
 * Shows one post's detail screen: its HTML body in a WebView, a banner ad, and a two-tab comment
 * list with posting, replying and reporting. actionStart puts the extras into the Intent. initView
 * reads them and builds the views, and initData starts the post fetch and the ad load. When the
 * post arrives, its id is stored in tieziId before message 1 is posted. The handler then renders
 * the body and requests the comments, which depend on that id. Comment requests run on worker
 * threads and fill mComments, then post messages so that the label and adapter updates happen on
 * the handler. The reply target fields set by showInput are shared by submitComment and
 * reportComment.
 */
package com.ellelor.lnkfun.activity.jigou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.adapter.comment.CommentsAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.MyObject;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.sensitive.SensitivewordFilter;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;
import com.ellelor.lnkfun.wedgit.CustomShareBoard;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.manager.AdViewBannerManager;
import com.tortelix.jhsdk.view.AdViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityDynamicDetail extends BaseMoquActivity implements View.OnClickListener {
    /**
     * Message codes handled by the handler below. For all of them arg1 carries the list type (1
     * newest, 2 wonderful) and arg2 the server's comment total, except MSG_REFRESH_COMMENTS, which
     * carries neither.
     */
    private static final int MSG_REFRESH_COMMENTS = 4;
    private static final int MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS = 5;
    private static final int MSG_REFRESH_CONTENTS_SUCESS = 6;
    private static final int MSG_REFRESH_COMMENT_TOTAL_NUM = 9;

    /**
     * Share controller; the share button fills its content from the loaded item before showing the
     * share board.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private RelativeLayout relativeLayout;
    private ImageView back;
    private ImageView collection;
    private ImageView share;
    private TextView title;

    private View headView;
    private LinearLayout commentBar;
    private TextView mWonderfulCommentsTv;
    private TextView mNewCommentsTv;
    private ImageView mWonderfulCommentsUnderLine;
    private ImageView mNewCommentsUnderLine;
    private ImageView smile;
    private EditText editText;
    private ImageView dashang;
    private WebView webView;

    private RelativeLayout bottomBar;

    private FrameLayout adBanner;

    private RelativeLayout root;

    /**
     * The post loaded by getNetData; it stays null until the request succeeds, so share and the
     * message-1 render depend on it.
     */
    private Item item;

    private CustomShareBoard shareBoard;

    /**
     * Image list that the single-argument imageBrower hands to the image pager.
     */
    private List<String> imgUrls = new ArrayList<>();
    /**
     * The one backing list shared by both tabs; it is cleared on a tab switch or a page-1 load, so
     * it only ever holds one tab's comments.
     */
    private List<CommentResponse.CommentEntity> mComments = new ArrayList<>();
    private CommentsAdapter mCommentAdapter;
    private CommentChoiceDialog mCommentChoiceDialog;
    private CommentChoiceDialog mReportCommentDialog;

    private String url;
    private String titleStr;
    /**
     * Institution id passed on to the institution screen when the title is tapped.
     */
    private String id;
    private String did;

    /**
     * Post id taken from the loaded item; every comment list, submit call and count request sends
     * it.
     */
    private int tieziId;
    private String jg_name;

    private SensitivewordFilter filter = null;
    private InputMethodManager imm;

    private ListView listView;
    private User user;

    /**
     * Bridge object exposed to page JavaScript under the name "myjs" in initWebview.
     */
    private MyObject myObject;
    public static final int TYPE = 2;
    /**
     * Order number from the ad-removal payment flow; onEventMainThread only reports success when
     * it has been set.
     */
    private String order;

    private int uid;
    private int type;
    private String shareUrl;
    /**
     * Passed to every comment API call together with a flag derived from it: 0 when CID is 0,
     * otherwise 1.
     */
    private int CID;
    private int fid;
    private int is;
    private int mCurrPage = 1;
    private int mCommentListType = 1; // 1最新评论    2精彩评论
    /**
     * Both reply targets are 0 for a top-level comment; showInput sets them and
     * resetCommentInputView clears them after a successful post.
     */
    private int userIdToBeComment;// 当前操作（回复） 用户id
    private int commentIdToBeComment;// 当前操作（回复） 评论id

    private String replayName = "";
    /**
     * Model value sent unchanged with every list and submit request.
     */
    private int mModel = 12;

    private boolean isFirst = true;

    private static final String TAG = "YZFragment";

    /**
     * Report reasons in dialog order; the reason code sent is the position plus one, so the first
     * entry sends 1. The last entry is the cancel choice.
     */
    private List<String> mReportMsgs = new ArrayList<>(Arrays.asList(new String[]{
            "段子或无意义的评论", "恶意攻击谩骂", "营销广告", "淫秽色情", "政治反动", "其他", "取消"
    }));

    @SuppressLint({"ResourceAsColor"})
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message first closes the progress dialog, so even a message that does nothing
            // else ends the loading state.
            ProcessDialogUtils.closeProgressDilog();
            switch (msg.what) {
                case 1:
                    // Renders the item's HTML memo with no base URL. It then loads page 1 of the
                    // newest list in full but only asks for the wonderful list's total, so both
                    // tab labels get a count.
                    webView.loadDataWithBaseURL(null, item.getMemo(), "text/html", "utf-8", null);
                    ProcessDialogUtils.closeProgressDilog();
                    getNewComments(false, 1, false);
                    getWonderfulComments(false, 1, true);
                    break;
                case 20:
                // 20 is posted for request failures and 30 when the post response's flag is false.
                // A null or empty text closes the dialog without a toast, which the comment
                // callbacks rely on.
                case 30:
                    // 显示提示信息
                    ProcessDialogUtils.closeProgressDilog();
                    if (msg.obj != null) {
                        String text = msg.obj.toString();
                        if (!TextUtils.isEmpty(text)) {
                            Toast.makeText(ActivityDynamicDetail.this, text, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case MSG_REFRESH_COMMENTS:
                    //评论成功后！！！
                    resetCommentInputView();
                    // 更新评论列表
                    refreshCommentData(true, 1, false);
                    break;
                case MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS:
                case MSG_REFRESH_CONTENTS_SUCESS:
                    // Both codes redraw the list from mComments and update the active tab's label
                    // with arg2 as the total.
                    updateCommentList(msg.arg1, msg.arg2);
                    break;
                case MSG_REFRESH_COMMENT_TOTAL_NUM:
                    refreshCommentTotalNum(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_zixun;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the pay event handler only works while
        // the screen exists.
        EventBus.getDefault().register(this);
        // Must run before the title is set, because the title text comes from the extras; when
        // "title" is empty the institution name is shown instead.
        getIntentData();
        PhoneUtil.setTranslucentStatus(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.zixun_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
        back = (ImageView) findViewById(R.id.zixun_back);
        collection = (ImageView) findViewById(R.id.zixun_collection);
        share = (ImageView) findViewById(R.id.zixun_share);
        title = (TextView) findViewById(R.id.zixun_title);
        if (TextUtils.isEmpty(titleStr)) {
            title.setText(jg_name);
        } else {
            title.setText(titleStr);
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityDynamicDetail.this, ActivityJiGou.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        collection.setVisibility(View.INVISIBLE);
        // The post body, the ad slot, the reward button and the comment tabs all live in this
        // header, which scrolls with the comment list.
        headView = View.inflate(this, R.layout.layout_listview_head_zixun, null);
        dashang = (ImageView) headView.findViewById(R.id.shaishai_dashang);
        dashang.setOnClickListener(this);
        webView = (WebView) headView.findViewById(R.id.zixun_webview);
        // Transparent background so the page shows over the layout's own background.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        initWebview();
        adBanner = (FrameLayout) headView.findViewById(R.id.zixun_ad);
        collection.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        filter = SensitivewordFilter.getInstance(this, "sensitive.txt");
        listView = (ListView) findViewById(R.id.zixun_listview);
        //设置headviewbar
        listView.addHeaderView(headView, null, false);
        //设置评论列表
        commentBar = (LinearLayout) headView.findViewById(R.id.shaishai_comment_bar);
        mWonderfulCommentsTv = (TextView) headView.findViewById(R.id.tv_wonderful_comments);
        mWonderfulCommentsTv.setOnClickListener(this);
        mNewCommentsTv = (TextView) headView.findViewById(R.id.tv_new_comments);
        mNewCommentsTv.setOnClickListener(this);
        // The newest tab starts selected to match the initial mCommentListType of 1.
        mNewCommentsTv.setSelected(true);
        mNewCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_new_comments_underline);
        mWonderfulCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_wonderful_comments_underline);
        bottomBar = (RelativeLayout) findViewById(R.id.zixun_bottomBar);
        smile = (ImageView) findViewById(R.id.zixun_smile);
        smile.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.zixun_comment);
        root = (RelativeLayout) findViewById(R.id.zixun_root);
        PhoneUtil.controllKeyboardLayout(root, bottomBar, editText);
        // Reads the stored user's id; checkLogin treats -1 as logged out and reloads it before
        // each post.
        uid = (int) PhoneUtil.getUserData(this).getUid();
        mCommentAdapter = new CommentsAdapter(this, mComments, uid);
        mCommentAdapter.setOnContentClickListener(new CommentsAdapter.OnContentClickListener() {
            @Override
            public void onWordsCommentClick(int position, CommentResponse.CommentEntity commentEntity) {
                Log.i(TAG, "onWordsCommentClick: 主评论  文字  被点击  position = " + position + ", commentEntity = " + commentEntity);
                showInput(commentEntity.getUsername(), commentEntity.getUid(), commentEntity.getId());
            }

            @Override
            public void onVoiceCommentClick(int position, CommentResponse.CommentEntity commentEntity) {
            }

            @Override
            public void onVoiceItemClick(int position, CommentResponse.CommentEntity commentEntity) {

            }

            @Override
            public void onSubWordsCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subCommentEntity) {
                Log.i(TAG, "onWordsCommentClick: 子评论  文字  被点击  position = " + position + ", commentEntity = " + subCommentEntity);
                showInput(subCommentEntity.getUsername(), subCommentEntity.getUid(), subCommentEntity.getId());
            }

            @Override
            public void onSubVoiceCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subCommentEntity) {
            }

            @Override
            public void onSubVoiceItemClick(int position, CommentResponse.CommentEntity.SubCommentEntity subCommentEntity) {

            }
        });
        listView.setAdapter(mCommentAdapter);
    }

    @Override
    protected void initData() {
        getNetData();
        loadAd();
    }

    private void getNetData() {
        // The request runs on a new thread; the callbacks only store fields and post messages,
        // leaving the view work to the handler.
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseStringByGet(null, url, new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String json) {
                        Gson gson = new Gson();
                        // A TypeToken is needed so Gson keeps the generic Item type when it builds
                        // EntityBean.
                        EntityBean bean = gson.fromJson(json, new TypeToken<EntityBean<Item>>() {
                        }.getType());
                        if (bean.isFlag()) {
                            item = (Item) bean.getData();
                            // tieziId and shareUrl are set before message 1 is sent, so the
                            // comment requests started by the handler already see the post id.
                            tieziId = item.getId();
                            shareUrl = item.getShare();
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendMessage(handler.obtainMessage(30, bean.getMsg()));
                        }
                    }

                    @Override
                    public void failure(String error) {
                        // Failure text is shown as a toast through message 20.
                        handler.sendMessage(handler.obtainMessage(20, error));
                    }
                });
            }
        }.start();
    }

    //加载广告
    private void loadAd() {
        //是否有屏蔽广告
        if (MoquContext.getInstance().hasShieldAd()) {
            if (adBanner != null) {
                adBanner.setVisibility(View.GONE);
            }
        } else {
            AdViewLayout adLayer = AdViewBannerManager.getInstance(this).getAdViewLayout(ActivityDynamicDetail.this,"UW2N0B");
            adLayer.setCloceBtn(false);
            // A view can have only one parent, and addView would throw if the shared ad layout
            // were still attached to an earlier screen, so it is detached first.
            ViewGroup p = (ViewGroup) adLayer.getParent();
            if (p != null) {
                p.removeAllViews();
            }
            AdViewBannerManager.getInstance(ActivityDynamicDetail.this).requestAd(ActivityDynamicDetail.this, "UW2N0B", new AdViewBannerListener() {
                @Override
                public void onAdClick(String s) {
                    //监听点击接口
                    LogUtil.e("onAdClick s=" + s);
                }

                @Override
                public void onAdDisplay(String s) {
                    //监听展示接口
                    LogUtil.e("onAdDisplay s=" + s);
                }

                @Override
                public void onAdClose(String s) {
                    //监听关闭接口
                    LogUtil.e("onAdClose s=" + s);
                }

                @Override
                public void onAdFailed(String s) {
                    //广告请求失败的回调
                    LogUtil.e("onAdFailed s=" + s);
                }

                @Override
                public void onAdReady(String s) {
                    //广告请求成功的回调
                    LogUtil.e("onAdReady s=" + s);
                }
            });
            adLayer.setTag("UW2N0B");
            // The layout is added to the FrameLayout first, then the overlay on top of it.
            adBanner.addView(adLayer);
            TextView shieldAd = new TextView(this);
            shieldAd.setGravity(Gravity.CENTER);
            shieldAd.setBackgroundColor(0x887093DB);
            shieldAd.setTextSize(14);
            shieldAd.setTextColor(Color.RED);
            shieldAd.setText(getString(R.string.shield_adv));
            adBanner.addView(shieldAd);
            int size = PhoneUtil.dp2px(this, 50);
            // The cast works only because addView has already given the overlay FrameLayout
            // parameters; reading them before addView would return null.
            FrameLayout.LayoutParams adp = (FrameLayout.LayoutParams) shieldAd.getLayoutParams();
            adp.width = size;
            adp.height = size;
            adp.gravity = Gravity.CENTER_VERTICAL;
            shieldAd.setLayoutParams(adp);
            shieldAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login; logged-in users get the payment dialog.
                    // A returned order number is kept, and a completed order query hides the
                    // banner.
                    if (!MoquContext.getInstance().isLogin()) {
                        ActivityLogin.toLogin(ActivityDynamicDetail.this);
                    } else {
                        PayUtil.get().setAliPayActivity(ActivityDynamicDetail.this);
                        PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
                            @Override
                            public void alipayCallback() {
                            }

                            @Override
                            public void orderCallback(String orderNo) {
                                order = orderNo;
                            }

                            @Override
                            public void queryOrderCallback(String result) {
                                adBanner.setVisibility(View.GONE);
                            }
                        });
                        PayUtil.get().showAdvVipPayDialog(ActivityDynamicDetail.this);
                    }
                }
            });
            adBanner.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shaishai_dashang:
                Intent intent = new Intent(this, ActivityMoney.class);
                startActivity(intent);
                break;
            case R.id.tv_new_comments://加载最新评论
                // Switching tabs resets to page 1 and clears the shared list, notifying at once so
                // the old tab's comments vanish before the new request returns.
                mCommentListType = 1;
                mWonderfulCommentsTv.setSelected(false);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                mNewCommentsTv.setSelected(true);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mNewCommentsUnderLine.setBackgroundColor(getResources().getColor(R.color.comment_select_color));
                mCurrPage = 1;
                isFirst = false;
                mComments.clear();
                if (mCommentAdapter != null) {
                    mCommentAdapter.notifyDataSetChanged();
                }
                getNewComments(false, mCurrPage, false);
                break;
            case R.id.tv_wonderful_comments://加载精彩评论
                mCommentListType = 2;
                mNewCommentsTv.setSelected(false);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mNewCommentsUnderLine.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                mWonderfulCommentsTv.setSelected(true);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(R.color.comment_select_color));
                mCurrPage = 1;
                isFirst = false;
                mComments.clear();
                if (mCommentAdapter != null) {
                    mCommentAdapter.notifyDataSetChanged();
                }
                getWonderfulComments(false, mCurrPage, false);
                break;
            case R.id.zixun_back:
                finish();
                break;
            case R.id.zixun_share:
                // Share does nothing until the post has loaded, since thumbnail, title and memo
                // all come from item.
                if (item != null) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    NetworkUtil.configPlatforms(this);
                    NetworkUtil.setShareContent(mController, this, item.getPicture_thumb(), item.getTitle(), item.getShareMemo(), shareUrl);
                    // 分享面板
                    shareBoard = new CustomShareBoard(this, false, null);
                    ColorDrawable dw = new ColorDrawable(0xb0000000);
                    shareBoard.setBackgroundDrawable(dw);
                    shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.zixun_smile:
                if (checkLogin()) {
                    // This button sends the typed text as a comment, but only when checkLogin
                    // succeeds.
                    sendWordsComment();
                }
                break;
        }
    }

    //获取外部跳转数据
    private void getIntentData() {
        // All five extras are written by actionStart; any extra not supplied is null.
        titleStr = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        did = getIntent().getStringExtra("did");
        jg_name = getIntent().getStringExtra("jg_name");
    }

    /**
     * @param context    上下文
     * @param titleStr   标题
     * @param url        地址
     * @param id         机构id
     * @param did        did
     * @param jg_name    机构名称
     */
    public static void actionStart(Context context, String titleStr, String url, String id, String did, String jg_name) {
        Intent intent = new Intent(context, ActivityDynamicDetail.class);
        intent.putExtra("title", titleStr);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("did", did);
        intent.putExtra("jg_name", jg_name);
        context.startActivity(intent);
    }


    /**
     * 打开图片浏览器
     */
    protected void imageBrower(int currentItem, List<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The cast needs an ArrayList; the single-argument overload passes imgUrls, which is one.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
        intent.putExtra("image_index", currentItem);
        startActivity(intent);
    }

    //网页中点击事件打开图片浏览器
    public void imageBrower(int position) {
        imageBrower(position, imgUrls);
    }

    //判断登陆
    private boolean checkLogin() {
        // Refreshes user and uid on every call, so a login done after the screen opened is seen at
        // the next check.
        boolean isLogin = false;
        user = PhoneUtil.getUserData(this);
        uid = (int) user.getUid();
        // A uid of -1 means no user: the method shows a toast, opens login and returns false.
        if (user.getUid() == -1) {
            Toast.makeText(this, "请先登陆！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, ActivityLogin.class);
            startActivity(intent);
        } else {
            isLogin = true;
        }
        return isLogin;
    }

    //初始化网页
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {

        // Page scripts reach this object as "myjs" once JavaScript is enabled below; SINGLE_COLUMN
        // with wide viewport and overview mode fits the memo to the screen width.
        myObject = new MyObject(this, TYPE, null);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(myObject, "myjs");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session timing for the analytics agent is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //刷新评论数据
    private void refreshCommentData(boolean httpRefreshFlag, int currPage, boolean onlyGetCommentNum) {
        // Sends a refresh to whichever tab is active, so after posting the reload matches what the
        // user is looking at.
        if (mCommentListType == 1) {
            getNewComments(httpRefreshFlag, currPage, onlyGetCommentNum);
        } else {
            getWonderfulComments(httpRefreshFlag, currPage, onlyGetCommentNum);
        }
    }

    /**
     * 获取最新评论数据
     */
    private void getNewComments(final boolean httpRefreshFlag, final int currPage, final boolean onlyGetCommentNum) {
        // The dialog opened here is closed by the next handler message; each result path posts at
        // least one.
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                // The list type (1 for newest) is fixed in these callbacks and travels as arg1 so
                // the right label is updated.
                ApiEngine.getInstance().getNewComments(uid, mModel, CID, tieziId, CID == 0 ? 0 : 1, currPage,
                        new ApiEngine.IDataCallback<CommentResponse>() {
                            @Override
                            public void onSuccess(CommentResponse commentResponse) {
                                onGetCommentsSuccess(commentResponse, httpRefreshFlag, currPage, 1, onlyGetCommentNum);
                            }

                            @Override
                            public void onFail(CustomException e) {
                                onGetCommentsFail(e, httpRefreshFlag, currPage, 1, onlyGetCommentNum);
                            }
                        });
            }
        }.start();
    }

    private void onGetCommentsSuccess(CommentResponse commentResponse, boolean httpRefreshFlag, int currPage, int listType, boolean onlyGetCommentNum) {
        // In count-only mode the list is left alone and only the label is updated with the server
        // total.
        if (onlyGetCommentNum) {
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENT_TOTAL_NUM, listType, commentResponse.getTotal()));
            return;
        }
        isFirst = false;
        List<CommentResponse.CommentEntity> tempList = commentResponse.getData();
        // && binds tighter than ||, so the page is applied when it has items or when this is not a
        // post-submit refresh. Example: after a submit (refresh flag true) with an empty page,
        // message 20 with a null object only closes the dialog and the list stays as it was.
        if (tempList != null && !tempList.isEmpty() || !httpRefreshFlag) {
            // Page 1 replaces the list and later pages append to it; an ordinary load that returns
            // a null list still clears page 1 and shows it empty.
            if (currPage == 1) {
                mComments.clear();
            }
            if (tempList != null) {
                mComments.addAll(tempList);
            }
            //刷新评论
            int msgWhat = httpRefreshFlag ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
            handler.sendMessage(handler.obtainMessage(msgWhat, listType, commentResponse.getTotal()));
        } else {
            handler.sendMessage(handler.obtainMessage(20, null));
        }
    }

    /**
     * Failures in count-only mode are ignored, so the label keeps its old text.
     */
    private void onGetCommentsFail(CustomException e, boolean httpRefreshFlag, int currPage, int listType, boolean onlyGetCommentNum) {
        if (!onlyGetCommentNum) {
            // A failed page-1 load empties the list and redraws it with total 0, which removes the
            // count from the label. The empty-text message 20 then only closes the dialog.
            if (currPage == 1) {
                mComments.clear();
                //刷新评论
                int msgWhat = httpRefreshFlag ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
                handler.sendMessage(handler.obtainMessage(msgWhat, listType, 0));
            }
            handler.sendMessage(handler.obtainMessage(20, ""));
            isFirst = false;
        }
    }

    /**
     * 获取精彩评论数据
     */
    private void getWonderfulComments(final boolean httpRefreshFlag, final int currPage, final boolean onlyGetCommentNum) {
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                // Same flow as getNewComments but calls the wonderful-comments endpoint and tags
                // results as list type 2.
                ApiEngine.getInstance().getWonderfulComments(uid, mModel, CID, tieziId, CID == 0 ? 0 : 1, currPage,
                        new ApiEngine.IDataCallback<CommentResponse>() {

                            @Override
                            public void onSuccess(CommentResponse commentResponse) {
                                onGetCommentsSuccess(commentResponse, httpRefreshFlag, currPage, 2, onlyGetCommentNum);
                            }

                            @Override
                            public void onFail(CustomException e) {
                                onGetCommentsFail(e, httpRefreshFlag, currPage, 2, onlyGetCommentNum);
                            }
                        });
            }
        }.start();
    }

    //刷新评论列表
    private void updateCommentList(int type, int commentTotalNum) {
        refreshCommentTotalNum(type, commentTotalNum);
        // The adapter shares mComments, so a notify is enough to show what the callbacks stored.
        mCommentAdapter.notifyDataSetChanged();
        ProcessDialogUtils.closeProgressDilog();
    }

    //刷新 “最新评论（）” "精彩评论（）"
    private void refreshCommentTotalNum(int listType, int totalCommentsNum) {
        String content = "";
        // Example: a total of 5 gives the newest tab "最新评论（5）"; a total of 0 or less shows the
        // bare label.
        if (totalCommentsNum > 0) {
            content = "（" + totalCommentsNum + "）";
        }
        // Any type other than 1 updates the wonderful label.
        if (listType == 1) {
            mNewCommentsTv.setText("最新评论" + content);
        } else {
            mWonderfulCommentsTv.setText("精彩评论" + content);
        }
    }

    //评论成功后重置view
    private void resetCommentInputView() {
        commentBar.setVisibility(View.VISIBLE);
        replayName = "";
        editText.setText("");
        editText.setHint("请输入评论内容");
        // Clearing both targets makes the next submit a top-level comment.
        userIdToBeComment = 0;
        commentIdToBeComment = 0;
        Toast.makeText(this, "评论发表成功！", Toast.LENGTH_SHORT).show();
    }

    /************************文字评论*********************/
    //发送文字评论
    private void sendWordsComment() {
        String content = editText.getText().toString();
        // Empty text is rejected before the sensitive-word check, which uses the minimal-match
        // mode.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
        } else if (filter.isContaintSensitiveWord(content, SensitivewordFilter.minMatchTYpe)) {
            Toast.makeText(this, "您的评论中包含敏感词汇，请修正评论", Toast.LENGTH_SHORT).show();
        } else {
            submitComment(1, content);
        }
    }

    // 1文字
    private void submitComment(final int commentType, final String content) {
        // The current reply targets and uid are read on the worker thread when the request is
        // built, so they must be set before this call.
        ProcessDialogUtils.showMessageProcessDialog(this, "正在上传您的评论!");
        new Thread() {
            @Override
            public void run() {
                ApiEngine.getInstance().submitComment(userIdToBeComment, uid,
                        commentIdToBeComment, mModel, CID, tieziId, CID == 0 ? 0 : 1, commentType, content,
                        new ApiEngine.IDataCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // On success MSG_REFRESH_COMMENTS resets the input and reloads
                                // page 1; on failure message 20 shows a retry toast.
                                handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENTS, true));
                            }

                            @Override
                            public void onFail(CustomException e) {
                                handler.sendMessage(handler.obtainMessage(20, "评论失败，请稍后重试！"));
                            }
                        });
            }
        }.start();
    }

    // 评论列表 点击item  "回复   举报  取消"   选择
    public void showInput(String userName, int userId, int commentId) {
        // The targets stay set after the dialog closes, so either the reply or the report that
        // follows uses them.
        userIdToBeComment = userId;
        commentIdToBeComment = commentId;
        replayName = userName;
        showCommentChoiceDialog();
    }

    private void showCommentChoiceDialog() {
        List<String> msgs = Arrays.asList("回复", "举报", "取消");
        // The dialog is created once and reused; its listener reads the current fields at click
        // time, so later targets are still used.
        if (mCommentChoiceDialog == null) {
            mCommentChoiceDialog = new CommentChoiceDialog(this, msgs, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCommentChoiceDialog.dismiss();
                    if (position == 0) {
                        // Position 0 is reply: 300 ms after the dismiss, the hint shows the target
                        // name, the input gets focus and the keyboard is toggled. Position 1 opens
                        // the report dialog.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(replayName)) {
                                    editText.setHint("回复：" + replayName);
                                }
                                editText.requestFocus();
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }, 300);
                    } else if (position == 1) {
                        showReportCommentDialog();
                    }
                }
            });
        }
        mCommentChoiceDialog.show();
    }

    private void showReportCommentDialog() {
        if (mReportCommentDialog == null) {
            mReportCommentDialog = new CommentChoiceDialog(this, mReportMsgs,
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mReportCommentDialog.dismiss();
                            // Any row except the last child sends a report, with the row position
                            // plus one as its reason code.
                            if (position != parent.getChildCount() - 1) {
                                reportComment(position + 1); // 1：段子或无意义的评论   2：恶意攻击谩骂 3： 营销广告 4： 淫秽色情5： 政治反动6：其他
                            }
                        }
                    });
        }
        mReportCommentDialog.show();
    }

    private void reportComment(int state) {
        // Unlike the list and submit calls, this request is not wrapped in a new thread. Its
        // callbacks close the dialog and show a toast directly.
        ProcessDialogUtils.showProcessDialog(this);
        // The report targets commentIdToBeComment, set by the last showInput.
        ApiEngine.getInstance().reportComment(uid, commentIdToBeComment, state, new ApiEngine.IDataCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(ActivityDynamicDetail.this, "举报成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(CustomException e) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(ActivityDynamicDetail.this, e.getServerMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //接受微信是否完成支付事件
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        // Only a payment started from this screen (order set by orderCallback) is passed on;
        // EventBus delivers this method on the main thread because of its name.
        if (!TextUtils.isEmpty(order)) {
            PayUtil.get().onPaySuccess();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing the reused dialogs before super.onDestroy keeps no window attached to the
        // finished activity.
        ProcessDialogUtils.closeProgressDilog();
        if (mCommentChoiceDialog != null) {
            mCommentChoiceDialog.dismiss();
            mCommentChoiceDialog = null;
        }
        if (mReportCommentDialog != null) {
            mReportCommentDialog.dismiss();
            mReportCommentDialog = null;
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean setSwipeBackEnable() {
        // Enables swipe-to-go-back for this screen in the base activity.
        return true;
    }
}

/*
 * Shows one entry fetched as JSON from url and renders its HTML body in a WebView. Below it is a
 * paged comment list with two tabs, and a bottom bar for posting, replying to and reporting
 * comments, plus share, tip and a banner ad that loads once the tip button scrolls into view. Each
 * network call starts on a new Thread, and its results reach the UI through handler, which runs
 * the view updates. mComments is the list the comment adapter draws from, and mCurrPage,
 * mCommentListType and the reply-target ids are shared by all the comment paths. The entity must
 * load first, because its id (tieziId) is sent with every comment request, so the first comment
 * fetches start from MSG_SET_PAGE_DATA.
 */
package com.ellelor.lnkfun.fragment.beitie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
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
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityYZ;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.adapter.beitie.ZiTieListViewAdapter;
import com.ellelor.lnkfun.adapter.comment.CommentsAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.MyObject;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.yizi.ZiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.sensitive.SensitivewordFilter;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.DpUtil;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;
import com.ellelor.lnkfun.wedgit.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.manager.AdViewBannerManager;
import com.tortelix.jhsdk.view.AdViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Also serves as the click listener for the title-bar buttons, the tip button, both comment tabs
 * and the send button; onClick dispatches on the view id.
 */
public class YZFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "YZFragment";

    private View view;
    private ListView listView;
    private View headView;
    private ZiTieListViewAdapter adapter;
    private TextView title;
    private ImageView back, collection, share, dashang;
    private WebView webView;
    private EditText editText;
    private ImageView smile;
    private RelativeLayout root;
    private RelativeLayout bottomBar;
    private InputMethodManager imm;
    private CustomShareBoard shareBoard;
    private MyObject myObject;

    /**
     * Container in the list header where loadAd places the banner layout and its overlay button.
     */
    private FrameLayout adBanner;
    /**
     * Guards loadAd so the banner is requested at most once until setUserVisibleHint(true) clears
     * it again.
     */
    private boolean showBannerAd = false;
    /**
     * Height in pixels of the bottom input bar (57dp converted). isShow uses it to keep the band
     * it tests above that bar.
     */
    private int bottomHeight;
    /**
     * Order id reported by the payment callback. A WeChat payment success event is forwarded to
     * PayUtil only when this is non-empty.
     */
    private String order;

    /**
     * Posted once the entity has parsed successfully; its handler fills the page and starts the
     * first comment fetches.
     */
    private static final int MSG_SET_PAGE_DATA = 0x0000;
    /**
     * Posted after a comment is submitted successfully. Its handler resets the input and reloads
     * page 1 of the current tab as a refresh.
     */
    private static final int MSG_REFRESH_COMMENTS = 0x0004;
    /**
     * This and MSG_REFRESH_CONTENTS_SUCESS take the same branch in the handler: arg1 is the list
     * type and arg2 the server total.
     */
    private static final int MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS = 0x0005;
    /**
     * 刷新评论列表
     */
    private static final int MSG_REFRESH_CONTENTS_SUCESS = 0x0006;
    //评论总数发生变化，更新评论总数
    private static final int MSG_REFRESH_COMMENT_TOTAL_NUM = 0x0009;

    //精彩
    private static final int COMMENT_LIST_TYPE_WONDERFUL = 0x01;
    //最新
    private static final int COMMENT_LIST_TYPE_NEW = 0x02;

    /**
     * Comment kind sent to submitComment. Only the words type is submitted from this class.
     */
    private static final int COMMENT_TYPE_WORDS = 0x01;
    private static final int COMMENT_TYPE_VOICE = 0x02;
    private LinearLayout commentBar;
    private String reply_name;
    private CommentChoiceDialog mCommentChoiceDialog;
    private String url;
    private String titleString;
    /**
     * CID and TID are copied from the host activity in onCreateView, and CID goes into every
     * comment API call.
     */
    private int CID, FID, UID, WID;
    private String TID;
    private int type;
    /**
     * Id of the loaded entity, used as the target of every comment fetch and submit. It stays 0
     * until the page JSON parses with a true flag.
     */
    private int tieziId;
    private ZiTie ziTieEntity;
    private RelativeLayout relativeLayout;
    private String shareUrl;
    private List<String> imgUrls = new ArrayList<>();
    private CommentsAdapter mCommentAdapter;
    private List<CommentResponse.CommentEntity> mComments = new ArrayList<>();

    private int uid;
    private SensitivewordFilter filter = null;
    //精彩评论，最新评论
    private TextView mWonderfulCommentsTv, mNewCommentsTv;
    private ImageView mNewCommentsUnderLine;
    private ImageView mWonderfulCommentsUnderLine;
    /**
     * Selects which API refreshCommentData and scroll paging call. The tabs switch it, and it
     * starts on the newest list to match the tab selected in initView.
     */
    private int mCommentListType = COMMENT_LIST_TYPE_NEW; //默认为最新评论

    private String replayName = "";
    private User user;
    /**
     * mModel and mIsMemo are never reassigned here, so every comment, submit and report call sends
     * 1 and 0 for them.
     */
    private int mModel = 1;
    private int mIsMemo = 0;
    /**
     * 1-based page of the current tab. Scrolling to the bottom increments it, and a tab switch or
     * successful submit resets it to 1.
     */
    private int mCurrPage = 1;
    private int listDataCount = 0;
    private boolean isFirst = true;


    /**
     * Created on the thread that builds the fragment, normally the main thread, so the background
     * threads below post here instead of touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_PAGE_DATA:
                    // The image list is cached here so a later message -1 can open the pager over
                    // the same URLs without the entity.
                    imgUrls = ziTieEntity.getImg();
                    WID = ziTieEntity.getId();
                    // Loads the entry's HTML body with a null base URL, so the body is rendered as
                    // a string and not fetched.
                    webView.loadDataWithBaseURL(null, ziTieEntity.getMemo(), "text/html", "utf-8", null);
                    ProcessDialogUtils.closeProgressDilog();
                    // Loads the full first page of the newest tab, which is selected by default.
                    // The wonderful tab is queried with refreshCountOnly true, so only its title
                    // count is filled and mComments is left alone.
                    getNewComments(false, 1, false);
                    getWonderfulComments(false, 1, true);
                    //加载广告
                    HttpUtil.getAdData(handler, "word","word");
                    break;
                case MSG_REFRESH_COMMENTS:
                    // Clearing the reply target here means the next comment is sent with 0 for
                    // both target ids unless another comment is tapped first.
                    resetCommentInputView();
                    mCurrPage = 1;
                    // Passing true marks this as a refresh, so if the page comes back empty
                    // onGetCommentsSuccess keeps the current rows and only closes the dialog.
                    refreshCommentData(true, 1, false);
                    break;
                case MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS:
                case MSG_REFRESH_CONTENTS_SUCESS:
                    updateCommentList(msg.arg1, msg.arg2);
                    break;
                case MSG_REFRESH_COMMENT_TOTAL_NUM:
                    refreshCommentTotalNum(msg.arg1, msg.arg2);
                    break;
                // arg1 carries the index of the image to open first in the pager.
                case -1:
                    int which = msg.arg1;
                    imageBrower(which, imgUrls);
                    break;
                // Failure path: it always closes the progress dialog, and a toast appears only for
                // non-empty text. For example, onGetCommentsFail sends "" and onGetCommentsSuccess
                // sends null, so both only close the dialog.
                case 20:
                    ProcessDialogUtils.closeProgressDilog();
                    if (msg.obj != null) {
                        String content = msg.obj.toString();
                        if (!TextUtils.isEmpty(content))
                            ToastUtil.showShortToast(content);
                    }
                    break;
                // Used when the page JSON parses with a false flag; the server's message text, if
                // any, is shown.
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    if (msg.obj != null) {
                        String content = msg.obj.toString();
                        if (!TextUtils.isEmpty(content))
                            ToastUtil.showShortToast(content);
                    }
                    break;
            }
        }
    };

    /**
     * Share controller that NetworkUtil fills with title, text and link before the share board
     * opens.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root parameters are ignored and the
        // returned view is attached by the fragment machinery.
        view = inflater.inflate(R.layout.activity_zixun, null);
        // onCreateView can run again when the view is recreated, so the check stops EventBus from
        // being registered twice. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final FragmentActivity fragmentActivity = getActivity();
        //设置状态栏透明
        PhoneUtil.setTranslucentStatus(fragmentActivity);
        //标题栏
        relativeLayout = (RelativeLayout) view.findViewById(R.id.zixun_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, fragmentActivity.getApplicationContext());
        // Either host activity supplies type, title, CID and TID. Any other host leaves them at
        // their defaults, and type then goes into MyObject with its default value.
        if (fragmentActivity instanceof ActivityYZ) {
            type = ((ActivityYZ) fragmentActivity).getType();
            titleString = ((ActivityYZ) fragmentActivity).getTitleString();
            CID = ((ActivityYZ) fragmentActivity).getCID();
            TID = ((ActivityYZ) fragmentActivity).getTID();
        } else if (fragmentActivity instanceof ActivityZhiTie) {
            type = ((ActivityZhiTie) fragmentActivity).getType();
            titleString = ((ActivityZhiTie) fragmentActivity).getTitleString();
            CID = ((ActivityZhiTie) fragmentActivity).getCID();
            TID = ((ActivityZhiTie) fragmentActivity).getTID();
        }
        // 57dp in pixels; at a density of 3 this is 171.
        bottomHeight = DpUtil.dp2px(MoquContext.getInstance(),57);
        imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast keeps the low 32 bits of the stored uid. checkLogin rereads it before a comment
        // is sent.
        uid = (int) PhoneUtil.getUserData(fragmentActivity).getUid();
        // The argument is read here because the field set in getInstance does not survive the
        // fragment being recreated, while the arguments Bundle does.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        // Must run after type, CID and url are set: initWebview passes type to MyObject, and the
        // page fetch below reads url.
        initView();
        return view;
    }
    /**
     * Wires every view and list callback, then starts the entity download. The download is the
     * only step that leads, through the handler, to the first comment load.
     */
    private void initView() {
        back = (ImageView) view.findViewById(R.id.zixun_back);
        collection = (ImageView) view.findViewById(R.id.zixun_collection);
        share = (ImageView) view.findViewById(R.id.zixun_share);
        title = (TextView) view.findViewById(R.id.zixun_title);
        title.setText("每日一字");
        collection.setVisibility(View.INVISIBLE);
        headView = View.inflate(getActivity(), R.layout.layout_listview_head_zixun, null);
        dashang = (ImageView) headView.findViewById(R.id.shaishai_dashang);
        dashang.setOnClickListener(this);
        webView = (WebView) headView.findViewById(R.id.zixun_webview);
        // A colour of 0 together with background alpha 0 makes the WebView transparent, so the
        // header background shows through.
        webView.setBackgroundColor(0);
        webView.getBackground().setAlpha(0);
        initWebview();
        adBanner = (FrameLayout) headView.findViewById(R.id.zixun_ad);

        collection.setOnClickListener(this);
        share.setOnClickListener(this);
        back.setOnClickListener(this);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        filter = SensitivewordFilter.getInstance(getActivity(), "sensitive.txt");
        listView = (ListView) view.findViewById(R.id.zixun_listview);
        // Added as a non-selectable header, so the header takes list position 0 and each comment's
        // list position is its index in mComments plus 1.
        listView.addHeaderView(headView, null, false);

        commentBar = (LinearLayout) headView.findViewById(R.id.shaishai_comment_bar);
        mWonderfulCommentsTv = (TextView) headView.findViewById(R.id.tv_wonderful_comments);
        mWonderfulCommentsTv.setOnClickListener(this);
        mNewCommentsTv = (TextView) headView.findViewById(R.id.tv_new_comments);
        mNewCommentsTv.setOnClickListener(this);
        mNewCommentsTv.setSelected(true);
        mNewCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_new_comments_underline);
        mWonderfulCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_wonderful_comments_underline);

        bottomBar = (RelativeLayout) view.findViewById(R.id.zixun_bottomBar);
        smile = (ImageView) view.findViewById(R.id.zixun_smile);
        smile.setOnClickListener(this);
        editText = (EditText) view.findViewById(R.id.zixun_comment);
        editText.setHint("请输入评论内容");
        root = (RelativeLayout) view.findViewById(R.id.zixun_root);
        // Hands the root, bottom bar and input to PhoneUtil so it can adjust the layout when the
        // keyboard opens.
        PhoneUtil.controllKeyboardLayout(root, bottomBar, editText);
        uid = (int) PhoneUtil.getUserData(getActivity()).getUid();
        // The adapter shares the mComments list, so changes made to mComments appear after
        // notifyDataSetChanged.
        mCommentAdapter = new CommentsAdapter(getActivity(), mComments, uid);
        mCommentAdapter.setOnContentClickListener(new CommentsAdapter.OnContentClickListener() {
            @Override
            public void onWordsCommentClick(int position, CommentResponse.CommentEntity commentEntity) {
                Log.i(TAG, "onWordsCommentClick: 主评论  文字  被点击  position = " + position + ", commentEntity = " + commentEntity);
                // Tapping a top-level comment records its author name, user id and comment id as
                // the reply or report target.
                showInput(commentEntity.getUsername(), commentEntity.getUid(), commentEntity.getId());
            }

            @Override
            public void onVoiceCommentClick(int position, CommentResponse.CommentEntity commentEntity) {

            }

            @Override
            public void onSubWordsCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subComment) {
                Log.i(TAG, "onWordsCommentClick: 子评论  文字  被点击  position = " + position + ", commentEntity = " + subComment);
                // A sub-comment sets the target in the same way, with its own author and id.
                showInput(subComment.getUsername(), subComment.getUid(), subComment.getId());
            }

            @Override
            public void onSubVoiceCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subComment) {

            }

            @Override
            public void onVoiceItemClick(int position, CommentResponse.CommentEntity commentEntity) {

            }

            @Override
            public void onSubVoiceItemClick(int position, CommentResponse.CommentEntity.SubCommentEntity subComment) {

            }
        });
        listView.setAdapter(mCommentAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    if (listView.getChildCount() > 1 && listView.getLastVisiblePosition() == mComments.size()) {
                        // Converts the adapter position to a child index, since getChildAt only
                        // counts the rows currently on screen.
                        View v = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                        if (v == null) return;
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);

                        LogUtil.e("top=" + rect.top + " bottom=" + rect.bottom + " view-top=" + v.getTop() + " view-bottom=" + v.getBottom());
                        // The pre-increment moves mCurrPage first, so with page 1 loaded this
                        // requests page 2. A non-refresh call appends whatever comes back after
                        // the current rows.
                        refreshCommentData(false, ++mCurrPage, false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll event retries until the tip button enters the band that isShow
                // tests; after that showBannerAd stops further calls.
                if (!showBannerAd && isShow(dashang)) {
                    loadAd();
                }
            }
        });

        // The dialog is closed either by MSG_SET_PAGE_DATA or by the 20 or 30 failure messages.
        ProcessDialogUtils.showProcessDialog(getActivity());

        new Thread() {
            public void run() {
                HttpUtil.getResponseString(null, url, new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String response) {
                        Gson gson = new Gson();
                        EntityBean<ZiTie> entityBean = gson.fromJson(response, new TypeToken<EntityBean<ZiTie>>() {
                        }.getType());
                        // The entity and tieziId are set on the background thread before the
                        // message is posted, so the handler branch, and the comment requests it
                        // starts, see both values.
                        if (entityBean.isFlag()) {
                            ziTieEntity = entityBean.getData();
                            tieziId = ziTieEntity.getId();
                            handler.sendEmptyMessage(MSG_SET_PAGE_DATA);
                        } else {
                            handler.sendMessage(handler.obtainMessage(30, entityBean.getMsg()));
                        }
                    }

                    @Override
                    public void failure(String msg) {
                        handler.sendMessage(handler.obtainMessage(20, msg));
                    }
                });
            }
        }.start();

    }

    /**
     * True only when the view's on-screen bottom edge lies below 500 px and no lower than the top
     * of the bottom bar. For example, with screen_h 1920 and bottomHeight 171, a bottom of 600
     * passes and one of 1800 fails. A view whose visible rect stays empty leaves bottom at 0 and
     * fails.
     */
    private boolean isShow(View view) {
        boolean isShow = false;
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.bottom > 500 && bottomHeight > 0 && rect.bottom <= Constants.screen_h - bottomHeight) {
                isShow = true;
            }
        }
        return isShow;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Making the page visible again allows the next qualifying scroll to reload the banner.
        if (isVisibleToUser) {
            showBannerAd = false;
        }
    }

    /**
     * Does nothing but hide the container when ads are shielded. Otherwise it builds the banner
     * once per showBannerAd cycle, with a small pay-to-remove-ads button placed on top of it.
     */
    private void loadAd() {
        //屏蔽广告
        if(MoquContext.getInstance().hasShieldAd()){
            if(adBanner!=null)
                adBanner.setVisibility(View.GONE);
        }else{
            if (!showBannerAd) {
                showBannerAd = true;
                if (adBanner != null) {
                    AdViewLayout adViewLayout = AdViewBannerManager.getInstance(getActivity()).getAdViewLayout(getActivity(), "UW2N0B");
                    adViewLayout.setCloceBtn(false);
                    // The manager may hand back a layout still attached to a former container. A
                    // view can have only one parent, so it is detached before addView; otherwise
                    // addView would throw.
                    ViewGroup parent = (ViewGroup) adViewLayout.getParent();
                    if (parent != null)
                        parent.removeAllViews();
                    AdViewBannerManager.getInstance(getActivity()).requestAd(getActivity(), "UW2N0B", new AdViewBannerListener() {
                        @Override
                        public void onAdClick(String s) {
                            LogUtil.e("onAdClick s=" + s);
                        }

                        @Override
                        public void onAdDisplay(String s) {
                            LogUtil.e("onAdDisplay s=" + s);
                        }

                        @Override
                        public void onAdClose(String s) {
                            LogUtil.e("onAdClose s=" + s);
                        }

                        @Override
                        public void onAdFailed(String s) {
                            LogUtil.e("onAdFailed s=" + s);
                        }

                        @Override
                        public void onAdReady(String s) {
                            LogUtil.e("onAdReady s=" + s);
                        }
                    });
                    adViewLayout.setTag("UW2N0B");
                    adBanner.addView(adViewLayout);
                    // The button is added after the banner, so it draws above it in the
                    // FrameLayout.
                    TextView textView = new TextView(getActivity());
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundColor(0x887093db);
                    textView.setTextSize(14);
                    textView.setTextColor(Color.RED);
                    textView.setText(getString(R.string.shield_adv));
                    adBanner.addView(textView);
                    int size = PhoneUtil.dp2px(getActivity(),50);
                    // The cast holds because addView has already given the TextView FrameLayout
                    // parameters. Reading them before addView would give null.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    params.gravity = Gravity.CENTER_VERTICAL;
                    textView.setLayoutParams(params);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logged-in users get the ad-removal payment dialog; anyone else is
                            // sent to the login screen.
                            if(MoquContext.getInstance().isLogin()){
                                PayUtil.get().setAliPayActivity(getActivity());
                                PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
                                    @Override
                                    public void orderCallback(String order) {
                                        // Keeps the order id so onEventMainThread forwards a
                                        // WeChat payment success to PayUtil.
                                        YZFragment.this.order = order;
                                    }
                                    @Override
                                    public void alipayCallback() {

                                    }
                                    @Override
                                    public void queryOrderCallback(String info) {
                                        // Hides the banner as soon as the order query reports
                                        // back, whatever the info string holds.
                                        adBanner.setVisibility(View.GONE);
                                    }
                                });
                                PayUtil.get().showAdvVipPayDialog(getActivity());
                            }else{
                                ActivityLogin.toLogin(getActivity());
                            }
                        }
                    });
                    adBanner.invalidate();
                }
            }
        }
    }

    /**
     * The cast requires urls to be an ArrayList at runtime. which picks the first image shown in
     * the pager.
     */
    protected void imageBrower(int which, List<String> urls) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
        intent.putExtra("image_index", which);
        startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        // The handler is handed to the bridge object, giving page scripts a way to post messages
        // into the same queue as the network threads.
        myObject = new MyObject(getActivity(), type, handler);
        webView.getSettings().setJavaScriptEnabled(true);
        //支持画面自动适应的设置
        webView.getSettings().setUseWideViewPort(true);
        // 单列布局，适应屏幕宽度
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 以概览模式加载页面
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes MyObject to page scripts under the name myjs; it only works because JavaScript
        // is enabled above.
        webView.addJavascriptInterface(myObject, "myjs");
    }

    /**
     * Puts the url in both the field and the arguments. onCreateView reads it back from the
     * arguments, so the value survives recreation.
     */
    public static YZFragment getInstance(String url) {
        YZFragment fragment = new YZFragment();
        fragment.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity cxt = getActivity();
        switch (v.getId()) {
            case R.id.shaishai_dashang://打赏
                Intent intent1 = new Intent(cxt, ActivityMoney.class);
                cxt.startActivity(intent1);
                break;
            // Switching tabs clears mComments and refreshes the adapter before the fetch, so the
            // old tab's rows disappear at once. The new tab then starts over from page 1.
            case R.id.tv_new_comments://最新
                mCommentListType = COMMENT_LIST_TYPE_NEW;
                mWonderfulCommentsTv.setSelected(false);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mWonderfulCommentsUnderLine.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
                mNewCommentsTv.setSelected(true);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mNewCommentsUnderLine.setBackgroundColor(this.getResources().getColor(R.color.comment_select_color));
                mCurrPage = 1;
                isFirst=false;
                mComments.clear();//清空列表数据
                if (mCommentAdapter != null) {
                    mCommentAdapter.notifyDataSetChanged();
                }
                getNewComments(false, mCurrPage, false);
                break;
            // Same reset as the newest tab, but it fetches the wonderful list, and later scroll
            // pages follow it through mCommentListType.
            case R.id.tv_wonderful_comments:
                mCommentListType = COMMENT_LIST_TYPE_WONDERFUL;
                mNewCommentsTv.setSelected(false);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mNewCommentsUnderLine.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));

                mWonderfulCommentsTv.setSelected(true);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mWonderfulCommentsUnderLine.setBackgroundColor(this.getResources().getColor(R.color.comment_select_color));
                mCurrPage = 1;
                isFirst=false;
                mComments.clear();
                if (mCommentAdapter != null) {
                    mCommentAdapter.notifyDataSetChanged();
                }
                getWonderfulComments(false, mCurrPage, false);
                break;
            case R.id.zixun_back:
                getActivity().finish();
                break;
            case R.id.zixun_share://分享
                // Hides the keyboard before the share board opens over the window.
                if (imm != null)
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // Share needs the loaded entity; before the page JSON arrives the tap does
                // nothing.
                if (ziTieEntity == null)
                    break;
                shareUrl = ziTieEntity.getShare();
                NetworkUtil.configPlatforms(getActivity());
                NetworkUtil.setShareContent(mController, getActivity(), null, ziTieEntity.getTitle(), ziTieEntity.getShareMemo(), shareUrl);
                shareBoard = new CustomShareBoard(cxt, false, null);
                ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
                shareBoard.setBackgroundDrawable(colorDrawable);
                shareBoard.showAtLocation(cxt.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.zixun_smile:
                // checkLogin also refreshes uid, so the comment is sent under the user who is
                // logged in now.
                if (checkLogin()) {
                    sendWordsComment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes a fetch to the API for whichever tab is active. The flags are passed through
     * unchanged to onGetCommentsSuccess or onGetCommentsFail.
     */
    private void refreshCommentData(boolean refreshCurrentPageData, int pageIndex, boolean refreshCountOnly) {
        if (mCommentListType == COMMENT_LIST_TYPE_NEW) {
            getNewComments(refreshCurrentPageData, pageIndex, refreshCountOnly);
        } else {
            getWonderfulComments(refreshCurrentPageData, pageIndex, refreshCountOnly);
        }
    }

    /**
     * Shows the dialog on the calling thread, then runs the request on a new thread. Success and
     * failure both pass through the shared handlers, tagged with the newest list type.
     */
    private void getNewComments(final boolean justRefreshCurrentPage, final int pageIndex, final boolean refreshCountOnly) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                ApiEngine.getInstance().getNewComments(uid, mModel, CID, tieziId, mIsMemo, pageIndex, new ApiEngine.IDataCallback<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse data) {
                        onGetCommentsSuccess(data, justRefreshCurrentPage, pageIndex, COMMENT_LIST_TYPE_NEW, refreshCountOnly);
                    }

                    @Override
                    public void onFail(CustomException customException) {
                        onGetCommentsFail(customException, justRefreshCurrentPage, pageIndex, COMMENT_LIST_TYPE_NEW, refreshCountOnly);
                    }
                });
            }
        }.start();
    }

    /**
     * refreshCountOnly updates only a tab title. Otherwise page 1 replaces mComments and later
     * pages append: page 2 with 10 items after 10 existing rows leaves 20. The && binds before ||,
     * so a normal load always goes through, even when empty, while a refresh that returns nothing
     * only closes the dialog through message 20.
     */
    private void onGetCommentsSuccess(CommentResponse data, boolean justRefreshCurrentPage, int pageIndex, int commentListType, boolean refreshCountOnly) {
        if (refreshCountOnly) {
            // arg1 picks the tab whose title changes, and arg2 carries the server total.
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENT_TOTAL_NUM, commentListType, data.getTotal()));
        } else {
            isFirst = false;
            List<CommentResponse.CommentEntity> list = data.getData();
            if (list != null && !list.isEmpty() || !justRefreshCurrentPage) {
                if (pageIndex == 1) {
                    mComments.clear();
                }
                if (list != null) {
                    mComments.addAll(list);//追加数据
                }
                // Both message types reach updateCommentList, which sets the title count, redraws
                // the list and closes the dialog.
                int what = justRefreshCurrentPage ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
                handler.sendMessage(handler.obtainMessage(what, commentListType, data.getTotal()));
            } else {
                handler.sendMessage(handler.obtainMessage(20, null));
            }
        }
    }

    /**
     * Count-only failures are ignored. A failed page 1 empties the list and sends a total of 0, so
     * the tab title loses its count; a failed later page keeps the rows already shown. The ""
     * message closes the dialog without a toast.
     */
    private void onGetCommentsFail(CustomException customException, boolean justRefreshCurrentPage, int pageIndex, int commentListType, boolean refreshCountOnly) {
        if (!refreshCountOnly) {
            if (pageIndex == 1) {
                mComments.clear();
                int what = justRefreshCurrentPage ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
                handler.sendMessage(handler.obtainMessage(what, commentListType, 0));
            }
            handler.sendMessage(handler.obtainMessage(20, ""));
            isFirst = false;
        }
    }

    /**
     * Mirror of getNewComments against the wonderful-comments API; results are tagged with the
     * wonderful list type.
     */
    private void getWonderfulComments(final boolean justRefreshCurrentPage, final int pageIndex, final boolean refreshCountOnly) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        new Thread() {
            @Override
            public void run() {
                ApiEngine.getInstance().getWonderfulComments(uid, mModel, CID, tieziId, mIsMemo, pageIndex, new ApiEngine.IDataCallback<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse data) {
                        onGetCommentsSuccess(data, justRefreshCurrentPage, pageIndex, COMMENT_LIST_TYPE_WONDERFUL, refreshCountOnly);
                    }

                    @Override
                    public void onFail(CustomException customException) {
                        onGetCommentsFail(customException, justRefreshCurrentPage, pageIndex, COMMENT_LIST_TYPE_WONDERFUL, refreshCountOnly);
                    }
                });
            }
        }.start();
    }

    /**
     * Runs on the handler. It updates the title count first, then redraws from mComments, then
     * closes the progress dialog.
     */
    private void updateCommentList(int commentListType, int contentNum) {
        refreshCommentTotalNum(commentListType, contentNum);
        mCommentAdapter.notifyDataSetChanged();
        ProcessDialogUtils.closeProgressDilog();
    }

    /**
     * A count above 0 is appended in full-width brackets, so 12 gives the label followed by （12）,
     * while 0 or a negative count leaves the bare label. The list type decides which tab title
     * changes.
     */
    private void refreshCommentTotalNum(int commentListType, int contentNum) {
        String back = "";
        if (contentNum > 0) {
            back = "（" + contentNum + "）";
        }
        if (commentListType == COMMENT_LIST_TYPE_NEW) {
            mNewCommentsTv.setText("最新评论" + back);
        } else {
            mWonderfulCommentsTv.setText("精彩评论" + back);
        }
    }

    /**
     * Runs only after a successful submit. It restores the input hint, empties the text and zeroes
     * both reply-target ids, so the next comment is top-level unless a comment is tapped again.
     */
    private void resetCommentInputView() {
        commentBar.setVisibility(View.VISIBLE);
        replayName = "";
        editText.setText("");
        editText.setHint("请输入评论内容");
        userIdToBeComment = 0;
        commentIdToBeComment = 0;
        Toast.makeText(getActivity(), "评论发表成功！", Toast.LENGTH_SHORT).show();
    }

    private void sendWordsComment() {
        // Text is trimmed first, so input made only of spaces counts as empty.
        String commentStr = editText.getText().toString().trim();
        if (TextUtils.isEmpty(commentStr)) {
            Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
        } else if (filter.isContaintSensitiveWord(commentStr, SensitivewordFilter.minMatchTYpe)) {
            Toast.makeText(getActivity(), "您的评论中包含敏感词汇，请修正评论", Toast.LENGTH_SHORT).show();
        } else {
            submitComment(COMMENT_TYPE_WORDS, commentStr);
        }
    }

    /**
     * The target ids are those stored by showInput, or 0 after a reset. On success the handler
     * resets the input and reloads page 1. On failure message 20 closes the dialog and shows the
     * retry text.
     */
    private void submitComment(final int commentType, final String commentContent) {
        ProcessDialogUtils.showMessageProcessDialog(getActivity(), "正在上传您的评论!");
        new Thread() {
            @Override
            public void run() {
                ApiEngine.getInstance().submitComment(userIdToBeComment, uid, commentIdToBeComment, mModel, CID, tieziId, mIsMemo, commentType, commentContent, new ApiEngine.IDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The Boolean object is not read by the handler; only the what code
                        // matters.
                        handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENTS, (Boolean) true));
                    }

                    @Override
                    public void onFail(CustomException customException) {
                        handler.sendMessage(handler.obtainMessage(20, "评论失败，请稍后重试！"));
                    }
                });
            }
        }.start();
    }

    /**
     * Set by showInput from a tapped comment and zeroed by resetCommentInputView.
     * commentIdToBeComment is also the comment that reportComment reports.
     */
    private int userIdToBeComment;
    private int commentIdToBeComment;


    /**
     * Stores the tapped comment's author and ids first, because both the reply and report choices
     * in the dialog read these fields.
     */
    public void showInput(String replayName, int userIdToBeComment, int commentIdToBeComment) {
        this.userIdToBeComment = userIdToBeComment;
        this.commentIdToBeComment = commentIdToBeComment;
        this.replayName = replayName;

       showCommentChoiceDialog();
    }
    private void showCommentChoiceDialog() {
        // The dialog and its listener are built once and reused, so later taps only call show and
        // the current target is read from the fields.
        if (mCommentChoiceDialog == null) {
            mCommentChoiceDialog = new CommentChoiceDialog(getActivity(), Arrays.asList("回复", "举报", "取消"), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mCommentChoiceDialog.dismiss();

                    // Position 0 replies, 1 reports, and 2 only dismisses. The reply step runs 300
                    // ms later, after the dismiss, then sets the hint, focuses the input and
                    // toggles the keyboard.
                    if(position == 0){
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
                    }else if(position == 1){
                        showReportCommentDialog();
                    }
                }
            });
        }
        mCommentChoiceDialog.show();
    }

    /**
     * Six report reasons followed by a cancel entry; the order sets the report type numbers.
     */
    private List<String> mReportMsgs = new ArrayList<String>(Arrays.asList("段子或无意义的评论","恶意攻击谩骂","营销广告", "淫秽色情", "政治反动", "其他",   "取消"));
    private CommentChoiceDialog  mReportCommentDialog;
    private void showReportCommentDialog() {
        if (mReportCommentDialog == null) {
            mReportCommentDialog = new CommentChoiceDialog(getActivity(), mReportMsgs, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mReportCommentDialog.dismiss();
                    //最后一项为取消，其余项按position举报
                    if(position != parent.getChildCount()-1){
                        reportComment(position+1);
                    }
                }
            });
        }
        mReportCommentDialog.show();
    }

    /**
     * Reports the comment stored in commentIdToBeComment, with the current uid. Unlike the other
     * calls it is made on the calling thread, and both callbacks close the dialog and toast the
     * outcome.
     */
    private void reportComment(int type) {
        ProcessDialogUtils.showProcessDialog(getActivity());
        ApiEngine.getInstance().reportComment(uid, commentIdToBeComment, type, new ApiEngine.IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(getActivity(),"举报成功！",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(CustomException customException) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(getActivity(),customException.getServerMsg(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread. Registration happens in
     * onCreateView.
     */
    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {

        if (!TextUtils.isEmpty(order)){
            PayUtil.get().onPaySuccess();
        }
    }
    @Override
    public void onDestroy() {
        // Closes any open progress dialog and dismisses both choice dialogs before the fragment
        // goes away; the fields are set to null so none is reused.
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
        // Matches the guarded register in onCreateView, so payment events stop arriving after
        // destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the stored user and updates uid as a side effect. A uid of -1 means nobody is logged
     * in, so the user gets a toast, is sent to the login screen and false is returned.
     */
    private boolean checkLogin() {
        Context cxt = getActivity();

        user = PhoneUtil.getUserData(cxt);
        uid = (int) user.getUid();
        if (user.getUid() == -1) {
            Toast.makeText(cxt, "请先登陆！", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(cxt, ActivityLogin.class));
            return false;
        }
        return true;
    }


}

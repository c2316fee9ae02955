/*
 * Plays the episodes of one video album and hosts a comment section beneath them. Episode data is
 * fetched on a worker thread, cached in the local database and passed to the main thread as
 * handler messages, whose codes drive the UI updates. setData then plays the first episode, either
 * in the WebView when it has no url id or in the player view. Search and jump-to-episode read the
 * database cache and replace the contents of the horizontal episode list. Comments for the
 * selected episode load in a newest tab and a wonderful tab that share mComments, tieziId and the
 * reply-target ids. Posting, replying and reporting go through ApiEngine, and an ad banner offers
 * a VIP purchase that hides it.
 */
package com.ellelor.lnkfun.activity.shipin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.adapter.beitie.ZiTieListViewAdapter;
import com.ellelor.lnkfun.adapter.comment.CommentsAdapter;
import com.ellelor.lnkfun.adapter.shipin.VideoHorizonListViewAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.db.SQLiteDAOImpl;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.shipin.ShiPin;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.sensitive.SensitivewordFilter;
import com.ellelor.lnkfun.util.Constants;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;
import com.ellelor.lnkfun.wedgit.CustomShareBoard;
import com.ellelor.lnkfun.wedgit.HorizontalListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.player.YoukuPlayerView;
import com.tortelix.jhsdk.interfaces.AdViewBannerListener;
import com.tortelix.jhsdk.manager.AdViewBannerManager;
import com.tortelix.jhsdk.view.AdViewLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityPlayVideo extends BaseMoquActivity implements View.OnClickListener {

    private static final String TAG = "YZFragment";
    public static final int TYPE = 13;

    // 播放器
    private FrameLayout adBanner;
    /**
     * Plays episodes that carry a url id. It is attached to the activity in initPlayer and
     * receives onResume, onPause and onDestroy from the overrides below.
     */
    private YoukuPlayerView mYoukuPlayerView;

    /**
     * Shows episodes whose url id is empty by loading their url. goPlay toggles it against the
     * player view so that only one of the two is visible.
     */
    private WebView webView;

    private RelativeLayout root;
    private RelativeLayout relativeLayout;
    private LinearLayout playView_liner;
    private ImageView back, collection, share, download, dashang;
    private TextView title;

    //content
    private TextView viedo_title, playCount;
    private TextView tips1, tips2;
    private EditText search_word;
    private ImageView clear, search;

    //评论
    private RelativeLayout bottomBar;
    private EditText editText;
    private ImageView smile;

    /**
     * Horizontal episode strip. Its adapter is created in setData, so horizonListViewAdapter stays
     * null until the first episode load succeeds.
     */
    private HorizontalListView horizontalListView;
    private VideoHorizonListViewAdapter horizonListViewAdapter;
    private ZiTieListViewAdapter adapter;

    // 是否显示：剧集加载失败提示
    private TextView hor_tips;

    /**
     * 分享
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * VID and AID are overwritten by goPlay for every played episode. AID first comes from the
     * intent and is then replaced by the episode's trimmed album id.
     */
    private int VID;
    private int AID;
    /**
     * Channel id from the intent, defaulting to 1. It is sent with every comment fetch and
     * submission.
     */
    private int CID;
    /**
     * Mirrors the VID of the selected episode. It is set both in setData and on each episode
     * click.
     */
    private int WID;
    private int FID;
    private int UID;

    /**
     * Read from the intent. actionStart always stores the literal "video" here.
     */
    private String TID;

    /**
     * Position in shiPins of the highlighted episode. Message code 2 resets it to 0 whenever the
     * list contents are replaced.
     */
    private int lastIndex = 0;

    private String titleStr;
    private String v_title;
    /**
     * Currently playing episode. It is null until setData runs, and the share button and
     * onNewIntent read it.
     */
    private ShiPin shiPin;
    /**
     * Assigned on the loader thread from the parsed response and read on the main thread once
     * message 0 arrives. Search and jump later replace its contents.
     */
    private List<ShiPin> shiPins;

    private String vid;

    /**
     * Local episode cache. getNetData replaces its whole contents, and searchShipin and jumpShipin
     * query it on worker threads.
     */
    private SQLiteDAOImpl impl;
    private InputMethodManager imm;

    /**
     * all views in list view
     */
    private ListView listView;
    private LinearLayout commentBar;
    /**
     * Backing list handed to mCommentAdapter. onGetCommentsSuccess fills it and page-1 loads or
     * failures clear it. The adapter is only notified through handler codes 5 and 6.
     */
    private List<CommentResponse.CommentEntity> mComments = new ArrayList<>();
    private CommentsAdapter mCommentAdapter;

    private TextView mWonderfulCommentsTv;
    private TextView mNewCommentsTv;
    private ImageView mWonderfulCommentsUnderLine;
    private ImageView mNewCommentsUnderLine;

    /**
     * 敏感词汇过滤
     */
    private SensitivewordFilter filter = null;

    /**
     * Selected comment tab. refreshCommentData uses it to pick which request to issue after an
     * episode change or a successful post.
     */
    private int mCommentListType = 1;  //1、最新评论  2、精彩评论
    private String reply_name;
    private String replayName;
    /**
     * Current user id, read from stored user data in initView and refreshed by checkLogin, which
     * treats -1 as not logged in.
     */
    private int uid;
    /**
     * mModel and mIsMemo are passed unchanged to every comment fetch and submission.
     */
    private int mModel = 5;
    private int mIsMemo = 0;
    /**
     * Page number sent with comment fetches. Page 1 clears mComments before the new data is
     * appended.
     */
    private int mCurrPage = 1;
    private boolean isFirst = true;

    /**
     * 评论请求返回的数据
     */
    private final static int MSG_SET_PAGE_DATA = 0;
    private final static int MSG_REFRESH_COMMENTS = 4;    // 刷新评论列表
    private final static int MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS = 5; // 评论发表成功，刷新列表
    private final static int MSG_REFRESH_CONTENTS_SUCESS = 6; // 评论列表刷新成功
    private final static int MSG_REFRESH_COMMENT_TOTAL_NUM = 9; // 刷新评论总数

    /**
     * Id of the episode whose comments are shown; it always equals the selected episode's VID.
     * Every comment fetch and submission is keyed by it.
     */
    private int tieziId;

    /**
     * 被评论的用户和评论id
     */
    private int userIdToBeComment;
    /**
     * Together with userIdToBeComment this is set by showInput when a comment is tapped and reset
     * to 0 after a successful post. A later post therefore carries both ids as 0 unless another
     * comment is tapped. reportComment reports this id.
     */
    private int commentIdToBeComment;
    /**
     * Number of episodes from the last network load. It is the upper bound checked by jumpShipin
     * and is not changed by search results.
     */
    private int count = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_play_video;
    }

    /**
     * @param context
     * @param aid     专辑id
     * @param cid     频道id
     * @param tid     特指频道类型
     * @param title2  视频名称
     */
    public static void actionStart(Context context, int aid, int cid, int tid, String title2, String url) {
        // Extra keys must match what initView reads: "aid" in lower case and "CID" in upper case.
        // The TID extra is the fixed string "video".
        Intent intent = new Intent(context, ActivityPlayVideo.class);
        intent.putExtra("aid", aid);
        intent.putExtra("CID", cid);
        intent.putExtra("TID", "video");
        intent.putExtra("title", title2);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registered here so that onEventMainThread receives payment events. It is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Missing extras fall back to 1 for both the album id and the channel id.
        AID = getIntent().getIntExtra("aid", 1);
        CID = getIntent().getIntExtra("CID", 1);
        TID = getIntent().getStringExtra("TID");
        titleStr = getIntent().getStringExtra("title");
        impl = new SQLiteDAOImpl(this);
        // 状态栏
        PhoneUtil.setTranslucentStatus(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.video_titleBar);
        PhoneUtil.setTitleBar(relativeLayout, this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // 初始化敏感词汇
        filter = SensitivewordFilter.getInstance(this, "sensitive.txt");

        NetworkUtil.configPlatforms(this);
        // Only shows a hint when not on Wi-Fi. Loading continues either way.
        if (!NetworkUtil.isWifi(this))
            Toast.makeText(this, "建议在WiFi状态下使用", Toast.LENGTH_SHORT).show();

        back = (ImageView) findViewById(R.id.video_back);
        collection = (ImageView) findViewById(R.id.video_collection);
        share = (ImageView) findViewById(R.id.video_share);
        collection.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        collection.setOnClickListener(this);
        share.setOnClickListener(this);

        title = (TextView) findViewById(R.id.video_title);
        title.setText("视频播放");

        playView_liner = (LinearLayout) findViewById(R.id.video_liner_playview);
        viedo_title = (TextView) findViewById(R.id.video_videoTitle);
        playCount = (TextView) findViewById(R.id.video_playcount_text);
        tips1 = (TextView) findViewById(R.id.video_tips1);
        tips2 = (TextView) findViewById(R.id.video_tips2);
        search_word = (EditText) findViewById(R.id.video_search_edit);
        search_word.setOnClickListener(this);
        clear = (ImageView) findViewById(R.id.video_search_clear);
        search = (ImageView) findViewById(R.id.video_search_btn);
        clear.setOnClickListener(this);
        search.setOnClickListener(this);
        horizontalListView = (HorizontalListView) findViewById(R.id.video_horizonListview);
        hor_tips = (TextView) findViewById(R.id.video_horizon_tips);
        download = (ImageView) findViewById(R.id.video_download_icon);

        adBanner = (FrameLayout) findViewById(R.id.video_ad);

        dashang = (ImageView) findViewById(R.id.shaishai_dashang);
        dashang.setOnClickListener(this);
        download.setOnClickListener(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        filter = SensitivewordFilter.getInstance(this, "sensitive.txt");

        //初始化评论
        listView = (ListView) findViewById(R.id.video_listview);
        commentBar = (LinearLayout) findViewById(R.id.shaishai_comment_bar);
        mWonderfulCommentsTv = (TextView) findViewById(R.id.tv_wonderful_comments);
        mWonderfulCommentsTv.setOnClickListener(this);
        mNewCommentsTv = (TextView) findViewById(R.id.tv_new_comments);
        mNewCommentsTv.setOnClickListener(this);
        // The newest tab starts selected, which matches the initial mCommentListType of 1.
        mNewCommentsTv.setSelected(true);
        mNewCommentsUnderLine = (ImageView) findViewById(R.id.iv_new_comments_underline);
        mWonderfulCommentsUnderLine = (ImageView) findViewById(R.id.iv_wonderful_comments_underline);
        //底部写评论界面
        bottomBar = (RelativeLayout) findViewById(R.id.zixun_bottomBar);
        smile = (ImageView) findViewById(R.id.zixun_smile);
        smile.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.zixun_comment);
        editText.setHint("请输入评论内容");
        root = (RelativeLayout)findViewById(R.id.video_root);
        PhoneUtil.controllKeyboardLayout(root, bottomBar,editText);
        // The adapter receives this int by value, so a later uid update in checkLogin does not
        // reach it.
        uid = (int) PhoneUtil.getUserData(this).getUid();

        mCommentAdapter = new CommentsAdapter(this, mComments, uid);
        // Tapping the text of a main or sub comment opens the reply/report choice dialog with that
        // comment's user and id as the target. The voice callbacks do nothing on this screen.
        mCommentAdapter.setOnContentClickListener(new CommentsAdapter.OnContentClickListener() {
            @Override
            public void onWordsCommentClick(int position, CommentResponse.CommentEntity commentEntity) {
                Log.i(TAG, "onWordsCommentClick: 主评论  文字  被点击  position = " + position + ", commentEntity = " + commentEntity);
                showInput(commentEntity.getUsername(), commentEntity.getUid(), commentEntity.getId());
            }

            @Override
            public void onSubWordsCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subCommentEntity) {
                Log.i(TAG, "onWordsCommentClick: 子评论  文字  被点击  position = " + position + ", commentEntity = " + subCommentEntity);
                showInput(subCommentEntity.getUsername(), subCommentEntity.getUid(), subCommentEntity.getId());
            }

            @Override
            public void onVoiceCommentClick(int position, CommentResponse.CommentEntity commentEntity) {

            }

            @Override
            public void onSubVoiceCommentClick(int position, CommentResponse.CommentEntity.SubCommentEntity subCommentEntity) {

            }

            @Override
            public void onSubVoiceItemClick(int position, CommentResponse.CommentEntity.SubCommentEntity commentEntity) {

            }

            @Override
            public void onVoiceItemClick(int position, CommentResponse.CommentEntity commentEntity) {

            }
        });
        listView.setAdapter(mCommentAdapter);
    }

    @Override
    protected void initData() {
        // The WebView and player are set up before the load starts, because the load's result path
        // reaches goPlay, which uses both.
        initWebview();
        initPlayer();
        getNetData();
        loadAd();
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there.
     * Worker threads and API callbacks report their results through the codes below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent after the episode list has loaded and been cached.
                case 0:
                    setData();
                    break;

                // Sent when the album has no episodes. It shows the text and closes the screen.
                case 1:
                    ProcessDialogUtils.closeProgressDilog();
                    Toast.makeText(ActivityPlayVideo.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                // Search or jump result. The list contents are replaced in place rather than
                // reassigning the field, and the highlight and scroll reset to the first item.
                case 2:
                    List<ShiPin> list = (List<ShiPin>) msg.obj;
                    shiPins.clear();
                    shiPins.addAll(list);
                    lastIndex = 0;
                    horizontalListView.setSelection(0);
                    ProcessDialogUtils.closeProgressDilog();
                    horizonListViewAdapter.notifyDataSetChanged();
                    break;

                // The search found nothing. The strip is hidden and the failure tip is shown
                // instead.
                case 7:
                    ProcessDialogUtils.closeProgressDilog();
                    hor_tips.setVisibility(View.VISIBLE);
                    horizontalListView.setVisibility(View.INVISIBLE);
                    break;

                // Failure paths. A toast appears only for a non-empty string. For example, a
                // comment failure sends "" and this only closes the progress dialog.
                case 20:
                case 30:
                    ProcessDialogUtils.closeProgressDilog();
                    if (msg.obj != null) {
                        String errString = msg.obj.toString();
                        if (!TextUtils.isEmpty(errString)) {
                            Toast.makeText(ActivityPlayVideo.this, errString, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;


                // Sent by fetches made with justRefreshTotalNum: arg1 is the list type and arg2
                // the total.
                case MSG_REFRESH_COMMENT_TOTAL_NUM:  // 刷新评论总数
                    refreshCommentTotalNum(msg.arg1, msg.arg2);
                    break;

                // Sent only after submitComment succeeds. It clears the input and reloads page 1
                // of the current tab with refreshAfterCommentSucc set to true.
                case MSG_REFRESH_COMMENTS:  // 刷新评论列表
                    resetCommentInputView();   // 重置评论发送View
                    // 刷新评论列表
                    refreshCommentData(true, 1, false);
                    break;

                // Both codes are handled the same way: update the tab label, redraw the list and
                // close the dialog.
                case MSG_REFRESH_CONTENTS_SUCESS: // 评论列表刷新成功
                case MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS: // 评论发表成功，刷新列表
                    updateCommentList(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    //获取网络数据
    private void getNetData() {
        // This dialog is closed by setData or by message codes 1, 20 or 30.
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                String body = HttpUtil.getShiPinList(AID);
                HttpUtil.getResponseString(body, "http://api.videoapp.example/videoApi/getLabelInfo/", new HttpUtil.HttpListener() {
                    @Override
                    public void successful(String response) {
                        Gson gson = new Gson();
                        // A false flag sends code 30 with the server's message. A true flag
                        // continues with the episode data.
                        ListBean<ShiPin> temp = gson.fromJson(response, new TypeToken<ListBean<ShiPin>>() {
                        }.getType());
                        if (temp.isFlag()) {
                            shiPins = temp.getData();

                            count = shiPins.size();
                            if (count < 1) {
                                // An empty album sends code 1, which closes the screen.
                                handler.sendMessage(handler.obtainMessage(1, "数据为空"));
                            } else {
                                for (int i = 0; i < count; i++) {
                                    // Each episode gets a label such as 第1集 for index 0 or 第3集 for
                                    // index 2.
                                    shiPins.get(i).setIndexStr("第" + (i + 1) + "集");
                                }

                                // The cache is replaced wholesale, so search and jump see only
                                // this album's episodes.
                                impl.deleteAll();
                                impl.saveAll(shiPins);
                                handler.sendEmptyMessage(0);
                            }

                        } else {
                            handler.sendMessage(handler.obtainMessage(30, temp.getMsg()));
                        }
                    }

                    @Override
                    public void failure(String str) {
                        handler.sendMessage(handler.obtainMessage(20, str));
                    }
                });
            }
        }.start();
    }

    // 设置控件信息
    private void setData() {
        tips2.setText("更新至" + shiPins.size() + "集");
        // Highlights the first episode, consistent with lastIndex starting at 0.
        shiPins.get(0).setFlag(true);
        horizonListViewAdapter = new VideoHorizonListViewAdapter(this, shiPins);
        horizontalListView.setAdapter(horizonListViewAdapter);
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the highlighted item keeps its flag. Otherwise the previous item's flag
                // is cleared and the clicked one set; for example, lastIndex 0 and a click on 3
                // leaves only 3 flagged, and lastIndex becomes 3. The size check guards against a
                // lastIndex beyond the current list.
                if (lastIndex == position) {
                    shiPins.get(position).setFlag(true);
                } else {
                    if (lastIndex < shiPins.size()) {
                        shiPins.get(lastIndex).setFlag(false);
                    }
                    shiPins.get(position).setFlag(true);
                }

                shiPin = shiPins.get(position);
                goPlay(shiPin);
                lastIndex = position;
                horizonListViewAdapter.notifyDataSetChanged();

                // Points the comment section at the clicked episode and refetches the currently
                // selected tab.
                WID = shiPin.getVID();
                tieziId = shiPin.getVID();
                refreshCommentData(false, mCurrPage, false);
            }
        });
        shiPin = shiPins.get(0);
        VID = shiPin.getVID();
        // Integer.valueOf on the trimmed album id throws NumberFormatException if the id is not an
        // integer.
        AID = Integer.valueOf(shiPin.getAlbum_id().trim());
        WID = VID;
        tieziId = shiPin.getVID();
        goPlay(shiPin);
        ProcessDialogUtils.closeProgressDilog();

        // The newest call fills mComments with the list. The wonderful call passes
        // justRefreshTotalNum as true, so it only updates that tab's count label and leaves
        // mComments showing the newest comments.
        getNewComments(false, mCurrPage, false);
        getWonderfulComments(false, mCurrPage, true);

        // 获取广告
        HttpUtil.getAdData(handler, "video", "video");
    }

    // 初始化播放器
    private void initPlayer() {
        mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.video_playview);
        // 把该播放器实例添加到Activity的生命周期管理中，交给Activity管理
        mYoukuPlayerView.attachActivity(this);
        // 设置分辨率模式
        mYoukuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);

    }

    private void initWebview() {
        webView = (WebView) findViewById(R.id.video_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });
        // Enables JavaScript. The wide viewport together with overview mode zooms a page out to
        // fit the view's width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    // 点击剧集时
    private void goPlay(ShiPin shiPin) {
        viedo_title.setText(shiPin.getTitle());
        playCount.setText(shiPin.getRead_count() + "");
        // An empty url id loads the episode's web page; otherwise the player plays that id. The
        // download icon is hidden in both cases.
        if (TextUtils.isEmpty(shiPin.getUrl_id())) {
            webView.setVisibility(View.VISIBLE);
            download.setVisibility(View.INVISIBLE);
            mYoukuPlayerView.setVisibility(View.INVISIBLE);
            webView.loadUrl(shiPin.getUrl());
        } else {
            webView.setVisibility(View.INVISIBLE);
            download.setVisibility(View.INVISIBLE);
            mYoukuPlayerView.setVisibility(View.VISIBLE);

            mYoukuPlayerView.playYoukuVideo(shiPin.getUrl_id());
        }

        // Records the ids after switching the display, so the hit report below carries this
        // episode's VID.
        VID = shiPin.getVID();
        AID = Integer.valueOf(shiPin.getAlbum_id().trim());
        vid = shiPin.getUrl_id();
        v_title = shiPin.getTitle();

        // 上报播放次数
        new Thread() {
            @Override
            public void run() {
                HttpUtil.getResponseString(HttpUtil.shiPinFeedBackList(VID), "http://api.videoapp.example/videoApi/setVideoHits", null);
            }
        }.start();
    }

    // 搜索剧集
    private void searchShipin(final String s) {
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                // Queries the cache off the main thread. Any match sends code 2 with the list; no
                // match sends code 7.
                List<ShiPin> list = impl.findShiPinByName(s);
                if (list.size() > 0) {
                    handler.sendMessage(handler.obtainMessage(2, list));
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }

    // 跳到剧集
    private void jumpShipin(final int index) {
        // The accepted range is 1 to count. With 20 episodes, 0 and 21 show the toast and 20
        // proceeds.
        if (index < 1) {
            Toast.makeText(this, "请输入正确集数", Toast.LENGTH_SHORT).show();
            return;
        }
        if (index > count) {
            Toast.makeText(this, "请输入正确集数", Toast.LENGTH_SHORT).show();
            return;
        }

        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                // Looks up the episode by its index as a string and wraps it in a one-element
                // list, so code 2 shows just that episode.
                ShiPin v = impl.findShiPinByIndex(String.valueOf(index));
                List<ShiPin> list = new ArrayList<ShiPin>();
                list.add(v);
                if (list.size() > 0) {
                    handler.sendMessage(handler.obtainMessage(2, list));
                } else {
                    handler.sendEmptyMessage(7);
                }
            }
        }.start();
    }

    // 广告
    private void loadAd() {
        // Users who have ad shielding get the banner hidden and no ad request is made.
        if (MoquContext.getInstance().hasShieldAd()) {  // 如果是vip，不需要展示广告
            if (adBanner != null) {
                adBanner.setVisibility(View.GONE);
            }
        } else {    // 如果不是vip，需要展示广告

            // The manager hands back a layout that may still sit in a parent from an earlier
            // screen. That parent is emptied first, because adding a view that already has a
            // parent throws IllegalStateException.
            AdViewLayout adViewLayout = AdViewBannerManager.getInstance(this).getAdViewLayout(this, "YOUR_BANNER_AD_KEY");
            adViewLayout.setCloceBtn(false);
            ViewGroup has = (ViewGroup) adViewLayout.getParent();
            if (has != null) {
                has.removeAllViews();
            }
            AdViewBannerManager.getInstance(this).requestAd(this, "YOUR_BANNER_AD_KEY", new AdViewBannerListener() {
                @Override
                public void onAdClick(String arg0) {
                    LogUtil.e("onAdClick s=" + arg0);
                }

                @Override
                public void onAdDisplay(String arg0) {
                    LogUtil.e("onAdDisplay s=" + arg0);
                }

                @Override
                public void onAdClose(String arg0) {
                    LogUtil.e("onAdClose s=" + arg0);
                }

                @Override
                public void onAdFailed(String arg0) {
                    LogUtil.e("onAdFailed s=" + arg0);
                }

                @Override
                public void onAdReady(String arg0) {
                    LogUtil.e("onAdReady s=" + arg0);
                }
            });
            adViewLayout.setTag("YOUR_BANNER_AD_KEY");
            adBanner.addView(adViewLayout);

            // Overlay label on top of the ad, 50 dp square and vertically centred. Tapping it
            // starts the ad-free VIP purchase.
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(0x887093DB);
            tv.setTextSize(14);
            tv.setTextColor(0xFFFF0000);
            tv.setText(getString(R.string.shield_adv));
            adBanner.addView(tv);

            int size = PhoneUtil.dp2px(this, 50);
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) tv.getLayoutParams();
            flp.width = size;
            flp.height = size;
            flp.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(flp);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in user gets the pay dialog: orderCallback records the order for
                    // onEventMainThread and queryOrderCallback hides the banner. Otherwise the
                    // login screen opens.
                    if (MoquContext.getInstance().isLogin()) {
                        PayUtil.get().setAliPayActivity(ActivityPlayVideo.this);
                        PayUtil.get().setPayTypeCallback(new PayTypeCallback() {
                            @Override
                            public void alipayCallback() {

                            }

                            @Override
                            public void orderCallback(String order) {
                                ActivityPlayVideo.this.order = order;
                            }

                            @Override
                            public void queryOrderCallback(String result) {
                                ActivityPlayVideo.this.adBanner.setVisibility(View.GONE);
                            }
                        });
                        PayUtil.get().showAdvVipPayDialog(ActivityPlayVideo.this);
                    } else {
                        ActivityLogin.toLogin(ActivityPlayVideo.this);
                    }
                }
            });

            adBanner.invalidate();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tip button opens ActivityMoney.
            case R.id.shaishai_dashang:
                startActivity(new Intent(ActivityPlayVideo.this, ActivityMoney.class));
                break;

            case R.id.tv_new_comments:
                // Swaps the selected style from the wonderful tab to the newest tab, resets to
                // page 1 and reloads the list.
                mCommentListType = 1;
                mWonderfulCommentsTv.setSelected(false);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(android.R.color.transparent));

                mNewCommentsTv.setSelected(true);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mNewCommentsUnderLine.setBackgroundColor(getResources().getColor(R.color.comment_select_color));

                mCurrPage = 1;
                isFirst = false;
                getNewComments(false, mCurrPage, false);
                break;

            case R.id.tv_wonderful_comments:
                // Mirror of the newest-tab case. The wonderful list replaces mComments from page
                // 1.
                mCommentListType = 2;
                mNewCommentsTv.setSelected(false);
                mNewCommentsTv.setTextColor(getResources().getColor(R.color.black));
                mNewCommentsUnderLine.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mWonderfulCommentsTv.setSelected(true);
                mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.comment_select_color));
                mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(R.color.comment_select_color));

                mCurrPage = 1;
                isFirst = false;
                getWonderfulComments(false, mCurrPage, false);
                break;

            case R.id.video_back:
                finish();
                break;
            case R.id.video_download_icon:
                doDownload();
                break;
            case R.id.video_share:

                //弹出分享dialog
                NetworkUtil.setShareContent(mController, this, null, titleStr, shiPin.getTitle(), shiPin.getUrl());
                shareBoard = new CustomShareBoard(this, false, null);

                ColorDrawable dw = new ColorDrawable(0xB0000000);
                shareBoard.setBackgroundDrawable(dw);

                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.video_search_edit:
                search_word.setFocusable(true);
                break;

            case R.id.video_search_clear:
                // Acts only when the search box has text. It restores the strip, resets the
                // adapter's index and reruns the search with an empty string.
                if (!TextUtils.isEmpty(search_word.getText().toString())) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    hor_tips.setVisibility(View.GONE);
                    search_word.setText("");
                    horizonListViewAdapter.setIndex(0);
                    searchShipin("");
                }
                break;

            case R.id.video_search_btn:
                if (imm != null) {
                    // Hides the soft keyboard before handling the search text.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                String ss = search_word.getText().toString();
                hor_tips.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(ss)) {
                    // Digits-only input is treated as an episode number and anything else as a
                    // name search. For example, "7" calls jumpShipin(7) and "abc" searches. A
                    // digit string too large for an int throws in valueOf, is caught, and nothing
                    // happens.
                    if (TextUtils.isDigitsOnly(ss)) {
                        try {
                            int a = Integer.valueOf(ss);
                            jumpShipin(a);
                        } catch (Exception e) {

                        }
                    } else {
                        horizontalListView.setVisibility(View.VISIBLE);
                        searchShipin(ss);
                    }
                }
                break;

            case R.id.zixun_comment://选中焦点 弹出软键盘
                editText.setFocusable(true);
                break;

            case R.id.zixun_smile://发送评论按钮
                // Posting requires login. checkLogin opens the login screen when the user is not
                // logged in.
                if (checkLogin()) {
                    sendWordsComment();
                }
                break;
        }
    }


    /**
     * 刷新评论
     *
     * @param refreshAfterCommentSucc
     * @param page
     * @param justRefreshTotalNum
     */
    private void refreshCommentData(boolean refreshAfterCommentSucc, int page, boolean justRefreshTotalNum) {
        // Type 1 fetches the newest list; any other value fetches the wonderful list.
        if (mCommentListType == 1) {   // 最新评论
            getNewComments(refreshAfterCommentSucc, page, justRefreshTotalNum);
        } else {   //精彩评论
            getWonderfulComments(refreshAfterCommentSucc, page, justRefreshTotalNum);
        }
    }

    /**
     * 获取最新评论
     *
     * @param refreshAfterCommentSucc
     * @param page
     */
    private void getNewComments(final boolean refreshAfterCommentSucc, final int page, final boolean justRefreshTotalNum) {
        // Runs the API call on a new thread. The list type passed on is 1, so the result updates
        // the newest tab's label.
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                ApiEngine.getInstance().getNewComments(uid, mModel, CID, tieziId, mIsMemo, page, new ApiEngine.IDataCallback<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse result) {
                        onGetCommentsSuccess(result, refreshAfterCommentSucc, page, 1, justRefreshTotalNum);
                    }

                    @Override
                    public void onFail(CustomException e) {
                        onGetCommentsFail(e, refreshAfterCommentSucc, page, 1, justRefreshTotalNum);
                    }
                });
            }
        }.start();


    }

    /**
     * With justRefreshTotalNum set, only the total is forwarded through code 9 and mComments is
     * untouched. Otherwise the data is merged and code 5 or 6 tells the main thread to redraw.
     */
    private void onGetCommentsSuccess(CommentResponse result, boolean refreshAfterCommentSucc, int page, int listType, boolean justRefreshTotalNum) {
        if (justRefreshTotalNum) { // 刷新评论总数
            handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENT_TOTAL_NUM, listType, result.getTotal()));
        } else {
            isFirst = false;
            List<CommentResponse.CommentEntity> data = result.getData();

            // Merges when there is data, or when this is not a post-submit refresh. A normal load
            // with no data still clears page 1 and shows an empty list.
            if ((null != data && !data.isEmpty()) || !refreshAfterCommentSucc) {
                if (page == 1) {
                    mComments.clear();
                }

                if (null != data) {
                    mComments.addAll(data);
                }
                int what = refreshAfterCommentSucc ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
                handler.sendMessage(handler.obtainMessage(what, listType, result.getTotal()));

            } else { // 评论成功后刷新，数据为空
                // After a post, an empty response sends code 20 with null. That closes the dialog
                // without a toast and keeps the current list.
                handler.sendMessage(handler.obtainMessage(20, null));
            }
        }

    }

    private void onGetCommentsFail(CustomException e, boolean refreshAfterCommentSucc, int page, int listType, boolean justRefreshTotalNum) {
        if (!justRefreshTotalNum) {
            // A failed page-1 load empties the list and sets the label's total to 0, which removes
            // the count suffix.
            if (page == 1) { // page等于1，说明刷新
                mComments.clear();
                int what = refreshAfterCommentSucc ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
                handler.sendMessage(handler.obtainMessage(what, listType, 0));
            }

            // Always sends code 20 with "", which closes the dialog without a toast.
            handler.sendMessage(handler.obtainMessage(20, ""));
            isFirst = false;
        }

    }

    /**
     * 获取精彩评论
     *
     * @param refreshAfterCommentSucc
     * @param page
     */
    private void getWonderfulComments(final boolean refreshAfterCommentSucc, final int page, final boolean justRefreshTotalNum) {
        ProcessDialogUtils.showProcessDialog(this);
        new Thread() {
            @Override
            public void run() {
                // Same flow as getNewComments, with list type 2 so the wonderful tab's label is
                // the one updated.
                ApiEngine.getInstance().getWonderfulComments(uid, mModel, CID, tieziId, mIsMemo, page, new ApiEngine.IDataCallback<CommentResponse>() {
                    @Override
                    public void onSuccess(CommentResponse result) {
                        onGetCommentsSuccess(result, refreshAfterCommentSucc, page, 2, justRefreshTotalNum);
                    }

                    @Override
                    public void onFail(CustomException e) {
                        onGetCommentsFail(e, refreshAfterCommentSucc, page, 2, justRefreshTotalNum);
                    }
                });
            }
        }.start();

    }

    /**
     * Runs on the main thread via codes 5 and 6, after mComments has already been changed.
     */
    private void updateCommentList(int listType, int total) {
        refreshCommentTotalNum(listType, total);
        mCommentAdapter.notifyDataSetChanged();
        ProcessDialogUtils.closeProgressDilog();
    }

    private void refreshCommentTotalNum(int listType, int total) {
        // A total of 0 or less leaves the label bare; a total of 12 appends （12）.
        String totalStr = "";
        if (total > 0) {
            totalStr = "（" + total + "）";
        }

        if (listType == 1) { // 最新评论
            mNewCommentsTv.setText("最新评论" + totalStr);
        } else { // 精彩评论
            mWonderfulCommentsTv.setText("精彩评论" + totalStr);
        }
    }

    private void resetCommentInputView() {
        // Restores the input after a successful post. It clears the text and the reply hint and
        // resets both target ids, so the next post targets no comment.
        commentBar.setVisibility(View.VISIBLE);
        editText.setText("");
        editText.setHint("请输入评论内容");
        userIdToBeComment = 0;
        commentIdToBeComment = 0;
        Toast.makeText(this, "评论发表成功！", Toast.LENGTH_SHORT).show();
    }

    // 发表评论
    private void sendWordsComment() {
        String content = editText.getText().toString();
        // Blank content is rejected before any filter check or request.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any sensitive-word match blocks the post, and the text stays in the box for editing.
        boolean isContain = filter.isContaintSensitiveWord(content, SensitivewordFilter.minMatchTYpe);
        if (isContain) {
            Toast.makeText(this, "您的评论中包含敏感词汇，请修正评论", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Type 1 is what this text path passes as the comment type.
            submitComment(1, content);
        }
    }

    private void submitComment(final int commentType, final String content) {
        // This dialog is closed by the code 5 path after the refresh or by code 20 on failure.
        ProcessDialogUtils.showMessageProcessDialog(this, "正在上传您的评论!");
        new Thread() {

            @Override
            public void run() {
                // Sends the reply-target ids, which are 0 unless showInput set them, together with
                // the episode id tieziId.
                ApiEngine.getInstance().submitComment(userIdToBeComment, uid, commentIdToBeComment, mModel, CID, tieziId,
                        mIsMemo, commentType, content, new ApiEngine.IDataCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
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

    /**
     * 点击评论信息，显示评论对话框
     *
     * @param name
     * @param userIdToBeComment    评论者用户id
     * @param commentIdToBeComment 评论者评论id 主评 or 子评
     */
    public void showInput(String name, int userIdToBeComment, int commentIdToBeComment) {
        // Stores the target before showing the dialog, because the dialog's reply and report
        // actions read these fields.
        this.userIdToBeComment = userIdToBeComment;
        this.commentIdToBeComment = commentIdToBeComment;
        this.replayName = name;
        showCommentChoiceDialog();
    }

    private CommentChoiceDialog mCommentChoiceDialog;
    private CommentChoiceDialog mReportCommentDialog;
    private CustomShareBoard shareBoard;
    private String order;

    private void showCommentChoiceDialog() {
        // Built once and reused. Its listener reads replayName when clicked, so a reused dialog
        // uses the latest target.
        if (mCommentChoiceDialog == null) {
            mCommentChoiceDialog = new CommentChoiceDialog(this, Arrays.asList("回复", "举报", "取消"), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCommentChoiceDialog.dismiss();

                    switch (position) {
                        case 0:  // 回复
                            // Runs 300 ms later, so the hint, focus and keyboard toggle happen
                            // after the choice dialog has been dismissed.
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
                            break;

                        case 1:  // 举报
                            showReportCommentDialog();
                            break;

                        case 2:  // 取消
                            break;
                    }
                }
            });
        }

        mCommentChoiceDialog.show();
    }

    /**
     * Report reasons in display order; the last entry is cancel. The reason code sent is the
     * position plus 1.
     */
    private List<String> mReportMsgs = new ArrayList<>(Arrays.asList("段子或无意义的评论", "恶意攻击谩骂", "营销广告", "淫秽色情",
            "政治反动", "其他", "取消"));

    private void showReportCommentDialog() {
        if (mReportCommentDialog == null) {
            mReportCommentDialog = new CommentChoiceDialog(this, mReportMsgs, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mReportCommentDialog.dismiss();

                    // Detects cancel as the last child. With all seven rows shown, the last child
                    // has index 6.
                    if (position == parent.getChildCount() - 1) { // 取消
                        return;
                    }

                    // For example, 营销广告 at position 2 is sent as reason 3.
                    reportComment(position + 1);
                }
            });
        }

        mReportCommentDialog.show();
    }

    private void reportComment(int reason) {
        ProcessDialogUtils.showProcessDialog(this);
        // Called directly on the main thread with no worker thread. Both callbacks close the
        // dialog and show a toast, with the server's message on failure.
        ApiEngine.getInstance().reportComment(uid, commentIdToBeComment, reason, new ApiEngine.IDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(ActivityPlayVideo.this, "举报成功！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(CustomException e) {
                ProcessDialogUtils.closeProgressDilog();
                Toast.makeText(ActivityPlayVideo.this, e.getServerMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private User user;

    //检查是否登陆
    private boolean checkLogin() {
        boolean flag = false;
        // Refreshes uid from the stored user. A uid of -1 shows a toast, opens the login screen
        // and returns false.
        user = PhoneUtil.getUserData(this);
        uid = (int) user.getUid();
        if (user.getUid() == -1) {

            Toast.makeText(ActivityPlayVideo.this, "请先登陆！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ActivityPlayVideo.this, ActivityLogin.class);
            startActivity(intent);
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mCurrentOrientation = newConfig.orientation;
        // The play area's height is scaled from the screen height: with screen_h 1280, landscape
        // gives 700 and portrait gives 400. The comment bar is hidden in landscape and shown again
        // in portrait.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (playView_liner != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) playView_liner.getLayoutParams();
                rlp.height = Constants.screen_h * 350 / 640;
                playView_liner.setLayoutParams(rlp);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            if (playView_liner != null) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) playView_liner.getLayoutParams();
                rlp.height = Constants.screen_h * 200 / 640;
                playView_liner.setLayoutParams(rlp);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
        // Acts only when orderCallback has recorded an order on this screen, so payment events
        // from elsewhere are ignored here.
        if (!TextUtils.isEmpty(order)) {
            PayUtil.get().onPaySuccess();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog and dismisses both choice dialogs before the activity goes
        // away, so their windows are not left attached. The player is then destroyed and the
        // EventBus registration from initView is removed.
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
        mYoukuPlayerView.onDestroy();
        // 注销 EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the player attached in initPlayer and to the analytics agent.
        // onPause mirrors this.
        mYoukuPlayerView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mYoukuPlayerView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replays the current episode rather than reading extras from the new intent.
        goPlay(shiPin);
    }

    @Override
    protected boolean setSwipeBackEnable() {
        // Swipe-back is turned off for this screen.
        return false;
    }

    private void doDownload() {
    }
}

/*
 * Shows one content page chosen by the intent's type, with its HTML body in a WebView list header
 * and a paged comment list below it. getIntentData reads type, url and CID, then initPageData maps
 * the type to a comment module and memo flag and fetches the url on a worker thread. The parsed
 * entity reaches the main-thread handler by message code, and the handler fills the WebView and
 * share content, then requests both comment lists. mModel, mIsMemo, CID and tieziId set during
 * loading are sent with every comment fetch and post. mComments is the one list behind the adapter
 * for both tabs.
 */
package com.ellelor.lnkfun.activity.betite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ellelor.lnkfun.BaseMoquActivity;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.shequ.ImagePagerActivity;
import com.ellelor.lnkfun.activity.zhanghu.ActivityMoney;
import com.ellelor.lnkfun.adapter.comment.CommentsAdapter;
import com.ellelor.lnkfun.adapter.comment.CommentsAdapter.OnContentClickListener;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.ApiEngine.IDataCallback;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity.SubCommentEntity;
import com.ellelor.lnkfun.callback.PayTypeCallback;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.ListBean;
import com.ellelor.lnkfun.entity.MyObject;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.entity.zitie.yizi.Item;
import com.ellelor.lnkfun.entity.zitie.yizi.ZiTie;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.sensitive.SensitivewordFilter;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.HttpUtil.HttpListener;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.NetworkUtil;
import com.ellelor.lnkfun.util.PayUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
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

public class ActivityZiXun extends BaseMoquActivity implements
		View.OnClickListener {

	/**
	 * Passed as the type extra to ActivityReply when a user applies from a type 5 page.
	 */
	public static final int DR_APPLY = -1;
	public static final int TYPE = 12;

	/**
	 * Codes 4, 5, 6 and 11 drive the comment list, and 0 carries a loaded ZiTie page;
	 * handleMessage also uses the literal codes -1, 17, 18, 20 and 30.
	 */
	private static final int MSG_SET_PAGE_DATA = 0;
	private static final int MSG_REFRESH_COMMENTS = 4;
	private static final int MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS = 5;
	private static final int MSG_REFRESH_CONTENTS_SUCESS = 6;
	private static final int MSG_REFRESH_COMMENT_TOTAL_NUM = 11;
	
	private static final String TAG = "YZFragment";

	/**
	 * WID takes the loaded entity's id together with tieziId; CID comes from the intent and is
	 * sent with every comment fetch and post.
	 */
	private int UID, CID, WID;
	private ImageView dashang, back, collection, share, smile, apply;
	private TextView title;
	private WebView webView;
	private RelativeLayout root,relativeLayout;
	private RelativeLayout bottomBar;
	private EditText editText;
	private FrameLayout adBanner;
	private LinearLayout commentBar;

	private ListView listView;
	private CustomShareBoard shareBoard;
	private View headView;
	private TextView mWonderfulCommentsTv;
	private TextView mNewCommentsTv;
	private ImageView mNewCommentsUnderLine;
	private ImageView mWonderfulCommentsUnderLine;
	private CommentChoiceDialog mCommentChoiceDialog;
	private CommentChoiceDialog mReportCommentDialog;

	private InputMethodManager imm;

	// 传过来的数据
	private String titleStr, shareUrl, url, TID;
	/** 页面类型，决定请求的数据与评论模块 */
	private int type;

	/**
	 * Only one of summary, ziTieEntity and item is filled per page, depending on which branch of
	 * initPageData ran for the type.
	 */
	private Summary summary;
	private ZiTie ziTieEntity;
	private Item item;
	/**
	 * User id sent with comment requests and reports; read in initView and refreshed by
	 * checkLogin, which treats -1 as not logged in.
	 */
	private int uid;

	/**
	 * Image urls of the loaded entity, replaced when the page message is handled and passed to the
	 * image pager.
	 */
	private List<String> imgUrls = new ArrayList<String>();

	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private MyObject myObject;

	private User user;

	/**
	 * Comma-separated user ids from the intent, checked by the apply button; getStringExtra makes
	 * it null when the extra is absent, and the click handler treats null as empty.
	 */
	private String DRs = "";
	
	/** 最新评论列表 、或精彩评论列表 */
	private List<CommentEntity> mComments = new ArrayList<CommentEntity>();

	/**
	 * Built over mComments itself, so rows change only by clearing or appending to that list and
	 * then calling notifyDataSetChanged.
	 */
	private CommentsAdapter mCommentAdapter;
	
	//屏蔽词检测
	private SensitivewordFilter filter = null;

	/** 评论列表类型 --->1：最新评论列表；2：精彩评论列表 */
	private int mCommentListType = 1;

	private boolean isFirst = true;
	/** 记录列表是否第一次下拉 */
	private boolean firstPull = true;
	/** 列表首个item第一次下拉后的Y值 */
	private int firstY = 0;

	/** 评论区模块 */
	private int mModel = 2;

	/** 是否有备注：0：无备注；1：有备注 */
	private int mIsMemo = 0;
	/** 当前评论页数 */
	private int mCurrPage = 1;

	/**
	 * Created on the main thread during construction, so handleMessage runs there; every
	 * worker-thread result reaches the views through a message here.
	 */
	@SuppressLint("ResourceAsColor")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 20 is sent on fetch or post failure and 30 when the server answers with a false
			// flag. Both close the progress dialog and toast msg.obj only when it is a non-empty
			// string, so null or "" closes the dialog silently.
			case 20:
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				if (msg.obj != null
						&& !TextUtils.isEmpty(msg.obj.toString()))
					ToastUtil.showShortToast(ActivityZiXun.this,
							msg.obj.toString());
				break;
			// Sent by the type 1 branch once summary is set; the summary's CID becomes tieziId
			// here, so comment requests are issued only after this point.
			case -1:
				shareUrl = summary.getShare();
				NetworkUtil.configPlatforms(ActivityZiXun.this);
				NetworkUtil.setShareContent(mController, ActivityZiXun.this,
						null, summary.getTitle(), summary.getSummary(), shareUrl);
				WID = summary.getCID();
				tieziId = WID;
				imgUrls = summary.getImg();
				webView.loadDataWithBaseURL(null, summary.getMemo(),
						"text/html", "utf-8", null);
				ProcessDialogUtils.closeProgressDilog();
				
				// Loads the full first page of newest comments, but only the total for the
				// wonderful tab (count-only flag true), since the newest tab starts selected.
				getNewComments(false, mCurrPage, false);
				getWonderfulComments(false, mCurrPage, true);
				HttpUtil.getAdData(handler, "calligrapher", "calligrapher");
				break;
			// Page data for types -1, 0, 3 and 5 arrives in ziTieEntity.
			case MSG_SET_PAGE_DATA:
				shareUrl = ziTieEntity.getShare();
				NetworkUtil.configPlatforms(ActivityZiXun.this);
				NetworkUtil.setShareContent(mController, ActivityZiXun.this,
						null, ziTieEntity.getTitle(),
						ziTieEntity.getShareMemo(), shareUrl);
				imgUrls = ziTieEntity.getImg();
				WID = ziTieEntity.getId();
				tieziId = WID;
				webView.loadDataWithBaseURL(null, ziTieEntity.getMemo(),
						"text/html", "utf-8", null);
				ProcessDialogUtils.closeProgressDilog();

				getNewComments(false, mCurrPage, false);
				getWonderfulComments(false, mCurrPage, true);
				
				// 按页面类型选择广告分类
				String adCategory = "";
				// Only types -1, 0, 3 and 5 send MSG_SET_PAGE_DATA, and each of them matches a
				// case, so the empty default category is never sent.
				switch (type) {
				case -1:
				case 0:
					adCategory = "word";
					break;
				case 3:
					adCategory = "activity";
					break;
				case 5:
					adCategory = "community";
					break;
				}
				HttpUtil.getAdData(handler, adCategory,"masterpieces");
				break;
			// Sent for types 9 and 10; sets share content and requests ads like the other page
			// codes.
			case 17:
				shareUrl = item.getShare();
				NetworkUtil.configPlatforms(ActivityZiXun.this);
				NetworkUtil.setShareContent(mController, ActivityZiXun.this,
						null, item.getTitle(), item.getShareMemo(), shareUrl);
				WID = item.getId();
				tieziId = WID;
				imgUrls = item.getImg();
				webView.loadDataWithBaseURL(null, item.getMemo(), "text/html",
						"utf-8", null);
				ProcessDialogUtils.closeProgressDilog();
				getNewComments(false, mCurrPage, false);
				getWonderfulComments(false, mCurrPage, true);
				HttpUtil.getAdData(handler, "masterpieces","masterpieces");
				break;
			// Sent for type 4, whose share and collection buttons are hidden, so it skips share
			// setup and the ad request.
			case 18:
				imgUrls = item.getImg();
				WID = item.getId();
				tieziId = WID;
				webView.loadDataWithBaseURL(null, item.getMemo(), "text/html",
						"utf-8", null);
				ProcessDialogUtils.closeProgressDilog();
				getNewComments(false, mCurrPage, false);
				getWonderfulComments(false, mCurrPage, true);
				break;
			// arg1 is the list type (1 newest, 2 wonderful) and arg2 the total from the response.
			case MSG_REFRESH_COMMENT_TOTAL_NUM:
				refreshCommentTotalNum(msg.arg1, msg.arg2);
				break;
			// Sent after a post succeeds: clears the reply target and input, then reloads page 1
			// of whichever tab is showing, marked as an after-submit refresh.
			case MSG_REFRESH_COMMENTS: // 发表完评论之后刷新评论列表
				resetCommentInputView();
				refreshCommentData(true/* 刷新评论数据 */, 1/* 评论第一页 */, false);
				break;
			// Both codes redraw the rows from mComments and update the tab label; they differ only
			// in which path sent them.
			case MSG_REFRESH_CONTENTS_SUCESS:
			case MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS:
				updateCommentList(msg.arg1, msg.arg2);
				break;
			}
		}
	};

	/**
	 * Id of the loaded entity sent with every comment fetch and post; stays 0 until the page data
	 * arrives.
	 */
	private int tieziId;
	
	/**
	 * Order id stored by the pay callback; a non-empty value lets the pay-success event reach
	 * PayUtil.
	 */
	private String order;

	/** 举报信息(标题) */
	private List<String> mReportMsgs = new ArrayList<String>(Arrays.asList("段子或无意义的评论", "恶意攻击谩骂", "营销广告", "淫秽色情", "政治反动", "其他", "取消"));

	@Override
	protected int getContentView() {
		return R.layout.activity_zixun;
	}

	@Override
	protected void initView() {
		// Registered here and unregistered in onDestroy; onEventMainThread receives the
		// pay-success event in between.
		EventBus.getDefault().register(this);
		// Must run before the views are set up: the title, button visibility and the initPageData
		// branch all depend on titleStr, type and url.
		getIntentData();

		PhoneUtil.setTranslucentStatus(this);
		relativeLayout = (RelativeLayout) findViewById(R.id.zixun_titleBar);
		PhoneUtil.setTitleBar(relativeLayout, getApplicationContext());
		back = (ImageView) findViewById(R.id.zixun_back);
		collection = (ImageView) findViewById(R.id.zixun_collection);
		share = (ImageView) findViewById(R.id.zixun_share);
		title = (TextView) findViewById(R.id.zixun_title);
		if (!TextUtils.isEmpty(titleStr))
			title.setText(titleStr);

		// Button visibility by type: 0 and 1 hide collection, 4 hides share and collection, 5
		// hides both and shows the apply button instead.
		if (type == 0 || type == 1) {
			collection.setVisibility(View.INVISIBLE);
		}
		if (type == 4) {// 不需要 收藏、分享
			share.setVisibility(View.INVISIBLE);
			collection.setVisibility(View.INVISIBLE);
		}
		apply = (ImageView) findViewById(R.id.shequ_apply);

		if (type == 5) {// 显示申请按钮
			collection.setVisibility(View.INVISIBLE);
			share.setVisibility(View.INVISIBLE);
			apply.setVisibility(View.VISIBLE);
			apply.setOnClickListener(this);
		}

		// The WebView, comment tabs, comment bar and ad banner all live in this header, so they
		// scroll together with the comment rows.
		headView = View
				.inflate(this, R.layout.layout_listview_head_zixun, null);
		dashang = (ImageView) headView.findViewById(R.id.shaishai_dashang);
		dashang.setOnClickListener(this);

		webView = (WebView) headView.findViewById(R.id.zixun_webview);

		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		initWebview();
		adBanner = (FrameLayout) headView.findViewById(R.id.zixun_ad);

		collection.setOnClickListener(this);
		share.setOnClickListener(this);
		back.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.zixun_listview);
		// Added before setAdapter and marked not selectable, so the header takes list position 0
		// and comment rows start at position 1.
		listView.addHeaderView(headView, null, false);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		//屏蔽词检测
		filter = SensitivewordFilter.getInstance(this,"sensitive.txt");
		
		commentBar = (LinearLayout) headView.findViewById(R.id.shaishai_comment_bar);
		//精彩评论 新评论
		mWonderfulCommentsTv = (TextView) headView.findViewById(R.id.tv_wonderful_comments);
		mWonderfulCommentsTv.setOnClickListener(this);
		mNewCommentsTv = (TextView) headView.findViewById(R.id.tv_new_comments);
		mNewCommentsTv.setOnClickListener(this);
		// The newest tab starts selected, matching the full newest-comments load and count-only
		// wonderful load in handleMessage.
		mNewCommentsTv.setSelected(true);
		
		mNewCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_new_comments_underline);
		mWonderfulCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_wonderful_comments_underline);
		
		bottomBar = (RelativeLayout) findViewById(R.id.zixun_bottomBar);
		smile = (ImageView) findViewById(R.id.zixun_smile);
		smile.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.zixun_comment);
		root = (RelativeLayout) findViewById(R.id.zixun_root);
		PhoneUtil.controllKeyboardLayout(root, bottomBar, editText);
		// Cast to int here and handed to the adapter and every comment request; checkLogin
		// refreshes it before posting.
		uid = (int) PhoneUtil.getUserData(this).getUid();
		mCommentAdapter = new CommentsAdapter(this, mComments, uid);
		mCommentAdapter.setOnContentClickListener(mContentClickListener);
		listView.setAdapter(mCommentAdapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_IDLE:
						// Count includes the header, so more than 1 means at least one comment
						// row. When the last row is visible at rest, the next page is requested
						// and appended; header plus 20 rows gives count 21 and last position 20.
						if(listView.getCount() > 1 && listView.getLastVisiblePosition() == listView.getCount()-1){
							++mCurrPage;
							refreshCommentData(false, mCurrPage, false);
						}
						
						// At position 0 the first child is the header. If at rest it sits at or
						// below firstY, the screen Y recorded when the touch scroll began, page 1
						// is reloaded and firstPull is rearmed so the next touch records a fresh
						// Y.
						if(listView.getFirstVisiblePosition() == 0){
							View firstView = listView.getChildAt(0);
							int[] loc = new int[2];
							firstView.getLocationOnScreen(loc);
							
							if(loc[1] >= firstY){
								//首个item下拉了  则刷新 列表
								firstPull = true;
								mCurrPage = 1;
								refreshCommentData(false, mCurrPage, false);
							}
						}
						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// Records the header's starting Y only on the first touch scroll after
						// each rearm.
						if(firstPull){
							View firstView = listView.getChildAt(0);
							int[] loc = new int[2];
							firstView.getLocationOnScreen(loc);
							firstY = loc[1];
							
							firstPull = false;
						}
						
						break;
						
					case OnScrollListener.SCROLL_STATE_FLING: // 滑翔（惯性） 状态
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// Type 0 pages hide both the comment tab bar and the input bar.
		if (type == 0 ) {
			commentBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		}

		// 初始化其他界面的数据
		initPageData();
	}

	/**
	 * Tapping a text comment or sub-comment stores it as the reply target through showInput; the
	 * voice callbacks do nothing on this page.
	 */
	private OnContentClickListener mContentClickListener = new OnContentClickListener() {

		@Override
		public void onWordsCommentClick(int pos, CommentEntity comment) {
			Log.i(TAG, "onWordsCommentClick: 主评论  文字  被点击  position = " + pos + ", commentEntity = " + comment);
			showInput(comment.getUsername(), comment.getUid(), comment.getId());
		}

		@Override
		public void onSubWordsCommentClick(int pos, SubCommentEntity subEntity) {
			Log.i(TAG, "onWordsCommentClick: 子评论  文字  被点击  position = " + pos + ", commentEntity = " + subEntity);
			showInput(subEntity.getUsername(), subEntity.getUid(), subEntity.getId());
		}

		@Override
		public void onSubVoiceCommentClick(int pos, SubCommentEntity subEntity) {
		}

		@Override
		public void onVoiceItemClick(int pos, CommentEntity entity) {
		}

		@Override
		public void onSubVoiceItemClick(int pos, SubCommentEntity subEntity) {
		}

		@Override
		public void onVoiceCommentClick(int pos, CommentEntity comment) {
		}
	};
	
	@Override
	protected void initData() {
		// 如果已屏蔽广告，不显示广告条
		loadAd();
	}

	/**
	 * 加载广告
	 */
	private void loadAd() {
		// With ads shielded, only the banner is hidden; otherwise the method builds the banner, an
		// overlay button and a pay flow that removes ads.
		if (MoquContext.getInstance().hasShieldAd()) {
			if (adBanner != null) {
				adBanner.setVisibility(View.GONE);
			}
		} else {
			// The banner view comes from the ad manager for a fixed position id, the same id used
			// for the request and as the view's tag.
			AdViewLayout layout = AdViewBannerManager.getInstance(this)
					.getAdViewLayout(this, "YOUR_AD_POSITION_ID");
			layout.setCloceBtn(false);
			// A reused layout may still be attached from an earlier page. Its old parent is
			// emptied because addView on a view that already has a parent throws.
			ViewGroup parent = (ViewGroup) layout.getParent();// 什么都没做的情况下他返回级为null
			if (parent != null) {
				parent.removeAllViews();
			}
			AdViewBannerManager.getInstance(this).requestAd(this, "YOUR_AD_POSITION_ID",
					new AdViewBannerListener() {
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
			layout.setTag("YOUR_AD_POSITION_ID");
			adBanner.addView(layout);
			TextView shield = new TextView(this);
			shield.setGravity(Gravity.CENTER);
			shield.setBackgroundColor(0x887093DB);
			shield.setTextSize(14f);
			shield.setTextColor(0xffff0000);
			shield.setText(getString(R.string.shield_adv));
			// Added after the banner, so it draws on top of it in the FrameLayout.
			adBanner.addView(shield);
			int dp50 = PhoneUtil.dp2px(this, 50);
			// getLayoutParams returns FrameLayout.LayoutParams only after addView has assigned
			// them, which is why this cast follows the addView above.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shield
					.getLayoutParams();
			params.width = dp50;
			params.height = dp50;
			params.gravity = Gravity.CENTER_VERTICAL;
			shield.setLayoutParams(params);
			shield.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logged-in users get the ad-removal pay dialog; others are sent to the login
					// screen.
					if (MoquContext.getInstance().isLogin()) {
						PayUtil.get().setAliPayActivity(ActivityZiXun.this);
						PayUtil.get().setPayTypeCallback(
								new PayTypeCallback() {
									@Override
									public void alipayCallback() {

									}

									@Override
									public void orderCallback(String order) {
										// Stored so the pay-success event can tell that this page
										// started a payment.
										ActivityZiXun.this.order = order;
									}

									@Override
									public void queryOrderCallback(
											String orderId) {
										// Hides the banner once the order query reports back.
										adBanner.setVisibility(View.GONE);
									}
								});
						PayUtil.get().showAdvVipPayDialog(ActivityZiXun.this);
					} else {
						ActivityLogin.toLogin(ActivityZiXun.this);
					}
				}
			});
			adBanner.invalidate();
		}
	}

	private void initPageData() {

		// Sets module mModel and memo flag mIsMemo before any fetch: -1→1/0, 0→1/1, 3→3/0, 5→6/1,
		// 1→4/1, 4→7/0, 9→2/0, 10→3/0. Any other type, including -10 when the intent carried none,
		// keeps mModel 2 and loads nothing.
		switch (type) {
		case -1:
		case 0:
		case 3:
		case 5:
			
			if(type == 3){
				mModel = 3;
			}else if(type == 5){
				mModel = 6;
				mIsMemo = 1;
			}else if(type == -1){
				mModel = 1;
			}else if(type == 0){
				mModel = 1;
				mIsMemo = 1;
			}
			
			ProcessDialogUtils.showProcessDialog(this);
			// The url is fetched on a new thread. The listener only sets fields and posts handler
			// messages, so all view work happens in handleMessage.
			new Thread() {

				@Override
				public void run() {
					HttpUtil.getResponseString(null, url,
							new HttpListener() {
								@Override
								public void successful(String responseString) {
									// The body is an EntityBean wrapping one ZiTie; a false flag
									// means the server refused, and its msg is toasted through
									// code 30.
									EntityBean<ZiTie> ziTieEntityBean = (EntityBean<ZiTie>) new Gson()
											.fromJson(
													responseString,
													new TypeToken<EntityBean<ZiTie>>() {
													}.getType());

									if (ziTieEntityBean.isFlag()) {
										ziTieEntity = ziTieEntityBean.getData();
										tieziId = ziTieEntity.getId();

										handler.sendEmptyMessage(MSG_SET_PAGE_DATA);
									} else {
										handler.sendMessage(handler
												.obtainMessage(
														30,
														ziTieEntityBean
																.getMsg()));
									}
								}
								@Override
								public void failure(String msg) {
									handler.sendMessage(handler.obtainMessage(
											20, msg));
								}
							});
				}
			}.start();
			break;
		case 1:
			mModel = 4;
			mIsMemo = 1;
			ProcessDialogUtils.showProcessDialog(this);
			new Thread() {

				@Override
				public void run() {
					HttpUtil.getResponseString(null, url,
							new HttpListener() {
								@Override
								public void successful(String responseString) {
									ListBean< Summary> dataBean = (ListBean< Summary>) new Gson()
											.fromJson(
													responseString,
													new TypeToken<ListBean< Summary>>() {
													}.getType());
									if (dataBean.isFlag()) {
										// ListBean carries a list, and only its first Summary is
										// used for the page.
										summary = dataBean.getData().get(0);
										handler.sendEmptyMessage(-1);
									} else {
										handler.sendMessage(handler
												.obtainMessage(
														30,
														dataBean
																.getMsg()));
									}
								}

								@Override
								public void failure(String msg) {
									handler.sendMessage(handler.obtainMessage(
											20, msg));
								}
							});
				}
			}.start();
			break;
		case 4:
			mModel = 7;
			ProcessDialogUtils.showProcessDialog(this);
			new Thread() {

				@Override
				public void run() {
					HttpUtil.getResponseString(null, url,
							new HttpListener() {

								@Override
								public void successful(String responseString) {
									EntityBean<Item> itemEntityBean = (EntityBean<Item>) new Gson()
											.fromJson(
													responseString,
													new TypeToken<EntityBean<Item>>() {
													}.getType());

									if (itemEntityBean
											.isFlag()) {
										item = itemEntityBean.getData();
										// Unlike types 9 and 10, tieziId is not set here; case 18
										// of the handler sets it from item.
										handler.sendEmptyMessage(18);
									} else {
										handler.sendMessage(handler
												.obtainMessage(
														30,
														itemEntityBean.getMsg()));
									}
								}

								@Override
								public void failure(String msg) {
									handler.sendMessage(handler.obtainMessage(
											20, msg));
								}
							});
				}
			}.start();
			break;
		case 9:
		case 10:
			/** 除了评论模块不一样，其他都一致 */
			if(type == 9){
				// Types 9 and 10 share the request and parsing and differ only in module: 9 uses 2
				// and 10 uses 3.
				mModel = 2;
			}else{
				mModel = 3;
			}
			ProcessDialogUtils.showProcessDialog(this);
			new Thread() {

				@Override
				public void run() {
					HttpUtil.getResponseString(null, url,
							new HttpListener() {

								@Override
								public void successful(String responseString) {
									EntityBean<Item> itemEntityBean = (EntityBean<Item>) new Gson()
											.fromJson(
													responseString,
													new TypeToken<EntityBean<Item>>() {
													}.getType());
									if (itemEntityBean
											.isFlag()) {
										item = itemEntityBean.getData();
										tieziId = item.getId();

										handler.sendEmptyMessage(17);
									} else {
										handler.sendMessage(handler
												.obtainMessage(
														30,
														itemEntityBean.getMsg()));
									}
								}

								@Override
								public void failure(String msg) {
									handler.sendMessage(handler.obtainMessage(
											20, msg));
								}
							});
				}
			}.start();
			break;
		default:
			break;
		}
	}

	private void getIntentData() {
		titleStr = getIntent().getStringExtra("title");
		try {
			// -10 marks a missing int extra, and the type is then parsed from a string extra. If
			// that is absent or not a number, the exception is caught and type stays -10, so
			// initPageData loads nothing.
			type = getIntent().getIntExtra("type", -10);
			if (type == -10)
				type = Integer.valueOf(getIntent().getStringExtra("type"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = getIntent().getStringExtra("url");
		try {
		    // CID may arrive as a string, which is trimmed and parsed (" 42 " gives 42), or as an
		    // int extra defaulting to 0. A string that fails to parse leaves CID at 0.
		    String cid = getIntent().getStringExtra("CID");
			if(TextUtils.isEmpty(cid)){
                CID = getIntent().getIntExtra("CID", 0);
            }else{
                CID = Integer.valueOf(cid.trim());
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		TID = getIntent().getStringExtra("TID");
		DRs = getIntent().getStringExtra("DRs");
	}

	/**
	 * Starts this page with url, type, CID and title only; TID and DRs are not put, so they read
	 * as null.
	 */
	public static void actionStart(Context context, String url, int type,
			int cid, int wid, String title) {
		Intent it = new Intent(context, ActivityZiXun.class);
		it.putExtra("url", url);
		it.putExtra("type", type);
		it.putExtra("CID", cid);
		it.putExtra("title", title);
		context.startActivity(it);
	}

	/**
	 * 激活大图浏览
	 * 
	 * @param position
	 */
	protected void imageBrower(int position, List<String> urls) {
		// Opens the image pager at position, passing the list as an ArrayList extra under
		// image_urls.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		ArrayList<String> imgUrls = (ArrayList<String>) urls;
		intent.putStringArrayListExtra("image_urls", imgUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Uses the urls of the currently loaded entity, which handleMessage replaces when the page
	 * data arrives.
	 */
	public void imageBrower(int position) {
		imageBrower(position, imgUrls);
	}

	private boolean checkLogin() {
		// Re-reads the stored user on each call, so uid reflects a login made after the page
		// opened; uid -1 shows a toast and opens the login screen.
		user = PhoneUtil.getUserData(this);
		uid = (int) user.getUid();
		if (user.getUid() == -1) {
			ToastUtil.showShortToast(this, "请先登陆！");
			Intent it = new Intent(this, ActivityLogin.class);
			startActivity(it);
			return false;
		}
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebview() {

		myObject = new MyObject(this, 12, null);

		// JavaScript is enabled and MyObject is exposed to page scripts as myjs. Wide viewport
		// with overview mode and SINGLE_COLUMN fit the HTML to the screen width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(myObject, "myjs");

	}

	//umeng 页面时长统计
		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
				
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打赏
		case R.id.shaishai_dashang:
			startActivity(new Intent(this, ActivityMoney.class));
			break;
		case R.id.zixun_back:
			finish();
			break;
		// 分享
		case R.id.zixun_share:
				// Hides the keyboard before the share board appears at the bottom of the window
				// over a translucent dark background.
				if (imm != null) {
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				shareBoard = new CustomShareBoard(this,false, null);
				ColorDrawable dw = new ColorDrawable(0xb0000000);
				shareBoard.setBackgroundDrawable(dw);

				// 显示窗口
				shareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			break;
		// 发表评论
		case R.id.zixun_smile:
			// Posting requires login, and checkLogin also refreshes the uid the request sends.
			if (checkLogin()) {
				sendWordsComment();
			}
			break;
		// 达人申请
		case R.id.shequ_apply:

			if (checkLogin()) {
				Intent it = new Intent(this, ActivityReply.class);
				// DRs is a comma list of user ids, and blank entries are skipped. "12, 7," splits
				// into "12" and " 7", so uid 7 is told it already qualifies; any other uid opens
				// the reply screen with type DR_APPLY.
				String[] drs = (DRs == null ? "" : DRs).split(",");
				boolean isDR = false;
				for (int i = 0; i < drs.length; i++) {
					if (TextUtils.isEmpty(drs[i].trim())) {
						continue;
					}
					if (user.getUid() == Integer.valueOf(drs[i].trim())) {
						isDR = true;
					}
				}
				if (isDR) {
					ToastUtil.showShortToast(this, "您已经是达人了");
				} else {
					it.putExtra("title", "达人申请");
					it.putExtra("type", DR_APPLY);
					it.putExtra("report", true);
					startActivity(it);
				}
			}
			break;
		// Switching tabs resets paging and clears rows at once, so the previous tab's comments are
		// not shown while loading, then loads page 1 in full.
		case R.id.tv_new_comments:
			//刷新最新评论内容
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
			if(mCommentAdapter !=null)
			mCommentAdapter.notifyDataSetChanged();
			getNewComments(false, mCurrPage, false);
			
			break;
		case R.id.tv_wonderful_comments:
			//刷新精彩评论内容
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
			if(mCommentAdapter !=null)
			mCommentAdapter.notifyDataSetChanged();
			getWonderfulComments(false, mCurrPage, false);
			break;
		}
	}
	
	/**
	 * 刷新评论数据
	 * @param reflashAfterSubmitCommentSucc 是否为发表评论成功后的刷新；true 是；false 否
	 * @param currPage 当前评论页数
	 * @param justReflashTotalNum 是否只是刷新评论总数量
	 */
	private void refreshCommentData(boolean reflashAfterSubmitCommentSucc, int currPage, boolean justReflashTotalNum){
		// Picks the fetch by the selected tab, so scroll paging and post-submit reloads follow the
		// visible list.
		if(mCommentListType == 1){//最新评论
			getNewComments(reflashAfterSubmitCommentSucc, currPage, justReflashTotalNum);
		}else{//精彩评论列表
			getWonderfulComments(reflashAfterSubmitCommentSucc, currPage, justReflashTotalNum);
		}
		
	}

	/**
	 * 最新评论
	 * @param reflashAfterSubmitCommentSucc 是否为发表评论成功后的刷新；true 是；false 否
	 * @param currPage 当前评论页数
	 * @param justReflashTotalNum 是否只是刷新评论总数量
	 */
	private void getNewComments(final boolean reflashAfterSubmitCommentSucc, final int currPage, final boolean justReflashTotalNum) {
		// Shown for each fetch. The request runs on a new thread, and its result goes to
		// onGetCommentsSuccess or onGetCommentsFail tagged as list type 1.
		ProcessDialogUtils.showProcessDialog(ActivityZiXun.this);
		
		new Thread(){

			@Override
			public void run() {
				ApiEngine.getInstance().getNewComments(uid, mModel, CID,
						tieziId, mIsMemo, currPage, new IDataCallback<CommentResponse>() {

							@Override
							public void onSuccess(
									CommentResponse response) {
								onGetCommentsSuccess(response, reflashAfterSubmitCommentSucc, currPage, 1, justReflashTotalNum);
							}

							@Override
							public void onFail( CustomException e) {
								//获取评论数据失败
								onGetCommentsFail(e, reflashAfterSubmitCommentSucc, currPage, 1, justReflashTotalNum);
							}
						});
			}
			
		}.start();
			
	}
	
	/**
	 * 获取评论数据成功
	 * @param response
	 * @param reflashAfterSubmitCommentSucc 是否为发表评论成功后的刷新；true 是；false 否
	 * @param currPage 当前评论页数
	 * @param listType 评论列表类型：1 最新评论列表；2 精彩评论列表
	 * @param justReflashTotalNum 是否只是刷新评论总数量
	 */
	private void onGetCommentsSuccess(CommentResponse response, boolean reflashAfterSubmitCommentSucc, int currPage, int listType, boolean justReflashTotalNum){
		// A count-only call updates just the tab label and leaves mComments untouched.
		if(justReflashTotalNum){//只是刷新评论总数量
			handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENT_TOTAL_NUM, listType, response.getTotal()));
		}else{//全刷新  总数量 + 列表
			isFirst = false;
			List<CommentEntity> comments = response.getData();
			// After a post, an empty reply closes the dialog with no toast (code 20 with null) and
			// keeps the current rows.
			if((comments == null || comments.isEmpty()) && reflashAfterSubmitCommentSucc){
				//发表评论后刷新  且 返回数据中没有数据
				handler.sendMessage(handler.obtainMessage(20, null));
			}else{
				// Page 1 replaces the rows and later pages append: a 10-row page 2 after a 10-row
				// page 1 leaves 20 rows.
				if(currPage == 1){//刷新第一页  重新加载
					mComments.clear();
				}
				if(comments != null){
					mComments.addAll(comments);
				}
				// arg1 carries the list type and arg2 the server total shown in the label.
				int msgWhat = reflashAfterSubmitCommentSucc ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
				handler.sendMessage(handler.obtainMessage(msgWhat, listType, response.getTotal()));
			}
			
		}
		
	}
	
	/**
	 * 获取评论数据失败
	 * @param e
	 * @param reflashAfterSubmitCommentSucc 是否为发表评论成功后的刷新；true 是；false 否
	 * @param currPage 当前评论页数
	 * @param listType 评论列表类型：1 最新评论列表；2 精彩评论列表
	 * @param justReflashTotalNum 是否只是刷新评论总数量
	 */
	private void onGetCommentsFail(CustomException e, boolean reflashAfterSubmitCommentSucc, int currPage, int listType, boolean justReflashTotalNum){
		// Count-only failures are ignored. On page 1 the rows are emptied and the label loses its
		// count (total 0), then code 20 with "" closes the dialog without a toast.
		if(!justReflashTotalNum){
			if(currPage == 1){
				mComments.clear();
				int msgWhat = reflashAfterSubmitCommentSucc ? MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS : MSG_REFRESH_CONTENTS_SUCESS;
				handler.sendMessage(handler.obtainMessage(msgWhat, listType, 0));
			}
			handler.sendMessage(handler.obtainMessage(20, ""));
			isFirst = false;
		}
		
	}

	/**
	 * 精彩评论
	 * @param reflashAfterSubmitCommentSucc 是否为发表评论成功后的刷新；true 是；false 否
	 * @param currPage 当前评论页数
	 * @param justReflashTotalNum 是否只是刷新评论总数量
	 */
	private void getWonderfulComments(final boolean reflashAfterSubmitCommentSucc, final int currPage, final boolean justReflashTotalNum) {
		// Same flow as getNewComments, with results tagged as list type 2.
		ProcessDialogUtils.showProcessDialog(ActivityZiXun.this);
		new Thread(){

			@Override
			public void run() {
				ApiEngine.getInstance().getWonderfulComments(uid, mModel, CID,
						tieziId, mIsMemo, currPage, new IDataCallback<CommentResponse>() {

							@Override
							public void onSuccess( 
									CommentResponse response) {
								onGetCommentsSuccess(response, reflashAfterSubmitCommentSucc, currPage, 2, justReflashTotalNum);
							}

							@Override
							public void onFail( CustomException e) {
								//获取评论数据失败
								onGetCommentsFail(e, reflashAfterSubmitCommentSucc, currPage, 2, justReflashTotalNum);
							}
						});
			}
			
		}.start();
		
	}
	
	/**
	 * 刷新评论列表
	 * @param type 评论列表类型：1 最新评论列表；2 精彩评论列表
	 * @param total 评论总数量
	 */
	private void updateCommentList(int type, int total){
		// Updates the label first, then the rows, then closes the dialog the fetch showed.
		refreshCommentTotalNum(type, total);
		mCommentAdapter.notifyDataSetChanged();
		ProcessDialogUtils.closeProgressDilog();
	}

	private void refreshCommentTotalNum(int type, int total) {
		String totolNumStr = "";
		// The total appears in full-width brackets only when positive: 12 gives 最新评论（12）, and 0
		// gives just 最新评论.
		if(total > 0){
			totolNumStr = "（" + total + "）";
		}
		// Any type other than 1 updates the wonderful tab label.
		if(type == 1){
			mNewCommentsTv.setText("最新评论" + totolNumStr);
		}else{
			mWonderfulCommentsTv.setText("精彩评论" + totolNumStr);
		}
	}
	
	/**
	 * 恢复输入评论回复框
	 */
	private void resetCommentInputView() {
		// Runs only after a successful post. It returns the reply target to 0, the value it holds
		// before any row is tapped, and restores the default hint.
		commentBar.setVisibility(View.VISIBLE);
		replayName = "";
		editText.setText("");
		
		editText.setHint("请输入评论内容");
		
		userIdToBeComment = 0;
		commentIdToBeComment = 0;
		
		ToastUtil.showShortToast(ActivityZiXun.this, "评论发表成功！");
	}
	
	/**
	 * 添加文字评论
	 */
	private void sendWordsComment() {
		// Trimmed text must be non-empty and free of words the filter matches at minMatchTYpe;
		// only then is it posted as type 1 text.
		String commentStr = editText.getText().toString().trim();
		if (TextUtils.isEmpty(commentStr)) {
			ToastUtil.showShortToast(ActivityZiXun.this, "内容不能为空!");
		} else if (filter.isContaintSensitiveWord(commentStr,SensitivewordFilter.minMatchTYpe)) {
            ToastUtil.showShortToast(this, "您的评论中包含敏感词汇，请修正评论");
        } else {
			submitComment(1, commentStr);
		}
	}

	/**
	 * 提交评论请求
	 * @param commentType 评论类型：1：文字
	 * @param content 评论内容
	 */
	private void submitComment(final int commentType,final String content) {
		// Sends the current reply target, which stays 0 unless a row was tapped through showInput,
		// along with module, CID, tieziId and memo flag.
		ProcessDialogUtils.showMessageProcessDialog(ActivityZiXun.this, "正在上传您的评论!");
		
		new Thread(){

			@Override
			public void run() {
				ApiEngine.getInstance().submitComment(userIdToBeComment,
						uid, commentIdToBeComment, mModel, CID,
						tieziId, mIsMemo, commentType, content, new IDataCallback<String>() {

							@Override
							public void onSuccess( String content) {
								// Success goes to MSG_REFRESH_COMMENTS, which resets the input and
								// reloads page 1.
								handler.sendMessage(handler.obtainMessage(MSG_REFRESH_COMMENTS, true));// 操作成功
							}

							@Override
							public void onFail( CustomException e) {
								handler.sendMessage(handler.obtainMessage(20, "评论失败，请稍后重试！"));
							}
						});
			}
			
		}.start();
	}

	/**
	 * Reply target set by showInput and reset to empty or 0 by resetCommentInputView;
	 * commentIdToBeComment is also the id reportComment sends.
	 */
	private String replayName = "";
	private int userIdToBeComment;
	private int commentIdToBeComment;
	/**
	 * 显示评论回复框
	 * @param replayName
	 * @param userIdToBeComment
	 * @param commentIdToBeComment
	 */
	public void showInput(String replayName, int userIdToBeComment, int commentIdToBeComment) {
		// Only stores the target; the hint and keyboard change later, when 回复 is picked in the
		// choice dialog.
		this.userIdToBeComment = userIdToBeComment;
		this.commentIdToBeComment = commentIdToBeComment;
		this.replayName = replayName;
		showCommentChoiceDialog();
	}

	/**
	 * 显示评论选择（回复、举报）对话框
	 */
	private void showCommentChoiceDialog() {
		// Created once and reused. The listener reads replayName and the target fields at click
		// time, so each show acts on the latest target.
		if (mCommentChoiceDialog == null) {
			mCommentChoiceDialog = new CommentChoiceDialog(this, Arrays.asList(new String[]{"回复", "举报", "取消"}), new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCommentChoiceDialog.dismiss();
					
					if(position == 0){//回复
						// Focus and keyboard toggle run 300 ms after the dialog is dismissed; an
						// empty replayName keeps the current hint.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (!TextUtils.isEmpty(replayName)) {
									editText.setHint("回复：" + replayName);
								}
								editText.requestFocus();
								imm.toggleSoftInput(0, 
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}, 300);
					}else if(position == 1){//举报
						showReportCommentDialog();
					}
					
				}
			});
		}
		
		mCommentChoiceDialog.show();
	}

	/**
	 * 显示举报评论列表对话框
	 */
	private void showReportCommentDialog() {
		// Reused like the choice dialog; the report targets the commentIdToBeComment stored by
		// showInput.
		if (mReportCommentDialog == null) {
			mReportCommentDialog = new CommentChoiceDialog(this, mReportMsgs, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mReportCommentDialog.dismiss();
					
					// The last row is 取消. Any other position maps to report type position+1, so
					// 营销广告 at index 2 sends type 3.
					if(position != parent.getChildCount()-1){//非取消
						reportComment(position+1);
					}
					
				}
			});
		}
		
		mReportCommentDialog.show();
	}

	/**
	 * 举报评论
	 * @param reportType
	 */
	private void reportComment(final int reportType) {
		// Called straight from the dialog click without a worker thread, unlike the fetch and post
		// methods; both callbacks close the dialog and toast.
		ProcessDialogUtils.showProcessDialog(ActivityZiXun.this);
		ApiEngine.getInstance().reportComment(uid,
				commentIdToBeComment, reportType, new IDataCallback<String>() {

					@Override
					public void onSuccess( String dataBean) {
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(ActivityZiXun.this, "举报成功！");
					}

					@Override
					public void onFail( CustomException e) {
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(ActivityZiXun.this, e.getServerMsg());
					}
				});
	}

	/**
	 * Forwards the pay-success event only when this page created an order through the ad-removal
	 * dialog.
	 */
	public void onEventMainThread(MQEventBus.WXPaySuccessfulEventBus event) {
		if (!TextUtils.isEmpty(order)) {
			PayUtil.get().onPaySuccess();
		}
	}

	@Override
	protected void onDestroy() {
		// Dialogs are dismissed and dropped so they do not outlive the activity window; the event
		// bus registration from initView is released last.
		ProcessDialogUtils.closeProgressDilog();
		//释放  评论回复弹出框
		if (mCommentChoiceDialog != null) {
			mCommentChoiceDialog.dismiss();
			mCommentChoiceDialog = null;
		}
		
		//释放   举报评论弹出框
		if (mReportCommentDialog != null) {
			mReportCommentDialog.dismiss();
			mReportCommentDialog = null;
		}
		
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected boolean setSwipeBackEnable() {
		return true;
	}

	
}

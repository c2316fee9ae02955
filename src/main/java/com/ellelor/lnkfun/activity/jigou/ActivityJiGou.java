/*
 * Shows an organisation's detail page and its comment list for an id taken from the launch intent.
 * initView wires the views, the list header and the comment adapter. initData fetches the details
 * on a background thread. Message 1 on the main-thread handler then fills the header through
 * setData and loads the latest comments plus the featured total. Comment fetches write into
 * mComments, which the adapter shares, and post messages that refresh tab counts and redraw the
 * list; a successful submit leads to MSG_REFRESH_COMMENTS, which reloads page 1 of the tab shown.
 * The static id, the reply target fields and mCommentListType are shared by these paths, and
 * tieziId must hold the id before comments are requested.
 */
package com.ellelor.lnkfun.activity.jigou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.ellelor.lnkfun.adapter.jigou.CommentListViewAdapter;
import com.ellelor.lnkfun.adapter.jigou.StudentHorListViewAdapter;
import com.ellelor.lnkfun.adapter.jigou.TeacherHorListViewAdapter;
import com.ellelor.lnkfun.api.ApiEngine;
import com.ellelor.lnkfun.api.CustomException;
import com.ellelor.lnkfun.api.entity.CommentResponse;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity;
import com.ellelor.lnkfun.api.entity.CommentResponse.CommentEntity.SubCommentEntity;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.jigou.home.JGDetail;
import com.ellelor.lnkfun.entity.zhanghu.login.ReplyBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.fragment.jigou.ReviewFragment;
import com.ellelor.lnkfun.sensitive.SensitivewordFilter;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.HttpUtil.HttpListener;
import com.ellelor.lnkfun.util.LogUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CommentChoiceDialog;
import com.ellelor.lnkfun.wedgit.HorizontalListView;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog;
import com.ellelor.lnkfun.widget.dialog.MoquAlertDialog.AlterDialogBtnListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnClickListener so one switch in onClick serves every clickable view registered in
 * initView, including the ones inside the list header.
 */
public class ActivityJiGou extends BaseMoquActivity implements OnClickListener {
	/**
	 * The id is static and is overwritten by each new instance of this screen; an older instance
	 * puts its own jgId back when it resumes.
	 */
	public static int id;
	/**
	 * Per-instance copy of the static id, used by onResume to restore it; the report, review and
	 * call paths read the static id, and the comment calls read tieziId.
	 */
	private int jgId;
	public static final int TYPE = 0;
	public static final int COURSE = 0;
	public static final int TEACHER = 1;
	private ImageView back, report, discon, call, comment;
	private TextView name, addr, commentNum, accessNum, comNum, renqun;
	private TextView leibie;
	private HorizontalListView teaListView, stuListView;
	/**
	 * Detail endpoint address; getNetData does nothing while it is empty.
	 */
	private String url;
	/**
	 * Null until the detail request succeeds; the click cases that read it check for null first.
	 */
	private JGDetail detail;
	private ImageView head;
	private RelativeLayout review;
	private LinearLayout headView;
	private RelativeLayout jianjie;
	private RelativeLayout huanjing;
	private RelativeLayout dongtai;
	private LinearLayout courseLiner;
	private LinearLayout addrLiner;
	private TeacherHorListViewAdapter teaAdapter;
	private StudentHorListViewAdapter stuAdapter;
	private ListView listView;
	private CommentListViewAdapter adapter;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reloaded in onResume and checkLogin; a uid of -1 is treated as not logged in.
	 */
	private User user;
	private RelativeLayout bottomBar;
	private EditText editText;
	private ImageView smile;
		private View rootView;
	/**
	 * type, is, did and fid are the arguments of sendComment's request; the comment-icon click
	 * sets did and fid to 0 and type and is to 1.
	 */
	private int type;
	private int is;
	/**
	 * Uid captured in initView and refreshed by checkLogin; it is sent with every comment list,
	 * submit and report request.
	 */
	private int uid;
	private int did;
	private int fid;
	private InputMethodManager imm;
	private LinearLayout commentBar;
	private TextView mWonderfulCommentsTv;
	private TextView mNewCommentsTv;
	private ImageView mNewCommentsUnderLine;
	private ImageView mWonderfulCommentsUnderLine;
	/**
	 * Shared with mCommentAdapter: the fetch callbacks replace or extend it, and the adapter is
	 * notified later from the handler; tab switches clear it first.
	 */
	private List<CommentEntity> mComments = new ArrayList<CommentEntity>();
	/**
	 * Loaded in initView from the sensitive.txt word list; sendWordsComment rejects any text that
	 * it matches.
	 */
	private SensitivewordFilter filter = null;
	private CommentsAdapter mCommentAdapter;
	/**
	 * Both choice dialogs are built on first use and then reused; onDestroy dismisses them and
	 * drops the references.
	 */
	private CommentChoiceDialog mCommentChoiceDialog;
	private CommentChoiceDialog mReportCommentDialog;
	private ScrollView scrollView;
	private static final String TAG = "YZFragment";
	private int commentIdToBeComment;// 被评论对象id
	private int mCommentListType = 1;// 默认最新评论
	private String replayName = "";
	/**
	 * Reply target set by showInput and cleared to 0 after a successful post, so the next
	 * submission does not carry the earlier target.
	 */
	private int userIdToBeComment;
	/**
	 * Passed unchanged to every ApiEngine comment list and submit call.
	 */
	private int mModel = 11;
	/**
	 * Each comment call passes CID together with a flag that is 0 when CID is 0 and 1 otherwise.
	 */
	private int CID;
	/**
	 * Page used for tab switches and the first load; page 1 replaces the contents of mComments
	 * instead of appending to it.
	 */
	private int mCurrPage = 1;
	/**
	 * Set to id in the detail success callback before message 1 is posted, so the comment fetches
	 * started from message 1 carry this screen's id.
	 */
	private int tieziId;

	/**
	 * Handler codes: 4 reloads after a post, 5 and 6 refresh the list, and 11 (0XB) only updates a
	 * tab count. The literal codes 1, 20 and 30 are also handled, and any other code only closes
	 * the progress dialog.
	 */
	private static final int MSG_SET_PAGE_DATA = 0;
	private static final int MSG_REFRESH_COMMENTS = 4;
	private static final int MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS = 5;
	private static final int MSG_REFRESH_CONTENTS_SUCESS = 6;
	private static final int MSG_REFRESH_COMMENT_TOTAL_NUM = 0XB;
	/**
	 * Passed as the type extra when the report screen is opened.
	 */
	public static final int REPLY_TYPE = 5;

	@Override
	protected int getContentView() {
		return R.layout.activity_jigou;
	}

	/**
	 * The id travels as an int extra; initView falls back to a string extra under the same key
	 * when the int reads as 0.
	 */
	public static void actionStart(Context context, int id) {
		Intent intent = new Intent(context, ActivityJiGou.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * The url extra is read in initView, and the fetch address is then built from id.
	 */
	public static void actionStart(Context context, String url, int id) {
		Intent intent = new Intent(context, ActivityJiGou.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		// getIntExtra returns the default 0 when the extra is missing or was stored as a String,
		// and that 0 triggers the string parse below.
		id = getIntent().getIntExtra("id", 0);
		if (id == 0) {
			try {
				// parseInt throws on a null or non-numeric string; the catch leaves id at 0, so
				// the detail request then goes out for id 0.
				id = Integer.parseInt(getIntent().getStringExtra("id"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Kept per instance so onResume can put it back into the static id.
		jgId = id;
		url = getIntent().getStringExtra("url");
		// The detail address is built from id here; getNetData appends the uid query parameter
		// before sending.
		url = "http://api.sample-host.example/?jgpxApi/message__id-" + id;
		// Images show the error drawable while loading, for an empty address and on failure, and
		// are cached in memory and on disk; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_error)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		back = (ImageView) findViewById(R.id.jghomep_back);
		back.setOnClickListener(this);
		report = (ImageView) findViewById(R.id.jghomep_report);
		report.setOnClickListener(this);
		discon = (ImageView) findViewById(R.id.jghomep_discon);
		discon.setOnClickListener(this);
		user = PhoneUtil.getUserData(this);
		call = (ImageView) findViewById(R.id.jghomep_call);
		call.setOnClickListener(this);
		comment = (ImageView) findViewById(R.id.jghomep_comment);
		comment.setOnClickListener(this);
		// The profile, the teacher and student lists, the courses, the address and the comment
		// tabs all live in this inflated header, which scrolls with the comment rows.
		headView = (LinearLayout) View.inflate(this,
				R.layout.layout_listview_head_jigou, null);
		head = (ImageView) headView.findViewById(R.id.jghomep_head);
		name = (TextView) headView.findViewById(R.id.jghomep_nick);
		addr = (TextView) headView.findViewById(R.id.jghomep_addr);
		commentNum = (TextView) headView.findViewById(R.id.jghomep_comment_num);
		accessNum = (TextView) headView.findViewById(R.id.jghomep_access_num);
		comNum = (TextView) headView.findViewById(R.id.jghomep_com_num);
		renqun = (TextView) headView.findViewById(R.id.jghomep_ren);
		leibie = (TextView) headView.findViewById(R.id.jghomep_type);
		review = (RelativeLayout) headView.findViewById(R.id.jghomep_review);
		review.setOnClickListener(this);
		jianjie = (RelativeLayout) headView.findViewById(R.id.jghomep_jj);
		jianjie.setOnClickListener(this);
		huanjing = (RelativeLayout) headView.findViewById(R.id.jghomep_hj);
		huanjing.setOnClickListener(this);
		dongtai = (RelativeLayout) headView.findViewById(R.id.jghomep_dt);
		dongtai.setOnClickListener(this);
		teaListView = (HorizontalListView) headView
				.findViewById(R.id.jghomep_teacher_list);
		courseLiner = (LinearLayout) headView
				.findViewById(R.id.jghomep_course);
		stuListView = (HorizontalListView) headView
				.findViewById(R.id.jghomep_student_list);
		addrLiner = (LinearLayout) headView.findViewById(R.id.jghomep_address);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		filter = SensitivewordFilter.getInstance(this, "sensitive.txt");
		listView = (ListView) findViewById(R.id.jghomep_listview);
		// Added as a non-selectable header with no data object, before setAdapter is called below;
		// older platform versions require headers to be added before the adapter.
		listView.addHeaderView(headView, null, false);
		commentBar = (LinearLayout) headView
				.findViewById(R.id.shaishai_comment_bar);
		mWonderfulCommentsTv = (TextView) headView.findViewById(R.id.tv_wonderful_comments);
		mWonderfulCommentsTv.setOnClickListener(this);
		mNewCommentsTv = (TextView) headView.findViewById(R.id.tv_new_comments);
		mNewCommentsTv.setOnClickListener(this);
		mNewCommentsTv.setSelected(true);// 默认选中最新评论
		mNewCommentsUnderLine = (ImageView) headView.findViewById(R.id.iv_new_comments_underline);
		mWonderfulCommentsUnderLine = (ImageView) headView
				.findViewById(R.id.iv_wonderful_comments_underline);
		headView.findViewById(R.id.shaishai_dashang).setOnClickListener(this);
		bottomBar = (RelativeLayout) findViewById(R.id.zixun_bottomBar);
		smile = (ImageView) findViewById(R.id.zixun_smile);
		smile.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.zixun_comment);
		rootView=findViewById(R.id.jghomep_rootView);
		PhoneUtil.controllKeyboardLayout(rootView, bottomBar, editText);
		// A uid of -1 means not logged in (see checkLogin); the adapter receives it as is.
		uid = (int) PhoneUtil.getUserData(this).getUid();

		mCommentAdapter = new CommentsAdapter(this, mComments, uid);
		// A tap on a top-level or nested text comment records the author name, the author uid and
		// the comment id as the reply target, then opens the reply/report choice; the voice
		// callbacks do nothing.
		mCommentAdapter
				.setOnContentClickListener(new CommentsAdapter.OnContentClickListener() {
					@Override
					public void onWordsCommentClick(int position,
													CommentEntity commentEntity) {
						Log.i(TAG, "onWordsCommentClick: 主评论  文字  被点击  position = "
								+ position + ", commentEntity = " + commentEntity);
						showInput(commentEntity.getUsername(),
								commentEntity.getUid(), commentEntity.getId());
					}

					@Override
					public void onVoiceCommentClick(int position,
													CommentEntity commentEntity) {
					}

					@Override
					public void onVoiceItemClick(int position,
												 CommentEntity commentEntity) {
					}

					@Override
					public void onSubWordsCommentClick(int position,
													   SubCommentEntity subCommentEntity) {
						Log.i(TAG, "onWordsCommentClick: 子评论  文字  被点击  position = "
								+ position + ", commentEntity = "
								+ subCommentEntity);
						showInput(subCommentEntity.getUsername(),
								subCommentEntity.getUid(),
								subCommentEntity.getId());
					}

					@Override
					public void onSubVoiceCommentClick(int position,
													   SubCommentEntity subCommentEntity) {
					}

					@Override
					public void onSubVoiceItemClick(int position,
													SubCommentEntity subCommentEntity) {
					}
				});
		listView.setAdapter(mCommentAdapter);
		// Any change of scroll state, such as the start of a drag or a fling, hides the input bar,
		// discards the typed text and closes the keyboard.
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (bottomBar != null) {
					bottomBar.setVisibility(View.INVISIBLE);
					editText.setText("");
					if (imm != null) {
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0); // 强制隐藏键盘
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	protected void initData() {
		// Only the detail request starts here; the comment lists are fetched after the details
		// arrive, from message 1.
		getNetData();
	}

	/**
	 * Runs on the main thread from message 1, after detail has been set; each run adds course rows
	 * and an address view to the header.
	 */
	private void setData() {
		// A positive is value shows the disconnect button and collapses the report button to zero
		// width; otherwise the report button gets 30 dp, which is 60 px at density 2.0.
		if (detail.jg_message != null && detail.jg_message.is > 0) {
			discon.setVisibility(View.VISIBLE);
			report.getLayoutParams().width = 0;
			report.requestLayout();
		} else {
			discon.setVisibility(View.GONE);
			report.getLayoutParams().width = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 30,
					getResources().getDisplayMetrics());

			report.requestLayout();
		}
		imageLoader.displayImage(detail.jg_message.headImg, head, options);
		name.setText(detail.jg_message.name);
		addr.setText(detail.jg_message.province + " "
				+ detail.jg_message.city);
		commentNum.setText(detail.jg_message.commentCount + "");
		accessNum.setText(detail.jg_message.readCount);
		comNum.setText(String.valueOf(detail.jg_message.bcommentCount));
		// crowd is a comma list in which "1" maps to 少儿 and any other code to 成人. For example,
		// "1,2" builds "少儿/成人/" and the trailing slash is cut off. An empty string splits into one
		// empty element, which gives "成人".
		String[] ss = detail.jg_message.crowd.split(",");

		if (null != ss && ss.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ss.length; i++) {
				if (ss[i].equals("1")) {
					sb.append("少儿/");
				} else
					sb.append("成人/");
			}
			renqun
					.setText(sb.substring(0, sb.toString().length() - 1));
		}
		// sf_type uses the same scheme: "1" gives 硬笔 and anything else gives 软笔, so "1,1" shows
		// "硬笔/硬笔".
		String[] ks = detail.jg_message.sf_type.split(",");
		if (null != ks && ks.length > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < ks.length; i++) {

				if (ks[i].equals("1")) {

					sb.append("硬笔/");
				} else
					sb.append("软笔/");
			}
			leibie.setText(sb.substring(0, sb.length() - 1));
		}

		if (detail.jg_faculty != null && detail.jg_faculty.size() > 0) {
			teaAdapter = new TeacherHorListViewAdapter(this,
					detail.jg_faculty);
			teaListView.setAdapter(teaAdapter);
			// The teacher ids go out as strings under the url key, next to the names; the tapped
			// position is not passed, so every tap opens the same full list.
			final ArrayList<String> urls = new ArrayList<String>();
			final ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < detail.jg_faculty.size(); i++) {
				names.add(detail.jg_faculty.get(i).name);
				urls.add(String.valueOf(detail.jg_faculty.get(i).id));

			}
			teaListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent(ActivityJiGou.this,
							CourseActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("title", "师资介绍");
					intent.putStringArrayListExtra("url", urls);
					intent.putStringArrayListExtra("name", names);
					startActivity(intent);
				}
			});
		} else
			teaListView.setVisibility(View.GONE);
		if (detail.jg_stuworks != null && detail.jg_stuworks.size() > 0) {
			stuAdapter = new StudentHorListViewAdapter(this,
					detail.jg_stuworks);
			stuListView.setAdapter(stuAdapter);

			stuListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The student works are image addresses handed straight to the pager, which
					// opens at the tapped position.
					List<String> list = detail.jg_stuworks;
					ImagePagerActivity.imageBrower(ActivityJiGou.this, position,
							list, false, false);
				}
			});
		} else
			stuListView.setVisibility(View.GONE);

		if (detail.jg_course != null && detail.jg_course.size() > 0) {
			// Every course row opens the same screen with the full address and name lists.
			final ArrayList<String> urls = new ArrayList<String>();
			final ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < detail.jg_course.size(); i++) {
				urls.add(detail.jg_course.get(i).url);
				String courseName = detail.jg_course.get(i).name;
				// A name with a colon keeps only its second segment, so "A:B:C" becomes "B", while
				// the row built below still shows the whole name.
				if (courseName.contains(":")) {
					names.add(courseName.split(":")[1]);
				} else {
					names.add(courseName);
				}

			}

			for (int i = 0; i < detail.jg_course.size(); i++) {
				RelativeLayout layout = (RelativeLayout) View.inflate(this,
						R.layout.layout_course_item, null);
				TextView name = (TextView) layout
						.findViewById(R.id.course_name);
				TextView charges = (TextView) layout
						.findViewById(R.id.course_charges);
				name.setText(detail.jg_course.get(i).name);

				layout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ActivityJiGou.this,
								CourseActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("title", "课程介绍");
						intent.putStringArrayListExtra("url", urls);
						intent.putStringArrayListExtra("name", names);
						startActivity(intent);
					}
				});
				courseLiner.addView(layout);
			}
		} else
			courseLiner.setVisibility(View.GONE);

		// The address line is added as a new TextView with 14 sp black text, a 15 dp left margin
		// and raw 8 px top and right margins.
		if (!TextUtils.isEmpty(detail.jg_message.province_city)) {
			TextView textview = new TextView(this);
			textview.setTextSize(14);
			textview.setTextColor(Color.BLACK);
			textview.setText(detail.jg_message.province_city);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(PhoneUtil.dp2px(this, 15), 8, 8, 0);
			addrLiner.addView(textview, params);
		} else
			addrLiner.setVisibility(View.GONE);

	}

	/**
	 * Shows the progress dialog, then fetches on a new thread; the parsing happens in the
	 * callback, and the results reach the UI only through handler messages.
	 */
	private void getNetData() {
		if (!TextUtils.isEmpty(url)) {
			ProcessDialogUtils.showProcessDialog(this);
			new Thread() {
				@Override
				public void run() {
					int uid = (int) PhoneUtil.getUserData(ActivityJiGou.this).getUid();
					// The not-logged-in uid of -1 is sent as 0.
					if (uid < 0) {
						uid = 0;
					}
					HttpUtil.getResponseStringByGet(null, url + "&uid=" + uid, new HttpListener() {
						@Override
						public void successful(String json) {
							// The anonymous TypeToken subclass keeps JGDetail as the type
							// argument, so Gson builds the wrapper with a typed data field.
							EntityBean<JGDetail> bean = new Gson().fromJson(json,
									new TypeToken<EntityBean<JGDetail>>() {
									}.getType());
							if (bean.isFlag()) {
								detail = bean.getData();
								tieziId = id;
								// what=1 is the only path that calls setData(); when isFlag() is
								// false no message is posted, so the progress dialog opened in
								// getNetData stays on screen.
								handler.sendEmptyMessage(1);
							}
						}

						@Override
						public void failure(String json) {
							// Message 20 closes the dialog and shows this text as a toast.
							handler.sendMessage(handler.obtainMessage(20, "加载数据失败！"));
						}
					});
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_wonderful_comments:// 精彩
				mCommentListType = 2;
				mNewCommentsTv.setSelected(false);
				mNewCommentsTv
						.setTextColor(getResources().getColor(R.color.black));
				mNewCommentsUnderLine.setBackgroundColor(getResources()
						.getColor(android.R.color.transparent));
				mWonderfulCommentsTv.setSelected(true);
				mWonderfulCommentsTv.setTextColor(getResources().getColor(
						R.color.comment_select_color));
				mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(
						R.color.comment_select_color));
				mCurrPage = 1;
				isFirst = false;
				mComments.clear();
				if (mCommentAdapter != null) {
					mCommentAdapter.notifyDataSetChanged();
				}
				getWonderfulComments(false, mCurrPage, false);
				break;
			case R.id.tv_new_comments:// 最新
				mCommentListType = 1;
				mWonderfulCommentsTv.setSelected(false);
				mWonderfulCommentsTv.setTextColor(getResources().getColor(R.color.black));
				mWonderfulCommentsUnderLine.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				mNewCommentsTv.setSelected(true);
				mNewCommentsTv.setTextColor(getResources().getColor(
						R.color.comment_select_color));
				mNewCommentsUnderLine.setBackgroundColor(getResources().getColor(
						R.color.comment_select_color));
				mCurrPage = 1;
				isFirst = false;
				mComments.clear();
				if (mCommentAdapter != null) {
					mCommentAdapter.notifyDataSetChanged();
				}
				getNewComments(false, mCurrPage, false);
				break;
			case R.id.shaishai_dashang:
				Intent intent1 = new Intent(this, ActivityMoney.class);
				startActivity(intent1);
				break;
			case R.id.zixun_smile:// 评论
				// Posting needs a login; checkLogin opens the login screen and returns false when
				// uid is -1.
				if (checkLogin()) {
					sendWordsComment();
				}
				break;
			case R.id.jghomep_back:
				finish();
				break;
			case R.id.jghomep_report: {
				Intent intent = new Intent(this, ActivityReply.class);
				intent.putExtra("title", "举报机构");
				intent.putExtra("report", true);
				// The report screen receives the static id, which onResume keeps pointing at this
				// screen.
				intent.putExtra("jgid", id);
				intent.putExtra("type", REPLY_TYPE);
				startActivity(intent);
			}
			break;
			case R.id.jghomep_discon:
				showDisConnConfirmDialog();
				break;
			case R.id.jghomep_call:
				if (detail != null) {
					call(detail.jg_message.phone);
				}
				break;
			case R.id.jghomep_comment:
				// This only prepares sendComment's arguments and shows the input bar; sending
				// happens in the zixun_smile case, which goes through sendWordsComment.
				if (checkLogin()) {
					did = 0;
					fid = 0;
					type = 1;
					is = 1;
					bottomBar.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.jghomep_review:
				ReviewFragment.actionStart(this, 2, id);
				break;
			case R.id.jghomep_jj:
				if (detail != null) {

					Intent intent = new Intent(this, JiGouFragmentActivity.class);
					intent.putExtra("FRAGMENT_INDEX", 2);
					intent.putExtra("msg", detail.jg_message.memo);
					startActivity(intent);
				}
				break;
			case R.id.jghomep_hj:
				if (detail != null) {

					Intent intent = new Intent(this, JiGouFragmentActivity.class);
					intent.putExtra("FRAGMENT_INDEX", 3);

					if (detail != null) {
						intent.putExtra("turl", detail.jg_teach.url);

					}
					startActivity(intent);
				}
				break;
			case R.id.jghomep_dt:
				if (detail != null) {

					Intent intent = new Intent(this, JiGouFragmentActivity.class);
					intent.putExtra("FRAGMENT_INDEX", 4);

					if (detail != null) {
						intent.putExtra("durl", detail.jg_dynamic.url);

					}
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	private MoquAlertDialog mDisConnConfirmDialog;

	/**
	 * The confirm dialog is created once and reused; only its positive button starts discon, and
	 * the negative button dismisses it.
	 */
	private void showDisConnConfirmDialog() {
		if (mDisConnConfirmDialog == null) {
			mDisConnConfirmDialog = MoquAlertDialog.newInstance(this, "取消关联",
					"确定取消关联？", "取消", "确定");
			mDisConnConfirmDialog
					.setOnAlterDialogBtnListener(new AlterDialogBtnListener() {
						@Override
						public void onDialogPositiveClick(MoquAlertDialog dialog) {
							discon();
						}

						@Override
						public void onDialogNegativeClick(MoquAlertDialog dialog) {
							dialog.dismiss();
						}
					});
		}
		mDisConnConfirmDialog.show();
	}

	/**
	 * Dismisses the confirm dialog if it was ever created.
	 */
	private void hideDisConnConfirmDialog() {
		if (mDisConnConfirmDialog != null) {
			mDisConnConfirmDialog.dismiss();
		}
	}

	/**
	 * Created on the main thread with the default constructor, so its messages run there;
	 * background callbacks reach the views only through messages or posts to it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Only updates a tab label; sent when a fetch asks for the total alone.
				case MSG_REFRESH_COMMENT_TOTAL_NUM:
					int commentListType = msg.arg1;
					int total = msg.arg2;
					refreshCommentTotalNum(commentListType, total);
					break;
				// arg1 is the tab, 1 for latest and 2 for featured, and arg2 is the total count.
				case MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS:
				case MSG_REFRESH_CONTENTS_SUCESS:
					int commentResultType = msg.arg1;
					updateCommentList(commentResultType, msg.arg2);
					break;
				// Sent after a successful submit: resets the input and reloads page 1 of the tab
				// now shown.
				case MSG_REFRESH_COMMENTS:
					resetCommentInputView();
					refreshCommentData(true, 1, false);
					break;
				case 1:// 机构详情加载完成
					setData();
					// The latest comments load into the list, while the featured fetch asks only
					// for its total, so both tab labels get counts.
					getNewComments(false, mCurrPage, false);
					getWonderfulComments(false, mCurrPage, true);
					break;
				// Both codes close the dialog. A non-empty text shows a toast and breaks to the
				// final close, while null or empty text returns without a toast.
				case 20:
				case 30:
					ProcessDialogUtils.closeProgressDilog();
					if (msg.obj != null) {
						String info = msg.obj.toString();
						if (!TextUtils.isEmpty(info)) {
							ToastUtil.showShortToast(ActivityJiGou.this, info);
							break;
						}
					}
					return;
				default:
					break;
			}

			// Every other code, including unhandled ones such as 40 from sendComment, ends here
			// and closes the progress dialog.
			ProcessDialogUtils.closeProgressDilog();
		}
	};

	/**
	 * Picks the fetch by mCommentListType: 1 loads latest comments, any other value loads featured
	 * ones.
	 */
	private void refreshCommentData(boolean refreshAfterCommentSucc, int page,
									boolean justRefreshTotalNum) {
		if (mCommentListType == 1) {
			getNewComments(refreshAfterCommentSucc, page, justRefreshTotalNum);
		} else {
			getWonderfulComments(refreshAfterCommentSucc, page,
					justRefreshTotalNum);
		}
	}
	/**
	 * ACTION_CALL dials directly instead of opening the dialer. For a logged-in user the call is
	 * also recorded by a request carrying id and uid, and that request's reply is ignored.
	 */
	private void call(String p) {
		if (p != null && !p.equals("")) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://"
					+ p));
			startActivity(intent);
			if (user != null && user.getUid() != -1) {
				new Thread() {
					public void run() {
						HttpUtil.getResponseStringByGet(null,
								"http://api.sample-host.example/jgpxApi/phone__id-"
										+ id + "__uid-" + user.getUid(), null);
					};
				}.start();
			}
		} else {
			ToastUtil.showShortToast(this, "不存在号码");
		}
	}

	/**
	 * Reloads the stored user each time, so a login made on another screen is seen; uid is updated
	 * even when the check fails.
	 */
	private boolean checkLogin() {
		user = PhoneUtil.getUserData(this);
		uid = (int) user.getUid();
		if (user.getUid() == -1) {
			ToastUtil.showShortToast(this, "请先登陆！");
			startActivity(new Intent(this, ActivityLogin.class));
			return false;
		}
		return true;
	}
	// 评论
	private void sendComment() {
		// The form parameters are id, the user's uid, did, fid, type, the typed text and is.
		// Success sends MSG_REFRESH_COMMENTS; a false flag or a failure sends 40, which only
		// closes the dialog.
		ProcessDialogUtils.showProcessDialog(ActivityJiGou.this);
		new Thread() {
			public void run() {
				HttpUtil.getResponseString(HttpUtil
								.sendCommentNVP(id, user.getUid(), did, fid, type,
										editText.getText().toString(), is),
						"http://api.sample-host.example/jgpxApi/add_comment",
						new HttpListener() {

							@Override
							public void successful(String json) {
								LogUtil.d(json);
								ReplyBean bean = new Gson().fromJson(json,ReplyBean.class);
								if (bean.isFlag()) {
									handler.sendEmptyMessage(MSG_REFRESH_COMMENTS);
								} else {
									handler.sendEmptyMessage(40);
								}
							}

							@Override
							public void failure(String json) {
								handler.sendEmptyMessage(40);
							}
						});

			};
		}.start();
	}

	/**
	 * Sends the is value from the details as the disconnect argument; on success the saved user
	 * loses its jg link, so other screens reading the stored user see the change.
	 */
	private void discon() {
		if (detail != null) {
			new Thread() {
				public void run() {
					final ApiEngine instance = ApiEngine.getInstance();
					instance.disconnectJiGou(detail.jg_message.is, new ApiEngine.IDataCallback<String>() {
						@Override
						public void onSuccess(String result) {
							user.setJg(null);
							PhoneUtil.saveUserData(ActivityJiGou.this, user);
							// The view changes are posted to the handler so they run on the main
							// thread; message 30 then shows the server text, or 解除成功 when that
							// text is empty.
							handler.post(new Runnable() {

								@Override
								public void run() {
									discon.setVisibility(View.GONE);
									report.getLayoutParams().width = (int) TypedValue.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											30,
											getResources().getDisplayMetrics());
									report.requestLayout();
								}
							});
							handler.sendMessage(handler.obtainMessage(30, TextUtils.isEmpty(result) ? "解除成功" : result));
						}

						@Override
						public void onFail(CustomException e) {
							e.printStackTrace();
							handler.sendMessage(handler.obtainMessage(30, e.getErrMsg()));
						}
					});
				}
			}.start();
		}
	}

	private boolean isFirst = true; // 判断第一次进入
	/**
	 * Seven labels: a tap on row n reports type n + 1, so 段子或无意义的评论 is type 1 and 其他 is type 6,
	 * and 取消 does nothing.
	 */
	private List<String> mReportMsgs = new ArrayList<String>(Arrays.asList(
			"段子或无意义的评论", "恶意攻击谩骂", "营销广告", "淫秽色情", "政治反动", "其他", "取消"));

	/**
	 * Dismisses every dialog this screen may hold, so none stays attached to a finished window,
	 * and nulls them so none is reused after dismissal.
	 */
	@Override
	protected void onDestroy() {
		ProcessDialogUtils.closeProgressDilog();
		if (mCommentChoiceDialog != null) {
			mCommentChoiceDialog.dismiss();
			mCommentChoiceDialog = null;
		}
		if (mReportCommentDialog != null) {
			mReportCommentDialog.dismiss();
			mReportCommentDialog = null;
		}
		if (mDisConnConfirmDialog != null) {
			mDisConnConfirmDialog.dismiss();
			mDisConnConfirmDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		id = jgId;
		// The user is reread so that a login or logout done on another screen is picked up.
		user = PhoneUtil.getUserData(this);
	}

	/**
	 * Builds the same intent as the actionStart variant that takes a url.
	 */
	public static void toActivityJiGou(Context mContext, String url, int id) {
		Intent intent = new Intent(mContext, ActivityJiGou.class);
		intent.putExtra("url", url);
		intent.putExtra("id", id);
		mContext.startActivity(intent);
	}

	/**
	 * Starts a thread that asks ApiEngine for one page of latest comments and routes the reply to
	 * the shared handlers as list type 1; the three flags pass straight through.
	 */
	private void getNewComments(final boolean refreshAfterCommentSucc,
								final int page, final boolean justRefreshTotalNum) {
		ProcessDialogUtils.showProcessDialog(this);
		new Thread() {
			public void run() {
				ApiEngine instance = ApiEngine.getInstance();
				instance.getNewComments(uid, mModel, CID, tieziId, CID == 0 ? 0
						: 1, page, new ApiEngine.IDataCallback<CommentResponse>() {
					@Override
					public void onSuccess(CommentResponse response) {
						onGetCommentsSuccess(response, refreshAfterCommentSucc, page,
								1, justRefreshTotalNum);
					}

					@Override
					public void onFail(CustomException e) {
						onGetCommentsFail(e, refreshAfterCommentSucc, page, 1,
								justRefreshTotalNum);
					}
				});
			};
		}.start();
	}

	/**
	 * With justRefreshTotalNum set, only the tab total is posted and mComments is left untouched.
	 */
	private void onGetCommentsSuccess(CommentResponse response,
									  boolean refreshAfterCommentSucc, int page, int commentListType,
									  boolean justRefreshTotalNum) {
		if (justRefreshTotalNum) {
			handler.sendMessage(handler.obtainMessage(
					MSG_REFRESH_COMMENT_TOTAL_NUM, commentListType,
					response.getTotal()));
			return;
		}
		isFirst = false;
		List<CommentEntity> data = response.getData();
		// An empty reload after a post sends 20 with no text, which closes the dialog without a
		// toast and keeps the old rows.
		if ((data == null || data.isEmpty()) && refreshAfterCommentSucc) {
			handler.sendMessage(handler.obtainMessage(20, null));
			return;
		}
		// Page 1 replaces the list and later pages append to it; a page without data adds nothing.
		// This runs on the main thread, where ApiEngine's replies arrive, and the adapter is told
		// of the change when the posted message is handled.
		if (page == 1) {
			mComments.clear();
		}
		if (data != null) {
			mComments.addAll(data);
		}
		// Both codes are handled the same way. arg1 carries the tab and arg2 the total, so a total
		// of 12 on tab 1 becomes 最新评论（12）.
		int messageWhat;
		if (refreshAfterCommentSucc) {
			messageWhat = MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS;
		} else {
			messageWhat = MSG_REFRESH_CONTENTS_SUCESS;
		}
		handler.sendMessage(handler.obtainMessage(messageWhat, commentListType,
				response.getTotal()));
	}

	/**
	 * A total-only request fails silently. For page 1 the list is emptied and a total of 0 is
	 * posted, so the tab label loses its count; on a failure for any later page the rows are kept.
	 */
	private void onGetCommentsFail(CustomException e,
								   boolean refreshAfterCommentSucc, int page, int commentListType,
								   boolean justRefreshTotalNum) {
		if (justRefreshTotalNum) {
			return;
		}
		if (page == 1) {
			mComments.clear();
			int messageWhat;
			if (refreshAfterCommentSucc) {
				messageWhat = MSG_REFRESH_AFTER_SUBMIT_COMMENT_SUCCESS;
			} else {
				messageWhat = MSG_REFRESH_CONTENTS_SUCESS;
			}
			handler.sendMessage(handler.obtainMessage(messageWhat, commentListType, 0));
		}
		// Code 20 with empty text closes the dialog without a toast.
		handler.sendMessage(handler.obtainMessage(20, ""));
		isFirst = false;
	}

	/**
	 * Does the same as getNewComments, but tags the replies as list type 2 for the featured tab.
	 */
	private void getWonderfulComments(final boolean refreshAfterCommentSucc,
			final int page, final boolean justRefreshTotalNum) {
		ProcessDialogUtils.showProcessDialog(this);
		new Thread() {
			@Override
			public void run() {
				ApiEngine.getInstance().getWonderfulComments(uid, mModel, CID,
						tieziId, CID == 0 ? 0 : 1, page,
						new ApiEngine.IDataCallback<CommentResponse>() {
							@Override
							public void onSuccess(CommentResponse response) {
								onGetCommentsSuccess(response,
										refreshAfterCommentSucc, page, 2,
										justRefreshTotalNum);
							}

							@Override
							public void onFail(CustomException e) {
								onGetCommentsFail(e, refreshAfterCommentSucc,
										page, 2, justRefreshTotalNum);
							}
						});
			}
		}.start();
	}

	/**
	 * Runs on the main thread from the handler: label first, then the adapter redraw, then the
	 * dialog close.
	 */
	private void updateCommentList(int commentListType, int total) {
		refreshCommentTotalNum(commentListType, total);
		mCommentAdapter.notifyDataSetChanged();
		ProcessDialogUtils.closeProgressDilog();
	}

	/**
	 * A total of 0 or less leaves the bare label, such as 最新评论, while 5 gives 精彩评论（5） on the
	 * featured tab.
	 */
	private void refreshCommentTotalNum(int commentListType, int total) {
		String comments = "";
		if (total > 0) {
			comments = "（" + total + "）";// 共多少评论
		}
		if (commentListType == 1) {
			mNewCommentsTv.setText("最新评论" + comments);
		} else {
			mWonderfulCommentsTv.setText("精彩评论" + comments);
		}
	}

	/**
	 * Called after a successful post: keeps the bar visible, clears the text, the reply name and
	 * both target ids, resets the hint and shows a toast.
	 */
	private void resetCommentInputView() {
		bottomBar.setVisibility(View.VISIBLE);
		replayName = "";
		editText.setText("");
		editText.setHint("请输入评论内容");
		userIdToBeComment = 0;
		commentIdToBeComment = 0;
		ToastUtil.showShortToast(this, "评论发表成功！");
	}

	/**
	 * Trims first, so whitespace-only input counts as empty. The filter check uses its
	 * minMatchTYpe mode, and only text that passes both checks reaches submitComment as type 1.
	 */
	private void sendWordsComment() {
		String content = editText.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showShortToast(this, "内容不能为空!");
			return;
		}

		boolean containtSensitiveWord = filter.isContaintSensitiveWord(content, SensitivewordFilter.minMatchTYpe);
		if (containtSensitiveWord) {
			ToastUtil.showShortToast(this, "您的评论中包含敏感词汇，请修正评论");
			return;
		}
		int commentType = 1;// 评论
		submitComment(commentType, content);
	}

	/**
	 * Sends the text on a new thread with the current reply target ids; success posts
	 * MSG_REFRESH_COMMENTS, and failure posts 20 with a retry message.
	 */
	private void submitComment(final int commentType, final String content) {
		ProcessDialogUtils.showMessageProcessDialog(this, "正在上传您的评论!");
		new Thread() {
			@Override
			public void run() {
				ApiEngine.getInstance().submitComment(userIdToBeComment, uid,
						commentIdToBeComment, mModel, CID, tieziId,
						CID == 0 ? 0 : 1, commentType, content,
						new ApiEngine.IDataCallback<String>() {
							@Override
							public void onSuccess(String result) {
								handler.sendMessage(handler.obtainMessage(
										MSG_REFRESH_COMMENTS, true));
							}

							@Override
							public void onFail(CustomException e) {
								handler.sendMessage(handler.obtainMessage(20,
										"评论失败，请稍后重试！"));
							}
						});
			}
		}.start();

	}

	/**
	 * Stores the target before showing the dialog, because the reply hint and reportComment read
	 * these fields later.
	 */
	public void showInput(String replayName, int userIdToBeComment,
						  int commentId) {
		this.userIdToBeComment = userIdToBeComment;
		this.commentIdToBeComment = commentId;
		this.replayName = replayName;
		showCommentChoiceDialog();
	}

	private void showCommentChoiceDialog() {
		// Built once; its listener reads replayName only when it runs, so the latest target still
		// applies to the reused dialog.
		if (mCommentChoiceDialog == null) {
			mCommentChoiceDialog = new CommentChoiceDialog(this,
					Arrays.asList("回复", "举报", "取消"),
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							mCommentChoiceDialog.dismiss();
							if (position == 0) {
								// The reply setup runs 300 ms later, after the dialog has been
								// dismissed. It sets the hint when a name exists, focuses the
								// field, shows the bar and forces the keyboard open.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (!TextUtils.isEmpty(replayName)) {
											editText.setHint("回复：" + replayName);
										}
										editText.requestFocus();
										bottomBar
												.setVisibility(View.VISIBLE);
										imm.toggleSoftInput(0,
												InputMethodManager.SHOW_FORCED);
									}
								}, 300L);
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
			mReportCommentDialog = new CommentChoiceDialog(
					this,
					mReportMsgs,
					new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
												View view, int position, long id) {
							mReportCommentDialog.dismiss();
							// The last child of the list counts as 取消; any other row maps to
							// report type position + 1.
							int lastItemPosition = parent.getChildCount() - 1;
							if (position == lastItemPosition) {
								// 肯定是取消按钮被点击，啥事不做
							} else {
								reportComment(position + 1);
							}
						}
					});
		}
		mReportCommentDialog.show();
	}

	/**
	 * Unlike the other requests, this one is started directly from the calling thread rather than
	 * a new one; it reports the comment id last stored by showInput and toasts the server message
	 * on failure.
	 */
	private void reportComment(int reportType) {
		ProcessDialogUtils.showProcessDialog(this);
		ApiEngine.getInstance().reportComment(uid, commentIdToBeComment,
				reportType, new ApiEngine.IDataCallback<String>() {
					@Override
					public void onSuccess(String result) {
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(ActivityJiGou.this, "举报成功！");
					}

					@Override
					public void onFail(CustomException e) {
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(ActivityJiGou.this, e.getServerMsg());
					}
				});
	}
}

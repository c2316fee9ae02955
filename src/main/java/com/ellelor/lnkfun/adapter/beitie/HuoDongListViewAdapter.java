/*
 * Binds a list of posts to rows and wires every tap on a row. Rows come from one of two source
 * lists, picked by mDataType. getView copies the fields of either entity type into shared locals,
 * so one set of binding code serves both. Taps open the detail page, the poster's profile, an
 * institution page, or a popup with favourite, report and cancel actions. Favouriting runs an HTTP
 * call on a worker thread and reports back through handler. The popup reads adapter fields (tid,
 * user_id, user, typeStr, window) that getView and the tap handlers overwrite.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.adapter.zhanghu.MyTieZiGridViewAdapter;
import com.ellelor.lnkfun.api.entity.PostResponse;
import com.ellelor.lnkfun.entity.EntityBean;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zitie.huodong.HDTieZi;
import com.ellelor.lnkfun.util.HttpUtil;
import com.ellelor.lnkfun.util.PhoneUtil;
import com.ellelor.lnkfun.util.ProcessDialogUtils;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HuoDongListViewAdapter extends BaseAdapter {
	private Context context;
	// 0 活动 1 社区
	private int type;
	private List<HDTieZi> hdTieZis;
	
    /**
     * Rows come from this list when mDataType is not DATA_TYPE_OLD.
     */
    private List<PostResponse.PostEntity> mFollowDatas;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by every row: placeholder drawables while loading, on an empty URL and on failure,
	 * plus memory and disk caching. RGB_565 stores two bytes per pixel instead of the four of
	 * ARGB_8888.
	 */
	private DisplayImageOptions options;
	/**
	 * Replaced each time the popup opens; the popup's buttons dismiss whichever one was created
	 * last.
	 */
	private PopupWindow window;
	/**
	 * Post id and poster id passed to the report screen. Each getView call overwrites them, so
	 * showPhotoPopwindow resets both to the tapped row before use.
	 */
	private int tid;
	/**
	 * Set to 3 for type 0 and 4 otherwise, the same values as HDR and SQR, and sent to the report
	 * screen.
	 */
	private int t_int;
	private int user_id;
	private String typeStr;
	/**
	 * Loaded only when the arrow icon is tapped. The favourite button compares the post's uid
	 * against it.
	 */
	private User user;
	public static final int HDR = 3;
	public static final int SQR = 4;

	/**
	 * DATA_TYPE_OLD selects hdTieZis in getCount and getItem; any other value selects
	 * mFollowDatas.
	 */
	private int mDataType;
	public static final int DATA_TYPE_OLD = 0x101;
	public static final int DATA_TYPE_MY_FOLLOWS = 0x102;

	public HuoDongListViewAdapter(Context context, int type, int dataType, List<HDTieZi> hdTieZis, List<PostResponse.PostEntity> datas) {
		this.context = context;
		this.type = type;
		this.mDataType = dataType;
		this.hdTieZis = hdTieZis;
		this.mFollowDatas = datas;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return mDataType == DATA_TYPE_OLD? hdTieZis.size() : mFollowDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataType == DATA_TYPE_OLD? hdTieZis.get(position) : mFollowDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are inflated once per recycled row, and the holder is stored as the tag so later
		// binds skip findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_huodong_listview_item,
					null);
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.huodong_item_root);
			holder.head = (ImageView) convertView
					.findViewById(R.id.huodong_item_head);
			holder.v_icon = (ImageView) convertView
					.findViewById(R.id.huodong_item_v);
			holder.xia = (ImageView) convertView
					.findViewById(R.id.huodong_item_xia);
			holder.nick = (TextView) convertView
					.findViewById(R.id.huodong_item_nick);
			holder.commented = (ImageView) convertView.findViewById(R.id.iv_commented);
			holder.jgName = (TextView) convertView.findViewById(R.id.tv_jg_name);
			holder.teacherLogo = (ImageView) convertView.findViewById(R.id.iv_teacher_icon);
			holder.date = (TextView) convertView
					.findViewById(R.id.huodong_item_date);
			holder.gridView = (NoScrollGridView) convertView
					.findViewById(R.id.huodong_item_img);
			holder.content = (TextView) convertView
					.findViewById(R.id.huodong_item_content);
			holder.zanImg = (ImageView) convertView
					.findViewById(R.id.huodong_item_zanImg);
			holder.zanText = (TextView) convertView
					.findViewById(R.id.huodong_item_zanTxt);
			holder.replyImg = (ImageView) convertView
					.findViewById(R.id.huodong_item_replyImg);
			holder.replyText = (TextView) convertView
					.findViewById(R.id.huodong_item_replyTxt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Defaults stay in place if mDataType matches neither branch below.
		String headImgUrl = "", nickname = "";
		String title = "";
		boolean isVip = false;
		List<String> imgUrls = null;
		String msgUrl = "";
		int gid = 0;
		String memo = "";
		String time = "";
		int id = 0;
		int zanCount = 0; int replyConut =0;
		boolean isJg = false;
		PostResponse.PostEntity.MessageBean jgMsg = null;
		int uid = -1;
		if (mDataType == DATA_TYPE_OLD) {
			HDTieZi hdTieZiEntity = hdTieZis.get(position);
			
			uid = hdTieZiEntity.getUid();
			id = hdTieZiEntity.getId();
			gid = hdTieZiEntity.getGid();
			headImgUrl = hdTieZiEntity.getHeadImg();
			// A gid of 1 shows the verified icon. The same gid is passed on to the detail and
			// profile pages.
			isVip = hdTieZiEntity.getGid() == 1 ? true : false;
			nickname = hdTieZiEntity.getUserNmae();
			time = hdTieZiEntity.getTime();
			title = hdTieZiEntity.getTitle();
			zanCount = hdTieZiEntity.getZan_count();
			replyConut = hdTieZiEntity.getComment_count();
			imgUrls = hdTieZiEntity.getImg();
			msgUrl = hdTieZiEntity.getMessage_url();
			memo = hdTieZiEntity.getMemo();
			isJg = hdTieZiEntity.getIs_teacher() == 1? true : false;
			jgMsg = hdTieZiEntity.getJg_message();
		} else if (mDataType == DATA_TYPE_MY_FOLLOWS){
            
            PostResponse.PostEntity followEntity = mFollowDatas.get(position);
            uid = followEntity.getUid();
			id = followEntity.getId();
			gid = followEntity.getGid();
			headImgUrl = followEntity.getHead_img();
			isVip = followEntity.getGid() == 1? true : false;
			nickname = followEntity.getUser_name();
			time = followEntity.getTime();
			title = followEntity.getTitle();
			zanCount = followEntity.getZan_count();
			replyConut = followEntity.getComment_count();
			imgUrls = followEntity.getImg();
			msgUrl = followEntity.getMessage_url();
			memo = followEntity.getMemo();
			isJg = followEntity.getIs_teacher() == 1? true : false;
			jgMsg = followEntity.getJg_message();
        }

		
		// A null or empty institution message hides both the icon and the name. Clearing the
		// name's listener stops a recycled row from keeping an earlier row's target.
		if (jgMsg == null || jgMsg.isEmpty()) {
			holder.commented.setVisibility(View.GONE);
			holder.jgName.setVisibility(View.GONE);
			holder.jgName.setOnClickListener(null);
		} else {
			holder.commented.setVisibility(View.VISIBLE);
			final PostResponse.PostEntity.MessageBean jiGouMsgFinal = jgMsg;
			holder.commented.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-numeric id makes Integer.parseInt throw. The empty catch swallows it,
					// so the tap does nothing.
					String jiGuoId = jiGouMsgFinal.getId();
					if (!TextUtils.isEmpty(jiGuoId)) {
						try {
							ActivityJiGou.actionStart(parent.getContext(), "", Integer.parseInt(jiGuoId));
						} catch (Exception e) {
						}
					}
				}
			});
			holder.jgName.setVisibility(View.VISIBLE);
			// String.valueOf turns a null name into the text "null" rather than throwing.
			holder.jgName.setText(String.valueOf(jgMsg.getName()));
			holder.jgName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String jiGuoId = jiGouMsgFinal.getId();
					if (!TextUtils.isEmpty(jiGuoId)) {
						try {
							ActivityJiGou.actionStart(parent.getContext(), "", Integer.parseInt(jiGuoId));
						} catch (Exception e) {
						}
					}
				}
			});
		}
		
		// 头像
		imageLoader.displayImage(headImgUrl, holder.head, options);
		// 认证图标
		holder.v_icon.setVisibility(isVip ? ImageView.VISIBLE
				: ImageView.GONE);
		// 昵称
		holder.nick.setText(nickname);
		
		// INVISIBLE, not GONE, keeps the icon's space so the layout does not shift between rows.
		holder.teacherLogo.setVisibility(isJg ? View.VISIBLE : View.INVISIBLE);

		// 日期
		holder.date.setText(time);
		
		

		// 点赞数量

		holder.zanText.setText(zanCount + "");
		// 评论数量

		holder.replyText.setText(replyConut +"");
		
		// The count lines above append "" to the int because setText with an int argument would be
		// read as a string resource id.
		if (TextUtils.isEmpty(title)) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			SpannableString ss = null;
			// Titles shorter than five characters get one span, since they cannot hold the
			// five-character prefix checked below.
			if ( title.length() < 5) {
				ss = new SpannableString(title);
				ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4),
						0, title.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Safe because this branch only runs when the title has at least five characters.
				String str = title.substring(0,5);
			    String str2 = title.substring(5);
				
				// For example, an eight-character title starting with one of these prefixes gets
				// textStyle3 over characters 0 to 5 and textStyle4 over 5 to 8.
				if (str.equals("笔画求教:")  || str.equals("单字求教:") || 
							str.equals( "作品求教:")) {
					
					// str plus str2 rebuilds the full title, so span end str.length() +
					// str2.length() equals title.length().
					ss = new SpannableString(str+str2);
					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle3),
							0, 5,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 5,
							str.length() + str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					ss = new SpannableString(title);
					ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4),
							0, title.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
			}
			
			holder.content.setText(ss, BufferType.SPANNABLE);
		}

		

		// 图片
		if (imgUrls != null && imgUrls.size() > 0) {
			// The grid is shown only when there is at least one image URL. Otherwise it is hidden,
			// and its old adapter and listener stay attached but out of view.
			holder.gridView.setVisibility(View.VISIBLE);
			 // A new grid adapter is built on every bind, so a recycled row never shows the
			 // previous post's images.
			 MyTieZiGridViewAdapter adapter=new MyTieZiGridViewAdapter(context,imgUrls);
			holder.gridView.setAdapter(adapter);
			
			// Final copies are needed because the anonymous listener cannot capture locals that
			// are reassigned above.
			final String mMsgUrl = msgUrl;
			final int mId = id;
			final int mGid = gid;
			final int mUid = uid;
			holder.gridView
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Tapping any image opens the same detail page as tapping the row.
							gotoDetailPage(mMsgUrl, mId, mGid, mUid);
						}
					});

		} else {
			holder.gridView.setVisibility(View.GONE);
		}

		// A second set of final copies for the row, arrow and avatar listeners, which live outside
		// the image branch.
		final int mId = id;
		final String mMsgUrl = msgUrl;
		final int mGid = gid;
		final int mUid = uid;
		
		holder.root.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetailPage(mMsgUrl, mId, mGid, mUid);
			}
		});
		// 设置id,用户id给举报用
		tid = id;
		// Together with tid above, this leaves the fields holding the last row bound, not the row
		// the user taps.
		user_id = uid;
		holder.xia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The user is read again on each tap, so a login made after the list was built is
				// picked up.
				user = PhoneUtil.getUserData(context);
				// A uid of -1 means no logged-in user: a toast is shown and the login screen opens
				// instead of the popup.
				if (user.getUid() == -1) {
					Toast.makeText(context, "请先登陆！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context,
							ActivityLogin.class);
					context.startActivity(intent);
				} else {
					showPhotoPopwindow(mUid, mId);
				}

			}
		});
		final String mHeadImgUrl = headImgUrl;
		final String mNickname = nickname;
		final String mMemo = memo;
		// Opens the poster's profile, passing the avatar, name and memo already shown in the row.
		holder.head.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent inte=new Intent(context, DaRenActivity.class);
				inte.putExtra("uid", mUid);
				inte.putExtra("gid", mGid);
				inte.putExtra("headImg", mHeadImgUrl);
				inte.putExtra("userName", mNickname);
				inte.putExtra("memo", mMemo);
				context.startActivity(inte);
			}
		});
		return convertView;
	}

	/**
	 * Called from both the row and its image grid, so both taps open the same page with the same
	 * extras.
	 */
	private void gotoDetailPage (String msgUrl, int id, int gid, int uid) {
		Intent intent = new Intent(context,
				ShaiShaiActivity.class);
		intent.putExtra("url", msgUrl);
		intent.putExtra("type", type); // 0是活动 1是社区
		intent.putExtra("id", id);
		intent.putExtra("gid", gid);
		intent.putExtra("canDelete", false);// 不可显示删除
		// The adapter's type decides whether the page is told it shows an activity post or a
		// community post.
		if (type == 0) {
			intent.putExtra("TID", "activity");
			intent.putExtra("adType", "activity");
		} else {
			intent.putExtra("TID", "community");
			intent.putExtra("adType", "community");
		}
		intent.putExtra("uid", uid);
		intent.putExtra("CID", 0);
		context.startActivity(intent);
	}

	class ViewHolder {
		public RelativeLayout root;
		public ImageView head;
		public ImageView v_icon;
		public ImageView xia;
		public TextView nick;
		public ImageView commented;
		public TextView jgName;
		public ImageView teacherLogo;
		public TextView date;
		public NoScrollGridView gridView;
		public TextView content;
		public ImageView zanImg;
		public TextView zanText;
		public ImageView replyImg;
		public TextView replyText;
	}

	/**
	 * Opens the full-screen report popup for the post with id id by user uid. The actions read
	 * user, which the arrow tap sets before calling this method.
	 */
	private void showPhotoPopwindow(final int uid, final int id) {
		// 举报针对当前点击的帖子
		tid = id;
		// Points the report fields at the tapped post, undoing whatever the last getView call left
		// there.
		user_id = uid;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_toreport, null);
		window = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Not focusable but touchable outside, so a tap beyond the content lets the popup be
		// dismissed.
		window.setFocusable(false);
		window.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.photo_popwindow_anim);;
		// The cast requires context to be an Activity; the popup is anchored to the bottom of its
		// decor view.
		window.showAtLocation(((Activity) context).getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		View collectionBtn = view.findViewById(R.id.collection);
		collectionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts the current user wrote cannot be favourited; the popup closes with a toast
				// and no request is sent.
				if (uid == user.getUid()) {
					window.dismiss();
					Toast.makeText(context, "不能收藏自己的帖子", Toast.LENGTH_SHORT).show();
				}else {
					if (type == 0) {
						typeStr = "activity";
					}else {
						typeStr = "community";
					}
					// The request runs off the main thread. Results return through handler because
					// Toasts must be shown from the thread that owns its Looper.
					new Thread() {
						public void run() {
							super.run();

							// typeStr was set just before the thread started, so the request
							// carries the adapter's activity or community type.
							String tag = HttpUtil.getCollectionNVP(
									user.getUid(), id, typeStr);
							HttpUtil.getResponseString(
									tag,
									"http://api.calligraphy-app.example/cardApi/getCardSc",
									new HttpUtil.HttpListener() {

										@Override
										public void successful(String res) {
											Gson gson = new Gson();
											EntityBean entityBean = gson
													.fromJson(
															res,
															EntityBean.class);
											// The response is parsed with Gson. A true flag sends
											// message 0. A false flag sends message 30, carrying
											// the server's message text to show.
											if (entityBean.isFlag()) {
												handler.sendEmptyMessage(0);
											} else {
												handler.sendMessage(handler
														.obtainMessage(30,
																entityBean
																		.getMsg()));
											}
										}

										@Override
										public void failure(String res) {
											handler.sendMessage(handler
													.obtainMessage(20, res));
										}
									});

						};
					}.start();
					
					// The popup closes at once without waiting for the request to finish.
					window.dismiss();
				}
				
			}
		});
		View reportBtn = view.findViewById(R.id.toreport);
		reportBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityReply.class);
				// Recomputes t_int and typeStr here because the report button can be tapped
				// without going through the favourite path.
				if (type == 0) {
					t_int =3;
					typeStr = "activity";
				}else {
					t_int = 4;
					typeStr = "community";
				}
				intent.putExtra("title", "举报");
				intent.putExtra("report", true);
				intent.putExtra("tid", tid);
				intent.putExtra("type", t_int);
				intent.putExtra("user_id", user_id);
				intent.putExtra("typeStr", typeStr);
				context.startActivity(intent);
				window.dismiss();
			}
		});
		View cacleBtn = view.findViewById(R.id.cacle);
		cacleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

	}
		
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that builds the
	 * adapter. Codes 0, 20 and 30 all close the progress dialog before showing a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(context, "帖子收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 20:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 30:
				ProcessDialogUtils.closeProgressDilog();
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
}

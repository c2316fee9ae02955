/*
 * Binds a list of comments to rows showing the avatar, a badge, nickname, date, text and a nested
 * list of replies, and routes reply taps back to the host. The constructor fixes the reply mode in
 * `type` and the optional `handler`, and `getView` reads both when a reply button or nested reply
 * is tapped. Depending on `type`, a tap either sends a `Message` through `handler` or calls
 * `showInput` on the host activity cast to a specific class. Tapping an avatar opens
 * `DaRenActivity` with that commenter's uid, head image, name and gid.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.activity.shipin.ActivityPlayVideo;
import com.ellelor.lnkfun.entity.shequ.Comment;
import com.ellelor.lnkfun.wedgit.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZiTieListViewAdapter extends BaseAdapter {

	private Activity activity;
	private List<Comment> comments;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	// -1、6、10：通过handler回复 ，11:晒晒圈 12:碑帖资讯 13:播放视频
	private int type;
	private Handler handler;

	public ZiTieListViewAdapter(Activity activity, List<Comment> comments,
			int type, Handler handler) {
		this.activity = activity;
		this.comments = comments;
		// Shows `ic_error` while loading and on failure, and `ic_launcher` when the URI is empty.
		// Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4
		// for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_error)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		this.type = type;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ZiTieListViewAdapter.ViewHolder holder = null;

		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ZiTieListViewAdapter.ViewHolder();
			convertView = View.inflate(activity,
					R.layout.adapter_zitie_listview_item, null);

			holder.head = (ImageView) convertView
					.findViewById(R.id.zitie_item_head);
			holder.v_icon = (ImageView) convertView
					.findViewById(R.id.zitie_item_v);

			holder.reply = (ImageView) convertView
					.findViewById(R.id.zitie_item_reply);

			holder.nick = (TextView) convertView
					.findViewById(R.id.zitie_item_nick);
			holder.date = (TextView) convertView
					.findViewById(R.id.zitie_item_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.zitie_item_content);
			holder.listView = (NoScrollListView) convertView
					.findViewById(R.id.zitie_item_son_list);

			convertView.setTag(holder);
		} else {
			holder = (ZiTieListViewAdapter.ViewHolder) convertView.getTag();
		}

		// Each bind re-requests the thumbnail for the current item, so a recycled row never keeps
		// the previous row's image.
		imageLoader.displayImage(comments.get(position).getHead_image_thumb(),
				holder.head, options);

		// Only gid 1 shows the badge. INVISIBLE keeps its space so the layout does not shift, and
		// both branches are needed because recycled rows carry the previous state.
		if (comments.get(position).getGid() == 1) {
			holder.v_icon.setVisibility(View.VISIBLE);
		} else {
			holder.v_icon.setVisibility(View.INVISIBLE);
		}

		holder.nick.setText(comments.get(position).getCreat_name());
		holder.date.setText(comments.get(position).getCreat_time());
		holder.content.setText(comments.get(position).getCom_content());

		// Listeners are reassigned on every bind, so the captured final `position` always matches
		// the row currently shown.
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DaRenActivity.class);
				intent.putExtra("uid", comments.get(position).getUID());
				intent.putExtra("headImg", comments.get(position)
						.getHead_image_thumb());
				intent.putExtra("userName", comments.get(position)
						.getCreat_name());
				intent.putExtra("gid", comments.get(position).getGid());
				activity.startActivity(intent);
			}
		});
		// The nested reply list shows only when `getSon()` is non-null and non-empty; otherwise it
		// is set GONE so a recycled row hides stale replies.
		if (comments.get(position).getSon() != null
				&& comments.get(position).getSon().size() > 0) {
			holder.listView.setVisibility(View.VISIBLE);
			// A fresh child adapter is built on every bind, over the same list object returned by
			// `getSon()`.
			final SonCommentListViewAdapter adapter1 = new SonCommentListViewAdapter(
					activity, comments.get(position).getSon());
			holder.listView.setAdapter(adapter1);
			holder.listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position1, long id) {
							// A nested reply tap sends the parent COMID with the tapped reply's
							// UID and name, so the answer threads under the parent comment. For
							// example, with type 6, parent COMID 42 and reply UID 7, the message
							// has what=6, arg1=42, arg2=7 and obj set to the reply author's name.
							switch (type) {
							case -1:
								handler.sendMessage(handler.obtainMessage(1,
										comments.get(position).getCOMID(),
										comments.get(position).getSon()
												.get(position1).getUID(),
										comments.get(position).getSon()
												.get(position1)
												.getCreat_name()));
								break;
							case 6:
								handler.sendMessage(handler.obtainMessage(6,
										comments.get(position).getCOMID(),
										comments.get(position).getSon()
												.get(position1).getUID(),
										comments.get(position).getSon()
												.get(position1)
												.getCreat_name()));
								break;

							case 10:
								// Type 10 sends what=5, not 10, so the receiving handler must
								// switch on 5.
								handler.sendMessage(handler.obtainMessage(5,
										comments.get(position).getCOMID(),
										comments.get(position).getSon()
												.get(position1).getUID(),
										comments.get(position).getSon()
												.get(position1)
												.getCreat_name()));
								break;
							// Types 11–13 require the host activity to be exactly that class; any
							// other host throws ClassCastException here.
							case 11:
								((ShaiShaiActivity) activity).showInput(
										comments.get(position).getSon()
												.get(position1).getCreat_name(),
										comments.get(position).getSon()
												.get(position1).getUID(),
										comments.get(position).getCOMID());
								break;
							case 12:
								((ActivityZiXun) activity).showInput(comments
										.get(position).getSon().get(position1)
										.getCreat_name(), comments
										.get(position).getSon().get(position1)
										.getUID(), comments.get(position)
										.getCOMID());
								break;
							case 13:
								((ActivityPlayVideo) activity).showInput(
										comments.get(position).getSon()
												.get(position1).getCreat_name(),
										comments.get(position).getSon()
												.get(position1).getUID(),
										comments.get(position).getCOMID());
								break;
							default:
								break;
							}
						}
					});
		} else {
			holder.listView.setVisibility(View.GONE);
		}

		// The reply button targets the top-level comment itself. For example, type -1 with COMID
		// 42 and UID 7 sends what=1, arg1=42, arg2=7 and obj set to the name. Unlisted types do
		// nothing.
		holder.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (type) {
				case -1:
					handler.sendMessage(handler.obtainMessage(1, comments.get(
							position).getCOMID(), comments.get(position)
							.getUID(), comments.get(position).getCreat_name()));
					break;
				case 6:
					handler.sendMessage(handler.obtainMessage(6, comments.get(
							position).getCOMID(), comments.get(position)
							.getUID(), comments.get(position).getCreat_name()));
					break;

				case 10:
					handler.sendMessage(handler.obtainMessage(5, comments.get(
							position).getCOMID(), comments.get(position)
							.getUID(), comments.get(position).getCreat_name()));
					break;
				case 11:
					((ShaiShaiActivity) activity).showInput(comments.get(
							position).getCreat_name(), comments.get(position)
							.getUID(), comments.get(position).getCOMID());
					break;
				case 12:
					((ActivityZiXun) activity).showInput(comments.get(position)
							.getCreat_name(), comments.get(position).getUID(),
							comments.get(position).getCOMID());
					break;
				case 13:
					((ActivityPlayVideo) activity).showInput(comments.get(
							position).getCreat_name(), comments.get(position)
							.getUID(), comments.get(position).getCOMID());
					break;
				default:
					break;
				}

			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView head;
		public ImageView v_icon;
		public TextView nick;
		public TextView date;
		public TextView content;
		public ImageView reply;
		public NoScrollListView listView;
	}

	public interface ReplyListener {
		public void sendReply(String replyId);
	}

}

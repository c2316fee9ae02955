/*
 * Binds a list of comments to rows that show the author's avatar, name, time and text, plus a
 * nested, non-scrolling list of replies when the comment has any. Each bind re-creates the reply
 * adapter and re-attaches click listeners, so a recycled row always acts on its current position.
 * Tapping the reply icon or a nested reply calls showInput on the hosting activity with that
 * author's name, 0 and the numeric id. The hosting Activity must be an ActivityDynamicDetail,
 * because both click paths cast to it.
 */
package com.ellelor.lnkfun.adapter.jigou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.jigou.ActivityDynamicDetail;
import com.ellelor.lnkfun.entity.jigou.comment.CommentEntity;
import com.ellelor.lnkfun.wedgit.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListViewAdapter extends BaseAdapter {

    /**
     * Shared singleton loader; the same instance serves every row.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private List<CommentEntity> comments;
    private Activity activity;

    private int type;
    private Handler handler;

    /**
     * The list is stored by reference, not copied, so later edits to it show up once the adapter
     * is notified of the change.
     */
    public CommentListViewAdapter(Activity activity, List<CommentEntity> comments, int type, Handler handler) {
        this.activity = activity;
        this.comments = comments;
        // Shows ic_error while loading and on failure, and ic_launcher when the URL is empty;
        // RGB_565 uses 2 bytes per pixel instead of 4, and images are cached in memory and on
        // disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        this.type = type;
        this.handler = handler;
    }

    /**
     * A null list passed to the constructor would throw here on the first layout pass.
     */
    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * The row position doubles as the id, so ids are not stable across list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup arg2) {

        final ViewHolder viewHolder;

        // The holder is created only for a freshly inflated view and then reused through the
        // view's tag, so findViewById runs once per row view.
        if (converView == null) {
            viewHolder = new ViewHolder();

            converView = View.inflate(activity, R.layout.adapter_zitie_listview_item, null);

            viewHolder.head = (ImageView) converView.findViewById(R.id.zitie_item_head);
            viewHolder.v_icon = (ImageView) converView.findViewById(R.id.zitie_item_v);
            viewHolder.reply = (ImageView) converView.findViewById(R.id.zitie_item_reply);
            viewHolder.nick = (TextView) converView.findViewById(R.id.zitie_item_nick);
            viewHolder.date = (TextView) converView.findViewById(R.id.zitie_item_date);
            viewHolder.content = (TextView) converView.findViewById(R.id.zitie_item_content);
            viewHolder.listView = (NoScrollListView) converView.findViewById(R.id.zitie_item_son_list);

            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }

        imageLoader.displayImage(comments.get(position).headImg, viewHolder.head, options);
        // The badge icon is hidden on every bind, whatever the comment holds.
        viewHolder.v_icon.setVisibility(View.INVISIBLE);
        viewHolder.nick.setText(comments.get(position).name);
        viewHolder.date.setText(comments.get(position).add_time);
        viewHolder.content.setText(comments.get(position).memo);

        // A null or empty son list takes the else branch and hides the nested list.
        if (comments.get(position).son != null && comments.get(position).son.size() > 0) {
            viewHolder.listView.setVisibility(View.VISIBLE);
            // A new reply adapter is built on every bind, so the nested list always shows this
            // comment's replies even when the row view is recycled.
            SonCommentListViewAdapter commentListViewAdapter = new SonCommentListViewAdapter(activity, comments.get(position).son);
            viewHolder.listView.setAdapter(commentListViewAdapter);

            // arg2 indexes the son list of the comment at the captured position; for example,
            // tapping the second reply under row 3 uses comments.get(3).son.get(1).
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Both branches make the same call; Integer.valueOf throws
                    // NumberFormatException if the reply id is not a plain integer string.
                    if (type == 0) {
                        ((ActivityDynamicDetail) activity).showInput(comments.get(position).son.get(arg2).name,
                                0, Integer.valueOf(comments.get(position).son.get(arg2).id));
                    } else {
                        ((ActivityDynamicDetail) activity).showInput(comments.get(position).son.get(arg2).name,
                                0, Integer.valueOf(comments.get(position).son.get(arg2).id));
                    }
                }
            });
        } else {
            // Hiding with GONE clears replies that a recycled row may still show from its previous
            // comment.
            viewHolder.listView.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it reads the comment at the current
        // position rather than a stale one.
        viewHolder.reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 0) {
                    ((ActivityDynamicDetail) activity).showInput(comments.get(position).name, 0, Integer.valueOf(comments.get(position).id));
                } else {
                    ((ActivityDynamicDetail) activity).showInput(comments.get(position).name, 0, Integer.valueOf(comments.get(position).id));
                }
            }
        });

        return converView;
    }

    /**
     * Caches a row's child views so binding avoids repeated lookups.
     */
    class ViewHolder {
        public ImageView head, v_icon, reply;
        public TextView nick, date, content;
        public NoScrollListView listView;
    }

    /**
     * Callback contract that takes the name of the person being replied to.
     */
    public interface ReplyListener {
        void sendReply(String name);
    }

}

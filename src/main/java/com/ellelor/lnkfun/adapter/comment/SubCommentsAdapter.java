/*
 * Binds sub-comment entities to recycled list rows, filling in the avatar, the replying nickname,
 * an @-prefixed replied nickname and the text content. getCount caps the rows at limitLine unless
 * showAll is set, and both take effect the next time the list asks for its count. Each bind resets
 * the voice icon's animation and hides the voice area, so every row renders as text. Text taps go
 * to the shared onContentClickListener, which the voice click listener classes in this package
 * also read directly.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.wedgit.CircleImage;

import java.util.List;

public class SubCommentsAdapter extends BaseAdapter {
    /**
     * This is the same list object the caller passed in, and getView and getItem index it
     * directly.
     */
    List<SonCommentEntity> subComments;
    /**
     * Defaults to Integer.MAX_VALUE, so the count equals the full list size until setLimitLine
     * lowers it.
     */
    private int limitLine = Integer.MAX_VALUE;
    private boolean showAll;
    /**
     * Package-private so SubVoiceCommentClickListener and SubVoiceItemClickListener can read it at
     * click time; it may be null.
     */
    OnContentClickListener onContentClickListener;
    private Context context;

    public SubCommentsAdapter(Context context, List<SonCommentEntity> subComments) {
        super();
        this.context = context;
        this.subComments = subComments;
    }

    @Override
    public int getCount() {
        if (showAll) {
            return subComments.size();
        }
        // With 5 sub-comments and limitLine 3 the list shows 3 rows; with showAll true it shows
        // all 5.
        return Math.min(subComments.size(), limitLine);
    }

    @Override
    public Object getItem(int position) {
        return subComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh view is inflated and has its child views cached in a ViewHolder tag;
        // recycled views reuse those cached lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_subcomment_list_item, null);
            holder.itemView = convertView;
            holder.ivHeader = (CircleImage) convertView.findViewById(R.id.iv_header);

            holder.replyUserTv = (TextView) convertView.findViewById(R.id.tv_reply_user);
            holder.repliedUserTv = (TextView) convertView.findViewById(R.id.tv_replied_user);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);

            holder.voiceItem = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
            holder.voiceIconIv = (ImageView) convertView.findViewById(R.id.iv_voice_icon);
            holder.voiceTimeTv = (TextView) convertView.findViewById(R.id.tv_voice_time);
            holder.voiceBgIv = (ImageView) convertView.findViewById(R.id.iv_voice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position is below getCount, which never exceeds the list size, so this index stays in
        // range.
        final SonCommentEntity comment = subComments.get(position);
        ImageLoader.with(context).load(comment.avatar).placeholder(R.drawable.ic_error)
                .error(R.drawable.ic_error).into(holder.ivHeader);
        holder.replyUserTv.setText(comment.nickname);
        holder.replyUserTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        holder.repliedUserTv.setText("@" + comment.re_nickname);

        // The tag is rewritten on every bind, so a recycled icon never keeps the previous row's
        // comment id.
        holder.voiceIconIv.setTag(comment.id);

        //停止动画；
        Drawable drawable = holder.voiceIconIv.getDrawable();
        if (drawable != null) {
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable voiceAnim = (AnimationDrawable) drawable;
                voiceAnim.stop();
                // Stops the running animation and swaps in a fresh looping copy with the same
                // frames and per-frame durations, left stopped, so a recycled row does not keep
                // showing another row's playback.
                AnimationDrawable permanentAnim = new AnimationDrawable();
                for (int i = 0; i < voiceAnim.getNumberOfFrames(); i++) {
                    permanentAnim.addFrame(voiceAnim.getFrame(i), voiceAnim.getDuration(i));
                }
                permanentAnim.setOneShot(false);
                holder.voiceIconIv.setImageDrawable(permanentAnim);
                permanentAnim.stop();
            }
        }
        // The voice area is hidden and the text is shown on every bind, which undoes any
        // visibility a recycled view had.
        holder.voiceItem.setVisibility(View.GONE);
        holder.contentTv.setText(comment.content);
        holder.contentTv.setVisibility(View.VISIBLE);

        // Clears any row-level click listener a recycled view may carry, so only the text view is
        // clickable here.
        holder.itemView.setOnClickListener(null);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after binding
                // still receives it; with none set, the tap is ignored.
                if (onContentClickListener != null) {
                    onContentClickListener.onSubWordsCommentClick(position, comment);
                }
            }
        });

        return convertView;
    }

    public void setLimitLine(int limitLine) {
        this.limitLine = limitLine;
    }

    class ViewHolder {
        View itemView;
        CircleImage ivHeader;
        TextView replyUserTv;
        TextView repliedUserTv;
        TextView contentTv;
        ImageView voiceIconIv;
        ImageView voiceBgIv;
        TextView voiceTimeTv;
        RelativeLayout voiceItem;
    }

    /**
     * Callbacks for taps on a sub-comment. getView fires only the text callback; the two voice
     * click listener classes fire the voice ones.
     */
    public interface OnContentClickListener {
        void onSubWordsCommentClick(int idx, SonCommentEntity comment);

        void onSubVoiceCommentClick(int idx, SonCommentEntity comment);

        void onSubVoiceItemClick(int idx, SonCommentEntity comment);
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.onContentClickListener = onContentClickListener;
    }

    /**
     * When true, getCount ignores limitLine and returns the full list size.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }
}

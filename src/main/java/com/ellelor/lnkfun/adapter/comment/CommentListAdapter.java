/*
 * ListView adapter for a comment thread: each row shows one CommentEntity with avatar, nickname,
 * date, like count and text, plus a nested list of its child comments. Rows are recycled through a
 * ViewHolder stored as the view's tag, so every bind resets listeners, the like icon and the voice
 * animation for the comment now at that position. Likes go to the server through MoQuApiNew and
 * update the bound CommentEntity in place before the whole list is refreshed. Reply, more and
 * content taps, and all child-comment taps, are forwarded to one OnContentClickListener, with
 * child events also carrying their parent comment. A comment's showAll flag lives on the entity so
 * the expand state of its child list survives recycling.
 */
package com.ellelor.lnkfun.adapter.comment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.shequ.CommentEntity;
import com.ellelor.lnkfun.entity.shequ.SonCommentEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private List<CommentEntity> mCommentListData = new ArrayList<>();
    private Context mContext;
    /**
     * Number of child comments shown while a comment is collapsed, and the threshold above which
     * the more/hide button appears.
     */
    private int showLimitLine = 3;
    /**
     * Package-visible so the voice click listener classes in this package can read it directly;
     * every call site checks it for null first.
     */
    OnContentClickListener OnContentClickListener;


    public CommentListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the existing list; notifyDataSetChanged runs even when the incoming list is null
     * or empty.
     */
    public void addData(List<CommentEntity> commentEntities) {
        if (!CollectionUtils.isEmpty(commentEntities)) {
            mCommentListData.addAll(commentEntities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCommentListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {

        View itemView;
        final ViewHolder holder;
        // Only a freshly inflated row looks up its views; a recycled row reuses the holder saved
        // in its tag, which is why everything below must be reset on every bind.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = View.inflate(mContext, R.layout.item_comment_list, null);
            holder.itemView = itemView;
            holder.headIv = (ImageView) itemView.findViewById(R.id.tv_head);
            holder.darenIconIv = (ImageView) itemView.findViewById(R.id.iv_daren_icon);
            holder.nickNameTv = (TextView) itemView.findViewById(R.id.tv_nickname);
            holder.teacherIconIv = (ImageView) itemView.findViewById(R.id.iv_teacher_icon);
            holder.dateTv = (TextView) itemView.findViewById(R.id.tv_date);
            holder.zanBtn = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            holder.zanCountTv = (TextView) itemView.findViewById(R.id.tv_zan_count);
            holder.ivZan = (ImageView) itemView.findViewById(R.id.iv_zan);
            holder.llReplay = (LinearLayout) itemView.findViewById(R.id.ll_reply);
            holder.ivMore = (ImageView) itemView.findViewById(R.id.iv_more);

            //voice comment Item
            holder.voiceItemRl = (RelativeLayout) itemView.findViewById(R.id.rl_voice);
            holder.voiceIconIv = (ImageView) itemView.findViewById(R.id.iv_voice_icon);
            holder.voiceTimeTv = (TextView) itemView.findViewById(R.id.tv_voice_time);
            holder.voiceBgIv = (ImageView) itemView.findViewById(R.id.iv_voice);

            //text content item
            holder.contentTv = (TextView) itemView.findViewById(R.id.tv_content);

            //sub comments
            holder.subComments = (RelativeLayout) itemView.findViewById(R.id.rl_sub_comment);
            holder.subListLv = (NoScrollListView) itemView.findViewById(R.id.ls_sub_comment);

            holder.moreCommentBtn = (TextView) itemView.findViewById(R.id.tv_more);
            itemView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // Each listener set below captures this comment and position, replacing any listener left
        // from the comment the row showed before.
        final CommentEntity comment = mCommentListData.get(position);

        ImageLoader.with(mContext).load(comment.avatar)
                .placeholder(R.drawable.ic_error).into(holder.headIv);
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDaRenPage(comment);
            }
        });

        holder.nickNameTv.setText(comment.nickname);
        holder.nickNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToDaRenPage(comment);
            }
        });

        holder.dateTv.setText(comment.addtime);

        holder.zanCountTv.setText(comment.zanNum + "");

        if (comment.hasDoZan) {
            holder.ivZan.setImageResource(R.drawable.icon_zan_small_over);
        } else {
            holder.ivZan.setImageResource(R.drawable.icon_zan_small);
        }

        // Tags the voice icon with the comment id, which lets code holding the view tell which
        // comment it belongs to.
        holder.voiceIconIv.setTag(comment.id);

        // A recycled row may still carry an animation started for another comment; it is stopped
        // and replaced with a fresh looping copy of the same frames and durations, left stopped.
        Drawable drawable = holder.voiceIconIv.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            ad.stop();
            AnimationDrawable aDrawable = new AnimationDrawable();
            for (int i = 0; i < ad.getNumberOfFrames(); i++) {
                aDrawable.addFrame(ad.getFrame(i), ad.getDuration(i));
            }
            aDrawable.setOneShot(false);
            holder.voiceIconIv.setImageDrawable(aDrawable);
            aDrawable.stop();
        }

        holder.zanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like request runs asynchronously; its callbacks touch the holder that was
                // bound at click time, which may show another comment by then.
                MoQuApiNew.getInstance().agreeComment(comment.id, new ResultCallback<ResultEntity>() {
                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ResultEntity result) {
                        // A null reply is ignored silently; any non-null reply marks the comment
                        // as liked and shows its message, whether or not isSuccess is true.
                        if (result != null) {

                            if (result.isSuccess()) {
                                // Writes the count held before the increment below; the
                                // notifyDataSetChanged that follows rebinds the row, so the
                                // visible count becomes the incremented one, e.g. 4 becomes 5.
                                holder.zanCountTv.setText(comment.zanNum + "");
                                // The comment captured when the row was bound is updated directly,
                                // so a list change before the reply arrives cannot redirect it.
                                comment.zanNum = comment.zanNum + 1;
                            }

                            comment.hasDoZan = true;
                            notifyDataSetChanged();
                            ToastUtil.showShort(result.getMsg());
                        }
                    }
                });
            }
        });

        holder.llReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnContentClickListener != null) {
                    // The reply area fires onWordsCommentDirect, while the more icon and the text
                    // below fire onWordsCommentClick.
                    OnContentClickListener.onWordsCommentDirect(position, comment);
                }

            }
        });

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnContentClickListener != null) {
                    OnContentClickListener.onWordsCommentClick(position, comment);
                }
            }
        });

        // Every row is bound as a text comment: the text is shown and the voice block is hidden,
        // whatever a recycled row showed before.
        holder.contentTv.setVisibility(View.VISIBLE);
        holder.voiceItemRl.setVisibility(View.GONE);
        holder.contentTv.setText(comment.content);
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnContentClickListener != null) {
                    OnContentClickListener.onWordsCommentClick(position, comment);
                }
            }
        });

        //sub comments

        List<SonCommentEntity> sonCommentList = comment.sonCommentList;
        // Rows without child comments hide the whole nested block, including its more button.
        if (CollectionUtils.isEmpty(sonCommentList)) {
            holder.subComments.setVisibility(View.GONE);
        } else {
            holder.subComments.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind, so its limit and showAll state are
            // copied in from this adapter and the entity each time.
            final SubCommentsAdapter subCommentsAdapter = new SubCommentsAdapter(mContext, sonCommentList);
            subCommentsAdapter.setLimitLine(showLimitLine);
            subCommentsAdapter.setShowAll(comment.showAll);
            // Child callbacks only know the child comment, so each is forwarded with the parent
            // comment captured for this row.
            subCommentsAdapter.setOnContentClickListener(new SubCommentsAdapter.OnContentClickListener() {
                @Override
                public void onSubVoiceItemClick(int subCommentPosition, SonCommentEntity subComment) {
                    if (OnContentClickListener != null) {
                        OnContentClickListener.onSubVoiceItemClick(subCommentPosition, comment, subComment);
                    }
                }

                @Override
                public void onSubWordsCommentClick(int subCommentPosition, SonCommentEntity subComment) {
                    if (OnContentClickListener != null) {
                        OnContentClickListener.onSubWordsCommentClick(subCommentPosition, comment, subComment);
                    }
                }

                @Override
                public void onSubVoiceCommentClick(int subCommentPosition, SonCommentEntity subComment) {
                    if (OnContentClickListener != null) {
                        OnContentClickListener.onSubVoiceCommentClick(subCommentPosition, comment, subComment);
                    }
                }
            });
            holder.subListLv.setAdapter(subCommentsAdapter);

            if (comment.showAll) {
                holder.moreCommentBtn.setText("隐藏评论");
            } else {
                holder.moreCommentBtn.setText("查看更多评论");
            }

            // The toggle appears only when there are more child comments than the limit: with 4
            // children and a limit of 3 it is shown, with 3 it is hidden.
            if (comment.sonCommentList.size() > showLimitLine) {
                holder.moreCommentBtn.setVisibility(View.VISIBLE);
            } else {
                holder.moreCommentBtn.setVisibility(View.GONE);
            }

            holder.moreCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the flag on the entity first so the rebind that notifyDataSetChanged
                    // triggers reads the new state, then refreshes the child list shown in this
                    // row.
                    if (comment.showAll) {
                        comment.showAll = false;
                        subCommentsAdapter.setShowAll(false);
                        notifyDataSetChanged();
                        subCommentsAdapter.notifyDataSetChanged();
                    } else {
                        comment.showAll = true;
                        subCommentsAdapter.setShowAll(true);
                        notifyDataSetChanged();
                        subCommentsAdapter.notifyDataSetChanged();
                    }


                }
            });
        }
        return itemView;
    }

    private void goToDaRenPage(CommentEntity item) {
        // Opens the profile screen for the comment's author with uid, avatar and nickname; the
        // last argument is passed as an empty string.
        DaRenActivity.toDaRenActivity(mContext, item.uid, item.avatar, item.nickname, "");
    }

    /**
     * Replaces the whole list; a null or empty argument leaves the adapter empty.
     */
    public void setData(List<CommentEntity> commentEntities) {
        this.mCommentListData.clear();
        if (!CollectionUtils.isEmpty(commentEntities)) {
            mCommentListData.addAll(commentEntities);
        }
        notifyDataSetChanged();
    }

    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.OnContentClickListener = onContentClickListener;
    }

    /**
     * Holds one row's views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        View itemView;
        ImageView headIv;
        ImageView darenIconIv;
        TextView nickNameTv;
        ImageView teacherIconIv;
        TextView dateTv;
        LinearLayout zanBtn;
        TextView zanCountTv;
        ImageView ivZan;
        LinearLayout llReplay;
        ImageView ivMore;

        //voice comment Item
        RelativeLayout voiceItemRl;
        ImageView voiceIconIv;
        TextView voiceTimeTv;
        ImageView voiceBgIv;

        //text content item
        TextView contentTv;

        //sub comments
        RelativeLayout subComments;
        NoScrollListView subListLv;
        TextView moreCommentBtn;
    }

    /**
     * Callbacks for taps inside the list; the sub-comment methods receive the child's position
     * within its own nested list together with the parent comment.
     */
    public interface OnContentClickListener {
        void onVoiceItemClick(int position, CommentEntity comment);

        void onSubVoiceItemClick(int subCommentPosition, CommentEntity comment, SonCommentEntity subComment);

        void onWordsCommentClick(int position, CommentEntity comment);

        void onWordsCommentDirect(int position, CommentEntity comment);

        void onSubWordsCommentClick(int subCommentPosition, CommentEntity comment, SonCommentEntity subComment);

        void onVoiceCommentClick(int position, CommentEntity comment);

        void onSubVoiceCommentClick(int subCommentPosition, CommentEntity comment, SonCommentEntity subComment);
    }
}

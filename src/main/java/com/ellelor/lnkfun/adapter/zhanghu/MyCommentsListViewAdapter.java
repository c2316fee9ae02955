/*
 * Binds a list of comment records to list rows, showing for each one the author's avatar, name and
 * time, the comment as text or a voice clip, and the item it refers to (the memo) as text or
 * voice. Tapping the avatar opens the user page by uid. Tapping a voice area hands its content
 * string to the registered voice listener. Tapping the memo area routes by aim type through
 * goToPage to a detail screen. Rows are recycled through a ViewHolder kept in the view's tag, so
 * every bind resets visibility, text and listeners for whichever branch applies.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityMJZTSY;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.activity.betite.ActivityZiXun;
import com.ellelor.lnkfun.activity.jigou.ActivityDynamicDetail;
import com.ellelor.lnkfun.activity.jigou.ActivityJiGou;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.activity.shipin.ActivityPlayVideo;
import com.ellelor.lnkfun.api.entity.CommentToResponse;
import com.ellelor.lnkfun.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCommentsListViewAdapter extends BaseAdapter {

    /**
     * Passed as commentType; the adapter keeps it, no row reads it.
     */
    public static final int COMMENT_TYPE_COMMENT_TO_ME = 1;
    public static final int COMMENT_TYPE_COMMENT_TO_OTHERS = 2;

    private List<CommentToResponse.DataBean> datas;
    private DisplayImageOptions options;
    private OnVoiceItemClickListener mOnVoiceItemClickListener;

    private int mCommentType;

    public void setOnVoiceItemClickListener(OnVoiceItemClickListener onVoiceItemClickListener) {
        this.mOnVoiceItemClickListener = onVoiceItemClickListener;
    }

    public MyCommentsListViewAdapter(List<CommentToResponse.DataBean> datas, int commentType) {
        this.datas = datas;
        this.mCommentType = commentType;
        // Built once and shared by every row: the same placeholder shows while loading, for an
        // empty URI and on failure. Images are cached in memory and on disk, decoded as RGB_565 (2
        // bytes per pixel instead of 4 for ARGB_8888), and EXIF orientation is honoured.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_error) //
                .showImageForEmptyUri(R.drawable.ic_error).showImageOnFail(R.drawable.ic_error) //
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is kept as is, so datas must be non-null, and changes
        // the caller makes to it appear after notifyDataSetChanged.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(parent.getContext(), R.layout.adapter_mycomments_listview_item, null);
            holder.head = (ImageView) view.findViewById(R.id.mycomments_item_head);
            holder.nick = (TextView) view.findViewById(R.id.mycomments_item_nick);
            holder.date = (TextView) view.findViewById(R.id.mycomments_item_date);

            // The content and comment containers each hold views with the same ids (iv_voice,
            // tv_voice_time, iv_voice_icon), so each lookup is scoped to its container; searching
            // from the row root would return the first match only.
            View rlContent = view.findViewById(R.id.rl_content);
            holder.contentWordsTv = rlContent.findViewById(R.id.tv_content_words);
            holder.contentVoiceItemView = rlContent.findViewById(R.id.rl_content_voice);
            holder.contentVoiceView = rlContent.findViewById(R.id.iv_voice);
            holder.contentVoiceTimeView = rlContent.findViewById(R.id.tv_voice_time);
            holder.contentVoiceBgIv = rlContent.findViewById(R.id.iv_voice);
            holder.contentVoiceIconIv = rlContent.findViewById(R.id.iv_voice_icon);

            View rlComment = view.findViewById(R.id.rl_comment);
            holder.commentVoiceItemView = rlComment.findViewById(R.id.rl_voice);
            holder.commentWordsTv = rlComment.findViewById(R.id.tv_comment);
            holder.commentTipsTv = rlComment.findViewById(R.id.tv_tips);
            holder.commentVoiceView = rlComment.findViewById(R.id.iv_voice);
            holder.commentVoiceTimeView = rlComment.findViewById(R.id.tv_voice_time);
            holder.commentVoiceBgIv = rlComment.findViewById(R.id.iv_voice);
            holder.commentVoiceIconIv = rlComment.findViewById(R.id.iv_voice_icon);
            // This is the same rl_comment container used for the lookups above, kept to attach the
            // navigation click.
            holder.commentView = (RelativeLayout) view.findViewById(R.id.rl_comment);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Listeners are created fresh on each bind and capture this row's data, so a recycled view
        // never acts on the item it showed before.
        final CommentToResponse.DataBean data = datas.get(i);
        ImageLoader.getInstance().displayImage(data.getHeadimg(), holder.head, options);
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaRenActivity.actionStart(parent.getContext(), data.getUid());
            }
        });
        holder.nick.setText(data.getUsername());
        holder.date.setText(data.getTime());
        // The icon is tagged on every bind, text or voice, so its tag always holds the current
        // row's content.
        holder.contentVoiceIconIv.setTag(data.getContent());
        // Only type 1 is text; any other value takes the voice branch.
        if (data.getType() == 1) {
            // 文字
            holder.contentVoiceItemView.setVisibility(View.GONE);
            holder.contentWordsTv.setVisibility(View.VISIBLE);
            holder.contentWordsTv.setText(data.getContent());
        } else {
            holder.contentWordsTv.setVisibility(View.GONE);
            holder.contentVoiceItemView.setVisibility(View.VISIBLE);
            // The duration is shown in seconds with a suffix, e.g. 12 becomes "12s", and the same
            // seconds value is passed to ViewUtil for the background view.
            holder.contentVoiceTimeView.setText(data.getVoice_time() + "s");
            ViewUtil.resolveVoiceBgWidth(holder.contentVoiceBgIv, data.getVoice_time());
            // The text branch sets no listener here, but it hides this container with GONE, so a
            // listener left over from an earlier bind cannot be tapped.
            holder.contentVoiceItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnVoiceItemClickListener != null) {
                        mOnVoiceItemClickListener.onVoiceCommentClick(data.getContent());
                    }
                }
            });
            // If a recycled row's icon still holds an AnimationDrawable, it is stopped and
            // replaced by a new looping copy with the same frames and durations, also stopped. The
            // reused row then shows a still icon instead of carrying on a previous playback.
            Drawable drawable = holder.contentVoiceIconIv.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                AnimationDrawable anim_new = new AnimationDrawable();
                for (int k = 0; k < anim.getNumberOfFrames(); k++) {
                    anim_new.addFrame(anim.getFrame(k), anim.getDuration(k));
                }
                anim_new.setOneShot(false);
                holder.contentVoiceIconIv.setImageDrawable(anim_new);
                anim_new.stop();
            }
        }
        // The memo is dereferenced without a check, so each record is expected to carry one.
        final CommentToResponse.DataBean.CommentBean memo = data.getMemo();
        holder.commentVoiceIconIv.setTag(memo.getContent());
        // The test is the reverse of the content's: here type 2 is voice and every other value is
        // text.
        if (memo.getType() == 2) {
            holder.commentWordsTv.setVisibility(View.GONE);
            holder.commentVoiceItemView.setVisibility(View.VISIBLE);
            holder.commentVoiceTimeView.setText(memo.getVoice_time() + "s");
            ViewUtil.resolveVoiceBgWidth(holder.commentVoiceBgIv, memo.getVoice_time());
            holder.commentVoiceItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnVoiceItemClickListener != null) {
                        mOnVoiceItemClickListener.onVoiceCommentClick(memo.getContent());
                    }
                }
            });
            Drawable drawable = holder.commentVoiceIconIv.getDrawable();
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable anim = (AnimationDrawable) drawable;
                anim.stop();
                AnimationDrawable anim_new = new AnimationDrawable();
                for (int k = 0; k < anim.getNumberOfFrames(); k++) {
                    anim_new.addFrame(anim.getFrame(k), anim.getDuration(k));
                }
                anim_new.setOneShot(false);
                holder.commentVoiceIconIv.setImageDrawable(anim_new);
                anim_new.stop();
            }
        } else {
            holder.commentVoiceItemView.setVisibility(View.GONE);
            holder.commentWordsTv.setVisibility(View.VISIBLE);
            String commentCtn = memo.getContent();
            // An empty or null memo text falls back to a fixed prompt, so the tappable area is
            // never blank.
            commentCtn = TextUtils.isEmpty(commentCtn) ? "点击查看帖子" : commentCtn;
            holder.commentWordsTv.setText(commentCtn);
        }
        // The whole memo container navigates whatever its type; the voice area inside it has its
        // own click listener.
        holder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(parent.getContext(), memo);
            }
        });
        return view;
    }

    /**
     * Dispatches on aimType, and each case picks which of cid, rid and id to pass; an aimType with
     * no case does nothing. Cases 3 and 6 start the same screen with the cid as a string and an
     * empty from_type.
     */
    private void goToPage(Context context, CommentToResponse.DataBean.CommentBean commentBean) {
        switch (commentBean.getAimType()) {
            case 1:
                // Aim type 1 opens the rubbing by its cid; aim type 4 without is_memo == 1 by its rid.
                ActivityZhiTie.actionStart(context, commentBean.getTitle(), commentBean.getCid() + "", "", 0, 0, null, null, null);
                break;
            case 4:
                if (commentBean.getIs_memo() == 1) {
                    // Type 4 with is_memo 1 and aim type 2 make the same call, except the mode
                    // argument is 1 here and 9 there.
                    ActivityZiXun.actionStart(context, commentBean.getUrl(), 1, commentBean.getCid(), commentBean.getId(), commentBean.getTitle());
                } else {
                    ActivityZhiTie.actionStart(context, commentBean.getTitle(), commentBean.getRid() + "", "", 0, 0, null, null, null);
                }
                break;
            case 2:
                ActivityZiXun.actionStart(context, commentBean.getUrl(), 9, commentBean.getCid(), commentBean.getId(), commentBean.getTitle());
                break;
            case 3: //晒晒贴
                context.startActivity(new Intent(context, ShaiShaiActivity.class).putExtra("id", commentBean.getCid() + "").putExtra("from_type", ""));
                break;
            case 5: //视频
                ActivityPlayVideo.actionStart(context, commentBean.getCid(), commentBean.getRid(), commentBean.getId(), commentBean.getTitle(), commentBean.getUrl());
                break;
            case 12: //动态
                ActivityDynamicDetail.actionStart(context, commentBean.getTitle(), commentBean.getUrl(), commentBean.getJgid() + "", commentBean.getId() + "", commentBean.getName());
                break;
            case 11: //机构
                ActivityJiGou.actionStart(context, commentBean.getUrl(), commentBean.getId());
                break;

            case 6: //社区
                context.startActivity(new Intent(context, ShaiShaiActivity.class).putExtra("id", commentBean.getCid() + "").putExtra("from_type", ""));
                break;
            case 7: //公告栏
                // The notice board case builds its Intent by hand with mode 4, a fixed title and
                // the TID "notice", taking only the URL from the bean.
                Intent intent = new Intent(context, ActivityZiXun.class);
                intent.putExtra("type", 4);
                intent.putExtra("url", commentBean.getUrl());
                intent.putExtra("title", "公告栏");
                intent.putExtra("TID", "notice");
                context.startActivity(intent);
                break;
            case 8: //碑帖更新进度
                // This case uses nothing from the bean and always opens the same fixed page.
                ActivityMJZTSY.actionStart(context, 6, "碑帖更新进度");
                break;
        }

    }

    /**
     * Holds the views found once at inflation so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView head;
        TextView nick;
        TextView date;
        //内容
        TextView contentWordsTv;
        RelativeLayout contentVoiceItemView;
        ImageView contentVoiceView;
        TextView contentVoiceTimeView;
        ImageView contentVoiceBgIv;
        ImageView contentVoiceIconIv;
        //评论
        RelativeLayout commentVoiceItemView;
        TextView commentWordsTv;
        TextView commentTipsTv;
        ImageView commentVoiceView;
        TextView commentVoiceTimeView;
        ImageView commentVoiceBgIv;
        ImageView commentVoiceIconIv;

        RelativeLayout commentView;
    }

    /**
     * Called with the comment's content or the memo's content, depending on which voice area was
     * tapped; when no listener is set, a tap does nothing.
     */
    public interface OnVoiceItemClickListener {
        /**
         * 播放声音点击评论
         *
         * @param url 地址
         */
        void onVoiceCommentClick(String url);
    }
}

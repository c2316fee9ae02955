/*
 * Shows reviews of a person or organisation, each with the review time and the post it concerns.
 * The post part shows the author's avatar, name, time, text and an optional image grid. A review
 * with type 1 shows its text, while any other type shows a voice bubble whose tap passes the voice
 * content to an optional listener. Tapping the row or the image grid opens ShaiShaiActivity for
 * the post, and tapping the avatar opens that author's profile through DaRenActivity. Because rows
 * are recycled, every bind resets visibility, tags, listeners and the voice icon animation from
 * the current review.
 */
package com.ellelor.lnkfun.adapter.jigou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.DaRenActivity;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.adapter.zhanghu.MyTieZiGridViewAdapter;
import com.ellelor.lnkfun.api.entity.GeRenJiGouCommentResponse;
import com.ellelor.lnkfun.util.ViewUtil;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 点评列表
 */
public class ReviewListViewAdapter extends BaseAdapter {

    /**
     * Shared singleton image loader.
     */
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    private Context context;
    private List<GeRenJiGouCommentResponse.GeRenJiGouComment> datas;


    /**
     * Optional; null until setOnVoiceItemClickListener is called, and voice taps are ignored while
     * it is null.
     */
    private OnVoiceItemListener onVoiceItemClickListener;

    /**
     * The list is kept by reference and read on every bind.
     */
    public ReviewListViewAdapter(Context context, List<GeRenJiGouCommentResponse.GeRenJiGouComment> datas) {
        this.context = context;
        this.datas = datas;
        // ic_error covers loading, empty URL and failure; images are cached in memory and on disk
        // as RGB_565.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_error)
                .showImageForEmptyUri(R.drawable.ic_error)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
    }

    public void setOnVoiceItemClickListener(OnVoiceItemListener onVoiceItemClickListener) {
        this.onVoiceItemClickListener = onVoiceItemClickListener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View converView, final ViewGroup parent) {

        final ViewHolder viewHolder;
        // The review is captured as final so the click listeners created below refer to this row's
        // data.
        final GeRenJiGouCommentResponse.GeRenJiGouComment review = datas.get(position);

        if (converView == null) {
            viewHolder = new ViewHolder();

            converView = View.inflate(context, R.layout.adapter_review_listview_item, null);
            viewHolder.root = converView.findViewById(R.id.root);
            viewHolder.r_data = (TextView) converView.findViewById(R.id.review_item_rdata);
            viewHolder.voiceItemRl = (RelativeLayout) converView.findViewById(R.id.rl_voice);
            viewHolder.voiceIconIv = (ImageView) converView.findViewById(R.id.iv_voice_icon);
            viewHolder.voiceTimeTv = (TextView) converView.findViewById(R.id.tv_voice_time);
            viewHolder.voiceBgIv = (ImageView) converView.findViewById(R.id.iv_voice);
            viewHolder.comment = (TextView) converView.findViewById(R.id.tv_content);
            viewHolder.head = (ImageView) converView.findViewById(R.id.review_item_head);
            viewHolder.v_icon = (ImageView) converView.findViewById(R.id.review_item_v);
            viewHolder.nick = (TextView) converView.findViewById(R.id.review_item_nick);
            viewHolder.date = (TextView) converView.findViewById(R.id.review_item_date);
            viewHolder.gridView = (NoScrollGridView) converView.findViewById(R.id.review_item_img);
            viewHolder.content = (TextView) converView.findViewById(R.id.review_item_content);

            converView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) converView.getTag();
        }

        // The review time is followed by a phrase meaning "reviewed:".
        viewHolder.r_data.setText(review.getP_time() + " 点评道:");
        viewHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent's context is used to start the profile screen of the post author
                // (t_uid).
                DaRenActivity.actionStart(parent.getContext(), review.getT_uid());
            }
        });
        imageLoader.displayImage(review.getT_head_img(), viewHolder.head, options);
        viewHolder.nick.setText(review.getT_name());
        viewHolder.date.setText(review.getT_time());
        viewHolder.content.setText(review.getT_memo());

        //帖子内容加载
        if (datas.get(position).getT_img() != null && datas.get(position).getT_img().size() > 0) {
            viewHolder.gridView.setVisibility(View.VISIBLE);
            MyTieZiGridViewAdapter gvAdapter = new MyTieZiGridViewAdapter(context, datas.get(position).getT_img());
            viewHolder.gridView.setAdapter(gvAdapter);

            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Tapping any image opens the whole post rather than the tapped image, with
                    // the same extras used for a row tap: view type 1, the post id, deletion
                    // disabled, an empty uid and the community type.
                    Intent i = new Intent(context, ShaiShaiActivity.class);
                    i.putExtra("url", "http://api.example/?communityApi/edit__id-" + review.getT_id());
                    i.putExtra("type", 1);
                    i.putExtra("id", review.getT_id());   //帖子id
                    i.putExtra("canDelete", false);

                    i.putExtra("TID", "community");
                    i.putExtra("adType", "community");
                    i.putExtra("uid", "");
                    i.putExtra("CID", 0);
                    context.startActivity(i);
                }
            });
        } else {
            viewHolder.gridView.setVisibility(View.GONE);
        }

        // The row click is rebound on every bind so a recycled view opens the current review's
        // post.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShaiShaiActivity.class);
                i.putExtra("url", "http://api.example/?communityApi/edit__id-" + review.getT_id());
                i.putExtra("type", 1);
                i.putExtra("id", review.getT_id());   //帖子id
                i.putExtra("canDelete", false);

                i.putExtra("TID", "community");
                i.putExtra("adType", "community");
                i.putExtra("uid", "");
                i.putExtra("CID", 0);
                context.startActivity(i);
            }
        });


        // Type 1 means a text review; any other value is handled as a voice review.
        if (review.getP_type() == 1) {
            viewHolder.comment.setVisibility(View.VISIBLE);
            viewHolder.voiceItemRl.setVisibility(View.GONE);

            // The tag is cleared for text rows so a recycled view does not keep a previous voice
            // row's content.
            viewHolder.voiceIconIv.setTag(null);

            viewHolder.comment.setText(review.getP_content());
            // The listener is cleared so the text view keeps no handler from an earlier bind.
            viewHolder.comment.setOnClickListener(null);
        } else {
            viewHolder.comment.setVisibility(View.GONE);
            viewHolder.voiceItemRl.setVisibility(View.VISIBLE);

            // The duration is shown in seconds with an "s" suffix, for example "12s"; the bubble
            // width is set from the same value.
            viewHolder.voiceTimeTv.setText(review.getP_voice_time() + "s");
            ViewUtil.resolveVoiceBgWidth(viewHolder.voiceBgIv, review.getP_voice_time());

            viewHolder.voiceItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // p_content is passed to the listener as the voice content.
                    if (onVoiceItemClickListener != null) {
                        onVoiceItemClickListener.onClick(review.getP_content());
                    }

                }
            });
            // The voice content is stored on the icon's tag so the row's icon can be matched to
            // it.
            viewHolder.voiceIconIv.setTag(review.getP_content());
            Drawable drawable = viewHolder.voiceIconIv.getDrawable();
            // A recycled icon may hold an animation that is still running from another row, so it
            // is stopped and replaced.
            if (drawable!=null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
                // The new drawable reuses each frame and its duration, loops when started, and is
                // left stopped, so the icon shows a still frame until something starts it.
                AnimationDrawable newDrawable = new AnimationDrawable();
                for (int j = 0; j < animationDrawable.getNumberOfFrames(); j++) {
                    newDrawable.addFrame(animationDrawable.getFrame(j), animationDrawable.getDuration(j));
                }
                newDrawable.setOneShot(false);
                viewHolder.voiceIconIv.setImageDrawable(newDrawable);

                newDrawable.stop();
            }
        }

        return converView;
    }

    /**
     * Caches every child view, including the voice views, for reuse through the tag.
     */
    class ViewHolder {
        public View root;
        public ImageView head, v_icon;
        public TextView nick, date, r_data, content;
        public NoScrollGridView gridView;

        RelativeLayout voiceItemRl;
        ImageView voiceIconIv;
        ImageView voiceBgIv;
        TextView voiceTimeTv;
        public TextView comment;
    }


    /**
     * Callback for a tapped voice review; it receives the review's p_content.
     */
    public interface OnVoiceItemListener {
        void onClick(String url);
    }

}

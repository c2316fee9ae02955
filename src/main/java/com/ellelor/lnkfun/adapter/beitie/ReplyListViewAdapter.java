package com.ellelor.lnkfun.adapter.beitie;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityReply;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * The picture tiles of the feedback screen: one per chosen picture (with a delete mark) and the
 * "add picture" tile, whose path starts with ActivityReply.prefix.
 */
public class ReplyListViewAdapter extends RecyclerView.Adapter<ReplyListViewAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClickDelete(int position);

        void onClickItem(int position);
    }

    private final Activity activity;
    /**
     * The caller's list is used as it is; the caller must notify this adapter after adding or
     * removing paths.
     */
    private final List<String> paths;
    private OnClickListener onClickListener;

    public ReplyListViewAdapter(Activity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_reply_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        String path = paths.get(position);
        // A path containing ActivityReply.prefix is the "add picture" tile: it gets the add icon
        // and no delete mark.
        if (path.contains(ActivityReply.prefix)) {
            holder.ivPicture.setImageResource(R.drawable.icon_add_picture);
            holder.ivDelete.setVisibility(View.GONE);
        } else {
            ImageLoader.with(activity).load(new File(path)).into(holder.ivPicture);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        holder.ivPicture.setOnClickListener(v -> {
            // The listener is looked up on each click, so it may be set after the tiles are bound.
            if (onClickListener != null) {
                // The position is read at click time rather than bind time, so it stays right
                // after earlier tiles are removed; during a removal it can be
                // RecyclerView.NO_POSITION (-1).
                onClickListener.onClickItem(holder.getAdapterPosition());
            }
        });
        holder.ivDelete.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClickDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPicture;
        final ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.iv_picture);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}

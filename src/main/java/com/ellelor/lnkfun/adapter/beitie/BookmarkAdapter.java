/*
 * Lists BeiTieBookmark entries (picture, title, date) in a RecyclerView and opens a viewer when
 * one is tapped. setData replaces the items and addData appends them. On a tap it builds bid,
 * thumbnail and title lists over every loaded bookmark. The from string chooses the screen: empty
 * or null opens ActivityZhiTie with the summary's calligrapher id, and any other value opens
 * ActivityPersonalWordDetail with the logged-in user's id. The summary given to the constructor
 * supplies the title and column id in both cases.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.activity.personal.ActivityPersonalWordDetail;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTieBookmark;
import com.ellelor.lnkfun.entity.zitie.mingjia.Summary;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    private List<BeiTieBookmark> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * Null or empty selects ActivityZhiTie; any other value selects ActivityPersonalWordDetail.
     */
    private String from;
    /**
     * Read on every tap, so it must be non-null whenever a row can be clicked.
     */
    private Summary summary;

    public BookmarkAdapter(Context context, Summary summary, String from) {
        this.mContext = context;
        this.summary = summary;
        this.from = from;
    }

    /**
     * Appends, for example when loading more pages. Null or empty input adds nothing, but the view
     * is still refreshed.
     */
    public void addData(List<BeiTieBookmark> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces the contents; a null or empty list clears the view.
     */
    public void setData(List<BeiTieBookmark> data) {
        dataList.clear();
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_bei_tie_bookmark, parent, false);
        return new BookmarkViewHolder(view);
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        TextView tvTitle;
        TextView tvDate;
        /**
         * Holds the same inflated row as the base class's itemView field.
         */
        View itemView;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_header);
            tvTitle = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            this.itemView = itemView;
        }

        public void bindData(int position) {
            BeiTieBookmark bookmark = dataList.get(position);
            tvTitle.setText(bookmark.title);
            tvDate.setText(bookmark.date);
            ImageLoader.with(mContext).load(bookmark.image).placeholder(R.drawable.ic_error).into(ivPic);
            // The listener is replaced on each bind and captures the bound position, which becomes
            // the start index on the next screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lists are built when the tap happens, from the current data, so pages
                    // appended after this row was bound are included.
                    List<String> bids = new ArrayList<>(dataList.size());
                    List<String> thumbnails = new ArrayList<>(dataList.size());
                    List<String> names = new ArrayList<>(dataList.size());

                    for (int i = 0; i < dataList.size(); i++) {
                        bids.add("bid=" + dataList.get(i).id);
                        thumbnails.add(dataList.get(i).image);
                        names.add(dataList.get(i).title);
                    }

                    if (TextUtils.isEmpty(from)) {
                        // The numeric column id is joined to "" to turn it into a string.
                        ActivityZhiTie.actionStart(mContext, summary.getName(), summary.getCID() + "", "", position, summary.getCalligrapher_id(), bids, names, thumbnails);
                    } else {
                        // Integer.valueOf throws NumberFormatException if the stored user id
                        // string is not a number.
                        ActivityPersonalWordDetail.actionStart(mContext, summary.getName(), summary.getCID() + "", "", position, Integer.valueOf(MoquContext.getInstance().getUserId_2()), bids, names, thumbnails);
                    }
                }
            });
        }
    }
}

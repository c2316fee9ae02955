/*
 * Renders a ListView of update-plan rows, each numbered from 1 and drawn in one of two modes
 * chosen by the row's status: 1 shows a vote count and a vote button, 2 shows a progress bar and
 * its percentage text. The owner replaces the rows through resetListData, which redraws the list.
 * Vote clicks go to the OnItem callback given to the constructor, with the row's id as text and
 * its position.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdatePlanBean;
import com.ellelor.lnkfun.fragment.beitie.JinDuFragment;

import java.util.ArrayList;
import java.util.List;

public class JinDuListViewAdapter extends BaseAdapter {


    private Context context;
    /**
     * Owned by the adapter: resetListData copies the caller's rows in, so later edits to the
     * caller's list are not seen until the next reset.
     */
    private List<UpdatePlanBean> list = new ArrayList<>();
    /**
     * Receives vote-button clicks, so it must be non-null whenever a vote button can be tapped.
     */
    private JinDuFragment.OnItem onItem;

    public JinDuListViewAdapter(Context context, JinDuFragment.OnItem onItem) {
        this.context = context;
        this.onItem = onItem;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only for a fresh row; a recycled row reuses the holder in its
        // tag, so every view state below must be set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_jindu_listview_item, null);
            holder.title = convertView.findViewById(R.id.jd_item_title);
            holder.num = convertView.findViewById(R.id.jd_item_num);
            holder.vote = convertView.findViewById(R.id.jd_item_vote);
            holder.progressBar = convertView.findViewById(R.id.jd_item_progress);
            holder.tvPercent = convertView.findViewById(R.id.jd_item_percent);
            holder.divideLine = convertView.findViewById(R.id.divide_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbers rows from 1, e.g. position 0 with title X becomes "1、X".
        holder.title.setText((position + 1) + "、" + list.get(position).title);
        holder.num.setText(list.get(position).vote_num + "票");
        if (position >= list.size()) {
            holder.divideLine.setVisibility(View.VISIBLE);
        } else {
            holder.divideLine.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on each bind so it captures this call's position rather than
        // the one a recycled row was last bound to.
        holder.vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItem.clickItem(list.get(position).id + "", position);
            }
        });

        // Vote mode hides the progress views; once the row reports hasVoted the button is disabled
        // and relabelled, so this row cannot send a second vote.
        if (list.get(position).status == 1) {//投票
            holder.num.setVisibility(View.VISIBLE);
            holder.vote.setVisibility(View.VISIBLE);

            holder.tvPercent.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);

            holder.num.setText(list.get(position).vote_num + "票");

            if (list.get(position).hasVoted) {
                holder.vote.setEnabled(false);
                holder.vote.setText("已投");
            } else {
                holder.vote.setEnabled(true);
                holder.vote.setText("投票");
            }

        } else if (list.get(position).status == 2) {//进度
            holder.num.setVisibility(View.GONE);
            holder.vote.setVisibility(View.GONE);

            holder.tvPercent.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);

            int progress = getProgress(list.get(position).speed);
            holder.progressBar.setProgress(progress);
            holder.tvPercent.setText(list.get(position).speed);
        }
        return convertView;

    }


    class ViewHolder {
        public TextView title;
        public TextView num;
        public TextView vote;
        public ProgressBar progressBar;
        public TextView tvPercent;
        public View divideLine;
    }

    /**
     * Clears first so that a null or empty list leaves the adapter empty rather than keeping stale
     * rows, then tells the ListView to redraw.
     */
    public void resetListData(List<UpdatePlanBean> li) {
        this.list.clear();
        if (!CollectionUtils.isEmpty(li)) {
            this.list.addAll(li);
        }
        notifyDataSetChanged();
    }

    /**
     * Turns speed text into a bar value: null or empty gives 0. Text containing a percent sign has
     * its last character dropped before parsing, e.g. "80%" gives 80; other text is parsed whole,
     * e.g. "80" gives 80. Text that is still not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getProgress(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        if (s.contains("%")) {
            int i = Integer.valueOf(s.substring(0, s.length() - 1));
            return i;
        } else {
            return Integer.valueOf(s);
        }
    }
}

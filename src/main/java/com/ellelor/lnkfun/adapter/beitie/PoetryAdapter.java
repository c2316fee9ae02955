/*
 * Lists poems in a RecyclerView and, when a keyword is set, highlights it in one field chosen by
 * the search type: 0 the content, 1 the title, 2 the author. Tapping a row opens the poem's detail
 * page. Tapping tvJiZi either posts the poem's content on the default EventBus or opens
 * ActivityJiZi, depending on a flag in TransactionDataManager. Rows come from setData, which
 * replaces them, or addData, which appends, and each holder keeps the position it was last bound
 * to for its click listeners.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityJiZi;
import com.ellelor.lnkfun.activity.betite.ActivityPoetryDetail;
import com.ellelor.lnkfun.entity.zitie.Poetry;
import com.ellelor.lnkfun.event.MQEventBus;
import com.ellelor.lnkfun.manager.TransactionDataManager;
import com.ellelor.lnkfun.wedgit.MyView;
import com.ellelor.lnkfun.wedgit.PartColorTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoetryAdapter extends RecyclerView.Adapter<PoetryAdapter.ViewHolder> {

    private Context context;
    private List<Poetry> poetryList = new ArrayList<>();
    /**
     * Set by setKeyWord; null or empty means no highlighting, whatever searchType holds.
     */
    private String keyWord;
    private int searchType;

    public PoetryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes every whitespace character, tabs and line breaks included, e.g. "a b\nc" becomes
     * "abc"; null gives an empty string.
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern
                    .compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Appends rows after the current ones; a null list is ignored with no redraw.
     */
    public void addData(List<Poetry> data) {
        if (data != null) {
            poetryList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return poetryList.size();
    }

    /**
     * Replaces all rows, but a null list leaves the current rows in place.
     */
    public void setData(List<Poetry> data) {
        if (data != null) {
            this.poetryList.clear();
            this.poetryList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw by itself; rows already bound keep their old highlighting until they are
     * bound again.
     */
    public void setKeyWord(String keyWord, int searchType) {
        this.keyWord = keyWord;
        this.searchType = searchType;
    }

    @Override
    public void onBindViewHolder(@NonNull PoetryAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public PoetryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoetryAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_poetry_list, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public PartColorTextView tvName;
        public TextView tvJiZi;
        public TextView tvDynasty;
        public PartColorTextView tvAuthor;
        public TextView tvWordNum;
        public MyView tvContent;

        /**
         * Updated by bindData; the click listeners, created once in the constructor, read it to
         * find the current poem.
         */
        private int position;

        public ViewHolder(@NonNull View view) {
            super(view);

            tvName = (PartColorTextView) view.findViewById(R.id.tv_name);
            tvJiZi = (TextView) view.findViewById(R.id.tv_jizi);
            tvDynasty = (TextView) view.findViewById(R.id.tv_dynasty);
            tvAuthor = (PartColorTextView) view.findViewById(R.id.tv_author);
            tvWordNum = (TextView) view.findViewById(R.id.tv_word_num);
            tvContent = (MyView) view.findViewById(R.id.tv_content);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityPoetryDetail.toActivity(context, poetryList.get(position));
                }
            });

            tvJiZi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the flag set, the content is sent as an event instead of opening a new
                    // screen.
                    if (TransactionDataManager.getInstance().isFromNewJiZi()) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new MQEventBus.SelectPoemForNewJiZiEvent(poetryList.get(position).getContent()));
                    } else {
                        ActivityJiZi.toJiZi(context, poetryList.get(position).getName(), poetryList.get(position).getContent());
                    }
                }
            });
        }

        public void bindData(int position) {
            this.position = position;
            Poetry poetry = poetryList.get(position);
            // Without a keyword all three fields show plain text, and the content has its
            // whitespace removed.
            if (TextUtils.isEmpty(keyWord)) {
                tvName.setText(poetry.getName());
                tvAuthor.setText(poetry.getWriter());
                tvContent.setText(replaceBlank(poetry.getContent()));
            } else if (searchType == 0) {
                tvName.setText(poetry.getName());
                tvAuthor.setText(poetry.getWriter());
                tvContent.setPartText(poetry.getContent(), keyWord, context.getResources().getColor(R.color.color_333333), context.getResources().getColor(R.color.color_ee5050));
            } else if (searchType == 1) {
                // Title and author matches each highlight their own field and show the content
                // with whitespace removed, as in the plain case.
                tvName.setPartText(poetry.getName(), keyWord, context.getResources().getColor(R.color.black), context.getResources().getColor(R.color.color_ee5050));
                tvAuthor.setText(poetry.getWriter());
                tvContent.setText(replaceBlank(poetry.getContent()));
            } else if (searchType == 2) {
                tvAuthor.setPartText(poetry.getWriter(), keyWord, context.getResources().getColor(R.color.color_424c54), context.getResources().getColor(R.color.color_ee5050));
                tvName.setText(poetry.getName());
                tvContent.setText(replaceBlank(poetry.getContent()));
            }

            // Filled in every mode, whatever the search type.
            tvWordNum.setText("正文字数：" + poetry.wordNum + "字");
            tvDynasty.setText(poetry.getDynasty());
        }
    }

    /**
     * Uses the position as the id.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

}

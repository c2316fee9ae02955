/*
 * Lists mixed search results, where each item is either a rubbing entry or a calligrapher entry,
 * and opens the calligrapher screen when an item's picture is tapped. getItemViewType maps the
 * item's isBeiTie flag to view type 1 or 0, and onCreateViewHolder turns that type into one of two
 * holders, each with its own layout. Both holders size the picture as a square based on the screen
 * width and load it with a placeholder. Both pass their label through setText, which colours the
 * first match of the keyword set by setKeyWord. setData replaces the items, addData appends them,
 * and both refresh the whole list.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.entity.search.SearchBeiTieBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchBeiTieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<SearchBeiTieBean> dataList = new ArrayList<>();

    /**
     * Search term to highlight in labels; null or empty turns highlighting off. It is read at bind
     * time, so a change shows only after rows are bound again, for example by setData or addData.
     */
    private String keyWord;

    public SearchBeiTieAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends a page of results; null or empty input adds nothing, but the list is still
     * refreshed.
     */
    public void addData(List<SearchBeiTieBean> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects BeiTieViewHolder and type 0 selects CalligrapherViewHolder in
        // onCreateViewHolder, so both methods must use the same numbers.
        SearchBeiTieBean entity = dataList.get(position);

        if (entity.isBeiTie) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are matched by class rather than by view type; a holder of any other class is
        // left unbound.
        if (holder instanceof BeiTieViewHolder) {
            ((BeiTieViewHolder) holder).bindData(position);
        } else if (holder instanceof CalligrapherViewHolder) {
            ((CalligrapherViewHolder) holder).bindData(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BeiTieViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_search_bei_tie, parent, false));
        } else {
            return new CalligrapherViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_search_calligrapher, parent, false));
        }
    }

    /**
     * Unlike addData, this clears first, so a null or empty list empties the results.
     */
    public void setData(List<SearchBeiTieBean> list) {
        dataList.clear();

        if (!CollectionUtils.isEmpty(list)) {
            dataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivPic;

        public BeiTieViewHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) ivPic.getLayoutParams();

            // Each image is a square one third of the value from ScreenUtils.getScreenWidth(); for
            // example, 1080 gives 360 by 360.
            int imageSize = ScreenUtils.getScreenWidth() / 3;
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            ivPic.setLayoutParams(layoutParams);
        }

        public void bindData(final int position) {
            SearchBeiTieBean entity = dataList.get(position);

            // The label joins calligrapher, font and title with slashes, for example
            // "Wang/Kai/Preface"; a null field appears as the text "null" through string
            // concatenation.
            setText(tvName, entity.calligrapherName + "/" + entity.fontName + "/" + entity.title);

            ImageLoader.with(mContext).load(entity.image).placeholder(R.drawable.ic_error).into(ivPic);

            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time, using the position captured at bind
                    // time. Rubbings open with the calligrapher id and the item id; other items
                    // open with the item id alone.
                    SearchBeiTieBean entity = dataList.get(position);

                    if (entity.isBeiTie) {
                        ActivityCalligrapherMain.toActivity(mContext, entity.calligrapherid, entity.id);
                    } else {
                        ActivityCalligrapherMain.toActivity(mContext, entity.id);
                    }
                }
            });
        }
    }

    public class CalligrapherViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivPic;

        public CalligrapherViewHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) ivPic.getLayoutParams();

            // Uses the same one-third-of-screen-width square as the rubbing rows, so both row
            // kinds show pictures of equal size.
            int imageSize = ScreenUtils.getScreenWidth() / 3;
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            ivPic.setLayoutParams(layoutParams);
        }

        public void bindData(final int position) {
            SearchBeiTieBean entity = dataList.get(position);

            // Calligrapher rows show only the title, while rubbing rows show the full slash-joined
            // path.
            setText(tvName, entity.title);

            ImageLoader.with(mContext).load(entity.image).placeholder(R.drawable.ic_error).into(ivPic);

            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBeiTieBean entity = dataList.get(position);

                    if (entity.isBeiTie) {
                        ActivityCalligrapherMain.toActivity(mContext, entity.calligrapherid, entity.id);
                    } else {
                        ActivityCalligrapherMain.toActivity(mContext, entity.id);
                    }
                }
            });
        }
    }

    private void setText(TextView tv, String text) {
        if (tv == null) {
            return;
        }

        // Empty text clears the view, and with no keyword the text is shown unstyled.
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else if (TextUtils.isEmpty(keyWord)) {
            tv.setText(text);
        } else {
            if (text.contains(keyWord)) {
                // Only the first occurrence is coloured, because indexOf returns the earliest
                // match. For example, text "Wang/Kai/Preface" with keyword "Kai" gives start 5 and
                // a span from 5 to 8.
                int start = text.indexOf(keyWord);

                SpannableString spannableString = new SpannableString(text);

                int textColor = ContextCompat.getColor(mContext, R.color.color_ee5050);

                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(spannableString);
            } else {
                tv.setText(text);
            }
        }
    }
}

/*
 * Lists calligrapher search results in one of two layouts, chosen for the whole list by a flag,
 * and opens the calligrapher screen when a portrait is tapped. getItemViewType returns the same
 * type for every position: 1 after setIsCalligraphy(true), and 0 otherwise. onCreateViewHolder
 * maps 1 to the calligraphy-layout holder and 0 to the calligrapher-layout holder. Both holders
 * show the name through setText, which colours the first keyword match, and load the picture with
 * a placeholder.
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
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchCalligrapherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    private List<CalligrapherEntity> dataList = new ArrayList<>();

    /**
     * Applies to every row. Neither this setter nor setKeyWord refreshes the list, so call them
     * before setData or addData if existing rows should change layout or highlighting.
     */
    private boolean isCalligraphy = false;

    private String keyWord;

    public SearchCalligrapherAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends; null or empty input adds nothing but still refreshes the list.
     */
    public void addData(List<CalligrapherEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            dataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Clears first, so a null or empty list empties the results.
     */
    public void setData(List<CalligrapherEntity> list) {
        dataList.clear();

        if (!CollectionUtils.isEmpty(list)) {
            dataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isCalligraphy) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setIsCalligraphy(boolean isCalligraphy) {
        this.isCalligraphy = isCalligraphy;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
                    .inflate(R.layout.adapter_bei_tie_calligraphy2, parent, false));
        } else {
            return new CalligrapherViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_bei_tie_calligrapher, parent, false));
        }
    }

    public class BeiTieViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llRoot;
        TextView tvName;
        ImageView ivPic;

        public BeiTieViewHolder(View itemView) {
            super(itemView);

            llRoot=itemView.findViewById(R.id.ll_root);
            ivPic = (ImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bindData(final int position) {
            // Margins are set on every bind rather than in the constructor, because they depend on
            // the position and a recycled row must lose the margins of its previous position.
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)llRoot.getLayoutParams();
           // SizeUtils.dp2px(7) converts a fixed 7 into pixels for the row spacing.
           int margin = SizeUtils.dp2px(7);

           // Integer division selects positions 6 to 8, which get only a top margin; every other
           // position also gets a right margin. For example, position 7 gives 7 / 3 = 2 and has no
           // right margin, while position 4 gives 1 and has one.
           if(position /3 == 2){
               layoutParams.setMargins(0,margin,0,0);
           }else {
               layoutParams.setMargins(0,margin,margin,0);
           }

           llRoot.setLayoutParams(layoutParams);

            final CalligrapherEntity entity = dataList.get(position);

            setText(tvName, entity.getName());

            ImageLoader.with(mContext).load(entity.getPicture()).placeholder(R.drawable.ic_error).into(ivPic);

            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the item at click time, then passes its calligrapher_id field and
                    // its numeric id, turned into a string by concatenating it with "".
                    CalligrapherEntity entity = dataList.get(position);

                    ActivityCalligrapherMain.toActivity(mContext,entity.calligrapher_id,entity.getCID() + "");
                }
            });
        }
    }

    public class CalligrapherViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivPic;

        public CalligrapherViewHolder(View itemView) {
            super(itemView);

            ivPic = (ImageView) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void bindData(final int position) {
            final CalligrapherEntity entity = dataList.get(position);

            setText(tvName, entity.getName());

            ImageLoader.with(mContext).load(entity.getPicture()).placeholder(R.drawable.ic_error).into(ivPic);

            ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalligrapherEntity entity = dataList.get(position);

                    // This layout opens the screen with the id alone, without calligrapher_id.
                    ActivityCalligrapherMain.toActivity(mContext, entity.getCID() + "");
                }
            });
        }
    }

    /**
     * Follows the same rules as SearchBeiTieAdapter.setText but uses its own colour. Empty text
     * clears the view, an empty keyword shows plain text, and only the first match is coloured;
     * for example, "Li Bai" with keyword "Bai" colours indices 3 to 6.
     */
    private void setText(TextView tv,String text){
        if(tv == null){
            return;
        }

        if (TextUtils.isEmpty(text)) {
            tv.setText("");
        } else if (TextUtils.isEmpty(keyWord)) {
            tv.setText(text);
        } else {
            if (text.contains(keyWord)) {
                int start=text.indexOf(keyWord);

                SpannableString spannableString=new SpannableString(text);

                int textColor= ContextCompat.getColor(mContext,R.color.color_d54d24);

                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        start,start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                tv.setText(spannableString);
            } else {
                tv.setText(text);
            }
        }
    }
}

/*
 * Supplies BeitieWord items to an AdapterView. Each row shows a thumbnail and a title made of the
 * word's order number followed by its name. Tapping a word that has a non-empty id opens the login
 * screen when no user is logged in. Otherwise it builds thumbnail, name and "bid=" lists for every
 * word and opens ActivityZhiTie at the tapped position, so that screen can page through the whole
 * set.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.ActivityLogin;
import com.ellelor.lnkfun.activity.betite.ActivityZhiTie;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeitieWord;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeitieWordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter; setData clears it and refills it.
     */
    private List<BeitieWord> beitieWordList=new ArrayList<>();

    public BeitieWordAdapter(Context context){
        this.context=context;

    }

    /**
     * Passing null clears the list, which leaves an empty view.
     */
    public void setData(List<BeitieWord> list){
        beitieWordList.clear();
        if(list != null){
            beitieWordList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beitieWordList.size();
    }

    @Override
    public Object getItem(int position) {
        return beitieWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it does not stay the same across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its child views cached in the tag only when no recycled
        // convertView is supplied.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.adapter_beitie_word_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BeitieWord word=beitieWordList.get(position);
        ImageLoader.with(context).load(word.getPicture_thumb()).placeholder(R.drawable.ic_empty).error(R.drawable.ic_error).into(viewHolder.img);
        int order = word.order;
        // The text is the number and then the name. For example, order 12 with a three-character
        // name gives a five-character string.
        SpannableStringBuilder style=new SpannableStringBuilder(order + word.name);
        // Grey covers only the digits: for order 12 that is characters 0 to 2.
        style.setSpan(new ForegroundColorSpan(0xffb4b7b7),0,String.valueOf(order).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置序号字体颜色
        // Black covers one character after the digits (indices 2 to 3 for order 12), and the rest
        // of the name keeps the TextView's colour. With an empty name the end index is past the
        // text length, and setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.BLACK),String.valueOf(order).length(),String.valueOf(order).length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置指定位置字体颜色
        viewHolder.title.setText(style);
        // A new listener is set on every bind, so a recycled row captures the current word and
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a word without an id does nothing.
                if (!TextUtils.isEmpty(word.getId())) {
                    if (!MoquContext.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ActivityLogin.class);
                        context.startActivity(intent);
                    } else {
                        // The three lists are in the same order as beitieWordList, so position
                        // selects the tapped word on the next screen.
                        List<String> thumbnails = new ArrayList<>(beitieWordList.size());
                        List<String> names = new ArrayList<>(beitieWordList.size());
                        List<String> bids = new ArrayList<>(beitieWordList.size());

                        for(BeitieWord item : beitieWordList){
                            thumbnails.add(item.getPicture_thumb());
                            // Same order-plus-name text as the title, but with no colour spans.
                            names.add(item.order + item.name);
                            bids.add("bid=" + item.getId());
                        }
                        // The tapped word's title is used as the title for the whole set.
                        ActivityZhiTie.actionStart(context, word.getTitle(), "", "", position, 0, bids, names, thumbnails);
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        public ImageView img;
        public TextView title;
    }
}

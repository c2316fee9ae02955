/*
 * Lists membership entries in a ListView, each with an icon, title, subtitle and an expiry area,
 * and passes top-up taps to a listener the caller registers. getView reuses rows through a
 * ViewHolder tag and picks one of three states from the entry's date text. No date shows the
 * top-up button, a date that isOutTime flags shows a highlighted renewal prompt, and any other
 * date shows a plain valid-until line. isOutTime is checked again when the date area is tapped, so
 * only an entry still due at tap time reaches the listener.
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.WebActivity;
import com.ellelor.lnkfun.callback.TopUpClickListener;
import com.ellelor.lnkfun.entity.zhanghu.pay.MembersDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMembersAdapter extends BaseAdapter {
    /**
     * Parses expiry dates written as year/month/day with slashes. Text in another form fails to
     * parse and is then treated as not due.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private List<MembersDate> membersDateList = new ArrayList<>();
    private Context context;

    public MyMembersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return membersDateList.size();
    }

    @Override
    public Object getItem(int i) {
        return membersDateList.get(i);
    }

    /**
     * Row ids are just positions, so they don't identify an entry across list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder{
        public ImageView ivHeader;
        public TextView tvTitle;
        public TextView tvSubTitle;
        public TextView tvIntru;
        public View llDate;
        public TextView tvDateTitle;
        public TextView tvDate;
        public ImageView ivRight;
        public TextView button;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no row to recycle: inflate one and cache its child views in a
        // holder stored as the tag. Otherwise reuse that holder instead of looking the views up
        // again.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.adapter_my_members_item, null);
            holder.ivHeader = (ImageView) view.findViewById(R.id.iv_header);
            holder.tvTitle = (TextView) view.findViewById(R.id.members_item_title);
            holder.tvSubTitle = view.findViewById(R.id.members_item_sub_title);
            holder.tvIntru = view.findViewById(R.id.members_item_intru);

            holder.llDate = view.findViewById(R.id.ll_date);
            holder.tvDate = (TextView) view.findViewById(R.id.members_item_date);
            holder.tvDateTitle = (TextView) view.findViewById(R.id.members_item_date_title);
            holder.ivRight = (ImageView) view.findViewById(R.id.iv_right);

            holder.button = (TextView) view.findViewById(R.id.members_item_btn);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The intro view is hidden on every bind, whatever the entry.
        holder.tvIntru.setVisibility(View.GONE);
        final MembersDate membersDate = membersDateList.get(i);
        holder.ivHeader.setImageResource(membersDate.resId);
        holder.tvTitle.setText(membersDate.title);
        holder.tvSubTitle.setText(membersDate.subTitle);
        final String dateStr = membersDate.date;
        // Each branch sets the visibility of both the date area and the button, so a recycled row
        // never keeps the state of the entry it showed before.
        if (TextUtils.isEmpty(dateStr)) {
            //未充值
            holder.llDate.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);
        } else {
            if (isOutTime(dateStr)) {
                //已过期或7天内到期
                holder.llDate.setVisibility(View.VISIBLE);
                holder.ivRight.setVisibility(View.VISIBLE);
                holder.tvDateTitle.setText("到期续费");
                holder.tvDateTitle.setTextColor(Color.parseColor("#d54d24"));
                holder.tvDate.setText(dateStr);
                holder.tvDate.setTextColor(Color.parseColor("#ffffff"));
                holder.button.setVisibility(View.GONE);
            } else {
                //已充值
                holder.llDate.setVisibility(View.VISIBLE);
                holder.ivRight.setVisibility(View.GONE);
                holder.tvDateTitle.setText("有效期至");
                holder.tvDateTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_50p));
                holder.tvDate.setText(dateStr);
                holder.tvDate.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff_50p));
                holder.button.setVisibility(View.GONE);
            }
        }
        // Listeners are replaced on each bind so they capture this row's entry. Until
        // setTopUpClickListener is called the listener is null and taps are ignored.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topUpClickListener!=null) {
                    topUpClickListener.onClickTopUp(membersDate);
                }
            }
        });

        holder.llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOutTime(membersDate.date)) {
                    if (topUpClickListener!=null) {
                        topUpClickListener.onClickTopUp(membersDate);
                    }
                }
            }
        });

        holder.tvIntru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.toWebActivity(context, "", "https://shop.example/v2/feature/intro");
            }
        });

        return view;
    }

    /**
     * Empty text counts as due and the literal "永久" never does. A parsed date is due if it has
     * passed or lies within 604800000 ms of now, which is 7 × 24 × 3600 × 1000. The parse yields
     * local midnight of that day, so an entry dated three days ahead is at most 259200000 ms away
     * and is due.
     */
    private boolean isOutTime(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return true;
        }
        if("永久".equals(dateStr)){
            return false;
        }
        boolean isOutTime = false;
        try {
            Date date = sdf.parse(dateStr);
            long dateTime = date.getTime();
            if (dateTime < System.currentTimeMillis()) {
                //过期
                isOutTime = true;
            } else if ((dateTime - System.currentTimeMillis()) <= 604800000) {
                //到期前7天显示续费
                isOutTime = true;
            }
        } catch (ParseException e) {
            // A parse failure leaves isOutTime false, so an unreadable date is shown as still
            // valid.
            e.printStackTrace();
        }
        return isOutTime;
    }

    private TopUpClickListener topUpClickListener;
    /**
     * Holds the single listener used by both the button and the date area; a later call replaces
     * it.
     */
    public void setTopUpClickListener(TopUpClickListener topUpClickListener){
        this.topUpClickListener = topUpClickListener;
    }

    /**
     * "0" or empty text means never topped up. Otherwise the date is shown with a renewal label,
     * red when isOutTime flags it and grey otherwise.
     */
    private void setItemData(TextView buttonText, TextView tvDate, String date)
    {
        if("0".equals(date) || TextUtils.isEmpty(date)){
            buttonText.setText("充值");
            tvDate.setText("未充值");
            tvDate.setTextColor(0xffee5050);
        }
        else{
            buttonText.setText("续费");
            tvDate.setText("有效期截止:" + date);
            if(isOutTime(date)){
                tvDate.setTextColor(0xffee5050);
            }
            else{
                tvDate.setTextColor(0xffadb0b0);
            }
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list aren't
     * seen. Null or empty input clears all rows.
     */
    public void setMembersDateList(List<MembersDate> data)
    {
        membersDateList.clear();
        if (data != null && !data.isEmpty()) {
            membersDateList.addAll(data);
        }
        notifyDataSetChanged();
    }

}

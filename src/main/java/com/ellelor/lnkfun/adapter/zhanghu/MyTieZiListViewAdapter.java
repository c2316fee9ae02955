/*
 * Shows a person's posts as a timeline in a ListView, one row per MTieZi. Each row has the year,
 * date, like, collect, comment and read counts, the post text and an image grid. Rows are recycled
 * through a ViewHolder tag. The year and date are hidden when they repeat the previous row's, so
 * the list is expected in timeline order. Tapping a grid image copies the post into a
 * TieZiListBean and opens ShaiShaiActivity. Author fields come from setUserData when it is set, or
 * from the signed-in user for "type_my_tie_zi".
 */
package com.ellelor.lnkfun.adapter.zhanghu;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.shequ.ShaiShaiActivity;
import com.ellelor.lnkfun.common.MoquContext;
import com.ellelor.lnkfun.entity.shequ.TieZiListBean;
import com.ellelor.lnkfun.entity.shequ.UserData;
import com.ellelor.lnkfun.entity.zhanghu.login.User;
import com.ellelor.lnkfun.entity.zhanghu.tiezi.MTieZi;
import com.ellelor.lnkfun.wedgit.NoScrollGridView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyTieZiListViewAdapter extends BaseAdapter {
    private Context context;

    private String type;
    private List<MTieZi> mTieZis;
    private UserData mUserData;
  
    /**
     * The list is kept by reference, not copied, so the caller's changes show after
     * notifyDataSetChanged; getData returns this same list.
     */
    public MyTieZiListViewAdapter(Context context, List<MTieZi> mTieZis, String type) {
        this.context = context;
        this.mTieZis = mTieZis;
        this.type = type;
        // gid is 1 only for "type_da_ren_tie_zi" and 0 for any other type. A null type also gives
        // 0, since the literal is the receiver of equals.
        if ("type_da_ren_tie_zi".equals(type)) {
            gid= 1;
        } else {
            gid= 0;
        }
    }

    private int gid = 0;

    @Override
    public int getCount() {
        return mTieZis.size();
    }

    public List<MTieZi> getData() {
        return mTieZis;
    }

    @Override
    public Object getItem(int i) {
        return mTieZis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        public TextView tvYear;
        public TextView date;
        public NoScrollGridView gridView;
        public TextView text;
        public RelativeLayout contentLayout;
        public TextView tvZanNum;
        public TextView tvCollectNum;
        public TextView tvCommentNum;
        public TextView tvReadNum;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final MTieZi tieZi = mTieZis.get(i);
        if (view == null) {

            holder = new ViewHolder();
            view = View.inflate(context,R.layout.adapter_mytiezi_listview_item, null);
            holder.tvYear = (TextView) view.findViewById(R.id.tv_year);
            holder.date = (TextView) view.findViewById(R.id.mytiezi_item_date);
            holder.gridView = (NoScrollGridView) view.findViewById(R.id.mytiezi_item_img);
            holder.text = (TextView) view.findViewById(R.id.mytiezi_item_text);
            holder.contentLayout = (RelativeLayout) view.findViewById(R.id.mytiezi_item_content);

            holder.tvZanNum = (TextView) view.findViewById(R.id.tv_zan_num);
            holder.tvCollectNum = (TextView) view.findViewById(R.id.tv_collect_num);
            holder.tvCommentNum = (TextView) view.findViewById(R.id.tv_comment_num);
            holder.tvReadNum = (TextView) view.findViewById(R.id.tv_read_num);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvYear.setText(tieZi.year);
        holder.date.setText(tieZi.getF_time());

        holder.tvZanNum.setText(""+tieZi.zan_num);
        holder.tvCollectNum.setText(""+tieZi.collection_num);
        holder.tvCommentNum.setText(""+tieZi.comment_num);
        holder.tvReadNum.setText(""+tieZi.read_num);

        SpannableString ss = null;
        // Memos shorter than 5 characters are styled whole with textStyle4. Longer ones are
        // checked for one of three 5-character prefixes, which take textStyle3 while the rest
        // takes textStyle4. For example, an 8-character memo starting with "作品求教:" gets textStyle3
        // on characters 0–4 and textStyle4 on 5–7.
        if(tieZi.getMemo().length() < 5){
            ss = new SpannableString(tieZi.getMemo());
            ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 0, tieZi.getMemo().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else{
            String title =  tieZi.getMemo().substring(0, 5);
            String text1 =  tieZi.getMemo().substring(5);
            if(title.equals("笔画求教:") || title.equals("单字求教:") || title.equals("作品求教:")){
                CharSequence s = title+text1;
                ss = new SpannableString(s);
                ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle3), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 5, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else{
                ss = new SpannableString(tieZi.getMemo());
                ss.setSpan(new TextAppearanceSpan(context, R.style.textStyle4), 0, tieZi.getMemo().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.text.setText(ss, TextView.BufferType.SPANNABLE);
        // The grid is shown only when the post has at least one image, with a new
        // MyTieZiGridViewAdapter on each bind. A null or empty image list hides it.
        if(tieZi.getImg() != null && tieZi.getImg().size() > 0){
            // 7 dp is scaled by the screen density and truncated to pixels; density 2.0 gives 14
            // px of bottom padding.
            int padingPx_7_dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, viewGroup.getResources().getDisplayMetrics());
            holder.gridView.setPadding(0,0,0,padingPx_7_dp);
            holder.gridView.setVisibility(View.VISIBLE);
            MyTieZiGridViewAdapter adapter = new MyTieZiGridViewAdapter(context, tieZi.getImg());
            holder.gridView.setAdapter(adapter);
        }
        else{
            holder.gridView.setVisibility(View.GONE);
        }
        // Characters 0–1 of the date take textStyle1. When the text is longer than 2, characters
        // 2–4 also take textStyle2, so a 5-character date gets both spans.
        String date = tieZi.getF_time();
        SpannableString sb = new SpannableString(date);
        if(date.length() <= 2){
            sb.setSpan(new TextAppearanceSpan(context, R.style.textStyle1), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else{
            sb.setSpan(new TextAppearanceSpan(context, R.style.textStyle1), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new TextAppearanceSpan(context, R.style.textStyle2), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.date.setText(sb, TextView.BufferType.SPANNABLE);
        // A date equal to the previous row's is made INVISIBLE, keeping its space so rows stay
        // aligned. The first row always shows it.
        if(i > 0 && tieZi.getF_time().equals(mTieZis.get(i-1).getF_time()))
        {
            holder.date.setVisibility(View.INVISIBLE);
        }else {
            holder.date.setVisibility(View.VISIBLE);
        }
        // A repeated year is GONE, so only the first post of each year shows a year header.
        if(i > 0 && tieZi.year.equals(mTieZis.get(i-1).year))
        {
            holder.tvYear.setVisibility(View.GONE);
        }else {
            holder.tvYear.setVisibility(View.VISIBLE);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Any image tap opens the row's post. The tapped image's index is ignored, and the post is
        // looked up by the row position i.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                gotoDetailPage(mTieZis.get(i));

            }
        });

        return view;
    }

    /**
     * When set, gotoDetailPage takes nickname, avatar, follow state and uid from this object
     * instead of from the post.
     */
    public void setUserData(UserData userData) {
        mUserData = userData;
    }
    /**
     * Builds the detail bean from the post, then overwrites the author fields. mUserData wins when
     * present; otherwise "type_my_tie_zi" with a signed-in user uses that user, and any other case
     * keeps the post's own author.
     */
    private void gotoDetailPage(MTieZi mTieZi) {
        TieZiListBean tieZiBean = new TieZiListBean();

        tieZiBean.id = mTieZi.getId();
        tieZiBean.uid = mTieZi.getUid();
        tieZiBean.nickname = mTieZi.getUserNmae();
        tieZiBean.avatar = mTieZi.getHeadImg();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The post time is in seconds and is scaled to milliseconds before formatting in the
        // device's time zone, e.g. 60 becomes 60000 ms, one minute after the epoch.
        String data=sdf.format(new Date(Long.valueOf(mTieZi.getTime())*1000L));
        tieZiBean.addtime = data;
        tieZiBean.images = mTieZi.getImg();
        tieZiBean.content = mTieZi.getMemo();
        tieZiBean.zan_num = mTieZi.zan_num;
        tieZiBean.comment_num = mTieZi.comment_num;
        tieZiBean.share_url = mTieZi.share_url;
        tieZiBean.collection_num = mTieZi.collection_num;

        if (mUserData != null) {
            tieZiBean.nickname = mUserData.nickname;
            tieZiBean.avatar = mUserData.avatar;
            tieZiBean.is_fans = mUserData.is_fan;
            tieZiBean.uid = Long.valueOf(mUserData.id);
        } else if ("type_my_tie_zi".equals(type)) {
            if (MoquContext.getInstance().isLogin()) {
                User currentUser = MoquContext.getInstance().getCurrentUser();
                tieZiBean.nickname = currentUser.getUserName();
                tieZiBean.avatar = currentUser.getHeadImage();
                tieZiBean.uid = Long.valueOf(currentUser.getUid());
            }
        }
        Intent intent = new Intent(context, ShaiShaiActivity.class);
        intent.putExtra("tieZi", tieZiBean);
        intent.putExtra("from_type", type);
        context.startActivity(intent);
    }
}

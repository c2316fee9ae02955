/*
 * Shows UpdateCompleteBean entries as tiles of image, title and date, and highlights the first
 * match of a search keyword inside each title. setData replaces the entries and addData appends to
 * them; both redraw every tile. setKeyWord only stores the keyword, so it takes effect at the next
 * bind. Tapping a tile's image opens ActivityCalligrapherMain for that entry's calligrapherid and
 * id.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeiTieRecentCompleteAdapter extends
    RecyclerView.Adapter<BeiTieRecentCompleteAdapter.ViewHolder> {

  private List<UpdateCompleteBean> dataList = new ArrayList<>();
  private Context mContext;
  private String keyWord;

  public BeiTieRecentCompleteAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Colors the first occurrence of keyWord with color_d54d24. For the title "兰亭集序" and the keyword
   * "兰亭", the match starts at 0 and the span covers indices 0 to 2. Empty text clears the view,
   * and an empty keyword or no match shows the text plain.
   */
  private void setText(TextView tv, String text) {
    if (tv == null) {
      return;
    }
    if (TextUtils.isEmpty(text)) {
      tv.setText("");
      return;
    }

    if (TextUtils.isEmpty(keyWord)) {
      tv.setText(text);
      return;
    }

    int startIndex = -1;
    if (text.contains(keyWord)) {
      startIndex = text.indexOf(keyWord);
    }

    if (startIndex > -1) {
      SpannableString spannableString = new SpannableString(text);
      int color = ContextCompat.getColor(mContext, R.color.color_d54d24);
      ForegroundColorSpan span = new ForegroundColorSpan(color);
      spannableString.setSpan(span, startIndex, startIndex + keyWord.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tv.setText(spannableString);
    } else {
      tv.setText(text);
    }
  }

  /**
   * Redraws even when the list is null or empty and nothing was added.
   */
  public void addData(List<UpdateCompleteBean> list) {
    if (!CollectionUtils.isEmpty(list)) {
      dataList.addAll(list);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  /**
   * Clears first, so a null or empty list leaves no tiles.
   */
  public void setData(List<UpdateCompleteBean> list) {
    dataList.clear();
    if (!CollectionUtils.isEmpty(list)) {
      dataList.addAll(list);
    }
    notifyDataSetChanged();
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bindData(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.adapter_bei_tie_calligraphy2, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    ImageView ivPic;
    TextView tvName;
    TextView tvDate;
    LinearLayout llRoot;

    public ViewHolder(final View itemView) {
      super(itemView);
      llRoot = itemView.findViewById(R.id.ll_root);
      ivPic = itemView.findViewById(R.id.iv_header);
      tvName = itemView.findViewById(R.id.tv_name);
      tvDate = itemView.findViewById(R.id.tv_date);
    }

    public void bindData(final int position) {
      // 边距
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
      int maginTopBottom = SizeUtils.dp2px(7);
      // Positions 6, 7 and 8, where position / 3 == 2, get only a top margin; every other tile
      // also gets a 7dp right margin. Position 7 gives 7 / 3 = 2 and drops the right margin, while
      // position 5 gives 1 and keeps it.
      if (position / 3 == 2) {
        layoutParams.setMargins(0, maginTopBottom, 0, 0);
      } else {
        layoutParams.setMargins(0, maginTopBottom, maginTopBottom, 0);
      }
      llRoot.setLayoutParams(layoutParams);

      UpdateCompleteBean bean = dataList.get(position);
      setText(tvName, bean.title);
      tvDate.setVisibility(View.VISIBLE);
      // Only the part of createtime before the first space is shown, so a value holding a date and
      // a time shows just the date.
      String[] splitTime = bean.createtime.split(" ");
      tvDate.setText(splitTime[0]);
      ImageLoader.with(mContext).load(bean.image)
          .placeholder(R.drawable.ic_error)
          .into(ivPic);

      // The listener is set again on every bind and captures this bind's position; when tapped it
      // reads the bean at that index.
      ivPic.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UpdateCompleteBean bean = dataList.get(position);
          ActivityCalligrapherMain
              .toActivity(mContext, bean.calligrapherid + "", bean.id + "");
        }
      });

    }
  }


}

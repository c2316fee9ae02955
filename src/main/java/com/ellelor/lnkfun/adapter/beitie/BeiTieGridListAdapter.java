/*
 * Binds a list of BeiTie entries into a grid of tiles. Each tile shows a thumbnail, a title
 * prefixed by a colored order number, and a label that appears only on the entry whose BID equals
 * the id passed to setWordId. Callers fill the list with addData or resetData, and both redraw
 * every tile. Each ViewHolder remembers the position it was last bound to and reports it to the
 * ClickItemListener when tapped.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.zitie.mingjia.BeiTie;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有碑帖列表
 */

public class BeiTieGridListAdapter extends RecyclerView.Adapter<BeiTieGridListAdapter.ViewHolder> {

  private Context context;
  /**
   * Backing list shared by binding, getItemCount and the click handler. getDataList hands out this
   * same list, so changes made through it appear only after the adapter is notified.
   */
  private List<BeiTie> beiTies = new ArrayList<>();
  private ClickItemListener clickItemListener;
  /**
   * Compared with each entry's BID in bindData to decide whether the label is shown; it is 0 until
   * setWordId is called.
   */
  private long wordId;

  public BeiTieGridListAdapter(Context context) {
    this.context = context;
  }

  /**
   * Builds the label from an order number followed by the trimmed title. getOrderIdFloat is used
   * when its text has a fraction greater than 0; otherwise getOrder_id is used, so 2.5 shows as
   * "2.5" plus the title and 2.0 falls back to the order_id. The number is tinted light gray and
   * the first title character dark gray. A null or empty title is set unchanged.
   */
  private void setText(TextView textView, String text, int position) {
    if (text == null || text.length() < 1) {
      textView.setText(text);
      return;
    }
    String newText = text.trim();

    String wordId = beiTies.get(position).getOrderIdFloat() + "";
    try {
      // Any failure here lands in the catch, which shows the trimmed title alone; examples are a
      // value with no decimal point or a fraction that is not a number.
      if (Integer.valueOf(wordId.split("\\.")[1]) <= 0) {
        wordId = beiTies.get(position).getOrder_id() + "";
      }
      SpannableStringBuilder builder = new SpannableStringBuilder(wordId + newText);
      //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
      ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffb4b7b7);
      ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff666666);
      builder.setSpan(yellowSpan, 0, wordId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(graySpan, wordId.length(), wordId.length() + 1,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.setText(builder);
    } catch (Exception e) {
      textView.setText(newText);
    }
  }

  public void addData(List<BeiTie> entities) {
    beiTies.addAll(entities);
    notifyDataSetChanged();
  }

  public List<BeiTie> getDataList() {
    return beiTies;
  }

  @Override
  public int getItemCount() {
    return beiTies.size();
  }

  public void resetData(List<BeiTie> list) {
    beiTies.clear();
    beiTies.addAll(list);
    notifyDataSetChanged();
  }

  public void setClickItemListener(ClickItemListener clickItemListener) {
    this.clickItemListener = clickItemListener;
  }

  public void setWordId(long wordId) {
    this.wordId = wordId;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bindData(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.adapter_mjzt_gridview_item, parent, false);
    return new ViewHolder(view);
  }

  /**
   * Ids follow the adapter position, so an entry's id changes when items before it are added or
   * removed.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set on each bind and read by the click listener, so a tap reports the position this holder
     * was last bound to.
     */
    public int position;
    public ImageView imageView;
    public TextView textView;
    public TextView tvLabel;

    public ViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.item_img);
      textView = (TextView) itemView.findViewById(R.id.item_text);
      tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (null != clickItemListener) {
            clickItemListener.onItemClick(position);
          }
        }
      });
    }

    public void bindData(int position) {
      this.position = position;
      ImageLoader.with(context).load(beiTies.get(position).getPicture_thumb())
          .placeholder(R.drawable.ic_error)
          .into(imageView);
      setText(textView, beiTies.get(position).getTitle(), position);
      long bid = beiTies.get(position).getBID();
      if (bid == wordId) {
        tvLabel.setVisibility(View.VISIBLE);
      } else {
        tvLabel.setVisibility(View.GONE);
      }
    }
  }

  public interface ClickItemListener {

    void onItemClick(int position);
  }
}

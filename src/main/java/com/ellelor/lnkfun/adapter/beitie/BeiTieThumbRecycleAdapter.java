/*
 * Shows a strip of thumbnails from two parallel lists: thumbnails supplies the images and words
 * the captions. Each caption is an id followed by one character, and the id drops its fraction
 * when that fraction is zero. A full bind outlines the position equal to borderIndex, while a
 * payload bind with a Bundle hides or shows a single border and records the new index. A tap maps
 * the caption shown back to its index in words and passes that index to the
 * SelectThumbnailListener.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 碑帖缩略图的适配器
 */

public class BeiTieThumbRecycleAdapter extends
    RecyclerView.Adapter<BeiTieThumbRecycleAdapter.MyViewHolder> {

  private Context context;
  private ArrayList<String> thumbnails = new ArrayList<>();
  private ArrayList<String> words = new ArrayList<>();
  private SelectThumbnailListener listener;
  /**
   * Index of the outlined thumbnail, where -1 means none. It is written by setBorderIndex, by
   * payload binds and by taps.
   */
  public int borderIndex = -1;

  /**
   * Two strings count as equal when their last characters match after trimming, so "1.01永" and
   * "2.00永" are equal. The same reference, two nulls included, is also equal, while a pair with
   * one empty or null side is not.
   */
  private boolean compare(String s1, String s2) {
    if (s1 == s2) {
      return true;
    }
    if (TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2)) {
      return false;
    }
    // 比较最后一位
    String str1 = s1.substring(s1.length() - 1).trim();
    String str2 = s2.substring(s2.length() - 1).trim();
    return str1.equals(str2);
  }

  /**
   * Returns the id as setText shows it: the integer part when the fraction is 0, else the id.
   */
  private String displayId(String id) {
    try {
      // "3.00" splits into "3" and "00", and the value 0 gives "3"; "3.01" stays as it is. A
      // string without a dot, such as "", throws on array[1] and comes back unchanged.
      String[] array = id.split("\\.");
      if (Integer.valueOf(array[1]) <= 0) {
        return array[0];
      }
    } catch (Exception e) {
      return id;
    }
    return id;
  }

  private void setText(TextView textView, String text, int position) {
    // Empty text returns before touching the view, so the view keeps whatever it showed before.
    if (TextUtils.isEmpty(text)) {
      return;
    }
    // A single character ends up shown on its own, because the final setText replaces the spanned
    // builder.
    if (text == null || text.length() <= 1) {
      int wordId = position + 1;
      SpannableStringBuilder builder = new SpannableStringBuilder(wordId + text);
      //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
      ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xffb4b7b7);
      ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff666666);
      builder.setSpan(yellowSpan, 0, String.valueOf(wordId).length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(graySpan, String.valueOf(wordId).length(),
          String.valueOf(wordId).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      textView.setText(builder);
      textView.setText(text);
      return;
    }

    // 文字由 zi_id 加最后一位的字组成，zi_id 形如 1.01；
    // 小数位为0时只显示 zi_id 的整数部分。
    String newText = text.trim();
    // The last character is the word and the rest is its id: "1.00永" gets the id "1" and shows
    // "1永", while "1.01永" stays "1.01永". The id is tinted light gray and the character dark gray.
    // An id without a dot throws and falls to the catch, which shows the trimmed text.
    String lastText = newText.substring(newText.length() - 1).trim();
    String firstText = newText.substring(0, newText.length() - 1).trim();
    try {
      String[] array = firstText.split("\\.");
      String wordId = firstText;
      if (Integer.valueOf(array[1]) <= 0) {
        wordId = array[0];
      }
      SpannableStringBuilder builder = new SpannableStringBuilder(wordId + lastText);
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

  public BeiTieThumbRecycleAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getItemCount() {
    return thumbnails.size();
  }

  public void setBorderIndex(int borderIndex) {
    this.borderIndex = borderIndex;
  }

  /**
   * Both lists are replaced only when both are non-null, and nothing is notified here, so the
   * caller must refresh the adapter. words must be at least as long as thumbnails, because binding
   * reads words at every thumbnail position.
   */
  public void setData(List<String> thumbnails, List<String> words) {
    if (null != thumbnails && null != words) {
      this.thumbnails.clear();
      this.words.clear();
      this.thumbnails.addAll(thumbnails);
      this.words.addAll(words);
    }
  }

  public void setListener(SelectThumbnailListener listener) {
    this.listener = listener;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_beitie_thumb, parent, false);
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position, List<Object> payloads) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
    } else {
      // Only the first payload Bundle is read. "lastIndex" hides this holder's border, and "index"
      // shows it and stores the new borderIndex.
      Bundle data = (Bundle) payloads.get(0);
      for (String key : data.keySet()) {
        if ("lastIndex".equals(key)) {
          holder.borderView.setVisibility(View.GONE);
        } else if ("index".equals(key)) {
          holder.borderView.setVisibility(View.VISIBLE);
          borderIndex = data.getInt(key);
        }
      }
    }
  }

  @Override
  public void onBindViewHolder(MyViewHolder holder, int position) {
    ImageLoader.with(context).load(thumbnails.get(position))
        .placeholder(R.drawable.ic_error)
        .into(holder.imageView);
    if (position == borderIndex) {
      holder.borderView.setVisibility(View.VISIBLE);
    } else {
      holder.borderView.setVisibility(View.GONE);
    }
    setText(holder.textView, words.get(position), position);
  }


  public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView textView;
    public View borderView;

    public MyViewHolder(View itemView) {
      super(itemView);
      this.imageView = itemView.findViewById(R.id.item_img);
      this.textView = itemView.findViewById(R.id.item_text);
      this.borderView = itemView.findViewById(R.id.item_border);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Maps the displayed text back to an index by rebuilding each word's displayed id plus
          // last character and comparing.
          String text = textView.getText().toString();
          if (TextUtils.isEmpty(text)) {
            // When the caption is empty, the holder's adapter position is used directly.
            int index = getAdapterPosition();
            if (listener != null) {
              borderIndex = index;
              listener.onSelected(index);
            }
            return;
          }
          int selectIndex = -1;
          // The first matching word wins, so for duplicate captions the lowest index is chosen. A
          // one-character word has an empty id, which displayId returns unchanged, so the word "永"
          // matches the caption "永".
          for (int i = 0; i < words.size(); i++) {
            String newText = words.get(i);
            // 显示的编号加最后一位的字与显示文字相同即匹配
            String str1 = newText.substring(newText.length() - 1).trim();
            String str2 = newText.substring(0, newText.length() - 1).trim();
            str2 = displayId(str2) + str1;
            if (str2.equals(text.trim())) {
              selectIndex = i;
              break;
            }
          }
          if (selectIndex == -1) {
            return;
          }

          // borderIndex is only updated while a listener is set, and nothing is notified here, so
          // borders redraw only once the adapter is notified.
          if (listener != null) {
            borderIndex = selectIndex;
            listener.onSelected(selectIndex);
          }
        }
      });
    }
  }

  public interface SelectThumbnailListener {

    void onSelected(int index);
  }
}

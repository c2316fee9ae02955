/*
 * Lists UpdateCompleteBean entries as rows of image, title and full creation time. Tapping a row
 * opens ActivityCalligrapherMain with that row's calligrapherid and id converted to strings.
 * setData is the only way to change the rows.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.activity.betite.ActivityCalligrapherMain;
import com.ellelor.lnkfun.entity.zitie.gengxin.UpdateCompleteBean;
import com.ellelor.lnkfun.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeiTieRecentAdapter extends RecyclerView.Adapter<BeiTieRecentAdapter.ViewHolder> {

  private List<UpdateCompleteBean> dataList = new ArrayList<>();
  private Context mContext;

  public BeiTieRecentAdapter(Context context) {
    this.mContext = context;
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  /**
   * A null list is ignored and nothing is redrawn; any other list, an empty one included, replaces
   * the rows and redraws them all.
   */
  public void setData(List<UpdateCompleteBean> list) {
    if (list == null) {
      return;
    }
    dataList.clear();
    dataList.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bindData(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.adapter_bei_tie_recent, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivHeader;
    private TextView tvName;
    private TextView tvTime;
    /**
     * Position from the last bindData. The click listener looks up the bean at this index when
     * tapped, not at bind time, so it reads whatever the list holds there at that moment.
     */
    private int position;

    public ViewHolder(final View itemView) {
      super(itemView);
      ivHeader = itemView.findViewById(R.id.iv_header);
      tvName = itemView.findViewById(R.id.tv_name);
      tvTime = itemView.findViewById(R.id.tv_time);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UpdateCompleteBean bean = dataList.get(position);
          ActivityCalligrapherMain
              .toActivity(mContext, bean.calligrapherid + "", bean.id + "");
        }
      });

    }

    public void bindData(int position) {
      this.position = position;
      UpdateCompleteBean bean = dataList.get(position);
      tvName.setText(bean.title);
      tvTime.setText(bean.createtime);
      ImageLoader.with(mContext).load(bean.image).into(ivHeader)
          .placeholder(R.drawable.ic_error).error(R.drawable.ic_error);
    }
  }
}

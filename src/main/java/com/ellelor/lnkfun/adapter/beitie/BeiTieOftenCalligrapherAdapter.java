/*
 * Shows a row of calligrapher entries, each with a round header image, a name and a delete button.
 * An entry with neither name nor picture becomes an add tile labelled "添加" with no delete button.
 * Tapping any item, the add tile included, passes its bound position to the SelectIndexListener.
 * The delete button asks the server to remove the entry by its CID; on success the entry is
 * dropped from the local list and the whole list is redrawn.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.SelectIndexListener;
import com.ellelor.lnkfun.common.MoQuApiNew;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.http.bean.ResultEntity;
import com.ellelor.lnkfun.http.callback.ResultCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.util.ToastUtil;
import com.ellelor.lnkfun.wedgit.CircleImage;

import java.util.ArrayList;
import java.util.List;

public class BeiTieOftenCalligrapherAdapter extends
    RecyclerView.Adapter<BeiTieOftenCalligrapherAdapter.ViewHolder> {

  private List<CalligrapherEntity> dataList = new ArrayList<>();
  private Context mContext;
  private SelectIndexListener mSelectIndexListener;

  public BeiTieOftenCalligrapherAdapter(Context context) {
    this.mContext = context;
  }

  /**
   * Appends and redraws; null or empty input returns early and nothing is refreshed.
   */
  public void addData(List<CalligrapherEntity> entities) {
    if (entities == null || entities.isEmpty()) {
      return;
    }
    dataList.addAll(entities);
    notifyDataSetChanged();
  }

  public List<CalligrapherEntity> getDataList() {
    return dataList;
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  /**
   * Null or empty input is ignored, so this cannot empty the list; any other input replaces the
   * contents and redraws every row.
   */
  public void setData(List<CalligrapherEntity> entities) {
    if (entities == null || entities.isEmpty()) {
      return;
    }
    dataList.clear();
    dataList.addAll(entities);
    notifyDataSetChanged();
  }

  public void setSelectIndexListener(
      SelectIndexListener selectIndexListener) {
    this.mSelectIndexListener = selectIndexListener;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bindData(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.adapter_bei_tie_often_calligrapher, parent, false);
    return new ViewHolder(view);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private CircleImage ivHeader;
    private TextView tvName;
    private ImageView ivDelete;
    /**
     * Position from the last bindData, read by both click listeners.
     */
    private int position;

    public ViewHolder(final View itemView) {
      super(itemView);
      ivHeader = itemView.findViewById(R.id.iv_header);
      tvName = itemView.findViewById(R.id.tv_name);
      ivDelete = itemView.findViewById(R.id.iv_delete);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mSelectIndexListener != null) {
            mSelectIndexListener.onSelect(position);
          }
        }
      });

      ivDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          deleteCalligrapher(position);
        }
      });

    }

    /**
     * The entity is captured when the delete is tapped and removed by identity when the response
     * arrives, so later shifts in the list do not matter.
     */
    private void deleteCalligrapher(final int position) {
      final CalligrapherEntity entity = dataList.get(position);
      String id = entity.getCID() + "";
      MoQuApiNew.getInstance()
          .deleteOftenCalligrapher(id, new ResultCallback<ResultEntity>() {

            @Override
            public void onFailure(Exception e) {
              // A failure only shows a toast with the exception message and leaves the list
              // untouched.
              ToastUtil.showFailureToast(e.getMessage());
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
              // The server message is toasted for any non-null response, whether or not it reports
              // success; a null response does nothing.
              if (resultEntity != null) {
                if (resultEntity.isSuccess()) {
                  dataList.remove(entity);
                  // Removing the last real entry puts back a blank entity, which bindData draws as
                  // the add tile, so the row never ends up empty.
                  if (dataList.isEmpty()) {
                    dataList.add(new CalligrapherEntity());
                  }
                  notifyDataSetChanged();
                }
                ToastUtil.showShort(resultEntity.getMsg());
              }
            }
          });
    }

    public void bindData(int position) {
      this.position = position;
      CalligrapherEntity entity = dataList.get(position);
      // An entry counts as the add placeholder only when both name and picture are empty; if
      // either is set it becomes a regular entry with a delete button.
      if (TextUtils.isEmpty(entity.getName()) && TextUtils.isEmpty(entity.getPicture())) {
        tvName.setText("添加");
        ivHeader.setImageResource(R.drawable.icon_add_calligrapher);
        ivDelete.setVisibility(View.GONE);
      } else {
        tvName.setText(entity.getName());
        ImageLoader.with(mContext).load(entity.getPicture()).into(ivHeader)
            .placeholder(R.drawable.ic_error).error(R.drawable.ic_error);
        ivDelete.setVisibility(View.VISIBLE);
      }
    }
  }

}

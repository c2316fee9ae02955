/*
 * Shows calligrapher pictures as tiles that the user can reorder by dragging and switch into a
 * delete mode. Pictures load through Glide. The showDeleteIcon flag sets the delete icon's
 * visibility on every row and is changed by the two notifyDeleteIcon overloads, one of which can
 * also save the current order through SPUtil. Taps, long presses and delete-icon taps go to the
 * registered listeners with the holder's layout position.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ItemTouchHelperCallback;
import com.ellelor.lnkfun.entity.zitie.mingjia.CalligrapherEntity;
import com.ellelor.lnkfun.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HorizontalRecycleAdapter extends RecyclerView.Adapter<HorizontalRecycleAdapter.MyViewHolder> implements ItemTouchHelperCallback.OnItemPositionChangeListener {

    /**
     * Handed out only as a copy by getCalligrapher, so callers cannot change the order through it.
     */
    private List<CalligrapherEntity> calligrapher = new ArrayList<>();
    private Context context;
    /**
     * Starts false, so delete icons are hidden until notifyDeleteIcon turns them on.
     */
    private boolean showDeleteIcon;
    private OnItemClickListener mListener;
    private OnDeleteIconClickListener mDeleteListener;

    public HorizontalRecycleAdapter(Context context) {
        this.context = context;
    }

    public List<CalligrapherEntity> getCalligrapher() {
        return new ArrayList<>(calligrapher);
    }

    @Override
    public int getItemCount() {
        return calligrapher.size();
    }


    /**
     * With isSave true, a copy of the list in its current, possibly dragged, order is stored under
     * "calligrapher_list_key" after the rebind has been requested.
     */
    public void notifyDeleteIcon(boolean showDeleteIcon, boolean isSave) {
        this.showDeleteIcon = showDeleteIcon;
        notifyDataSetChanged();
        if (isSave) {
            ArrayList<CalligrapherEntity> calligrapher1 = new ArrayList<>(calligrapher);
            SPUtil.getInstance().saveDataList("calligrapher_list_key", calligrapher1);
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        Collections.swap(calligrapher, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * A null argument keeps the current list and requests no refresh.
     */
    public void setData(List<CalligrapherEntity> datas) {
        if (datas != null) {
            calligrapher.clear();
            calligrapher.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setOnDeleteIconClickListener(OnDeleteIconClickListener deleteListener) {
        mDeleteListener = deleteListener;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Glide.with(context).load(calligrapher.get(position).getPicture())
                .into(holder.imageView);

        // INVISIBLE keeps the icon's space in the layout, so tiles do not change size when delete
        // mode toggles.
        if(showDeleteIcon){
            holder.ivDelete.setVisibility(View.VISIBLE);
        }else{
            holder.ivDelete.setVisibility(View.INVISIBLE);
        }
        // Attached on every bind and checked for null at click time, so a delete listener
        // registered later still receives taps.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDeleteListener!=null){
                    mDeleteListener.onDeleteIconClick(holder.getLayoutPosition());
                }
            }
        });
        // Click handlers read the layout position at click time, so it stays correct after a move.
        // With no listener set, old handlers on a recycled view stay attached.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClickListener(holder, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mListener.onItemLongClickListener(holder, holder.getLayoutPosition());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化展示的view
        View view = LayoutInflater.from(context).inflate(R.layout.horizonlistview_item, parent, false);
        // 实例化viewholder
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    /**
     * Same as the two-argument overload with isSave false: it toggles the icons without saving.
     */
    public void notifyDeleteIcon(boolean showDeleteIcon) {
        this.showDeleteIcon = showDeleteIcon;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView ivDelete;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.shufajia);
            ivDelete = (ImageView) view.findViewById(R.id.delelte);
        }
    }


    /**
     * pos is the holder's layout position when the tap or long press happens.
     */
    public interface OnItemClickListener {
        void onItemClickListener(MyViewHolder holder, int pos);

        void onItemLongClickListener(MyViewHolder holder, int pos);
    }

    /**
     * pos is the layout position of the row whose delete icon was tapped; removing the entry is
     * left to the receiver.
     */
    public interface OnDeleteIconClickListener {
        void onDeleteIconClick(int pos);

    }

}

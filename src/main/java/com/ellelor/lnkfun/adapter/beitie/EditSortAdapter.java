/*
 * Backs a drag-to-reorder list of items, each stored as an id, a name and a thumbnail URL at the
 * same index of three parallel lists. onItemMove moves the same index in all three lists, so they
 * stay aligned. The getters hand out the live lists, so after dragging the caller reads the new
 * order straight from them.
 */
package com.ellelor.lnkfun.adapter.beitie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.callback.ItemTouchHelperCallback;
import com.ellelor.lnkfun.imageloader.ImageLoader;
import com.ellelor.lnkfun.wedgit.RoundCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class EditSortAdapter extends RecyclerView.Adapter<EditSortAdapter.ViewHolder> implements ItemTouchHelperCallback.OnItemPositionChangeListener {
    private Context context;
    /**
     * The three lists must stay the same length, with index i describing one item across all of
     * them.
     */
    private List<String> ziTieIds = new ArrayList<>();
    private List<String> ziTieNames = new ArrayList<>();
    private List<String> thumbImages = new ArrayList<>();

    public EditSortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count comes from the names alone, so a shorter id or thumbnail list would fail with
        // an index error on bind or move.
        return ziTieNames.size();
    }

    /**
     * Returns the field itself, so the caller sees later moves and can change the adapter's data
     * through it.
     */
    public List<String> getThumbImages() {
        return thumbImages;
    }

    public List<String> getZiTieIds() {
        return ziTieIds;
    }

    public List<String> getZiTieNames() {
        return ziTieNames;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        String temp = ziTieNames.get(fromPosition);
        ziTieNames.remove(fromPosition);
        ziTieNames.add(toPosition, temp);

        String temp2 = ziTieIds.get(fromPosition);
        ziTieIds.remove(fromPosition);
        ziTieIds.add(toPosition, temp2);

        String temp3 = thumbImages.get(fromPosition);
        thumbImages.remove(fromPosition);
        thumbImages.add(toPosition, temp3);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Each list is copied, so the caller's lists stay independent. The three arguments must have
     * equal length, and a null argument makes addAll throw a NullPointerException.
     */
    public void setData(List<String> id, List<String> name, List<String> thumbImages) {
        this.ziTieIds.clear();
        this.ziTieIds.addAll(id);
        this.ziTieNames.clear();
        this.ziTieNames.addAll(name);
        this.thumbImages.clear();
        this.thumbImages.addAll(thumbImages);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // ic_error serves as both the loading placeholder and the failure image.
        ImageLoader.with(context).load(thumbImages.get(position)).placeholder(R.drawable.ic_error).error(R.drawable.ic_error).into(holder.ivHeader);
        holder.tvName.setText(ziTieNames.get(position));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_edit_sort_item, parent, false);
        ViewHolder viewholder = new ViewHolder(view);
        return viewholder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public RoundCornerImageView ivHeader;
        public TextView tvName;


        public ViewHolder(View itemView) {
            super(itemView);
            ivHeader = itemView.findViewById(R.id.iv_header);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }


}

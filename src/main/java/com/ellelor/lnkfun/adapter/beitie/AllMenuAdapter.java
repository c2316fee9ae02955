/*
 * Shows menu entries stored as numeric id strings, looking up each one's title and icon through
 * MainMenuUtil and opening its target on tap. It also takes drag moves from
 * ItemTouchHelperCallback, reordering the list in place, and getDataList lets the caller read that
 * order back.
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
import com.ellelor.lnkfun.callback.ItemTouchHelperCallback;
import com.ellelor.lnkfun.util.MainMenuUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllMenuAdapter extends RecyclerView.Adapter<AllMenuAdapter.ViewHolder>
        implements ItemTouchHelperCallback.OnItemPositionChangeListener {

    private Context context;
    private List<String> dataList = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so it reflects every drag made so far.
     */
    public List<String> getDataList() {
        return dataList;
    }

    public AllMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swapping the two entries equals a move when they are neighbours, e.g. 2 to 3;
        // notifyItemMoved lets the list animate instead of rebinding everything.
        Collections.swap(dataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    /**
     * Replaces all entries; data must not be null, since addAll would throw.
     */
    public void setData(List<String> data){
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AllMenuAdapter.ViewHolder holder, int i) {
        String menuId = dataList.get(i);
        // Each entry must parse as a decimal integer, e.g. "5" becomes 5, or Integer.valueOf
        // throws NumberFormatException.
        holder.tvMenu.setText(MainMenuUtil.getMenuTitle(Integer.valueOf(menuId)));
        holder.ivMenu.setImageResource(MainMenuUtil.getMenuImage(Integer.valueOf(menuId)));
        // The click listener is set once in the constructor, so it reads this field to open
        // whichever menu the holder is currently bound to.
        holder.setId(Integer.valueOf(menuId));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_all_menu,parent,false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivMenu;
        public TextView tvMenu;

        public int id;
        public ViewHolder(View itemView) {
            super(itemView);
            ivMenu = itemView.findViewById(R.id.iv_menu);
            tvMenu = itemView.findViewById(R.id.tv_menu);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainMenuUtil.jumpMenuIntent(context,id);
                }
            });
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

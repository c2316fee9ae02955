/*
 * Shows a fixed-width drop-down list of strings below an anchor view and reports the tapped row's
 * index to a listener, closing itself first. Callers chain setData, setListener and
 * setSelectedIndex before show. The window owns the string list and the selected index, and the
 * nested adapter reads both directly when binding rows.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class PoetrySpinnerWindow extends PopupWindow{
    private int width;
    private Context mContext;
    private RecyclerView recyclerView;
    private List<String> dataList = new ArrayList<>();
    private SpinnerAdapter adapter;
    private SpinnerSelectListener spinnerSelectListener;
    /**
     * Only decides which row is coloured; it starts at 0 and a tap does not change it.
     */
    private int defaultSelectedIndex;
    public interface SpinnerSelectListener{
        void select(int position);
    }

    public PoetrySpinnerWindow(Context context){
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_poetry,null);
        setContentView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        // 80 dp converted to pixels; the height follows the list content.
        width = PhoneUtil.dp2px(mContext,80);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
        setFocusable(true);
        adapter = new SpinnerAdapter(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public PoetrySpinnerWindow setData(List<String> data){
        // Null is ignored, while an empty list clears all rows. The items are copied into the
        // window's own list, so later changes to the caller's list show only after another
        // setData.
        if(data != null){
            dataList.clear();
            dataList.addAll(data);
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    public PoetrySpinnerWindow setListener(SpinnerSelectListener listener){
        this.spinnerSelectListener = listener;
        return this;
    }
    public PoetrySpinnerWindow setSelectedIndex(int index){
        defaultSelectedIndex = index;
        return this;
    }
    public PoetrySpinnerWindow show(View parent){
       // Lets the window resize when the soft keyboard appears.
       setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
       showAsDropDown(parent, 0, 0);
       return this;
    }


    public class SpinnerAdapter extends RecyclerView.Adapter<SpinnerAdapter.ViewHolder>{
        private Context context;
        public SpinnerAdapter(Context context){
            this.context = context;
        }
        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
           holder.bindData(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_poetry_spinner_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvTitle;
            private View line;
            private int position;
            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_spinner_title);
                line = itemView.findViewById(R.id.devide_line);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before notifying, so the listener runs with the window already
                        // closed.
                        dismiss();
                        if(spinnerSelectListener != null){
                            spinnerSelectListener.select(position);
                        }
                    }
                });
            }

            public void bindData(int newPosition){
                // Recorded because the click listener is created once per holder and must report
                // the row it is currently bound to.
                position = newPosition;
                tvTitle.setText(dataList.get(newPosition));
                // Example: after setSelectedIndex(2), row 2 gets the highlight colour and every
                // other row the grey one.
                if(defaultSelectedIndex == newPosition){
                    tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_d54d24));
                }else {
                    tvTitle.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
                }
            }
        }

    }

}

/*
 * Shows a popup below an anchor view that either lets the user pick one string from a five-column
 * grid or type text into a field, then reports the result to a listener. Callers chain setData and
 * setPoetryConfigListener, then call show. The outer class holds the selected index, which the
 * nested adapter's rows both write on click and read when colouring themselves. It also holds the
 * input-mode flag, which decides which listener method the confirm button calls.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoetryFormDialog extends PopupWindow {
    private Context mContext;
    private View mView;
    private View rootView;
    private RecyclerView recyclerView;
    private EditText etWordNum;
    private TextView tvConfirm;
    /**
     * Optional; when null, confirm only dismisses the popup.
     */
    private PoetryConfigListener mPoetryConfigListener;
    public interface PoetryConfigListener{
        void onFontSelected(int selectIndex);
        void getInput(String number);
    }
    /**
     * Shared with the grid rows: a click stores the row position here, and bindData compares
     * against it. It starts at 0, so the first item is highlighted until another is tapped.
     */
    private int mSelectIndex;
    /**
     * Kept so show can count the items; the adapter holds its own list copy.
     */
    private String[] dataArray;
    private SelectItemAdapter mSelectItemAdapter;
    /**
     * Set by the two-argument show and kept afterwards, so a later show(View) reuses the last
     * mode.
     */
    private boolean mIsInput;
    public PoetryFormDialog(@NonNull Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_poetry_form,null);
        initView();
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Provisional height of screen height minus 100 dp; show replaces it before the popup
        // appears.
        setHeight(mContext.getResources().getDisplayMetrics().heightPixels - SizeUtils.dp2px(100));
        setFocusable(true);
        setTouchable(true);

    }

    private void initView(){
        rootView = mView.findViewById(R.id.rootView);
        // Tapping the background dismisses without calling the listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm = mView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In input mode the raw text is passed unparsed, possibly empty; otherwise the
                // current index is passed, even if the user never tapped a row.
                if(mPoetryConfigListener != null){
                    if(mIsInput){
                        mPoetryConfigListener.getInput(etWordNum.getText().toString());
                    }else {
                        mPoetryConfigListener.onFontSelected(mSelectIndex);
                    }
                }
                dismiss();
            }
        });
        etWordNum = mView.findViewById(R.id.et_word_num);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Five columns, so more than 20 items means at least five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,5);
        recyclerView.setLayoutManager(layoutManager);
        mSelectItemAdapter = new SelectItemAdapter(mContext);
        recyclerView.setAdapter(mSelectItemAdapter);
    }

    public PoetryFormDialog setData(String[] data){
        // A null array is ignored. An empty one still updates dataArray, but the adapter keeps its
        // old rows because its setData skips empty lists.
        if(data != null){
            this.dataArray = data;
            if(mSelectItemAdapter != null){
                mSelectItemAdapter.setData(Arrays.asList(data));
            }
        }
        return this;
    }

    public PoetryFormDialog setPoetryConfigListener(PoetryConfigListener poetryConfigListener){
        mPoetryConfigListener = poetryConfigListener;
        return this;
    }

    public PoetryFormDialog show(View parent){
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup fills the screen from the anchor's top down to the bottom
        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        // Example: with a 2000 px tall screen and the anchor's top at y = 300, the popup is 2000 -
        // 300 + 5 = 1705 px tall.
        int height = metric.heightPixels - y + 5;
        setHeight(height);
        // Only lists of more than 20 items get a fixed grid height, 100 dp less than the popup;
        // shorter lists keep the layout's own height.
        if(dataArray != null && dataArray.length > 20){
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = height - SizeUtils.dp2px(100);
            recyclerView.setLayoutParams(layoutParams);
        }
        showAsDropDown(parent,0,0);
        return this;
    }
    public PoetryFormDialog show(View parent,boolean isInput){
        this.mIsInput = isInput;
        // Only the input branch changes visibility: the field is shown and the grid removed.
        if(isInput){
            etWordNum.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
        show(parent);
        return this;
    }
    public class SelectItemAdapter extends RecyclerView.Adapter<SelectItemAdapter.ViewHolder>{
        public Context mContext;
        private List<String> dataList = new ArrayList<>();
        public SelectItemAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Data that CollectionUtils.isEmpty rejects is ignored, leaving the previous items on screen.
         */
        public void setData(List<String> data){
            if(!CollectionUtils.isEmpty(data)){
                dataList.clear();
                dataList.addAll(data);
                notifyDataSetChanged();
            }
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindData(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_font, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private TextView tvName;
            private int mPosition;
            public ViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_font);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Writes the outer dialog's index and rebinds every row, so the old
                        // highlight is cleared and the new one drawn.
                        mSelectIndex = mPosition;
                        SelectItemAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            public void bindData(int position){
                // Stored because the click listener is created once per holder and must report the
                // position this recycled holder currently shows.
                mPosition = position;
                tvName.setText(dataList.get(position));
                if(mSelectIndex == position){
                    tvName.setTextColor(ContextCompat.getColor(mContext,R.color.color_d54d24));
                }
                else {
                    tvName.setTextColor(ContextCompat.getColor(mContext,R.color.color_666666));
                }
            }
        }
    }
}

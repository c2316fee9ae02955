/*
 * Shows a drop-down ListView of plain strings and reports the tapped row's position to an
 * IOnItemSelectListener. setData copies the strings into dataList, which the inner
 * CustomSpinnerAdapter reads directly for count, items and row text, then refreshes the list.
 * Tapping a row closes the popup before the listener is called.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.List;

public class SelectBuyTypePopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public interface IOnItemSelectListener{
        public void onItemClick(int epos);
    }

    private Context mContext;
    private ListView mListView;
    private CustomSpinnerAdapter mAdapter;
    private List<String> dataList = new ArrayList<>();
    private IOnItemSelectListener mItemSelectListener;
    private int mWidth;

    /**
     * A width of zero or less is replaced by 84dp in init.
     */
    public SelectBuyTypePopWindow(Context context, int width){
        super(context);
        this.mContext = context;
        this.mWidth = width;
        init();
    }

    private void init(){
        View view  = LayoutInflater.from(mContext).inflate(R.layout.select_buy_type_spiner_window, null);
        setContentView(view);
        if (mWidth <= 0) {
            mWidth = SizeUtils.dp2px(84);
        }
        setWidth(mWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);

        // A fully transparent background, so only the inflated layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new CustomSpinnerAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
        dismiss();
        if(mItemSelectListener!=null){
            mItemSelectListener.onItemClick(pos);
        }
    }

    /**
     * Copies the given items, so later changes to the caller's list do not reach the popup. A null
     * argument is ignored and keeps the previous rows. Returns this for chaining.
     */
    public SelectBuyTypePopWindow setData(List<String> dataList){
        if (dataList != null){
            this.dataList.clear();
            this.dataList.addAll(dataList);
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public void setItemListener(IOnItemSelectListener listener){
        this.mItemSelectListener = listener;
    }


    /**
     * Adapter with no list of its own. It reads the enclosing popup's dataList, so it must be
     * refreshed with notifyDataSetChanged whenever that list changes.
     */
    public class CustomSpinnerAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomSpinnerAdapter(Context context) {
            init(context);
        }

        private void init(Context context){
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int pos) {
            return dataList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup parent) {
            ViewHolder holder;
            if(view==null){
                view = mInflater.inflate(R.layout.select_buy_type_spiner_item,null);
                holder = new ViewHolder();
                holder.mTextView = (TextView) view
                        .findViewById(R.id.textView);
                view.setTag(holder);
            } else{
                holder = (ViewHolder)view.getTag();
            }
            holder.mTextView.setText(dataList.get(pos));
            return view;
        }

        public class ViewHolder{
            public TextView mTextView;
        }
    }

}

/*
 * A popup list of strings that highlights one row and reports which position was tapped. setData
 * fills the shared dataList and picks the highlighted row by matching its text. The inner adapter
 * reads dataList and mIndex when drawing rows. A tap dismisses the popup first and then calls the
 * listener with the row position.
 */
package com.ellelor.lnkfun.wedgit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellelor.lnkfun.R;

import java.util.ArrayList;
import java.util.List;

public class SelectJiZiComposePopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private List<String> dataList = new ArrayList<>();
    private CustomSpinnerAdapter mAdapter;
    private Context mContext;
    private ListView mListView;
    /**
     * The row drawn in the highlight color; only setData sets it, not taps.
     */
    private int mIndex = 0;
    private int mWidth;

    private IOnItemSelectListener mItemSelectListener;

    public SelectJiZiComposePopWindow(Context context, int width) {
        super(context);
        mContext = context;
        mWidth = width;
        init();
    }

    /**
     * A width of zero or less falls back to the dp_84 dimension; height wraps the list.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_jizi_compose_spiner_window, null);
        setContentView(view);
        if (mWidth <= 0) {
            mWidth = (int) mContext.getResources().getDimension(R.dimen.dp_84);
        }
        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00));
        mListView = (ListView) view.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new CustomSpinnerAdapter(mContext);
        mListView.setAdapter(mAdapter);
    }

    public class CustomSpinnerAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CustomSpinnerAdapter(Context context) {
            init(context);
        }

        private void init(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its ViewHolder tag when convertView is supplied, and inflates
         * only for new rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_ji_zi_compose_spiner_item, null);
                holder = new ViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mTextView.setText(dataList.get(position));
            // The mIndex row uses color_d54d24; every other row uses color_333333.
            holder.mTextView.setTextColor(mIndex == position
                    ? ContextCompat.getColor(mContext, R.color.color_d54d24)
                    : ContextCompat.getColor(mContext, R.color.color_333333));
            return convertView;
        }

        public class ViewHolder {
            public TextView mTextView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses before notifying. The position passed on is the row index in dataList.
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }

    /**
     * A null list leaves the data unchanged. The first row equal to selected becomes highlighted;
     * an empty selected or no match keeps the previous mIndex, which starts at 0. Example: list
     * [a, b, c] with selected b gives mIndex 1. Returns this so calls can be chained.
     */
    public SelectJiZiComposePopWindow setData(List<String> list, String selected) {
        if (list == null) {
            return this;
        }
        dataList.clear();
        dataList.addAll(list);
        if (!TextUtils.isEmpty(selected)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(selected)) {
                    mIndex = i;
                    break;
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public void setItemListener(IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }
}

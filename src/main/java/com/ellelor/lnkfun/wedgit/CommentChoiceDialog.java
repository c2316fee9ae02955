/*
 * Presents a list of strings as a full-width menu pinned to the bottom, and reports which row was
 * tapped. The constructor records the row count, inflates a ListView as the whole content and
 * fills it through the private Adapter. Only then does it size the window, because on tablets the
 * height is computed from that count. A tap closes the dialog first and then passes the position
 * and its title to the ClickItemListener, if one was given. A second constructor routes a plain
 * AdapterView.OnItemClickListener through the same path.
 */
package com.ellelor.lnkfun.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.util.PhoneUtil;

import java.util.List;

/**
 * @desc:评论二级菜单
 */


public class CommentChoiceDialog extends Dialog {

    private int mDataSize;
    private ClickItemListener mClickItemListener;

    public CommentChoiceDialog(Context context,List<String> titles, ClickItemListener listener) {
        super(context, R.style.dialog_bottom);
        mClickItemListener = listener;
        // This must be set before configDialog runs, because configDialog reads it to compute the
        // tablet height.
        this.mDataSize=titles.size();
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.layout_comment_choice_dialog, null);
        Adapter adapter = new Adapter(titles);
        listView.setAdapter(adapter);
        setContentView(listView);
        configDialog();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs. titles.get(position) reads the
                // same list that the adapter displays.
                dismiss();
                if (mClickItemListener != null) {
                    mClickItemListener.onItemClick(position,titles.get(position));
                }
            }
        });
    }

    /** The older screens' form: the listener gets the tapped position (parent and view are null). */
    public CommentChoiceDialog(Context context, List<String> titles, final AdapterView.OnItemClickListener listener) {
        this(context, titles, (position, title) -> listener.onItemClick(null, null, position, position));
    }

    private void configDialog() {
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels;
        if (PhoneUtil.isTabletDevice()){
            // Tablet height scales with the row count, e.g. 3 rows give 1.67 * (3 * 46 + 6) =
            // 240.48, passed to SizeUtils.dp2px; phones keep the layout's own height.
            lp.height =SizeUtils.dp2px((1.67f * (mDataSize*46+6)));
        }
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
    }

    /**
     * Receives the tapped row's position and the title shown in that row.
     */
    public interface ClickItemListener {
        void onItemClick(int position,String title);
    }

    /**
     * Adapts the title list for the ListView. Each row's id is its position, and rows reuse their
     * views through a ViewHolder kept in the view's tag.
     */
    private static class Adapter extends BaseAdapter {

        private List<String> btnTitles;

        public Adapter(List<String> titles) {
            this.btnTitles = titles;
        }

        @Override
        public int getCount() {
            return btnTitles.size();
        }

        @Override
        public Object getItem(int position) {
            return btnTitles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // Only new rows inflate the item layout and look up their views. A recycled
            // convertView brings back its holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.layout_comment_choice_list_item, null);
                holder = new ViewHolder();
                holder.mBtn = convertView.findViewById(R.id.tv_title);
                holder.divideLine = convertView.findViewById(R.id.divide_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mBtn.setText((String) getItem(position));
            // The divider shows only under the last row and is hidden on every other row. It must
            // be set on every call, because recycled rows keep their old visibility.
            if (position == btnTitles.size() - 1) {
                holder.divideLine.setVisibility(View.VISIBLE);
            } else {
                holder.divideLine.setVisibility(View.GONE);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView mBtn;
            public View divideLine;
        }
    }
}

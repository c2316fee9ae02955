package com.ellelor.lnkfun.adapter.jigou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.jigou.comment.SonEntity;

import java.util.List;

/** Replies under an institution comment: "name 回复 bname：text". */
public class SonCommentListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<SonEntity> items;

    public SonCommentListViewAdapter(Context context, List<SonEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no replies are shown.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_son_comment_item, null);
        }
        SonEntity item = items.get(position);
        TextView text = (TextView) convertView.findViewById(R.id.son_item_text);
        // With bname null or empty the row reads "name：memo"; otherwise "name 回复 bname：memo", e.g.
        // name A, bname B, memo hi gives "A 回复 B：hi".
        text.setText(android.text.TextUtils.isEmpty(item.bname) ? item.name + "：" + item.memo
                : item.name + " 回复 " + item.bname + "：" + item.memo);
        return convertView;
    }
}

package com.ellelor.lnkfun.adapter.beitie;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.shequ.Comment;

import java.util.List;

/** Replies under a comment of the old comment list: "name 回复 reply_name：content". */
public class SonCommentListViewAdapter extends BaseAdapter {

    private final Activity activity;
    private final List<Comment> sons;

    public SonCommentListViewAdapter(Activity activity, List<Comment> sons) {
        this.activity = activity;
        this.sons = sons;
    }

    @Override
    public int getCount() {
        return sons.size();
    }

    @Override
    public Object getItem(int position) {
        return sons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.adapter_son_comment_item, null);
        }
        Comment son = sons.get(position);
        ((TextView) convertView.findViewById(R.id.son_item_text)).setText(TextUtils.isEmpty(son.getReply_name())
                ? son.getCreat_name() + "：" + son.getCom_content()
                : son.getCreat_name() + " 回复 " + son.getReply_name() + "：" + son.getCom_content());
        return convertView;
    }
}

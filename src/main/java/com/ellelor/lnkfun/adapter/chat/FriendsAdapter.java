package com.ellelor.lnkfun.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellelor.lnkfun.R;
import com.ellelor.lnkfun.entity.chat.FriendsList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** The chat contacts: head picture, name and signature. */
public class FriendsAdapter extends BaseAdapter {

    /**
     * Rows are built from this context, so it must stay valid while the list is shown.
     */
    private final Context context;
    private ArrayList<FriendsList.Friends> list = new ArrayList<>();

    public FriendsAdapter(Context context) {
        this.context = context;
    }

    public void setList(ArrayList<FriendsList.Friends> list) {
        // Keeps the caller's list itself, not a copy; later changes to it show only after another
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so head, name and signature are all set on every call and a reused
        // row never keeps a previous friend's data.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chat_friend, null);
        }
        FriendsList.Friends friend = list.get(position);
        ImageLoader.getInstance().displayImage(friend.getHeadImg(), (ImageView) convertView.findViewById(R.id.friend_head));
        ((TextView) convertView.findViewById(R.id.friend_name)).setText(friend.getName());
        ((TextView) convertView.findViewById(R.id.friend_memo)).setText(friend.getMemo());
        return convertView;
    }
}
